/*
 * Keeps a fixed set of titled sections, some holding child rows and some a single value, and shows
 * every non-null one through the expandable GroupAdapter. Each set method builds or refreshes one
 * entry of the sections map from model data, and each clear method sets an entry back to null.
 * Keys are never removed, so sections always appear in the map's initial order. Only
 * updateCounters, setConnectivitySettings, setUnitInfo (when it has data), setSensors and
 * clearSensors push the map to the base adapter through setItems; after any other call the caller
 * must call setItems. The Context is taken in onAttachedToRecyclerView, so methods that read
 * strings must run after the adapter is attached.
 */
package app.unitinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionChildBinding
import app.binding.SectionItemBinding
import app.binding.SectionRootBinding
import app.core.NaturalOrderComparator
import app.format.ItemClickListener
import app.model.DriverModel
import app.model.ProfileField2
import app.model.SensorState2 as SensorState
import app.model.UnitModel
import com.gpstrackingstore.trackhawkgps.R
import ui.expandable.GroupAdapter

/**
 * onItemClickListener is handed to both the view type 2 holder and every child row holder, while
 * onItemToggle goes only to the group header holders.
 */
class UnitSettingsAdapter(
    private val onItemClickListener: ItemClickListener<Any>,
    private val onItemToggle:(Section, Boolean) -> Unit
) : GroupAdapter<Section, SectionChild, ExpandableSectionViewHolder, SectionChildViewHolder>() {
    /**
     * Keyed by string resource id, and a null value means the section is hidden. Because a
     * LinkedHashMap keeps a key's position when its value is replaced, setting a section to null
     * and later back to a Section puts it in its original slot, not at the end.
     */
    var sections: LinkedHashMap<Int, Section?> = linkedMapOf(
        R.string.custom_fields to null,
        R.string.sensors to null,
        R.string.profile to null,
        R.string.connectivity_settings to null,
        R.string.counters to null,
        R.string.message_params to null,
        R.string.trailers to null,
        R.string.drivers to null,
        R.string.altitude to null,
        R.string.satellites to null
    )
        private set

    /**
     * Holds the connectivity rows in a fixed order: device type, id, first phone, second phone.
     * Entries are created on first use and then only updated, never set back to null, so a value
     * stays listed until a later call replaces it.
     */
    private val contactFields: LinkedHashMap<Int,SectionChild?> = linkedMapOf(
        R.string.device_type to null,
        R.string.id to null,
        R.string.phone_number to null,
        R.string.second_phone_number to null)

    /**
     * Updating an existing child in place keeps the same SectionChild object. A connectivity
     * section rebuilt from contactFields therefore holds the same instances it held before.
     */
    private fun putContactField(key:Int,value:String,isPhone:Boolean = false) {
        // Only the value is updated here. The isPhone flag given on a later call is ignored for an
        // existing entry.
        if (contactFields[key] != null) contactFields[key]!!.value = value
        else {
            val sectionChild = SectionChild(context.getString(key),value,isPhone)
            contactFields[key] = sectionChild
        }
    }

    /**
     * Assigned only in onAttachedToRecyclerView. Any getString call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * The items argument is ignored. The list always comes from the non-null entries of sections
     * in map order, and toggle state is always preserved. That is why the rest of the class
     * refreshes by calling setItems with an empty list.
     */
    override fun setItems(items: List<Section>, preserveToggleState: Boolean) {
        super.setItems(sections.values.filterNotNull(),true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 2 gets a SectionViewHolder bound to the root layout. Every other type
            // falls through to the base adapter, which builds group and child holders through the
            // two factory methods below.
            2 -> SectionViewHolder(SectionRootBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false),onItemClickListener)
            else -> super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    override fun createGroupViewHolder(
        parentViewGroup: ViewGroup,
        viewType: Int
    ): ExpandableSectionViewHolder {
        return ExpandableSectionViewHolder(
            SectionItemBinding.inflate(
                LayoutInflater.from(parentViewGroup.context),
                parentViewGroup,
                false
            ),onItemToggle
        )
    }

    override fun createChildViewHolder(
        childViewGroup: ViewGroup,
        viewType: Int
    ): SectionChildViewHolder {
        return SectionChildViewHolder(
            SectionChildBinding.inflate(
                LayoutInflater.from(childViewGroup.context),
                childViewGroup,
                false
            ),onItemClickListener
        )
    }

    /**
     * Does not call setItems, so the drivers change only shows after the next refresh.
     */
    fun setDrivers(drivers: List<DriverModel>,expanded:Boolean) {

        if (sections[R.string.drivers] == null) {
            sections[R.string.drivers] = Section(
                title = context.getString(R.string.drivers), hasChild = true,expanded = expanded
            )
        }
        else {
            // For a section that already exists, isExpanded is set to null instead of to expanded.
            // The expanded argument therefore takes effect only when the section is first created,
            // and the same pattern repeats in the other set methods.
            sections[R.string.drivers]?.isExpanded = null
        }

        sections[R.string.drivers]?.childList?.clear()
        if (drivers.isNotEmpty()) {
            for (driverModel in drivers) {
                sections[R.string.drivers]?.childList?.add(
                    SectionChild(
                        title = driverModel.name,
                        value = driverModel.phone,
                        isPhone = true
                    )
                    )
            }
        }
        else {
            // An empty list still creates the section first and then drops it, so the end state is
            // the same as clearDrivers.
            sections[R.string.drivers] = null
        }

    }

    /**
     * Always builds a new Section, so expanded is applied on every call and earlier children are
     * discarded. It does not call setItems.
     */
    fun setCounters(mileage:String,engine:String,gprs:String,expanded:Boolean) {
        val section = Section(
            title = context.getString(R.string.counters), hasChild = true,expanded = expanded
        )
        if (mileage.isNotEmpty()) {
            section.childList.add(
                SectionChild(
                    title = context.getString(R.string.mileage),
                    value = mileage)
            )
        }

        if (engine.isNotEmpty()) {
            section.childList.add(
                SectionChild(
                    title = context.getString(R.string.engine_hours),
                    value = engine)
            )
        }

        if (gprs.isNotEmpty()) {
            section.childList.add(
                SectionChild(
                    title = context.getString(R.string.gprs_traffic_counter),
                    value = gprs)
            )
        }

        // the section is dropped when no counter has a value
        if (mileage.isEmpty() && engine.isEmpty() && gprs.isEmpty()) sections[R.string.counters] = null
        else sections[R.string.counters] = section
    }

    /**
     * Reuses the existing section and refreshes the list. Unlike setCounters, it keeps the section
     * in the map even when all three values are empty, which leaves a section with no children.
     */
    fun updateCounters(mileage:String,engine:String,gprs:String,expanded:Boolean) {
        if (sections[R.string.counters] == null) {
            sections[R.string.counters] = Section(
                title = context.getString(R.string.counters), hasChild = true,expanded = expanded
            )
        }
        else sections[R.string.counters]?.isExpanded = null

        sections[R.string.counters]?.childList?.clear()
        if (mileage.isNotEmpty()) {
            sections[R.string.counters]?.childList?.add(
                SectionChild(
                    title = context.getString(R.string.mileage),
                    value = mileage)
            )
        }

        if (engine.isNotEmpty()) {
            sections[R.string.counters]?.childList?.add(
                SectionChild(
                    title = context.getString(R.string.engine_hours),
                    value = engine)
            )
        }

        if (gprs.isNotEmpty()) {
            sections[R.string.counters]?.childList?.add(
                SectionChild(
                    title = context.getString(R.string.gprs_traffic_counter),
                    value = gprs)
            )
        }

        setItems(emptyList<Section>())
    }

    fun setCustomFields(values: List<Pair<String, String>>,expanded:Boolean) {
        if (sections[R.string.custom_fields] == null) {
            sections[R.string.custom_fields] = Section(
                title = context.getString(R.string.custom_fields), hasChild = true,expanded = expanded)
        }else sections[R.string.custom_fields]?.isExpanded = null

        sections[R.string.custom_fields]?.childList?.clear()
        // Rows are ordered by key using NaturalOrderComparator. With an empty list the section
        // created above is dropped again through clearCustomFields.
        if (values.isNotEmpty()) values.sortedWith { o1, o2 ->
            NaturalOrderComparator().compare(
                o1.first,
                o2.first
            )
        }.forEach {
            sections[R.string.custom_fields]?.childList?.add(
                SectionChild(
                    title = it.first,
                    value = it.second)
            )
        }
        else clearCustomFields()

    }

    /**
     * A blank value hides the section. Otherwise the single-value section is created once, and
     * later calls only change its value. No refresh is pushed.
     */
    fun setSatellites(satellites:String) {
        if (!satellites.isBlank()) {
            if (sections[R.string.satellites] == null) sections[R.string.satellites] = Section(title = context.getString(R.string.satellites), hasChild = false, value = satellites)
            else sections[R.string.satellites]?.value = satellites
        }
         else {
            if (sections[R.string.satellites] != null) sections[R.string.satellites] = null
        }
    }

    /**
     * Follows the same rules as setSatellites: a blank altitude hides the section, a non-blank one
     * creates it or updates its value in place, and no refresh is pushed.
     */
    fun setAltitude(altitude:String) {
        if (!altitude.isBlank())  {
            if (sections[R.string.altitude] == null) sections[R.string.altitude] = Section(title = context.getString(R.string.altitude), hasChild = false, value = altitude)
            else sections[R.string.altitude]?.value = altitude
        }
        else {
            if (sections[R.string.altitude] != null) sections[R.string.altitude] = null
        }
    }

    /**
     * For a non-blank hw, the device type row is stored and the children are rebuilt from every
     * stored contact field.
     */
    fun setConnectivitySettings(hw:String,expanded:Boolean) {
        if (!hw.isBlank()) {
            if (sections[R.string.connectivity_settings] == null) {
                sections[R.string.connectivity_settings] = Section(title = context.getString(R.string.connectivity_settings), hasChild = true,expanded = expanded)
            }
            else sections[R.string.connectivity_settings]?.isExpanded = null

            sections[R.string.connectivity_settings]!!.childList!!.clear()
            // Storing the row before addAll means the section lists the new device type together
            // with any id or phone rows kept from earlier setUnitInfo calls.
            putContactField(R.string.device_type, hw)
            sections[R.string.connectivity_settings]!!.childList!!.addAll(contactFields.values.filterNotNull())
            setItems(emptyList<Section>())
        }
        else {
            // A blank hw leaves any earlier device type row in contactFields. The section is
            // hidden only if no contact field has ever been stored.
            val children = contactFields.values.filterNotNull()
            if (children.isEmpty() && sections[R.string.connectivity_settings] != null) {
                sections[R.string.connectivity_settings] = null
            }
        }
    }

    fun setUnitInfo(unitModel: UnitModel, expanded: Boolean) {
        // Set to true when at least one of uid, first phone or second phone is non-blank. A blank
        // or null value leaves that field's earlier row untouched.
        var hasDate = false
        if (unitModel.uid != null && !unitModel.uid.isBlank()) {
            putContactField(R.string.id,unitModel.uid)
            hasDate = true
        }

        if (unitModel.firstPhoneNumber != null && !unitModel.firstPhoneNumber.isBlank()) {
            putContactField(R.string.phone_number,unitModel.firstPhoneNumber,isPhone = true)
            hasDate = true
        }

        if (unitModel.secondPhoneNumber != null && !unitModel.secondPhoneNumber.isBlank()) {
            putContactField(R.string.second_phone_number,unitModel.secondPhoneNumber,isPhone = true)
            hasDate = true
        }

        if (hasDate) {
            if (sections[R.string.connectivity_settings] == null) {
                sections[R.string.connectivity_settings] = Section(title = context.getString(R.string.connectivity_settings), hasChild = true,expanded = expanded)
            }
            else sections[R.string.connectivity_settings]?.isExpanded = null

            sections[R.string.connectivity_settings]!!.childList!!.clear()
            // Children are copied from contactFields in its fixed order. For example, with only
            // the second phone and the device type set, the section shows device type and then
            // second phone.
            sections[R.string.connectivity_settings]!!.childList!!.addAll(contactFields.values.filterNotNull())
            setItems(emptyList<Section>())
        }
        else {
            val children = contactFields.values.filterNotNull()
            if (children.isEmpty() && sections[R.string.connectivity_settings] != null) {
                sections[R.string.connectivity_settings] = null
            }
        }

    }

    /**
     * Builds the message parameter rows from unitModel.parameters. When nothing survives the
     * filters, or there are no parameters, the existing message params section is left as it was
     * rather than cleared.
     */
    fun setUnitParameters(unitModel: UnitModel,expanded:Boolean) {
        if (!unitModel.parameters.isNullOrEmpty()) {
            val items = mutableListOf<Pair<String,String>>()

            val filterParams = unitModel.parameters!!.filter {
                val name = it.name
                when {
                    name.isEmpty() -> false
                    name == "name" -> false
                    name == "image" -> false
                    name == "speed" -> false
                    name == "posinfo" -> false
                    // matches needs the whole name to fit the pattern. So "in3" and "out12" are
                    // dropped, but "input1" is kept.
                    name matches "in\\d+".toRegex() -> false
                    name matches "out\\d+".toRegex() -> false
                    else -> {
                        (unitModel.serverTimeInMs ?: 0L) / 1000 - it.time < 604800 // less than week ago
                    }
                }
            }

            // toMap keeps the last value for a repeated name. The sorted map then orders names
            // naturally, and names the comparator treats as equal collapse into one entry.
            filterParams.map { it.name to it.value}.toMap().toSortedMap { o1, o2 ->
                NaturalOrderComparator().compare(
                    o1,
                    o2
                )
            }.forEach { (name, value) ->
                items.add(name to value)
            }

            if (items.isNotEmpty()) setMessageParams(items,expanded)
        }
    }

    fun setProfileFields(profileFields:List<ProfileField2>, expanded:Boolean) {
        // filters for registered fields
        val fields = profileFields.filter {
            // getIdentifier returns 0 when no string resource has that name, so only fields named
            // after an existing string resource are kept.
            val id = context.resources?.getIdentifier(it.name,"string",context.packageName)
            id != null && id != 0 }.sortedWith(VehicleFieldComparator())
        if (sections[R.string.profile] == null) {
            sections[R.string.profile] = Section(
                title = context.getString(R.string.profile), hasChild = true,expanded = expanded)
        }
        else sections[R.string.profile]?.isExpanded = null

        sections[R.string.profile]?.childList?.clear()
        if (fields.isNotEmpty()) {
            for (field in fields) {
                if (field.name == null || field.value == null) continue
                // The label resource is looked up under a substituted name for two fields:
                // vehicle_type uses the comment string and vehicle_class uses the vehicle_type
                // string. Every other field uses its own name.
                val id =
                    if (field.name == "vehicle_type") "comment"
                    else {
                        if (field.name == "vehicle_class") "vehicle_type"
                        else field.name
                    }

                // Picks a unit string for the field, or an empty string when the field has no
                // unit. The unit is passed as a format argument to the label resource below.
                val units = when (field.name) {
                    "gross_vehicle_weight" -> R.string.t
                    "carrying_capacity" -> R.string.t
                    "engine_displacement" -> R.string.ccm
                    "depth" -> R.string.mm
                    "width" -> R.string.mm
                    "height" -> R.string.mm
                    "engine_power" -> R.string.kw
                    else -> null
                }.run {
                    if (this != null) context.getString(this) ?: "" else ""
                }
                val name = context.resources?.getIdentifier(id,"string",context.packageName)
                    .run {
                        if (this != null)
                            context.getString(this,units) ?: field.name
                        else field.name
                    }
                sections[R.string.profile]?.childList?.add(
                    SectionChild(
                        title = name,
                        value = field.value, false)
                )
            }
        }
        else {
            // Removal depends only on the filtered list. If every kept field has a null name or
            // value, the section stays with no children.
            sections[R.string.profile] = null
        }
    }

    /**
     * Each trailer becomes a row titled with its name and an empty value. An empty list drops the
     * section, and no refresh is pushed.
     */
    fun setTrailers(trailers:List<String>,expanded:Boolean) {
        if (sections[R.string.trailers] == null) sections[R.string.trailers] = Section(title = context.getString(R.string.trailers), hasChild = true,expanded = expanded)
        else sections[R.string.trailers]?.isExpanded = null

        sections[R.string.trailers]?.childList?.clear()
        if (trailers.isNotEmpty()) {
            for (trailer in trailers) {
                sections[R.string.trailers]?.childList?.add(
                    SectionChild(
                        title = trailer,
                        value = "")
                )
            }
        }
        else {
            sections[R.string.trailers] = null
        }

    }

    fun setSensors(sensorStates: List<SensorState>,expanded:Boolean) {
        // An empty list hides the section. Otherwise the children are cleared and rebuilt from the
        // sensors that have a name and a value and have appearInPopup set.
        if (sensorStates.isNotEmpty()) {
            if (sections[R.string.sensors] == null) sections[R.string.sensors] = Section(title = context.getString(R.string.sensors), hasChild = true,expanded = expanded)
            else sections[R.string.sensors]?.isExpanded = null

            sections[R.string.sensors]?.childList?.clear()

            for (sensorState in sensorStates) {
                if (sensorState.name != null && sensorState.value != null && sensorState.appearInPopup) {
                    var processed = sensorState.value

                    // For text sensors, the first interval description whose value equals the
                    // sensor value replaces the shown value. For example, value "1" with
                    // description text "On" is shown as "On (1)". With no match, the raw value is
                    // shown.
                    if (sensorState.areTextParams) sensorState.intervalDescriptions.firstOrNull { it.value == sensorState.value }?.run {
                        processed = "$text (${sensorState.value})"
                    }

                    // The list was cleared above, so this lookup only finds rows added earlier in
                    // this same call. A second state with the same sensorId overwrites the first
                    // row's value instead of adding a row.
                    val existingTitleIndex = sections.get(R.string.sensors)?.childList?.indexOfFirst { it.id == sensorState.sensorId }

                    if (existingTitleIndex != null && existingTitleIndex != -1) {
                        sections[R.string.sensors]?.childList?.get(existingTitleIndex)?.value = processed
                    }
                    else {
                        sections[R.string.sensors]?.childList?.add(
                            SectionChild(
                                title = sensorState.name,
                                value = processed,
                                id = sensorState.sensorId)
                        )
                    }
                }
            }
        }
        else {
            if (sections[R.string.sensors] != null) {
                sections[R.string.sensors] = null
            }
        }

        // Runs in both branches, so hiding the sensors section also refreshes the list.
        setItems(emptyList<Section>())
    }

    /**
     * Called only from setUnitParameters with a non-empty list, so the removal branch below is
     * never reached from there.
     */
    private fun setMessageParams(fields: List<Pair<String, String>>,expanded:Boolean) {
        if (sections[R.string.message_params] == null) {
            sections[R.string.message_params] = Section(
                title = context.getString(R.string.message_params), hasChild = true,expanded = expanded)
        }
        else sections[R.string.message_params]?.isExpanded = null

        sections[R.string.message_params]?.childList?.clear()
        if (fields.isNotEmpty()) {
            fields.forEach { (name, value) ->
                sections[R.string.message_params]?.childList?.add(
                    SectionChild(
                        title = name,
                        value = value)
                )
            }
        }
        else {
            sections[R.string.message_params] = null
        }
    }

    /**
     * None of these clear methods, except clearSensors, call setItems. The hidden section stays on
     * screen until the next refresh.
     */
    fun clearCustomFields() {
        if (sections[R.string.custom_fields] != null) sections[R.string.custom_fields] = null
    }

    fun clearMessageParams() {
        sections[R.string.message_params] = null
    }

    fun clearConnectivitySettings() {
        if (sections[R.string.connectivity_settings] != null) sections[R.string.connectivity_settings] = null
    }

    fun clearAltitude() {
        if (sections[R.string.altitude] != null) sections[R.string.altitude] = null
    }

    fun clearDrivers() {
        sections[R.string.drivers] = null
    }

    fun clearCounters() {
        sections[R.string.counters] = null
    }

    fun clearSatellites() {
        if (sections[R.string.satellites] != null) sections[R.string.satellites] = null
    }

    fun clearProfile() {
        sections[R.string.profile] = null
    }

    fun clearTrailers() {
        sections[R.string.trailers] = null
    }

    fun clearSensors() {
        if (sections[R.string.sensors] != null) sections[R.string.sensors] = null
        // Refreshes right away, unlike the other clear methods.
        setItems(emptyList<Section>())
    }
}

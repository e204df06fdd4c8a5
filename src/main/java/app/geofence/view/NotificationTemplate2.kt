/*
 * Holds one notification template (name, text, target items, a JSON array of action codes and a
 * JSON object of control parameters) and lets it travel between Android components as a
 * Parcelable. The action helpers edit the actions text by parsing it and writing it back. The
 * naming helpers compare the name with the localized label of the control type to spot default or
 * numbered names. buildDescription reads controlParameters for each control type and renders a
 * short summary, resolving geofence ids against lists the caller passes in, while the companion
 * factory builds fresh templates and its Creator rebuilds them in writeToParcel's order.
 */
package app.geofence.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.format.parseJsonObject
import app.geofence2.GeoFenceControlParameters
import app.geofence2.GeoFenceParamsCodec
import app.model.ItemModel
import app.notification.paraminmessage.ParamInMessageParameterCodec
import app.notification2.CommandType
import app.notification5.getTypeText
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

/**
 * actions is kept as JSON array text and controlParameters as JSON object text, so every edit or
 * read of them goes through parsing. Equality and hashing cover every constructor field, including
 * the deletion selection flag.
 */
class NotificationTemplate2(
    val templateId: Long = 0,
    var name: String,
    val text: String,
    var flags: Int = 0,
    var items: List<ItemModel>,
    var actions: String = "",
    var controlType: NotificationType?,
    var controlParameters: String,
    private val userMeasureSystem: Int = 0,
    var isSelectedForDeletion: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order is a contract with createFromParcel below; changing the order or the fields
     * on one side without the other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(templateId)
        writeString(name)
        writeString(text)
        // The qualified reference picks the template's own flags, because the parameter named
        // flags shadows it inside this method.
        writeInt(this@NotificationTemplate2.flags)

        // Items go out as a count followed by each item, so the reader knows how many ItemModel
        // records to read back.
        writeInt(items.size)
        items.forEach {
            it.writeToParcel(this, flags)
        }

        writeString(actions)

        val actionType = controlType
        // A nullable enum is written as a presence int followed by its name only when present;
        // e.g. SOS becomes 1 then "SOS", and null becomes a lone 0.
        if (actionType == null) writeInt(0)
        else {
            writeInt(1)
            writeString(actionType.name)
        }

        writeString(controlParameters)
        writeInt(userMeasureSystem)
        writeInt(if (isSelectedForDeletion) 1 else 0)
    }

    /**
     * Appends the command's value only when the actions text doesn't already contain it, so
     * duplicates are not added; e.g. "[]" plus value v becomes ["v"]. If actions is not a JSON
     * array, the parse throws, the error is logged and actions is left unchanged.
     */
    fun addAction(notificationAction: CommandType) {
        try {
            // A plain substring check on the serialized text, done before any parsing.
            if (!actions.contains(notificationAction.value)) {
                val jsonArray = JsonParser.parseString(actions).asJsonArray
                jsonArray.add(notificationAction.value)
                actions = jsonArray.toString()
                Log.d("NotificationTemplate", actions)
            }
        } catch (e: Exception) {
            Log.e("NotificationTemplate", "Could not parse notification actions: $actions", e)
        }
    }

    /**
     * Mirrors addAction by removing the value as a string element and writing the array back; a
     * parse failure is logged and leaves actions unchanged.
     */
    fun removeAction(notificationAction: CommandType) {
        try {
            if (actions.contains(notificationAction.value)) {
                val jsonArray = JsonParser.parseString(actions).asJsonArray
                // Wrapping in a JsonPrimitive lets the value compare equal to the string elements
                // held in the array.
                jsonArray.remove(JsonPrimitive(notificationAction.value))
                actions = jsonArray.toString()
                Log.d("NotificationTemplate", actions)
            }
        } catch (e: Exception) {
            Log.e("NotificationTemplate", "Could not parse notification actions: $actions", e)
        }
    }

    /**
     * A substring test on the raw actions text, so it needs no parsing and cannot fail on
     * malformed JSON.
     */
    fun hasRegisterEventAction() = actions.contains(CommandType.REGISTER_EVENT_FOR_UNIT.value)

    /**
     * SPEED and SPEED_GIS share one label; any other type, or null, gives null.
     */
    fun getControlTypeName(context: Context) = when(controlType) {
        NotificationType.SOS -> context.getString(R.string.alarm_sos)
        NotificationType.SPEED, NotificationType.SPEED_GIS -> context.getString(R.string.notification_speed_name)
        NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.notification_param_in_msg_name)
        NotificationType.GEOFENCES -> context.getString(R.string.notification_geofences_name)
        else -> null
    }

    /**
     * With no label, the name is compared against null and so this is false.
     */
    fun isNameDefault(context: Context) = name == getControlTypeName(context)

    /**
     * A name counts as numbered when it is the label, one space, then only digits; e.g. with label
     * L, "L 2" passes and "L2" does not. Because all() is true on an empty string, "L " alone also
     * passes.
     */
    fun isNumbered(context: Context): Boolean {
        val default = getControlTypeName(context) ?: return false
        if (!name.startsWith("$default ")) return false
        return name.removePrefix("$default ").all { it.isDigit() }
    }

    /**
     * Strips "label " from the front and parses the rest; e.g. "L 12" gives 12, while a name
     * without that prefix is parsed whole and gives null unless it is all digits.
     */
    fun getNumberSuffix(context: Context): Int? {
        val number = name.removePrefix("${getControlTypeName(context)} ").toIntOrNull()
        return number
    }

    override fun toString() = "NotificationTemplateModel(" +
            "id=$templateId, " +
            "name=$name, " +
            "text=$text, " +
            "flags=$flags, " +
            "items=$items, " +
            "actions=$actions, " +
            "controlType=$controlType, " +
            "controlParameters=$controlParameters, " +
            "userMeasureSystem=$userMeasureSystem, " +
            "selectedForDeletion=$isSelectedForDeletion" +
            ")"

    /**
     * items uses list equality, so the same items in a different order make the templates unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationTemplate2) return false

        if (templateId != other.templateId) return false
        if (name != other.name) return false
        if (text != other.text) return false
        if (flags != other.flags) return false
        if (items != other.items) return false
        if (actions != other.actions) return false
        if (controlType != other.controlType) return false
        if (controlParameters != other.controlParameters) return false
        if (userMeasureSystem != other.userMeasureSystem) return false
        if (isSelectedForDeletion != other.isSelectedForDeletion) return false

        return true
    }

    /**
     * Combines the same fields as equals with the multiply-by-31 scheme, so equal templates hash
     * alike; a null controlType contributes 0.
     */
    override fun hashCode(): Int {
        var result = templateId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + flags
        result = 31 * result + items.hashCode()
        result = 31 * result + actions.hashCode()
        result = 31 * result + (controlType?.hashCode() ?: 0)
        result = 31 * result + controlParameters.hashCode()
        result = 31 * result + userMeasureSystem
        result = 31 * result + isSelectedForDeletion.hashCode()
        return result
    }

    /**
     * Returns an empty string when the needed keys are missing, a caught parse error occurs, or
     * the type has no summary. The geofence lists are used only for GEOFENCES, to turn stored ids
     * into names.
     */
    fun buildDescription(context: Context, geoFences: List<GeoFenceDomainEntity>, geoFenceGroups: List<GeoFencesGroup>): String {
        val params = controlParameters.parseJsonObject()
        return when (controlType) {
            NotificationType.SOS -> context.getString(R.string.alarm_sos)
            // asInt throws NumberFormatException on non-numeric values, which is caught and gives
            // an empty summary. trimIndent strips the shared indentation, leaving two lines; e.g.
            // bounds 0 and 90 show "0 – 90" followed by the unit.
            NotificationType.SPEED -> {
                if (params.has("min_speed") && params.has("max_speed")) {
                    try {
                        val minSpeed = formatNumber(params.get("min_speed").asInt)
                        val maxSpeed = formatNumber(params.get("max_speed").asInt)
                        val measure = getSpeedUnit(context)
                        """
                            ${context.getString(R.string.speeding)}
                            ${context.getString(R.string.fixed_limit)} $minSpeed – $maxSpeed $measure
                        """.trimIndent()
                    } catch (e: NumberFormatException) { "" }
                } else ""
            }
            // The tolerance is shown as stored text, added to road limits; a blank value gives no
            // summary.
            NotificationType.SPEED_GIS -> {
                if (params.has("speeding_tolerance")) {
                    val tolerance = params.get("speeding_tolerance").asString
                    if (tolerance.isNotBlank()) {
                        val measure = getSpeedUnit(context)
                        """
                            ${context.getString(R.string.speeding)}
                            ${context.getString(R.string.road_limits)} + $tolerance $measure
                        """.trimIndent()
                    } else ""
                } else ""
            }
            NotificationType.PARAMETER_IN_MESSAGE -> {
                // All five keys must be present although kind is not shown; type "0" means in
                // range, any other value out of range.
                if (params.has("kind") && params.has("lower_bound") && params.has("upper_bound") && params.has("param") && params.has("type")) {
                    val appendMessage = if (params.get("type").asString == "0") context.getString(R.string.in_range)
                    else context.getString(R.string.out_of_range)
                    val lower = params.get("lower_bound").asString
                    val upper = params.get("upper_bound").asString
                    """
                        ${context.getString(R.string.parameter)} ${params.get("param").asString}
                        $appendMessage $lower – $upper
                    """.trimIndent()
                } else ""
            }
            // geozone_ids is a comma-separated list and a token containing "gr" is a group. After
            // "gr" is removed, the part before "_" is the resource id and the part after it, up to
            // ":", is the group or fence id; e.g. "gr12_5:1" is group 5 of resource 12, and "12_7"
            // is fence 7 of resource 12.
            NotificationType.GEOFENCES -> {
                if (
                    params.has("geozone_ids") &&
                        params.has("type")
                ) {
                    try {
                        val appendMessage = if (params.get("type").asString == "0") context.getString(R.string.inside_geofences)
                        else context.getString(R.string.outside_geofences)
                        val fencesIds = params.get("geozone_ids").asString
                        val fences2 = mutableListOf<String>()
                        val groups2 = mutableListOf<String>()
                        fencesIds.split(",").forEach { id ->
                            val group = id.contains("gr")
                            val id2 = id.replace("gr", "")
                            // A non-numeric part makes toLong throw, which the catch below turns
                            // into an empty summary; a missing part becomes null.
                            val resourceId = id2.split("_").getOrNull(0)?.toLong()
                            val id3 = id2.split("_").getOrNull(1)?.split(":")?.getOrNull(0)?.toLong()
                            if (group) {
                                // An id with no matching entry, or an entry without a name, is
                                // skipped instead of failing the summary.
                                val geofenceGroup = geoFenceGroups.find { it.resourceId == resourceId && it.geoFencesGroupId == id3 }
                                geofenceGroup?.name?.let { name -> groups2.add("[$name]") }
                            } else {
                                val geofence = geoFences.find { it.resourceId == resourceId && it.id == id3 }
                                geofence?.name?.let { name -> fences2.add(name) }
                            }
                        }
                        // Bracketed group names come first in sorted order, then fence names
                        // sorted; e.g. groups B and A with fence C give "[A], [B], C" after the
                        // inside or outside label.
                        val all = mutableListOf<String>()
                        all.addAll(groups2.sorted() as Collection<String>)
                        all.addAll(fences2.sorted() as Collection<String>)
                        "$appendMessage: ${all.joinToString(", ")}"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                } else ""
            }
            else -> ""
        }
    }

    private fun formatNumber(number: Int) = number.toString()

    // Measure systems 0 and 3 show speed in km/h, the others in mph.
    private fun getSpeedUnit(context: Context): String {
        if (userMeasureSystem == 0 || userMeasureSystem == 3) {
            return context.getString(R.string.km_h)
        } else {
            return context.getString(R.string.mph)
        }
    }

    /**
     * Each factory starts with actions "[]" so the action helpers can parse it, and uses the label
     * that getControlTypeName returns as the name, so a new template is default-named.
     */
    companion object NotificationTemplateFactory {

        fun createSosTemplate(context: Context) = NotificationTemplate2(
            name = context.getString(R.string.alarm_sos),
            items = emptyList(),
            actions = "[]",
            controlType = NotificationType.SOS,
            controlParameters = "{}",
            text = getTypeText(context, NotificationType.SOS)
        )

        /**
         * Without a geofence the parameters stay "{}"; otherwise a one-element list goes to
         * GeoFenceParamsCodec with an empty JSON base.
         */
        fun createGeofencesTemplate(context: Context, geoFence: GeoFenceControlParameters.GeoFence? = null): NotificationTemplate2 {
            var params = "{}"
            if (geoFence != null) {
                val fences = mutableListOf<GeoFenceControlParameters.GeoFence>()
                fences.add(geoFence)
                params = GeoFenceParamsCodec.toParamsJson("{}", true, fences)
            }
            return NotificationTemplate2(
                name = context.getString(R.string.notification_geofences_name),
                items = emptyList(),
                actions = "[]",
                controlType = NotificationType.GEOFENCES,
                controlParameters = params,
                text = getTypeText(context, NotificationType.GEOFENCES)
            )
        }

        /**
         * Uses the road-limit variant SPEED_GIS, whose summary needs speeding_tolerance, not fixed
         * bounds.
         */
        fun createSpeedTemplate(context: Context) = NotificationTemplate2(
            name = context.getString(R.string.notification_speed_name),
            items = emptyList(),
            actions = "[]",
            controlType = NotificationType.SPEED_GIS,
            controlParameters = "{}",
            text = getTypeText(context, NotificationType.SPEED_GIS)
        )

        fun createParameterInMessageTemplate(context: Context) = NotificationTemplate2(
            name = context.getString(R.string.notification_param_in_msg_name),
            items = emptyList(),
            actions = "[]",
            controlType = NotificationType.PARAMETER_IN_MESSAGE,
            controlParameters = ParamInMessageParameterCodec.buildParamJson("{}", true, "", "-1.0", "1.0"),
            text = getTypeText(context, NotificationType.PARAMETER_IN_MESSAGE)
        )

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationTemplate2> = NotificationTemplateCreator()

        private class NotificationTemplateCreator : Parcelable.Creator<NotificationTemplate2> {

            override fun createFromParcel(parcel: Parcel): NotificationTemplate2 {
                val id = parcel.readLong()
                val name = parcel.readString()
                val text = parcel.readString()
                val flags = parcel.readInt()

                val items = mutableListOf<ItemModel>()
                val sizeItems = parcel.readInt()
                repeat(sizeItems) {
                    items.add(ItemModel.CREATOR.createFromParcel(parcel))
                }

                val actions = parcel.readString()
                // A 0 marker means no control type was written, so no name is read; any other
                // value means an enum name follows.
                val hasControlType = parcel.readInt() == 0
                val controlType =
                    if (hasControlType) null
                    else NotificationType.valueOf(parcel.readString())
                val controlParameters = parcel.readString()
                val userMeasureSystem = parcel.readInt()
                // Any non-zero int reads back as true, matching the 1 or 0 written for the flag.
                val selectedForDeletion = parcel.readInt() != 0

                return NotificationTemplate2(
                    name = name,
                    items = items,
                    actions = actions,
                    controlType = controlType,
                    controlParameters = controlParameters,
                    userMeasureSystem = userMeasureSystem,
                    flags = flags,
                    text = text,
                    templateId = id,
                    isSelectedForDeletion = selectedForDeletion
                )
            }

            // The framework fills this null-initialized array itself.
            override fun newArray(size: Int): Array<NotificationTemplate2?> {
                return Array(size, init = { null })
            }
        }
    }
}

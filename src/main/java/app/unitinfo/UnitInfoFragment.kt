/*
 * Shows the information sections for one tracked unit in a list and drives a one-time hint balloon
 * that points at the section settings button. The presenter calls showInfoSections, showVehicle
 * and showTitle, and each of these looks up the matching InfoSectionItem in sections to decide
 * whether the adapter fills or clears a block. The unit id and name live both in fields and in
 * args, so the Bundle constructor can rebuild the fragment and later reloads use args. showEmpty
 * builds the balloon and sets alertShown; scheduleScrollHint then scrolls the content to the
 * bottom and shows the balloon there.
 */
package app.unitinfo

import address2.PromoView
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.appupdate.BaseFragment
import app.binding.ControllerUnitInfoBinding
import app.format.ItemClickListener
import app.format.UnitFormatter
import app.format.hide
import app.format.setViewsVisible
import app.format.show
import app.model.UnitModel
import app.settings.infosection.InfoSectionController
import app.units.UnitController
import app.units.UnitHistoryView
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.InfoSectionType
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayRect
import com.skydoves.balloon.showAlignTop
import java.util.Locale

/**
 * The primary constructor is for direct creation and the Bundle constructor for restoring; both
 * end in the init block, which writes the values into args under the keys the Bundle constructor
 * reads.
 */
class UnitInfoFragment(
        private var unitId: Long,
        private var unitName: String?,
        isFromMap: Boolean
) : BaseFragment<InfoSectionsView, SectionsPresenter, UnitInfoState>(),
        InfoSectionsView, UnitHistoryView {

    /**
     * Set in onCreateView; methods that run outside the view's lifetime check view for null before
     * they touch it.
     */
    private lateinit var binding: ControllerUnitInfoBinding

    /**
     * Built in showEmpty but not displayed there; checkScrollable displays or re-aligns it, and
     * hideAlert and onDestroyView dismiss it.
     */
    private var alertBalloon: Balloon? = null
    /**
     * Set when the empty hint is built and cleared when the user closes it; scheduleScrollHint
     * acts only while it is true.
     */
    private var alertShown = false
    /**
     * The section configuration from the last showInfoSections; until that call it is empty, so
     * every lookup in showVehicle and showTitle misses and takes its clear branch.
     */
    private var sections: List<InfoSectionItem> = emptyList()

    /**
     * Long-lived list adapter: a click copies the row's value to the clipboard, and a toggle
     * reports the expanded state to the presenter.
     */
    private val adapter = UnitSettingsAdapter(
            object: ItemClickListener<Any> {
                override fun onItemClick(item: Any, v: View, position: Int) {
                    // The label goes into the clip description and the value into the clip text,
                    // so both come from the clicked row type.
                    val name: String
                    val value: String
                    when (item) {
                        is SectionChild -> {
                            name = item.title
                            value = item.value
                        }
                        is Section -> {
                            name = item.name
                            value = item.value
                        }
                        else -> {
                            // Any other row type copies an empty clip but still shows the message.
                            name = ""
                            value = ""
                        }
                    }
                    // With no attached activity the clipboard is null and nothing is copied, but
                    // the message below is still shown.
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(name, value)
                    clipboard?.setPrimaryClip(clip)
                    // The message is the value in quotes followed by the lowercased copied string,
                    // e.g. value 120 gives "120" followed by that word.
                    showMessage("\"$value\" ${activity?.getString(R.string.copied)?.lowercase(Locale.getDefault())}")
                }
            },
            onItemToggle = {section, expanded ->
                val sectionKey = when (section.name) {
                    // The section title is compared with localized strings to get a fixed key; a
                    // title that matches none gives an empty key.
                    getString(R.string.custom_fields) -> "custom_fields"
                    getString(R.string.sensors) -> "sensors"
                    getString(R.string.profile) -> "profile"
                    getString(R.string.connectivity_settings) -> "hardware"
                    getString(R.string.counters) -> "counters"
                    getString(R.string.message_params) -> "parameters"
                    getString(R.string.trailers) -> "trailers"
                    getString(R.string.drivers) -> "drivers"

                    else -> ""
                }
                if (sectionKey.isNotBlank() && expanded) {
                    // Only a known key that was just expanded is passed to showMessage;
                    // collapsing, or an unknown title, skips it.
                    presenter.showMessage(sectionKey)
                }
                presenter.setSectionExpanded(sectionKey, expanded)
                Unit
            }
    )

    /**
     * Reads the same three keys that the init block writes.
     */
    constructor(args: Bundle) : this(
            args.getLong("UnitId"),
            args.getString("UnitName"),
            args.getBoolean("IsFromMap")
    )

    /**
     * Runs after either constructor, so args always holds the current id, name and map flag.
     */
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putBoolean("IsFromMap", isFromMap)
    }

    override fun createViewState(): UnitInfoState = UnitInfoState()

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Removes any balloon or scroll blocker left from an earlier view before the new view is
        // used.
        hideAlert()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        binding = ControllerUnitInfoBinding.inflate(
                inflater,
                container,
                false
        )

        // The adapter belongs to the fragment, not the view, so its rows last while the view is
        // recreated.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UnitInfoFragment.adapter
        }

        binding.sectionSettings.setOnClickListener {
            // Opening the settings screen and telling the presenter happen together on each tap.
            openController(InfoSectionController())
            presenter.onSectionSettingsClicked()
        }

        return binding.root
    }

    override fun createPresenter(): SectionsPresenter = appComponent.sectionsPresenter()

    /**
     * After a restore the id is read from args, which onUnitSelected keeps up to date, and the
     * sections are reloaded with the progress bar showing.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgress(true)
        presenter.loadSections(args.getLong("UnitId"))
    }

    override fun setSelected(selected: Boolean) {
        // Does nothing while detached; otherwise selecting opens the section for the unit in args
        // and deselecting puts the presenter back into loading.
        if (activity == null) return

        if (selected) {
            presenter.openSection(args.getLong("UnitId"))
        } else {
            presenter.showLoading()
        }
    }

    override fun onRefresh() {
        showProgress(true)
        presenter.loadSections(args.getLong("UnitId"))
    }

    /**
     * Switches to another unit: args and fields are both updated so a later restore or refresh
     * uses the new id.
     */
    override fun onUnitSelected(unitId: Long, unitName: String) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)

        this.unitId = unitId
        this.unitName = unitName

        showProgress(true)

        // Old rows are dropped before the reload so the previous unit's data is not shown under
        // the new one.
        adapter.sections.clear()
        presenter.loadSections(unitId)

        presenter.showLoading()
        presenter.openSection(unitId)
    }

    /**
     * Swaps the progress bar and the content, showing only one of them.
     */
    fun showProgress(show: Boolean) {
        if (view == null) return

        setViewsVisible(show, binding.progressBar)
        setViewsVisible(!show, binding.content)
    }

    /**
     * Builds the hint balloon with the settings prompt; its close action returns the presenter to
     * content, clears alertShown and removes the balloon and the scroll blocker.
     */
    override fun showEmpty() {
        if (view == null) return

        activity?.let {
            alertBalloon = Balloon.Builder(it)
                    .setLayout(
                        PromoView(getString(R.string.info_section_alert) + "\n", it) {
                            presenter.showContent()
                            alertShown = false
                            hideAlert()
                        }
                    )
                    .setWidthRatio(1f)
                    .setMarginLeft(it.resources.getDimension(R.dimen.margin_small).toInt())
                    .setMarginRight(it.resources.getDimension(R.dimen.margin_small).toInt())
                    .setHeight(Int.MIN_VALUE)
                    .setIsVisibleOverlay(true)
                    .setBackgroundColor(ContextCompat.getColor(it, R.color.gray_800))
                    .setOverlayColor(ContextCompat.getColor(it, R.color.overlay_default_dark))
                    .setOverlayShape(BalloonOverlayRect)
                    .setDismissWhenTouchOutside(false)
                    .setDismissWhenOverlayClicked(false)
                    .setBalloonAnimation(BalloonAnimation.FADE)
                    .build()
        }
        // This part runs even without an activity, so alertShown can be true while alertBalloon
        // stays null and the later show steps do nothing.
        presenter.hideLoading()

        alertShown = true

        // Blocks scrolling until checkScrollable has placed the balloon and hidden this view
        // again.
        binding.scrollDisabler.show()
    }

    /**
     * Stores the configuration before binding, since bindSections reads sections; with a null unit
     * only the configuration and progress state change.
     */
    override fun showInfoSections(unit: UnitModel?, sections: List<InfoSectionItem>) {
        this.sections = sections
        unit?.let {
            bindSections(it)
            adapter.setItems(emptyList())
        }

        showProgress(false)

        // Content is visible at this point, so the scroll hint can measure it.
        return scheduleScrollHint()
    }

    /**
     * Refreshes live values for sections that are already bound; counters use updateCounters
     * rather than setCounters, and a hidden or missing section is left as it is, except drivers
     * and sensors, which are cleared.
     */
    override fun showVehicle(unitModel: UnitModel) {
        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.COUNTERS}
                ?.let {
                    if (it.isVisible) {
                        val mileage = formatMileage(unitModel, resources!!)
                        val driveTime = unitModel.engineHoursCounter
                        val unit = "${unitModel.gprsCounter} KB"
                        adapter.updateCounters(mileage, "$driveTime ${activity?.getString(R.string.h) ?: "h"}", unit, it.isOpen)
                    }
                }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.PROFILE}
                ?.let {
                    if (it.isVisible) {
                        adapter.setProfileFields(unitModel.profileFields ?: emptyList(), it.isOpen)
                    }
                }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.PARAMETERS}
                ?.let {
                    if (it.isVisible) {
                        adapter.setUnitParameters(unitModel, it.isOpen)
                    }
                }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.DRIVERS }
                ?.let {
                    // Drivers are cleared when the section is missing, hidden, or the unit has no
                    // attached drivers.
                    if (it.isVisible && !unitModel.attachedDrivers.isNullOrEmpty()) {
                        adapter.setDrivers(unitModel.attachedDrivers!!, it.isOpen)
                    } else {
                        adapter.clearDrivers()
                    }
                }
                ?: run { adapter.clearDrivers() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.SENSORS }
                ?.takeIf { it.isVisible }
                ?.let {
                    // If the section is visible but there are no sensor states, the explicit Unit
                    // keeps the elvis branch from running, so existing sensor rows are kept rather
                    // than cleared.
                    unitModel.state?.sensorStates?.let { states ->
                        adapter.setSensors(states, it.isOpen)
                    }
                    Unit
                }
                ?: run { adapter.clearSensors() }

        return scheduleScrollHint()
    }

    /**
     * Fills the connectivity block with the given text only while the hardware section exists and
     * is visible.
     */
    override fun showTitle(hw: String) {
        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.HARDWARE }
                ?.takeIf { it.isVisible }
                ?.let { adapter.setConnectivitySettings(hw, it.isOpen) }
                ?: run { adapter.clearConnectivitySettings() }
    }

    override fun onDestroyView(view: View) {
        // The balloon is dismissed before the view goes, since it is anchored to a view in this
        // layout.
        alertBalloon?.dismiss()
        super.onDestroyView(view)
        presenter.refresh()
    }

    private fun hideAlert() {
        alertBalloon?.let {
            it.dismiss()
        }
        alertBalloon = null

        // The balloon can be dismissed without a view, but the blocker belongs to the binding.
        if (view == null) return

        binding.scrollDisabler.hide()
    }

    /**
     * Builds the mileage text; a null counter counts as 0. Systems 0 and 3 count as kilometres and
     * 1 and 2 as miles, and the label follows the user's system: any user value besides 0 and 3
     * gives the miles label.
     */
    private fun formatMileage(unit: UnitModel, resources: Resources): String {
        var mileage = unit.mileageCounter ?: 0L
        val mileageBuilder = StringBuilder()
        val userSystem = unit.userMeasureSystem
        val measureSystem = unit.measureSystem
        val measureKm = userSystem == 0 || userSystem == 3
        val measureMi = userSystem == 1 || userSystem == 2
        val unitMi = measureSystem == 1 || measureSystem == 2
        val unitKm = measureSystem == 0 || measureSystem == 3
        // Convert only when the unit's system and the user's system use different distance units
        if (measureSystem != userSystem) {
            if ((measureKm && unitMi) || (unitKm && measureMi)) {
                mileage = if (unitKm) UnitFormatter.scaleKmhDown(mileage) else UnitFormatter.mphToKmh(mileage)
            }
        }
        mileageBuilder.append(mileage)
                .append(" ")
                .append(resources.getString(
                        if (measureKm) R.string.km else R.string.mi
                ))

        return mileageBuilder.toString()
    }

    companion object {
        /**
         * Static helper that takes the fragment explicitly; it puts the balloon above the section
         * settings button once that button is in view.
         */
        private fun checkScrollable(scrollView: NestedScrollView, fragment: UnitInfoFragment) {
            // Scroll to the bottom first so the hint can point at the section settings
            if (scrollView.canScrollVertically(130)) {
                scrollView.setOnScrollChangeListener(
                        NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                            if (scrollY == (v.getChildAt(0).measuredHeight - v.measuredHeight)) {
                                // The listener removes itself so the balloon is placed only once
                                // per hint.
                                scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
                                fragment.alertBalloon?.let {
                                    if (it.isShowing) {
                                        // A showing balloon is moved to the button; otherwise it
                                        // is shown above it.
                                        it.updateAlignTop(fragment.binding.sectionSettings)
                                    } else {
                                        fragment.binding.sectionSettings.showAlignTop(it)
                                    }
                                }
                                fragment.binding.scrollDisabler.hide()
                            }
                        }
                )
                scrollView.fullScroll(130)
            } else {
                // Content fits without scrolling, so the balloon is placed at once.
                fragment.alertBalloon?.let {
                    if (it.isShowing) {
                        it.updateAlignTop(fragment.binding.sectionSettings)
                    } else {
                        fragment.binding.sectionSettings.showAlignTop(it)
                    }
                }
                fragment.binding.scrollDisabler.hide()
            }
        }
    }

    /**
     * Fills or clears each adapter block from the unit, following its section entry. For most
     * blocks a missing or hidden section clears it, while a visible section with no data leaves it
     * unchanged, because the lambda ends in an if without else.
     */
    private fun bindSections(unit: UnitModel) {
        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.CUSTOM_FIELDS}
                ?.takeIf { it.isVisible }
                ?.let {
                    if (!unit.adminFields.isNullOrEmpty() || !unit.customFields.isNullOrEmpty()) {
                        // Custom fields come first, then admin fields; from each entry only its
                        // value pair of label and text is kept.
                        val customFields: ArrayList<Pair<String, String>> = arrayListOf()
                        if (!unit.customFields.isNullOrEmpty()) {
                            unit.customFields!!.forEach {
                                customFields.add(Pair(it.value.first, it.value.second))
                            }
                        }
                        if (!unit.adminFields.isNullOrEmpty()) {
                            unit.adminFields!!.forEach {
                                customFields.add(Pair(it.value.first, it.value.second))
                            }
                        }
                        adapter.setCustomFields(customFields, it.isOpen)
                    }
                }
                ?: run { adapter.clearCustomFields() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.HARDWARE}
                ?.takeIf { it.isVisible }
                ?.let { adapter.setUnitInfo(unit, it.isOpen) }
                ?: run { adapter.clearConnectivitySettings() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.COUNTERS}
                ?.takeIf { it.isVisible }
                ?.let {
                    val mileage = formatMileage(unit, resources!!)
                    val driveTime = unit.engineHoursCounter
                    // This local shadows the unit parameter; from here on unit is the traffic
                    // text, e.g. 512 gives "512 KB".
                    val unit = "${unit.gprsCounter} KB"
                    adapter.setCounters(mileage, "$driveTime ${activity?.getString(R.string.h) ?: "h"}", unit, it.isOpen)
                }
                ?: run { adapter.clearCounters() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.PARAMETERS}
                ?.takeIf { it.isVisible }
                ?.let {
                    if (!unit.parameters.isNullOrEmpty()) {
                        adapter.setUnitParameters(unit, it.isOpen)
                    }
                }
                ?: run { adapter.clearMessageParams() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.TRAILERS}
                ?.takeIf { it.isVisible }
                ?.let {
                    if (!unit.trailer.isNullOrEmpty()) {
                        // Only the first part of each trailer pair is passed on.
                        adapter.setTrailers(unit.trailer!!.map { it.first }, it.isOpen)
                    }
                }
                ?: run { adapter.clearTrailers() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.PROFILE}
                ?.takeIf { it.isVisible }
                ?.let {
                    if (!unit.profileFields.isNullOrEmpty()) {
                        adapter.setProfileFields(unit.profileFields, it.isOpen)
                    }
                }
                ?: run { adapter.clearProfile() }

        // Drivers are cleared in every case where no list can be shown: missing section, hidden
        // section or no drivers.
        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.DRIVERS }
                ?.let {
                    if (it.isVisible && !unit.attachedDrivers.isNullOrEmpty()) {
                        adapter.setDrivers(unit.attachedDrivers!!, it.isOpen)
                    } else {
                        adapter.clearDrivers()
                    }
                }
                ?: run { adapter.clearDrivers() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.ALTITUDE }
                ?.takeIf { it.isVisible }
                ?.let {
                    // A missing measure system or altitude counts as 0 before formatting.
                    adapter.setAltitude(
                            UnitFormatter.formatHeight(
                                    unit.userMeasureSystem ?: 0,
                                    unit.position?.altitude?.toInt() ?: 0,
                                    activity!!.applicationContext
                            )
                    )
                }
                ?: run { adapter.clearAltitude() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.SATELLITES }
                ?.takeIf { it.isVisible }
                ?.let {
                    // A missing satellite count is shown as "0".
                    adapter.setSatellites(unit.position?.satellites?.toString() ?: 0.toString())
                }
                ?: run { adapter.clearSatellites() }

        sections.firstOrNull { item -> InfoSectionType.fromString(item.type) == InfoSectionType.SENSORS }
                ?.takeIf { it.isVisible }
                ?.let {
                    unit.state?.sensorStates?.let { states ->
                        adapter.setSensors(states, it.isOpen)
                    }
                    Unit
                }
                ?: run { adapter.clearSensors() }
    }

    /**
     * Acts only while the empty hint is pending: it asks the parent to open its slider, then waits
     * for the content to be laid out.
     */
    private fun scheduleScrollHint() {
        if (view == null) return

        if (alertShown) {
            (parentController as UnitController).maybeOpenSlider()

            binding.content.apply {
                // Posting waits for layout, so the scroll range and the button position are known
                // when checkScrollable runs.
                post {
                    checkScrollable(
                            scrollView = this,
                            fragment = this@UnitInfoFragment
                    )
                }
            }
        }
    }
}

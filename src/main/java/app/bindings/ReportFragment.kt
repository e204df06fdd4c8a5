package app.bindings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.appupdate.BaseFragment
import app.binding.ReportsBinding
import app.home.HomeController
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.presentation.MainActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ui.hide
import ui.show

/**
 * The reports tab: the user picks a template, an object (unit, group, geofence or geofence group, as the
 * template's type asks), an interval and a page orientation, and runs the report; the PDF opens in
 * [PdfViewerFragment]. HomeController may hand it the ids "[unitId, groupId]" to preselect (the unit menu's
 * "make report").
 */
internal class ReportFragment : BaseFragment<ReportSettingsView, ReportConfigView, ReportSettingsState>, ReportSettingsView,
    HomeController.PayloadReceiver, TemplatesFragment.TemplateSelectionListener, ItemSelectFragment.ItemSelectListener,
    DateTimePickerDialog.DateTimeListener, OrientationDialog.OrientationListener {

    private lateinit var binding: ReportsBinding

    /**
     * The choices stay null until picked or restored; execute runs only once the template, item,
     * both bounds and serverTime are all set.
     */
    private var unitId: Long? = null
    private var groupId: Long? = null
    private var template: TemplateModel? = null
    private var item: ItemModel? = null
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null
    /**
     * Needed before any time can be picked or shown: pickTime and showInterval do nothing without
     * it.
     */
    private var serverTime: ServerTime? = null
    private var orientation = OrientationDialog.Companion.Orientation.LANDSCAPE

    /**
     * The payload is also written to args by readPayload, so a controller rebuilt from its Bundle
     * gets the same ids.
     */
    constructor(payload: Any?) : super() {
        readPayload(payload)
    }

    constructor(args: Bundle) : super(args) {
        // A Bundle long can't hold null, so NO_ID (-1) stands for a missing id; a stored -1 reads
        // back as none.
        unitId = args.getLong(KEY_UNIT_ID, NO_ID).takeIf { it != NO_ID }
        groupId = args.getLong(KEY_GROUP_ID, NO_ID).takeIf { it != NO_ID }
    }

    override fun createPresenter(): ReportConfigView = (activity as MainActivity).appComponent.provideUnitCardPresenter()

    override fun createViewState(): ReportSettingsState = ReportSettingsState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ReportsBinding.inflate(inflater, container, false)
        binding.reportTemplates.setOnClickListener { push(TemplatesFragment(template, item, this)) }
        binding.objects.setOnClickListener { push(ItemSelectFragment(item, template, this)) }
        binding.fromDateTextView.setOnClickListener { pickTime(true) }
        binding.fromTimeTextView.setOnClickListener { pickTime(true) }
        binding.toDateTextView.setOnClickListener { pickTime(false) }
        binding.toTimeTextView.setOnClickListener { pickTime(false) }
        binding.orientationLayout.setOnClickListener { push(OrientationDialog(orientation, this)) }
        binding.orientationTextView.text = orientation.name.lowercase(Locale.getDefault())
        binding.executeButton.setOnClickListener { execute() }
        return binding.rootLayout
    }

    override fun onNewViewStateInstance() {
        // Runs for a new view state only, with the preselected ids (either may be null).
        presenter.getServerTime(unitId, groupId, false)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) presenter.initTracking()
    }

    // The ids come as the list [unitId, groupId] (either may be null)
    override fun setPayload(payload: Any?) {
        readPayload(payload)
        // Without a view the request waits for onNewViewStateInstance, which uses the ids kept
        // here.
        if (view != null && (unitId != null || groupId != null)) presenter.getServerTime(unitId, groupId, false)
    }

    private fun readPayload(payload: Any?) {
        // Anything but a list leaves both ids as they were; an element that is missing or not a
        // Long becomes null.
        val ids = payload as? List<*> ?: return
        unitId = ids.getOrNull(0) as? Long
        groupId = ids.getOrNull(1) as? Long
        // args follow the ids: a null id removes its key, so an old id can't come back after
        // recreation.
        unitId?.let { args.putLong(KEY_UNIT_ID, it) } ?: args.remove(KEY_UNIT_ID)
        groupId?.let { args.putLong(KEY_GROUP_ID, it) } ?: args.remove(KEY_GROUP_ID)
    }

    private fun push(controller: com.bluelinelabs.conductor.Controller) {
        router.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    // The start can't pass the end, the end can't pass the start or the server's now
    private fun pickTime(isStart: Boolean) {
        // No picker until the server time is known: the picker's time zone and upper bound come
        // from it.
        val time = serverTime ?: return
        val calendar = Calendar.getInstance(time.timeZone).apply {
            // Opens on the bound already chosen, else on the server's now, in the server's time
            // zone.
            timeInMillis = (if (isStart) intervalFrom else intervalTo) ?: time.timeInMs
        }
        val min = if (isStart) null else intervalFrom
        val max = if (isStart) intervalTo else time.timeInMs
        push(DateTimePickerDialog(calendar, isStart, min, max, this))
    }

    private fun execute() {
        // Any missing choice makes the run button do nothing.
        val template = template ?: return
        val item = item ?: return
        val from = intervalFrom ?: return
        val to = intervalTo ?: return
        val time = serverTime ?: return
        // Marks a run under way in the view state; showTitle, showEmpty and showError set it back
        // to idle.
        viewState?.setStateReady()
        showProgress()
        presenter.showReportSettings(item.id, item.resourceId, item.name, template, from, to, time, "", orientation.label)
    }

    override fun onTemplateSelected(template: TemplateModel) {
        showTemplateSaved(template)
        // The presenter gets the new template together with the object picked so far.
        presenter.showTemplateAndItem(template, item)
    }

    override fun onItemSelected(item: ItemModel) {
        showObject(item)
    }

    override fun onDateTimeSelected(isStart: Boolean, time: Long) {
        // Both the field and the view state take the bound, so the choice outlives a recreated
        // view.
        if (isStart) intervalFrom = time else intervalTo = time
        if (isStart) viewState?.setIntervalFrom(time) else viewState?.setIntervalTo(time)
        showInterval()
    }

    override fun onOrientationSelected(orientation: OrientationDialog.Companion.Orientation) {
        // The presenter is told whether portrait was picked; the field and text follow in
        // setOrientation.
        presenter.showLoading(orientation == OrientationDialog.Companion.Orientation.PORTRAIT)
        setOrientation(orientation)
    }

    private fun setOrientation(orientation: OrientationDialog.Companion.Orientation) {
        this.orientation = orientation
        viewState?.setOrientation(orientation)
        // The text is set only while a view exists; the field and view state change either way.
        if (view != null) binding.orientationTextView.text = orientation.name.lowercase(Locale.getDefault())
    }

    private fun showInterval() {
        val time = serverTime ?: return
        // Both formats use the server's time zone, the one the picker and the default interval
        // use.
        val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { timeZone = time.timeZone }
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = time.timeZone }
        intervalFrom?.let { binding.fromDateTextView.text = date.format(it); binding.fromTimeTextView.text = clock.format(it) }
        intervalTo?.let { binding.toDateTextView.text = date.format(it); binding.toTimeTextView.text = clock.format(it) }
    }

    // No templates: nothing to run
    override fun showLoading() {
        binding.scrollView.hide()
        binding.noData.show()
    }

    // The report came back without data
    override fun showEmpty() {
        viewState?.setStateIdle()
        hideProgress()
        Toast.makeText(activity, R.string.no_data, Toast.LENGTH_SHORT).show()
    }

    override fun showTemplate(
        templateModel: TemplateModel?,
        itemModel: ItemModel?,
        intervalFrom: Long?,
        intervalTo: Long?,
        serverTime: ServerTime?,
        appliedState: Boolean,
        orientation: OrientationDialog.Companion.Orientation?
    ) {
        // The server time goes first: it fills a default interval only while a bound is missing,
        // and the saved bounds below then replace it.
        serverTime?.let { showServerTime(it) }
        // A null saved bound keeps the current one.
        this.intervalFrom = intervalFrom ?: this.intervalFrom
        this.intervalTo = intervalTo ?: this.intervalTo
        showInterval()
        templateModel?.let { showTemplateSaved(it) }
        itemModel?.let { showObject(it) }
        orientation?.let { setOrientation(it) }
        // The lists are loaded again without touching the choices; a report still running is waited for
        presenter.getServerTime(null, null, true)
        // A run was under way when the state was kept, so the progress is shown again.
        if (appliedState) {
            showProgress()
            presenter.hideTemplateSettings()
        }
    }

    // The report's file is ready: open it
    override fun showTitle(title: String) {
        viewState?.setStateIdle()
        hideProgress()
        presenter.setTitle(title)
    }

    // The template's type has no object to offer
    override fun showItemType(itemType: ItemType2) {
        // The object is cleared in the field, the view state and the text, so execute stops until
        // a new one is picked.
        item = null
        viewState?.setObject(null)
        binding.objectsTextView.text = ""
    }

    // The interval starts as today, in the server's time zone, up to now
    override fun showServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
        viewState?.setServerTime(serverTime)
        // Only when a bound is missing, and then both are replaced: at a server time of 14:37 the
        // interval becomes 00:00 to 14:37 of that day.
        if (intervalFrom == null || intervalTo == null) {
            val today = Calendar.getInstance(serverTime.timeZone).apply {
                timeInMillis = serverTime.timeInMs
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Through onDateTimeSelected so the view state keeps both bounds as well.
            onDateTimeSelected(true, today.timeInMillis)
            onDateTimeSelected(false, serverTime.timeInMs)
        }
        showInterval()
    }

    override fun showObject(itemModel: ItemModel) {
        item = itemModel
        viewState?.setObject(itemModel)
        binding.objectsTextView.text = itemModel.name
    }

    override fun showTemplateSaved(templateModel: TemplateModel) {
        template = templateModel
        viewState?.setTemplate(templateModel)
        presenter.showTemplateSettings(templateModel)
        // The form replaces the "no data" view once a template is set; showLoading does the
        // reverse.
        binding.noData.hide()
        binding.scrollView.show()
        binding.templatesTextView.text = templateModel.name
    }

    override fun showProgress() {
        binding.reportProgressBar.show()
        binding.disableFrame.show()
        // The run button stays off until hideProgress, so a report can't be started twice.
        binding.executeButton.isEnabled = false
    }

    override fun hideProgress() {
        binding.reportProgressBar.hide()
        binding.disableFrame.hide()
        binding.executeButton.isEnabled = true
    }

    // The report could not be made
    override fun showError() {
        viewState?.setStateIdle()
        hideProgress()
        Toast.makeText(activity, R.string.report_error, Toast.LENGTH_SHORT).show()
    }

    // The presenter hands the saved page orientation by its label
    override fun showErrorMessage(message: String) {
        // A label that matches no orientation leaves the current one.
        OrientationDialog.Companion.Orientation.values().firstOrNull { it.label == message }?.let { setOrientation(it) }
    }

    private companion object {
        const val KEY_UNIT_ID = "app.bindings.ReportFragment.unitId"
        const val KEY_GROUP_ID = "app.bindings.ReportFragment.groupId"
        const val NO_ID = -1L
    }
}

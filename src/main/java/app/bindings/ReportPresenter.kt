/*
 * Drives the report settings screen: it loads report templates, report items and server time
 * through use cases, and passes each result to a pair of handler objects through fold. The item
 * and template lists are kept in internal, mutable fields that all the selection code reads, so
 * they need to be set before a template or item can be picked. restoreExecutionProperties chooses
 * the template and item to show, either from saved execution properties or from a given unit or
 * group id. showReportSettings runs the report, saves its properties for the next restore and
 * posts analytics events.
 */
package app.bindings

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import password.PasswordChangeResult
import app.event.EventListener
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionDataUseCase
import app.interactor.SetScreenNameUseCase
import app.mapper2.toTemplate
import app.reports.usecase.ExecuteReportUseCase
import app.reports.usecase.ReportExecutionPropertiesUseCase
import app.reports.usecase.ReportItemsUseCase
import app.reports.usecase.ReportTemplatesUseCase
import app.reports.usecase.ReportTypesUseCase
import app.reports.usecase.ReportsAvailabilityUseCase
import app.reports.usecase.SaveReportExecutionPropertiesUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class ReportPresenter(subscriber: EventSubscriber, private val serverTime: GetSessionDataUseCase, private val generateReport: ExecuteReportUseCase, internal val getTemplates: ReportTemplatesUseCase, private val getItemsForReports: ReportItemsUseCase, private val getReport: ReportTypesUseCase, private val navigator: ScreenRouter, private val checkReport: ReportsAvailabilityUseCase, private val postAnalyticsEvent: AnalyticsPostEvent, internal val eventObservable: EventListener, private val analyticsTrackScreen: SetScreenNameUseCase, internal val getReportExecutionProperties: ReportExecutionPropertiesUseCase, private val saveReportExecutionProperties: SaveReportExecutionPropertiesUseCase) : BasePresenter<ReportSettingsView>(subscriber), ReportConfigView {
    /**
     * Each list stays null until assigned, and every reader here treats null as an empty list.
     */
    internal var units: List<ItemModel>? = null
    internal var groups: List<ItemModel>? = null
    internal var geofences: List<ItemModel>? = null
    internal var geofenceGroups: List<ItemModel>? = null
    internal var templates: List<TemplateModel>? = null
    /**
     * Set only through showTemplateSettings, which showTemplateAndItem calls before it selects an
     * item.
     */
    internal var currentTemplate: TemplateModel? = null
    // Where ItemsLoadedHandler collects the saved execution properties; cancelled with the presenter
    internal val coroutineScope = CoroutineScope(Dispatchers.Main)

    override fun trackScreen(screenName: String) { analyticsTrackScreen.setScreenName(screenName).execute(IgnoreDataHandler) }

    private fun trackEvent(event: AnalyticsEvent) { postAnalyticsEvent.setEvent(event).execute(IgnoreStateHandler) }

    override fun destroy() {
        super.destroy()
        // Cancelled after super.destroy; once cancelled, the scope starts no new coroutines, so
        // the presenter can't be reused afterwards.
        coroutineScope.cancel()
    }

    /**
     * Runs the availability check; the left result goes to ReportCreatedHandler and the right one
     * to ReportCheckHandler.
     */
    override fun hideTemplateSettings() { checkReport.execute { it.fold(ReportCreatedHandler(this), ReportCheckHandler(this)) } }

    internal fun loadItemsForReport(startTime: Long?, endTime: Long?, restore: Boolean) {
        // The times and the restore flag are passed unchanged to ItemsLoadedHandler with the
        // loaded items.
        getItemsForReports.execute { it.fold(ReportRequestHandler(this), ItemsLoadedHandler(this, startTime, endTime, restore)) }
    }

    override fun setTitle(filePath: String) {
        navigator.openVideoFile(filePath)
        eventObservable.notify(EventType.REPORT_SHOWN)
    }

    override fun initTracking() {
        analyticsTrackScreen.setScreenName("path_reports").execute(IgnoreDataHandler)
    }

    // A binding has the form "<resourceId>_<itemId>"
    private fun matchesBinding(binding: String, resourceId: Long?, id: Long): Boolean {
        // For example, "12_34" matches resourceId 12 and id 34, and parts after the second are
        // ignored. A missing first part matches only a null resourceId, and a missing second part
        // never matches. A part that isn't a number makes toLong throw NumberFormatException.
        val parts = binding.split("_")
        val bindingResourceId = parts.getOrNull(0)?.toLong()
        val bindingItemId = parts.getOrNull(1)?.toLong()
        return bindingResourceId == resourceId && bindingItemId == id
    }

    /**
     * Returns null for a null list, and an empty list when the template or its bindings are null.
     */
    private fun filterGeofences(list: List<ItemModel>?, template: TemplateModel?) =
        list?.filter { geo -> template?.geoFencesBinding?.any { matchesBinding(it, geo.resourceId, geo.id) } == true }

    private fun filterGeofenceGroups(list: List<ItemModel>?, template: TemplateModel?) =
        list?.filter { group -> template?.geoFencesGroupBinding?.any { matchesBinding(it, group.resourceId, group.id) } == true }

    /**
     * Groups are matched by plain id; unlike geofences, their resourceId is not checked.
     */
    private fun filterGroups(list: List<ItemModel>?, template: TemplateModel?) =
        list?.filter { item -> template?.groupsBindings?.contains(item.id) == true }

    /**
     * Directly bound units come first, in the order of units. Then come the members of each bound
     * group, in that group's itemIds order. A unit bound both ways appears twice. Unknown group or
     * unit ids are skipped.
     */
    private fun collectTemplateUnits(template: TemplateModel): MutableList<ItemModel> {
        val result = mutableListOf<ItemModel>()
        template.unitBindings?.let { bindings -> units?.filter { unit -> bindings.contains(unit.id) }?.let { result.addAll(it) } }
        template.unitsByGroupBindings?.forEach { groupId ->
            groups?.firstOrNull { it.id == groupId }?.itemIds?.forEach { itemId ->
                units?.firstOrNull { it.id == itemId }?.let { result.add(it) }
            }
        }
        return result
    }

    override fun showLoading(orientation: Boolean) {
        // true is sent as PORTRAIT_ORIENTATION, false as LANDSCAPE_ORIENTATION.
        postAnalyticsEvent.setEvent(AnalyticsEvent("report_orientation_menu", "type", if (orientation) "PORTRAIT_ORIENTATION" else "LANDSCAPE_ORIENTATION")).execute(IgnoreStateHandler)
    }

    internal fun loadReport() { getReport.execute { it.fold(ReportShownHandler(this), ReportFileShowHandler(this)) } }

    internal fun showReportState(view: ReportSettingsView, state: PasswordChangeResult) {
        // Only a non-Success state sends REPORT_SHOWN.
        if (state is PasswordChangeResult.Success) view.showEmpty()
        else { eventObservable.notify(EventType.REPORT_SHOWN); view.showError() }
    }

    override fun getServerTime(startTime: Long?, endTime: Long?, restore: Boolean) {
        // The left result is ignored. ServerTimeHandler gets the times and the flag in a different
        // order from this method's parameters.
        serverTime.execute { it.fold(IgnoreUnitResultHandler, ServerTimeHandler(this, restore, startTime, endTime)) }
    }

    internal fun loadTemplates() { getTemplates.execute { it.fold(IgnoreTemplatesResultHandler, TemplatesApplier(this)) } }

    // Shows the first matching item (or the item type) unless the given item is already among the matches,
    // or there are no matches and an item is already given
    private fun reveal(firstItem: List<ItemModel>, fallbackList: List<ItemModel>?, item: ItemModel?, type: ItemType2) {
        // Example: with matches [A, B], item B shows nothing and item C shows A. With no matches,
        // a null item shows the first entry of fallbackList, or the item type if that list is
        // empty too; a non-null item shows nothing.
        val first = if (firstItem.isNotEmpty()) firstItem.first() else fallbackList?.firstOrNull()
        val found = item != null && firstItem.any { it.id == item.id }
        val act = if (firstItem.isEmpty()) item == null else !found
        if (!act) return
        first?.let { withView { v -> v.showObject(it) } } ?: withView { v -> v.showItemType(type) }
    }

    private fun selectGeofenceGroup(template: TemplateModel, item: ItemModel?) {
        reveal(filterGeofenceGroups(geofenceGroups, template).orEmpty(), geofenceGroups, item, ItemType2.GEOFENCES_GROUPS)
    }

    private fun selectGeofence(template: TemplateModel, item: ItemModel?) {
        reveal(filterGeofences(geofences, template).orEmpty(), geofences, item, ItemType2.GEOFENCES)
    }

    private fun selectGroup(template: TemplateModel, item: ItemModel?) {
        // Same filter as filterGroups, but a null groups list becomes empty here instead of null.
        val list = (groups ?: emptyList()).filter { template.groupsBindings?.contains(it.id) == true }
        reveal(list, groups, item, ItemType2.GROUPS)
    }

    private fun selectDefaultItem(template: TemplateModel) {
        // Only UNITS (through reveal) and GROUPS fall back to the whole list when the template
        // binds nothing. GEOFENCES and GEOFENCES_GROUPS go straight to showItemType.
        when (template.itemType) {
            ItemType2.UNITS -> selectUnit(template, null)
            ItemType2.GROUPS -> (filterGroups(groups, template).orEmpty().firstOrNull() ?: groups?.firstOrNull())
                ?.let { withView { v -> v.showObject(it) } }
                ?: withView { v -> v.showItemType(ItemType2.GROUPS) }
            ItemType2.GEOFENCES -> (filterGeofences(geofences, template).orEmpty().firstOrNull())
                ?.let { withView { v -> v.showObject(it) } }
                ?: withView { v -> v.showItemType(ItemType2.GEOFENCES) }
            ItemType2.GEOFENCES_GROUPS -> (filterGeofenceGroups(geofenceGroups, template).orEmpty().firstOrNull())
                ?.let { withView { v -> v.showObject(it) } }
                ?: withView { v -> v.showItemType(ItemType2.GEOFENCES_GROUPS) }
        }
    }

    private fun selectUnit(template: TemplateModel, item: ItemModel?) {
        reveal(collectTemplateUnits(template), units, item, ItemType2.UNITS)
    }

    /**
     * Searches the template's own items first, then the whole list. Only geofences also compare
     * resourceId. If nothing matches, selection falls back to selectDefaultItem.
     */
    private fun restoreSelection(domain: ReportExecutionPropertiesDomain, template: TemplateModel) {
        val itemId = domain.itemId
        val itemResourceId = domain.itemResourceId
        val item = when (template.itemType) {
            ItemType2.UNITS -> collectTemplateUnits(template).firstOrNull { it.id == itemId } ?: units?.firstOrNull { it.id == itemId }
            ItemType2.GROUPS -> filterGroups(groups, template).orEmpty().firstOrNull { it.id == itemId } ?: groups?.firstOrNull { it.id == itemId }
            ItemType2.GEOFENCES -> filterGeofences(geofences, template).orEmpty().firstOrNull { it.id == itemId && it.resourceId == itemResourceId } ?: geofences?.firstOrNull { it.id == itemId && it.resourceId == itemResourceId }
            ItemType2.GEOFENCES_GROUPS -> filterGeofenceGroups(geofenceGroups, template).orEmpty().firstOrNull { it.id == itemId } ?: geofenceGroups?.firstOrNull { it.id == itemId }
        }
        item?.let { withView { view -> view.showObject(it) } } ?: selectDefaultItem(template)
    }

    private fun selectTemplate(template: TemplateModel) { withView { it.showTemplateSaved(template) } }

    override fun showTemplateAndItem(currentTemplate: TemplateModel, item: ItemModel?) {
        showTemplateSettings(currentTemplate)
        when (currentTemplate.itemType) {
            ItemType2.UNITS -> selectUnit(currentTemplate, item)
            ItemType2.GROUPS -> selectGroup(currentTemplate, item)
            ItemType2.GEOFENCES -> selectGeofence(currentTemplate, item)
            ItemType2.GEOFENCES_GROUPS -> selectGeofenceGroup(currentTemplate, item)
        }
    }

    override fun showTemplateSettings(template: TemplateModel?) { currentTemplate = template }

    override fun showReportSettings(itemId: Long, itemResourceId: Long?, name: String, template: TemplateModel, startTime: Long, endTime: Long, serverTime: ServerTime, timePreset: String, pageOrientation: String) {
        // The template is mapped with toTemplate before it is passed to the use case.
        generateReport.configure(itemId, itemResourceId, name, template.toTemplate(), startTime, endTime, pageOrientation).execute { it.fold(ReportShowHandler(this), ReportFileHandler(this)) }
        // These saved properties are what restoreExecutionProperties later matches by template id
        // and resourceId.
        saveReportExecutionProperties.saveExecutionProperties(ReportExecutionPropertiesDomain(template.id, template.resourceId, itemId, itemResourceId, pageOrientation))
        val typeName = when (template.itemType) {
            ItemType2.UNITS -> "avl_unit"
            ItemType2.GROUPS -> "avl_unit_group"
            ItemType2.GEOFENCES -> "avl_geozone"
            ItemType2.GEOFENCES_GROUPS -> "avl_geozones_group"
        }
        trackEvent(AnalyticsEvent("report_type", "type", typeName))
        trackEvent(AnalyticsEvent("path_report_execute"))
        // 8.64E7 is the number of milliseconds in a day, and the span is rounded up. Example: a
        // 36-hour span sends 2. A span that rounds to exactly 1 sends 0 when startTime is less
        // than a day before server time. For example, a 3-hour span starting 3 hours ago gives
        // ceil(0.125) = 1, which is sent as 0. An empty span gives 0.
        trackEvent(AnalyticsEvent("report_interval_days", "days", (ceil((endTime - startTime) / 8.64E7).toInt().takeIf { it != 1 || serverTime.timeInMs - startTime >= 86400000L } ?: 0).toString()))
        // An empty preset means no preset event is sent.
        if (timePreset.isNotEmpty()) trackEvent(AnalyticsEvent("report_interval_preset", "datePeriod", timePreset))
    }

    /**
     * The orientation string is handed to the view through showErrorMessage.
     */
    private fun applyOrientation(orientation: String) { withView { it.showErrorMessage(orientation) } }

    override fun attachView(view: ReportSettingsView) {
        super.attachView(view)
        // The subscription is made after super.attachView, so each REPORT_TEMPLATES_UPDATE event
        // reloads the templates.
        subscribeToEvent(EventType.REPORT_TEMPLATES_UPDATE) { loadTemplates() }
    }

    internal fun restoreExecutionProperties(startTime: Long?, endTime: Long?, restore: Boolean, domain: ReportExecutionPropertiesDomain?) {
        // Nothing is restored when restore is true; not even the orientation is applied.
        if (restore) return
        domain?.let { applyOrientation(it.reportOrientation) }
        // With no times, the saved template and item are restored. If both times are given, only
        // the startTime branch runs.
        if (startTime == null && endTime == null) {
            val allTemplates = templates.orEmpty()
            // Without templates, the view shows loading and no selection is made.
            if (allTemplates.isEmpty()) { withView { it.showLoading() }; return }
            // Both the template id and its resourceId have to match. A null domain never matches,
            // so domain is non-null inside the let.
            allTemplates.firstOrNull { domain?.let { props -> it.id == props.reportTemplateId && it.resourceId == props.reportTemplateResourceId } == true }
                ?.let { selectTemplate(it); restoreSelection(domain!!, it); return }
            // Without a saved match, the first template and its default item are selected.
            selectTemplate(allTemplates.first()); selectDefaultItem(allTemplates.first())
        } else if (startTime != null) {
            // startTime is compared with unit ids here.
            val unit = units?.firstOrNull { it.id == startTime }
            // The first template bound to the unit wins, otherwise the first template of type
            // UNITS. An unknown unit leaves no candidates, so only the fallback template is shown.
            val candidates = templates.orEmpty().filter { unit != null && it.unitBindings?.any { id -> id == unit.id } == true }
            (candidates.firstOrNull() ?: templates?.firstOrNull { it.itemType == ItemType2.UNITS })?.let { withView { v -> v.showTemplateSaved(it) } }
            unit?.let { withView { v -> v.showObject(it) } }
        } else if (endTime != null) {
            // endTime is compared with group ids. The fallback is the first GROUPS template whose
            // groupsBindings is null.
            val group = groups?.firstOrNull { it.id == endTime }
            val candidates = templates.orEmpty().filter { group != null && it.groupsBindings?.any { id -> id == group.id } == true }
            (candidates.firstOrNull() ?: templates?.firstOrNull { it.itemType == ItemType2.GROUPS && it.groupsBindings == null })?.let { withView { v -> v.showTemplateSaved(it) } }
            group?.let { withView { v -> v.showObject(it) } }
        }
    }
}

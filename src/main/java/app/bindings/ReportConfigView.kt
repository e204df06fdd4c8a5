/*
 * Presenter contract for the report settings screen, attached to `ReportSettingsView` through
 * Mosby and also tracking analytics. It fetches server time, shows the chosen template and item,
 * toggles template settings, loading and title, and passes a full report configuration on.
 */
package app.bindings

import com.jalberix.bravaro.domain.entities.ServerTime
import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ReportConfigView : MvpPresenter<ReportSettingsView>, AnalyticsTracker {

    /**
     * Both bounds may be null, and times are left unformatted unless asked.
     */
    fun getServerTime(startTime: Long?, endTime: Long?, formatDateTime: Boolean = false)

    /**
     * displays selected by user :[ItemModel] and [TemplateModel]
     */
    fun showTemplateAndItem(selectedTemplate: TemplateModel, selectedItem: ItemModel?)

    /**
     * hides template settings
     */
    fun hideTemplateSettings()


    fun setTitle(title: String)

    /**
     * displays user defined settings for current [TemplateModel]
     */
    fun showTemplateSettings(templateModel: TemplateModel?)

    fun showLoading(value: Boolean)

    fun showReportSettings(
        markerId: Long,
        templateId: Long?,
        title: String,
        templateModel: TemplateModel,
        startFrom: Long,
        endTo: Long,
        timeInterval: ServerTime,
        fromTime: String,
        toTime: String
    )
}

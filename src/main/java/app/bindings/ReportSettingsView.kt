/*
 * Declares what the report settings screen can show: loading, empty, progress and error states,
 * single values, and a full settings snapshot.
 */
package app.bindings

import app.appupdate.BaseView
import com.jalberix.bravaro.domain.entities.ServerTime

interface ReportSettingsView : BaseView {
    fun showLoading()
    fun showEmpty()
    /**
     * ReportSettingsState.apply calls this with all its stored values; appliedState is true only
     * when that state is ready.
     */
    fun showTemplate(
        templateModel: TemplateModel?,
        itemModel: ItemModel?,
        intervalFrom: Long?,
        intervalTo: Long?,
        serverTime: ServerTime?,
        appliedState: Boolean,
        orientation: OrientationDialog.Companion.Orientation?
    )

    fun showTitle(title: String)

    fun showItemType(itemType: ItemType2)

    fun showServerTime(serverTime: ServerTime)

    fun showObject(itemModel: ItemModel)

    fun showTemplateSaved(templateModel: TemplateModel)

    fun showProgress()

    fun hideProgress()
    fun showError()
    fun showErrorMessage(message: String)
}

/*
 * Implements MessagePresenter for the PDF viewer. trackScreen posts a named analytics event with
 * an empty callback, and setMessage hands a file path to the navigator's share action.
 */
package app.bindings

import app.appupdate.IntentNavigator
import app.interactor.AnalyticsPostEvent
import app.appupdate.BasePresenter
import app.reports.usecase.ExecuteReportUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class ReportPresenter2(private val generateReport: ExecuteReportUseCase,
                      private val intentNavigator: IntentNavigator,
                      private val analyticsPostEvent: AnalyticsPostEvent
): BasePresenter<MessageView>(), MessagePresenter {

    override fun trackScreen(name: String) { analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute { } }

    override fun setMessage(filePath: String) { intentNavigator.shareFile(filePath) }

}

package app.bindings

import app.appupdate.IntentNavigator
import app.interactor.AnalyticsPostEvent
import app.mvp.ViewAction
import app.reports.usecase.ExecuteReportUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class ReportPresenter2(private val generateReport: ExecuteReportUseCase,
                      private val intentNavigator: IntentNavigator,
                      private val analyticsPostEvent: AnalyticsPostEvent
): ViewAction<MessageView>(), MessagePresenter {

    override fun trackScreen(name: String) { analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute { } }

    override fun setMessage(filePath: String) { intentNavigator.shareFile(filePath) }

}

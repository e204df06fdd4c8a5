package app.home

import com.jalberix.bravaro.domain.entities.AnalyticsEvent

internal class LaterRateHandler(private val presenter: RootPresenter) {
    fun onLater(count: Int) {
        val times = if (count > 1) "($count)" else ""
        presenter.getListenEventsConfig().setEvent(AnalyticsEvent("Rate", "Like", "later$times"))
            .execute(LikeResultEmptyHandler::accept)
    }
}

/*
 * Presenter for the monitoring screen. It restores and stores the selected tab through two session
 * use cases, sends menu and unit-settings navigation to the router, and posts analytics.
 * restoreSelectedTab folds the use case result into one of two handler objects, which reach the
 * view through withView: a failure selects tab 0 and a success selects the returned index. The
 * nested handlers keep a reference to the presenter so they can read its analyticsPostEvent and
 * view. The two discard objects accept results that need no reaction.
 */
package app.monitoring

import app.appupdate.ScreenRouter
import app.core.Either
import password.PasswordChangeResult
import app.interactor.AnalyticsPostEvent
import app.interactor.SetScreenNameUseCase
import app.appupdate.BasePresenter
import app.session3.SessionEndedCheckUseCase
import app.session3.SessionModeUseCase
import app.ui.unitcard.UnitCardEntryPoint
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import monitoring.AutofillMonitoringList

class MonitoringTabPresenter(
    private val getMonitoringTab: SessionEndedCheckUseCase,
    private val setMonitoringTab: SessionModeUseCase,
    private val appNavigator: ScreenRouter,
    private val analyticsTrackScreen: SetScreenNameUseCase,
    private var analyticsPostEvent: AnalyticsPostEvent
) : BasePresenter<MonitoringView>(), MonitoringPresenter {

    override fun attachView(view: MonitoringView) {
        super.attachView(view)
    }

    override fun restoreSelectedTab() {
        // The success value is cast to Int, so this use case must deliver the tab index; any error
        // falls back to the first tab.
        getMonitoringTab.execute { result ->
            result.fold(FallbackTabHandler(this)) { TabSelectedHandler(this)(it as Int) }
        }
    }

    override fun setSelectionMode(enabled: Boolean) {
        appNavigator.openMenu(enabled)
    }

    override fun flush() {
        // The screen name is fixed here rather than taken from a parameter, and
        // DiscardTabResultHandler drops the outcome.
        analyticsTrackScreen.setScreenName("path_unit_list")
            .execute(DiscardTabResultHandler)
    }

    override fun onTabSelected(index: Int) {
        // Passes the tab index to the mode use case; execute is called without a result callback.
        setMonitoringTab.setMode(index).execute()
    }

    override fun onConfigureUnitsRequested() {
        appNavigator.openAnalytics(UnitCardEntryPoint.CAME_FROM_MONITORING_MENU)
    }

    override fun trackScreen(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute(DiscardResultHandler)
    }

    private class FallbackTabHandler(
        private val presenter: MonitoringTabPresenter
    ) : (PasswordChangeResult) -> Unit {

        override fun invoke(error: PasswordChangeResult) {
            onError(error)
        }

        private fun onError(error: PasswordChangeResult) {
            presenter.withView { selectFirstTab(it) }
        }

        private fun selectFirstTab(view: MonitoringView) {
            view.selectTab(0)
        }
    }

    private class TabSelectedHandler(
        private val presenter: MonitoringTabPresenter
    ) : (Int) -> Unit {

        override fun invoke(tabIndex: Int) {
            onSuccess(tabIndex)
        }

        private fun onSuccess(tabIndex: Int) {
            presenter.withView { selectTabAndTrack(tabIndex, presenter, it) }
        }

        private fun selectTabAndTrack(
            tabIndex: Int,
            presenter: MonitoringTabPresenter,
            view: MonitoringView
        ) {
            // Example: a restored index of 2 posts the list_groups event and then selects tab 2,
            // while index 0 only selects the tab.
            if (tabIndex != 0) {
                AutofillMonitoringList.postEvent(presenter.analyticsPostEvent, "list_groups")
            }

            view.selectTab(tabIndex)
        }
    }

    private object DiscardTabResultHandler : (Either<PasswordChangeResult, Any>) -> Unit {

        override fun invoke(result: Either<PasswordChangeResult, Any>) {
            consumeTabResult(result)
        }

        private fun consumeTabResult(result: Either<PasswordChangeResult, Any>) {
        }
    }

    private object DiscardResultHandler : (Either<PasswordChangeResult, Any>) -> Unit {

        override fun invoke(result: Either<PasswordChangeResult, Any>) {
            consumeResult(result)
        }

        private fun consumeResult(result: Either<PasswordChangeResult, Any>) {
        }
    }
}

/*
 * Loads units through the video use case and passes them to the view as UnitModels, opens a unit's
 * video through the router on tap, and records screen names for analytics.
 */
package welmerix

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.SetScreenNameUseCase
import app.mapper2.toUnitModels
import app.model.UnitModel
import app.video.LoadUnitsWithVideoUseCase
import app.appupdate.ScreenRouter

class WelmeRixPresenterImpl(
    private val searchWelmeRix: LoadUnitsWithVideoUseCase,
    subscriber: EventSubscriber,
    private val appNavigator: ScreenRouter,
    private val analyticsTrackScreen: SetScreenNameUseCase
) : BasePresenter<WelmeRixView>(subscriber), WelmeRixPresenter {

    /**
     * forceReload only decides whether the spinner is shown first; both outcomes end with
     * setLoading(false), and on failure the shown list is left unchanged.
     */
    override fun loadUnits(forceReload: Boolean) {
        if (forceReload) {
            withView { it.setLoading(true) }
        }
        searchWelmeRix.execute {
            it.fold(
                {
                    withView { view -> view.setLoading(false) }
                },
                { units ->
                    withView { view ->
                        view.showUnits(units.toUnitModels())
                        view.setLoading(false)
                    }
                }
            )
        }
    }

    /**
     * Loads once a connection is present and again on every CONNECTIVITY_RESTORED event.
     */
    override fun retry() {
        onConnected {
            loadUnits(true)
        }

        subscribeToEvent(EventType.CONNECTIVITY_RESTORED) {
            loadUnits(true)
        }
    }

    override fun onUnitClicked(unit: UnitModel) {
        appNavigator.openUnitVideo(unit.id, unit.name, unit)
    }

    override fun trackScreen(screenName: String) {
        analyticsTrackScreen.setScreenName(screenName).execute {}
    }

    override fun flush() {
        // Records the fixed name "path_video", whatever trackScreen was given.
        analyticsTrackScreen.setScreenName("path_video").execute {}
    }
}

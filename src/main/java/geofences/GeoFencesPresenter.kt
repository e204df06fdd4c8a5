/*
 * Presenter for the geofence screen, turning app events and use-case results into view actions.
 * Zone visibility subscribes to three events and loads geofence access. The stored tab is mapped
 * to a pager index. Analytics and the enabled flag are passed straight to their use cases, and
 * their results are ignored.
 */
package geofences

import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.event.EventType
import app.geofence.usecase.AppSettingsLoader as CanCrudGeoFences
import usecase.SetGeoFencesTab
import usecase.GetGeoFencesTab
import app.interactor.AnalyticsPostEvent
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class GeoFencesPresenter(
        private val canCrudGeoFences: CanCrudGeoFences,
        private val getGeoFencesTab: GetGeoFencesTab,
        private val setGeoFencesTab: SetGeoFencesTab,
        private val analyticsPostEvent: AnalyticsPostEvent,
        subscriber: EventSubscriber
) : BasePresenter<GeoFencesView>(subscriber), GeoFencesContract {

    /**
     * Besides the subscriptions, each call also runs the access use case again.
     */
    override fun setZoneVisibility(showZones: Boolean) {
        // Each event re-applies the visibility, which subscribes again.
        subscribeToEvent(EventType.ZONE_VISIBILITY_UPDATE) {
            setZoneVisibility(showZones)
            withView(MvpBasePresenter.ViewAction<GeoFencesView>{ view -> view.redrawZones()})
        }

        subscribeToEvent(EventType.SESSION_RESTORED) {
            setZoneVisibility(showZones)
            withView(MvpBasePresenter.ViewAction<GeoFencesView>{ view -> view.redrawZones()})
        }

        subscribeToEvent(EventType.GEOFENCES_UPDATED) {
            setZoneVisibility(showZones)
        }

        // The first fold branch asks the view to reload geofences; the second hands the Long-keyed
        // access map to the view.
        canCrudGeoFences.execute { result ->
            result.fold({
                withView(MvpBasePresenter.ViewAction<GeoFencesView>{ view -> view.reloadGeoFences()})
            }, { access: Map<Long, Boolean> ->
                withView(MvpBasePresenter.ViewAction<GeoFencesView>{ view -> view.updateAccess(access)})
            })
        }
    }

    override fun observeTabCounts() {
        // The first fold branch shows zones; the second turns the stored tab into a pager index.
        getGeoFencesTab.execute() { result ->
            result.fold({
                withView(MvpBasePresenter.ViewAction<GeoFencesView>{ view -> view.showZones()})
            }, { tab: Int ->
                withView(MvpBasePresenter.ViewAction<GeoFencesView>{ view -> view.selectTab(if (tab == 1) 0 else 1)})
            })
        }
    }

    /**
     * Wraps the screen name in an AnalyticsEvent and posts it with an empty callback.
     */
    override fun trackScreen(name: String) {
        val event = AnalyticsEvent(name)
        analyticsPostEvent.setEvent(event)
                .execute {}
    }

    /**
     * Configures the use case with the flag before running it, ignoring the result.
     */
    override fun setGeoFencesEnabled(enabled: Boolean) {
        setGeoFencesTab.configure(enabled).execute {}
    }
}

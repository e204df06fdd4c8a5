/*
 * Drives the map screen by chaining asynchronous use cases, each folded into a failure branch and
 * a success branch, with results pushed to the screen through withView. centerOnUnit turns
 * location tracking on with a first fetch and a LOCATION_UPDATE subscription.
 * hideLoadingIndicator, which detachView also calls, turns it off again. setControlsVisible loads
 * settings and then units, chooses between a one-time clustering prompt and applying settings, and
 * reruns on settings, user and session events and on refreshMap. The geofence checks in
 * moveToLocation set hasAccessMap and needsReload, which later steer camera moves and the report
 * that setCameraPosition opens.
 */
package app.map

import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.map.model.MutableCameraPosition
import app.event.EventSubscriber
import app.event.EventType
import app.features.FeatureFlags
import app.geofence.usecase.AppSettingsLoader
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSettingsValue as CanCreateGeoFencesNotification
import app.interactor.ClearAppSettings
import app.interactor.GetSessionSettings
import app.interactor.ItemListInteractor
import app.location.usecase.FallbackLocationUseCase
import app.location.usecase.SetLocationTrackingUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Settings
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

class MapPresenter(
    private var loadSettingsUseCase: GetSessionSettings,
    private val listenLocationUseCase: SetLocationTrackingUseCase,
    private val getLocationUseCase: FallbackLocationUseCase,
    private val forceClusteringUseCase: ClearAppSettings,
    private val getAllUnitsUseCase: ItemListInteractor,
    private val intentNavigator: IntentNavigator,
    private val canCrudGeoFencesUseCase: AppSettingsLoader,
    private val canCreateGeoFencesUseCase: CanCreateGeoFencesNotification,
    private var navigator: ScreenRouter,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber
) : BasePresenter<MapScreen>(subscriber),
    MapView2 {

    companion object {
        /**
         * The limit is strict: exactly 100 units never triggers the prompt, while 101 can.
         */
        private const val MAX_UNITS_IN_CLUSTER_MODE = 100
    }

    /**
     * Set only by checkGeoFenceCreation, which sets it to false when its check fails, and handed
     * to navigator.openReport by setCameraPosition. It stays false until moveToLocation has taken
     * the geofence path.
     */
    private var needsReload = false
    /**
     * True when the geofence permission map is non-empty; showMapAt then animates to the point
     * instead of jumping to it.
     */
    private var hasAccessMap = false
    private var units: List<AppUnit> = emptyList()
    private var reloadCallback: (() -> Unit)? = null

    /** Runs [action] with the map screen as receiver, if a screen is attached. */
    private fun withView(action: MapScreen.() -> Unit) = withView(ViewAction<MapScreen> { it.action() })

    /** What [refresh] runs: the map's reload as its controls were last asked for. */
    private fun setReloadCallback(callback: () -> Unit) {
        reloadCallback = callback
    }

    private fun refresh() {
        reloadCallback?.invoke()
    }

    private fun checkGeoFenceCreation(crudGeoFences: Map<Long, Boolean>, latitude: Double, longitude: Double, zoomLevel: Int) {
        hasAccessMap = crudGeoFences.isNotEmpty()
        // Both outcomes still move the camera and only needsReload differs, so a failed check
        // never stops the point from being shown.
        canCreateGeoFencesUseCase.execute { error ->
            error.fold(
                {
                    needsReload = false
                    showMapAt(latitude, longitude, zoomLevel)
                },
                {
                    needsReload = it
                    showMapAt(latitude, longitude, zoomLevel)
                }
            )
        }
    }

    private fun showMapAt(latitude: Double, longitude: Double, zoomLevel: Int) {
        if (hasAccessMap) {
            withView { animateToPoint(latitude, longitude, zoomLevel) }
        } else {
            withView { zoomToPoint(latitude, longitude, zoomLevel) }
        }
    }


    /**
     * Settings are reloaded and applied only after forceClusteringUseCase succeeds, and
     * clusteringPromptShown is then cleared. A failure at either step is dropped without any view
     * update.
     */
    override fun showLoadingIndicator() {
        forceClusteringUseCase.execute { error ->
            error.fold(
                {},
                {
                    loadSettingsUseCase.execute { error ->
                        error.fold(
                            {},
                            { settings: Settings ->
                                withView {
                                    onSettingsChanged(settings)
                                    clusteringPromptShown = false
                                }
                            })
                    }
                })
        }
    }

    override fun hideLoadingIndicator() {
        // The result of disabling tracking is ignored. Dropping the LOCATION_UPDATE subscription
        // stops fetchLocation from being triggered, which undoes centerOnUnit.
        listenLocationUseCase.setEnabled(false).execute { error ->
        }
        unsubscribeFromEvent(EventType.LOCATION_UPDATE)
    }

    override fun detachView() {
        // Tracking is stopped right after the base detach, so it does not outlive the screen.
        super.detachView()
        hideLoadingIndicator()
    }

    override fun clearMarkers() {
        // Only posts the own_location analytics event and ignores the result; no marker is touched
        // here.
        analyticsPostEvent.setEvent(AnalyticsEvent("own_location")).execute({})
    }

    override fun moveToLocation(latitude: Double, longitude: Double, zoomLevel: Int) {
        // A failed permission lookup falls back to a plain zoom. On success with the geofence
        // feature on, the map goes to checkGeoFenceCreation, but only if a screen was attached
        // when the result arrived.
        canCrudGeoFencesUseCase.execute { error ->
            withView {
                error.fold(
                    { zoomToPoint(latitude, longitude, zoomLevel) },
                    {
                        if (FeatureFlags.hasGeoFence()) {
                            checkGeoFenceCreation(it, latitude, longitude, zoomLevel)
                        } else {
                            zoomToPoint(latitude, longitude, zoomLevel)
                        }
                    })
            }
        }
    }

    override fun centerOnUnit() {
        // Tracking is enabled before the first fetch, and the setEnabled result is not checked.
        listenLocationUseCase.setEnabled(true).execute { error ->
        }
        // 先执行一次初始定位
        getLocationUseCase.execute { error ->
            error.fold(
                {},
                {
                    withView { onLocationChanged(it) }
                })
        }
        // 监听位置更新事件，当位置变化时再次获取位置
        subscribeToEvent(EventType.LOCATION_UPDATE) {
            fetchLocation()
        }
    }

    fun fetchLocation() {
        // Location errors are dropped, so the screen simply gets no update.
        getLocationUseCase.execute { error ->
            error.fold(
                {},
                { withView { onLocationChanged(it) } }
            )
        }
    }

    override fun setCameraPosition(cameraPosition: MutableCameraPosition) {
         // needsReload is passed as last set by the geofence check; it is false if moveToLocation
         // never reached that check.
         navigator.openReport(null, null, cameraPosition, needsReload, true)

    }

    override fun refreshMap() {
        // Does nothing until setControlsVisible has stored a reload callback.
        refresh()
    }

    override fun zoomToArea(latitude: Double, longitude: Double, zoomValue: Int) {
        withView { zoomToPoint(latitude, longitude, zoomValue) }
    }

    /**
     * One-time guard for the clustering prompt, set when onMapStopped is called. While it is true,
     * a load that qualifies for the prompt updates nothing at all.
     */
    private var clusteringPromptShown = false

    override fun setControlsVisible(promptObserve: Boolean, disaplyAll: Boolean) {
        // Each of these events reruns this whole method with the same two flags, including the
        // settings and units load.
        subscribeToEvent(EventType.SETTINGS_UPDATE) {
            setControlsVisible(promptObserve, disaplyAll)
        }
        subscribeToEvent(EventType.USER_UPDATE) { setControlsVisible(promptObserve, disaplyAll) }

        // refreshMap and SESSION_RESTORED both reset the map first, then reload using the flags
        // from the latest call.
        setReloadCallback {
            withView { onMapReset() }
            setControlsVisible(promptObserve, disaplyAll)
        }

        subscribeToEvent(EventType.SESSION_RESTORED) {
            withView { onMapReset() }
            setControlsVisible(promptObserve, disaplyAll)
        }

        // Settings load before units because the prompt decision needs both; a failure in either
        // step ends the chain silently.
        loadSettingsUseCase.execute { settingsResult ->
            settingsResult.fold(
                {},
                { settings ->
                    getAllUnitsUseCase.execute { unitsResult ->
                        unitsResult.fold(
                            {},
                            { unitList ->
                                units = unitList
                                // Example: both flags false, 150 units, and clustering neither on
                                // nor auto-changed gives shouldPrompt true. The first load then
                                // calls onMapStopped and later loads do nothing. With 100 units,
                                // or with clustering on, onSettingsChanged applies the settings
                                // instead.
                                withView {
                                    // 单元过多且未开启聚类时只提示一次
                                    val shouldPrompt =
                                        !promptObserve && !disaplyAll && units.size > MAX_UNITS_IN_CLUSTER_MODE &&
                                                !settings.isClustering &&
                                                !settings.isClusteringAlreadyChangedAutomatically
                                    if (shouldPrompt) {
                                        if (!clusteringPromptShown) {
                                            clusteringPromptShown = true
                                            onMapStopped()
                                        }
                                    } else {
                                        onSettingsChanged(settings)
                                    }
                                }
                            }
                        )
                    }
                },
            )
        }
    }

}

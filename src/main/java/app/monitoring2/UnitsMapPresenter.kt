/*
 * Drives the units map screen by loading every unit with its state, converting each pair to a
 * UnitModel and passing the list to the view. It also stores and reads back the camera position
 * through the session store and records screen names. On restore, an empty unit list triggers the
 * tab check, which configures unit syncing for whether tab 0 is active and then reloads the units.
 * Once the view is shown, unit updates reload the list and zone visibility updates reset the map.
 */
package app.monitoring2

import app.api.SessionStore
import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.geofence.usecase.AppSettingsLoader
import app.interactor.SetScreenNameUseCase
import app.interactor.UnitTemplateInteractor
import app.location.usecase.FallbackLocationUseCase
import app.location.usecase.SetLocationTrackingUseCase
import app.map.model.MutableCameraPosition
import app.map.model.toCameraPosition
import app.map.model.toDomain
import app.mapper2.toUnitModelWithState
import app.model.UnitModel
import app.resources2.Logger
import app.session3.ItemSyncStateUseCase
import app.session3.SessionEndedCheckUseCase

class UnitsMapPresenter constructor(
    subscriber: EventSubscriber,
    private var navigator: ScreenRouter,
    private var getAllUnits: UnitTemplateInteractor,
    private val listenLocation: SetLocationTrackingUseCase,
    private val getLocation: FallbackLocationUseCase,
    private val intentNavigator: IntentNavigator,
    private var updateMonitoringUnits: ItemSyncStateUseCase,
    private val getMonitoringTab: SessionEndedCheckUseCase,
    private val canCrudGeoFences: AppSettingsLoader,
    private val analyticsTrackScreen: SetScreenNameUseCase,
    private val sessionRepository: SessionStore
) : BasePresenter<UnitsView>(subscriber), UnitsPresenter {

    private fun observeMonitoringTab() {
        // Any tab other than 0 configures syncing with visible set to false.
        getMonitoringTab.execute {
            // A failure counts the same as tab 0
            it.fold({ updateMonitoringUnits(true) }, { tab -> updateMonitoringUnits(tab == 0) })
        }
    }

    private fun updateMonitoringUnits(onMap: Boolean) {
        // Units are reloaded only after this configure step succeeds. Its failure branch does
        // nothing.
        updateMonitoringUnits.configure(
            visible = onMap
        ).execute {
            it.fold({}, {
                getAllUnits.execute { result ->
                    result.fold(
                        {
                            Logger.log("Load units Failure")
                        },
                        { units ->
                            withView {
                                // Each (unit, state) pair becomes one UnitModel that carries that
                                // state.
                                val unitsModel = units.map { (unit, state) ->
                                    unit.toUnitModelWithState(state)
                                }
                                it.updateUnits(unitsModel)
                            }
                        }
                    )
                }
            })
        }
    }

    override fun selectUnit(id: Long, unitName: String, location: UnitModel?) {
        // Forwards the arguments by the router's parameter names: id as unitModel and location as
        // subUser.
        navigator.openUnitDetails(
            unitModel = id,
            unitName = unitName,
            subUser = location
        )
    }

    override fun setCameraPosition(cameraPosition: MutableCameraPosition?) {
        // A null position is passed on as null. Any other position is converted to its domain form
        // first.
        sessionRepository.setCameraPosition(cameraPosition?.toDomain())
    }

    /**
     * Delivers the list through showUnits, while the restore and sync paths use updateUnits.
     */
    fun loadUnits() {
        getAllUnits.execute { result ->
            result.fold(
                {
                    Logger.log("Load units Failure")
                },
                { units ->
                    withView {
                        val unitsModel = units.map { (unit, state) ->
                            unit.toUnitModelWithState(state)
                        }
                        it.showUnits(unitsModel)
                    }
                }
            )
        }
    }

    override fun onViewShown() {
        // Any unit change triggers a full reload rather than a patch of the current list.
        subscribeToEvent(EventType.UNIT_UPDATE) {
            loadUnits()
        }
        subscribeToEvent(EventType.ZONE_VISIBILITY_UPDATE) {
            withView {
                it.resetMap()
            }
        }
    }

    override fun flush() {
        // Records the fixed screen name "path_map", and the execute callback ignores the result.
        analyticsTrackScreen
            .setScreenName("path_map")
            .execute {}
    }

    override fun trackScreen(screenName: String) {
        analyticsTrackScreen.setScreenName(screenName).execute {}
    }

    /**
     * Returns what setCameraPosition stored, converted back to the map model, or null if the store
     * returns none.
     */
    override fun getCameraPosition(): MutableCameraPosition? =
        sessionRepository.getCameraPosition()?.toCameraPosition()

    override fun restoreState() {
        getAllUnits.execute { result ->
            result.fold(
                {
                    Logger.log("Load units Failure")
                },
                { units ->
                    if (units.isEmpty()) {
                        // With no units loaded, syncing is configured first through the tab check,
                        // and the units are reloaded only after that succeeds.
                        observeMonitoringTab()
                    } else {
                        // Units already exist, so the view is updated without changing the sync
                        // setting.
                        withView {
                            val unitsModel = units.map { (unit, state) ->
                                unit.toUnitModelWithState(state)
                            }
                            it.updateUnits(unitsModel)
                        }
                    }
                }
            )
        }
    }
}

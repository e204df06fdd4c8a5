/*
 * Backs the unit info sections screen by forwarding view actions to use cases, each started with
 * execute and a callback. Successful results go back to the view and failures are only logged.
 * Reloads are tied to the INFO_SECTIONS_UPDATE and UNIT_UPDATE events, and showLoading drops the
 * UNIT_UPDATE subscription, which destroy also relies on. Three overrides only post analytics
 * events.
 */
package app.unitinfo

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.CheckLegacyPromo
import app.interactor.LoadUnitWithState
import app.interactor.ResetSessionUseCase
import app.interactor.SetInfoSectionOpen
import app.interactor.UnitInfoInteractor
import app.mapper2.toUnitModelWithState
import app.resources2.log
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class UnitInfoPresenter(
    private val subscriber: EventSubscriber,
    private var getUnit: LoadUnitWithState,
    private var prepareUnitInfo: UnitInfoInteractor,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var setInfoSections: SetInfoSectionOpen,
    private var isNeedToShowInfoTooltip: CheckLegacyPromo,
    private var setDoNotShowInfoTooltip: ResetSessionUseCase
) : BasePresenter<InfoSectionsView>(subscriber), SectionsPresenter
{

    // runInitial clears this on its first call, so the gated action runs once per presenter
    // instance.
    private var firstRun = true

    // Runs [action] on the first call only
    private fun runInitial(action: () -> Unit) {
        if (firstRun) {
            firstRun = false
            action()
        }
    }

    private fun withView(action: InfoSectionsView.() -> Unit) = super.withView { it.action() }

    override fun onSectionSettingsClicked() {
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_info_visibility", "source", "from_unit")).execute() {}
    }

    // A true result shows the empty state; false leaves the view unchanged.
    override fun refresh() {
        isNeedToShowInfoTooltip.execute {
            it.fold(
                { log("Something wrong") },
                { show -> withView { if (show) showEmpty() } }
            )
        }
    }

    override fun loadSections(unitId: Long, localData: Boolean) {
        // On the first call this nests a loadSections with localData true, which sees firstRun
        // already false and runs fully, so the requested load follows a local one.
        runInitial {
            loadSections(unitId, true)
        }

        // Each update event reloads the sections of the same unit from local data.
        subscribeToEvent(EventType.INFO_SECTIONS_UPDATE) {
            loadSections(unitId, true)
        }

        prepareUnitInfo.withUnitId(unitId, localData)
            .execute {
                it.fold(
                    { log("prepare unit Failure") },
                    {
                        withView {
                            showInfoSections(it.unit.toUnitModelWithState(it.unitState), it.infoSections)
                            // The title is shown only when unitHardware is non-null and non-empty.
                            it.unitHardware?.apply {
                                if (isNotEmpty()) {
                                    showTitle(this)
                                }
                            }
                        }
                    }
                )
            }
    }

    // Only the UNIT_UPDATE subscription from openSection calls this; the result pair holds the
    // unit and its state.
    private fun loadUnit(unitId: Long) {
        getUnit.withUnitId(unitId)
            .execute {
                it.fold(
                    { log("Get unit Failure") },
                    { unit ->
                        withView {
                            showVehicle(unit.first.toUnitModelWithState(unit.second))
                        }
                    }
                )
            }
    }

    override fun showMessage(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent("path_unit_check_info", "section", name)).execute() {}
    }

    // Stops the UNIT_UPDATE reloads started by openSection.
    override fun showLoading() {
        unsubscribeFromEvent(EventType.UNIT_UPDATE)
    }

    override fun hideLoading() {
        analyticsPostEvent.setEvent(AnalyticsEvent("promo_info")).execute() {}
    }

    override fun openSection(unitId: Long) {
        subscribeToEvent(EventType.UNIT_UPDATE) {
            loadUnit(unitId)
        }
    }

    override fun destroy() {
        // Base teardown runs first, then the UNIT_UPDATE subscription is dropped.
        super.destroy()
        showLoading()
    }

    override fun setSectionExpanded(type: String, expand: Boolean) {
        setInfoSections.withSectionType(type, expand)
            .execute {}
    }

    override fun showContent() {
        setDoNotShowInfoTooltip.execute {}
    }
}

/*
 * Loads a unit's event history filtered by speeding settings and builds a day-by-day calendar for
 * the view. loadUnitEvents first fetches report settings and stores the speeding mode, limit and
 * minimum duration. It then calls fillCalendar and updateUnit, so later history requests in
 * updateUnit or setSpeedLimit reuse those three filter fields. Results reach the view through
 * withView, and failures are shown as the empty state.
 */
package calendar

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.interactor.AnalyticsPostEvent
import app.interactor.GetEvents
import app.interactor.GetReportByIdUseCase
import app.interactor.GetSessionDataUseCase
import app.interactor.HistoryInteractor
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.ServerTime as ServerClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UnitHistoryPresenter(
    private val loadHistoryEvents: HistoryInteractor,
    private val loadTrack: GetEvents,
    private val serverTimeWithZone: GetSessionDataUseCase,
    private val getReportsSettings: GetReportByIdUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber
) : BasePresenter<UnitEventsView>(subscriber),
    UnitEventsPresenter {

    private var timestamp = 0L
    /**
     * The speeding filters stay null until loadUnitEvents receives report settings, and they are
     * passed unchanged to every history request.
     */
    private var speedingMode: Int? = null
    private var speedLimit: Int? = null
    private var speedingMinDuration: Int? = null
    /**
     * Set by selectEvent. retryAction reloads only while this equals 0, so while it is null the
     * retry does nothing.
     */
    private var pendingCount: Int? = null

    override fun updateUnit(unitId: Long, event: Boolean) {
        timestamp = unitId
        retryAction = {
            if (pendingCount == 0) {
                updateUnit(unitId)
            }
        }

        // Always loads from offset 0. The event flag chooses descending order, and a successful
        // result goes to showFilteredEvents.
        loadHistoryEvents
            .withParams(
                resourceId = unitId,
                from = 0,
                speedingMode = speedingMode,
                speedLimit = speedLimit,
                speedingMinDuration = speedingMinDuration,
                canOrderByDesc = event
            ).execute { result ->
                result.fold(
                    { withView { it.showEmptyState() } },
                    { withView { view: UnitEventsView -> view.showFilteredEvents(it) } }
                )
            }
    }

    override fun setSpeedLimit(unitId: Long, from: Int) {
        timestamp = unitId
        // Loads from the given offset with the stored filters but without the ordering flag, and
        // passes a successful result to showEvents.
        loadHistoryEvents
            .withParams(
                resourceId = unitId,
                from = from,
                speedingMode = this.speedingMode,
                speedLimit = this.speedLimit,
                speedingMinDuration = this.speedingMinDuration,
            ).execute { result ->
                result.fold({
                        withView { it.showEmptyState() }
                    },{
                        withView { view: UnitEventsView -> view.showEvents(it) }
                    })
            }
    }

    fun fillCalendar() {
        serverTimeWithZone.execute { result ->
            result.fold({
                withView { it.showEmptyState() }
            }, { time ->
                GlobalScope.launch(Dispatchers.Main) {
                    // One entry per day going back 360 days; the server time is in seconds
                    val units = (0 downTo -360)
                        .map {
                            // The offset is a day count: for it = -1, -1 * 86400000L / 1000 =
                            // -86400 seconds, one day before the server time, and the time zone is
                            // kept.
                            CalendarDate(
                                it,
                                ServerClock(time.time + it * 86400000L / 1000, time.timeZone)
                            )
                        }
                    withView { view: UnitEventsView -> view.showUnitGroups(units) }
                }

            })
        }
    }

    override fun selectEvent(position: Int) {
        pendingCount = position
    }

    override fun loadUnitEvents(resourceId: Long) {
        getReportsSettings
            .setReportId(resourceId)
            .execute { result ->
                result.fold({
                    // A failure to get settings does not stop loading; the calendar and history
                    // load with the filter values already held.
                    fillCalendar()
                    updateUnit(resourceId, true)
                }, {
                    // The filters are assigned inside this block before updateUnit runs, so the
                    // new request already uses them.
                    withView { _ ->
                        speedingMode = it.speedingMode
                        speedLimit = it.speedLimit
                        speedingMinDuration = it.speedingMinDuration
                        fillCalendar()
                        updateUnit(resourceId, true)
                    }
                })
            }
    }

    override fun trackScreen(name: String) {
        // Each call posts one AnalyticsEvent carrying the given screen name.
        analyticsPostEvent.postEvent(AnalyticsEvent(name))
    }
}

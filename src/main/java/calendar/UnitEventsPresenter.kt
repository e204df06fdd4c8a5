/*
 * Presenter contract for the unit events screen, covering loading and refreshing a unit's events,
 * setting speed limits, selecting events, and analytics tracking.
 */
package calendar

import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitEventsPresenter : MvpPresenter<UnitEventsView>, AnalyticsTracker {
    fun updateUnit(id: Long, forceRefresh: Boolean = false)
    fun setSpeedLimit(id: Long, position: Int)
    fun selectEvent(previousPosition: Int)
    fun loadUnitEvents(id: Long)
}

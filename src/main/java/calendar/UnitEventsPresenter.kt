package calendar

import app.appupdate.AnalyticsTracker
import app.mvp.MvpPresenter

interface UnitEventsPresenter : MvpPresenter<UnitEventsView>, AnalyticsTracker {
    fun updateUnit(id: Long, forceRefresh: Boolean = false)
    fun setSpeedLimit(id: Long, position: Int)
    fun selectEvent(previousPosition: Int)
    fun loadUnitEvents(id: Long)
}

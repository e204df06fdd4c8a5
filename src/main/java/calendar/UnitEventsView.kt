/*
 * Screen contract the presenter drives to show events, an empty state, calendar filter items or
 * filtered events.
 */
package calendar

import app.appupdate.BaseView
import com.jalberix.bravaro.domain.entities.UnitEvent

interface UnitEventsView : BaseView {
    fun showEvents(events: List<UnitEvent>)
    fun showEmptyState()
    fun showUnitGroups(filterItems: List<CalendarDate>)
    fun showFilteredEvents(filtersToDisplay: List<UnitEvent>)
}

/*
 * Fills the view-state holder role for the unit events view while keeping no state. Restoring
 * returns this same instance.
 */
package calendar

import android.os.Bundle
import app.viewstate.ViewStateHolder

class CalendarStateSaver : ViewStateHolder<UnitEventsView> {
  override fun saveState(out: Bundle) {}

  override fun apply(item: UnitEventsView?, selected: Boolean) {}

  override fun restoreState(bundle: Bundle?): ViewStateHolder<UnitEventsView> {
    return this
  }
}

/*
 * Pairs an offset with a server time and gives the pair value equality. Two instances are equal
 * only when both fields match, and the hash combines the same two fields.
 */
package calendar

import com.jalberix.bravaro.domain.entities.ServerTime as ServerClock

class CalendarDate(val offset: Int, val date: ServerClock) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CalendarDate) return false

    if (offset != other.offset) return false
    if (date != other.date) return false

    return true
  }

  override fun hashCode(): Int {
    var result = offset
    result = 31 * result + date.hashCode()
    return result
  }

  override fun toString(): String {
    return "Calendar(offset=$offset, date=$date)"
  }
}

/*
 * Callback through which the calendar adapter reports a tapped date.
 */
package calendar

interface OnDateSelectedListener {
    fun onDateSelected(date: CalendarDate)
}

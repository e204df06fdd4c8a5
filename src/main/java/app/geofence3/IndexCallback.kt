/*
 * Callback contract for reporting which position was selected, as an integer index.
 */
package app.geofence3

interface IndexCallback {
    fun onIndexSelected(index: Int)
}

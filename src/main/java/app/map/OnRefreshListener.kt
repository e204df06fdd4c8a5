/*
 * Registered through setRefreshListener; onRefresh takes no arguments and returns nothing.
 */
package app.map

interface OnRefreshListener {
    fun onRefresh()
}

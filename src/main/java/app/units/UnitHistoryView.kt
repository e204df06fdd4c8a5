/*
 * Callbacks for a unit history screen; only onUnitSelected must be implemented.
 */
package app.units

interface UnitHistoryView {
    fun showEmptyState2() {}
    fun showLoading() {}
    fun onUnitSelected(unitId: Long, unitName: String)
}

/*
 * Requests the units screen makes of its presenter: loading a geofence's units, reports, commands,
 * location and edit actions, logging, and the commands-lock check that hides report templates.
 */
package app.units2

import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitsPresenter : MvpPresenter<UnitsView> {
    /**
     * units is null when the fragment has not yet shown or restored a list.
     */
    fun loadUnits(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>?)

    fun makeReport(unitIds: List<Long>)

    fun openCommandDialog(id: Long, name: String, unitModel: UnitModel?)

    fun navigateTo(latitude: Double?, longitude: Double?)

    fun copyToClipboard(coordinates: String)

    fun shareLocation(unitIds: LongArray)

    fun editUnit(item: UnitModel)

    fun applyGeoFence(visible: Boolean, geoFence: GeoFenceWithVisibleState)

    fun logAction(action: String)

    fun isCommandsLocked(): Boolean
}

/*
 * Implements the view-state holder for UnitMapView as a no-op: apply and saveState do nothing, and
 * restoreState returns this same instance.
 */
package app.units

import android.os.Bundle
import app.viewstate.ViewStateHolder as RestorableViewState

class NoOpUnitCallbacks : RestorableViewState<UnitMapView> {
    override fun apply(view: UnitMapView?, savedInstanceState: Boolean) = Unit

    override fun restoreState(outState: Bundle?): RestorableViewState<UnitMapView> = this

    override fun saveState(outState: Bundle) = Unit
}

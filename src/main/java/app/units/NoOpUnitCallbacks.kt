package app.units

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NoOpUnitCallbacks : RestorableViewState<UnitMapView> {
    override fun apply(view: UnitMapView, savedInstanceState: Boolean) = Unit

    override fun restoreInstanceState(outState: Bundle?): RestorableViewState<UnitMapView> = this

    override fun saveInstanceState(outState: Bundle) = Unit
}

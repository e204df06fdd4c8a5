package app.units

import android.os.Bundle
import uk.a_2

class NoOpUnitCallbacks : a_2<UnitMapView> {
    override fun a(view: UnitMapView, savedInstanceState: Boolean) = Unit

    override fun b(outState: Bundle?): a_2<UnitMapView> = this

    override fun c(outState: Bundle) = Unit
}

package app.monitoring2

import android.os.Bundle
import app.viewstate.ViewStateHolder

class MapViewStateHolder : ViewStateHolder<UnitsView> {

    override fun restore(bundle: Bundle?): ViewStateHolder<UnitsView> {
        return this
    }

    override fun apply(target: UnitsView, isFromSavedState: Boolean) {}

    override fun save(out: Bundle) {}
}

/*
 * Satisfies the view-state contract for UnitsView while keeping nothing: restore returns itself,
 * apply and save do nothing.
 */
package app.monitoring2

import android.os.Bundle
import app.viewstate.ViewStateHolder

class MapViewStateHolder : ViewStateHolder<UnitsView> {

    override fun restoreState(bundle: Bundle?): ViewStateHolder<UnitsView> {
        return this
    }

    override fun apply(target: UnitsView?, isFromSavedState: Boolean) {}

    override fun saveState(out: Bundle) {}
}

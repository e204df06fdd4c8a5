/*
 * Holds no saved state: saving writes nothing, restoring returns null for a null bundle and itself
 * otherwise, and apply leaves the view unchanged.
 */
package app.geofence3

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class BundleSerializer: RestorableViewState<GeoFenceView> {
	override fun saveInstanceState(out: Bundle) {

	}

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<GeoFenceView>? {
		if (bundle == null) return null

		return this
	}

    override fun apply(view: GeoFenceView?, retained: Boolean) {
    }

    companion object
}

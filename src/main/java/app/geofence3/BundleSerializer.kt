package app.geofence3

import android.os.Bundle
import uk.a_2

class BundleSerializer: a_2<GeoFenceView> {
	override fun c(out: Bundle) {

	}

    override fun b(bundle: Bundle?): a_2<GeoFenceView>? {
		if (bundle == null) return null

		return this
	}

    override fun a(view: GeoFenceView?, retained: Boolean) {
    }

    companion object
}

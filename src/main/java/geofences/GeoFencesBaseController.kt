package geofences

import android.os.Bundle
import app.geofences.GeoFencesGroupModel
import app.model.GeoFenceWithVisibleState
import app.appupdate.BaseFragment
import qk.c_2
import qk.d_2
import uk.b_2

abstract class GeoFencesBaseController<V : d_2, P : c_2<V>, VS : b_2<V>> :
    BaseFragment<V, P, VS> {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    abstract fun onGeoFenceSelected(geoFence: GeoFenceWithVisibleState)

    fun requireItem(item: GeoFencesGroupModel) {
    }
}

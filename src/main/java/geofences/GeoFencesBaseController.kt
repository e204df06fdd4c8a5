/*
 * Abstract base for the two pages the geofence pager creates, built on the app's BaseFragment with
 * MVP view, presenter and view-state types. Every subclass must say how it reacts when a geofence
 * with its visibility state is selected.
 */
package geofences

import android.os.Bundle
import app.geofences.GeoFencesGroupModel
import app.model.GeoFenceWithVisibleState
import app.appupdate.BaseFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import app.viewstate.ViewStateHolder

abstract class GeoFencesBaseController<V : MvpView, P : MvpPresenter<V>, VS : ViewStateHolder<V>> :
    BaseFragment<V, P, VS> {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    abstract fun onGeoFenceSelected(geoFence: GeoFenceWithVisibleState)

    fun requireItem(item: GeoFencesGroupModel) {
    }
}

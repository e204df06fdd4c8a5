package app.geofences

import android.os.Bundle
import app.model.GeoFenceWithVisibleState
import app.viewstate.ViewStateHolder

class GeofenceListState : ViewStateHolder<GeofenceListView> {

    var position = -1
    var group: GeoFenceGroup? = null
    var geofence: GeoFenceWithVisibleState? = null

    private var state = 0

    override fun restoreState(bundle: Bundle?): ViewStateHolder<GeofenceListView>? {
        if (bundle == null) {
            return null
        }

        this.position = bundle.getInt(KEY_POSITION)
        this.geofence = bundle.getParcelable<GeoFenceWithVisibleState?>(KEY_ITEM)
        this.group = bundle.getParcelable<GeoFenceGroup?>(KEY_GROUP_ITEM)

        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, state)
        out.putInt(KEY_POSITION, position)
        out.putParcelable(KEY_ITEM, geofence)
        out.putParcelable(KEY_GROUP_ITEM, group)
    }

    override fun apply(appliedView: GeofenceListView?, isAfterRecreation: Boolean) {
        when (state) {
            2 -> appliedView?.scrollToPosition(position)
        }
    }

    companion object {
        private val KEY_STATE = GeofenceListState::class.java.name + "KeyState"
        private val KEY_POSITION = GeofenceListState::class.java.name + "KeyPosition"
        private val KEY_ITEM = GeofenceListState::class.java.name + "KeyItem"
        private val KEY_GROUP_ITEM = GeofenceListState::class.java.name + "KeyGroupItem"
    }
}

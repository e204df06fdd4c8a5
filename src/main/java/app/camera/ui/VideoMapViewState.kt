/*
 * Saves and restores a list of units, an int state and a visibility flag for the video map view
 * through an Android Bundle; apply leaves the view untouched.
 */
package app.camera.ui

import android.os.Bundle
import app.model.UnitModel
import app.viewstate.ViewStateHolder

class VideoMapViewState : ViewStateHolder<VideoMapViewContract> {

    private var savedState = 0
    private var savedUnits: ArrayList<UnitModel> = ArrayList()
    private var savedVisible = false

    override fun apply(view: VideoMapViewContract?, isProgressVisible: Boolean) {
    }

    override fun saveState(out: Bundle) {
        out.apply {
            putParcelableArrayList(unitsBundleKey, savedUnits)
            putInt(stateBundleKey, 2)
            putBoolean("KEY_STATE_S", savedVisible)
        }
    }

    /**
     * Returns null for a null bundle; otherwise reloads each field, falling back to an empty list,
     * 0 and false, and returns this same holder.
     */
    override fun restoreState(bundle: Bundle?): ViewStateHolder<VideoMapViewContract>? {
        return bundle?.run {
            getParcelableArrayList<UnitModel>(unitsBundleKey).also {
                savedUnits = it ?: arrayListOf()
            }
            savedState = getInt(stateBundleKey, 0)
            savedVisible = getBoolean("KEY_STATE_S", false)
            this@VideoMapViewState
        }
    }

    companion object {
        private val unitsBundleKey = VideoMapViewState::class.java.name + "KeyUnits"
        private val stateBundleKey = VideoMapViewState::class.java.name + "KeyState"
    }
}

package app.videofiles

import android.os.Bundle
import app.viewstate.ViewStateHolder
import app.model.UnitModel

class VideoFilesState : ViewStateHolder<VideoFilesView2> {

    companion object Companion {
        private val KEY_STATE = VideoFilesState::class.java.name + "KeyState"
        private val KEY_UNITS = VideoFilesState::class.java.name + "KeyUnits"
    }

    private var selectAll = false
    private var selectedCount = 0
    private var units = ArrayList<UnitModel>()
    override fun apply(view: VideoFilesView2?, state: Boolean) { }
    override fun restoreState(bundle: Bundle?): ViewStateHolder<VideoFilesView2>? {
        if (bundle == null) {
            return null
        }
        units = bundle.getParcelableArrayList(KEY_UNITS) as ArrayList<UnitModel>? ?: arrayListOf()
        selectedCount = bundle.getInt(KEY_STATE)
        selectAll = bundle.getBoolean("KEY_STATE_S")
        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_UNITS, units)
        out.putInt(KEY_STATE, 2)
        out.putBoolean("KEY_STATE_S", selectAll)
    }
}

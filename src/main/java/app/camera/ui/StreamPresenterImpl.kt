package app.camera.ui

import android.os.Bundle
import app.viewstate.ViewStateHolder

/**
 * The full-screen stream's view state. The screen keeps the stream link, camera and map choice in its
 * own arguments and saved state, and the unit's position comes again from the presenter, so nothing more
 * is kept here: a saved state is restored as this holder and nothing is re-applied.
 */
class StreamPresenterImpl : ViewStateHolder<VideoMapView> {

    override fun saveState(out: Bundle) {
    }

    override fun restoreState(bundle: Bundle?): ViewStateHolder<VideoMapView>? {
        return if (bundle == null) null else this
    }

    override fun apply(view: VideoMapView?, retained: Boolean) {
    }
}

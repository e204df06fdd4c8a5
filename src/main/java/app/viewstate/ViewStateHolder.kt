package app.viewstate

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * What a screen keeps of its view across view re-creation and process death: written to the
 * controller's saved view state, read back from it and applied to the new view.
 */
interface ViewStateHolder<V : MvpView> {

    fun saveState(out: Bundle)

    /** Reads the state back from [bundle]; null if the bundle holds none. */
    fun restoreState(bundle: Bundle?): ViewStateHolder<V>?

    /** Puts the state on [view] (the screen); [retained] is true when the same holder outlived only the view. */
    fun apply(view: V?, retained: Boolean)
}

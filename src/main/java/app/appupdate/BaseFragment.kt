package app.appupdate

import android.os.Bundle
import android.view.View
import app.viewstate.ViewStateHolder
import com.bluelinelabs.conductor.Controller
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A presenter screen that keeps a view state: the state is written with the controller's saved view
 * state and, when the view is made again, read back and applied to it; a screen that has no state to
 * restore gets a new one from [createViewState] and hears [onNewViewStateInstance].
 */
abstract class BaseFragment<V : MvpView, P : MvpPresenter<V>, VS : ViewStateHolder<V>> : BasePresenterController<V, P> {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    var viewState: VS? = null
        private set

    // Whether the view state has been put on the current view
    private var viewStateApplied = false

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun onSaveViewState(controller: Controller, outState: Bundle) {
                viewState?.let { state -> outState.putBundle(KEY_VIEW_STATE, Bundle().also { state.saveState(it) }) }
            }

            @Suppress("UNCHECKED_CAST")
            override fun onRestoreViewState(controller: Controller, savedViewState: Bundle) {
                val restored = createViewState().restoreState(savedViewState.getBundle(KEY_VIEW_STATE)) ?: return
                viewState = restored as VS
                restored.apply(this@BaseFragment as V, false)
                viewStateApplied = true
            }

            @Suppress("UNCHECKED_CAST")
            override fun postAttach(controller: Controller, view: View) {
                if (viewStateApplied) return
                viewStateApplied = true
                val state = viewState
                if (state != null) {
                    state.apply(this@BaseFragment as V, true)
                } else {
                    viewState = createViewState()
                    onNewViewStateInstance()
                }
            }

            override fun preDestroyView(controller: Controller, view: View) {
                viewStateApplied = false
            }
        })
    }

    abstract fun createViewState(): VS

    /** Called when the screen starts with a new view state, there being none to restore. */
    open fun onNewViewStateInstance() {
    }

    private companion object {
        const val KEY_VIEW_STATE = "app.appupdate.BaseFragment.viewState"
    }
}

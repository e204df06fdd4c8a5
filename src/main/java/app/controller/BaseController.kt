package app.controller

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import app.appupdate.ControllerEventListener
import com.bluelinelabs.conductor.Controller

/**
 * The Conductor controller every screen of the app stands on: it hands the created view to
 * [onViewCreated], reads strings and hides the keyboard for the screens, and names the listener
 * through which a screen hears the [app.appupdate.ControllerEvent]s posted to it.
 */
abstract class BaseController : Controller {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                onPostCreateView(view)
            }
        })
    }

    /** The listener that hears the controller events meant for this screen; none unless the screen names one. */
    open fun getControllerEventListener(): ControllerEventListener? = null

    /** Runs once the view from onCreateView has been made; what the base layer binds to it is bound first. */
    protected open fun onPostCreateView(view: View) {
        onViewCreated(view)
    }

    /** Called each time this controller's view has been created. */
    protected open fun onViewCreated(view: View) {
    }

    fun getString(@StringRes resId: Int): String = resources!!.getString(resId)

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String = resources!!.getString(resId, *formatArgs)

    /** Hides the soft keyboard from the window this controller's view (or the focused view) is in. */
    fun hideKeyboard() {
        val activity = activity ?: return
        val token = (activity.currentFocus ?: view)?.windowToken ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }
}

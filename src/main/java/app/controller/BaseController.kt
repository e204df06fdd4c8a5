package app.controller

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import app.appupdate.ControllerEventListener
import app.di.AppComponent
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity

/**
 * The Conductor controller every screen of the app stands on: it hands the created view to
 * [onViewCreated], reads strings and hides the keyboard for the screens, and names the listener
 * through which a screen hears the [app.appupdate.ControllerEvent]s posted to it. The activity-level graph
 * and the messages come from the host [MainActivity].
 */
abstract class BaseController : Controller {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                onPostCreateView(view)
            }

            override fun postAttach(controller: Controller, view: View) {
                onResume()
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

    /** Called each time this controller's view is attached: the screen shows, first or again. */
    protected open fun onResume() {
    }

    /** The activity-level graph of the host activity: the screens take their presenters from it. */
    val appComponent: AppComponent
        get() = (activity as MainActivity).appComponent

    /** Runs [action] while this screen is attached to its activity: a tap handled after the screen has gone does nothing. */
    fun runAction(action: () -> Unit) {
        if (isAttached && activity != null) action()
    }

    /** A short message, such as "copied" (its JVM name keeps it apart from the views' own showMessage(String?)). */
    @JvmName("showShortMessage")
    fun showMessage(text: String) {
        (activity as? MainActivity)?.showSuccessToast(text)
    }

    open fun showSuccessMessage(text: String) {
        (activity as? MainActivity)?.showSuccessMessage(text) {}
    }

    open fun showSuccess(text: String) = showSuccessMessage(text)

    open fun showErrorMessage(text: String) {
        (activity as? MainActivity)?.showError(text)
    }

    open fun showError(text: String) = showErrorMessage(text)

    fun getString(@StringRes resId: Int): String = resources!!.getString(resId)

    /** Hides the soft keyboard from the window this controller's view (or the focused view) is in. */
    open fun hideKeyboard() {
        val activity = activity ?: return
        val token = (activity.currentFocus ?: view)?.windowToken ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }
}

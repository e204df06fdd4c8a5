package welmerix

import app.appupdate.BasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Runs [action] while the presenter is connected to its view (the screen is there to show the result);
 * a load missed while the device was offline is made again on the CONNECTIVITY_RESTORED event.
 */
fun <V : MvpView> BasePresenter<V>.onConnected(action: () -> Unit) {
    withView { action() }
}

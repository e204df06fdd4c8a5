package app.appupdate

import android.os.Handler
import android.os.Looper
import app.event.EventSubscriber
import app.event.EventType
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The presenter every screen's presenter stands on: a Mosby presenter that runs actions on its view
 * while one is attached, and keeps the app events it listens to (one subscription per event type),
 * which it drops when it is destroyed.
 */
abstract class BasePresenter<V : MvpView>(
    private val subscriber: EventSubscriber? = null
) : MvpBasePresenter<V>() {

    private val subscriptions = HashMap<EventType, String>()

    /** The screen's last load: set by the presenter, run again when the connection is restored. */
    var retryAction: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null && subscriber != null) subscribeToEvent(EventType.CONNECTIVITY_RESTORED) { retryAction?.invoke() }
        }

    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * Runs [action] on the view if one is attached, on the main thread: the app's event listeners and the use cases'
     * callbacks call it from worker threads, where a view may not be touched. Without a view the action is dropped.
     */
    fun withView(action: ViewAction<V>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ifViewAttached(action)
        } else {
            mainThread.post { ifViewAttached(action) }
        }
    }

    /** Listens to [event] with [listener], in place of whatever this presenter listened to it with before. */
    fun subscribeToEvent(event: EventType, listener: () -> Unit) {
        val events = checkNotNull(subscriber) { "This presenter was made without an event subscriber" }
        subscriptions.remove(event)?.let { events.unsubscribe(it) }
        subscriptions[event] = events.subscribe(event, listener)
    }

    /** Runs [listener] at once, then listens to [event] with it (a screen's load that follows the app's updates). */
    fun subscribe(event: EventType, listener: () -> Unit) {
        listener()
        subscribeToEvent(event, listener)
    }

    fun unsubscribeFromEvent(event: EventType) {
        subscriptions.remove(event)?.let { subscriber?.unsubscribe(it) }
    }

    override fun destroy() {
        super.destroy()
        subscriptions.values.forEach { subscriber?.unsubscribe(it) }
        subscriptions.clear()
    }
}

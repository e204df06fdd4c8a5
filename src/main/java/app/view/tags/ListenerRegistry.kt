/*
 * Holds the recycle listeners for one view. Duplicates are allowed.
 */
package app.view.tags

internal class ListenerRegistry {

    private val listeners: ArrayList<ViewRecycleListener> = ArrayList()

    fun addListener(listener: ViewRecycleListener) {
        listeners.add(listener)
    }

    fun notifyRecycled() {
        // Calls the newest listeners first and lets a listener remove itself without skipping
        // others.
        for (i in listeners.indices.reversed()) {
            listeners[i].onRecycled()
        }
    }

    fun removeListener(listener: ViewRecycleListener) {
        listeners.remove(listener)
    }
}

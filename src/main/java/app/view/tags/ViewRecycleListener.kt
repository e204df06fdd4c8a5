package app.view.tags

/** Told when the view it was added to (View.addRecycleListener) is recycled: ListenerRegistry.notifyRecycled. */
interface ViewRecycleListener {
    /**
     * No view is passed in, so a listener keeps its own reference.
     */
    fun onRecycled()
}

package events

/** A screen that takes [ViewEvent]s from its parent or its tabs. */
interface ViewEventListener {
    fun onViewEvent(viewEvent: ViewEvent)
}

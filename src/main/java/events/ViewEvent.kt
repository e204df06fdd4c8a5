package events

/**
 * What the notifications screen and its tabs (history, templates) tell each other about the list
 * and its selection for deletion.
 */
interface ViewEvent

/** Nothing to do (or: the tab is shown again and reloads). */
object ViewEventNone : ViewEvent

/** The parent turned selection mode on. */
object ViewEventSelectionEnabled : ViewEvent

/** The parent turned selection mode off. */
object ViewEventSelectionDisabled : ViewEvent

/** Select every item of the list. */
object ViewEventSelectAll : ViewEvent

/** Clear the selection. */
object ViewEventDeselectAll : ViewEvent

/** Delete the selected items (deletion confirmed). */
object ViewEventDeselect : ViewEvent

/** The list has items (selection can start). */
object ViewEventHasItems : ViewEvent

/** The list was loaded and has no items. */
object ViewEventLoaded : ViewEvent

/** The list became empty while selecting: selection mode ends. */
object ViewEventEmpty : ViewEvent

/** At least one item is selected. */
object ViewEventSelectedItems : ViewEvent

/** No item is selected. */
object ViewEventNoSelectedItems : ViewEvent

/** How many items are selected. */
data class ViewEventSelectedCount(val count: Int) : ViewEvent

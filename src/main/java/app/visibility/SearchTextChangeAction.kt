/*
 * Adapts a text-field callback so that every new search string is sent as an EnterSearchText
 * event.
 */
package app.visibility

internal class SearchTextChangeAction(
    private val onEvent:  (ContentVisibilityEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        onEvent(
            ContentVisibilityEvent.EnterSearchText(value)
        )
    }
}

/*
 * A no-argument callback that reads the nullable areAllUnitsSelected flag when invoked. It sends
 * Back when the flag is false or null and Refresh when it is true.
 */
package app.visibility

internal class ToggleSelectionAction(
    private val uiState: ContentVisibilityUiState,
    private val onEvent:  (ContentVisibilityEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(
            if (uiState.areAllUnitsSelected == false || uiState.areAllUnitsSelected == null) {
                ContentVisibilityEvent.Back
            } else {
                ContentVisibilityEvent.Refresh
            }
        )
    }
}

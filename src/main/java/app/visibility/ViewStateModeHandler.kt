/*
 * Function object that replaces the view model's whole state with a fresh one for the list kind,
 * taking the mode from an integer.
 */
package app.visibility

import com.jalberix.bravaro.data.model.MonitoringMode

internal class ViewStateModeHandler(
    private val viewModel: ContentVisibilityViewModel,
    private val isUnits: Boolean
) : (Int) -> Any {

    override fun invoke(mode: Int): Any {
        viewModel._state.value = ContentVisibilityUiState(
            isUnits = isUnits,
            monitoringMode = MonitoringMode.fromInt(mode)
        )
        return Any()
    }
}

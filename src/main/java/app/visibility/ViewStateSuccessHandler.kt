/*
 * Function object that ignores its argument and replaces the view model's whole state with a fresh
 * one for the list kind in ALL mode.
 */
package app.visibility

import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.data.model.MonitoringMode

internal class ViewStateSuccessHandler(
    private val viewModel: ContentVisibilityViewModel,
    private val isUnits: Boolean
) : (Failure) -> Any {

    override fun invoke(it: Failure): Any {
        viewModel._state.value = ContentVisibilityUiState(
            isUnits = isUnits,
            monitoringMode = MonitoringMode.ALL
        )
        return Any()
    }
}

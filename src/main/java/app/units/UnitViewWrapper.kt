/*
 * Wraps one unit as a composable lambda that draws a UnitCard inside AppTheme, built from the
 * given view model and a UnitCardUiState made from that unit.
 */
package app.units

import androidx.compose.runtime.Composable
import app.model.UnitModel
import app.theme.AppTheme
import app.unitcard.component.UnitCard
import app.unitcard2.UnitCardUiState
import app.unitcard2.UnitCardViewModel

internal class UnitViewWrapper(
    private val viewModel: UnitCardViewModel,
    private val unit: UnitModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        AppTheme {
            UnitCard(
                viewModel,
                UnitCardUiState(unit)
            )
        }
    }
}

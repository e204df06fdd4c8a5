/*
 * Shows a titled vertical list of single-choice radio rows and reports the chosen index to the
 * caller. The selection is kept in local remembered state that holds the option string, seeded
 * once from selectedIndex. Each row compares its own option with that string to decide whether it
 * shows as selected. A tap updates the state first and then calls onOptionSelected with the row's
 * index.
 */
package app.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import spacers.AppSpacerHorizontal

@Composable
fun AppRadioButtonGroup(
    title:String,
    options: List<String>,
    selectedIndex:Int,
    modifier: Modifier = Modifier,
    onOptionSelected: (Int) -> Unit) {

    // selectedIndex must lie within options, or the indexing throws. Because remember has no key,
    // later changes to selectedIndex or options do not reset the selection. Matching is by string,
    // so duplicate labels light up together: with options [A, B, A] and A chosen, rows 0 and 2
    // both show as selected.
    val (selected, setSelected) = remember { mutableStateOf(options[selectedIndex]) }
    Column(
        modifier = modifier
            .background(AppThemeAccessor.colors.background)

    ) {
        Text(
            text = title,
            style = AppTypography.body,
            color = AppThemeAccessor.colors.onSurface,
            modifier = Modifier
                .padding(start = Dimens.paddingMedium,
                    top = Dimens.iconSmall,
                    end = Dimens.paddingMedium)
        )
        // selectableGroup marks the rows as one single-choice group for accessibility services.
        Column(modifier = Modifier.selectableGroup()) {
            // The whole row is the click target through selectable, so tapping the label or the
            // spacing selects the option too.
            options.forEachIndexed {index, option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .selectable(
                            selected = (option == selected),
                            onClick = {
                                setSelected(option);
                                onOptionSelected.invoke(index)
                            }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppSpacerHorizontal(
                        width = Dimens.gapMedium,
                    )
                    // A null onClick leaves the radio itself non-interactive; taps are handled
                    // only by the row's selectable modifier.
                    RadioButton(
                        selected = (option == selected),
                        onClick = null
                    )
                    AppSpacerHorizontal(
                        width = Dimens.dividerHeight,
                    )
                    Text(
                        text = option,
                        style = AppTypography.body,
                        color = AppThemeAccessor.colors.onSurface)
                }
            }
        }
    }
}

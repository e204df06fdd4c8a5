/*
 * Builds a single-line search field on the primary container color, with a search icon, a "Search"
 * placeholder and a clear button. It is put together from BasicTextField and Material's
 * TextFieldDecorationBox. One interaction source and one colors object are shared by the indicator
 * line, the cursor and the decoration, so all of them follow the same focus state. The caller owns
 * the value: typing and the clear button both report through onValueChange, and the field shows
 * only what the caller passes back.
 */
package app.ui.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppSearchOnPrimaryBar(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit
) {
    // Every indicator color is transparent, so the underline that indicatorLine draws stays hidden
    // whether the field is focused, unfocused or disabled.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = AppThemeAccessor.colors.primaryContainer,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    val textStyle = TextStyle(
        color = AppThemeAccessor.colors.onPrimaryContainer,
        fontSize = Dimens.textSizeXLarge
    )
    val shape = RoundedCornerShape(Dimens.cornerRadiusSmall)
    // remember keeps the same source across recompositions; a new one each time would drop the
    // focus state that the field, indicator and decoration read together.
    val interactionSource = remember { MutableInteractionSource() }

    // clip comes before background so the fill is cut to the rounded corners. The elevation
    // matches a top app bar.
    Surface(
        modifier = modifier
            .clip(shape)
            .background(AppThemeAccessor.colors.primaryContainer)
            .fillMaxWidth(),
        elevation = AppBarDefaults.TopAppBarElevation
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = with(TextFieldDefaults) {
                // indicatorLine is an extension declared inside TextFieldDefaults, which is why it
                // is called within with(TextFieldDefaults).
                modifier.indicatorLine(
                    enabled = true,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors
                )
            }
                .fillMaxWidth()
                .background(AppThemeAccessor.colors.primaryContainer)
                .height(44.dp),
            textStyle = textStyle,
            singleLine = true,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.cursorColor(isError = false).value),
            decorationBox = { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    placeholder = { Text(text = "Search") },
                    leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                    trailingIcon = {
                        // Clear button is only shown while there is text to clear
                        if (value.isNotEmpty()) {
                            // Clearing sends an empty string to the caller, and the button
                            // disappears once that empty value comes back.
                            IconButton(onClick = { onValueChange("") }) {
                                Icon(imageVector = Icons.Default.Close, contentDescription = null)
                            }
                        }
                    },
                    colors = colors,
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
                )
            }
        )
    }
}

/*
 * Draws a title above two equal-width text fields set side by side on the theme's surface colour,
 * and accepts only integer text in each. The caller owns both values: an edit reaches the callback
 * only if it passes the integer check, and a rejected edit leaves the field showing the caller's
 * last value. isFirstCorrect and isSecondCorrect only switch each field's error styling, so any
 * further checks stay with the caller.
 */
package app.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import spacers.AppSpacerHorizontal

/**
 * The opt-in is required because TextFieldDefaults.textFieldWithoutLabelPadding is marked as
 * experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppRangeTextField(
	title:String,
	firstLabel:String,
	firstValue:String,
	onFirstValueChange:(String) -> Unit,
	secondLabel:String,
	secondValue:String,
	onSecondValueChange:(String) -> Unit,
	modifier:Modifier = Modifier,
	isFirstCorrect:Boolean = true,
	isSecondCorrect:Boolean = true
)
{
	val colors = AppThemeAccessor.colors

	// Both fields share the Done action, so the keyboard offers no Next step between them.
	val imeAction = ImeAction.Done

	val defaultPadding = Dimens.paddingMedium

	Box(
		modifier = modifier
			.background(colors.surface),
		contentAlignment = Alignment.Center
	)
	{
		Column(
			modifier = Modifier.Companion.padding(
				horizontal = Dimens.iconSmall,
				vertical = defaultPadding
			),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		)
		{
			Text(
				title,
				color = colors.onSurface,
				style = AppTypography.title
			)

			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			)
			{
				// Only the start padding is set; the other sides keep the defaults
				val rowEdgePadding = TextFieldDefaults.textFieldWithoutLabelPadding(
					start = 0.dp
				)

				AppTextField(
					firstValue,
					{
						// Forward only empty text or text that converts to a value
						if (it.isEmpty() || it.toIntOrNull() != null)
						{
							onFirstValueChange(it)
						}
					},
					modifier = Modifier.weight(1f),
					label = firstLabel,
					contentPadding = rowEdgePadding,
					isError = !isFirstCorrect,
					imeAction = imeAction,
				)

				AppSpacerHorizontal(width = Dimens.gapMedium
				)

				AppTextField(
					secondValue,
					{
						// Forward only empty text or text that converts to a value
						if (it.isEmpty() || it.toIntOrNull() != null)
						{
							onSecondValueChange(it)
						}
					},
					modifier = Modifier.weight(1f),
					label = secondLabel,
					contentPadding = rowEdgePadding,
					isError = !isSecondCorrect,
					imeAction = imeAction,
				)
			}
		}
	}
}

/*
 * Supplies the colors for a Material checkbox from eleven constructor colors, chosen by the
 * enabled flag and the toggle state. When the checkbox is enabled, box and border colors animate
 * with a tween whose length depends on whether the state is Off. When it is disabled, the chosen
 * color comes back at once with no animation. The checkmark color animates in every case and
 * treats Indeterminate like On.
 */
package app.visibility

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp

/**
 * Represents the colors used by a [Checkbox] widget.
 */
class MyDefaultCheckboxColors internal constructor(
    private val checkmarkOn: Color,
    private val checkmarkOff: Color,
    private val checkedBoxColor: Color,
    private val checkedOffBoxColor: Color,
    private val uncheckedOnBoxColor: Color,
    private val uncheckedOffBoxColor: Color,
    private val uncheckedIndeterminateBoxColor: Color,
    private val checkedBorderColor: Color,
    private val checkedOffBorderColor: Color,
    private val uncheckedBorderColor: Color,
    private val uncheckedIndeterminateBorderColor: Color,
) : CheckboxColors {
    /**
     * Tween lengths are in milliseconds: moving to On or Indeterminate takes 50, and moving to Off
     * takes 100.
     */
    private val onAnimationDuration = 50
    private val offAnimationDuration = 100
    private val borderAnimationDuration = 100

    private val boxSize = 24.dp
    private val borderWidth = 2.dp
    private val checkmarkSize = 20.dp
    private val checkmarkStrokeWidth = 2.dp
    private val boxCornerRadius = 2.dp

    /**
     * Represents the color used for the checkbox's checkmark, depending on [state].
     *
     * @param state [ToggleableState] of the checkbox
     */
    @Composable
    override fun checkmarkColor(state: ToggleableState): State<Color> {
        // animateColorAsState runs the tween from the current color whenever the target changes,
        // so switching to Off fades the checkmark to checkmarkOff over 100 ms.
        return animateColorAsState(
            targetValue = when (state) {
                ToggleableState.Off -> checkmarkOff
                else -> checkmarkOn
            },
            animationSpec = tween(
                durationMillis = when (state) {
                    ToggleableState.Off -> offAnimationDuration
                    else -> onAnimationDuration
                },
            ),
        )
    }

    /**
     * Represents the color used for the checkbox's box, depending on [enabled] and [state].
     *
     * @param enabled whether the component is enabled or not
     * @param state [ToggleableState] of the checkbox
     */
    @Composable
    override fun boxColor(enabled: Boolean, state: ToggleableState): State<Color> {
        // An enabled box uses one color for both On and Indeterminate, while a disabled box gives
        // each of the three states its own color.
        val targetValue = when {
            enabled -> {
                when (state) {
                    ToggleableState.On, ToggleableState.Indeterminate -> checkedBoxColor
                    ToggleableState.Off -> checkedOffBoxColor
                }
            }

            else -> {
                when (state) {
                    ToggleableState.On -> uncheckedOnBoxColor
                    ToggleableState.Indeterminate -> uncheckedIndeterminateBoxColor
                    ToggleableState.Off -> uncheckedOffBoxColor
                }
            }
        }
        // Only the enabled branch animates; rememberUpdatedState returns a State that just holds
        // the latest target, so a disabled box jumps straight to its color.
        return if (enabled) {
            animateColorAsState(
                targetValue = targetValue,
                animationSpec = tween(
                    durationMillis = when (state) {
                        ToggleableState.Off -> offAnimationDuration
                        else -> onAnimationDuration
                    },
                ),
            )
        } else {
            rememberUpdatedState(targetValue)
        }
    }

    /**
     * Represents the color used for the border, depending on [enabled] and [state].
     *
     * @param enabled whether the component is enabled or not
     * @param state [ToggleableState] of the checkbox
     */
    @Composable
    override fun borderColor(enabled: Boolean, state: ToggleableState): State<Color> {
        // The border follows the box logic, except that a disabled border uses
        // uncheckedBorderColor for both On and Off and only Indeterminate differs.
        val targetValue = when {
            enabled -> {
                when (state) {
                    ToggleableState.On, ToggleableState.Indeterminate -> checkedBorderColor
                    ToggleableState.Off -> checkedOffBorderColor
                }
            }

            else -> {
                when (state) {
                    ToggleableState.On, ToggleableState.Off -> uncheckedBorderColor
                    ToggleableState.Indeterminate -> uncheckedIndeterminateBorderColor
                }
            }
        }
        // Timing matches the box: an enabled border moving to On animates to checkedBorderColor
        // over 50 ms, and moving to Off animates to checkedOffBorderColor over 100 ms.
        return if (enabled) {
            animateColorAsState(
                targetValue = targetValue,
                animationSpec = tween(
                    durationMillis = when (state) {
                        ToggleableState.Off -> offAnimationDuration
                        else -> onAnimationDuration
                    },
                ),
            )
        } else {
            rememberUpdatedState(targetValue)
        }
    }
}

/*
 * Click callback that sets the supplied Compose state flag to true and never resets it.
 */
package app.settings

import androidx.compose.runtime.MutableState

internal class SetFlagTrueThird(
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() =
        setFlag()

    private fun setFlag() {
        flag.value = true
    }
}

/*
 * Adapts a no-argument callback to the Boolean switch listener type. The checked value is ignored,
 * and onChange runs on every toggle.
 */
package app.visibility

internal class SwitchChangeCallback( private val onChange: () -> Unit  ) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean){
        onCheckedChanged(p1)
    }
    private fun onCheckedChanged(
        isChecked: Boolean,
    ) {
        onChange()
    }
}

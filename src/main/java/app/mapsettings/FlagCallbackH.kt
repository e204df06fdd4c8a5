/*
 * Forwards each Boolean toggle to setGeofences, passing the captured other flag as second
 * argument.
 */
package app.mapsettings

import kotlin.jvm.internal.Lambda

internal class FlagCallbackH(
    private val viewModel: MapSettingsViewModel,
    private val other: Boolean,
) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        viewModel.setGeofences(state, other)
    }
}

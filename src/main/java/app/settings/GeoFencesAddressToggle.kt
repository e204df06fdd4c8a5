/*
 * Toggle callback that wraps the new switch value in a geofence-as-address event and passes it to
 * the handler.
 */
package app.settings

internal class GeoFencesAddressToggle(
    private val onEvent: (SettingsEvent) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) =
        onToggle(value)

    private fun onToggle(value: Boolean) =
        onEvent(SettingsEvent.UseGeoFencesAsAddresses(enabled = value))
}

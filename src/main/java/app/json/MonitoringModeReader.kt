/*
 * Adapts parseMonitoringMode to a reader function, so an unreadable element yields
 * MonitoringMode.NOT_SET instead of throwing.
 */
package app.json

import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.MonitoringMode

internal object MonitoringModeReader : (JsonElement) -> MonitoringMode {
    override fun invoke(element: JsonElement) = parseMonitoringMode(element)
}

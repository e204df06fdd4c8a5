/*
 * Plain value holder for a notification's trigger mode, chosen parameter and numeric range limits.
 */
package app.notification.paraminmessage

data class ParamInMessageControlParameters(
    val triggerInRange: Boolean,
    val selectedParameter: String,
    val lowLimit: Double,
    val highLimit: Double
)

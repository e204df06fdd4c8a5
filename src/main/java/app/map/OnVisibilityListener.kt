/*
 * A single callback whose onTrackingChanged receives a Boolean named snackbarVisible.
 */
package app.map

interface OnVisibilityListener {
    fun onTrackingChanged(snackbarVisible: Boolean)
}

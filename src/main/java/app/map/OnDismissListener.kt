/*
 * A callback registered through MapViewCallbacks.setDismissListener; onDismiss takes no arguments.
 */
package app.map

interface OnDismissListener {
    fun onDismiss()
}

/*
 * A callback registered through MapViewCallbacks.setActionListener; onAction carries no data.
 */
package app.map

interface OnActionListener {
    fun onAction()
}

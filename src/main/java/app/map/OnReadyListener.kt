/*
 * Set with setReadyListener and read back with getReadyListener; onReady takes no arguments.
 */
package app.map

interface OnReadyListener {
    fun onReady()
}

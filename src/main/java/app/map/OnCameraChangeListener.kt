package app.map

/**
 * Registered via setCameraChangeListener. Zoom and bearing are Floats here.
 */
interface OnCameraChangeListener {
    /**
     * Called when the camera position changes.
     *
     * @param latitude The new center latitude of the camera.
     * @param longitude The new center longitude of the camera.
     * @param zoomLevel The new zoom level of the camera.
     * @param bearing The new bearing (rotation) of the camera.
     */
    fun onCameraChanged(latitude: Double, longitude: Double, zoomLevel: Float, bearing: Float)
}

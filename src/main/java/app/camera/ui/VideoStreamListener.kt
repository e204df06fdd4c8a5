/*
 * Presenter contract for unit updates and per-camera map visibility changes.
 */
package app.camera.ui

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface VideoStreamListener : MvpPresenter<VideoMapView> {
    fun onUnitUpdated(unitId: Long)
    
    fun onCameraVisibilityChanged(isVisibleOnMap: Boolean, unitId: Long, cameraNumber: Int)
}

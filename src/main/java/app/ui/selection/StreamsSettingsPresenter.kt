/*
 * Presenter contract for the streams settings screen. It opens the video player or the map, loads
 * and saves stream settings per file, requests unit locations for a time span, and posts analytics
 * events.
 */
package app.ui.selection

import app.model.UnitModel
import app.model.VideoFilesModel
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface StreamsSettingsPresenter : MvpPresenter<StreamsSettingsView> {
    fun openVideoFiles(videoFilesModel: VideoFilesModel, unitModel: UnitModel, open: Boolean, videoRequestLimit: Int, isDeleteFileFeatureVisible: Boolean)
    fun openUnitOnMap(unitId: Long)
    fun loadStreamsSettings(unitId: Long, fileName: String, hasEvents: Boolean = false)
    fun loadUnitLocations(unitId: Long, start: Long, end: Long)
    fun trackEvent(event: String)
    fun saveStreamsSettings(unitId: Long, fileName: String, streamsSettings: UnitStreamsSettings)
}

/*
 * Presenter contract for the video files screen: setUnit must run before deleteFiles.
 */
package app.videofiles

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import app.model.UnitModel
import app.model.VideoFilesItem

interface VideoFilesPresenter : MvpPresenter<VideoFilesView2> {

    fun deleteFiles(videoItems: List<VideoFilesItem>)

    fun setUnit(unitModel: UnitModel, videoItems: List<VideoFilesItem>?)
}

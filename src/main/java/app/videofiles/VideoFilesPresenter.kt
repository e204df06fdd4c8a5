package app.videofiles

import app.core.MvpPresenter
import app.model.UnitModel
import app.model.VideoFilesItem

interface VideoFilesPresenter : MvpPresenter<VideoFilesView2> {

    fun deleteFiles(videoItems: List<VideoFilesItem>)

    fun setUnit(unitModel: UnitModel, videoItems: List<VideoFilesItem>?)
}

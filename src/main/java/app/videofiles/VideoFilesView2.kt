/*
 * View contract the presenter uses to toggle progress and show the file list.
 */
package app.videofiles

import app.appupdate.BaseView
import app.model.VideoFilesItem

interface VideoFilesView2 : BaseView {

    fun setProgressVisible(visible: Boolean)

    fun showFiles(fileModels: List<VideoFilesItem>?)
}

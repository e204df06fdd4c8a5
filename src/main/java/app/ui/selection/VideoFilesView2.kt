/*
 * Declares the display calls for a file list, a list of calendar dates, or an empty result.
 */
package app.ui.selection

import app.appupdate.BaseView
import app.model.VideoFilesItem
import calendar.CalendarDate

interface VideoFilesView2 : BaseView {

    fun showFiles(files: List<VideoFilesItem>)
    fun showChannels(channels: List<CalendarDate>)
    fun showEmpty()

}

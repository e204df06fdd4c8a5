package app.ui.selection

import app.model.UnitModel
import app.model.VideoFilesItem
import calendar.CalendarDate
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/** The recorded-files tab's presenter: a calendar of days, the unit's files of the chosen day, opening one. */
interface VideoArchiveContract : MvpPresenter<VideoFilesView2> {

    /** Shows the days up to the server's today and loads today's files. */
    fun loadDays(unit: UnitModel)

    /** Loads the files [unit] recorded on the day of [date]. */
    fun selectRange(unit: UnitModel, date: CalendarDate)

    /** Opens the videos of one recorded event (its files of each camera). */
    fun showVideos(unit: UnitModel, item: VideoFilesItem)
}

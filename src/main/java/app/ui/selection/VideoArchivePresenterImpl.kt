package app.ui.selection

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.interactor.GetSessionDataUseCase
import app.mapper2.toVideoFileModels
import app.model.UnitModel
import app.model.VideoFilesItem
import app.video.GetVideoRecordsUseCase
import calendar.CalendarDate
import com.jalberix.bravaro.domain.entities.ServerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class VideoArchivePresenterImpl(
    subscriber: EventSubscriber,
    private val navigator: ScreenRouter,
    private val serverTime: GetSessionDataUseCase,
    private val getVideoRecords: GetVideoRecordsUseCase
) : BasePresenter<VideoFilesView2>(subscriber), VideoArchiveContract {

    override fun loadDays(unit: UnitModel) {
        serverTime.execute { result ->
            result.fold({
                // Without the server time there is no "today" to count back from, so the list
                // shows empty.
                withView { it.showEmpty() }
            }, { time ->
                // One entry per day going back as far as the unit history's calendar; the server time is in seconds
                val dates = (0 downTo -CALENDAR_DAYS).map { day ->
                    CalendarDate(day, ServerTime(time.time + day * SECONDS_IN_DAY, time.timeZone))
                }
                // The calendar is shown before today's files are requested.
                withView { it.showChannels(dates) }
                // Day 0 (the server's today) comes first because the range runs downward.
                selectRange(unit, dates.first())
            })
        }
    }

    override fun selectRange(unit: UnitModel, date: CalendarDate) {
        // The day is cut in the date's own zone, not the device's.
        val dayStart = Calendar.getInstance(date.date.timeZone).apply {
            timeInMillis = date.date.timeInMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Unix seconds, the unit the records call takes.
        val from = dayStart.timeInMillis / 1000L
        // Inclusive last second. For example, from 1700006400 gives to 1700092799.
        val to = from + SECONDS_IN_DAY - 1
        getVideoRecords.setArguments(unit.id, from, to).execute { result ->
            result.fold({
                // A failed load shows the empty state rather than the previous day's files.
                withView { it.showEmpty() }
            }, { records ->
                // The files of one event (one per camera) make one item
                val items = records.toVideoFileModels()
                    .groupBy { it.eventTime }
                    .map { (eventTime, files) ->
                        VideoFilesItem(eventTime, files.first().method, files.first().eventName, date.date.timeZone, files)
                    }
                    .sortedByDescending { it.eventTime }
                // Newest event first.
                withView { it.showFiles(items) }
            })
        }
    }

    override fun showVideos(unit: UnitModel, item: VideoFilesItem) {
        // The title shows the event time in the item's zone when it has one, otherwise in the
        // device's default zone.
        val title = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault()).apply {
            item.timeZone?.let { timeZone = it }
        }.format(Date(item.eventTime * 1000L))
        // eventTime is in seconds, hence the ×1000 for Date.
        navigator.openVideoList(unit, title, item.videoModels)
    }

    private companion object {
        /**
         * 0 downTo -360 gives 361 calendar entries, today included.
         */
        const val CALENDAR_DAYS = 360
        const val SECONDS_IN_DAY = 86400L
    }
}

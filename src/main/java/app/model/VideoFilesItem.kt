package app.model

import java.util.TimeZone

/**
 * One row of a unit's video files list: an event ([eventTime] in seconds, its tag [type] and [name]) with the
 * files recorded for it ([videoModels], one per camera channel), shown in the unit's [timeZone]. The user
 * selects rows to play or delete their files.
 */
class VideoFilesItem(
    val eventTime: Long,
    val type: String,
    val name: String?,
    val timeZone: TimeZone?,
    val videoModels: List<VideoFilesModel>
) {
    var isSelected: Boolean = false
}

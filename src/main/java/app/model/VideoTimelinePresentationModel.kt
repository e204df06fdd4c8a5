/*
 * Carries a unit's video timeline between Android components in a Parcel. writeToParcel writes the
 * three times, then the segment count, then each segment inline, and the creator reads them back
 * in exactly that order, so the two must always change together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/** The stretches of a unit's video timeline between [startTime] and [endTime], as of [updateTime]. */
data class VideoTimelinePresentationModel(
    val updateTime: Long,
    val startTime: Long,
    val endTime: Long,
    val timelineSegments: List<TimelinePresentation>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(updateTime)
        out.writeLong(startTime)
        out.writeLong(endTime)
        // The count goes first so that createFromParcel knows how many segments to read. An empty
        // list writes 0 and reads back as an empty list.
        out.writeInt(timelineSegments.size)
        timelineSegments.forEach { it.writeToParcel(out, flags) }
    }

    class VideoTimelineCreator : Parcelable.Creator<VideoTimelinePresentationModel> {
        /**
         * Named arguments are evaluated in the order they are written, which matches the write
         * order: update, start, end, count, then the segments.
         */
        override fun createFromParcel(parcel: Parcel) = VideoTimelinePresentationModel(
            updateTime = parcel.readLong(),
            startTime = parcel.readLong(),
            endTime = parcel.readLong(),
            timelineSegments = List(parcel.readInt()) { TimelinePresentation.CREATOR.createFromParcel(parcel) }
        )

        override fun newArray(size: Int): Array<VideoTimelinePresentationModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoTimelinePresentationModel> = VideoTimelineCreator()
    }
}

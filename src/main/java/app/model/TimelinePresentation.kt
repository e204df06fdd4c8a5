/*
 * Carries a start and end time through a Parcel as two longs, written by writeToParcel and
 * restored by TimelinePresentationCreator.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TimelinePresentation(
    val start_time: Long,
    val end_time: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelinePresentation> = TimelinePresentationCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(start_time)
            writeLong(end_time)
        }
    }

    /**
     * Zero signals that no file descriptors are written.
     */
    override fun describeContents() = 0

    class TimelinePresentationCreator : Parcelable.Creator<TimelinePresentation> {
        /**
         * start_time is read before end_time to match the write order; reversing these reads would
         * silently exchange the two values.
         */
        override fun createFromParcel(parcel: Parcel) = TimelinePresentation(
            start_time = parcel.readLong(),
            end_time = parcel.readLong()
        )

        override fun newArray(size: Int) = kotlin.arrayOfNulls<TimelinePresentation>(size)
    }
}

package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A video file a unit recorded: where to fetch it ([url]), when the event it shows happened ([eventTime]),
 * how it was recorded ([method], the tag's type), the camera [channel], its [duration] and the event's name.
 */
data class VideoFilesModel(
    val url: String,
    val eventTime: Long,
    val method: String,
    val channel: Int,
    val duration: Long,
    val eventName: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeLong(eventTime)
        out.writeString(method)
        out.writeInt(channel)
        out.writeLong(duration)
        out.writeString(eventName)
    }

    class VideoFilesCreator : Parcelable.Creator<VideoFilesModel> {
        override fun createFromParcel(parcel: Parcel) = VideoFilesModel(
            url = parcel.readString()!!,
            eventTime = parcel.readLong(),
            method = parcel.readString()!!,
            channel = parcel.readInt(),
            duration = parcel.readLong(),
            eventName = parcel.readString()
        )

        override fun newArray(size: Int): Array<VideoFilesModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFilesModel> = VideoFilesCreator()
    }
}

/*
 * Holds one camera of the video settings, with its id, name, flag bits and availability, and can
 * travel inside a Parcel. equals and hashCode compare all four fields. A blank name is shown as a
 * numbered default label.
 */
package app.videosettings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.gpstrackingstore.trackhawkgps.R

class VideoCameraPresentation(
    val cameraId: Int,
    var cameraName: String,
    var flags: Int,
    var isAvailable: Boolean,
) : Parcelable {

    /**
     * For example, camera 3 whose name is only spaces shows as the "cam" string followed by " 3".
     */
    fun getDisplayName(context: Context): String {
        return if (cameraName.isBlank())
            "${context.getString(R.string.cam)} $cameraId"
        else
            cameraName
    }

    override fun describeContents(): Int = 0

    /**
     * The three mutable fields take part in equality and hashing, so change a camera only while it
     * is not held in a hash set or used as a map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoCameraPresentation) return false

        if (cameraId != other.cameraId) return false
        if (cameraName != other.cameraName) return false
        if (flags != other.flags) return false
        if (isAvailable != other.isAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cameraId
        result = 31 * result + cameraName.hashCode()
        result = 31 * result + flags
        result = 31 * result + isAvailable.hashCode()
        return result
    }

    override fun toString(): String = "VideoCameraPresentation(cameraId=$cameraId, cameraName=$cameraName, flags=$flags, isAvailable=$isAvailable)"

    /**
     * The write order here must match the read order in createFromParcel. this.flags picks the
     * field over the parameter of the same name, and the Boolean is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(cameraId)
        dest.writeString(cameraName)
        dest.writeInt(this.flags)
        dest.writeInt(if (isAvailable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<VideoCameraPresentation> {
        override fun createFromParcel(source: Parcel): VideoCameraPresentation {
            // The name was written non-null, so the !! throws only for a parcel that writeToParcel
            // did not produce.
            return VideoCameraPresentation(
                cameraId = source.readInt(),
                cameraName = source.readString()!!,
                flags = source.readInt(),
                isAvailable = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoCameraPresentation?> = arrayOfNulls(size)
    }
}

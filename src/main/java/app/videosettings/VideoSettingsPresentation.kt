/*
 * Holds a mutable list of camera entries that can be switched on and off by id and sent through a
 * Parcel. Activation and deactivation keep isAvailable and the lowest bit of flags in step.
 * Activating an unknown id appends a new entry and re-sorts the list by camera id. The parcel
 * holds the camera count followed by each camera's own record, which CameraCreator reads back in
 * that order.
 */
package app.videosettings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class VideoSettingsPresentation(var cameras: MutableList<VideoCameraPresentation>) : Parcelable {

    fun deactivate(id: Int) {
        cameras.firstOrNull { it.cameraId == id }?.let { camera ->
            camera.isAvailable = false
            val flags = camera.flags
            // Clears only the lowest bit: flags 5 becomes 4, while 4 stays 4.
            camera.flags = if ((flags and 1) != 0) flags xor 1 else flags
        }
    }

    fun activate(id: Int) {
        val camera = cameras.firstOrNull { it.cameraId == id }
        if (camera != null) {
            camera.isAvailable = true
            camera.flags = 1 or camera.flags
        } else {
            // A new camera starts with an empty name, flags 1 and marked available.
            cameras.add(VideoCameraPresentation(id, "", 1, true))
            // camerasSorted is the same list object, so sorting it reorders cameras in place.
            val camerasSorted = cameras

            if (camerasSorted.size > 1) {
                camerasSorted.sortWith(CameraOrderComparator())
            }
        }
    }

    fun countEnabled(): Int {
        // Counts isAvailable only, without looking at flags.
        return cameras.count { camera -> camera.isAvailable }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(cameras.size)
        for (camera in cameras) {
            camera.writeToParcel(out, flags)
        }
    }

    class CameraOrderComparator : Comparator<VideoCameraPresentation> {
        override fun compare(o1: VideoCameraPresentation, o2: VideoCameraPresentation): Int {
            return o1.cameraId.compareTo(o2.cameraId)
        }
    }

    class CameraCreator : Parcelable.Creator<VideoSettingsPresentation> {
        override fun createFromParcel(source: Parcel): VideoSettingsPresentation {
            // Must mirror writeToParcel: the count comes first, then that many camera records.
            val n = source.readInt()
            val cameras = ArrayList<VideoCameraPresentation>(n)
            for (i in 0..<n) {
                cameras.add(VideoCameraPresentation.CREATOR.createFromParcel(source))
            }
            return VideoSettingsPresentation(cameras)
        }

        override fun newArray(size: Int): Array<VideoSettingsPresentation?> {
            return arrayOfNulls<VideoSettingsPresentation>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSettingsPresentation> = CameraCreator()

        /**
         * Produces one id, flags and display name triple per camera, in list order.
         */
        fun VideoSettingsPresentation.toLabels(context: Context): List<Triple<Int, Int, String>> {
            val cams = this.cameras
            val labels: MutableList<Triple<Int, Int, String>> = ArrayList()

            cams.forEach { camera ->
                var cameraId = 0
                var flags = 0
                // values read before a failing lookup are kept, the name falls back to empty
                val name = try {
                    cameraId = camera.cameraId
                    flags = camera.flags
                    camera.getDisplayName(context)
                } catch (e: NoSuchElementException) {
                    ""
                }
                labels.add(Triple(cameraId, flags, name))
            }

            return labels
        }
    }
}

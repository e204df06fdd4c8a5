package app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.core.Named
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import geofences.GeoFenceType

/**
 * A geofence as the list, map and dashboard screens show it: the fields of [GeoFenceDomainEntity]
 * plus whether the geofence is currently shown on the map.
 */
class GeoFenceWithVisibleState(
    val id: Long,
    val resourceId: Long,
    override val name: String,
    val icon: String?,
    val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?,
    var isVisible: Boolean
) : Named(), Parcelable {

    @get:DrawableRes
    val iconResource: Int
        get() = iconResourceFor(type ?: 0)

    override fun describeContents(): Int = 0

    // Each nullable value is preceded by a presence flag: 0 = null, 1 = present
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(resourceId)
        out.writeString(name)
        out.writeString(icon)
        out.writeString(description)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
        listOf(minX, minY, maxX, maxY, centerX, centerY).forEach { value ->
            if (value == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(value)
            }
        }
        out.writeInt(if (isVisible) 1 else 0)
    }

    companion object {

        /** A blank row (id 0, no name, no bounds) shown while the real geofences load. */
        fun empty(): GeoFenceWithVisibleState =
            GeoFenceWithVisibleState(0, 0, "", null, null, null, null, null, null, null, null, null, false)

        // Wialon geofence types: 1 line, 2 polygon, 3 circle; any other type is drawn as a polygon
        @DrawableRes
        fun iconResourceFor(type: Int): Int =
            (GeoFenceType.values().firstOrNull { it.code == type } ?: GeoFenceType.POLYGON).iconRes

        @JvmField
        val CREATOR: Parcelable.Creator<GeoFenceWithVisibleState> = object : Parcelable.Creator<GeoFenceWithVisibleState> {

            override fun createFromParcel(parcel: Parcel): GeoFenceWithVisibleState {
                val id = parcel.readLong()
                val resourceId = parcel.readLong()
                val name = parcel.readString()!!
                val icon = parcel.readString()
                val description = parcel.readString()
                val type = if (parcel.readInt() == 0) null else parcel.readInt()
                val bounds = List(6) { if (parcel.readInt() == 0) null else parcel.readDouble() }
                val isVisible = parcel.readInt() != 0
                return GeoFenceWithVisibleState(
                    id, resourceId, name, icon, description, type,
                    bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5],
                    isVisible
                )
            }

            override fun newArray(size: Int): Array<GeoFenceWithVisibleState?> = arrayOfNulls(size)
        }
    }
}

fun GeoFenceDomainEntity.toGeoFence(): GeoFenceWithVisibleState = GeoFenceWithVisibleState(
    id, resourceId, name, icon, description, type,
    minX, minY, maxX, maxY, centerX, centerY,
    isVisible ?: false
)

fun List<GeoFenceDomainEntity>.toGeoFences(): List<GeoFenceWithVisibleState> = map { it.toGeoFence() }

// The entity's visibility is not part of its equality, so the result finds the geofence's entry in maps keyed by entity
fun GeoFenceWithVisibleState.toDomainEntity(): GeoFenceDomainEntity = GeoFenceDomainEntity(
    id, resourceId, name, icon, description, type,
    minX, minY, maxX, maxY, centerX, centerY
).also { it.isVisible = isVisible }

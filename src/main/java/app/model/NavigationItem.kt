/*
 * Describes one navigation menu entry: its menu id, its position, and whether it is visible,
 * hideable and available. It can be reordered through ReorderableItemInfo and passed in a Parcel.
 * The menuId is used directly as an index into the companion's title and icon lists. Whether some
 * entries are usable depends on FeatureFlags and on BuildConfig.customMenuJson, and the elements
 * of that JSON array also supply the custom entry's label and links.
 */
package app.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import app.features.FeatureFlags
import app.reorder.ReorderableItemInfo
import app.resources2.BuildConfig
import com.google.gson.JsonParser
import com.gpstrackingstore.trackhawkgps.R

class NavigationItem(
    val menuId: Int,
    var position: Int = -1,
    var isVisible: Boolean = true,
    val isCanHide: Boolean = true,
    val isAvailable: Boolean = true
) : Parcelable, ReorderableItemInfo {

    // Menu ids are indexes into titleResIds / iconResIds
    fun isUnavailable(): Boolean {
        // Returns true when the feature behind the entry is switched off, and ids not listed here
        // (0, 1, 6) give false. Entry 8 is unavailable only when both POI and zones are absent,
        // and entry 7 only when no custom menu JSON is set.
        return when (menuId) {
            2 -> return !FeatureFlags.isRoutesVisible() // reports
            3 -> return !FeatureFlags.canUseLiveView() // notifications
            4 -> return !FeatureFlags.isFenceEnabled() // geofences
            5 -> return !FeatureFlags.canTrack() // dashboard
            8 -> return FeatureFlags.hasPoi().not() && FeatureFlags.hasZones().not() // video
            7 -> return BuildConfig.customMenuJson == null // custom menu
            else -> false
        }
    }

    override fun getId() = menuId

    /**
     * Uses the string resource for this id unless its slot holds -1, as index 7 does. In that case
     * the label is element 0 of the custom menu JSON, or an empty string if it cannot be read.
     */
    override fun getLabel(context: Context) = titleResIds[id]
        .takeIf { it != -1 }
        ?.let { context.getString(it) }
        ?: getPrimaryLink()

    /**
     * Indexes iconResIds directly, so an id outside the list's range throws
     * IndexOutOfBoundsException.
     */
    fun getIcon(context: Context): Drawable? = context.getDrawable(iconResIds[id])

    override fun describeContents() = 0

    /**
     * Booleans are written as the ints 1 or 0. The creator reads the five ints in this order and
     * treats any non-zero value as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(menuId)
        out.writeInt(position)
        out.writeInt(if (isVisible) 1 else 0)
        out.writeInt(if (isCanHide) 1 else 0)
        out.writeInt(if (isAvailable) 1 else 0)
    }

    /**
     * Equality compares all five fields, including position, so the same menu at another position
     * is not equal. hashCode combines the same fields to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationItem) return false

        if (menuId != other.menuId) return false
        if (position != other.position) return false
        if (isVisible != other.isVisible) return false
        if (isCanHide != other.isCanHide) return false
        return isAvailable == other.isAvailable
    }

    override fun hashCode(): Int {
        var result = menuId
        result = 31 * result + position
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + isCanHide.hashCode()
        result = 31 * result + isAvailable.hashCode()
        return result
    }

    override fun toString(): String {
        // Turns the id into a readable name for logging. An id of -1 prints as "-1", and ids
        // outside the list print UNKNOWN.
        val id = when (id) {
            0 -> "UNITS"
            1 -> "MAP"
            2 -> "REPORTS"
            3 -> "NOTIFICATIONS"
            4 -> "GEOFENCES"
            5 -> "DASHBOARD"
            6 -> "SETTINGS"
            7 -> "CUSTOM_MENU"
            8 -> "VIDEO"
            -1 -> "-1"
            else -> "UNKNOWN"
        }

        return "ID: $id POSITION: $position isVisible: $isVisible isCanHide: $isCanHide isAvailable: $isAvailable"
    }

    class NavigationItemCreator : Parcelable.Creator<NavigationItem> {
        override fun createFromParcel(parcel: Parcel): NavigationItem {
            return NavigationItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NavigationItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object CONSTANTS {

        @JvmField
        val CREATOR: Parcelable.Creator<NavigationItem> = NavigationItemCreator()

        const val ITEM_COUNT = 8

        /**
         * The index in this list is the menuId, so order matters. Slot 7 holds -1 instead of a
         * resource, which makes getLabel fall back to the custom menu JSON.
         */
        private val titleResIds = listOf(
            R.string.navigation_units,
            R.string.navigation_map,
            R.string.navigation_reports,
            R.string.notifications,
            R.string.geofences,
            R.string.dashboard_status,
            R.string.navigation_settings,
            -1,
            R.string.video
        )

        private val iconResIds = listOf(
            R.drawable.monitoring_selector,
            R.drawable.map_selector,
            R.drawable.report_selector,
            R.drawable.notification_selector,
            R.drawable.geofences_selector,
            R.drawable.status_selector,
            R.drawable.settings_selector,
            R.drawable.info_selector,
            R.drawable.video_selector
        )

        // The custom menu JSON is an array read by index
        fun getPrimaryLink() = try {
            // Parses customMenuJson and takes element 0 as a string. If the JSON is not an array,
            // the element is missing, or any step throws, the catch gives an empty string.
            JsonParser.parseString(BuildConfig.customMenuJson)?.asJsonArray?.get(0)?.asString.orEmpty()
        } catch (ex: Exception) {
            ""
        }

        fun getSecondaryLink() = try {
            // Works like getPrimaryLink but reads element 1 of the array.
            JsonParser.parseString(BuildConfig.customMenuJson)?.asJsonArray?.get(1)?.asString.orEmpty()
        } catch (ex: Exception) {
            ""
        }

        fun isExternalLink() = try {
            // Element 2 must be a JSON object, and its is_external_link field gives the result. A
            // missing field gives false through the elvis operator, and any exception also gives
            // false.
            JsonParser.parseString(BuildConfig.customMenuJson)?.asJsonArray?.get(2)?.asJsonObject?.get("is_external_link")?.asBoolean
                ?: false
        } catch (ex: Exception) {
            false
        }
    }
}

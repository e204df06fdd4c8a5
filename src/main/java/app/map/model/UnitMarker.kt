/*
 * Represents one unit as a clusterable map item: its identity and position come from the
 * constructor, and the rest is display state that the map code sets later. Engine objects are
 * stored untyped as Any, so the same marker can carry Google Maps, VTM or Yandex objects; each
 * engine reads them under its own alias names. Equality, hashing and toString use only the six
 * constructor values. The companion builds markers either from bare coordinates or from a
 * UnitModel, and fromUnit also fills in rotation, motion, icon-rotation, direction and driver
 * flags.
 */
package app.map.model

import app.cluster.ClusterItem
import app.model.UnitModel

class UnitMarker(
    override val id : Long,
    override var latitude : Double,
    override var longitude : Double,
    override var name : String,
    override var iconUrl: String?,
    override val attachedDriverNames: List<String>? = null
) : ClusterItem {

    override var extra : Any? = null
    /**
     * url is computed on each read, so it always follows the current iconUrl.
     */
    override val url: String? get() = iconUrl
    var rotation : Int? = null
    var tag : Any? = null
    var pendingAction : Any? = null
    var label: Any? = null
    var showDirection = false
    var moving = false
    var iconRotated = false
    var attached = false
    var hasDriver = false
    /** Whether the unit is the selected one: its icon is circled and drawn above the others. */
    var isSelected = false

    /** The engine's marker of the unit, of its name label and of its drivers label (Google Maps or VTM objects). */
    var mapMarker: Any? = null
    /**
     * Like mapMarker, nameMarker and driverMarker each have two aliases below that delegate to
     * them, so writing any alias writes the shared property.
     */
    var nameMarker: Any? = null
    var driverMarker: Any? = null
    // the VTM engine's names for them
    var tech: Any? by this::mapMarker
    var tech2: Any? by this::nameMarker
    var tech3: Any? by this::driverMarker
    // the Yandex engine's names for them
    var mainObject: Any? by this::mapMarker
    var nameObject: Any? by this::nameMarker
    var driverObject: Any? by this::driverMarker

    /**
     * Only the constructor values are compared; rotation, flags and engine objects are ignored.
     * The Doubles go through compareTo, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitMarker) return false

        if (id != other.id) return false
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (name != other.name) return false
        if (iconUrl != other.iconUrl) return false
        if (attachedDriverNames != other.attachedDriverNames) return false

        return true
    }

    /**
     * Hashes the same six values as equals with the usual 31 multiplier; latitude, longitude and
     * name are var, so changing them changes the hash of a marker already stored in a hash set or
     * map.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (attachedDriverNames?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the same values as equals and leaves out the display state.
     */
    override fun toString(): String {
        return "UnitMarker(id=$id, latitude=$latitude, longitude=$longitude" +
                ", name=$name, iconUrl=$iconUrl, attachedDriverNames=$attachedDriverNames)"
    }

    companion object {
        /**
         * Builds an anonymous marker: id 0, empty name and no driver names.
         */
        fun create(latitude: Double, longitude: Double, iconUrl: String? = null): UnitMarker {
            return UnitMarker(0, latitude, longitude, "", iconUrl)
        }

        /**
         * unit.position must be non-null; otherwise the !! calls throw NullPointerException.
         */
        fun fromUnit(unit: UnitModel): UnitMarker {
            return UnitMarker(
                id = unit.id,
                latitude = unit.position!!.latitude,
                longitude = unit.position!!.longitude,
                name = unit.name,
                iconUrl = unit.iconUrl,
                attachedDriverNames = unit.attachedDrivers?.map { it.name }
            ).also {
                it.rotation = unit.position!!.course
                // Any nonzero speed, including a negative one, counts as moving.
                it.moving = unit.position!!.speed != 0
                // Only a converted value of exactly 1 enables rotation; a null isIconRotate gives
                // false.
                it.iconRotated = unit.isIconRotate?.toInt() == 1
                it.showDirection = unit.showDirection
                // The driver flag follows the ignition state and is false when there is no state.
                it.hasDriver = unit.state?.ignition ?: false
            }
        }
    }
}

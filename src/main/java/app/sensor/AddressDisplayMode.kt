/*
 * Enumerates address display choices; fromOrdinal maps any unmatched integer back to NONE.
 */
package app.sensor

enum class AddressDisplayMode { NONE, UNIT_NAME, DRIVER_NAMES, ADDRESS, GEO_FENCES;
    companion object{
        fun fromOrdinal(i: Int) =
            AddressDisplayMode.values().find { it.ordinal == i } ?: NONE
    }
}

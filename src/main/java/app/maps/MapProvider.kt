/*
 * Maps integer provider codes to enum constants and classifies raw codes without building a
 * constant. The codes are not in declaration order, and one constant uses -1. fromCode scans every
 * constant and returns null for an unmatched code. The predicates test plain ranges, so
 * fromCode(5) is null and isKnownCode(5) is false.
 */
package app.maps

enum class MapProvider(val code: Int) {
    JALBERIX_MAPS           (11),
    GOOGLE_MAPS           (1),
    GOOGLE_MAPS_SATELLITE (2),
    GOOGLE_MAPS_TERRAIN   (3),
    GOOGLE_MAPS_HYBRID    (4),
    OSM                   (12),
    YANDEX                (13),
    JALBERIX_GEOFENCES      (-1);

    companion object {
        fun fromCode(code: Int): MapProvider? =
            values().firstOrNull { it.code == code }

        /**
         * Range test matching the constants' codes: 1..4, 11..13 and -1.
         */
        fun isKnownCode(code: Int): Boolean =
            code in 1..4 || code in 11..13 || code == JALBERIX_GEOFENCES.code

        /**
         * A null code is not in the range, so null gives false.
         */
        fun isGoogleType(code: Int?): Boolean =
            code in 1..4

        /**
         * Null counts as a match here, unlike isGoogleType.
         */
        fun isJalberixMaps(code: Int?): Boolean =
            code == null || code == JALBERIX_MAPS.code
    }
}

/*
 * Produces the packed integer flag value for geocode requests and holds the mutable option set
 * that AddressResolver fills in. defaultFlags is recomputed on each read by passing the preset
 * modes to buildFlags.
 */
package app.geo.address

object GeocodeFlags {
    object GeocodeFlagDefaults {
        private val MODE_A = 1
        private val MODE_B = 2
        val modeD: Int = 4
        val modeE: Int = 5
        val modeC: Int = 3
    }

    val defaultFlags: Int
        get() = buildFlags(
            GeocodeFlagDefaults.modeD,
            GeocodeFlagDefaults.modeE,
            GeocodeFlagDefaults.modeC,
            0,
            0
        )

    // Packs the values into bit groups starting at bits 28, 25, 22, 19 and 16.
    fun buildFlags(
        modeD: Int, modeE: Int, modeC: Int,
        modeB: Int, modeA: Int
    ): Int {
        // A first mode outside 1..5 skips packing entirely and returns a fixed value.
        if (modeD < 1 || modeD > 5) {
            return 0x4AD10000
        }

        // With the defaults 4, 5, 3, 0, 0 the sum is 0x40000000 + 0x0A000000 + 0x00C00000 =
        // 0x4AC00000.
        var flags = modeD shl 28

        if (modeE > 0 || modeE < 6) {
            flags += modeE shl 25
        }

        if (modeC > 0 || modeC < 6) {
            flags += modeC shl 22
        }

        if (modeB > 0 || modeB < 6) {
            flags += modeB shl 19
        }

        if (modeA > 0 || modeA < 6) {
            flags += modeA shl 16
        }

        return flags
    }

    /**
     * The internal constructor limits creation to this module; the fields start at zero or empty
     * and are overwritten by the caller.
     */
    class GeocodeOptions internal constructor() {
        var flags: Int = 0
        var cityRadius: Double = 0.0
        var distFromUnit: Double = 0.0
        private var txtDist: String = ""
    }
}

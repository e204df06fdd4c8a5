/*
 * Three geofence shapes, each pairing an integer code with the drawable resource used as its icon.
 */
package geofences

import androidx.annotation.DrawableRes
import com.gpstrackingstore.trackhawkgps.R

enum class GeoFenceType(val code: Int, @DrawableRes val iconRes: Int) {
    LINE(1, R.drawable.ic_geofence_line),
    POLYGON(2, R.drawable.ic_geofence_poly),
    CIRCLE(3, R.drawable.ic_geofence_circle)
}

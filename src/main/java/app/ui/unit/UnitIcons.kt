/*
 * Groups drawable resource IDs for unit cards: a default unit image, a more icon, and status icons
 * nested in StatusIcons.
 */
package app.ui.unit

import com.gpstrackingstore.trackhawkgps.R

/**
 * Drawable resources: default unit image and status icons.
 */
internal object UnitIcons {
    val defaultUnitIcon = R.drawable.ic_car_default
    val moreIcon = R.drawable.ic_more

    // Status icons
    object StatusIcons {
        /**
         * Each value is a drawable resource ID, not a loaded image.
         */
        val movingIcon = R.drawable.ic_moving
        val parkingIcon = R.drawable.ic_unit_card_parking
        val ignitionOnIcon = R.drawable.ic_ignition_on
        val ignitionOffIcon = R.drawable.ic_ignition_off
        val startIcon = R.drawable.ic_start
        val timeIcon = R.drawable.ic_time
        val distanceIcon = R.drawable.ic_distance
        val levelIcon = R.drawable.ic_level
    }
}

/*
 * Gives each report item kind a fixed integer, from 0 to 3 in declaration order.
 */
package com.jalberix.bravaro.domain.entities.reports

enum class ItemType(val value: Int) {

    UNITS(0),
    GROUPS(1),
    GEOFENCES(2),
    GEOFENCES_GROUPS(3);
}

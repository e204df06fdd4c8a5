/*
 * Maps each item kind to a fixed Int value, from 0 to 3.
 */
package com.jalberix.bravaro.data.repository.reports

enum class ItemTypeData(val value: Int) {
    UNITS(0),
    GROUPS(1),
    GEOFENCES(2),
    GEOFENCES_GROUPS(3)
}

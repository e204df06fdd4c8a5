/*
 * Mutable holder for a unit's trip, lls map, sensor events and ignition; each may be null.
 */
package com.jalberix.bravaro.remote.model

class UnitState {
    var trip: Trip? = null

    var lls: Map<Long, Double>? = null

    var sensors: List<UnitEvent>? = null

    var ignition: Boolean? = null
}

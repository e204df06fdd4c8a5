/*
 * Holds one unit's monitoring record; id sits outside the constructor, so equals, hashCode and
 * copy ignore it.
 */
package com.jalberix.bravaro.local.session

data class MonitoringEntity(
    val unitId: Long,
    val isHosting: Boolean,
    val groupId: Long? = null,
    val isUnitUpdate: Boolean = false,
) {
    var id: Long = 0
}

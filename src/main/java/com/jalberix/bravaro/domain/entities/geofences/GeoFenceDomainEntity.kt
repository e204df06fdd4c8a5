/*
 * Geofence summary that extends Named by overriding its name, with a nullable icon, description,
 * type, and min, max and center coordinates.
 */
package com.jalberix.bravaro.domain.entities.geofences

import app.core.Named

data class GeoFenceDomainEntity(val id:Long,
                                var resourceId:Long,
                                override val name:String,
                                val icon:String?,
                                val description:String?,
                                val type:Int?,
                                val minX:Double?,
                                val minY:Double?,
                                val maxX:Double?,
                                val maxY:Double?,
                                val centerX:Double?,
                                val centerY:Double?):Named() {
    /**
     * Not in the constructor, so equals ignores it, and copy resets it to null.
     */
    var isVisible: Boolean?=null
}

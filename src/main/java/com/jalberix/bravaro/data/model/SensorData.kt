/*
 * Mutable record of one sensor on a unit, keyed by unitId and sensorId; every other field is
 * nullable, so a record can be built up in parts.
 */
package com.jalberix.bravaro.data.model

data class SensorData(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var configuration: String?,
    var value: String?,
    var creationTime: Long?
){
    companion object{
        /**
         * Returns a record with only the two ids set and the other nine fields null.
         */
        fun createEmpty(unitId: Long, sensorId: Long):SensorData{
            return SensorData(
                unitId = unitId,
                sensorId = sensorId,
                name = null,
                type = null,
                description = null,
                metrics = null,
                sensorFlags = null,
                parameter = null,
                configuration = null,
                value = null,
                creationTime = null
            )
        }
    }
}

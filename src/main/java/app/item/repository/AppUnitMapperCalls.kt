package app.item.repository

import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.domain.entities.Sensor

// The sensor mapper of AppUnitMapper.kt in the function form the history repository calls it.

fun toSensors(sensors: List<SensorData>): List<Sensor> = sensors.toSensors()

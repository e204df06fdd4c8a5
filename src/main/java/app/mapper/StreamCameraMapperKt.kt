/*
 * Maps stream camera data and per-unit stream settings into domain objects. The settings mapper
 * converts its camera list through the collection mapper and copies the result into a mutable
 * list.
 */
package app.mapper

import com.jalberix.bravaro.data.repository.StreamCameraData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

fun StreamCameraData.toStreamCamera(): StreamCamera = StreamCamera(id, name, isVisible, isEnabled, isMapOnFullScreenVisible)

fun UnitStreamsSettingsData.toUnitStreamsSettings(): UnitStreamsSettings = UnitStreamsSettings(isMapVisible, camerasList.toStreamCameraList().toMutableList())

fun Collection<StreamCameraData>.toStreamCameraList(): List<StreamCamera> = map(StreamCameraData::toStreamCamera)

/*
 * Converts between domain entities for cameras, stream settings and notifications and their
 * data-layer counterparts. Camera lists map element by element, and stream settings reuse that
 * list mapping for their cameras. Notification templates become NotificationData with their JSON
 * text parsed into Gson trees, and the reverse mapping turns those trees back into text. Messages
 * going to the data layer must have a userName and a unit, while the reverse direction takes the
 * unit Item from the caller.
 */
package app.notification2

import com.google.gson.JsonParser
import com.jalberix.bravaro.data.repository.StreamCameraData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.NotificationTemplate
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

fun StreamCamera.toStreamCameraData() = StreamCameraData(
    id,
    name,
    isVisible,
    isEnabled,
    isMapVisibleOnFullScreen
)

fun UnitStreamsSettings.toUnitStreamsSettingsData() = UnitStreamsSettingsData(
    isMainMapVisible,
    camerasList.toStreamCameraDataList().toList()
)

fun NotificationTemplate.toNotificationData(time: Long) = NotificationData(
    id = id,
    name = name,
    text = text,
    flags = flags,
    itemsIds = items.map { it.id },
    actions = JsonParser().parse(actions).asJsonArray,
    controlType = controlType?.type ?: "",
    resourceId = time,
    controlParameters = if (controlParameters.isEmpty() || controlParameters == "null") null else JsonParser().parse(controlParameters).asJsonObject
)

fun NotificationMessage.toNotificationMessageData() = NotificationMessageData(
    userName = userName!!,
    userId = userId,
    unitId = unit!!.id,
    text = text,
    notificationName = notificationName,
    time = time,
    formattedTime = formattedTime,
    latitude = latitude,
    longitude = longitude,
    serverHash = serverHash
)

fun Collection<StreamCamera>.toStreamCameraDataList() = this.map { it.toStreamCameraData() }

fun Collection<NotificationTemplate>.toNotificationDataList(time: Long) = this.map { it.toNotificationData(time) }

fun NotificationMessageData.toNotificationMessage(unit: Item) = NotificationMessage(
    userName = userName,
    userId = userId,
    unit = unit,
    text = text,
    notificationName = notificationName,
    time = time,
    formattedTime = formattedTime,
    latitude = latitude,
    longitude = longitude,
    serverHash = serverHash
)

fun NotificationData.toNotificationTemplate(units: Int) = NotificationTemplate(
    id = id,
    name = name ?: "",
    text = text ?: "",
    flags = flags,
    items = listOf(Item(id = 1, name = "", iconUrl = "", isGroup = false)),
    actions = actions.toString(),
    controlType = NotificationType.fromString(controlType),
    resourceId = resourceId,
    controlParameters = controlParameters.toString(),
    units
)

/*
 * Each function forwards to the extension of the same name, passing its first argument as the
 * receiver and the rest unchanged. It returns that result as is and adds no logic of its own.
 * Behaviour on empty collections or missing data is therefore whatever the extension does.
 */
package app.notification2

import com.google.gson.JsonArray
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.NotificationTemplate

// The mappers of EntityMappers.kt and NotificationRequests.kt in the function form NotificationRepository calls them.

fun toNotificationData(template: NotificationTemplate, resourceId: Long) = template.toNotificationData(resourceId)

/**
 * The same resourceId is applied to every template in the collection.
 */
fun toNotificationDataList(templates: Collection<NotificationTemplate>, resourceId: Long) =
    templates.toNotificationDataList(resourceId)

fun toNotificationMessageData(message: NotificationMessage) = message.toNotificationMessageData()

fun toNotificationMessage(data: NotificationMessageData, unit: Item) = data.toNotificationMessage(unit)

fun toNotificationTemplate(data: NotificationData, userMeasure: Int) = data.toNotificationTemplate(userMeasure)

/**
 * Both action helpers take the request's JSON actions array as the receiver. appName and userId
 * are passed through untouched.
 */
fun addRegisterEventRequest(actions: JsonArray) = actions.addRegisterEventRequest()

fun addSendMobileNotificationRequest(actions: JsonArray, appName: String, userId: Long) =
    actions.addSendMobileNotificationRequest(appName, userId)

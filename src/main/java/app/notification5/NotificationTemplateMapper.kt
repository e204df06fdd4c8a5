/*
 * Converts notification templates between the domain entity and the view model in both directions.
 * Each collection form maps every element through the matching single-object function.
 */
package app.notification5

import app.geofence.view.NotificationTemplate2
import app.mapper2.toItemModels
import app.mapper2.toItems
import com.jalberix.bravaro.domain.entities.NotificationTemplate

/**
 * Arguments are positional in the entity constructor's order. The eighth is always 0L, so that
 * entity value is never taken from the view model.
 */
fun NotificationTemplate2.toNotificationTemplate(): NotificationTemplate {
    return NotificationTemplate(
        templateId,
        name,
        text,
        flags,
        items.toItems(),
        actions,
        controlType,
        0L,
        controlParameters
    )
}

fun Collection<NotificationTemplate2>.toNotificationTemplates(): List<NotificationTemplate> {
    return map { it.toNotificationTemplate() }
}

/**
 * A null name or text becomes the literal "Error" in the view model.
 */
fun NotificationTemplate.toNotificationTemplateModel(): NotificationTemplate2 {
    return NotificationTemplate2(
        templateId = id,
        name = name ?: "Error",
        text = text ?: "Error",
        flags = flags,
        items = items.toItemModels(),
        actions = actions,
        controlType = controlType,
        controlParameters = controlParameters,
        userMeasureSystem = userMeasureSistem
    )
}

fun Collection<NotificationTemplate>.toNotificationTemplateModels(): List<NotificationTemplate2> {
    return map { it.toNotificationTemplateModel() }
}

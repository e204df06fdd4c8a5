package app.notification5

import app.geofence.view.NotificationTemplateModel
import app.mapper.toItemModels
import app.mapper.toItems
import com.jalberix.bravaro.domain.entities.NotificationTemplate

fun NotificationTemplateModel.toNotificationTemplate(): NotificationTemplate {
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

fun Collection<NotificationTemplateModel>.toNotificationTemplates(): List<NotificationTemplate> {
    return map { it.toNotificationTemplate() }
}

fun NotificationTemplate.toNotificationTemplateModel(): NotificationTemplateModel {
    return NotificationTemplateModel(
        templateId = id,
        name = name ?: "Error",
        text = text ?: "Error",
        flags = flags,
        items = items.toItemModels(),
        actions = actions,
        controlType = controlType,
        controlParameters = controlParameters,
        userMeasureSistem = userMeasureSistem
    )
}

fun Collection<NotificationTemplate>.toNotificationTemplateModels(): List<NotificationTemplateModel> {
    return map { it.toNotificationTemplateModel() }
}

/*
 * Handles push messages and token changes that arrive through Firebase. onMessageReceived reads
 * the "msg" entry of the data map as JSON, converts it with parse, and passes the result to
 * receiveNotification. Only if that succeeds does it ask getUnreadNotifications for template 200;
 * that list and the new message then go to showNotification, which displays the notification and
 * fires NEW_NOTIFICATION_MESSAGE_RECEIVED. attachService must run before any message reaches
 * showNotification, and failures in either asynchronous step are dropped with no notice.
 */
package app.push

import app.event.EventListener
import app.event.EventType
import app.notification4.AppSettingsNameWriter
import app.notification4.ClearNotificationApp
import app.notification4.GetTemplateById
import app.notification4.SendNotification
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.NotificationMessage

class FcmMessagingService(
        private val handleNotification: NotificationBuilder,
        private val updateFcmToken: AppSettingsNameWriter,
        private val eventObservable: EventListener,
        private val receiveNotification: SendNotification,
        private val updatePushToken: ClearNotificationApp,
        private val getUnreadNotifications: GetTemplateById) {

    /**
     * Reading this before attachService has set it throws UninitializedPropertyAccessException.
     */
    lateinit var pushService: PushService

    private fun showNotification(notifications: List<NotificationMessage>, message: NotificationMessage) {
        // createNotification may return null; then nothing is shown and no event is sent.
        val notification = handleNotification.createNotification(message, notifications)
        if (notification != null) {
            // The notification's own hashCode is passed to show as its id.
            pushService.show(notification, notification.hashCode())
            // The event fires only after show has been called.
            eventObservable.notify(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED)
        }
    }

    fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (data.isNotEmpty()) {
            // A non-empty data map must contain "msg"; if it does not, the !! throws
            // NullPointerException.
            val json = JsonParser().parse(data["msg"]!!.toString())
            if (json.isJsonObject && json.asJsonObject != null) {
                // "t" is checked on the top-level object here, and parse then uses this object
                // directly as its details.
                if (json.asJsonObject.has("t")) {
                    // parse returns null when the sender id "ui" or the item id "uid" is missing;
                    // the message is then dropped.
                    val notificationMessage = parse(json) ?: return
                    receiveNotification
                            .withMessage(notificationMessage)
                            .execute {
                                // The first branch of fold is the failure case and is ignored; the
                                // second runs on success.
                                it.fold(
                                        {
                                            //Error
                                        },
                                        {
                                            // This second call starts only from inside the first
                                            // call's success branch, so it never runs for a
                                            // message that failed to be received.
                                            getUnreadNotifications
                                                    .withTemplateId(200)
                                                    .execute {
                                                        it.fold(
                                                                {
                                                                    //Error
                                                                },
                                                                {
                                                                    showNotification(it, notificationMessage)
                                                                })
                                                    }
                                        })
                            }
                }
            }
        }
    }

    fun onNewToken(token: String) {
        // The new token goes only to the settings writer; it is not sent to the server here.
        updateFcmToken.setName(token)
    }

    // the app's registration on the server, if it has one, takes the new token (user/update_mobile_app)
    fun registerToken(appName: String, appId: String, device: String) {
        // The empty callback discards the result, including any failure.
        updatePushToken.withParams(appName, appId, device).execute { }
    }

    fun attachService(service: PushService) {
        this.pushService = service
    }
}

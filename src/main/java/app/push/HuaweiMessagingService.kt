/*
 * Handles push messages and tokens that arrive through HMS, using the same receive, fetch and show
 * chain as the Firebase handler. Here the whole data string is parsed as JSON and must hold a
 * "msg" key, so parse reads its fields from that nested object. A new token is stored through
 * setId, and there is no server registration step. pushService has to be set through attachService
 * before a message can be shown.
 */
package app.push

import app.event.EventListener
import app.event.EventType
import app.notification4.AppSettingsIdWriter
import app.notification4.GetTemplateById
import app.notification4.SendNotification
import com.google.gson.JsonParser
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.huawei.hms.push.RemoteMessage

class HuaweiMessagingService(
   private val handleNotification: NotificationBuilder,
   private val updateHuaweiPushToken: AppSettingsIdWriter,
   private val eventObservable: EventListener,
   private val receiveNotification: SendNotification,
   private val getUnreadNotifications: GetTemplateById) {

   /**
    * This stays uninitialized until attachService runs, and reading it before then throws.
    */
   lateinit var pushService: HuaweiPushService2

   private fun showNotification(notifications: List<NotificationMessage>, message: NotificationMessage) {
      val notification = handleNotification.createNotification(message, notifications)
      if (notification != null) {
         // The hashCode of the notification is used as the id argument to show.
         pushService.show(notification, notification.hashCode())
         eventObservable.notify(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED)
      }
   }

   fun onMessageReceived(message: RemoteMessage) {
      val data = message.getData()
      // If getData returns null, the !! throws instead of skipping the message.
      if (data!!.isNotEmpty()) {
         // The entire data string is parsed here rather than a single entry, so the payload itself
         // has to be a JSON object.
         val json = JsonParser().parse(message.getData())
         if (json.isJsonObject && json.asJsonObject != null) {
            // Because parse takes "msg" as the details, "msg" has to be a JSON object that holds
            // "t", or parse throws.
            if (json.asJsonObject.has("msg")) {
               // A missing "ui" or "uid" makes parse return null and ends handling without any
               // call.
               val notificationMessage = parse(json) ?: return
               receiveNotification
                  .withMessage(notificationMessage)
                  .execute {
                     it.fold(
                        {
                           //Error
                        },
                        {
                           // This only runs after receiveNotification succeeds, and its list is
                           // passed to createNotification.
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
      // The token is only stored locally through setId.
      updateHuaweiPushToken.setId(token)
   }

   fun attachService(service: HuaweiPushService2) {
      this.pushService = service
   }
}

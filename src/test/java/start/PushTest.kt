package start

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.notifications.NotificationsController
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.pushes.FirebasePushService
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server's push of Truck 1's message [text] of the rule [rule] (a speeding unless named) to the app registered as [cp] (its mobile app), as Firebase hands it on. */
fun push(service: FirebasePushService, cp: JsonElement, text: String, rule: String = "Speeding") {
    val message = JsonObject().apply {
        addProperty("t", text)
        add("cp", cp)
        add("p", JsonObject().apply {
            addProperty("unm", "Truck 1")
            addProperty("nf", rule)
            addProperty("uid", 10)
            addProperty("tm", System.currentTimeMillis() / 1000)
        })
    }
    service.onMessageReceived(RemoteMessage(Bundle().apply { putString("msg", message.toString()) }))
}

/**
 * J29: the app's push token reaches the server as its mobile app's token (when the app registers, as a rule is
 * created, and when a new token comes); a message the server pushes is posted as a system notification, and
 * tapping it opens the notifications tab.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val stub = StubServer()

    private fun serverApp() = stub.userItem().getAsJsonObject("mapps").entrySet().single().value.asJsonObject

    @Test
    fun tokenReachesTheServerAndAPushOpensTheNotificationsTab() {
        val screen = SavedAccount.restored(stub)
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        service.onNewToken("token-1")
        screen.settle().tapTab(3).tap("Templates").tapView(screen.activity.findViewById(R.id.createNotificationTemplate))
        assertEquals("token-1", serverApp()["uid"].asString)
        service.onNewToken("token-2")
        screen.settle()
        assertEquals("token-2", serverApp()["uid"].asString)

        // the user leaves the app (a running main screen clears the system notifications as a push comes)
        screen.finish()
        push(service, serverApp()["cp"], "Truck 1 exceeded 99 km/h")
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20) }
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        // a push without its user ("cp" lacking "ui") can be stored for no one: it is passed over, nothing is posted
        push(service, JsonObject(), "Truck 1 exceeded 101 km/h")
        assertEquals(1, shadowOf(manager).allNotifications.size)
        val again = Screen.launch().newIntent(shadowOf(posted.single().contentIntent).savedIntent)
        assertTrue(again.controllers().toString(), again.controllers().any { it is NotificationsController })
    }
}

package bravaro.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** A GET call (HttpClient.get) carries its parameter values URL-encoded: a value with %, & and # reaches the server whole. */
class GetEncodingAgainstStubTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun aNotificationNamedWithPercentReachesTheServerWhole() {
        val sid = stub.login()
        val api = BravaroApiClient(stub.client)
        // Unencoded, each of these breaks the query: % starts an escape, & splits parameters, #
        // starts a fragment.
        val name = "50% load & more #1"
        val rule = JsonObject().apply {
            addProperty("itemId", 2)
            addProperty("id", 1)
            addProperty("callMode", "update")
            addProperty("n", name)
            add("trg", JsonObject().apply { addProperty("t", "speed_limit"); add("p", JsonObject()) })
            add("un", JsonArray().apply { add(10) })
        }

        val update = api.updateNotification(stub.server.baseUrl(), rule.toString(), sid)
        // Read back through another call, so the name compared is what the server stored.
        val read = api.getNotificationData(stub.server.baseUrl(), """{"itemId":2,"col":[1]}""", sid)

        // A null error means the update was accepted.
        assertEquals(null, update.error)
        assertEquals(name, read.value!!.single().name)
    }
}

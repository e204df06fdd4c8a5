package remote.client

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import fleetserver.StubServer
import org.junit.Rule

/** A call with a session the server does not know comes back through the app's HTTP client and parser as error 1. */
class SessionErrorAgainstStubTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun unknownSessionIsInvalidSessionError() {
        val client = stub.client
        val params = HttpClient.QueryParams().apply {
            add("svc", "core/search_items")
            add("params", """{"spec":{"itemsType":"avl_unit","propName":"sys_name","propValueMask":"*","sortType":"sys_name"},"force":1,"flags":1,"from":0,"to":0}""")
            // A session id the stub never issued, on an otherwise well-formed search, so only the
            // session can fail it.
            add("sid", "no-such-session")
        }

        // The app's own client and parser, so the error is the one the app itself would get.
        val result = client.postEmpty("${stub.server.baseUrl()}/bravaro/ajax.html", params)
            .use { ApiResponseParser(Gson()).parseResponse(it) }

        assertFalse(result.isSuccess)
        assertEquals(1, result.error!!.code)
    }
}

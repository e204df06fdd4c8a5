package app.remote.parse

import app.events.EventsApiImpl
import app.network.UrlHelper
import app.remote.RemoteApiImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import remote.batch.RemoteBatchClient
import fleetserver.StubServer
import org.junit.Rule

/** Logs in with the seed's token through the session repository, then loads the units through ItemRemoteRepository. */
class UnitsAgainstStubTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun logInWithTokenAndLoadUnits() {
        val client = stub.client
        val units = ItemRemoteRepository(RemoteApiImpl(client), EventsApiImpl(), RemoteBatchClient(client), UrlHelper())
            .getUnits(stub.login())

        // Sorted because the server's order is not part of the contract. A null name is compared
        // as "".
        assertEquals(listOf("Trailer 3", "Truck 1", "Van 2"), units.map { it.name.orEmpty() }.sorted())
        // Ids 10–12 are the stub seed's units.
        assertEquals(listOf(10L, 11L, 12L), units.map { it.id }.sorted())
    }

}

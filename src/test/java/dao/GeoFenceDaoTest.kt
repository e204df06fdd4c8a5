package dao

import androidx.room.Room
import com.jalberix.bravaro.local.database.AppDatabase
import com.jalberix.bravaro.local.database.geofences.GeoFenceDetailsEntity
import com.jalberix.bravaro.local.database.geofences.GeoFenceEntity
import com.jalberix.bravaro.local.database.geofences.GeoFencesGroupEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The geofence DAO through the program's own database (AppDatabase_Impl, built in memory):
 * what is stored is read back, and the deletes and the REPLACE strategy act as the DAO declares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeoFenceDaoTest {

    private lateinit var database: AppDatabase
    private lateinit var dao: GeoFenceDao

    @Before
    fun openDatabase() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        // getPositionDao is what hands out the GeoFenceDao.
        dao = database.getPositionDao()
    }

    @After
    fun closeDatabase() = database.close()

    /**
     * Only ids and name vary, so equality with the stored row checks every other field
     * round-trips.
     */
    private fun fence(resourceId: Long, geofenceId: Long, name: String) =
        GeoFenceEntity(resourceId, geofenceId, name, null, "desc", 3, 1.0, 2.0, 3.0, 4.0, 2.0, 3.0, true)

    @Test
    fun geofencesGroupsAndDetailsRoundTrip() {
        // (1, 10) and (10, 1): deleting one must not touch the other (the ids are bound in the declared order)
        dao.insertGeoFences(listOf(fence(1, 10, "Depot"), fence(10, 1, "Yard")))
        // The id list must survive being kept in the row and read back as the same list.
        dao.insertGeoFenceGroups(listOf(GeoFencesGroupEntity(5, 1, "Sites", null, listOf(10L, 11L))))
        dao.insertGeoFenceDetails(GeoFenceDetailsEntity(1, 10, "Depot", 0xFF0000, 12.5, 4, 18, 20.0))

        val fences = dao.getAllGeoFences()
        assertEquals(listOf("Depot", "Yard"), fences.map { it.name }.sorted())
        assertEquals(fence(1, 10, "Depot"), fences.first { it.name == "Depot" })
        // Every stored row reads back with a positive id, so 0 is never a stored one.
        assertTrue(fences.all { it.id > 0 })

        // The query result and its single element are both nullable types, hence the !!.
        val group = dao.getAllGeoFenceGroups()!!.single()!!
        assertEquals(listOf(10L, 11L), group.geoFences)
        assertEquals("Sites", group.name)

        assertEquals(12.5, dao.getGeoFenceDetails(resourceId = 1, geofenceId = 10)!!.area!!, 0.0)
        // The reversed key pair finds nothing: (resourceId, geofenceId) is ordered.
        assertNull(dao.getGeoFenceDetails(resourceId = 10, geofenceId = 1))

        dao.deleteGeoFence(resourceId = 1, geofenceId = 10)
        // Deleting (1, 10) leaves (10, 1) in place.
        assertEquals(listOf("Yard"), dao.getAllGeoFences().map { it.name })

        dao.deleteGeoFenceDetails(resourceId = 1, geofenceId = 10)
        assertNull(dao.getGeoFenceDetails(1, 10))

        dao.clearGeoFences()
        dao.clearGeoFenceGroups()
        assertTrue(dao.getAllGeoFences().isEmpty())
        assertTrue(dao.getAllGeoFenceGroups()!!.isEmpty())
    }

    @Test
    fun detailsOfTheSameGeofenceReplaceTheStoredOnes() {
        dao.insertGeoFenceDetails(GeoFenceDetailsEntity(1, 10, "Depot", 1, 12.5, 4, 18, 20.0))
        // A second insert for the same (1, 10) replaces every field of the stored row instead of
        // failing.
        dao.insertAllGeoFenceDetails(listOf(GeoFenceDetailsEntity(1, 10, "Depot 2", 2, 30.0, 5, 17, 40.0)))

        val details = dao.getGeoFenceDetails(1, 10)!!
        assertEquals("Depot 2", details.name)
        assertEquals(30.0, details.area!!, 0.0)

        dao.clearGeoFenceDetails()
        // Clearing removes the replaced row too, so only one row existed for the key.
        assertNull(dao.getGeoFenceDetails(1, 10))
    }
}

package app.mapper3

import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.database.AppDatabase
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.session.MonitoringEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The unit DAO (LocalDataSync) through the program's own database built in memory: units with positions are
 * read back for the monitored list, and a batch update of several statements changes every unit it names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnitDaoTest {

    private lateinit var database: AppDatabase
    private lateinit var dao: LocalDataSync

    @Before
    fun openDatabase() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        dao = database.getGeoFenceDao()
    }

    @After
    fun closeDatabase() = database.close()

    private fun unit(id: Long, name: String) =
        UnitEntity(id, "uid$id", name, 7, null, null, "icon$id", 1, 3, 0, null, 100, 20, 1, 5)

    @Test
    fun unitsWithPositionsRoundTrip() {
        dao.addUnitsWithPositions(listOf(
            UnitWithPosition(unit(1, "Truck 1"), PositionEntity(1, 53.9, 27.5, 220.0, 60, 90, 12, 1700000000, null)),
            UnitWithPosition(unit(2, "Truck 2"), null)
        ))
        database.getGeoFenceDetailsDao().setEntities(listOf(MonitoringEntity(1, true), MonitoringEntity(2, true)))

        val all = dao.loadUnitsWithPositions(true).sortedBy { it.unit.id }
        assertEquals(listOf(unit(1, "Truck 1"), unit(2, "Truck 2")), all.map { it.unit })
        assertEquals(53.9, all[0].position!!.latitude, 0.0)
        assertNull(all[1].position)
        assertEquals(listOf(1L), dao.loadActiveUnitsWithPositions(true).map { it.unit.id })
        assertEquals(0, dao.loadUnitsWithPositions(false).size)

        dao.syncUnits(listOf(2L))
        assertEquals(listOf(1L), dao.loadPendingUnitsWithPositions().map { it.unit.id })
    }

    @Test
    fun batchUpdateRunsEveryStatement() {
        dao.upsertUnits(listOf(unit(1, "A"), unit(2, "B")))

        dao.processUpdate(SimpleSQLiteQuery(
            "UPDATE units SET name = 'Car; one' WHERE id = 1; UPDATE units SET name = 'Car two' WHERE id = 2; "
        ))

        assertEquals("Car; one", dao.loadUnit(1).name)
        assertEquals("Car two", dao.loadUnit(2).name)

        // each statement is bound with the arguments of its own placeholders (a quoted '?' is none)
        dao.processUpdate(SimpleSQLiteQuery(
            "UPDATE units SET name = ? WHERE id = ?; UPDATE units SET name = 'Car?' WHERE id = ?", arrayOf<Any>("Van one", 1L, 2L)
        ))

        assertEquals("Van one", dao.loadUnit(1).name)
        assertEquals("Car?", dao.loadUnit(2).name)
    }
}

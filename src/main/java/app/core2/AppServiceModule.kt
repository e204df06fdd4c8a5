/*
 * Builds the app's local data sources and repositories on top of one Room database and one
 * UserPreferences instance. Both are created when the module is constructed and are shared by
 * every provider that needs them. Each provide method constructs a new object on every call and
 * hands it the relevant DAOs or preferences. The location source is chosen at call time, depending
 * on which mobile services the device reports as available.
 */
package app.core2

import androidx.room.Room
import android.content.Context
import com.jalberix.bravaro.local.database.AppDatabase
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability
import app.info.AppSettingsLocalImpl
import app.info.UserPreferences
import app.settings2.AppSettingsLocal
import app.command.data.CommandRepository
import command.repo.CommandDataSource
import app.geofence.GeoFenceDao
import geofence.GeoFenceCache
import address.LruAddressCache
import gis.GisLocalSource
import app.item.repository.ItemLocal
import app.mapper3.UnitRepositoryImpl
import domain.preferences.PreferencesSource
import preferences.PreferencesRepository
import app.location.provider.FusedLocationDataSource
import app.location.provider.HuaweiLocationDataSource
import app.datasource.LocationDataSource
import app.notification.migration.NotificationMigrationLocalSource
import app.preferences.AppPreferences
import app.notification3.NotificationRepository
import app.notification2.NotificationLocalSource
import app.report2.ReportFileStorage
import app.report.ReportStorage
import app.session5.SessionRepository
import app.messages2.UserMessagesLocal
import app.usermessages.UserMessagesRepository
import app.whatsnew.model.WhatsNewLocal
import whatsnew.WhatsNewProvider
import app.session2.SessionContract

class AppServiceModule(private val context: Context) {

    /**
     * The database is opened eagerly with the module, under the file name bravaro.db. Room needs a
     * registered migration for every version step between the stored schema and the current one.
     * These cover each single step from 26 up to 34.
     */
    private val database: AppDatabase = Room
        .databaseBuilder(context, AppDatabase::class.java, "bravaro.db")
        .addMigrations(
            AppDatabase.migration26To27,
            AppDatabase.migration27To28,
            AppDatabase.migration28To29,
            AppDatabase.migration29To30,
            AppDatabase.migration30To31,
            AppDatabase.migration31To32,
            AppDatabase.migration32To33,
            AppDatabase.migration33To34
        )
        .build()

    /**
     * This single instance is shared by CommandRepository, PreferencesRepository and
     * SessionRepository, so all three read and write the same preferences object.
     */
    private val localStore: UserPreferences = UserPreferences(context)

    /**
     * A new AppSettingsLocalImpl is created per call. provideSyncService builds its own separate
     * instance rather than reusing this one.
     */
    fun provideSettingsStore(): AppSettingsLocal =
        AppSettingsLocalImpl(context)

    fun provideReportSource(): CommandDataSource =
        CommandRepository(
            prefs = localStore,
            commandDao = database.getUnitDao()
        )

    fun provideLocationSource(): PreferencesSource =
        PreferencesRepository(prefs = localStore)

    fun provideDriverSource(): GeoFenceDao =
        GeoFenceCache(geoFenceDao = database.getPositionDao())

    /**
     * The cache is created with no arguments on every call, so callers never share cached entries.
     */
    fun provideTimeSource(): GisLocalSource =
        LruAddressCache()

    /**
     * Four different DAOs from the same database are combined into one repository.
     */
    fun provideUnitSource(): ItemLocal =
        UnitRepositoryImpl(
            itemDao = database.getGeoFenceDao(),
            unitStateDao = database.getParameterDao(),
            commandDao = database.getUnitDao(),
            monitoringDao = database.getGeoFenceDetailsDao()
        )

    // The Huawei source is used only where HMS is present and Google Play services are not.
    fun provideNotificationService(): LocationDataSource {
        val isGoogleServicesAvailable =
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        val isHuaweiMobileServicesAvailable =
            HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS

        // Worked cases: HMS present and Play services missing gives the Huawei source. Both
        // present gives the fused source. Neither present also falls to the fused source.
        return if (isHuaweiMobileServicesAvailable && !isGoogleServicesAvailable) {
            HuaweiLocationDataSource(context)
        } else {
            FusedLocationDataSource(context)
        }
    }

    fun provideMapService(): NotificationMigrationLocalSource =
        AppPreferences(context)

    fun provideTrackerSource(): NotificationLocalSource =
        NotificationRepository(dao = database.getCommandDao())

    fun provideAlertSource(): ReportStorage =
        ReportFileStorage(context)

    /**
     * The repository shares localStore with the other providers but receives its own
     * AppSettingsLocalImpl and three DAOs.
     */
    fun provideSyncService(): SessionContract =
        SessionRepository(
            preferences = localStore,
            appSettings = AppSettingsLocalImpl(context),
            geoFenceDao = database.getGeoFenceDao(),
            commandDao = database.getCommandDao(),
            geoFenceDetailsDao = database.getGeoFenceDetailsDao()
        )

    fun provideRouteSource(): UserMessagesLocal =
        UserMessagesRepository(messagesDao = database.getSensorDao())

    fun provideBillingService(): WhatsNewLocal =
        WhatsNewProvider(context = context)
}

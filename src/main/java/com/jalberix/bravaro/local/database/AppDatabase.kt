package com.jalberix.bravaro.local.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.command.data.CommandDao
import dao.GeoFenceDao
import app.mapper3.LocalDataSync
import app.session5.MonitoringDataSource
import app.notification3.NotificationMessageDao
import unitstate.UnitStateRepository
import app.usermessages.UserMessagesDao

abstract class AppDatabase : RoomDatabase() {
    abstract val commandDao: CommandDao
    abstract val geoFenceDao: GeoFenceDao
    abstract val localDataSync: LocalDataSync
    abstract val monitoringDataSource: MonitoringDataSource
    abstract val notificationMessageDao: NotificationMessageDao
    abstract val unitStateRepository: UnitStateRepository
    abstract val userMessagesDao: UserMessagesDao

    companion object {
        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE units ADD COLUMN gprsCounter INTEGER")
                database.execSQL("ALTER TABLE units ADD COLUMN unitConnectionStatus INTEGER")
                database.execSQL("ALTER TABLE positions ADD COLUMN flag INTEGER")
                database.execSQL("ALTER TABLE commands ADD COLUMN connection_type TEXT")
                database.execSQL(
                    "CREATE TABLE geofences (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, " +
                            "`type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, " +
                            "`maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL)"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_geofences_resourceId_geofenceId` ON `geofences` (`resourceId`, `geofenceId`)"
                )

                database.execSQL(
                    "CREATE TABLE `geofences_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, `color` INTEGER, `area` REAL, " +
                            "`minVisibleZoom` INTEGER, `maxVisibleZoom` INTEGER, `perimeter` REAL)"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_geofences_details_resourceId_geofenceId` ON `geofences_details` (`resourceId`, `geofenceId`)"
                )
            }
        }

        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE notificationMessages ADD COLUMN isRemoved INTEGER")
                database.execSQL("UPDATE notificationMessages SET isRemoved = 0")
            }
        }

        val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE monitoring ADD COLUMN is_unit_update INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `profileFields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`unitId` INTEGER NOT NULL, `fieldId` INTEGER NOT NULL, " +
                            "`name` TEXT, `value` TEXT)"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_profileFields_unitId_fieldId` ON `profileFields` (`unitId`, `fieldId`)"
                )
            }
        }

        val MIGRATION_30_31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE geofences_groups (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`resourceId` INTEGER NOT NULL, `geoFencesGroupId` INTEGER NOT NULL, " +
                        "`name` TEXT NOT NULL, `description` TEXT, " +
                        "`geoFences` TEXT NOT NULL)"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_geofences_groups_resourceId_geoFencesGroupId` ON `geofences_groups` (`resourceId`, `geoFencesGroupId`)"
                )
            }
        }

        val MIGRATION_31_32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE trips ADD COLUMN fuel_level_with_metrics TEXT"
                )
            }
        }

        val MIGRATION_32_33 = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS parameters (`unitId` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, `value` TEXT NOT NULL, `time` INTEGER NOT NULL, " +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_parameters_unitId_name` ON `parameters` (`unitId`, `name`)"
                )
            }
        }

        val MIGRATION_33_34 = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE sensors ADD COLUMN creationTime INTEGER"
                )
                database.execSQL(
                    "ALTER TABLE trips ADD COLUMN sensor_states TEXT"
                )
            }
        }
    }
}

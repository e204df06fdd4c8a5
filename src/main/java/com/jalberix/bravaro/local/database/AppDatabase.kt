/*
 * Declares the database's data access accessors and the schema migrations from version 26 up to
 * 34. Each migration object moves the schema up by exactly one version, so an upgrade across
 * several versions runs them in order, and each step's SQL assumes the tables and columns left by
 * the step before. After migrating, Room checks the resulting schema against the entity classes,
 * so table, column, type, nullability and index names here must match those entities exactly.
 */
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

/**
 * The accessors are abstract, so the concrete database subclass supplies each instance, and
 * callers reach the data only through them.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getUnitDao(): CommandDao
    abstract fun getPositionDao(): GeoFenceDao
    abstract fun getGeoFenceDao(): LocalDataSync
    abstract fun getGeoFenceDetailsDao(): MonitoringDataSource
    abstract fun getCommandDao(): NotificationMessageDao
    abstract fun getParameterDao(): UnitStateRepository
    abstract fun getSensorDao(): UserMessagesDao

    companion object {
        /**
         * Adds columns to units, positions and commands, then creates the geofences and
         * geofences_details tables with their indexes.
         */
        val migration26To27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Added columns are nullable with no default, so rows that existed before the
                // upgrade read null for them.
                database.execSQL("ALTER TABLE units ADD COLUMN gprsCounter INTEGER")
                database.execSQL("ALTER TABLE units ADD COLUMN unitConnectionStatus INTEGER")
                database.execSQL("ALTER TABLE positions ADD COLUMN flag INTEGER")
                database.execSQL("ALTER TABLE commands ADD COLUMN connection_type TEXT")
                // Must match GeoFenceEntity: hasDetails is a Kotlin Boolean stored as INTEGER NOT
                // NULL, and the nullable Kotlin fields map to nullable columns.
                database.execSQL(
                    "CREATE TABLE geofences (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, " +
                            "`type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, " +
                            "`maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL)"
                )
                // Named in Room's index_<table>_<columns> pattern. For example, resourceId 5 with
                // geofenceId 12 may appear once, and a second insert of that pair conflicts.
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

        val migration27To28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // isRemoved is added nullable, so the following UPDATE must run after it to give
                // every existing row 0 instead of null.
                database.execSQL("ALTER TABLE notificationMessages ADD COLUMN isRemoved INTEGER")
                database.execSQL("UPDATE notificationMessages SET isRemoved = 0")
            }
        }

        val migration28To29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite can only add a NOT NULL column to a table that has rows when a default is
                // given, so DEFAULT 0 fills the existing rows.
                database.execSQL("ALTER TABLE monitoring ADD COLUMN is_unit_update INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val migration29To30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A unit may hold each fieldId only once, which the unique index on (unitId,
                // fieldId) below enforces.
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

        val migration30To31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // geoFences is TEXT NOT NULL because GeoFencesGroupEntity keeps its list of ids in
                // this single text column.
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

        val migration31To32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE trips ADD COLUMN fuel_level_with_metrics TEXT"
                )
            }
        }

        val migration32To33 = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS on the table and the index lets this step succeed when parameters
                // already exists, where a plain CREATE would fail.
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

        val migration33To34 = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both new columns are nullable, so existing sensors and trips rows read null
                // until they are written.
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

/*
 * Defines the Room database implementation behind the app's local store of units, groups,
 * positions, trips, commands, sensors, profile fields, user messages, notifications, geofences and
 * parameters. Room's open helper drives the nested delegate. It calls createAllTables on a fresh
 * file, dropAllTables on a destructive migration, onValidateSchema to check the live tables
 * against the expected layout, and onOpen once the connection is ready. onOpen records the
 * database and starts the invalidation tracker before any user callback runs. The outer class
 * builds that helper, wipes data through clearAllTables, names the observable tables, and hands
 * out one lazily built DAO per getter, shared across threads through volatile fields and a lock on
 * the database object.
 */
package com.jalberix.bravaro.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.command.data.CommandDao;
import command.CommandDaoImpl;
import dao.GeoFenceDao;
import dao.GeoFenceDaoImpl;
import app.notification3.NotificationMessageDao;
import app.notification3.NotificationMessageDao2;
import app.session5.MonitoringDataSource;
import session.MonitoringDataSourceImpl;
import app.mapper3.LocalDataSync;
import app.mapper3.UnitDaoImpl;
import unitstate.UnitStateRepository;
import unitstate.UnitStateRepositoryImpl;
import app.usermessages.UserMessagesDao;
import usermessages.UserMessagesDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database the app reaches through the AppDatabase getters; it inherits mCallbacks and
 * mDatabase, which the delegate below reads and writes.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cache for the CommandDaoImpl returned by getUnitDao; null until the first call, and volatile
     * so the unlocked first read in the getter sees a fully built instance.
     */
    private volatile CommandDao geofenceDao;
    /**
     * Cache for the MonitoringDataSourceImpl built by getGeoFenceDetailsDao; filled at most once,
     * under the lock on this object.
     */
    private volatile MonitoringDataSource unitDao;
    /**
     * Cache for the UnitDaoImpl built by getGeoFenceDao.
     */
    private volatile LocalDataSync notificationDao;
    /**
     * Cache for the UnitStateRepositoryImpl built by getParameterDao.
     */
    private volatile UnitStateRepository parameterDao;
    /**
     * Cache for the UserMessagesDaoImpl built by getSensorDao.
     */
    private volatile UserMessagesDao userMessageDao;
    /**
     * Cache for the NotificationMessageDao2 built by getCommandDao.
     */
    private volatile NotificationMessageDao sensorDao;
    /**
     * Cache for the GeoFenceDaoImpl built by getPositionDao.
     */
    private volatile GeoFenceDao geofenceGroupDao;

    // Creates, drops and validates the schema and notifies the registered callbacks.
    private class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        /**
         * Passes schema version 34 to the Room delegate; the only place this class builds a
         * delegate is createOpenHelper, so the version is set at that call.
         */
        OpenHelperDelegate(int version) {
            super(version);
        }

        /**
         * Builds every table and unique index on a fresh file, then writes the identity row that
         * RoomOpenHelper compares with the hash passed in createOpenHelper. Every statement uses
         * IF NOT EXISTS, so a table already present is left as it is rather than failing. An older
         * layout kept that way is caught later by onValidateSchema.
         */
        @Override
        public void createAllTables(SupportSQLiteDatabase _db) {
            // id is AUTOINCREMENT, so SQLite assigns it and does not reuse the id of a deleted
            // row; group_id is the only nullable column in this table.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `monitoring` (`unit_id` INTEGER NOT NULL, `is_hosting` INTEGER NOT NULL, `group_id` INTEGER, `is_unit_update` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // Keyed by the unit's own id rather than a generated one, so writing the same id again
            // targets the existing row; every other column accepts NULL.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `units` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `hardware` INTEGER, `firstPhoneNumber` TEXT, `secondPhoneNumber` TEXT, `iconUrl` TEXT, `changeIconCounter` INTEGER, `userAccessLevel` INTEGER, `measureSystem` INTEGER, `property` TEXT, `mileageCounter` INTEGER, `engineHoursCounter` INTEGER, `unitConnectionStatus` INTEGER, `gprsCounter` INTEGER, PRIMARY KEY(`id`))");
            // unit_ids keeps a group's members as one required TEXT value, not as rows of a
            // separate table, so SQL cannot join groups to units through it.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`g_id` INTEGER NOT NULL, `g_name` TEXT NOT NULL, `g_icon_url` TEXT, `unit_ids` TEXT NOT NULL, PRIMARY KEY(`g_id`))");
            // unitId is the primary key, so the table holds at most one position per unit; a
            // second insert for unit 7, for example, collides with the first instead of adding a
            // history row.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `positions` (`unitId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `course` INTEGER NOT NULL, `satellitesCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `flag` INTEGER, PRIMARY KEY(`unitId`))");
            // Like positions, one row per unit_id; all other columns are nullable, so a row can
            // exist with only the unit id filled in.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`unit_id` INTEGER NOT NULL, `from_t` INTEGER, `from_x` REAL, `from_y` REAL, `to_t` INTEGER, `to_x` REAL, `to_y` REAL, `state` INTEGER, `ignition` INTEGER, `max_speed` INTEGER, `curr_speed` INTEGER, `avg_speed` INTEGER, `avg_speed_with_metrics` TEXT, `distance` INTEGER, `distance_with_metrics` TEXT, `fuel_level_with_metrics` TEXT, `odometer` INTEGER, `course` INTEGER, `altitude` INTEGER, `sensor_states` TEXT, PRIMARY KEY(`unit_id`))");
            // Commands get a generated id and have no unique index, so the same name can appear
            // more than once for one unit_id.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `commands` (`name` TEXT NOT NULL, `command_type` TEXT NOT NULL, `params` TEXT NOT NULL, `access_level` INTEGER NOT NULL, `connection_type` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL)");
            // id is the generated key, but the unique index on the next line lets each (unitId,
            // sensorId) pair appear only once.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `sensors` (`unitId` INTEGER NOT NULL, `sensorId` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `description` TEXT, `metrics` TEXT, `sensorFlags` INTEGER, `parameter` TEXT, `configuration` TEXT, `creationTime` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sensors_unitId_sensorId` ON `sensors` (`unitId`, `sensorId`)");
            // Same pattern as sensors: a generated id plus a unique (unitId, fieldId) index on the
            // next line.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `profileFields` (`unitId` INTEGER NOT NULL, `fieldId` INTEGER NOT NULL, `name` TEXT, `value` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_profileFields_unitId_fieldId` ON `profileFields` (`unitId`, `fieldId`)");
            // Every column except isRead and id is nullable, and there is no unique index, so the
            // schema does not reject a repeated messageId.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `userMessages` (`userId` INTEGER, `messageId` INTEGER, `t` INTEGER, `h` TEXT, `s` TEXT, `body` TEXT, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationMessages` (`userId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `text` TEXT NOT NULL, `notificationName` TEXT NOT NULL, `time` INTEGER NOT NULL, `formattedTime` TEXT, `latitude` REAL, `longitude` REAL, `serverHash` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isRemoved` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // A notification is a duplicate only when all five indexed values match; the same text
            // and name for the same unit at the same time, but with a different serverHash, is
            // stored as a separate row.
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notificationMessages_time_text_notificationName_unitId_serverHash` ON `notificationMessages` (`time`, `text`, `notificationName`, `unitId`, `serverHash`)");
            // Unique on (resourceId, geofenceId) through the index on the next line; name and
            // hasDetails are the only required data columns.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `geofences` (`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, `type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, `maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_resourceId_geofenceId` ON `geofences` (`resourceId`, `geofenceId`)");
            // Uses the same (resourceId, geofenceId) pair as geofences, but no foreign key links
            // the two tables, so the schema does not remove a details row when its geofence row
            // goes.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `geofences_details` (`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER, `area` REAL, `minVisibleZoom` INTEGER, `maxVisibleZoom` INTEGER, `perimeter` REAL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_details_resourceId_geofenceId` ON `geofences_details` (`resourceId`, `geofenceId`)");
            // geoFences keeps the group's members in one required TEXT column; the index on the
            // next line makes (resourceId, geoFencesGroupId) unique.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `geofences_groups` (`geoFencesGroupId` INTEGER NOT NULL, `resourceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `geoFences` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_groups_resourceId_geoFencesGroupId` ON `geofences_groups` (`resourceId`, `geoFencesGroupId`)");
            // Holds one value per (unitId, name), enforced by the unique index on the next line;
            // value and time are required.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `parameters` (`unitId` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_parameters_unitId_name` ON `parameters` (`unitId`, `name`)");
            // Room's bookkeeping table; INSERT OR REPLACE on the next line keeps a single row at a
            // fixed id even if this runs again.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash literal must equal the identity hash given to RoomOpenHelper in
            // createOpenHelper; if the stored row matches neither accepted hash, opening fails
            // with an integrity error.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f330ae1f1895a76ce12164c1e2bdc20')");
        }

        /**
         * Removes the fourteen data tables but keeps room_master_table, then tells each registered
         * callback that a destructive migration happened. Room follows this with createAllTables
         * to rebuild the tables empty.
         */
        @Override
        public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `monitoring`");
            _db.execSQL("DROP TABLE IF EXISTS `units`");
            _db.execSQL("DROP TABLE IF EXISTS `groups`");
            _db.execSQL("DROP TABLE IF EXISTS `positions`");
            _db.execSQL("DROP TABLE IF EXISTS `trips`");
            _db.execSQL("DROP TABLE IF EXISTS `commands`");
            _db.execSQL("DROP TABLE IF EXISTS `sensors`");
            _db.execSQL("DROP TABLE IF EXISTS `profileFields`");
            _db.execSQL("DROP TABLE IF EXISTS `userMessages`");
            _db.execSQL("DROP TABLE IF EXISTS `notificationMessages`");
            _db.execSQL("DROP TABLE IF EXISTS `geofences`");
            _db.execSQL("DROP TABLE IF EXISTS `geofences_details`");
            _db.execSQL("DROP TABLE IF EXISTS `geofences_groups`");
            _db.execSQL("DROP TABLE IF EXISTS `parameters`");
            // mCallbacks is null when no callbacks were registered, so each loop in the delegate
            // checks it first; size is read once before iterating.
            if (AppDatabase_Impl.this.mCallbacks != null) {
                int size = AppDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                }
            }
        }

        /**
         * Runs after createAllTables on a brand-new file and only forwards to the callbacks; it
         * does no schema work itself.
         */
        @Override
        public void onCreate(SupportSQLiteDatabase _db) {
            if (AppDatabase_Impl.this.mCallbacks != null) {
                int size = AppDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    AppDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                }
            }
        }

        /**
         * Runs on every open, after any creation or migration has finished.
         */
        @Override
        public void onOpen(SupportSQLiteDatabase _db) {
            // Stored before the tracker is set up and before callbacks run, so code reached from
            // either already sees the open database.
            AppDatabase_Impl.this.mDatabase = _db;
            // Sets up the invalidation tracker on this connection; observers of the tables named
            // in createInvalidationTracker depend on it.
            AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (AppDatabase_Impl.this.mCallbacks != null) {
                int size = AppDatabase_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    AppDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                }
            }
        }

        /**
         * Nothing has to be prepared before migrations run.
         */
        @Override
        public void onPreMigrate(SupportSQLiteDatabase _db) {
        }

        /**
         * Removes FTS sync triggers after a migration; none of the tables built in createAllTables
         * is an FTS table.
         */
        @Override
        public void onPostMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
        }

        /**
         * Checks the tables one by one, in a fixed order, and returns at the first mismatch, so a
         * failure reports only one table. For each table it builds the expected TableInfo
         * (columns, foreign keys, indexes), reads the live one with TableInfo.read and compares
         * them with equals. Success comes only when all fourteen match. Changing a CREATE
         * statement in createAllTables without changing the matching block here, or the reverse,
         * makes every open of that schema fail validation.
         */
        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Map capacity equals the table's column count, here five. The Column arguments begin
            // with name, SQL type, whether NOT NULL, and position in the primary key, where 0
            // means not in the key and 1 means the first key column.
            HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
            hashMap.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
            hashMap.put("is_hosting", new TableInfo.Column("is_hosting", "INTEGER", true, 0, null, 1));
            hashMap.put("group_id", new TableInfo.Column("group_id", "INTEGER", false, 0, null, 1));
            hashMap.put("is_unit_update", new TableInfo.Column("is_unit_update", "INTEGER", true, 0, null, 1));
            hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            // No CREATE statement in this schema declares foreign keys, so each expected
            // foreign-key set is empty; monitoring also has no index.
            HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
            TableInfo tableInfo = new TableInfo("monitoring", hashMap, hashSet, hashSet2);
            // Reads the columns, keys and indexes actually present in the opened file.
            TableInfo foundTableInfo = TableInfo.read(_db, "monitoring");
            // Example: a file whose monitoring table lacks is_unit_update yields a four-column
            // TableInfo, equals fails, and the message names the entity and prints both layouts.
            if (!tableInfo.equals(foundTableInfo)) {
                return new RoomOpenHelper.ValidationResult(false, "monitoring(com.jalberix.bravaro.local.session.MonitoringEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + foundTableInfo);
            }
            // units keys on its own id (key position 1), and every other column is nullable, as in
            // its CREATE statement.
            HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(15);
            hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            hashMap2.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
            hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            hashMap2.put("hardware", new TableInfo.Column("hardware", "INTEGER", false, 0, null, 1));
            hashMap2.put("firstPhoneNumber", new TableInfo.Column("firstPhoneNumber", "TEXT", false, 0, null, 1));
            hashMap2.put("secondPhoneNumber", new TableInfo.Column("secondPhoneNumber", "TEXT", false, 0, null, 1));
            hashMap2.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
            hashMap2.put("changeIconCounter", new TableInfo.Column("changeIconCounter", "INTEGER", false, 0, null, 1));
            hashMap2.put("userAccessLevel", new TableInfo.Column("userAccessLevel", "INTEGER", false, 0, null, 1));
            hashMap2.put("measureSystem", new TableInfo.Column("measureSystem", "INTEGER", false, 0, null, 1));
            hashMap2.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, 1));
            hashMap2.put("mileageCounter", new TableInfo.Column("mileageCounter", "INTEGER", false, 0, null, 1));
            hashMap2.put("engineHoursCounter", new TableInfo.Column("engineHoursCounter", "INTEGER", false, 0, null, 1));
            hashMap2.put("unitConnectionStatus", new TableInfo.Column("unitConnectionStatus", "INTEGER", false, 0, null, 1));
            hashMap2.put("gprsCounter", new TableInfo.Column("gprsCounter", "INTEGER", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet4 = new HashSet<>(0);
            TableInfo tableInfo2 = new TableInfo("units", hashMap2, hashSet3, hashSet4);
            TableInfo foundTableInfo2 = TableInfo.read(_db, "units");
            if (!tableInfo2.equals(foundTableInfo2)) {
                return new RoomOpenHelper.ValidationResult(false, "units(com.jalberix.bravaro.local.item.UnitEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundTableInfo2);
            }
            // g_id is the key, g_name and unit_ids are required, and g_icon_url may be NULL.
            HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(4);
            hashMap3.put("g_id", new TableInfo.Column("g_id", "INTEGER", true, 1, null, 1));
            hashMap3.put("g_name", new TableInfo.Column("g_name", "TEXT", true, 0, null, 1));
            hashMap3.put("g_icon_url", new TableInfo.Column("g_icon_url", "TEXT", false, 0, null, 1));
            hashMap3.put("unit_ids", new TableInfo.Column("unit_ids", "TEXT", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
            TableInfo tableInfo3 = new TableInfo("groups", hashMap3, hashSet5, hashSet6);
            TableInfo foundTableInfo3 = TableInfo.read(_db, "groups");
            if (!tableInfo3.equals(foundTableInfo3)) {
                return new RoomOpenHelper.ValidationResult(false, "groups(com.jalberix.bravaro.local.item.GroupEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + foundTableInfo3);
            }
            // Every positions column is NOT NULL except flag, and unitId is the sole key column.
            HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(9);
            hashMap4.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, 1));
            hashMap4.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
            hashMap4.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
            hashMap4.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
            hashMap4.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, 1));
            hashMap4.put("course", new TableInfo.Column("course", "INTEGER", true, 0, null, 1));
            hashMap4.put("satellitesCount", new TableInfo.Column("satellitesCount", "INTEGER", true, 0, null, 1));
            hashMap4.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
            hashMap4.put("flag", new TableInfo.Column("flag", "INTEGER", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet8 = new HashSet<>(0);
            TableInfo tableInfo4 = new TableInfo("positions", hashMap4, hashSet7, hashSet8);
            TableInfo foundTableInfo4 = TableInfo.read(_db, "positions");
            if (!tableInfo4.equals(foundTableInfo4)) {
                return new RoomOpenHelper.ValidationResult(false, "positions(com.jalberix.bravaro.local.item.PositionEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + foundTableInfo4);
            }
            // Twenty columns; only unit_id, the primary key, is NOT NULL.
            HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(20);
            hashMap5.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
            hashMap5.put("from_t", new TableInfo.Column("from_t", "INTEGER", false, 0, null, 1));
            hashMap5.put("from_x", new TableInfo.Column("from_x", "REAL", false, 0, null, 1));
            hashMap5.put("from_y", new TableInfo.Column("from_y", "REAL", false, 0, null, 1));
            hashMap5.put("to_t", new TableInfo.Column("to_t", "INTEGER", false, 0, null, 1));
            hashMap5.put("to_x", new TableInfo.Column("to_x", "REAL", false, 0, null, 1));
            hashMap5.put("to_y", new TableInfo.Column("to_y", "REAL", false, 0, null, 1));
            hashMap5.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, 1));
            hashMap5.put("ignition", new TableInfo.Column("ignition", "INTEGER", false, 0, null, 1));
            hashMap5.put("max_speed", new TableInfo.Column("max_speed", "INTEGER", false, 0, null, 1));
            hashMap5.put("curr_speed", new TableInfo.Column("curr_speed", "INTEGER", false, 0, null, 1));
            hashMap5.put("avg_speed", new TableInfo.Column("avg_speed", "INTEGER", false, 0, null, 1));
            hashMap5.put("avg_speed_with_metrics", new TableInfo.Column("avg_speed_with_metrics", "TEXT", false, 0, null, 1));
            hashMap5.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
            hashMap5.put("distance_with_metrics", new TableInfo.Column("distance_with_metrics", "TEXT", false, 0, null, 1));
            hashMap5.put("fuel_level_with_metrics", new TableInfo.Column("fuel_level_with_metrics", "TEXT", false, 0, null, 1));
            hashMap5.put("odometer", new TableInfo.Column("odometer", "INTEGER", false, 0, null, 1));
            hashMap5.put("course", new TableInfo.Column("course", "INTEGER", false, 0, null, 1));
            hashMap5.put("altitude", new TableInfo.Column("altitude", "INTEGER", false, 0, null, 1));
            hashMap5.put("sensor_states", new TableInfo.Column("sensor_states", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet10 = new HashSet<>(0);
            TableInfo tableInfo5 = new TableInfo("trips", hashMap5, hashSet9, hashSet10);
            TableInfo foundTableInfo5 = TableInfo.read(_db, "trips");
            if (!tableInfo5.equals(foundTableInfo5)) {
                return new RoomOpenHelper.ValidationResult(false, "trips(com.jalberix.bravaro.local.unitstate.UnitStateEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + foundTableInfo5);
            }
            // unit_id is required but not part of the key; the generated id is the only key
            // column.
            HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(7);
            hashMap6.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            hashMap6.put("command_type", new TableInfo.Column("command_type", "TEXT", true, 0, null, 1));
            hashMap6.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, 1));
            hashMap6.put("access_level", new TableInfo.Column("access_level", "INTEGER", true, 0, null, 1));
            hashMap6.put("connection_type", new TableInfo.Column("connection_type", "TEXT", false, 0, null, 1));
            hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            hashMap6.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet12 = new HashSet<>(0);
            TableInfo tableInfo6 = new TableInfo("commands", hashMap6, hashSet11, hashSet12);
            TableInfo foundTableInfo6 = TableInfo.read(_db, "commands");
            if (!tableInfo6.equals(foundTableInfo6)) {
                return new RoomOpenHelper.ValidationResult(false, "commands(com.jalberix.bravaro.local.command.CommandEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + foundTableInfo6);
            }
            // unitId and sensorId are required plain columns; uniqueness comes from the index
            // added below, not from the key.
            HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(11);
            hashMap7.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
            hashMap7.put("sensorId", new TableInfo.Column("sensorId", "INTEGER", true, 0, null, 1));
            hashMap7.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            hashMap7.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
            hashMap7.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            hashMap7.put("metrics", new TableInfo.Column("metrics", "TEXT", false, 0, null, 1));
            hashMap7.put("sensorFlags", new TableInfo.Column("sensorFlags", "INTEGER", false, 0, null, 1));
            hashMap7.put("parameter", new TableInfo.Column("parameter", "TEXT", false, 0, null, 1));
            hashMap7.put("configuration", new TableInfo.Column("configuration", "TEXT", false, 0, null, 1));
            hashMap7.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", false, 0, null, 1));
            hashMap7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<>(0);
            // For a table with a unique index, the expected set lists the index name, its
            // uniqueness flag, its columns and sort orders, and all of them must match the CREATE
            // UNIQUE INDEX statement.
            HashSet<TableInfo.Index> hashSet14 = new HashSet<>(1);
            // Renaming the index in createAllTables without renaming it here, or swapping its
            // column order, fails validation even when every row would fit.
            hashSet14.add(new TableInfo.Index("index_sensors_unitId_sensorId", true, Arrays.asList("unitId", "sensorId"), Arrays.asList("ASC", "ASC")));
            TableInfo tableInfo7 = new TableInfo("sensors", hashMap7, hashSet13, hashSet14);
            TableInfo foundTableInfo7 = TableInfo.read(_db, "sensors");
            if (!tableInfo7.equals(foundTableInfo7)) {
                return new RoomOpenHelper.ValidationResult(false, "sensors(com.jalberix.bravaro.local.sensor.SensorEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + foundTableInfo7);
            }
            // Mirrors the profileFields CREATE statement: name and value nullable, plus the unique
            // (unitId, fieldId) index.
            HashMap<String, TableInfo.Column> hashMap8 = new HashMap<>(5);
            hashMap8.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
            hashMap8.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, 1));
            hashMap8.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            hashMap8.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
            hashMap8.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet15 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet16 = new HashSet<>(1);
            hashSet16.add(new TableInfo.Index("index_profileFields_unitId_fieldId", true, Arrays.asList("unitId", "fieldId"), Arrays.asList("ASC", "ASC")));
            TableInfo tableInfo8 = new TableInfo("profileFields", hashMap8, hashSet15, hashSet16);
            TableInfo foundTableInfo8 = TableInfo.read(_db, "profileFields");
            if (!tableInfo8.equals(foundTableInfo8)) {
                return new RoomOpenHelper.ValidationResult(false, "profileFields(com.jalberix.bravaro.local.sensor.ProfileFieldEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + foundTableInfo8);
            }
            // Only isRead and the generated id are NOT NULL, matching the nullable columns in the
            // CREATE statement; no index is expected.
            HashMap<String, TableInfo.Column> hashMap9 = new HashMap<>(8);
            hashMap9.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
            hashMap9.put("messageId", new TableInfo.Column("messageId", "INTEGER", false, 0, null, 1));
            hashMap9.put("t", new TableInfo.Column("t", "INTEGER", false, 0, null, 1));
            hashMap9.put("h", new TableInfo.Column("h", "TEXT", false, 0, null, 1));
            hashMap9.put("s", new TableInfo.Column("s", "TEXT", false, 0, null, 1));
            hashMap9.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
            hashMap9.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
            hashMap9.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet17 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet18 = new HashSet<>(0);
            TableInfo tableInfo9 = new TableInfo("userMessages", hashMap9, hashSet17, hashSet18);
            TableInfo foundTableInfo9 = TableInfo.read(_db, "userMessages");
            if (!tableInfo9.equals(foundTableInfo9)) {
                return new RoomOpenHelper.ValidationResult(false, "userMessages(com.jalberix.bravaro.local.usermessages.UserMessagesEntity).\n Expected:\n" + tableInfo9 + "\n Found:\n" + foundTableInfo9);
            }
            // Twelve columns; formattedTime, latitude, longitude and isRemoved are the only
            // nullable ones.
            HashMap<String, TableInfo.Column> hashMap10 = new HashMap<>(12);
            hashMap10.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
            hashMap10.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
            hashMap10.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
            hashMap10.put("notificationName", new TableInfo.Column("notificationName", "TEXT", true, 0, null, 1));
            hashMap10.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
            hashMap10.put("formattedTime", new TableInfo.Column("formattedTime", "TEXT", false, 0, null, 1));
            hashMap10.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
            hashMap10.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
            hashMap10.put("serverHash", new TableInfo.Column("serverHash", "INTEGER", true, 0, null, 1));
            hashMap10.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
            hashMap10.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", false, 0, null, 1));
            hashMap10.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet19 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet20 = new HashSet<>(1);
            // The column list must follow the index's creation order (time, text,
            // notificationName, unitId, serverHash), since the comparison includes that order.
            hashSet20.add(new TableInfo.Index("index_notificationMessages_time_text_notificationName_unitId_serverHash", true, Arrays.asList("time", "text", "notificationName", "unitId", "serverHash"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
            TableInfo tableInfo10 = new TableInfo("notificationMessages", hashMap10, hashSet19, hashSet20);
            TableInfo foundTableInfo10 = TableInfo.read(_db, "notificationMessages");
            if (!tableInfo10.equals(foundTableInfo10)) {
                return new RoomOpenHelper.ValidationResult(false, "notificationMessages(com.jalberix.bravaro.local.notifications.NotificationMessageEntity).\n Expected:\n" + tableInfo10 + "\n Found:\n" + foundTableInfo10);
            }
            // name and hasDetails are required; the bounding-box and center coordinates are
            // nullable REAL columns.
            HashMap<String, TableInfo.Column> hashMap11 = new HashMap<>(14);
            hashMap11.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0, null, 1));
            hashMap11.put("geofenceId", new TableInfo.Column("geofenceId", "INTEGER", true, 0, null, 1));
            hashMap11.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            hashMap11.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
            hashMap11.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            hashMap11.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
            hashMap11.put("minX", new TableInfo.Column("minX", "REAL", false, 0, null, 1));
            hashMap11.put("minY", new TableInfo.Column("minY", "REAL", false, 0, null, 1));
            hashMap11.put("maxX", new TableInfo.Column("maxX", "REAL", false, 0, null, 1));
            hashMap11.put("maxY", new TableInfo.Column("maxY", "REAL", false, 0, null, 1));
            hashMap11.put("centerX", new TableInfo.Column("centerX", "REAL", false, 0, null, 1));
            hashMap11.put("centerY", new TableInfo.Column("centerY", "REAL", false, 0, null, 1));
            hashMap11.put("hasDetails", new TableInfo.Column("hasDetails", "INTEGER", true, 0, null, 1));
            hashMap11.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet21 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet22 = new HashSet<>(1);
            hashSet22.add(new TableInfo.Index("index_geofences_resourceId_geofenceId", true, Arrays.asList("resourceId", "geofenceId"), Arrays.asList("ASC", "ASC")));
            TableInfo tableInfo11 = new TableInfo("geofences", hashMap11, hashSet21, hashSet22);
            TableInfo foundTableInfo11 = TableInfo.read(_db, "geofences");
            if (!tableInfo11.equals(foundTableInfo11)) {
                return new RoomOpenHelper.ValidationResult(false, "geofences(com.jalberix.bravaro.local.database.geofences.GeoFenceEntity).\n Expected:\n" + tableInfo11 + "\n Found:\n" + foundTableInfo11);
            }
            // Same unique key pair as geofences; color, area, the zoom limits and perimeter may be
            // NULL.
            HashMap<String, TableInfo.Column> hashMap12 = new HashMap<>(9);
            hashMap12.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0, null, 1));
            hashMap12.put("geofenceId", new TableInfo.Column("geofenceId", "INTEGER", true, 0, null, 1));
            hashMap12.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            hashMap12.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, 1));
            hashMap12.put("area", new TableInfo.Column("area", "REAL", false, 0, null, 1));
            hashMap12.put("minVisibleZoom", new TableInfo.Column("minVisibleZoom", "INTEGER", false, 0, null, 1));
            hashMap12.put("maxVisibleZoom", new TableInfo.Column("maxVisibleZoom", "INTEGER", false, 0, null, 1));
            hashMap12.put("perimeter", new TableInfo.Column("perimeter", "REAL", false, 0, null, 1));
            hashMap12.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet23 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet24 = new HashSet<>(1);
            hashSet24.add(new TableInfo.Index("index_geofences_details_resourceId_geofenceId", true, Arrays.asList("resourceId", "geofenceId"), Arrays.asList("ASC", "ASC")));
            TableInfo tableInfo12 = new TableInfo("geofences_details", hashMap12, hashSet23, hashSet24);
            TableInfo foundTableInfo12 = TableInfo.read(_db, "geofences_details");
            if (!tableInfo12.equals(foundTableInfo12)) {
                return new RoomOpenHelper.ValidationResult(false, "geofences_details(com.jalberix.bravaro.local.database.geofences.GeoFenceDetailsEntity).\n Expected:\n" + tableInfo12 + "\n Found:\n" + foundTableInfo12);
            }
            // geoFences is required TEXT; description is the only nullable column.
            HashMap<String, TableInfo.Column> hashMap13 = new HashMap<>(6);
            hashMap13.put("geoFencesGroupId", new TableInfo.Column("geoFencesGroupId", "INTEGER", true, 0, null, 1));
            hashMap13.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0, null, 1));
            hashMap13.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            hashMap13.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
            hashMap13.put("geoFences", new TableInfo.Column("geoFences", "TEXT", true, 0, null, 1));
            hashMap13.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet25 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet26 = new HashSet<>(1);
            hashSet26.add(new TableInfo.Index("index_geofences_groups_resourceId_geoFencesGroupId", true, Arrays.asList("resourceId", "geoFencesGroupId"), Arrays.asList("ASC", "ASC")));
            TableInfo tableInfo13 = new TableInfo("geofences_groups", hashMap13, hashSet25, hashSet26);
            TableInfo foundTableInfo13 = TableInfo.read(_db, "geofences_groups");
            if (!tableInfo13.equals(foundTableInfo13)) {
                return new RoomOpenHelper.ValidationResult(false, "geofences_groups(com.jalberix.bravaro.local.database.geofences.GeoFencesGroupEntity).\n Expected:\n" + tableInfo13 + "\n Found:\n" + foundTableInfo13);
            }
            // Every column is required, and the unique index covers (unitId, name).
            HashMap<String, TableInfo.Column> hashMap14 = new HashMap<>(5);
            hashMap14.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, 1));
            hashMap14.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            hashMap14.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
            hashMap14.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
            hashMap14.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            HashSet<TableInfo.ForeignKey> hashSet27 = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet28 = new HashSet<>(1);
            hashSet28.add(new TableInfo.Index("index_parameters_unitId_name", true, Arrays.asList("unitId", "name"), Arrays.asList("ASC", "ASC")));
            TableInfo tableInfo14 = new TableInfo("parameters", hashMap14, hashSet27, hashSet28);
            TableInfo foundTableInfo14 = TableInfo.read(_db, "parameters");
            // The last table inverts the test: a match here means all fourteen tables passed, so
            // it returns success with no message.
            if (tableInfo14.equals(foundTableInfo14)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            // Reached only when parameters is the table that differs.
            return new RoomOpenHelper.ValidationResult(false, "parameters(com.jalberix.bravaro.local.parameters.ParameterEntity).\n Expected:\n" + tableInfo14 + "\n Found:\n" + foundTableInfo14);
        }
    }

    /**
     * Wraps the delegate in a RoomOpenHelper and passes it, as the open callback, to the helper
     * factory from the configuration. Opening the file therefore runs the delegate's create,
     * migrate, validate and open steps.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must stay identical to the one createAllTables writes; the second is a
        // further value that RoomOpenHelper also accepts as the stored identity.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenHelperDelegate(34), "7f330ae1f1895a76ce12164c1e2bdc20", "f1a4044017e89faa173057b18ef113a3");
        // Context and file name come from the same configuration, so the built helper opens the
        // file Room was configured with.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        // The configured factory creates the actual SQLite helper, so changing that factory
        // changes how the file is opened without touching this class.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Deletes every row from all fourteen tables in one transaction, keeping the tables, indexes
     * and room_master_table. If any DELETE throws, setTransactionSuccessful is skipped and
     * endTransaction rolls them all back, while the finally block still runs its checkpoint.
     */
    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since every DELETE plus the checkpoint and VACUUM
        // block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Uses the database's own transaction methods rather than calling _db directly, so
            // Room can notify observers of the cleared tables when the transaction ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `monitoring`");
            _db.execSQL("DELETE FROM `units`");
            _db.execSQL("DELETE FROM `groups`");
            _db.execSQL("DELETE FROM `positions`");
            _db.execSQL("DELETE FROM `trips`");
            _db.execSQL("DELETE FROM `commands`");
            _db.execSQL("DELETE FROM `sensors`");
            _db.execSQL("DELETE FROM `profileFields`");
            _db.execSQL("DELETE FROM `userMessages`");
            _db.execSQL("DELETE FROM `notificationMessages`");
            _db.execSQL("DELETE FROM `geofences`");
            _db.execSQL("DELETE FROM `geofences_details`");
            _db.execSQL("DELETE FROM `geofences_groups`");
            _db.execSQL("DELETE FROM `parameters`");
            // Marks the batch for commit; without this line endTransaction would roll back every
            // DELETE above.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had
            // opened an outer transaction that is still active.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Registers the fourteen data tables for change tracking; the two empty maps mean no shadow
     * tables and no views. A table added to createAllTables but not named here would never notify
     * observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "monitoring", "units", "groups", "positions", "trips", "commands", "sensors", "profileFields", "userMessages", "notificationMessages", "geofences", "geofences_details", "geofences_groups", "parameters");
    }

    /**
     * Maps each DAO interface to the converter classes its implementation asks for, taking the
     * list each implementation's static method returns. Room checks these lists against the
     * converters supplied when the database is built. All seven DAO types handed out by the
     * getters appear here.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Raw HashMap, filled with one entry per DAO type and returned as is.
        HashMap map = new HashMap();
        map.put(MonitoringDataSource.class, MonitoringDataSourceImpl.emptyClassList());
        map.put(LocalDataSync.class, UnitDaoImpl.emptyClassList());
        map.put(CommandDao.class, CommandDaoImpl.emptyClassList());
        map.put(UnitStateRepository.class, UnitStateRepositoryImpl.emptyClassList());
        map.put(UserMessagesDao.class, UserMessagesDaoImpl.emptyClassList());
        map.put(NotificationMessageDao.class, NotificationMessageDao2.emptyClassList());
        map.put(GeoFenceDao.class, GeoFenceDaoImpl.getRequiredConverters());
        return map;
    }

    /**
     * Returns an empty set, so no auto-migration specs have to be provided.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Returns an empty list, so version changes depend only on what the database configuration
     * supplies.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Lazy creation with a double check. The unlocked read returns the cached CommandDaoImpl on
     * every call after the first. The lock on this object plus the second null test make sure all
     * concurrent first callers receive one shared instance.
     */
    @Override
    public CommandDao getUnitDao() {
        CommandDao commandDao;
        if (this.geofenceDao != null) {
            return this.geofenceDao;
        }
        synchronized (this) {
            // Checked again under the lock, because another thread may have created the instance
            // between the first test and entering this block.
            if (this.geofenceDao == null) {
                this.geofenceDao = new CommandDaoImpl(this);
            }
            // Copied into a local while holding the lock, so the returned value is the one seen
            // inside the block.
            commandDao = this.geofenceDao;
        }
        return commandDao;
    }

    /**
     * Same lazy pattern, building the GeoFenceDaoImpl kept in geofenceGroupDao. Every getter locks
     * on the same object, so a first call to one getter waits while another getter is creating its
     * DAO.
     */
    @Override
    public GeoFenceDao getPositionDao() {
        GeoFenceDao geoFenceDao;
        if (this.geofenceGroupDao != null) {
            return this.geofenceGroupDao;
        }
        synchronized (this) {
            if (this.geofenceGroupDao == null) {
                this.geofenceGroupDao = new GeoFenceDaoImpl(this);
            }
            geoFenceDao = this.geofenceGroupDao;
        }
        return geoFenceDao;
    }

    /**
     * Lazily builds the UnitDaoImpl held in notificationDao and returns it typed as LocalDataSync.
     */
    @Override
    public LocalDataSync getGeoFenceDao() {
        LocalDataSync localDataSync;
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new UnitDaoImpl(this);
            }
            localDataSync = this.notificationDao;
        }
        return localDataSync;
    }

    /**
     * Lazily builds the MonitoringDataSourceImpl held in unitDao; later calls return it without
     * locking.
     */
    @Override
    public MonitoringDataSource getGeoFenceDetailsDao() {
        MonitoringDataSource monitoringDataSource;
        if (this.unitDao != null) {
            return this.unitDao;
        }
        synchronized (this) {
            if (this.unitDao == null) {
                this.unitDao = new MonitoringDataSourceImpl(this);
            }
            monitoringDataSource = this.unitDao;
        }
        return monitoringDataSource;
    }

    /**
     * Lazily builds the NotificationMessageDao2 held in sensorDao and returns it typed as
     * NotificationMessageDao.
     */
    @Override
    public NotificationMessageDao getCommandDao() {
        NotificationMessageDao notificationMessageDao;
        if (this.sensorDao != null) {
            return this.sensorDao;
        }
        synchronized (this) {
            if (this.sensorDao == null) {
                this.sensorDao = new NotificationMessageDao2(this);
            }
            notificationMessageDao = this.sensorDao;
        }
        return notificationMessageDao;
    }

    /**
     * Lazily builds the UnitStateRepositoryImpl held in parameterDao, passing this database as its
     * only constructor argument.
     */
    @Override
    public UnitStateRepository getParameterDao() {
        UnitStateRepository unitStateRepository;
        if (this.parameterDao != null) {
            return this.parameterDao;
        }
        synchronized (this) {
            if (this.parameterDao == null) {
                this.parameterDao = new UnitStateRepositoryImpl(this);
            }
            unitStateRepository = this.parameterDao;
        }
        return unitStateRepository;
    }

    /**
     * Lazily builds the UserMessagesDaoImpl held in userMessageDao; as with the other getters, at
     * most one instance exists per database object.
     */
    @Override
    public UserMessagesDao getSensorDao() {
        UserMessagesDao userMessagesDao;
        if (this.userMessageDao != null) {
            return this.userMessageDao;
        }
        synchronized (this) {
            if (this.userMessageDao == null) {
                this.userMessageDao = new UserMessagesDaoImpl(this);
            }
            userMessagesDao = this.userMessageDao;
        }
        return userMessagesDao;
    }
}

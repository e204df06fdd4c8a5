/*
 * Reads and writes three SQLite tables through Room: geofence rows, per-geofence detail rows and
 * geofence groups. The constructor builds one insertion adapter per table and one reusable DELETE
 * statement per delete method, and later methods only bind values and run them. Every write method
 * opens its own transaction and marks it successful only after the SQL runs, so a failure rolls it
 * back. Reads take a pooled query, map each cursor row to an entity by column name, and always
 * close the cursor and release the query. A group's geofence id list is stored as a JSON string
 * through LongListJson in both directions.
 */
package dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import app.data.json.LongListJson;

import com.jalberix.bravaro.local.database.geofences.GeoFenceDetailsEntity;
import com.jalberix.bravaro.local.database.geofences.GeoFenceEntity;
import com.jalberix.bravaro.local.database.geofences.GeoFencesGroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeoFenceDaoImpl extends GeoFenceDao {
  // Database that every adapter and shared statement is tied to; it also supplies the transaction
  // calls each method makes.
  private final RoomDatabase __db;

  // Insert helpers, one per table, each owning its SQL and the mapping from entity getters to
  // numbered placeholders; built once in the constructor and reused by every insert.
  private final EntityInsertionAdapter<GeoFenceEntity> __insertionAdapterOfGeoFenceEntity;

  private final EntityInsertionAdapter<GeoFenceDetailsEntity> __insertionAdapterOfGeoFenceDetailsEntity;

  private final EntityInsertionAdapter<GeoFencesGroupEntity> __insertionAdapterOfGeoFencesGroupEntity;

  // Reusable compiled DELETE statements; each is acquired before use and released after, otherwise
  // the cached statement stays locked and later calls compile a fresh one.
  private final SharedSQLiteStatement __preparedStmtOfClearGeoFences;

  private final SharedSQLiteStatement __preparedStmtOfClearGeoFenceGroups;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeoFence;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeoFenceDetails;

  private final SharedSQLiteStatement __preparedStmtOfClearGeoFenceDetails;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeoFencesGroup;

  public GeoFenceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeoFenceEntity = new EntityInsertionAdapter<GeoFenceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that conflicts on a unique or primary key and
        // writes this one instead; nullif(?, 0) stores an id of 0 as NULL rather than 0.
        return "INSERT OR REPLACE INTO `geofences` (`resourceId`,`geofenceId`,`name`,`icon`,`description`,`type`,`minX`,`minY`,`maxX`,`maxY`,`centerX`,`centerY`,`hasDetails`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final GeoFenceEntity value) {
        // Placeholder numbers follow the column list in createQuery, so adding or reordering a
        // column means renumbering every bind after it. The two ids and the row id are bound
        // without a null check.
        stmt.bindLong(1, value.getResourceId());
        stmt.bindLong(2, value.getGeofenceId());
        // A nullable field is bound as SQL NULL when absent, because the typed bind calls need a
        // real value.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getType());
        }
        if (value.getMinX() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMinX());
        }
        if (value.getMinY() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMinY());
        }
        if (value.getMaxX() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getMaxX());
        }
        if (value.getMaxY() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMaxY());
        }
        if (value.getCenterX() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getCenterX());
        }
        if (value.getCenterY() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getCenterY());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; getAllGeoFences reads it back as true for any nonzero
        // value.
        _tmp = value.getHasDetails() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getId());
      }
    };
    this.__insertionAdapterOfGeoFenceDetailsEntity = new EntityInsertionAdapter<GeoFenceDetailsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same replace-on-conflict rule as the geofence insert; the id in slot 9 goes through
        // nullif, so 0 is written as NULL.
        return "INSERT OR REPLACE INTO `geofences_details` (`resourceId`,`geofenceId`,`name`,`color`,`area`,`minVisibleZoom`,`maxVisibleZoom`,`perimeter`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final GeoFenceDetailsEntity value) {
        // Nine slots: the two ids in 1 and 2, the nullable name, color, area, zoom limits and
        // perimeter in 3 to 8, and the row id last in 9.
        stmt.bindLong(1, value.getResourceId());
        stmt.bindLong(2, value.getGeofenceId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getColor());
        }
        if (value.getArea() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getArea());
        }
        if (value.getMinVisibleZoom() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMinVisibleZoom());
        }
        if (value.getMaxVisibleZoom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMaxVisibleZoom());
        }
        if (value.getPerimeter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getPerimeter());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__insertionAdapterOfGeoFencesGroupEntity = new EntityInsertionAdapter<GeoFencesGroupEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The geoFences column holds the group's id list as one JSON string; the id in slot 6 goes
        // through nullif like the other tables.
        return "INSERT OR REPLACE INTO `geofences_groups` (`geoFencesGroupId`,`resourceId`,`name`,`description`,`geoFences`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final GeoFencesGroupEntity value) {
        stmt.bindLong(1, value.getGeoFencesGroupId());
        stmt.bindLong(2, value.getResourceId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp;
        // The list is turned into JSON by LongListJson; a null result is stored as NULL, and
        // getAllGeoFenceGroups uses LongListJson.fromJson to read the column back.
        _tmp = LongListJson.toJson(value.getGeoFences());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearGeoFences = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM geofences";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeoFenceGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM geofences_groups";
        return _query;
      }
    };
    // Slot 1 is geofenceId and slot 2 is resourceId here, while the details and group deletes
    // below take resourceId first; each caller must bind in its own query's order.
    this.__preparedStmtOfDeleteGeoFence = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM geofences WHERE geofenceId = ? AND resourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeoFenceDetails = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM geofences_details WHERE resourceId = ? AND geofenceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeoFencesGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM geofences_groups WHERE resourceId = ? AND geoFencesGroupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeoFenceDetails = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM geofences_details";
        return _query;
      }
    };
  }

  // Reports no type converter classes, since the group id list is converted by calling
  // LongListJson directly in the adapter and the reader.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearGeoFences() {
    // Throws if the calling thread is inside a suspending transaction, where this blocking access
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFences.acquire();
    // The delete runs in its own transaction; inside an outer transaction it is nested and kept
    // only if the outer one commits.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // If the delete throws, this line is skipped, so endTransaction rolls the work back and the
      // exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      // Both calls run even on failure; release unlocks the cached statement so the next call
      // reuses it instead of compiling another.
      __db.endTransaction();
      __preparedStmtOfClearGeoFences.release(_stmt);
    }
  }

  @Override
  public void clearGeoFenceGroups() {
    // Same acquire, transaction and release sequence as clearGeoFences, here emptying the whole
    // groups table.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFenceGroups.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGeoFenceGroups.release(_stmt);
    }
  }

  @Override
  public void deleteGeoFencesGroup(final long resourceId, final long groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeoFencesGroup.acquire();
    // Arguments are bound before the transaction opens, in the order the SQL names them:
    // resourceId, then groupId. For example, deleteGeoFencesGroup(3, 9) removes rows with
    // resourceId 3 and geoFencesGroupId 9.
    _stmt.bindLong(1, resourceId);
    _stmt.bindLong(2, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeoFencesGroup.release(_stmt);
    }
  }

  @Override
  public void clearGeoFenceDetails() {
    // Removes every details row. Rows in the geofences table, including their hasDetails values,
    // are not changed by this statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFenceDetails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGeoFenceDetails.release(_stmt);
    }
  }

  @Override
  public GeoFenceDetailsEntity getGeoFenceDetails(final long resourceId, final long geofenceId) {
    // Slot 1 takes geofenceId and slot 2 takes resourceId, the reverse of the parameter order, to
    // match the WHERE clause; LIMIT 1 keeps only the first match.
    final String _sql = "SELECT * FROM geofences_details WHERE geofenceId = ? AND resourceId = ? LIMIT 1";
    // Takes a pooled query object sized for two arguments; it must be released once the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, geofenceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, resourceId);
    __db.assertNotSuspendingTransaction();
    final GeoFenceDetailsEntity _result;
    // The false and null arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfMinVisibleZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minVisibleZoom");
      final int _cursorIndexOfMaxVisibleZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVisibleZoom");
      final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // When no row matches, the cursor is empty and the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpColor;
        // Nullable columns are checked with isNull first, because getInt and getDouble return
        // primitives and cannot represent NULL.
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        final Integer _tmpMinVisibleZoom;
        if (_cursor.isNull(_cursorIndexOfMinVisibleZoom)) {
          _tmpMinVisibleZoom = null;
        } else {
          _tmpMinVisibleZoom = _cursor.getInt(_cursorIndexOfMinVisibleZoom);
        }
        final Integer _tmpMaxVisibleZoom;
        if (_cursor.isNull(_cursorIndexOfMaxVisibleZoom)) {
          _tmpMaxVisibleZoom = null;
        } else {
          _tmpMaxVisibleZoom = _cursor.getInt(_cursorIndexOfMaxVisibleZoom);
        }
        final Double _tmpPerimeter;
        if (_cursor.isNull(_cursorIndexOfPerimeter)) {
          _tmpPerimeter = null;
        } else {
          _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
        }
        // The constructor takes no id, so the row id is set afterwards through setId.
        _result = new GeoFenceDetailsEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpColor,_tmpArea,_tmpMinVisibleZoom,_tmpMaxVisibleZoom,_tmpPerimeter);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List<GeoFenceEntity> getAllGeoFences() {
    final String _sql = "SELECT * FROM geofences";
    // Zero arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "minX");
      final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "minY");
      final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "maxX");
      final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "maxY");
      final int _cursorIndexOfCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "centerX");
      final int _cursorIndexOfCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "centerY");
      final int _cursorIndexOfHasDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDetails");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<GeoFenceEntity> _result = new ArrayList<GeoFenceEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the order
      // the cursor returns them.
      while (_cursor.moveToNext()) {
        final GeoFenceEntity _item;
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Double _tmpMinX;
        if (_cursor.isNull(_cursorIndexOfMinX)) {
          _tmpMinX = null;
        } else {
          _tmpMinX = _cursor.getDouble(_cursorIndexOfMinX);
        }
        final Double _tmpMinY;
        if (_cursor.isNull(_cursorIndexOfMinY)) {
          _tmpMinY = null;
        } else {
          _tmpMinY = _cursor.getDouble(_cursorIndexOfMinY);
        }
        final Double _tmpMaxX;
        if (_cursor.isNull(_cursorIndexOfMaxX)) {
          _tmpMaxX = null;
        } else {
          _tmpMaxX = _cursor.getDouble(_cursorIndexOfMaxX);
        }
        final Double _tmpMaxY;
        if (_cursor.isNull(_cursorIndexOfMaxY)) {
          _tmpMaxY = null;
        } else {
          _tmpMaxY = _cursor.getDouble(_cursorIndexOfMaxY);
        }
        final Double _tmpCenterX;
        if (_cursor.isNull(_cursorIndexOfCenterX)) {
          _tmpCenterX = null;
        } else {
          _tmpCenterX = _cursor.getDouble(_cursorIndexOfCenterX);
        }
        final Double _tmpCenterY;
        if (_cursor.isNull(_cursorIndexOfCenterY)) {
          _tmpCenterY = null;
        } else {
          _tmpCenterY = _cursor.getDouble(_cursorIndexOfCenterY);
        }
        final boolean _tmpHasDetails;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasDetails);
        // Any nonzero stored value counts as true, which matches the 1 or 0 written by the insert
        // adapter.
        _tmpHasDetails = _tmp != 0;
        _item = new GeoFenceEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpIcon,_tmpDescription,_tmpType,_tmpMinX,_tmpMinY,_tmpMaxX,_tmpMaxY,_tmpCenterX,_tmpCenterY,_tmpHasDetails);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      // Returning inside try still runs the finally block, so the cursor is closed and the query
      // released before the caller gets the list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GeoFencesGroupEntity> getAllGeoFenceGroups() {
    final String _sql = "SELECT * FROM geofences_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGeoFencesGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "geoFencesGroupId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfGeoFences = CursorUtil.getColumnIndexOrThrow(_cursor, "geoFences");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<GeoFencesGroupEntity> _result = new ArrayList<GeoFencesGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GeoFencesGroupEntity _item;
        final long _tmpGeoFencesGroupId;
        _tmpGeoFencesGroupId = _cursor.getLong(_cursorIndexOfGeoFencesGroupId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final List<Long> _tmpGeoFences;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGeoFences)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGeoFences);
        }
        // A NULL column passes null into LongListJson.fromJson, so the group's list is whatever
        // that method returns for null.
        _tmpGeoFences = LongListJson.fromJson(_tmp);
        _item = new GeoFencesGroupEntity(_tmpGeoFencesGroupId,_tmpResourceId,_tmpName,_tmpDescription,_tmpGeoFences);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertGeoFences(final List<GeoFenceEntity> geoFences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes each entity in turn, all within this one transaction, so a
      // failure partway rolls back every row of the list.
      __insertionAdapterOfGeoFenceEntity.insert(geoFences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGeoFenceGroups(final List<GeoFencesGroupEntity> geoFenceGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each group's id list goes through the same JSON conversion; an empty input list commits a
      // transaction that writes nothing.
      __insertionAdapterOfGeoFencesGroupEntity.insert(geoFenceGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGeoFence(final long resourceId, final long geofenceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeoFence.acquire();
    int _argIndex = 1;
    // geofenceId fills slot 1 and resourceId fills slot 2, following the SQL. For example,
    // deleteGeoFence(7, 42) binds 42 and then 7, and removes rows with geofenceId 42 and
    // resourceId 7.
    _stmt.bindLong(_argIndex, geofenceId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, resourceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeoFence.release(_stmt);
    }
  }

  @Override
  public void deleteGeoFenceDetails(final long resourceId, final long geofenceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeoFenceDetails.acquire();
    int _argIndex = 1;
    // Here resourceId comes first, matching this statement's WHERE clause, which names the columns
    // in the opposite order from the geofence delete.
    _stmt.bindLong(_argIndex, resourceId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, geofenceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeoFenceDetails.release(_stmt);
    }
  }

  @Override
  public void insertGeoFenceDetails(final GeoFenceDetailsEntity details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-entity overload of the adapter that insertAllGeoFenceDetails uses; a conflicting
      // row is replaced.
      __insertionAdapterOfGeoFenceDetailsEntity.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllGeoFenceDetails(final List<GeoFenceDetailsEntity> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so either the whole list is stored or, on failure,
      // none of it.
      __insertionAdapterOfGeoFenceDetailsEntity.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

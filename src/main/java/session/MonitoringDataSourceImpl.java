/*
 * Reads and writes rows of the monitoring table through Room. Each row holds a unit id, a hosting
 * flag, an optional group id, a unit-update flag and an id. Reads run a SELECT through a pooled
 * query and convert each cursor row. Writes reuse shared prepared statements or the insertion
 * adapter inside a transaction. Every call asserts that it is not inside a suspending transaction
 * first. setMode, setModeWithOptions and clearIds delete rows, and setEntities inserts or replaces
 * them.
 */
package session;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.session5.MonitoringDataSource;
import com.jalberix.bravaro.local.session.MonitoringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitoringDataSourceImpl extends MonitoringDataSource {
  private final RoomDatabase __db;

  // Prepared statements are created lazily by Room, acquired per call and released back for reuse.
  private final SharedSQLiteStatement __preparedStmtOfSetMode;

  private final SharedSQLiteStatement __preparedStmtOfSetModeWithOptions;

  private final EntityInsertionAdapter<MonitoringEntity> __insertionAdapterOfMonitoringEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearIds;

  public MonitoringDataSourceImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Despite the method name, this statement deletes every row whose is_hosting equals the bound
    // value.
    this.__preparedStmtOfSetMode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM monitoring WHERE is_hosting = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetModeWithOptions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes rows that match both flags, bound as 1 or 0.
        final String _query = "DELETE FROM monitoring WHERE is_hosting = ? AND is_unit_update = ?";
        return _query;
      }
    };
    this.__insertionAdapterOfMonitoringEntity = new EntityInsertionAdapter<MonitoringEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A conflicting row is replaced. nullif turns an id of 0 into NULL, and any other id is
        // written as given.
        return "INSERT OR REPLACE INTO `monitoring` (`unit_id`,`is_hosting`,`group_id`,`is_unit_update`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final MonitoringEntity value) {
        // Parameter order must match the column list above: unit_id, is_hosting, group_id,
        // is_unit_update, id.
        stmt.bindLong(1, value.getUnitId());
        final int _tmp_2;
        // Booleans are stored as 1 for true and 0 for false.
        _tmp_2 = value.isHosting() ? 1 : 0;
        stmt.bindLong(2, _tmp_2);
        // A missing group is stored as NULL, which is what getUnitIds and getGroupIds filter on.
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGroupId());
        }
        final int _tmp_4;
        _tmp_4 = value.isUnitUpdate() ? 1 : 0;
        stmt.bindLong(4, _tmp_4);
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfClearIds = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every row of the table.
        final String _query = "DELETE FROM monitoring";
        return _query;
      }
    };
  }

  // Returns an immutable empty list on each call.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<MonitoringEntity> getEntities() {
    // Reads every row, in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM monitoring";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the query is not run with a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the cursor's row count, so an empty table gives an empty list.
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MonitoringEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_session_MonitoringEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getSelectedIds() {
    // Has no DISTINCT, so a unit in several flagged rows appears once for each row.
    final String _sql = "SELECT unit_id FROM monitoring WHERE is_unit_update = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        // A NULL unit_id is added as a null element rather than skipped.
        _item = _cursor.isNull(0) ? null : _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MonitoringEntity> getSelectedEntities() {
    // Whole rows for the same filter as getSelectedIds.
    final String _sql = "SELECT * FROM monitoring WHERE is_unit_update = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MonitoringEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_session_MonitoringEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setMode(final boolean monitoringMode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMode.acquire();
    int _argIndex = 1;
    // The flag is bound as 1 or 0 to match how bind stores booleans.
    final int _tmpMonitoringMode = monitoringMode ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmpMonitoringMode);
    try {
      __db.beginTransaction();
      try {
        // The deleted-row count is ignored. If it throws, endTransaction rolls the delete back
        // because setTransactionSuccessful is not reached.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released in every case, so the shared instance can be acquired again.
      __preparedStmtOfSetMode.release(_stmt);
    }
  }

  @Override
  public void setModeWithOptions(final boolean monitoringMode, final boolean isEnableAllUnits) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetModeWithOptions.acquire();
    int _argIndex = 1;
    final int _tmpMonitoringMode = monitoringMode ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmpMonitoringMode);
    _argIndex = 2;
    // For example, setModeWithOptions(true, false) deletes the rows with is_hosting = 1 and
    // is_unit_update = 0.
    final int _tmpIsEnableAllUnits = isEnableAllUnits ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmpIsEnableAllUnits);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetModeWithOptions.release(_stmt);
    }
  }

  @Override
  public List<Long> getUnitIds(final boolean isHosting) {
    // Distinct unit ids of the rows for one hosting flag that belong to no group.
    final String _sql = "SELECT DISTINCT unit_id FROM monitoring WHERE is_hosting = ? AND group_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmpIsHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpIsHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        _item = _cursor.isNull(0) ? null : _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getGroupIds(final boolean isHosting) {
    // Distinct group ids for one hosting flag. The IS NOT NULL filter keeps null elements out of
    // the result.
    final String _sql = "SELECT DISTINCT group_id FROM monitoring WHERE is_hosting = ? AND group_id IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmpIsHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpIsHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        _item = _cursor.isNull(0) ? null : _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getAllIds(final boolean isHosting) {
    // Distinct unit ids for one hosting flag, grouped or not. Rows whose unit_id is -1 are left
    // out.
    final String _sql = "SELECT DISTINCT unit_id FROM monitoring WHERE is_hosting = ? AND unit_id != -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmpIsHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpIsHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        _item = _cursor.isNull(0) ? null : _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setEntities(final List<MonitoringEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row rolls back all of them. An
      // empty list commits nothing.
      __insertionAdapterOfMonitoringEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearIds() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearIds.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearIds.release(_stmt);
    }
  }

  // Column indices are looked up by name, so a missing column throws instead of reading the wrong
  // one. Integer flags become true when non-zero.
  private static MonitoringEntity __entityCursorConverter_com_jalberix_bravaro_local_session_MonitoringEntity(@NonNull final Cursor cursor) {
    final MonitoringEntity _entity;
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unit_id");
    final int _cursorIndexOfIsHosting = CursorUtil.getColumnIndexOrThrow(cursor, "is_hosting");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
    final int _cursorIndexOfIsUnitUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "is_unit_update");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final long _tmpUnitId;
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    final boolean _tmpIsHosting;
    _tmpIsHosting = cursor.getInt(_cursorIndexOfIsHosting) != 0;
    final Long _tmpGroupId;
    // A NULL group stays null.
    if (cursor.isNull(_cursorIndexOfGroupId)) {
      _tmpGroupId = null;
    } else {
      _tmpGroupId = cursor.getLong(_cursorIndexOfGroupId);
    }
    final boolean _tmpIsUnitUpdate;
    _tmpIsUnitUpdate = cursor.getInt(_cursorIndexOfIsUnitUpdate) != 0;
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    _entity = new MonitoringEntity(_tmpUnitId,_tmpIsHosting,_tmpGroupId,_tmpIsUnitUpdate);
    // The constructor takes four values, so the id is set afterwards.
    _entity.setId(_tmpId);
    return _entity;
  }
}

/*
 * Stores one row per unit in the `trips` table and maps it to UnitStateEntity and back. Writes go
 * through the insertion adapter, which binds twenty columns in the order of its INSERT, and
 * through two shared UPDATE statements that each change one column of a unit's row. Reads run a
 * SELECT and turn each cursor row into an entity through the private converter. Two columns hold
 * JSON text, the fuel map through LongDoubleMapJson and the sensor list through
 * SensorStateListJson, so bind and the converter must use the same helper for each column. Each
 * write method runs in its own transaction on the shared RoomDatabase.
 */
package unitstate;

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

import com.jalberix.bravaro.local.unitstate.UnitStateEntity;
import com.jalberix.bravaro.data.model.item.SensorState;
import app.data.json.LongDoubleMapJson;
import app.data.json.SensorStateListJson;
import java.util.Map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitStateRepositoryImpl extends UnitStateRepository {
  // Database that the adapter and both shared statements are built on; every query and transaction
  // in this class goes through it.
  private final RoomDatabase __db;

  // Upserts entities: INSERT OR REPLACE deletes any row that clashes on a primary or unique key
  // and then inserts the new one, so inserting a unit that is already stored overwrites it instead
  // of failing.
  private final EntityInsertionAdapter<UnitStateEntity> __insertionAdapterOfUnitStateEntity;

  // acquire hands out the cached compiled statement when it is free, and release must follow in a
  // finally block so that the next caller can have it.
  private final SharedSQLiteStatement __preparedStmtOfSetLabel;

  // Follows the same acquire and release rule as the statement above; it changes only the ignition
  // column of one unit's row.
  private final SharedSQLiteStatement __preparedStmtOfSetActive;

  public UnitStateRepositoryImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnitStateEntity = new EntityInsertionAdapter<UnitStateEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order here fixes the indexes used in bind, from 1 for unit_id to 20 for
        // sensor_states, so adding a column means changing this list, the VALUES count and every
        // index after it.
        return "INSERT OR REPLACE INTO `trips` (`unit_id`,`from_t`,`from_x`,`from_y`,`to_t`,`to_x`,`to_y`,`state`,`ignition`,`max_speed`,`curr_speed`,`avg_speed`,`avg_speed_with_metrics`,`distance`,`distance_with_metrics`,`fuel_level_with_metrics`,`odometer`,`course`,`altitude`,`sensor_states`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final UnitStateEntity value) {
        // unit_id comes from a primitive getter and is always bound; every other column binds NULL
        // when its boxed value is null.
        stmt.bindLong(1, value.getUnitId());
        if (value.getFrom_t() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFrom_t());
        }
        if (value.getFrom_x() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getFrom_x());
        }
        if (value.getFrom_y() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getFrom_y());
        }
        if (value.getTo_t() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTo_t());
        }
        if (value.getTo_x() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getTo_x());
        }
        if (value.getTo_y() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getTo_y());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getState());
        }
        final Integer _tmp_9;
        // Boolean to integer: null stays NULL, true becomes 1 and false becomes 0; the converter
        // reads any non-zero value back as true.
        _tmp_9 = value.getIgnition() == null ? null : (value.getIgnition() ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_9);
        }
        if (value.getMaxSpeed() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMaxSpeed());
        }
        if (value.getCurrSpeed() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCurrSpeed());
        }
        if (value.getAvgSpeed() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAvgSpeed());
        }
        if (value.getAvgSpeedWithMetrics() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvgSpeedWithMetrics());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDistance());
        }
        if (value.getDistanceWithMetrics() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDistanceWithMetrics());
        }
        final String _tmp_16;
        // The map is stored as JSON text; if toJson returns null, NULL is written, and the
        // converter then passes that null back to fromJson.
        _tmp_16 = LongDoubleMapJson.toJson(value.getFuelLevelWithMetrics());
        if (_tmp_16 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_16);
        }
        if (value.getOdometer() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getOdometer());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCourse());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAltitude());
        }
        final String _tmp_20;
        // Sensor states are stored as JSON text in the same way; setLabel also writes this column,
        // so whatever text it stores meets fromJson on the next read.
        _tmp_20 = SensorStateListJson.toJson(value.getSensorStates());
        if (_tmp_20 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_20);
        }
      }
    };
    this.__preparedStmtOfSetLabel = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The label argument replaces the whole sensor_states text of the row matched by unit_id;
        // no other column changes.
        final String _query = "UPDATE trips SET sensor_states = ? WHERE unit_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetActive = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the ignition column changes, set to the 1 or 0 that setActive binds from its
        // boolean.
        final String _query = "UPDATE trips SET ignition = ? WHERE unit_id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<UnitStateEntity> getAll() {
    final String _sql = "SELECT * FROM trips";
    // Takes zero arguments; acquire takes a pooled query object that release in the finally block
    // hands back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity comes from the row count; an empty table yields an empty list, never null.
      final List<UnitStateEntity> _result = new ArrayList<UnitStateEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitStateEntity _item;
        // The converter looks up all twenty column indexes again for each row before reading it.
        _item = __entityCursorConverter_com_jalberix_bravaro_local_unitstate_UnitStateEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<UnitStateEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // All entities go in one transaction. If any bind or insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the rows already written, so a failure on the third
    // of five leaves none of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitStateEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UnitStateEntity entities) {
    __db.assertNotSuspendingTransaction();
    // A single entity uses the same transaction pattern, so a failed insert leaves the table as it
    // was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitStateEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UnitStateEntity getById(final long id) {
    // Matches on unit_id with LIMIT 1: returns the first row found, or null when no row has that
    // id.
    final String _sql = "SELECT * FROM trips WHERE unit_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UnitStateEntity _result;
      // moveToFirst is false on an empty result, which is the null case.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_com_jalberix_bravaro_local_unitstate_UnitStateEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void setLabel(final long unitId, final String label) {
    __db.assertNotSuspendingTransaction();
    // Bindings follow the placeholder order in the SQL: label first (SET), then unit id (WHERE).
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLabel.acquire();
    int _argIndex = 1;
    // A null label binds NULL, which clears the column for that unit.
    if (label == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, label);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unitId);
    // Two finally blocks: the inner one ends the transaction and commits only if
    // executeUpdateDelete returned normally; the outer one releases the statement even when
    // beginTransaction throws.
    try {
      __db.beginTransaction();
      try {
        // Updating an id that has no row changes nothing and raises no error; the count of changed
        // rows is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetLabel.release(_stmt);
    }
  }

  @Override
  public void setActive(final long unitId, final boolean state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetActive.acquire();
    int _argIndex = 1;
    // true is stored as 1 and false as 0, matching how bind encodes ignition.
    final int _tmpState = state ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmpState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetActive.release(_stmt);
    }
  }

  // Builds one entity from the cursor's current row, so the caller must already have moved the
  // cursor onto a row. getColumnIndexOrThrow throws when a column is missing from the result, so a
  // SELECT that leaves out any of the twenty columns fails here instead of yielding a partly
  // filled entity.
  private static UnitStateEntity __entityCursorConverter_com_jalberix_bravaro_local_unitstate_UnitStateEntity(@NonNull final Cursor cursor) {
    final UnitStateEntity _entity;
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unit_id");
    final int _cursorIndexOfFrom_t = CursorUtil.getColumnIndexOrThrow(cursor, "from_t");
    final int _cursorIndexOfFrom_x = CursorUtil.getColumnIndexOrThrow(cursor, "from_x");
    final int _cursorIndexOfFrom_y = CursorUtil.getColumnIndexOrThrow(cursor, "from_y");
    final int _cursorIndexOfTo_t = CursorUtil.getColumnIndexOrThrow(cursor, "to_t");
    final int _cursorIndexOfTo_x = CursorUtil.getColumnIndexOrThrow(cursor, "to_x");
    final int _cursorIndexOfTo_y = CursorUtil.getColumnIndexOrThrow(cursor, "to_y");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
    final int _cursorIndexOfIgnition = CursorUtil.getColumnIndexOrThrow(cursor, "ignition");
    final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "max_speed");
    final int _cursorIndexOfCurrSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "curr_speed");
    final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "avg_speed");
    final int _cursorIndexOfAvgSpeedWithMetrics = CursorUtil.getColumnIndexOrThrow(cursor, "avg_speed_with_metrics");
    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
    final int _cursorIndexOfDistanceWithMetrics = CursorUtil.getColumnIndexOrThrow(cursor, "distance_with_metrics");
    final int _cursorIndexOfFuelLevelWithMetrics = CursorUtil.getColumnIndexOrThrow(cursor, "fuel_level_with_metrics");
    final int _cursorIndexOfOdometer = CursorUtil.getColumnIndexOrThrow(cursor, "odometer");
    final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(cursor, "course");
    final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
    final int _cursorIndexOfSensorStates = CursorUtil.getColumnIndexOrThrow(cursor, "sensor_states");
    final long _tmpUnitId;
    // unit_id is read without a null check, since bind always writes a value there.
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    final Long _tmpFrom_t;
    if (cursor.isNull(_cursorIndexOfFrom_t)) {
      _tmpFrom_t = null;
    } else {
      _tmpFrom_t = cursor.getLong(_cursorIndexOfFrom_t);
    }
    final Double _tmpFrom_x;
    if (cursor.isNull(_cursorIndexOfFrom_x)) {
      _tmpFrom_x = null;
    } else {
      _tmpFrom_x = cursor.getDouble(_cursorIndexOfFrom_x);
    }
    final Double _tmpFrom_y;
    if (cursor.isNull(_cursorIndexOfFrom_y)) {
      _tmpFrom_y = null;
    } else {
      _tmpFrom_y = cursor.getDouble(_cursorIndexOfFrom_y);
    }
    final Long _tmpTo_t;
    if (cursor.isNull(_cursorIndexOfTo_t)) {
      _tmpTo_t = null;
    } else {
      _tmpTo_t = cursor.getLong(_cursorIndexOfTo_t);
    }
    final Double _tmpTo_x;
    if (cursor.isNull(_cursorIndexOfTo_x)) {
      _tmpTo_x = null;
    } else {
      _tmpTo_x = cursor.getDouble(_cursorIndexOfTo_x);
    }
    final Double _tmpTo_y;
    if (cursor.isNull(_cursorIndexOfTo_y)) {
      _tmpTo_y = null;
    } else {
      _tmpTo_y = cursor.getDouble(_cursorIndexOfTo_y);
    }
    final Integer _tmpState;
    if (cursor.isNull(_cursorIndexOfState)) {
      _tmpState = null;
    } else {
      _tmpState = cursor.getInt(_cursorIndexOfState);
    }
    final Boolean _tmpIgnition;
    if (cursor.isNull(_cursorIndexOfIgnition)) {
      _tmpIgnition = null;
    } else {
      // Any non-zero integer reads as true: 1 or 2 give true, 0 gives false, and NULL stays null.
      _tmpIgnition = cursor.getInt(_cursorIndexOfIgnition) != 0;
    }
    final Integer _tmpMaxSpeed;
    if (cursor.isNull(_cursorIndexOfMaxSpeed)) {
      _tmpMaxSpeed = null;
    } else {
      _tmpMaxSpeed = cursor.getInt(_cursorIndexOfMaxSpeed);
    }
    final Integer _tmpCurrSpeed;
    if (cursor.isNull(_cursorIndexOfCurrSpeed)) {
      _tmpCurrSpeed = null;
    } else {
      _tmpCurrSpeed = cursor.getInt(_cursorIndexOfCurrSpeed);
    }
    final Integer _tmpAvgSpeed;
    if (cursor.isNull(_cursorIndexOfAvgSpeed)) {
      _tmpAvgSpeed = null;
    } else {
      _tmpAvgSpeed = cursor.getInt(_cursorIndexOfAvgSpeed);
    }
    final String _tmpAvgSpeedWithMetrics;
    if (cursor.isNull(_cursorIndexOfAvgSpeedWithMetrics)) {
      _tmpAvgSpeedWithMetrics = null;
    } else {
      _tmpAvgSpeedWithMetrics = cursor.getString(_cursorIndexOfAvgSpeedWithMetrics);
    }
    final Integer _tmpDistance;
    if (cursor.isNull(_cursorIndexOfDistance)) {
      _tmpDistance = null;
    } else {
      _tmpDistance = cursor.getInt(_cursorIndexOfDistance);
    }
    final String _tmpDistanceWithMetrics;
    if (cursor.isNull(_cursorIndexOfDistanceWithMetrics)) {
      _tmpDistanceWithMetrics = null;
    } else {
      _tmpDistanceWithMetrics = cursor.getString(_cursorIndexOfDistanceWithMetrics);
    }
    final Map<Long, Double> _tmpFuelLevelWithMetrics;
    final String _tmpJsonFuelLevelWithMetrics;
    if (cursor.isNull(_cursorIndexOfFuelLevelWithMetrics)) {
      _tmpJsonFuelLevelWithMetrics = null;
    } else {
      _tmpJsonFuelLevelWithMetrics = cursor.getString(_cursorIndexOfFuelLevelWithMetrics);
    }
    // fromJson is called even when the column is NULL, with null as its argument, so the helper
    // decides what the field holds in that case.
    _tmpFuelLevelWithMetrics = LongDoubleMapJson.fromJson(_tmpJsonFuelLevelWithMetrics);
    final Integer _tmpOdometer;
    if (cursor.isNull(_cursorIndexOfOdometer)) {
      _tmpOdometer = null;
    } else {
      _tmpOdometer = cursor.getInt(_cursorIndexOfOdometer);
    }
    final Integer _tmpCourse;
    if (cursor.isNull(_cursorIndexOfCourse)) {
      _tmpCourse = null;
    } else {
      _tmpCourse = cursor.getInt(_cursorIndexOfCourse);
    }
    final Integer _tmpAltitude;
    if (cursor.isNull(_cursorIndexOfAltitude)) {
      _tmpAltitude = null;
    } else {
      _tmpAltitude = cursor.getInt(_cursorIndexOfAltitude);
    }
    final List<SensorState> _tmpSensorStates;
    final String _tmpJsonSensorStates;
    if (cursor.isNull(_cursorIndexOfSensorStates)) {
      _tmpJsonSensorStates = null;
    } else {
      _tmpJsonSensorStates = cursor.getString(_cursorIndexOfSensorStates);
    }
    _tmpSensorStates = SensorStateListJson.fromJson(_tmpJsonSensorStates);
    // Constructor arguments follow the INSERT's column order; swapping two of the same type, such
    // as from_x and from_y, would still compile but would quietly mix up the values.
    _entity = new UnitStateEntity(_tmpUnitId,_tmpFrom_t,_tmpFrom_x,_tmpFrom_y,_tmpTo_t,_tmpTo_x,_tmpTo_y,_tmpState,_tmpIgnition,_tmpMaxSpeed,_tmpCurrSpeed,_tmpAvgSpeed,_tmpAvgSpeedWithMetrics,_tmpDistance,_tmpDistanceWithMetrics,_tmpFuelLevelWithMetrics,_tmpOdometer,_tmpCourse,_tmpAltitude,_tmpSensorStates);
    return _entity;
  }
}

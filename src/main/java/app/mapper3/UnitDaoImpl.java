package app.mapper3;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import app.data.json.LongListJson;
import app.data.json.UnitPropertyJson;
import com.jalberix.bravaro.data.model.item.UnitPropertyData;
import com.jalberix.bravaro.local.command.CommandEntity;
import com.jalberix.bravaro.local.composite.FullUnitWithGroup;
import com.jalberix.bravaro.local.composite.UnitWithPosition;
import com.jalberix.bravaro.local.item.GroupEntity;
import com.jalberix.bravaro.local.item.PositionEntity;
import com.jalberix.bravaro.local.item.UnitEntity;
import com.jalberix.bravaro.local.parameters.ParameterEntity;
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity;
import com.jalberix.bravaro.local.sensor.SensorEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitDaoImpl extends LocalDataSync {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfClearGroups;

  private final SharedSQLiteStatement __preparedStmtOfClearUnits;

  private final SharedSQLiteStatement __preparedStmtOfClearPositions;

  private final SharedSQLiteStatement __preparedStmtOfClearSensors;

  private final SharedSQLiteStatement __preparedStmtOfClearProfileFields;

  private final SharedSQLiteStatement __preparedStmtOfClearCommands;

  private final SharedSQLiteStatement __preparedStmtOfClearParameters;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnitName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnitProperty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnitCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCommandsForUnit;

  private final EntityInsertionAdapter<CommandEntity> __insertionAdapterOfCommandEntity;

  private final EntityInsertionAdapter<ProfileFieldEntity> __insertionAdapterOfProfileFieldEntity;

  private final EntityInsertionAdapter<SensorEntity> __insertionAdapterOfSensorEntity;

  private final EntityInsertionAdapter<UnitEntity> __insertionAdapterOfUnitEntity;

  private final EntityInsertionAdapter<PositionEntity> __insertionAdapterOfPositionEntity;

  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  private final EntityInsertionAdapter<ParameterEntity> __insertionAdapterOfParameterEntity;

  public UnitDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClearGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnits = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM units";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM positions";
        return _query;
      }
    };
    this.__preparedStmtOfClearSensors = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sensors";
        return _query;
      }
    };
    this.__preparedStmtOfClearProfileFields = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM profileFields";
        return _query;
      }
    };
    this.__preparedStmtOfClearCommands = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM commands";
        return _query;
      }
    };
    this.__preparedStmtOfClearParameters = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM parameters";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnitName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE units SET iconUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnitProperty = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE units SET name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnitCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE units SET property = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCommandsForUnit = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM commands WHERE unit_id = ?";
        return _query;
      }
    };
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `commands` (`name`,`command_type`,`params`,`access_level`,`connection_type`,`id`,`unit_id`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final CommandEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getCommandType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommandType());
        }
        if (value.getParams() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParams());
        }
        stmt.bindLong(4, value.getAccessLevel());
        if (value.getConnectionType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectionType());
        }
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getUnitId());
      }
    };
    this.__insertionAdapterOfProfileFieldEntity = new EntityInsertionAdapter<ProfileFieldEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `profileFields` (`unitId`,`fieldId`,`name`,`value`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final ProfileFieldEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindLong(2, value.getFieldId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__insertionAdapterOfSensorEntity = new EntityInsertionAdapter<SensorEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sensors` (`unitId`,`sensorId`,`name`,`type`,`description`,`metrics`,`sensorFlags`,`parameter`,`configuration`,`creationTime`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final SensorEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindLong(2, value.getSensorId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getMetrics() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetrics());
        }
        if (value.getSensorFlags() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSensorFlags());
        }
        if (value.getParameter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getParameter());
        }
        if (value.getConfiguration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConfiguration());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCreationTime());
        }
        stmt.bindLong(11, value.getId());
      }
    };
    this.__insertionAdapterOfUnitEntity = new EntityInsertionAdapter<UnitEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `units` (`id`,`uid`,`name`,`hardware`,`firstPhoneNumber`,`secondPhoneNumber`,`iconUrl`,`changeIconCounter`,`userAccessLevel`,`measureSystem`,`property`,`mileageCounter`,`engineHoursCounter`,`unitConnectionStatus`,`gprsCounter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final UnitEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHardware());
        }
        if (value.getFirstPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstPhoneNumber());
        }
        if (value.getSecondPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecondPhoneNumber());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getChangeIconCounter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChangeIconCounter());
        }
        if (value.getUserAccessLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserAccessLevel());
        }
        if (value.getMeasureSystem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMeasureSystem());
        }
        final String _tmp_11;
        _tmp_11 = value.getProperty() == null ? null : UnitPropertyJson.toJson(value.getProperty());
        if (_tmp_11 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_11);
        }
        if (value.getMileageCounter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMileageCounter());
        }
        if (value.getEngineHoursCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEngineHoursCounter());
        }
        if (value.getUnitConnectionStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUnitConnectionStatus());
        }
        if (value.getGprsCounter() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getGprsCounter());
        }
      }
    };
    this.__insertionAdapterOfPositionEntity = new EntityInsertionAdapter<PositionEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `positions` (`unitId`,`latitude`,`longitude`,`altitude`,`speed`,`course`,`satellitesCount`,`time`,`flag`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final PositionEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getCourse());
        stmt.bindLong(7, value.getSatellitesCount());
        stmt.bindLong(8, value.getTime());
        if (value.getFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFlag());
        }
      }
    };
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `groups` (`g_id`,`g_name`,`g_icon_url`,`unit_ids`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final GroupEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        final String _tmp_4;
        _tmp_4 = value.getUnitIds() == null ? null : LongListJson.toJson(value.getUnitIds());
        if (_tmp_4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_4);
        }
      }
    };
    this.__insertionAdapterOfParameterEntity = new EntityInsertionAdapter<ParameterEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `parameters` (`unitId`,`name`,`value`,`time`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final ParameterEntity value) {
        stmt.bindLong(1, value.getUnitId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getId());
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void clearGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroups.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGroups.release(_stmt);
    }
  }

  @Override
  public void clearUnits() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnits.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearUnits.release(_stmt);
    }
  }

  @Override
  public void clearPositions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositions.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPositions.release(_stmt);
    }
  }

  @Override
  public void clearSensors() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSensors.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearSensors.release(_stmt);
    }
  }

  @Override
  public void clearProfileFields() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProfileFields.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearProfileFields.release(_stmt);
    }
  }

  @Override
  public void clearCommands() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearCommands.release(_stmt);
    }
  }

  @Override
  public void clearParameters() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearParameters.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearParameters.release(_stmt);
    }
  }

  @Override
  public void deleteUnits(final List<Long> unitIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM units WHERE id IN (");
    final int _inputSize = unitIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;

    for (Long _item : unitIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroups(final List<Long> groupIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM groups WHERE g_id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;

    for (Long _item : groupIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePositions(final List<Long> unitIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM positions WHERE unitId IN (");
    final int _inputSize = unitIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;

    for (Long _item : unitIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceProfileFieldIds(final long unitId, final List<Long> fieldIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM profileFields WHERE unitId = ? AND fieldId IN (");
    final int _inputSize = fieldIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unitId);
    _argIndex++;
    for (Long _item : fieldIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceSensorIds(final long unitId, final List<Long> sensorIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sensors WHERE unitId = ? AND sensorId IN (");
    final int _inputSize = sensorIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unitId);
    _argIndex++;
    for (Long _item : sensorIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores the icon url (UnitRepositoryImpl.updateIconUrl).
  @Override
  public void updateUnitName(final long unitId, final String iconUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnitName.acquire();
    int _argIndex = 1;
    if (iconUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, iconUrl);
    }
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
      __preparedStmtOfUpdateUnitName.release(_stmt);
    }
  }

  // Stores the unit name (the rename of UnitRepositoryImpl.renameUnit).
  @Override
  public void updateUnitProperty(final long unitId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnitProperty.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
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
      __preparedStmtOfUpdateUnitProperty.release(_stmt);
    }
  }

  // Stores the unit property json (UnitRepositoryImpl.updateImageRotation).
  @Override
  public void updateUnitCategory(final long unitId, final String property) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnitCategory.acquire();
    int _argIndex = 1;
    if (property == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, property);
    }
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
      __preparedStmtOfUpdateUnitCategory.release(_stmt);
    }
  }

  @Override
  public void deleteCommandsForUnit(final long unitId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommandsForUnit.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteCommandsForUnit.release(_stmt);
    }
  }

  @Override
  public void upsertCommands(final List<CommandEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommandEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertProfileFields(final List<ProfileFieldEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileFieldEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertSensors(final List<SensorEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSensorEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertUnits(final List<UnitEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertPositions(final List<PositionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertGroups(final List<GroupEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePositions(final List<PositionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertParameters(final List<ParameterEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfParameterEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UnitWithPosition> loadPendingUnitsWithPositions() {
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON positions.unitId = units.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
        _item = new UnitWithPosition(__entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(_cursor), _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "unitId")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "altitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "speed")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "course")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "time")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "flag")) ? null : __entityCursorConverter_com_jalberix_bravaro_local_item_PositionEntity(_cursor));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnitWithPosition> loadUnitsWithPositions(final boolean isHosting) {
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON positions.unitId = units.id WHERE units.id IN (SELECT unit_id FROM monitoring WHERE is_hosting = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmpIsHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpIsHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
        _item = new UnitWithPosition(__entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(_cursor), _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "unitId")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "altitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "speed")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "course")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "time")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "flag")) ? null : __entityCursorConverter_com_jalberix_bravaro_local_item_PositionEntity(_cursor));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnitWithPosition> loadActiveUnitsWithPositions(final boolean isHosting) {
    final String _sql = "SELECT units.*, positions.* FROM units INNER JOIN positions ON positions.unitId = units.id WHERE units.id IN (SELECT unit_id FROM monitoring WHERE is_hosting = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmpIsHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpIsHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
        _item = new UnitWithPosition(__entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(_cursor), _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "unitId")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "altitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "speed")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "course")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "time")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "flag")) ? null : __entityCursorConverter_com_jalberix_bravaro_local_item_PositionEntity(_cursor));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UnitWithPosition loadUnitWithPosition(final long unitId) {
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON positions.unitId = units.id WHERE units.id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UnitWithPosition _result;
      if (_cursor.moveToFirst()) {
        _result = new UnitWithPosition(__entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(_cursor), _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "unitId")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "altitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "speed")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "course")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "time")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "flag")) ? null : __entityCursorConverter_com_jalberix_bravaro_local_item_PositionEntity(_cursor));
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
  public List<FullUnitWithGroup> loadFullUnitsWithGroups(final boolean isHosting) {
    final String _sql = "SELECT units.*, positions.*, groups.* FROM monitoring INNER JOIN units ON units.id = monitoring.unit_id LEFT JOIN positions ON positions.unitId = units.id LEFT JOIN groups ON groups.g_id = monitoring.group_id WHERE monitoring.is_hosting = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmpIsHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpIsHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FullUnitWithGroup> _result = new ArrayList<FullUnitWithGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FullUnitWithGroup _item;
        _item = new FullUnitWithGroup(__entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(_cursor), _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "unitId")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "altitude")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "speed")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "course")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "time")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "flag")) ? null : __entityCursorConverter_com_jalberix_bravaro_local_item_PositionEntity(_cursor), _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "g_id")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "g_name")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "g_icon_url")) && _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "unit_ids")) ? null : __entityCursorConverter_com_jalberix_bravaro_local_item_GroupEntity(_cursor));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupEntity> loadGroups() {
    final String _sql = "SELECT * FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GroupEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_item_GroupEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UnitEntity loadUnit(final long unitId) {
    final String _sql = "SELECT * FROM units WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UnitEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(_cursor);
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
  public List<ParameterEntity> loadParameters(final long unitId) {
    final String _sql = "SELECT * FROM parameters WHERE unitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ParameterEntity> _result = new ArrayList<ParameterEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ParameterEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_parameters_ParameterEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProfileFieldEntity> loadProfileFields(final long unitId) {
    final String _sql = "SELECT * FROM profileFields WHERE unitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ProfileFieldEntity> _result = new ArrayList<ProfileFieldEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProfileFieldEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_sensor_ProfileFieldEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SensorEntity> loadSensors(final long unitId) {
    final String _sql = "SELECT * FROM sensors WHERE unitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SensorEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_sensor_SensorEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SensorEntity> loadPendingSensors() {
    final String _sql = "SELECT * FROM sensors WHERE unitId IN (SELECT id FROM units)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SensorEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_sensor_SensorEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SensorEntity> loadAllSensors() {
    final String _sql = "SELECT * FROM sensors";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SensorEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_sensor_SensorEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The number of stored units (UnitRepositoryImpl.getUnitCount).
  @Override
  public long getLastSyncTime() {
    final String _sql = "SELECT COUNT(*) FROM units";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearAll() {
    __db.beginTransaction();
    try {
      clearUnits();
      clearGroups();
      clearPositions();
      clearSensors();
      clearProfileFields();
      clearCommands();
      clearParameters();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the statements of the query one by one (SQLite prepares only the first statement of a string),
  // each bound with the query's arguments for its own placeholders, and returns the number of rows they changed.
  @Override
  public Object processUpdate(final SupportSQLiteQuery update) {
    __db.assertNotSuspendingTransaction();
    final List<String> _statements = splitStatements(update.getSql());
    final Object[] _args = new Object[update.getArgCount()];
    update.bindTo(new SupportSQLiteProgram() {
      @Override public void bindNull(int index) { _args[index - 1] = null; }
      @Override public void bindLong(int index, long value) { _args[index - 1] = value; }
      @Override public void bindDouble(int index, double value) { _args[index - 1] = value; }
      @Override public void bindString(int index, @NonNull String value) { _args[index - 1] = value; }
      @Override public void bindBlob(int index, @NonNull byte[] value) { _args[index - 1] = value; }
      @Override public void clearBindings() { Arrays.fill(_args, null); }
      @Override public void close() { }
    });
    int _changed = 0;
    int _next = 0;
    __db.beginTransaction();
    try {
      for (String _sql : _statements) {
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // its placeholders: the question marks outside quoted literals
        final String _bare = _sql.replaceAll("'[^']*'|\"[^\"]*\"", "");
        final int _count = _bare.length() - _bare.replace("?", "").length();
        SimpleSQLiteQuery.bind(_stmt, Arrays.copyOfRange(_args, _next, _next + _count));
        _next += _count;
        _changed += _stmt.executeUpdateDelete();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _changed;
  }

  // Splits at the semicolons outside quoted literals.
  private static List<String> splitStatements(final String sql) {
    final List<String> _result = new ArrayList<String>();
    final StringBuilder _current = new StringBuilder();
    char _quote = 0;
    for (int i = 0; i < sql.length(); i++) {
      final char c = sql.charAt(i);
      if (_quote != 0) {
        if (c == _quote) {
          _quote = 0;
        }
      } else if (c == '\'' || c == '"') {
        _quote = c;
      } else if (c == ';') {
        if (_current.toString().trim().length() > 0) {
          _result.add(_current.toString().trim());
        }
        _current.setLength(0);
        continue;
      }
      _current.append(c);
    }
    if (_current.toString().trim().length() > 0) {
      _result.add(_current.toString().trim());
    }
    return _result;
  }

  private static UnitEntity __entityCursorConverter_com_jalberix_bravaro_local_item_UnitEntity(@NonNull final Cursor cursor) {
    final UnitEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(cursor, "hardware");
    final int _cursorIndexOfFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "firstPhoneNumber");
    final int _cursorIndexOfSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(cursor, "secondPhoneNumber");
    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "iconUrl");
    final int _cursorIndexOfChangeIconCounter = CursorUtil.getColumnIndexOrThrow(cursor, "changeIconCounter");
    final int _cursorIndexOfUserAccessLevel = CursorUtil.getColumnIndexOrThrow(cursor, "userAccessLevel");
    final int _cursorIndexOfMeasureSystem = CursorUtil.getColumnIndexOrThrow(cursor, "measureSystem");
    final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(cursor, "property");
    final int _cursorIndexOfMileageCounter = CursorUtil.getColumnIndexOrThrow(cursor, "mileageCounter");
    final int _cursorIndexOfEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(cursor, "engineHoursCounter");
    final int _cursorIndexOfUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(cursor, "unitConnectionStatus");
    final int _cursorIndexOfGprsCounter = CursorUtil.getColumnIndexOrThrow(cursor, "gprsCounter");
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    final String _tmpUid;
    if (cursor.isNull(_cursorIndexOfUid)) {
      _tmpUid = null;
    } else {
      _tmpUid = cursor.getString(_cursorIndexOfUid);
    }
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final Long _tmpHardware;
    if (cursor.isNull(_cursorIndexOfHardware)) {
      _tmpHardware = null;
    } else {
      _tmpHardware = cursor.getLong(_cursorIndexOfHardware);
    }
    final String _tmpFirstPhoneNumber;
    if (cursor.isNull(_cursorIndexOfFirstPhoneNumber)) {
      _tmpFirstPhoneNumber = null;
    } else {
      _tmpFirstPhoneNumber = cursor.getString(_cursorIndexOfFirstPhoneNumber);
    }
    final String _tmpSecondPhoneNumber;
    if (cursor.isNull(_cursorIndexOfSecondPhoneNumber)) {
      _tmpSecondPhoneNumber = null;
    } else {
      _tmpSecondPhoneNumber = cursor.getString(_cursorIndexOfSecondPhoneNumber);
    }
    final String _tmpIconUrl;
    if (cursor.isNull(_cursorIndexOfIconUrl)) {
      _tmpIconUrl = null;
    } else {
      _tmpIconUrl = cursor.getString(_cursorIndexOfIconUrl);
    }
    final Integer _tmpChangeIconCounter;
    if (cursor.isNull(_cursorIndexOfChangeIconCounter)) {
      _tmpChangeIconCounter = null;
    } else {
      _tmpChangeIconCounter = cursor.getInt(_cursorIndexOfChangeIconCounter);
    }
    final Long _tmpUserAccessLevel;
    if (cursor.isNull(_cursorIndexOfUserAccessLevel)) {
      _tmpUserAccessLevel = null;
    } else {
      _tmpUserAccessLevel = cursor.getLong(_cursorIndexOfUserAccessLevel);
    }
    final Integer _tmpMeasureSystem;
    if (cursor.isNull(_cursorIndexOfMeasureSystem)) {
      _tmpMeasureSystem = null;
    } else {
      _tmpMeasureSystem = cursor.getInt(_cursorIndexOfMeasureSystem);
    }
    final UnitPropertyData _tmpProperty;
    final String _tmpJsonProperty;
    if (cursor.isNull(_cursorIndexOfProperty)) {
      _tmpJsonProperty = null;
    } else {
      _tmpJsonProperty = cursor.getString(_cursorIndexOfProperty);
    }
    _tmpProperty = _tmpJsonProperty == null ? null : UnitPropertyJson.fromJson(_tmpJsonProperty);
    final Long _tmpMileageCounter;
    if (cursor.isNull(_cursorIndexOfMileageCounter)) {
      _tmpMileageCounter = null;
    } else {
      _tmpMileageCounter = cursor.getLong(_cursorIndexOfMileageCounter);
    }
    final Long _tmpEngineHoursCounter;
    if (cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
      _tmpEngineHoursCounter = null;
    } else {
      _tmpEngineHoursCounter = cursor.getLong(_cursorIndexOfEngineHoursCounter);
    }
    final Integer _tmpUnitConnectionStatus;
    if (cursor.isNull(_cursorIndexOfUnitConnectionStatus)) {
      _tmpUnitConnectionStatus = null;
    } else {
      _tmpUnitConnectionStatus = cursor.getInt(_cursorIndexOfUnitConnectionStatus);
    }
    final Long _tmpGprsCounter;
    if (cursor.isNull(_cursorIndexOfGprsCounter)) {
      _tmpGprsCounter = null;
    } else {
      _tmpGprsCounter = cursor.getLong(_cursorIndexOfGprsCounter);
    }
    _entity = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
    return _entity;
  }

  private static PositionEntity __entityCursorConverter_com_jalberix_bravaro_local_item_PositionEntity(@NonNull final Cursor cursor) {
    final PositionEntity _entity;
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
    final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
    final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(cursor, "course");
    final int _cursorIndexOfSatellitesCount = CursorUtil.getColumnIndexOrThrow(cursor, "satellitesCount");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
    final long _tmpUnitId;
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    final double _tmpLatitude;
    _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
    final double _tmpLongitude;
    _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
    final double _tmpAltitude;
    _tmpAltitude = cursor.getDouble(_cursorIndexOfAltitude);
    final int _tmpSpeed;
    _tmpSpeed = cursor.getInt(_cursorIndexOfSpeed);
    final int _tmpCourse;
    _tmpCourse = cursor.getInt(_cursorIndexOfCourse);
    final int _tmpSatellitesCount;
    _tmpSatellitesCount = cursor.getInt(_cursorIndexOfSatellitesCount);
    final long _tmpTime;
    _tmpTime = cursor.getLong(_cursorIndexOfTime);
    final Long _tmpFlag;
    if (cursor.isNull(_cursorIndexOfFlag)) {
      _tmpFlag = null;
    } else {
      _tmpFlag = cursor.getLong(_cursorIndexOfFlag);
    }
    _entity = new PositionEntity(_tmpUnitId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpTime,_tmpFlag);
    return _entity;
  }

  private static GroupEntity __entityCursorConverter_com_jalberix_bravaro_local_item_GroupEntity(@NonNull final Cursor cursor) {
    final GroupEntity _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "g_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "g_name");
    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "g_icon_url");
    final int _cursorIndexOfUnitIds = CursorUtil.getColumnIndexOrThrow(cursor, "unit_ids");
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpIconUrl;
    if (cursor.isNull(_cursorIndexOfIconUrl)) {
      _tmpIconUrl = null;
    } else {
      _tmpIconUrl = cursor.getString(_cursorIndexOfIconUrl);
    }
    final List<Long> _tmpUnitIds;
    final String _tmpJsonUnitIds;
    if (cursor.isNull(_cursorIndexOfUnitIds)) {
      _tmpJsonUnitIds = null;
    } else {
      _tmpJsonUnitIds = cursor.getString(_cursorIndexOfUnitIds);
    }
    _tmpUnitIds = _tmpJsonUnitIds == null ? null : LongListJson.fromJson(_tmpJsonUnitIds);
    _entity = new GroupEntity(_tmpId,_tmpName,_tmpIconUrl,_tmpUnitIds);
    return _entity;
  }

  private static ParameterEntity __entityCursorConverter_com_jalberix_bravaro_local_parameters_ParameterEntity(@NonNull final Cursor cursor) {
    final ParameterEntity _entity;
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final long _tmpUnitId;
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpValue;
    if (cursor.isNull(_cursorIndexOfValue)) {
      _tmpValue = null;
    } else {
      _tmpValue = cursor.getString(_cursorIndexOfValue);
    }
    final long _tmpTime;
    _tmpTime = cursor.getLong(_cursorIndexOfTime);
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    _entity = new ParameterEntity(_tmpUnitId,_tmpName,_tmpValue,_tmpTime);
    _entity.setId(_tmpId);
    return _entity;
  }

  private static ProfileFieldEntity __entityCursorConverter_com_jalberix_bravaro_local_sensor_ProfileFieldEntity(@NonNull final Cursor cursor) {
    final ProfileFieldEntity _entity;
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
    final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(cursor, "fieldId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final long _tmpUnitId;
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    final long _tmpFieldId;
    _tmpFieldId = cursor.getLong(_cursorIndexOfFieldId);
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpValue;
    if (cursor.isNull(_cursorIndexOfValue)) {
      _tmpValue = null;
    } else {
      _tmpValue = cursor.getString(_cursorIndexOfValue);
    }
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    _entity = new ProfileFieldEntity(_tmpUnitId,_tmpFieldId,_tmpName,_tmpValue);
    _entity.setId(_tmpId);
    return _entity;
  }

  private static SensorEntity __entityCursorConverter_com_jalberix_bravaro_local_sensor_SensorEntity(@NonNull final Cursor cursor) {
    final SensorEntity _entity;
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unitId");
    final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(cursor, "sensorId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
    final int _cursorIndexOfMetrics = CursorUtil.getColumnIndexOrThrow(cursor, "metrics");
    final int _cursorIndexOfSensorFlags = CursorUtil.getColumnIndexOrThrow(cursor, "sensorFlags");
    final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(cursor, "parameter");
    final int _cursorIndexOfConfiguration = CursorUtil.getColumnIndexOrThrow(cursor, "configuration");
    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(cursor, "creationTime");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final long _tmpUnitId;
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    final long _tmpSensorId;
    _tmpSensorId = cursor.getLong(_cursorIndexOfSensorId);
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpType;
    if (cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpDescription;
    if (cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpMetrics;
    if (cursor.isNull(_cursorIndexOfMetrics)) {
      _tmpMetrics = null;
    } else {
      _tmpMetrics = cursor.getString(_cursorIndexOfMetrics);
    }
    final Integer _tmpSensorFlags;
    if (cursor.isNull(_cursorIndexOfSensorFlags)) {
      _tmpSensorFlags = null;
    } else {
      _tmpSensorFlags = cursor.getInt(_cursorIndexOfSensorFlags);
    }
    final String _tmpParameter;
    if (cursor.isNull(_cursorIndexOfParameter)) {
      _tmpParameter = null;
    } else {
      _tmpParameter = cursor.getString(_cursorIndexOfParameter);
    }
    final String _tmpConfiguration;
    if (cursor.isNull(_cursorIndexOfConfiguration)) {
      _tmpConfiguration = null;
    } else {
      _tmpConfiguration = cursor.getString(_cursorIndexOfConfiguration);
    }
    final Long _tmpCreationTime;
    if (cursor.isNull(_cursorIndexOfCreationTime)) {
      _tmpCreationTime = null;
    } else {
      _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
    }
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    _entity = new SensorEntity(_tmpUnitId,_tmpSensorId,_tmpName,_tmpType,_tmpDescription,_tmpMetrics,_tmpSensorFlags,_tmpParameter,_tmpConfiguration,_tmpCreationTime);
    _entity.setId(_tmpId);
    return _entity;
  }
}

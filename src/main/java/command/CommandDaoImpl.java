/*
 * Room data access for the commands table: queryCommands reads one unit's rows and turns each into
 * a CommandEntity through the cursor converter, while saveCommands writes a whole list in one
 * transaction through the insertion adapter. The adapter's statement and its bind method must
 * agree on the seven column positions, and the converter reads the same columns back by name.
 */
package command;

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

import app.command.data.CommandDao;
import com.jalberix.bravaro.local.command.CommandEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommandDaoImpl extends CommandDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommandEntity> __insertionAdapterOfCommandEntity;

  public CommandDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Runs the insert once per entity; a row that conflicts with an existing one replaces it
    // instead of failing.
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif stores NULL when the bound id is 0 and the id itself otherwise.
        return "INSERT OR REPLACE INTO `commands` (`name`,`command_type`,`params`,`access_level`,`connection_type`,`id`,`unit_id`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final CommandEntity value) {
        // Nullable text fields are bound as NULL when absent; access level, id and unit id are
        // always bound as numbers.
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
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<CommandEntity> queryCommands(final long deviceId) {
    final String _sql = "SELECT * FROM commands WHERE unit_id = ?";
    // The query object comes from Room's pool and must be released, which the finally block does
    // even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; a unit with no rows yields an empty list.
      final List<CommandEntity> _result = new ArrayList<CommandEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommandEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_command_CommandEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveCommands(final List<CommandEntity> entities) {
    // Room rejects this blocking call when made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // the whole list; an empty list commits nothing.
      __insertionAdapterOfCommandEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static CommandEntity __entityCursorConverter_com_jalberix_bravaro_local_command_CommandEntity(@NonNull final Cursor cursor) {
    final CommandEntity _entity;
    // A missing column throws here, so the query must select all seven columns.
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(cursor, "command_type");
    final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(cursor, "params");
    final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(cursor, "access_level");
    final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(cursor, "connection_type");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(cursor, "unit_id");
    final String _tmpName;
    if (cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpCommandType;
    if (cursor.isNull(_cursorIndexOfCommandType)) {
      _tmpCommandType = null;
    } else {
      _tmpCommandType = cursor.getString(_cursorIndexOfCommandType);
    }
    final String _tmpParams;
    if (cursor.isNull(_cursorIndexOfParams)) {
      _tmpParams = null;
    } else {
      _tmpParams = cursor.getString(_cursorIndexOfParams);
    }
    final long _tmpAccessLevel;
    _tmpAccessLevel = cursor.getLong(_cursorIndexOfAccessLevel);
    final String _tmpConnectionType;
    if (cursor.isNull(_cursorIndexOfConnectionType)) {
      _tmpConnectionType = null;
    } else {
      _tmpConnectionType = cursor.getString(_cursorIndexOfConnectionType);
    }
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    final long _tmpUnitId;
    _tmpUnitId = cursor.getLong(_cursorIndexOfUnitId);
    // The constructor takes five fields; id and unit id are set afterwards.
    _entity = new CommandEntity(_tmpName,_tmpCommandType,_tmpParams,_tmpAccessLevel,_tmpConnectionType);
    _entity.setId(_tmpId);
    _entity.setUnitId(_tmpUnitId);
    return _entity;
  }
}

/*
 * Keeps each user's messages in the `userMessages` table and maps rows to UserMessagesEntity.
 * Inserts go through the upsert adapter, whose last placeholder passes the entity id through
 * nullif. Deletes and the read flag go through three shared statements, each acquired, run in one
 * transaction and then released. Reads select all rows of one user and build each entity through
 * the private converter, which sets the id after construction because the constructor takes only
 * the other seven columns.
 */
package usermessages;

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

import app.usermessages.UserMessagesDao;
import com.jalberix.bravaro.local.usermessages.UserMessagesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserMessagesDaoImpl extends UserMessagesDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE deletes a row that clashes on a primary or unique key and inserts the new
  // one, so reinserting a message overwrites the stored copy, isRead included.
  private final EntityInsertionAdapter<UserMessagesEntity> __insertionAdapterOfUserMessagesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessages;

  // Deletes the one row matching both user id and message id; it updates no column.
  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetReadState;

  public UserMessagesDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserMessagesEntity = new EntityInsertionAdapter<UserMessagesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and leaves other ids as they are (0 becomes
        // NULL, 42 stays 42); if id is an INTEGER PRIMARY KEY, SQLite then picks a fresh rowid
        // instead of storing 0.
        return "INSERT OR REPLACE INTO `userMessages` (`userId`,`messageId`,`t`,`h`,`s`,`body`,`isRead`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final UserMessagesEntity value) {
        // Nullable columns bind NULL for null values; isRead and id come from primitives and are
        // always bound.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMessageId());
        }
        if (value.getT() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getT());
        }
        if (value.getH() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getH());
        }
        if (value.getS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getS());
        }
        if (value.getBody() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBody());
        }
        final int _tmp_7;
        // true becomes 1 and false becomes 0; the converter reads any non-zero value as true.
        _tmp_7 = value.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp_7);
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE userId = ? AND messageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReadState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE userMessages SET isRead = ? WHERE userId = ? AND messageId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public List<UserMessagesEntity> getMessages(final long userId) {
    final String _sql = "SELECT * FROM userMessages WHERE userId = ?";
    // Takes one argument, the user id; release in the finally block returns the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A user with no rows gets an empty list, not null.
      final List<UserMessagesEntity> _result = new ArrayList<UserMessagesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserMessagesEntity _item;
        _item = __entityCursorConverter_com_jalberix_bravaro_local_usermessages_UserMessagesEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertMessages(final List<UserMessagesEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: a throw partway through rolls back every row of this
    // call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserMessagesEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessages(final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
    int _argIndex = 1;
    // Every row with this userId is removed; when there are none, nothing happens and no error is
    // raised.
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMessages.release(_stmt);
    }
  }

  // Callers pass (user id, message id): removes a message the server no longer lists.
  @Override
  public void setStatus(final long userId, final int messageId) {
    // Binds the user id and then the message id into the DELETE's WHERE clause; when no row
    // matches, nothing is removed and no error is raised.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetStatus.release(_stmt);
    }
  }

  // Callers pass (user id, read state, message id).
  @Override
  public void setReadState(final long userId, final boolean isRead, final int messageId) {
    // The three placeholders go in SQL order, isRead (SET) and then userId and messageId (WHERE),
    // which differs from the order of the parameters.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadState.acquire();
    int _argIndex = 1;
    // true is stored as 1 and false as 0.
    final int _tmpIsRead = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmpIsRead);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, messageId);
    try {
      __db.beginTransaction();
      try {
        // Only the row matching both ids changes; the count of changed rows is not returned.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetReadState.release(_stmt);
    }
  }

  // Reads the cursor's current row; getColumnIndexOrThrow throws if any of the eight columns is
  // missing from the SELECT.
  private static UserMessagesEntity __entityCursorConverter_com_jalberix_bravaro_local_usermessages_UserMessagesEntity(@NonNull final Cursor cursor) {
    final UserMessagesEntity _entity;
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
    final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(cursor, "t");
    final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(cursor, "h");
    final int _cursorIndexOfS = CursorUtil.getColumnIndexOrThrow(cursor, "s");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final Long _tmpUserId;
    if (cursor.isNull(_cursorIndexOfUserId)) {
      _tmpUserId = null;
    } else {
      _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
    }
    final Integer _tmpMessageId;
    if (cursor.isNull(_cursorIndexOfMessageId)) {
      _tmpMessageId = null;
    } else {
      _tmpMessageId = cursor.getInt(_cursorIndexOfMessageId);
    }
    final Long _tmpT;
    if (cursor.isNull(_cursorIndexOfT)) {
      _tmpT = null;
    } else {
      _tmpT = cursor.getLong(_cursorIndexOfT);
    }
    final String _tmpH;
    if (cursor.isNull(_cursorIndexOfH)) {
      _tmpH = null;
    } else {
      _tmpH = cursor.getString(_cursorIndexOfH);
    }
    final String _tmpS;
    if (cursor.isNull(_cursorIndexOfS)) {
      _tmpS = null;
    } else {
      _tmpS = cursor.getString(_cursorIndexOfS);
    }
    final String _tmpBody;
    if (cursor.isNull(_cursorIndexOfBody)) {
      _tmpBody = null;
    } else {
      _tmpBody = cursor.getString(_cursorIndexOfBody);
    }
    final boolean _tmpIsRead;
    // isRead is read without a NULL check, and any non-zero value counts as read: 1 gives true and
    // 0 gives false.
    _tmpIsRead = cursor.getInt(_cursorIndexOfIsRead) != 0;
    final long _tmpId;
    _tmpId = cursor.getLong(_cursorIndexOfId);
    _entity = new UserMessagesEntity(_tmpUserId,_tmpMessageId,_tmpT,_tmpH,_tmpS,_tmpBody,_tmpIsRead);
    // id is not a constructor argument, so it is set here from the row; the next insert of this
    // entity then binds this stored id.
    _entity.setId(_tmpId);
    return _entity;
  }
}

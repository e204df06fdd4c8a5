/*
 * Reads and writes rows of the notificationMessages table through a Room database, and every read
 * and update filters by userId and serverHash. Inserts go through one EntityInsertionAdapter. Each
 * read builds a pooled RoomSQLiteQuery, walks the cursor and maps each row back into a
 * NotificationMessageEntity. The single-statement writes reuse SharedSQLiteStatement holders
 * created in the constructor. Several methods named delete only set isRead or isRemoved to 1; the
 * one shown statement that removes rows is deleteOldStatement, used by updateState. Every write
 * runs inside a transaction, and the three list-based deletions wrap base-class logic so that all
 * their statements commit or roll back together.
 */
package app.notification3;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.jalberix.bravaro.local.notifications.NotificationMessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Holds one database handle and seven statement holders, all created once in the constructor;
 * query methods instead acquire and release their own RoomSQLiteQuery on each call.
 */
public final class NotificationMessageDao2 extends NotificationMessageDao {
    /**
     * Every method works through this handle. Each write that calls beginTransaction on it ends
     * the transaction in a finally block, so an exception cannot leave a transaction open.
     */
    private final RoomDatabase database;

    /**
     * Supplies the INSERT OR IGNORE text and the per-entity binding used by both insert and
     * insertAll.
     */
    private final EntityInsertionAdapter<NotificationMessageEntity> insertStatement;

    /**
     * Sets isRead = 1 for all of a user's messages on one server. deleteAll uses it, so that
     * method flags rows as read rather than removing them.
     */
    private final SharedSQLiteStatement markReadStatement;

    /**
     * Used by deleteByUserAndName; like markReadStatement it sets isRead, but only for rows with
     * one notificationName.
     */
    private final SharedSQLiteStatement markReadByNameStatement;

    /**
     * Used by deleteMessage to set isRemoved on rows picked out by time and unitId within one user
     * and server.
     */
    private final SharedSQLiteStatement markRemovedByTimeStatement;

    /**
     * Used by deleteByUser to set isRemoved on all of a user's messages on one server.
     */
    private final SharedSQLiteStatement markRemovedStatement;

    /**
     * Used by deleteByName to set isRemoved on rows with one notificationName.
     */
    private final SharedSQLiteStatement markRemovedByNameStatement;

    /**
     * Used by updateState; it is the one shown statement that removes rows from the table.
     */
    private final SharedSQLiteStatement deleteOldStatement;

    /**
     * Nothing here runs SQL. Each holder only supplies its query text through createQuery, and the
     * insert adapter also supplies a bind method.
     */
    public NotificationMessageDao2(RoomDatabase database) {
        this.database = database;
        this.insertStatement = new EntityInsertionAdapter<NotificationMessageEntity>(database) {
            // The insert text is built around twelve columns, and bind below must fill them in the
            // same order.
            @Override
            public String createQuery() {
                // INSERT OR IGNORE skips a row that breaks a table constraint instead of throwing.
                // The nullif(?, 0) on the last placeholder turns an id of 0 into NULL, so 0 means
                // "no id yet" and is never written as a literal key.
                return "INSERT OR IGNORE INTO `notificationMessages` (`userId`,`unitId`,`text`,`notificationName`,`time`,`formattedTime`,`latitude`,`longitude`,`serverHash`,`isRead`,`isRemoved`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Maps each entity field to its numbered placeholder. Nullable text and coordinate
            // fields are bound as SQL NULL rather than passed to bindString or bindDouble as null.
            // Booleans are stored as 1 or 0.
            @Override
            public void bind(SupportSQLiteStatement statement, NotificationMessageEntity value) {
                statement.bindLong(1, value.getUserId());
                statement.bindLong(2, value.getUnitId());
                if (value.getText() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getText());
                }
                if (value.getNotificationName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getNotificationName());
                }
                statement.bindLong(5, value.getTime());
                if (value.getFormattedTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFormattedTime());
                }
                if (value.getLatitude() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, value.getLongitude());
                }
                // serverHash is an int on the entity but is bound as a long, which keeps its full
                // int range.
                statement.bindLong(9, value.getServerHash());
                // isRead is a primitive boolean, so this column always gets 1 or 0 and never NULL.
                statement.bindLong(10, value.isRead() ? 1L : 0L);
                // isRemoved is a nullable Boolean and keeps three states: null stays SQL NULL,
                // true becomes 1 and false becomes 0. A stored NULL matters later, because the
                // isRemoved = 0 filters in the read queries do not match NULL, so such rows stay
                // hidden there.
                final Integer _tmp;
                if (value.isRemoved() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isRemoved() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp);
                }
                // Position 12 feeds nullif(?, 0). For example, an entity whose id is 0 is inserted
                // with a NULL id, while an entity with id 7 keeps 7.
                statement.bindLong(12, value.getId());
            }
        };
        this.markReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only isRead changes; the row and its isRemoved value stay as they are.
                // Placeholders are userId, then serverHash.
                final String _query = "UPDATE notificationMessages SET isRead = 1 WHERE userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markReadByNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders are name, userId, serverHash in that order, and deleteByUserAndName
                // binds them that way.
                final String _query = "UPDATE notificationMessages SET isRead = 1 WHERE notificationName = ? AND userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markRemovedByTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Four placeholders in the order time, unitId, userId, serverHash. Every row
                // sharing that time and unitId for the user and server is flagged, not just the
                // first one found.
                final String _query = "UPDATE notificationMessages SET isRemoved = 1 WHERE time = ? AND unitId = ? AND userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markRemovedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Flags every message of the user on that server, whatever its name or read state.
                final String _query = "UPDATE notificationMessages SET isRemoved = 1 WHERE userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markRemovedByNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the name and matches with =. A NULL name therefore matches no
                // row.
                final String _query = "UPDATE notificationMessages SET isRemoved = 1 WHERE notificationName = ? AND userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.deleteOldStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // userId and serverHash appear twice, once for the outer delete and once for the
                // subquery, so they bind at positions 1–2 and 3–4, with the limit at 5. The
                // subquery does not filter on isRemoved, so removed rows still count toward the
                // kept number. Example: with count 3 and rows at times 10, 20, 30, 40 and 50, rows
                // 50, 40 and 30 are kept and 10 and 20 are deleted. Count 0 deletes them all. A
                // negative count means no limit in SQLite, so nothing is deleted.
                final String _query = "DELETE FROM notificationMessages WHERE userId = ? AND serverHash = ? AND id NOT IN (SELECT id FROM notificationMessages WHERE userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ?)";
                return _query;
            }
        };
    }

    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    /**
     * Returns every message of the user on the server whose isRemoved is 0, newest first, whether
     * read or not. Rows with a NULL isRemoved are left out too, because NULL = 0 is not true in
     * SQL.
     */
    @Override
    public List<NotificationMessageEntity> getMessages(long userId, int serverHash) {
        final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND serverHash = ? AND isRemoved = 0 ORDER BY time DESC";
        // The second argument is the placeholder count. acquire draws from a shared pool, so the
        // statement must be released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverHash);
        // Guards against running this blocking query from inside a Room suspending transaction;
        // Room throws there instead of letting the call proceed.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first. The null means no cancellation
        // signal, so this query cannot be cancelled once started.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a renamed column fails here instead of silently
            // reading the wrong data.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Sized from the row count so the list does not have to grow while filling.
            final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationMessageEntity _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpUnitId;
                _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotificationName;
                if (_cursor.isNull(_cursorIndexOfNotificationName)) {
                    _tmpNotificationName = null;
                } else {
                    _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpFormattedTime;
                if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
                    _tmpFormattedTime = null;
                } else {
                    _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final int _tmpServerHash;
                // Read back as an int to match the entity's int field and the int parameter used
                // in the filters.
                _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
                final boolean _tmpIsRead;
                final int _tmp;
                // isRead is stored as an integer, and any non-zero value reads as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _tmpIsRead = _tmp != 0;
                final Boolean _tmpIsRemoved;
                final Integer _tmp_1;
                // isRemoved keeps its three states on the way out: NULL becomes null, 0 becomes
                // false and any other value becomes true. In this query only 0 can reach here,
                // because of the WHERE clause.
                if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
                }
                _tmpIsRemoved = _tmp_1 == null ? null : _tmp_1 != 0;
                // The id is not a constructor argument, so it is read separately and set on the
                // entity after construction.
                _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when mapping throws
            // partway through.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same filter and order as getMessages, but returns one page. SQL puts LIMIT before OFFSET, so
     * limit binds at position 3 and offset at 4, even though the parameters arrive in the opposite
     * order. Example: offset 20 and limit 10 return the 21st to 30th newest visible messages. A
     * negative limit means no limit in SQLite.
     */
    @Override
    public List<NotificationMessageEntity> getMessagesPage(long userId, int serverHash, int offset,
            int limit) {
        final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND serverHash = ? AND isRemoved = 0 ORDER BY time DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverHash);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        // Same suspending-transaction guard as in getMessages; it runs before the cursor is
        // opened.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The row mapping below matches getMessages. It is repeated in all five
            // entity-returning reads, so a change to the entity's columns must be made in each
            // copy.
            final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationMessageEntity _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpUnitId;
                _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotificationName;
                if (_cursor.isNull(_cursorIndexOfNotificationName)) {
                    _tmpNotificationName = null;
                } else {
                    _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpFormattedTime;
                if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
                    _tmpFormattedTime = null;
                } else {
                    _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final int _tmpServerHash;
                _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _tmpIsRead = _tmp != 0;
                final Boolean _tmpIsRemoved;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
                }
                // NULL isRemoved cannot arrive here, because the WHERE clause only admits 0, but
                // the three-state mapping is kept.
                _tmpIsRemoved = _tmp_1 == null ? null : _tmp_1 != 0;
                _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages through visible messages that have one notificationName, newest first. A null name is
     * bound as NULL, and notificationName = NULL is never true in SQL, so a null argument returns
     * an empty list rather than the messages with no name.
     */
    @Override
    public List<NotificationMessageEntity> getMessagesByName(long userId,
            String notificationName, int serverHash, int offset, int limit) {
        final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND notificationName = ? AND serverHash = ? AND isRemoved = 0 ORDER BY time DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // The name goes at position 2, between userId and serverHash, matching the order of the
        // WHERE clause.
        if (notificationName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, notificationName);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, serverHash);
        _argIndex = 4;
        // As in getMessagesPage, limit binds before offset because LIMIT comes first in the SQL.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 5;
        _statement.bindLong(_argIndex, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list may be shorter than limit, or empty, when fewer rows remain past the
            // offset.
            final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationMessageEntity _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpUnitId;
                _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotificationName;
                if (_cursor.isNull(_cursorIndexOfNotificationName)) {
                    _tmpNotificationName = null;
                } else {
                    _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpFormattedTime;
                if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
                    _tmpFormattedTime = null;
                } else {
                    _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final int _tmpServerHash;
                _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _tmpIsRead = _tmp != 0;
                final Boolean _tmpIsRemoved;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
                }
                _tmpIsRemoved = _tmp_1 == null ? null : _tmp_1 != 0;
                _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists each distinct name among visible messages, sorted by name. DISTINCT folds all NULL
     * names into one entry, which SQLite sorts first, so the list can begin with a single null.
     */
    @Override
    public List<String> getNotificationNames(long userId, int serverHash) {
        final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE userId = ? AND serverHash = ? AND isRemoved = 0 ORDER BY notificationName";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverHash);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list holds one entry per distinct name, not one per message.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Only one column is selected, so it is read by index 0 instead of by name.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the distinct names of unread messages. Unlike getNotificationNames, it does not check
     * isRemoved, so names of messages flagged removed but still unread are included.
     */
    @Override
    public List<String> getUnitNotificationNames(long userId, int serverHash) {
        final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverHash);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // A null name is kept as a null list entry rather than skipped.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns unread messages, newest first. Only isRead is checked, so messages already flagged
     * removed are still returned if they are unread.
     */
    @Override
    public List<NotificationMessageEntity> getAllMessages(long userId, int serverHash) {
        // No LIMIT, so every unread row for the user and server is loaded into the list.
        final String _sql = "SELECT * FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverHash);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationMessageEntity _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpUnitId;
                _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotificationName;
                if (_cursor.isNull(_cursorIndexOfNotificationName)) {
                    _tmpNotificationName = null;
                } else {
                    _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpFormattedTime;
                if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
                    _tmpFormattedTime = null;
                } else {
                    _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final int _tmpServerHash;
                _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _tmpIsRead = _tmp != 0;
                final Boolean _tmpIsRemoved;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
                }
                _tmpIsRemoved = _tmp_1 == null ? null : _tmp_1 != 0;
                _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same filter as getAllMessages, capped at limit rows. Example: limit 5 with 8 unread rows
     * returns the 5 with the largest time values. Limit 0 returns an empty list.
     */
    @Override
    public List<NotificationMessageEntity> getLatestMessages(long userId, int serverHash, int limit) {
        final String _sql = "SELECT * FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverHash);
        _argIndex = 3;
        // limit is the only value bound after the user and server.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotificationMessageEntity _item;
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final long _tmpUnitId;
                _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotificationName;
                if (_cursor.isNull(_cursorIndexOfNotificationName)) {
                    _tmpNotificationName = null;
                } else {
                    _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpFormattedTime;
                if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
                    _tmpFormattedTime = null;
                } else {
                    _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final int _tmpServerHash;
                _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _tmpIsRead = _tmp != 0;
                final Boolean _tmpIsRemoved;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
                }
                _tmpIsRemoved = _tmp_1 == null ? null : _tmp_1 != 0;
                _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one entity in its own transaction and returns the new row id. Because of INSERT OR
     * IGNORE, a row that hits a constraint is skipped and -1 comes back instead of an exception.
     */
    @Override
    public long insert(NotificationMessageEntity message) {
        // The guard runs before beginTransaction, so no transaction is opened when the check
        // fails.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertStatement.insertAndReturnId(message);
            // Without this call, endTransaction in the finally block rolls the insert back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so an exception on any row leaves none of them
     * written. The ids come back in input order, with -1 for each row skipped by OR IGNORE.
     */
    @Override
    public List<Long> insertAll(List<NotificationMessageEntity> messages) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final List<Long> _result = insertStatement.insertAndReturnIdsList(messages);
            // Marked successful only after every row is attempted, so a throw midway rolls back
            // the rows already inserted.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    // Keeps only the newest "count" messages of the user on the given server.
    @Override
    public void updateState(long userId, int serverHash, int count) {
        // The statement is acquired and bound before the transaction starts. The finally block
        // ends the transaction before handing the statement back, so the holder can reuse it on
        // the next call.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteOldStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serverHash);
        _argIndex = 3;
        // The user and server are bound a second time because the subquery has its own copies of
        // both placeholders.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, serverHash);
        _argIndex = 5;
        // count goes into the subquery's LIMIT, which decides how many of the newest rows survive.
        _stmt.bindLong(_argIndex, count);
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows deleted, which this method discards.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOldStatement.release(_stmt);
        }
    }

    /**
     * Removes no rows: it marks every message of the user on the server as read. They drop out of
     * getAllMessages, getLatestMessages and getUnitNotificationNames, but stay in getMessages and
     * the paged reads as long as isRemoved is 0.
     */
    @Override
    public void deleteAll(long userId, int serverHash) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markReadStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serverHash);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction, so the statement goes back to its holder whether or
            // not the update succeeded.
            markReadStatement.release(_stmt);
        }
    }

    /**
     * Flags every message of the user on the server as removed without deleting rows. The
     * isRemoved = 0 reads then skip them, while the unread-only reads still return them if they
     * are unread.
     */
    @Override
    public void deleteByUser(long userId, int serverHash) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markRemovedStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serverHash);
        database.beginTransaction();
        try {
            // Runs one UPDATE over all matching rows; when none match, it changes nothing and does
            // not throw.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markRemovedStatement.release(_stmt);
        }
    }

    /**
     * Flags as removed the messages that match time, unitId, user and server. If several rows
     * share that time and unit, all of them are flagged; if none match, nothing changes.
     */
    @Override
    public void deleteMessage(long time, long unitId, long userId,
            int serverHash) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markRemovedByTimeStatement.acquire();
        int _argIndex = 1;
        // Binding order follows the statement's WHERE clause (time, unitId, userId, serverHash),
        // not the order in which the table's columns are declared.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, unitId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, serverHash);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markRemovedByTimeStatement.release(_stmt);
        }
    }

    /**
     * Flags as removed every message with this name for the user and server. A null name binds
     * NULL and matches no rows, so the data is left unchanged.
     */
    @Override
    public void deleteByName(String notificationName, long userId, int serverHash) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markRemovedByNameStatement.acquire();
        int _argIndex = 1;
        // The name takes position 1 here, while in getMessagesByName it is position 2; each method
        // follows its own SQL.
        if (notificationName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, notificationName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, serverHash);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markRemovedByNameStatement.release(_stmt);
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void deleteMissingByName(String notificationName, List<Pair<Long, Long>> messageKeys,
            long userId, int serverHash) {
        // The base method's statements share this transaction, so a failure partway rolls all of
        // them back. Android nests transactions, so any transaction the base method begins joins
        // this one.
        database.beginTransaction();
        try {
            super.deleteMissingByName(notificationName, messageKeys, userId, serverHash);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void deleteListed(List<Pair<Long, Long>> messageKeys, long userId, int serverHash) {
        // If the base method throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back every change it made.
        database.beginTransaction();
        try {
            super.deleteListed(messageKeys, userId, serverHash);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void deleteMissing(List<Pair<Long, Long>> messageKeys, long userId, int serverHash) {
        // Same pattern as deleteListed: success is marked only after the base method returns
        // normally.
        database.beginTransaction();
        try {
            super.deleteMissing(messageKeys, userId, serverHash);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Marks as read, not removed, the messages with this name for the user and server. They leave
     * the unread-only reads but stay in getMessagesByName and getNotificationNames. A null name
     * matches nothing.
     */
    @Override
    public void deleteByUserAndName(long userId, String notificationName,
            int serverHash) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markReadByNameStatement.acquire();
        int _argIndex = 1;
        // Binding order is name, userId, serverHash, matching the placeholders of
        // markReadByNameStatement, even though the method takes userId first.
        if (notificationName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, notificationName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, serverHash);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markReadByNameStatement.release(_stmt);
        }
    }
}

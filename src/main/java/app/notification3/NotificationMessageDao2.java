package app.notification3;

import a4.k_2;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.jalberix.bravaro.local.notifications.NotificationMessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import w3.g_2;
import w3.l_2;
import w3.m_2;

import y3.b_2;
import y3.c_2;

public final class NotificationMessageDao2 extends NotificationMessageDao {
    private final RoomDatabase database;

    private final g_2<NotificationMessageEntity> insertStatement;

    private final m_2 markReadStatement;

    private final m_2 markReadByNameStatement;

    private final m_2 markRemovedByTimeStatement;

    private final m_2 markRemovedStatement;

    private final m_2 markRemovedByNameStatement;

    private final m_2 deleteOldStatement;

    public NotificationMessageDao2(RoomDatabase database) {
        this.database = database;
        this.insertStatement = new g_2<NotificationMessageEntity>(database) {
            @Override
            public String d() {
                return "INSERT OR IGNORE INTO `notificationMessages` (`userId`,`unitId`,`text`,`notificationName`,`time`,`formattedTime`,`latitude`,`longitude`,`serverHash`,`isRead`,`isRemoved`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void g(k_2 statement, NotificationMessageEntity value) {
                statement.X(1, value.getUserId());
                statement.X(2, value.getUnitId());
                if (value.getText() == null) {
                    statement.w0(3);
                } else {
                    statement.y(3, value.getText());
                }
                if (value.getNotificationName() == null) {
                    statement.w0(4);
                } else {
                    statement.y(4, value.getNotificationName());
                }
                statement.X(5, value.getTime());
                if (value.getFormattedTime() == null) {
                    statement.w0(6);
                } else {
                    statement.y(6, value.getFormattedTime());
                }
                if (value.getLatitude() == null) {
                    statement.w0(7);
                } else {
                    statement.K(7, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    statement.w0(8);
                } else {
                    statement.K(8, value.getLongitude());
                }
                statement.X(9, value.getServerHash());
                statement.X(10, value.isRead() ? 1L : 0L);
                final Integer _tmp;
                if (value.isRemoved() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isRemoved() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.w0(11);
                } else {
                    statement.X(11, _tmp);
                }
                statement.X(12, value.getId());
            }
        };
        this.markReadStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE notificationMessages SET isRead = 1 WHERE userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markReadByNameStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE notificationMessages SET isRead = 1 WHERE notificationName = ? AND userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markRemovedByTimeStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE notificationMessages SET isRemoved = 1 WHERE time = ? AND unitId = ? AND userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markRemovedStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE notificationMessages SET isRemoved = 1 WHERE userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.markRemovedByNameStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE notificationMessages SET isRemoved = 1 WHERE notificationName = ? AND userId = ? AND serverHash = ?";
                return _query;
            }
        };
        this.deleteOldStatement = new m_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM notificationMessages WHERE userId = ? AND serverHash = ? AND id NOT IN (SELECT id FROM notificationMessages WHERE userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ?)";
                return _query;
            }
        };
    }

    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public List<NotificationMessageEntity> getMessages(long userId, int serverHash) {
        final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND serverHash = ? AND isRemoved = 0 ORDER BY time DESC";
        final l_2 _statement = l_2.e(_sql, 2);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        _statement.X(_argIndex, serverHash);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
            final int _cursorIndexOfUnitId = b_2.e(_cursor, "unitId");
            final int _cursorIndexOfText = b_2.e(_cursor, "text");
            final int _cursorIndexOfNotificationName = b_2.e(_cursor, "notificationName");
            final int _cursorIndexOfTime = b_2.e(_cursor, "time");
            final int _cursorIndexOfFormattedTime = b_2.e(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfServerHash = b_2.e(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = b_2.e(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = b_2.e(_cursor, "isRemoved");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.l();
        }
    }

    @Override
    public List<NotificationMessageEntity> getMessagesPage(long userId, int serverHash, int offset,
            int limit) {
        final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND serverHash = ? AND isRemoved = 0 ORDER BY time DESC LIMIT ? OFFSET ?";
        final l_2 _statement = l_2.e(_sql, 4);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        _statement.X(_argIndex, serverHash);
        _argIndex = 3;
        _statement.X(_argIndex, limit);
        _argIndex = 4;
        _statement.X(_argIndex, offset);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
            final int _cursorIndexOfUnitId = b_2.e(_cursor, "unitId");
            final int _cursorIndexOfText = b_2.e(_cursor, "text");
            final int _cursorIndexOfNotificationName = b_2.e(_cursor, "notificationName");
            final int _cursorIndexOfTime = b_2.e(_cursor, "time");
            final int _cursorIndexOfFormattedTime = b_2.e(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfServerHash = b_2.e(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = b_2.e(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = b_2.e(_cursor, "isRemoved");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.l();
        }
    }

    @Override
    public List<NotificationMessageEntity> getMessagesByName(long userId,
            String notificationName, int serverHash, int offset, int limit) {
        final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND notificationName = ? AND serverHash = ? AND isRemoved = 0 ORDER BY time DESC LIMIT ? OFFSET ?";
        final l_2 _statement = l_2.e(_sql, 5);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        if (notificationName == null) {
            _statement.w0(_argIndex);
        } else {
            _statement.y(_argIndex, notificationName);
        }
        _argIndex = 3;
        _statement.X(_argIndex, serverHash);
        _argIndex = 4;
        _statement.X(_argIndex, limit);
        _argIndex = 5;
        _statement.X(_argIndex, offset);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
            final int _cursorIndexOfUnitId = b_2.e(_cursor, "unitId");
            final int _cursorIndexOfText = b_2.e(_cursor, "text");
            final int _cursorIndexOfNotificationName = b_2.e(_cursor, "notificationName");
            final int _cursorIndexOfTime = b_2.e(_cursor, "time");
            final int _cursorIndexOfFormattedTime = b_2.e(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfServerHash = b_2.e(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = b_2.e(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = b_2.e(_cursor, "isRemoved");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.l();
        }
    }

    @Override
    public List<String> getNotificationNames(long userId, int serverHash) {
        final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE userId = ? AND serverHash = ? AND isRemoved = 0 ORDER BY notificationName";
        final l_2 _statement = l_2.e(_sql, 2);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        _statement.X(_argIndex, serverHash);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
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
            _statement.l();
        }
    }

    @Override
    public List<String> getUnitNotificationNames(long userId, int serverHash) {
        final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC";
        final l_2 _statement = l_2.e(_sql, 2);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        _statement.X(_argIndex, serverHash);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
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
            _statement.l();
        }
    }

    @Override
    public List<NotificationMessageEntity> getAllMessages(long userId, int serverHash) {
        final String _sql = "SELECT * FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC";
        final l_2 _statement = l_2.e(_sql, 2);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        _statement.X(_argIndex, serverHash);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
            final int _cursorIndexOfUnitId = b_2.e(_cursor, "unitId");
            final int _cursorIndexOfText = b_2.e(_cursor, "text");
            final int _cursorIndexOfNotificationName = b_2.e(_cursor, "notificationName");
            final int _cursorIndexOfTime = b_2.e(_cursor, "time");
            final int _cursorIndexOfFormattedTime = b_2.e(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfServerHash = b_2.e(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = b_2.e(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = b_2.e(_cursor, "isRemoved");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.l();
        }
    }

    @Override
    public List<NotificationMessageEntity> getLatestMessages(long userId, int serverHash, int limit) {
        final String _sql = "SELECT * FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ?";
        final l_2 _statement = l_2.e(_sql, 3);
        int _argIndex = 1;
        _statement.X(_argIndex, userId);
        _argIndex = 2;
        _statement.X(_argIndex, serverHash);
        _argIndex = 3;
        _statement.X(_argIndex, limit);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = b_2.e(_cursor, "userId");
            final int _cursorIndexOfUnitId = b_2.e(_cursor, "unitId");
            final int _cursorIndexOfText = b_2.e(_cursor, "text");
            final int _cursorIndexOfNotificationName = b_2.e(_cursor, "notificationName");
            final int _cursorIndexOfTime = b_2.e(_cursor, "time");
            final int _cursorIndexOfFormattedTime = b_2.e(_cursor, "formattedTime");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfServerHash = b_2.e(_cursor, "serverHash");
            final int _cursorIndexOfIsRead = b_2.e(_cursor, "isRead");
            final int _cursorIndexOfIsRemoved = b_2.e(_cursor, "isRemoved");
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
            _statement.l();
        }
    }

    @Override
    public long insert(NotificationMessageEntity message) {
        database.d();
        database.e();
        try {
            final long _result = insertStatement.j(message);
            database.A();
            return _result;
        } finally {
            database.i();
        }
    }

    @Override
    public List<Long> insertAll(List<NotificationMessageEntity> messages) {
        database.d();
        database.e();
        try {
            final List<Long> _result = insertStatement.k(messages);
            database.A();
            return _result;
        } finally {
            database.i();
        }
    }

    // Keeps only the newest "count" messages of the user on the given server.
    @Override
    public void updateState(long userId, int serverHash, int count) {
        database.d();
        final k_2 _stmt = deleteOldStatement.a();
        int _argIndex = 1;
        _stmt.X(_argIndex, userId);
        _argIndex = 2;
        _stmt.X(_argIndex, serverHash);
        _argIndex = 3;
        _stmt.X(_argIndex, userId);
        _argIndex = 4;
        _stmt.X(_argIndex, serverHash);
        _argIndex = 5;
        _stmt.X(_argIndex, count);
        database.e();
        try {
            _stmt.E();
            database.A();
        } finally {
            database.i();
            deleteOldStatement.f(_stmt);
        }
    }

    @Override
    public void deleteAll(long userId, int serverHash) {
        database.d();
        final k_2 _stmt = markReadStatement.a();
        int _argIndex = 1;
        _stmt.X(_argIndex, userId);
        _argIndex = 2;
        _stmt.X(_argIndex, serverHash);
        database.e();
        try {
            _stmt.E();
            database.A();
        } finally {
            database.i();
            markReadStatement.f(_stmt);
        }
    }

    @Override
    public void deleteByUser(long userId, int serverHash) {
        database.d();
        final k_2 _stmt = markRemovedStatement.a();
        int _argIndex = 1;
        _stmt.X(_argIndex, userId);
        _argIndex = 2;
        _stmt.X(_argIndex, serverHash);
        database.e();
        try {
            _stmt.E();
            database.A();
        } finally {
            database.i();
            markRemovedStatement.f(_stmt);
        }
    }

    @Override
    public void deleteMessage(long time, long unitId, long userId,
            int serverHash) {
        database.d();
        final k_2 _stmt = markRemovedByTimeStatement.a();
        int _argIndex = 1;
        _stmt.X(_argIndex, time);
        _argIndex = 2;
        _stmt.X(_argIndex, unitId);
        _argIndex = 3;
        _stmt.X(_argIndex, userId);
        _argIndex = 4;
        _stmt.X(_argIndex, serverHash);
        database.e();
        try {
            _stmt.E();
            database.A();
        } finally {
            database.i();
            markRemovedByTimeStatement.f(_stmt);
        }
    }

    @Override
    public void deleteByName(String notificationName, long userId, int serverHash) {
        database.d();
        final k_2 _stmt = markRemovedByNameStatement.a();
        int _argIndex = 1;
        if (notificationName == null) {
            _stmt.w0(_argIndex);
        } else {
            _stmt.y(_argIndex, notificationName);
        }
        _argIndex = 2;
        _stmt.X(_argIndex, userId);
        _argIndex = 3;
        _stmt.X(_argIndex, serverHash);
        database.e();
        try {
            _stmt.E();
            database.A();
        } finally {
            database.i();
            markRemovedByNameStatement.f(_stmt);
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void updateMessagesByName(String notificationName, List<Pair<Long, Long>> messageKeys,
            long userId, int serverHash) {
        database.e();
        try {
            super.updateMessagesByName(notificationName, messageKeys, userId, serverHash);
            database.A();
        } finally {
            database.i();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void updateMessages(List<Pair<Long, Long>> messageKeys, long userId, int serverHash) {
        database.e();
        try {
            super.updateMessages(messageKeys, userId, serverHash);
            database.A();
        } finally {
            database.i();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void refreshMessages(List<Pair<Long, Long>> messageKeys, long userId, int serverHash) {
        database.e();
        try {
            super.refreshMessages(messageKeys, userId, serverHash);
            database.A();
        } finally {
            database.i();
        }
    }

    @Override
    public void deleteByUserAndName(long userId, String notificationName,
            int serverHash) {
        database.d();
        final k_2 _stmt = markReadByNameStatement.a();
        int _argIndex = 1;
        if (notificationName == null) {
            _stmt.w0(_argIndex);
        } else {
            _stmt.y(_argIndex, notificationName);
        }
        _argIndex = 2;
        _stmt.X(_argIndex, userId);
        _argIndex = 3;
        _stmt.X(_argIndex, serverHash);
        database.e();
        try {
            _stmt.E();
            database.A();
        } finally {
            database.i();
            markReadByNameStatement.f(_stmt);
        }
    }
}

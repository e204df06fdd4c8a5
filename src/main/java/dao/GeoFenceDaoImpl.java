package dao;

import a4.k_2;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.q_2;

import app.data.json.LongListJson;

import com.jalberix.bravaro.local.database.geofences.GeoFenceDetailsEntity;
import com.jalberix.bravaro.local.database.geofences.GeoFenceEntity;
import com.jalberix.bravaro.local.database.geofences.GeoFencesGroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import w3.g_2;
import w3.l_2;
import w3.m_2;

import y3.b_2;
import y3.c_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeoFenceDaoImpl extends GeoFenceDao {
  private final q_2 __db;

  private final g_2<GeoFenceEntity> __insertionAdapterOfGeoFenceEntity;

  private final g_2<GeoFenceDetailsEntity> __insertionAdapterOfGeoFenceDetailsEntity;

  private final g_2<GeoFencesGroupEntity> __insertionAdapterOfGeoFencesGroupEntity;

  private final m_2 __preparedStmtOfClearGeoFences;

  private final m_2 __preparedStmtOfClearGeoFenceGroups;

  private final m_2 __preparedStmtOfDeleteGeoFence;

  private final m_2 __preparedStmtOfDeleteGeoFenceDetails;

  private final m_2 __preparedStmtOfClearGeoFenceDetails;

  public GeoFenceDaoImpl(@NonNull final q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeoFenceEntity = new g_2<GeoFenceEntity>(__db) {
      @Override
      @NonNull
      public String d() {
        return "INSERT OR REPLACE INTO `geofences` (`resourceId`,`geofenceId`,`name`,`icon`,`description`,`type`,`minX`,`minY`,`maxX`,`maxY`,`centerX`,`centerY`,`hasDetails`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(@NonNull final k_2 stmt, final GeoFenceEntity value) {
        stmt.X(1, value.getResourceId());
        stmt.X(2, value.getGeofenceId());
        if (value.getName() == null) {
          stmt.w0(3);
        } else {
          stmt.y(3, value.getName());
        }
        if (value.getIcon() == null) {
          stmt.w0(4);
        } else {
          stmt.y(4, value.getIcon());
        }
        if (value.getDescription() == null) {
          stmt.w0(5);
        } else {
          stmt.y(5, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.w0(6);
        } else {
          stmt.X(6, value.getType());
        }
        if (value.getMinX() == null) {
          stmt.w0(7);
        } else {
          stmt.K(7, value.getMinX());
        }
        if (value.getMinY() == null) {
          stmt.w0(8);
        } else {
          stmt.K(8, value.getMinY());
        }
        if (value.getMaxX() == null) {
          stmt.w0(9);
        } else {
          stmt.K(9, value.getMaxX());
        }
        if (value.getMaxY() == null) {
          stmt.w0(10);
        } else {
          stmt.K(10, value.getMaxY());
        }
        if (value.getCenterX() == null) {
          stmt.w0(11);
        } else {
          stmt.K(11, value.getCenterX());
        }
        if (value.getCenterY() == null) {
          stmt.w0(12);
        } else {
          stmt.K(12, value.getCenterY());
        }
        final int _tmp;
        _tmp = value.getHasDetails() ? 1 : 0;
        stmt.X(13, _tmp);
        stmt.X(14, value.getId());
      }
    };
    this.__insertionAdapterOfGeoFenceDetailsEntity = new g_2<GeoFenceDetailsEntity>(__db) {
      @Override
      @NonNull
      public String d() {
        return "INSERT OR REPLACE INTO `geofences_details` (`resourceId`,`geofenceId`,`name`,`color`,`area`,`minVisibleZoom`,`maxVisibleZoom`,`perimeter`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(@NonNull final k_2 stmt, final GeoFenceDetailsEntity value) {
        stmt.X(1, value.getResourceId());
        stmt.X(2, value.getGeofenceId());
        if (value.getName() == null) {
          stmt.w0(3);
        } else {
          stmt.y(3, value.getName());
        }
        if (value.getColor() == null) {
          stmt.w0(4);
        } else {
          stmt.X(4, value.getColor());
        }
        if (value.getArea() == null) {
          stmt.w0(5);
        } else {
          stmt.K(5, value.getArea());
        }
        if (value.getMinVisibleZoom() == null) {
          stmt.w0(6);
        } else {
          stmt.X(6, value.getMinVisibleZoom());
        }
        if (value.getMaxVisibleZoom() == null) {
          stmt.w0(7);
        } else {
          stmt.X(7, value.getMaxVisibleZoom());
        }
        if (value.getPerimeter() == null) {
          stmt.w0(8);
        } else {
          stmt.K(8, value.getPerimeter());
        }
        stmt.X(9, value.getId());
      }
    };
    this.__insertionAdapterOfGeoFencesGroupEntity = new g_2<GeoFencesGroupEntity>(__db) {
      @Override
      @NonNull
      public String d() {
        return "INSERT OR REPLACE INTO `geofences_groups` (`geoFencesGroupId`,`resourceId`,`name`,`description`,`geoFences`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(@NonNull final k_2 stmt, final GeoFencesGroupEntity value) {
        stmt.X(1, value.getGeoFencesGroupId());
        stmt.X(2, value.getResourceId());
        if (value.getName() == null) {
          stmt.w0(3);
        } else {
          stmt.y(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.w0(4);
        } else {
          stmt.y(4, value.getDescription());
        }
        final String _tmp;
        _tmp = LongListJson.toJson(value.getGeoFences());
        if (_tmp == null) {
          stmt.w0(5);
        } else {
          stmt.y(5, _tmp);
        }
        stmt.X(6, value.getId());
      }
    };
    this.__preparedStmtOfClearGeoFences = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String _query = "DELETE FROM geofences";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeoFenceGroups = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String _query = "DELETE FROM geofences_details";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeoFence = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String _query = "DELETE FROM geofences WHERE (geofenceId = ? AND resourceId=?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeoFenceDetails = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String _query = "DELETE FROM geofences_groups WHERE (geoFencesGroupId = ? AND resourceId=?)";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeoFenceDetails = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String _query = "DELETE FROM geofences_groups";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void clearGeoFences() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfClearGeoFences.a();
    __db.e();
    try {
      _stmt.E();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClearGeoFences.f(_stmt);
    }
  }

  @Override
  public void clearGeoFenceGroups() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfClearGeoFenceGroups.a();
    __db.e();
    try {
      _stmt.E();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClearGeoFenceGroups.f(_stmt);
    }
  }

  @Override
  public void clearGeoFenceDetails() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfClearGeoFenceDetails.a();
    __db.e();
    try {
      _stmt.E();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfClearGeoFenceDetails.f(_stmt);
    }
  }

  @Override
  public GeoFenceDetailsEntity getGeoFenceDetails(final long resourceId, final long geofenceId) {
    final String _sql = "SELECT * FROM geofences_details WHERE (geofenceId = ? AND resourceId=?)";
    final l_2 _statement = l_2.e(_sql, 2);
    int _argIndex = 1;
    _statement.X(_argIndex, geofenceId);
    _argIndex = 2;
    _statement.X(_argIndex, resourceId);
    __db.d();
    final GeoFenceDetailsEntity _result;
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = b_2.e(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = b_2.e(_cursor, "geofenceId");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfColor = b_2.e(_cursor, "color");
      final int _cursorIndexOfArea = b_2.e(_cursor, "area");
      final int _cursorIndexOfMinVisibleZoom = b_2.e(_cursor, "minVisibleZoom");
      final int _cursorIndexOfMaxVisibleZoom = b_2.e(_cursor, "maxVisibleZoom");
      final int _cursorIndexOfPerimeter = b_2.e(_cursor, "perimeter");
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
        _result = new GeoFenceDetailsEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpColor,_tmpArea,_tmpMinVisibleZoom,_tmpMaxVisibleZoom,_tmpPerimeter);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.l();
    }
    return _result;
  }

  @Override
  public List<GeoFenceEntity> getAllGeoFences() {
    final String _sql = "SELECT * FROM geofences";
    final l_2 _statement = l_2.e(_sql, 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = b_2.e(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = b_2.e(_cursor, "geofenceId");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfIcon = b_2.e(_cursor, "icon");
      final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfMinX = b_2.e(_cursor, "minX");
      final int _cursorIndexOfMinY = b_2.e(_cursor, "minY");
      final int _cursorIndexOfMaxX = b_2.e(_cursor, "maxX");
      final int _cursorIndexOfMaxY = b_2.e(_cursor, "maxY");
      final int _cursorIndexOfCenterX = b_2.e(_cursor, "centerX");
      final int _cursorIndexOfCenterY = b_2.e(_cursor, "centerY");
      final int _cursorIndexOfHasDetails = b_2.e(_cursor, "hasDetails");
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final List<GeoFenceEntity> _result = new ArrayList<GeoFenceEntity>(_cursor.getCount());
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
        _tmpHasDetails = _tmp != 0;
        _item = new GeoFenceEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpIcon,_tmpDescription,_tmpType,_tmpMinX,_tmpMinY,_tmpMaxX,_tmpMaxY,_tmpCenterX,_tmpCenterY,_tmpHasDetails);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public List<GeoFencesGroupEntity> getAllGeoFenceGroups() {
    final String _sql = "SELECT * FROM geofences_groups";
    final l_2 _statement = l_2.e(_sql, 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGeoFencesGroupId = b_2.e(_cursor, "geoFencesGroupId");
      final int _cursorIndexOfResourceId = b_2.e(_cursor, "resourceId");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
      final int _cursorIndexOfGeoFences = b_2.e(_cursor, "geoFences");
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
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
        _tmpGeoFences = LongListJson.fromJson(_tmp);
        _item = new GeoFencesGroupEntity(_tmpGeoFencesGroupId,_tmpResourceId,_tmpName,_tmpDescription,_tmpGeoFences);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public void insertGeoFences(final List<GeoFenceEntity> geoFences) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfGeoFenceEntity.h(geoFences);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertGeoFenceGroups(final List<GeoFencesGroupEntity> geoFenceGroups) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfGeoFencesGroupEntity.h(geoFenceGroups);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteGeoFence(final long geofenceId, final long resourceId) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteGeoFence.a();
    int _argIndex = 1;
    _stmt.X(_argIndex, geofenceId);
    _argIndex = 2;
    _stmt.X(_argIndex, resourceId);
    __db.e();
    try {
      _stmt.E();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteGeoFence.f(_stmt);
    }
  }

  @Override
  public void deleteGeoFenceDetails(final long geofenceGroupId, final long resourceId) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteGeoFenceDetails.a();
    int _argIndex = 1;
    _stmt.X(_argIndex, geofenceGroupId);
    _argIndex = 2;
    _stmt.X(_argIndex, resourceId);
    __db.e();
    try {
      _stmt.E();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteGeoFenceDetails.f(_stmt);
    }
  }

  @Override
  public void insertGeoFenceDetails(final GeoFenceDetailsEntity details) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfGeoFenceDetailsEntity.i(details);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertAllGeoFenceDetails(final List<GeoFenceDetailsEntity> details) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfGeoFenceDetailsEntity.h(details);
      __db.A();
    } finally {
      __db.i();
    }
  }
}

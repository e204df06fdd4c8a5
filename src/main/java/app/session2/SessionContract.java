package app.session2;

import com.jalberix.bravaro.data.model.DriverData;
import com.jalberix.bravaro.data.model.GroupData;
import com.jalberix.bravaro.data.model.MapCameraPositionData;
import com.jalberix.bravaro.data.model.MonitoringMode;
import com.jalberix.bravaro.data.model.SessionData;
import com.jalberix.bravaro.data.model.UserData;
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData;
import com.jalberix.bravaro.data.model.item.MobileAppData;
import com.jalberix.bravaro.data.model.item.UnitData;
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData;
import com.jalberix.bravaro.data.repository.map.MapProviderData;
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData;
import com.jalberix.bravaro.domain.entities.ServerTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

/**
 * Local state of the current session: the user, the session ids and the per-session settings.
 */
public interface SessionContract {

    // Session

    void saveSession(SessionData sessionData, List<GroupData> groups);

    void refreshSession();

    void clearSession();

    void clear();

    boolean isSessionExpired();

    boolean isLoaded();

    boolean isReady();

    boolean isOffline();

    boolean isPartialLoad();

    boolean isExtended();

    /** Whether the session is open on the server (not restored without it). */
    default boolean isOnline() {
        return isLoaded();
    }

    /** Whether the user works in the hosting (web) monitoring mode. */
    boolean isHosting();

    /** The sequence number of the last events the session took in. */
    void setLastSyncStamp(long syncStamp);

    /** Replaces the user's data with what the server sent. */
    void saveUserData(UserData user);

    void setCanChangePassword(boolean canChangePassword);

    /** Whether the user's legacy map zones settings are still to be dropped (once per session). */
    boolean getHasLegacyZones();

    void setLegacyZones(boolean hasLegacyZones);

    /** The user's map zones setting as the session has it. */
    String getMapZonesState();

    /** The user whose geofence layer is built, under the name the synchronisation reads it. */
    default long getCurrentUserId() {
        return getUserId();
    }

    /** The geofences shown, by resource, under the name the synchronisation reads them. */
    default HashMap<Long, List<Long>> getGroupMap() {
        return getGeoFenceGroup();
    }

    /** The resource of the geofence layer. */
    default int getGroupMode() {
        return (int) getResourceId();
    }

    /** The user's access level on his own user item. */
    Long getCurrentAccessLevel();

    /** The ids of the unit groups the user monitors in the hosting or the mobile mode. */
    List<Long> getVisibleGroupIds(boolean hosting);

    boolean isRememberMe();

    void setAutoLogin(boolean isAutoLogin);

    void setDebugMode(boolean isDebug);

    boolean isGuest();

    void setGuest(boolean isGuest);

    String getSid();

    String getToken();

    void setToken(String token);

    String getStorageKey();

    String getSessionUrl();

    /** The session of the geocoding service, empty when the server gave none. */
    String getGisSid();

    /** The user's geodata source (the geocoding provider), empty for the server's default. */
    String getGeoDataSource();

    ServerTime getServerTime();

    /** The server's time now, in the server's time zone. */
    ServerTime getServerClock();

    /** The given time (milliseconds) in the server's time zone. */
    ServerTime getServerClock(long timeMs);

    /** The session id, under the name the repositories read it. */
    default String getSessionKey() {
        return getSid();
    }

    /** The version of the server's API (as "1.29"). */
    String getDisplayFactor();

    int getClientVersion();

    // User

    long getSessionId();

    long getUserId();

    String userId();

    /** The id of the user's account resource (its notifications, geofences and report templates are kept there). */
    long getResourceId();

    /** The user's online timeout in seconds: a unit whose last message is older is offline; null where the server sets none. */
    Long getTenantId();

    String getUserName();

    /** Whether the logged-in user may change their password (the user's flag from the login reply). */
    boolean canChangePassword();

    String getUserInfo();

    /** The user's language (a code such as "en"), as requests carry it in "lang". */
    String getLanguageCode();

    String getDeviceToken();

    List<MobileAppData> getMobileApps();

    /** Adds a mobile app registered for the user's notifications. */
    void storeMobileApp(MobileAppData app);

    /** Stores the mobile app in place of the one of the same id. */
    void setMobileApp(MobileAppData app);

    // Notification messages

    /** Whether the notification messages are kept apart for the current server (it is not the app's default one). */
    boolean hasServerHash();

    /** The key of the current server the notification messages are kept under (0 for the default server). */
    int getServerHash();

    /** The measure system of the user of the given resource. */
    int getServerHashFor(long resourceId);

    long getLastMessageId();

    long getLastMessageTime();

    void setLastMessageTime(long lastMessageTime);

    String getAccountProperty();

    void setAccountProperty(String accountProperty);

    HashMap<Long, List<Long>> getSettings();

    /** The user's language, as {@link #getLanguageCode()}. */
    String getLocale();

    /** Keeps what the server's user/get_locale answers for the user (the date format), apart from the language. */
    void setLocale(String locale);

    int getLocaleId();

    void setLocaleId(int localeId);

    int getTimeZone();

    void setDst(long dstFrom, long dstTo, Long dstFrom2, Long dstTo2);

    int getMapTypeId();

    void setMeasureUser(Map<Long, Integer> measureUser);

    void setUserAccessLevel(Map<Long, Long> userAccessLevel);

    void setResourceIds(List<String> resourceIds);

    void setReportsTemplates(List<ReportTemplateData> templates);

    void setMapProviders(List<MapProviderData> mapProviders);

    void setDrivers(List<DriverData> drivers);

    List<DriverData> getDrivers();

    /** The resource ids of the user, or null before they are loaded. */
    List<String> getResourceIds();

    /** The library of profile types (vehicle classes) of the session. */
    List<ProfileTypeLibraryItemData> getProfileTypes();

    /** Marks the units to be loaded again on the next update of the unit list. */
    void setPendingReload(boolean pendingReload);

    /** Replaces the units of the given unit groups. */
    void updateGroupUnits(Map<Long, List<Long>> groupUnits, boolean showAll);

    /** Keeps [groupUnits] as the unit groups the user now monitors in the hosting or the mobile mode, with their units. */
    void setMonitoredGroups(Map<Long, List<Long>> groupUnits, boolean hosting);

    void setSelectedUnitId(Long unitId);

    /** The data of the selected unit, as loaded with its parameters (the current unit until another is set). */
    void setSelectedUnitData(UnitData unitData);

    // Units and groups

    MonitoringMode getUnitsLimit();

    void setMonitoringMode(MonitoringMode monitoringMode);

    boolean getMonitoringFlag();

    List<Long> getUnitIds();

    List<Long> filterUnitIds(List<Long> unitIds, boolean isOfflineMode);

    List<Long> getGroupIds(List<Long> unitIds);

    List<Long> getUnitIdsFiltered(boolean shouldBeVisible, boolean shouldBeGrouped);

    List<Long> getMonitoredUnitIds();

    List<Long> getVisibleUnitIds(boolean ignoreVisibilitySettings);

    void setSelectedUnits(List<Long> units, boolean singleMode);

    int getIndexOf(long unitId);

    long getLastUnitId();

    Long getSelectedUnitId();

    UnitData getCurrentUnit();

    /** The user's measure system, for the units' user measure system. */
    int getUnitMappingOptions();

    /** The user's measure system, under the name the history reads it. */
    default int getMeasureSystem() {
        return getUnitMappingOptions();
    }

    /** The report templates of the user's resources. */
    List<ReportTemplateData> getUnitMappingFormat();

    /** Whether the units' direction is shown. */
    boolean getUnitMappingFlags();

    HashMap<Long, List<Long>> getUnitGroups();

    HashMap<Long, List<Long>> getGroupUnitsMap();

    UnitStreamsSettingsData getUnitStreamsSettings(long unitId);

    void saveUnitStreamsSettings(long unitId, UnitStreamsSettingsData settings);

    /** The stream settings saved for a recorded file of a unit. */
    UnitStreamsSettingsData getStreamSettingsFor(long unitId, String fileTimestamp);

    void updateStreamSettings(long unitId, String fileTimestamp, UnitStreamsSettingsData settings);

    /** Drops the saved stream settings of all units and files. */
    void setStreamsCleared(boolean cleared);

    // Pushes (NotificationBuilder): a pushed message carrying a server hash is shown only on that server

    /** Whether the session's server is one whose hash the pushed messages carry (as hasServerHash). */
    boolean isStreamingEnabled();

    /** The session's server, whose URL hash the pushed messages carry. */
    String getStreamServer();

    /** The user's access flags on the current unit. */
    Long getStreamFlags();

    /** The user's access flags by unit. */
    Map<Long, Long> getChannelFlags();

    /** The user's map layer setting (m_ml). */
    int getBitrate();

    void setBitrate(int bitrate);

    /** The user's "geofences instead of addresses" setting (m_gia). */
    boolean getRecording();

    void setRecording(boolean recording);

    /** Whether the server is a local installation older than 22.04 (the login's local_version). */
    boolean isRecording();

    /** The user's map settings mask (m_ms). */
    int getBufferSize();

    void setBufferSize(int bufferSize);

    // Geofences

    boolean isGeofencesVisible();

    HashMap<Long, List<Long>> getGeoFenceGroup();

    int getGeoFenceSettings();

    void setGeoFencesChanged(boolean changed);

    Pair<Long, String> getSelectedGeofenceName();

    // Map and screens

    void setMapEnabled(boolean enabled);

    boolean isClusteringEnabled();

    void setClusteringEnabled(boolean enabled);

    boolean isHeatmapEnabled();

    int getZoomLevel();

    int getDefaultZoom();

    MapCameraPositionData getCameraPosition();

    void setCameraPosition(MapCameraPositionData cameraPosition);

    void setMenuOpen(boolean isOpen);

    void setCompact(boolean compact);

    boolean isVisible();

    boolean isAutoRefresh();

    boolean isNotificationsOn();

    void setNotifications(boolean enabled);

    // User settings

    int isAutoRefreshOn();

    boolean isTrackingMode();

    boolean isItemVisible();

    boolean isPickerEnabled();

    boolean getMapLayerPosition();

    boolean getPoiFilterIds();

    boolean isReportsExpanded();

    boolean getStartPage();

    boolean getPoiFiltersVersion();

    boolean isPullToRefreshDisabled();
}

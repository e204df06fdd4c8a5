package app.session2;

import com.jalberix.bravaro.data.model.DriverData;
import com.jalberix.bravaro.data.model.GroupData;
import com.jalberix.bravaro.data.model.MapCameraPositionData;
import com.jalberix.bravaro.data.model.MonitoringMode;
import com.jalberix.bravaro.data.model.SessionData;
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

    ServerTime getServerTime();

    int getClientVersion();

    // User

    long getSessionId();

    long getUserId();

    String userId();

    long getAccountId();

    Long getTenantId();

    String getUserName();

    /** Whether the logged-in user may change their password (the user's flag from the login reply). */
    boolean canChangePassword();

    String getUserInfo();

    String getLanguageCode();

    String getDeviceToken();

    List<MobileAppData> getMobileApps();

    String getAccountProperty();

    void setAccountProperty(String accountProperty);

    HashMap<Long, List<Long>> getSettings();

    String getLocale();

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

    /** The report templates of the user's resources. */
    List<ReportTemplateData> getUnitMappingFormat();

    /** Whether the units' direction is shown. */
    boolean getUnitMappingFlags();

    HashMap<Long, List<Long>> getUnitGroups();

    HashMap<Long, List<Long>> getGroupUnitsMap();

    UnitStreamsSettingsData getUnitStreamsSettings(long unitId);

    void saveUnitStreamsSettings(long unitId, UnitStreamsSettingsData settings);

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

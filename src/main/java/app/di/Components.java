package app.di;

import android.app.Application;
import android.content.Context;

import app.about.AboutFragment;
import app.about.AboutFragment_MembersInjector;
import app.account.GetAccountBalance;
import app.account.GetAccountInfo;
import app.address.AddressLocalSource;
import app.address.AddressRemoteSource;
import app.addressview.AddressTextPresenter;
import app.addressview.AddressTextView_MembersInjector;
import app.api.AddressRepository;
import app.api.AnalyticsTracker;
import app.api.CommandRepository;
import app.api.DeviceRepository;
import app.api.DriverRepository;
import app.api.EventRepository;
import app.api.FilterRepository;
import app.api.GeofenceRepository;
import app.api.GroupRepository;
import app.api.HistoryRepository;
import app.api.LocationRepository;
import app.api.MaintenanceRepository;
import app.api.MessageRepository;
import app.api.MonitoringRepository;
import app.api.NotificationRepository;
import app.api.PermissionRepository;
import app.api.PreferencesRepository;
import app.api.ReportRepository;
import app.api.SensorRepository;
import app.api.SessionStore;
import app.api.SettingsStore;
import app.api.UnitRepository;
import app.api.VideoRepository;
import app.appinfo.AppInfoViewModel;
import app.base.BaseActivity;
import app.base.BaseActivity_MembersInjector;
import app.billing.GetBillingPlan;
import app.billing.GetBillingServices;
import app.billingscreen.BillingViewModel;
import app.command.CommandLocalSource;
import command.repo.CommandRemoteSource;
import app.config.AppConfig;
import app.config.ConfigViewModel;
import app.contacts.ContactsViewModel;
import app.database.AppDatabase;
import app.di2.ActivityModule;
import app.di2.ActivityModule_ProvideActivityFactory;
import app.di2.ActivityModule_ProvidePermissionRepositoryFactory;
import app.di2.ActivityModule_ProvideSearchViewModelFactory;
import app.di2.ConfigModule;
import app.di2.ConfigModule_ProvideAppConfigFactory;
import app.di2.ConfigModule_ProvideDispatchersFactory;
import app.di2.ContextModule;
import app.di2.ContextModule_ProvideApplicationFactory;
import app.di2.ContextModule_ProvideContextFactory;
import app.di2.DataSourceModule;
import app.di2.DataSourceModule_ProvideAddressLocalSourceFactory;
import app.di2.DataSourceModule_ProvideAddressRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideApiClientFactory;
import app.di2.DataSourceModule_ProvideAppDatabaseFactory;
import app.di2.DataSourceModule_ProvideCommandLocalSourceFactory;
import app.di2.DataSourceModule_ProvideCommandRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideDriverLocalSourceFactory;
import app.di2.DataSourceModule_ProvideEventsRemoteFactory;
import app.di2.DataSourceModule_ProvideFilterLocalSourceFactory;
import app.di2.DataSourceModule_ProvideGeofenceLocalSourceFactory;
import app.di2.DataSourceModule_ProvideGeofenceRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideGroupLocalSourceFactory;
import app.di2.DataSourceModule_ProvideGroupRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideHistoryRemoteFactory;
import app.di2.DataSourceModule_ProvideMaintenanceLocalSourceFactory;
import app.di2.DataSourceModule_ProvideMessageLocalSourceFactory;
import app.di2.DataSourceModule_ProvideNotificationLocalSourceFactory;
import app.di2.DataSourceModule_ProvideNotificationRemoteSourceFactory;
import app.di2.DataSourceModule_ProvidePreferencesLocalSourceFactory;
import app.di2.DataSourceModule_ProvideReportLocalSourceFactory;
import app.di2.DataSourceModule_ProvideReportRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideSensorRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideSessionLocalSourceFactory;
import app.di2.DataSourceModule_ProvideSessionRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideUnitLocalSourceFactory;
import app.di2.DataSourceModule_ProvideUnitRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideUserRemoteSourceFactory;
import app.di2.DataSourceModule_ProvideVideoRemoteSourceFactory;
import app.di2.EventModule;
import app.di2.EventModule_ProvideEventHubFactory;
import app.di2.EventModule_ProvideEventListenerFactory;
import app.di2.EventModule_ProvideEventSubscriberFactory;
import app.di2.RepositoryModule;
import app.di2.RepositoryModule_ProvideAddressRepositoryFactory;
import app.di2.RepositoryModule_ProvideAnalyticsTrackerFactory;
import app.di2.RepositoryModule_ProvideCommandRepositoryFactory;
import app.di2.RepositoryModule_ProvideDeviceRepositoryFactory;
import app.di2.RepositoryModule_ProvideDriverRepositoryFactory;
import app.di2.RepositoryModule_ProvideEventRepositoryFactory;
import app.di2.RepositoryModule_ProvideFilterRepositoryFactory;
import app.di2.RepositoryModule_ProvideGeofenceRepositoryFactory;
import app.di2.RepositoryModule_ProvideGroupRepositoryFactory;
import app.di2.RepositoryModule_ProvideHistoryRepositoryFactory;
import app.di2.RepositoryModule_ProvideLocationProviderFactory;
import app.di2.RepositoryModule_ProvideLocationRepositoryFactory;
import app.di2.RepositoryModule_ProvideMaintenanceRepositoryFactory;
import app.di2.RepositoryModule_ProvideMessageRepositoryFactory;
import app.di2.RepositoryModule_ProvideMonitoringRepositoryFactory;
import app.di2.RepositoryModule_ProvideNotificationRepositoryFactory;
import app.di2.RepositoryModule_ProvidePreferencesRepositoryFactory;
import app.di2.RepositoryModule_ProvideReportRepositoryFactory;
import app.di2.RepositoryModule_ProvideSensorRepositoryFactory;
import app.di2.RepositoryModule_ProvideSessionStoreFactory;
import app.di2.RepositoryModule_ProvideSettingsStoreFactory;
import app.di2.RepositoryModule_ProvideUnitRepositoryFactory;
import app.di2.RepositoryModule_ProvideVideoRepositoryFactory;
import app.driver.DriverLocalSource;
import app.driverdetails.DriverDetailsViewModel;
import app.driverlist.DriversViewModel;
import app.drivers.GetDriverAssignments;
import app.drivers.GetDrivers;
import app.event.EventHub;
import app.event.EventListener;
import app.event.EventSubscriber;
import app.eventhistory.EventHistoryViewModel;
import app.events.EventsRemote;
import app.filter.FilterLocalSource;
import app.format.FormatDistance;
import app.format.FormatFuel;
import app.format.FormatSpeed;
import app.geofence.GeofenceLocalSource;
import app.geofence.GeofenceRemoteSource;
import app.geofenceitems.GeofenceEditViewModel;
import app.geofenceitems.GeofenceItemsViewModel;
import app.geofences.GeofenceViewHolder;
import app.geofenceitems.GeofenceViewHolder_MembersInjector;
import geofence2.GeofenceListAdapter;
import app.geofencelist.GeofenceListAdapter_MembersInjector;
import app.geofencelist.GeofenceListViewModel;
import app.geofencescreen.GeofenceDetailsViewModel;
import app.geofencescreen.GeofenceUnitsViewModel;
import app.geofencing.GetGeofences;
import app.geofencing.LoadGeofenceDetails;
import app.geofencing.LoadGeofenceUnits;
import app.group.GroupLocalSource;
import app.group.GroupRemoteSource;
import app.groupaccess.GroupAccessViewModel;
import app.grouping.AddUnitsToGroup;
import app.grouping.CopyUnitsBetweenGroups;
import app.grouping.CreateGroup;
import app.grouping.DeleteGroup;
import app.grouping.GetGroupById;
import app.grouping.GetGroupDetails;
import app.grouping.GetGroupLimits;
import app.grouping.GetGroupPermissions;
import app.grouping.GetGroupSessionData;
import app.grouping.GetGroupSortOrder;
import app.grouping.GetGroups;
import app.grouping.GetUserGroupRights;
import app.grouping.LoadGroupUnits;
import app.grouping.LoadGroups;
import app.grouping.MoveUnitsBetweenGroups;
import app.grouping.ObserveGroups;
import app.grouping.RemoveUnitsFromGroup;
import app.grouping.RenameGroup;
import app.grouping.SaveGroup;
import app.grouping.SearchGroups;
import app.grouping.UpdateGroup;
import app.grouplist.GroupListViewModel;
import app.groups.GroupsItemViewHolder;
import app.groups.GroupsItemViewHolder_MembersInjector;
import app.groups.GroupsViewModel;
import app.groupsetup.GroupSetupViewModel;
import app.groupsetup.GroupUnitsPickerViewModel;
import app.history.HistoryRemote;
import app.home.HomeActivity;
import app.home.HomeActivity_MembersInjector;
import app.home.HomeViewModel;
import app.init.AnalyticsInitializer;
import app.init.ApiConfigInitializer;
import app.init.FeatureFlagInitializer;
import app.init.Initializer;
import app.init.InitializerSet;
import app.interactor.AnalyticsPostEvent;
import app.interactor.CheckConnection;
import app.interactor.CheckMonitoringState;
import app.interactor.ClearAppSettings;
import app.interactor.GetAddress;
import app.interactor.GetAddressFormat;
import app.interactor.GetBooleanSetting;
import app.interactor.GetCommands;
import app.interactor.GetCurrentLocation;
import app.interactor.GetCurrentUser;
import app.interactor.GetEvents;
import app.interactor.GetFilterSettings;
import app.interactor.GetHostingInfo;
import app.interactor.GetIntSetting;
import app.interactor.GetLocationName;
import app.interactor.GetLongSetting;
import app.interactor.GetMapSettings;
import app.interactor.GetMeasureUnits;
import app.interactor.GetNotificationCount;
import app.interactor.GetReportItems;
import app.interactor.GetReportTemplates;
import app.interactor.GetServerTime;
import app.interactor.GetSessionActive;
import app.interactor.GetSessionBilling;
import app.interactor.GetSessionExpiration;
import app.interactor.GetSessionFeatures;
import app.interactor.GetSessionFlags;
import app.interactor.GetSessionId;
import app.interactor.GetSessionInfo;
import app.interactor.GetSessionLicense;
import app.interactor.GetSessionSettings;
import app.interactor.GetSessionState;
import app.interactor.GetSessionUser;
import app.interactor.GetSettingValue;
import app.interactor.GetSettingsFlag;
import app.interactor.GetStringSetting;
import app.interactor.GetTimeZone;
import app.interactor.GetUnitById;
import app.interactor.GetUnitCount;
import app.interactor.GetUnitGroups;
import app.interactor.GetUnitHistory;
import app.interactor.GetUnitIcons;
import app.interactor.GetUnitsByIds;
import app.interactor.GetUserAccess;
import app.interactor.GetUserFlags;
import app.interactor.GetUserId;
import app.interactor.GetUserLocale;
import app.interactor.GetUserName;
import app.interactor.GetUserRights;
import app.interactor.GetUserSettings;
import app.interactor.LoadEventMarkers;
import app.interactor.LoadItemsWithGeofences;
import app.interactor.LoadMonitoringItems;
import app.interactor.LoadUnitEvents;
import app.interactor.LoadUnitPosition;
import app.interactor.LoadUnits;
import app.interactor.LoadUnitsWithReports;
import app.interactor.LoadUnitsWithStates;
import app.interactor.LogScreenView;
import app.interactor.SetAnalyticsEnabled;
import app.interactor.SetBooleanSetting;
import app.interactor.SetIntSetting;
import app.interactor.SetLongSetting;
import app.interactor.SetNotificationsEnabled;
import app.interactor.SetSettingValue;
import app.interactor.SetSettingsFlag;
import app.interactor.SetStringSetting;
import app.interactor.SyncMonitoringUnits;
import app.interactor.TrackUserLocation;
import app.interactor.TrackUserProperties;
import app.interactor.UpdateMonitoring;
import app.interactor.UpdateUserProperties;
import app.intervals.GetServiceIntervals;
import app.intervals.UpdateServiceIntervals;
import app.language.GetLanguageSetting;
import app.launcher.LauncherActivity;
import app.launcher.LauncherActivity_MembersInjector;
import app.livestream.LiveStreamFragment;
import app.livestream.LiveStreamFragment_MembersInjector;
import app.livestream.LiveStreamListViewModel;
import app.livestream.LiveStreamViewModel;
import app.api.LocationProvider;
import app.login.LoginActivity;
import app.login.LoginActivity_MembersInjector;
import app.login.LoginViewModel;
import app.main.MainActivity;
import app.main.MainActivity_MembersInjector;
import app.main.MainViewModel;
import app.maintenance.MaintenanceLocalSource;
import app.menu.MenuViewModel;
import app.message.MessageLocalSource;
import app.messages.GetMessages;
import app.messages.SendMessage;
import app.messagescreen.MessagesViewModel;
import app.monitoring.GetMonitoringUnits;
import app.monitoring.ObserveMonitoring;
import app.monitoring.SearchUnits;
import app.network.RemoteComponent;
import app.notification2.NotificationLocalSource;
import app.notification2.NotificationRemoteSource;
import app.notificationcreate.NotificationCreateViewModel;
import app.notificationdetails.NotificationDetailsViewModel;
import app.notificationedit.NotificationEditViewModel;
import app.notificationlist.NotificationListViewModel;
import app.notifications.ClearNotifications;
import app.notification4.CreateNotification;
import app.notifications.DeleteNotification;
import app.notifications.DisableNotification;
import app.notifications.EnableNotification;
import app.notifications.GetNotificationById;
import app.notification4.GetNotificationList;
import app.notifications.GetNotificationTemplates;
import app.notification4.GetNotificationTypes;
import app.notifications.GetNotificationUnits;
import app.notifications.GetNotifications;
import app.notifications.GetPushSettings;
import app.notifications.GetPushSoundSettings;
import app.notifications.HandlePushMessage;
import app.notifications.LoadNotificationSettings;
import app.notifications.MarkNotificationsRead;
import app.notifications.ReadNotification;
import app.notifications.RemoveReadNotifications;
import app.notifications.SaveNotification;
import app.notifications.SavePushToken;
import app.notifications.UpdateNotification;
import app.notificationsettings.NotificationSettingsViewModel;
import app.notificationtemplates.NotificationTemplatesViewModel;
import app.notificationtypes.NotificationTypesViewModel;
import app.notificationunits.NotificationUnitsViewModel;
import app.permission.CheckCameraPermission;
import app.permission.CheckLocationPermission;
import app.permission.CheckNotificationPermission;
import app.permission.CheckStoragePermission;
import app.permission.GetPermissionState;
import app.permission.PermissionHandler;
import app.permission.PermissionHandler_Factory;
import app.permission.PermissionHandler_MembersInjector;
import app.permission.RequestCameraPermission;
import app.permission.RequestLocationPermission;
import app.permission.RequestNotificationPermission;
import app.permission.RequestStoragePermission;
import app.permission.SavePermissionState;
import app.preferences.PreferencesLocalSource;
import app.profile.GetDateFormat;
import app.profile.GetMeasureSystem;
import app.profile.GetProfile;
import app.profile.GetProfileFields;
import app.profile.GetProfileFlags;
import app.profile.GetUnitFormatter;
import app.profile.UpdateProfile;
import app.profilescreen.ProfileViewModel;
import app.profilescreen.ServerTimeViewModel;
import app.push.FcmMessagingService;
import app.push.FirebasePushService_MembersInjector;
import app.push.HuaweiMessagingService;
import app.push.HuaweiPushService_MembersInjector;
import app.push.NotificationBuilder;
import app.report.ReportLocalSource;
import app.report.ReportRemoteSource;
import app.reportdata.GetReportFormat;
import app.reportdata.GetReportInterval;
import app.reportdata.GetReportList;
import app.reportdata.GetReportObjects;
import app.reportdata.GetReportSettings;
import app.reportdata.GetReportTables;
import app.reportdata.GetReportTemplatesList;
import app.reportdata.GetReportUnits;
import app.reportdata.LoadReport;
import app.reportexecution.ReportExecutionViewModel;
import app.reporting.ExecuteReport;
import app.reporting.GetReportResult;
import app.reporting.LoadReportObjects;
import app.reportlist.ReportListViewModel;
import app.reportobjects.ReportObjectsPickerViewModel;
import app.reportscreen.ReportHistoryViewModel;
import app.reportscreen.ReportObjectsViewModel;
import app.reportscreen.ReportTemplatesViewModel;
import app.reportscreen.ReportViewModel;
import app.reportsettings.ReportSettingsViewModel;
import app.search.SearchViewModel;
import app.sensor.SensorRemoteSource;
import app.sensors.GetSensorValues;
import app.sensorscreen.SensorsViewModel;
import app.session.SessionLocalSource;
import app.session2.SessionRemoteSource;
import app.settings.SettingsViewModel;
import app.splash.SplashActivity;
import app.splash.SplashActivity_MembersInjector;
import app.splash.SplashViewModel;
import app.accounts.StartupViewModel;
import app.streamingview.StreamingViewFullScreen_MembersInjector;
import app.streamingview.StreamingView_MembersInjector;
import app.time.FormatDateTime;
import app.time.FormatDuration;
import app.time.GetTimeFormat;
import app.time.GetTimeZoneOffset;
import app.track.TrackPresenter;
import app.tracks.GetTrackColor;
import app.tracks.GetTrackUnits;
import app.tracks.GetTrackWidth;
import app.tracksettings.TrackSettingsViewModel;
import app.unit.UnitLocalSource;
import app.unit.UnitRemoteSource;
import app.unitcard.UnitCardFragment;
import app.unitcard.UnitCardFragment_MembersInjector;
import app.unitcard2.UnitCardViewModel;
import app.unitevents.UnitEventsViewModel;
import app.unitinfo.UnitInfoFragment;
import app.unitinfo.UnitInfoFragment_MembersInjector;
import app.unitinfo.UnitInfoViewModel;
import app.unitpicker.UnitPickerViewModel;
import app.unitpicker.UnitsPickerViewModel;
import app.unitsearch.UnitSearchViewModel;
import app.units.UnitsListAdapter;
import app.unitslist.UnitsListAdapter_MembersInjector;
import app.unitslist.UnitsListViewModel;
import app.unitslist.UnitsMapViewModel;
import app.password.UserRemoteSource;
import app.video.VideoRemoteSource;
import app.videoarchive.VideoArchiveListViewModel;
import app.videoarchive.VideoArchiveViewModel;
import app.videodomain.GetLiveStreams;
import app.videodomain.GetStreamUrl;
import app.videodomain.GetUnitsWithVideo;
import app.videodomain.GetVideoAccess;
import app.videodomain.GetVideoFiles;
import app.videodomain.GetVideoPermissions;
import app.videodomain.GetVideoRights;
import app.videodomain.GetVideoUnitList;
import app.videodomain.GetWelmeRix;
import app.videodomain.GetVideoUserSettings;
import app.videodomain.LoadVideoEvents;
import app.videodomain.LoadVideoGeofences;
import app.videodomain.LoadVideoHistory;
import app.videodomain.LoadVideoMapItems;
import app.videofiles.VideoFilesViewModel;
import app.videogeofences.VideoGeofencesViewModel;
import app.videohistory.VideoEventsViewModel;
import app.videohistory.VideoHistoryViewModel;
import app.videohistory.VideoMapViewModel;
import app.videoplayer.VideoPlayerViewModel;
import app.welmerix.WelmeRixViewModel;

import com.google.common.collect.ImmutableSet;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView;
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen;
import com.jalberix.bravaro.pushes.FirebasePushService;
import com.jalberix.bravaro.pushes.HuaweiPushService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency graph of the application: the app-wide component, the activity-scoped
 * component and the member injectors for views and push services.
 */
public final class Components {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ContextModule contextModule;

    private EventModule eventModule;

    private RepositoryModule repositoryModule;

    private DataSourceModule dataSourceModule;

    public Builder appModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      return new AppComponentImpl(contextModule, eventModule, repositoryModule, dataSourceModule);
    }

    private Builder() {
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private Provider<MessageLocalSource> messageLocalSourceProvider;

    private Provider<NotificationRemoteSource> notificationRemoteSourceProvider;

    private Provider<MonitoringRepository> monitoringRepositoryProvider;

    private Provider<LocationProvider> locationProvider;

    private Provider<NotificationLocalSource> notificationLocalSourceProvider;

    private Provider<LocationRepository> locationRepositoryProvider;

    private Provider<Application> applicationProvider;

    private Provider<MaintenanceLocalSource> maintenanceLocalSourceProvider;

    private Provider<MaintenanceRepository> maintenanceRepositoryProvider;

    private Provider<NotificationRepository> notificationRepositoryProvider;

    private Provider<SettingsStore> settingsStoreProvider;

    private Provider<MessageRepository> messageRepositoryProvider;

    private Provider<CommandLocalSource> commandLocalSourceProvider;

    private Provider<CommandRemoteSource> commandRemoteSourceProvider;

    private Provider<CommandRepository> commandRepositoryProvider;

    private Provider<DeviceRepository> deviceRepositoryProvider;

    private Provider<SensorRemoteSource> sensorRemoteSourceProvider;

    private Provider<SensorRepository> sensorRepositoryProvider;

    private Provider<FilterLocalSource> filterLocalSourceProvider;

    private Provider<FilterRepository> filterRepositoryProvider;

    private Provider<GeofenceRemoteSource> geofenceRemoteSourceProvider;

    private Provider<GeofenceLocalSource> geofenceLocalSourceProvider;

    private Provider<GeofenceRepository> geofenceRepositoryProvider;

    private Provider<ReportRemoteSource> reportRemoteSourceProvider;

    private Provider<ReportRepository> reportRepositoryProvider;

    private Provider<DriverLocalSource> driverLocalSourceProvider;

    private Provider<DriverRepository> driverRepositoryProvider;

    private Provider<Context> contextProvider;

    private Provider<EventsRemote> eventsRemoteProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<HistoryRemote> historyRemoteProvider;

    private Provider<SessionLocalSource> sessionLocalSourceProvider;

    private Provider<HistoryRepository> historyRepositoryProvider;

    private Provider<PreferencesLocalSource> preferencesLocalSourceProvider;

    private Provider<EventRepository> eventRepositoryProvider;

    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    private Provider<AddressLocalSource> addressLocalSourceProvider;

    private Provider<RemoteComponent> apiClientProvider;

    private Provider<AddressRemoteSource> addressRemoteSourceProvider;

    private Provider<EventHub> eventHubProvider;

    private Provider<EventListener> eventListenerProvider;

    private Provider<AddressRepository> addressRepositoryProvider;

    private Provider<GroupRemoteSource> groupRemoteSourceProvider;

    private Provider<GroupLocalSource> groupLocalSourceProvider;

    private Provider<GroupRepository> groupRepositoryProvider;

    private Provider<UnitLocalSource> unitLocalSourceProvider;

    private Provider<UnitRemoteSource> unitRemoteSourceProvider;

    private Provider<UnitRepository> unitRepositoryProvider;

    private Provider<SessionRemoteSource> sessionRemoteSourceProvider;

    private Provider<ReportLocalSource> reportLocalSourceProvider;

    private Provider<SessionStore> sessionStoreProvider;

    private Provider<EventSubscriber> eventSubscriberProvider;

    private Provider<VideoRemoteSource> videoRemoteSourceProvider;

    private Provider<VideoRepository> videoRepositoryProvider;

    private Provider<PreferencesRepository> preferencesRepositoryProvider;

    private Provider<UserRemoteSource> userRemoteSourceProvider;

    private final AppComponentImpl appComponentImpl = this;

    private AnalyticsInitializer createPlayerHelper() {
      return new AnalyticsInitializer(analyticsTrackerProvider.get());
    }

    private void initialize(ContextModule contextModule, EventModule eventModule,
        RepositoryModule repositoryModule, DataSourceModule dataSourceModule) {
      this.contextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModule));
      this.appDatabaseProvider = DoubleCheck.provider(DataSourceModule_ProvideAppDatabaseFactory.create(dataSourceModule, contextProvider));
      this.sessionLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideSessionLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.preferencesLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvidePreferencesLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.analyticsTrackerProvider = DoubleCheck.provider(RepositoryModule_ProvideAnalyticsTrackerFactory.create(repositoryModule, contextProvider, sessionLocalSourceProvider, preferencesLocalSourceProvider));
      this.addressLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideAddressLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.apiClientProvider = DoubleCheck.provider(DataSourceModule_ProvideApiClientFactory.create(dataSourceModule));
      this.addressRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideAddressRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.eventHubProvider = DoubleCheck.provider(EventModule_ProvideEventHubFactory.create(eventModule));
      this.eventListenerProvider = DoubleCheck.provider(EventModule_ProvideEventListenerFactory.create(eventModule, eventHubProvider));
      this.addressRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAddressRepositoryFactory.create(repositoryModule, addressLocalSourceProvider, addressRemoteSourceProvider, sessionLocalSourceProvider, eventListenerProvider));
      this.groupRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideGroupRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.groupLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideGroupLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.groupRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideGroupRepositoryFactory.create(repositoryModule, sessionLocalSourceProvider, eventListenerProvider, groupRemoteSourceProvider, groupLocalSourceProvider));
      this.unitLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideUnitLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.unitRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideUnitRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.unitRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideUnitRepositoryFactory.create(repositoryModule, unitLocalSourceProvider, unitRemoteSourceProvider, sessionLocalSourceProvider, eventListenerProvider));
      this.sessionRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideSessionRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.reportLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideReportLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.sessionStoreProvider = DoubleCheck.provider(RepositoryModule_ProvideSessionStoreFactory.create(repositoryModule, sessionLocalSourceProvider, sessionRemoteSourceProvider, unitRemoteSourceProvider, unitLocalSourceProvider, preferencesLocalSourceProvider, addressLocalSourceProvider, groupLocalSourceProvider, reportLocalSourceProvider, eventListenerProvider, groupRemoteSourceProvider, contextProvider));
      this.eventSubscriberProvider = DoubleCheck.provider(EventModule_ProvideEventSubscriberFactory.create(eventModule, eventHubProvider));
      this.videoRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideVideoRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.videoRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVideoRepositoryFactory.create(repositoryModule, videoRemoteSourceProvider));
      this.preferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePreferencesRepositoryFactory.create(repositoryModule, preferencesLocalSourceProvider));
      this.userRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideUserRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.messageLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideMessageLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.notificationRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideNotificationRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.monitoringRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMonitoringRepositoryFactory.create(repositoryModule, userRemoteSourceProvider, unitLocalSourceProvider, unitRemoteSourceProvider, sessionLocalSourceProvider, preferencesLocalSourceProvider, sessionRemoteSourceProvider, messageLocalSourceProvider, notificationRemoteSourceProvider, groupLocalSourceProvider, eventListenerProvider, analyticsTrackerProvider));
      this.locationProvider = DoubleCheck.provider(RepositoryModule_ProvideLocationProviderFactory.create(repositoryModule));
      this.notificationLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideNotificationLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.locationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLocationRepositoryFactory.create(repositoryModule, locationProvider, sessionLocalSourceProvider, messageLocalSourceProvider, sessionRemoteSourceProvider, preferencesLocalSourceProvider, unitLocalSourceProvider, unitRemoteSourceProvider, userRemoteSourceProvider, eventListenerProvider, groupLocalSourceProvider, groupRemoteSourceProvider, notificationLocalSourceProvider, analyticsTrackerProvider));
      this.applicationProvider = DoubleCheck.provider(ContextModule_ProvideApplicationFactory.create(contextModule));
      this.maintenanceLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideMaintenanceLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.maintenanceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMaintenanceRepositoryFactory.create(repositoryModule, maintenanceLocalSourceProvider, notificationLocalSourceProvider));
      this.notificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideNotificationRepositoryFactory.create(repositoryModule, notificationRemoteSourceProvider, unitRemoteSourceProvider, sessionLocalSourceProvider, preferencesLocalSourceProvider, notificationLocalSourceProvider, eventListenerProvider));
      this.settingsStoreProvider = DoubleCheck.provider(RepositoryModule_ProvideSettingsStoreFactory.create(repositoryModule, contextProvider, sessionLocalSourceProvider, preferencesLocalSourceProvider, eventListenerProvider, userRemoteSourceProvider));
      this.messageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMessageRepositoryFactory.create(repositoryModule, messageLocalSourceProvider, eventListenerProvider));
      this.commandLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideCommandLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.commandRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideCommandRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.commandRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCommandRepositoryFactory.create(repositoryModule, sessionLocalSourceProvider, preferencesLocalSourceProvider, commandLocalSourceProvider, commandRemoteSourceProvider, eventListenerProvider));
      this.deviceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDeviceRepositoryFactory.create(repositoryModule, contextProvider));
      this.sensorRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideSensorRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.sensorRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSensorRepositoryFactory.create(repositoryModule, sessionLocalSourceProvider, sensorRemoteSourceProvider));
      this.filterLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideFilterLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.filterRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFilterRepositoryFactory.create(repositoryModule, filterLocalSourceProvider));
      this.geofenceRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideGeofenceRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.geofenceLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideGeofenceLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.geofenceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideGeofenceRepositoryFactory.create(repositoryModule, geofenceRemoteSourceProvider, geofenceLocalSourceProvider, sessionLocalSourceProvider));
      this.reportRemoteSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideReportRemoteSourceFactory.create(dataSourceModule, apiClientProvider));
      this.reportRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideReportRepositoryFactory.create(repositoryModule, reportRemoteSourceProvider, reportLocalSourceProvider, sessionLocalSourceProvider, groupRemoteSourceProvider, userRemoteSourceProvider, unitRemoteSourceProvider, eventListenerProvider));
      this.driverLocalSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideDriverLocalSourceFactory.create(dataSourceModule, appDatabaseProvider));
      this.driverRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDriverRepositoryFactory.create(repositoryModule, driverLocalSourceProvider, eventListenerProvider));
      this.eventsRemoteProvider = DoubleCheck.provider(DataSourceModule_ProvideEventsRemoteFactory.create(dataSourceModule, apiClientProvider));
      this.historyRemoteProvider = DoubleCheck.provider(DataSourceModule_ProvideHistoryRemoteFactory.create(dataSourceModule, apiClientProvider));
      this.historyRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideHistoryRepositoryFactory.create(repositoryModule, eventsRemoteProvider, historyRemoteProvider, unitLocalSourceProvider, sessionLocalSourceProvider, preferencesLocalSourceProvider));
      this.eventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideEventRepositoryFactory.create(repositoryModule, eventsRemoteProvider, userRemoteSourceProvider, unitRemoteSourceProvider, unitLocalSourceProvider, sessionLocalSourceProvider));
    }

    private Set<Initializer> provideStreamingSet() {
      return ImmutableSet.<Initializer>of(createPlayerHelper(), new FeatureFlagInitializer(), new ApiConfigInitializer());
    }

    @Override
    public InitializerSet provideRootComponent() {
      return new InitializerSet(provideStreamingSet());
    }

    @Override
    public PushServiceInjector.Factory provideLoaderFactory() {
      return new PushInjectorBuilder(appComponentImpl);
    }

    @Override
    public ActivityComponent.Builder provideMainFactory() {
      return new ActivityBuilder(appComponentImpl);
    }

    @Override
    public StreamingViewInjector.Factory provideStreamingFactory() {
      return new ViewInjectorBuilder(appComponentImpl);
    }

    private AppComponentImpl(ContextModule contextModule, EventModule eventModule,
        RepositoryModule repositoryModule, DataSourceModule dataSourceModule) {
      initialize(contextModule, eventModule, repositoryModule, dataSourceModule);
    }
  }

  private static final class ViewInjectorImpl implements StreamingViewInjector {
    private final ViewInjectorImpl viewInjectorImpl = this;

    private final AppComponentImpl appComponentImpl;

    private AnalyticsPostEvent analyticsPostEvent() {
      return new AnalyticsPostEvent(appComponentImpl.analyticsTrackerProvider.get());
    }

    private GetLocationName getLocationName() {
      return new GetLocationName(appComponentImpl.addressRepositoryProvider.get());
    }

    private GetUnitGroups getUnitGroups() {
      return new GetUnitGroups(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private GetStreamUrl getStreamUrl() {
      return new GetStreamUrl(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GeofenceListAdapter injectGeofenceListAdapter(GeofenceListAdapter instance) {
      GeofenceListAdapter_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    private GeofenceViewHolder injectGeofenceViewHolder(GeofenceViewHolder instance) {
      GeofenceViewHolder_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    private GroupsItemViewHolder injectGroupsItemMembers(GroupsItemViewHolder instance) {
      GroupsItemViewHolder_MembersInjector.injectTrackPresenter(instance, trackPresenter());
      GroupsItemViewHolder_MembersInjector.injectLoadEventMarkers(instance, loadEventMarkers());
      return instance;
    }

    private StreamingView injectStreamingViewMembers(StreamingView instance) {
      StreamingView_MembersInjector.injectGetStreamUrl(instance, getStreamUrl());
      StreamingView_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    private StreamingViewFullScreen injectFullScreenMembers(StreamingViewFullScreen instance) {
      StreamingViewFullScreen_MembersInjector.injectGetStreamUrl(instance, getStreamUrl());
      StreamingViewFullScreen_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    private UnitsListAdapter injectUnitsListAdapter(UnitsListAdapter instance) {
      UnitsListAdapter_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      UnitsListAdapter_MembersInjector.injectLoadEventMarkers(instance, loadEventMarkers());
      UnitsListAdapter_MembersInjector.injectTrackPresenter(instance, trackPresenter());
      return instance;
    }

    private GetSessionUser getSessionUser() {
      return new GetSessionUser(appComponentImpl.sessionStoreProvider.get());
    }

    private GetTrackColor getTrackColor() {
      return new GetTrackColor(appComponentImpl.sessionStoreProvider.get());
    }

    private GetTrackWidth getTrackWidth() {
      return new GetTrackWidth(appComponentImpl.sessionStoreProvider.get());
    }

    private TrackPresenter trackPresenter() {
      return new TrackPresenter(getTrackColor(), getTrackWidth(), getSessionUser(), getLocationName(), getUnitGroups(), analyticsPostEvent(), appComponentImpl.sessionStoreProvider.get());
    }

    private LoadEventMarkers loadEventMarkers() {
      return new LoadEventMarkers(appComponentImpl.eventRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    @Override
    public void inject(StreamingViewFullScreen streamingViewFullScreen) {
      injectFullScreenMembers(streamingViewFullScreen);
    }

    @Override
    public void inject(GroupsItemViewHolder groupsItemViewHolder) {
      injectGroupsItemMembers(groupsItemViewHolder);
    }

    @Override
    public void inject(StreamingView streamingView) {
      injectStreamingViewMembers(streamingView);
    }

    @Override
    public void inject(GeofenceListAdapter geofenceListAdapter) {
      injectGeofenceListAdapter(geofenceListAdapter);
    }

    @Override
    public void inject(GeofenceViewHolder geofenceViewHolder) {
      injectGeofenceViewHolder(geofenceViewHolder);
    }

    @Override
    public void inject(UnitsListAdapter unitsListAdapter) {
      injectUnitsListAdapter(unitsListAdapter);
    }

    private ViewInjectorImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class PushInjectorImpl implements PushServiceInjector {
    private final PushInjectorImpl pushInjectorImpl = this;

    private final AppComponentImpl appComponentImpl;

    private FcmMessagingService createFcmMessagingService() {
      return new FcmMessagingService(createNotificationBuilder(), getPushSettings(), appComponentImpl.eventListenerProvider.get(), handlePushMessage(), savePushToken());
    }

    private SavePushToken savePushToken() {
      return new SavePushToken(appComponentImpl.notificationRepositoryProvider.get());
    }

    private HuaweiMessagingService createHuaweiMessagingService() {
      return new HuaweiMessagingService(createNotificationBuilder(), getPushSoundSettings(), appComponentImpl.eventListenerProvider.get(), handlePushMessage(), savePushToken());
    }

    private NotificationBuilder createNotificationBuilder() {
      return new NotificationBuilder(appComponentImpl.contextProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.notificationRepositoryProvider.get(), appComponentImpl.settingsStoreProvider.get());
    }

    private FirebasePushService injectFirebase(FirebasePushService instance) {
      FirebasePushService_MembersInjector.injectMessagingService(instance, createFcmMessagingService());
      return instance;
    }

    private HuaweiPushService injectHuawei(HuaweiPushService instance) {
      HuaweiPushService_MembersInjector.injectMessagingService(instance, createHuaweiMessagingService());
      return instance;
    }

    private HandlePushMessage handlePushMessage() {
      return new HandlePushMessage(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetPushSettings getPushSettings() {
      return new GetPushSettings(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetPushSoundSettings getPushSoundSettings() {
      return new GetPushSoundSettings(appComponentImpl.preferencesRepositoryProvider.get());
    }

    @Override
    public void inject(FirebasePushService firebasePushService) {
      injectFirebase(firebasePushService);
    }

    @Override
    public void inject(HuaweiPushService huaweiPushService) {
      injectHuawei(huaweiPushService);
    }

    private PushInjectorImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ConfigModule configModule;

    private final ActivityModule activityModule;

    private AddressTextPresenter addressTextPresenter() {
      return new AddressTextPresenter(getAddress(), appComponentImpl.eventSubscriberProvider.get());
    }

    private GetGroupDetails getGroupDetails() {
      return new GetGroupDetails(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectViewModel(instance, loginViewModel());
      return instance;
    }

    private GetUnitById getUnitById() {
      return new GetUnitById(appComponentImpl.unitRepositoryProvider.get());
    }

    private AnalyticsPostEvent analyticsPostEvent() {
      return new AnalyticsPostEvent(appComponentImpl.analyticsTrackerProvider.get());
    }

    private ObserveGroups observeGroups() {
      return new ObserveGroups(appComponentImpl.groupRepositoryProvider.get());
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectViewModel(instance, mainViewModel());
      return instance;
    }

    private GetUnitsByIds getUnitsByIds() {
      return new GetUnitsByIds(appComponentImpl.unitRepositoryProvider.get());
    }

    private LogScreenView logScreenView() {
      return new LogScreenView(appComponentImpl.analyticsTrackerProvider.get());
    }

    private DeleteGroup deleteGroup() {
      return new DeleteGroup(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectPreferencesLocalSource(instance, appComponentImpl.preferencesLocalSourceProvider.get());
      return instance;
    }

    private LoadUnits loadUnits() {
      return new LoadUnits(appComponentImpl.unitRepositoryProvider.get());
    }

    private TrackUserProperties trackUserProperties() {
      return new TrackUserProperties(appComponentImpl.settingsStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private RenameGroup renameGroup() {
      return new RenameGroup(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private LiveStreamFragment injectLiveStreamFragment(LiveStreamFragment instance) {
      LiveStreamFragment_MembersInjector.injectGetStreamUrl(instance, getStreamUrl());
      return instance;
    }

    private LoadVideoGeofences loadVideoGeofences() {
      return new LoadVideoGeofences(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.geofenceRepositoryProvider.get());
    }

    private UpdateUserProperties updateUserProperties() {
      return new UpdateUserProperties(appComponentImpl.settingsStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private GetGroupPermissions getGroupPermissions() {
      return new GetGroupPermissions(appComponentImpl.sessionStoreProvider.get());
    }

    private PermissionHandler injectPermissionHandler(PermissionHandler instance) {
      PermissionHandler_MembersInjector.injectPermissionRepository(instance, permissionRepository());
      return instance;
    }

    private PermissionHandler permissionHandler() {
      return injectPermissionHandler(PermissionHandler_Factory.newInstance());
    }

    private GetMonitoringUnits getMonitoringUnits() {
      return new GetMonitoringUnits(appComponentImpl.unitRepositoryProvider.get());
    }

    private SaveGroup saveGroup() {
      return new SaveGroup(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectViewModel(instance, splashViewModel());
      return instance;
    }

    private GetBooleanSetting getBooleanSetting() {
      return new GetBooleanSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetCurrentUser getCurrentUser() {
      return new GetCurrentUser(appComponentImpl.settingsStoreProvider.get());
    }

    private LoadMonitoringItems loadMonitoringItems() {
      return new LoadMonitoringItems(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.geofenceRepositoryProvider.get(),
          appComponentImpl.reportRepositoryProvider.get());
    }

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivity_MembersInjector.injectViewModel(instance, homeViewModel());
      return instance;
    }

    private GetSessionExpiration getSessionExpiration() {
      return new GetSessionExpiration(appComponentImpl.sessionStoreProvider.get());
    }

    private GetUserGroupRights getUserGroupRights() {
      return new GetUserGroupRights(appComponentImpl.settingsStoreProvider.get());
    }

    private GetSessionState getSessionState() {
      return new GetSessionState(appComponentImpl.sessionStoreProvider.get());
    }

    private AboutFragment injectAboutFragment(AboutFragment instance) {
      AboutFragment_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    private GetSessionLicense getSessionLicense() {
      return new GetSessionLicense(appComponentImpl.sessionStoreProvider.get());
    }

    private GetUserRights getUserRights() {
      return new GetUserRights(appComponentImpl.settingsStoreProvider.get());
    }

    private GetNotificationCount getNotificationCount() {
      return new GetNotificationCount(appComponentImpl.notificationRepositoryProvider.get());
    }

    private UnitInfoFragment injectUnitInfoFragment(UnitInfoFragment instance) {
      UnitInfoFragment_MembersInjector.injectViewModel(instance, unitInfoViewModel());
      UnitInfoFragment_MembersInjector.injectGetSessionFlags(instance, getSessionFlags());
      UnitInfoFragment_MembersInjector.injectGetSessionExpiration(instance, getSessionExpiration());
      return instance;
    }

    private GetGroupLimits getGroupLimits() {
      return new GetGroupLimits(appComponentImpl.sessionStoreProvider.get());
    }

    private GetGroupSessionData getGroupSessionData() {
      return new GetGroupSessionData(appComponentImpl.sessionStoreProvider.get());
    }

    private GetReportObjects getReportObjects() {
      return new GetReportObjects(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.groupRepositoryProvider.get());
    }

    private GetSettingValue getSettingValue() {
      return new GetSettingValue(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetSessionBilling getSessionBilling() {
      return new GetSessionBilling(appComponentImpl.sessionStoreProvider.get());
    }

    private GetGroupSortOrder getGroupSortOrder() {
      return new GetGroupSortOrder(appComponentImpl.sessionStoreProvider.get());
    }

    private GetSessionSettings getSessionSettings() {
      return new GetSessionSettings(appComponentImpl.preferencesRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private SetSettingValue setSettingValue() {
      return new SetSettingValue(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private SetBooleanSetting setBooleanSetting() {
      return new SetBooleanSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetSensorValues getSensorValues() {
      return new GetSensorValues(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.sensorRepositoryProvider.get());
    }

    private GetAccountInfo getAccountInfo() {
      return new GetAccountInfo(appComponentImpl.sessionStoreProvider.get());
    }

    private GetDateFormat getDateFormat() {
      return new GetDateFormat(appComponentImpl.sessionStoreProvider.get());
    }

    private SetNotificationsEnabled setNotificationsEnabled() {
      return new SetNotificationsEnabled(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetPermissionState getPermissionState() {
      return new GetPermissionState(appComponentImpl.sessionStoreProvider.get());
    }

    private GetDrivers getDrivers() {
      return new GetDrivers(appComponentImpl.driverRepositoryProvider.get());
    }

    private GetUserAccess getUserAccess() {
      return new GetUserAccess(appComponentImpl.settingsStoreProvider.get());
    }

    private SetStringSetting setStringSetting() {
      return new SetStringSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetCommands getCommands() {
      return new GetCommands(appComponentImpl.commandRepositoryProvider.get());
    }

    private GetProfile getProfile() {
      return new GetProfile(appComponentImpl.sessionStoreProvider.get());
    }

    private GetServiceIntervals getServiceIntervals() {
      return new GetServiceIntervals(appComponentImpl.maintenanceRepositoryProvider.get());
    }

    private SendMessage sendMessage() {
      return new SendMessage(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.messageRepositoryProvider.get());
    }

    private LoadNotificationSettings loadNotificationSettings() {
      return new LoadNotificationSettings(appComponentImpl.preferencesRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetProfileFields getProfileFields() {
      return new GetProfileFields(appComponentImpl.sessionStoreProvider.get());
    }

    private GetSessionFlags getSessionFlags() {
      return new GetSessionFlags(appComponentImpl.sessionStoreProvider.get());
    }

    private UpdateProfile updateProfile() {
      return new UpdateProfile(appComponentImpl.sessionStoreProvider.get());
    }

    private GetIntSetting getIntSetting() {
      return new GetIntSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetMeasureSystem getMeasureSystem() {
      return new GetMeasureSystem(appComponentImpl.sessionStoreProvider.get());
    }

    private GetUserSettings getUserSettings() {
      return new GetUserSettings(appComponentImpl.sessionStoreProvider.get());
    }

    private GetBillingServices getBillingServices() {
      return new GetBillingServices(appComponentImpl.sessionStoreProvider.get());
    }

    private GetReportList getReportList() {
      return new GetReportList(appComponentImpl.reportRepositoryProvider.get());
    }

    private GetProfileFlags getProfileFlags() {
      return new GetProfileFlags(appComponentImpl.sessionStoreProvider.get());
    }

    private LoadUnitPosition loadUnitPosition() {
      return new LoadUnitPosition(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private GetStringSetting getStringSetting() {
      return new GetStringSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private SavePermissionState savePermissionState() {
      return new SavePermissionState(appComponentImpl.sessionStoreProvider.get());
    }

    private GetUnitIcons getUnitIcons() {
      return new GetUnitIcons(appComponentImpl.unitRepositoryProvider.get());
    }

    private FormatSpeed formatSpeed() {
      return new FormatSpeed(appComponentImpl.sessionStoreProvider.get());
    }

    private SetIntSetting setIntSetting() {
      return new SetIntSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetLongSetting getLongSetting() {
      return new GetLongSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetBillingPlan getBillingPlan() {
      return new GetBillingPlan(appComponentImpl.sessionStoreProvider.get());
    }

    private FormatDuration formatDuration() {
      return new FormatDuration(appComponentImpl.sessionStoreProvider.get());
    }

    private SetLongSetting setLongSetting() {
      return new SetLongSetting(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetFilterSettings getFilterSettings() {
      return new GetFilterSettings(appComponentImpl.preferencesRepositoryProvider.get(), appComponentImpl.filterRepositoryProvider.get());
    }

    private GetNotificationById getNotificationById() {
      return new GetNotificationById(appComponentImpl.notificationRepositoryProvider.get());
    }

    private FormatDateTime formatDateTime() {
      return new FormatDateTime(appComponentImpl.sessionStoreProvider.get());
    }

    private GetSettingsFlag getSettingsFlag() {
      return new GetSettingsFlag(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetSessionId getSessionId() {
      return new GetSessionId(appComponentImpl.sessionStoreProvider.get());
    }

    private GetNotificationTemplates getNotificationTemplates() {
      return new GetNotificationTemplates(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetReportSettings getReportSettings() {
      return new GetReportSettings(appComponentImpl.reportRepositoryProvider.get());
    }

    private GetSessionFeatures getSessionFeatures() {
      return new GetSessionFeatures(appComponentImpl.sessionStoreProvider.get());
    }

    private UnitCardViewModel unitCardViewModel() {
      return new UnitCardViewModel(loadUnits(), getUnitById(), getProfileFields(), getProfileFlags(), getProfile(), updateMonitoring(), analyticsPostEvent());
    }

    private GetNotifications getNotifications() {
      return new GetNotifications(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetCurrentLocation getCurrentLocation() {
      return new GetCurrentLocation(appComponentImpl.locationRepositoryProvider.get());
    }

    private SetSettingsFlag setSettingsFlag() {
      return new SetSettingsFlag(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetGroups getGroups() {
      return new GetGroups(appComponentImpl.groupRepositoryProvider.get());
    }

    private LoadUnitsWithStates loadUnitsWithStates() {
      return new LoadUnitsWithStates(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetDriverAssignments getDriverAssignments() {
      return new GetDriverAssignments(appComponentImpl.driverRepositoryProvider.get());
    }

    private SplashViewModel splashViewModel() {
      return new SplashViewModel(checkLocationPermission(), requestNotificationPermission(), checkMonitoringState(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule));
    }

    private LoadGroups loadGroups() {
      return new LoadGroups(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetWelmeRix getWelmeRix() {
      return new GetWelmeRix(appComponentImpl.unitRepositoryProvider.get());
    }

    private GetUnitsWithVideo getUnitsWithVideo() {
      return new GetUnitsWithVideo(appComponentImpl.unitRepositoryProvider.get());
    }

    private FormatFuel formatFuel() {
      return new FormatFuel(appComponentImpl.sessionStoreProvider.get());
    }

    private LoadGroupUnits loadGroupUnits() {
      return new LoadGroupUnits(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetReportTables getReportTables() {
      return new GetReportTables(appComponentImpl.reportRepositoryProvider.get());
    }

    private SearchGroups searchGroups() {
      return new SearchGroups(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private HomeViewModel homeViewModel() {
      return new HomeViewModel(appComponentImpl.applicationProvider.get(), requestLocationPermission(), requestNotificationPermission(), requestCameraPermission(), checkCameraPermission(),
          checkStoragePermission(), checkNotificationPermission(), getSettingValue(), setSettingValue(), setStringSetting(), savePermissionState(),
          getServiceIntervals(), checkMonitoringState(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), analyticsPostEvent());
    }

    private GetServerTime getServerTime() {
      return new GetServerTime(appComponentImpl.sessionStoreProvider.get());
    }

    private GetReportInterval getReportInterval() {
      return new GetReportInterval(appComponentImpl.sessionStoreProvider.get());
    }

    private GetUnitHistory getUnitHistory() {
      return new GetUnitHistory(appComponentImpl.historyRepositoryProvider.get());
    }

    private UnitInfoViewModel unitInfoViewModel() {
      return new UnitInfoViewModel(searchUnits(), analyticsPostEvent(), getMapSettings());
    }

    private DeleteNotification deleteNotification() {
      return new DeleteNotification(appComponentImpl.notificationRepositoryProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private GetReportTemplates getReportTemplates() {
      return new GetReportTemplates(appComponentImpl.reportRepositoryProvider.get());
    }

    private GetMapSettings getMapSettings() {
      return new GetMapSettings(appComponentImpl.preferencesRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private LoadUnitEvents loadUnitEvents() {
      return new LoadUnitEvents(appComponentImpl.eventRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private CreateGroup createGroup() {
      return new CreateGroup(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.groupRepositoryProvider.get());
    }

    private GetUserId getUserId() {
      return new GetUserId(appComponentImpl.sessionStoreProvider.get());
    }

    private LoadVideoMapItems loadVideoMapItems() {
      return new LoadVideoMapItems(appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private ClearNotifications clearNotifications() {
      return new ClearNotifications(appComponentImpl.notificationRepositoryProvider.get());
    }

    private UpdateGroup updateGroup() {
      return new UpdateGroup(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.groupRepositoryProvider.get());
    }

    private CheckConnection checkConnection() {
      return new CheckConnection(appComponentImpl.sessionStoreProvider.get());
    }

    private GetTrackUnits getTrackUnits() {
      return new GetTrackUnits(appComponentImpl.unitRepositoryProvider.get());
    }

    private UpdateMonitoring updateMonitoring() {
      return new UpdateMonitoring(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.monitoringRepositoryProvider.get(), appComponentImpl.locationRepositoryProvider.get(),
          appComponentImpl.sessionStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private GetNotificationTypes getNotificationTypes() {
      return new GetNotificationTypes(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetStreamUrl getStreamUrl() {
      return new GetStreamUrl(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetSessionUser getSessionUser() {
      return new GetSessionUser(appComponentImpl.sessionStoreProvider.get());
    }

    private GetPushSettings getPushSettings() {
      return new GetPushSettings(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetVideoFiles getVideoFiles() {
      return new GetVideoFiles(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetMeasureUnits getMeasureUnits() {
      return new GetMeasureUnits(appComponentImpl.preferencesRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetEvents getEvents() {
      return new GetEvents(appComponentImpl.eventRepositoryProvider.get());
    }

    private AddUnitsToGroup addUnitsToGroup() {
      return new AddUnitsToGroup(appComponentImpl.groupRepositoryProvider.get());
    }

    private GetNotificationUnits getNotificationUnits() {
      return new GetNotificationUnits(appComponentImpl.notificationRepositoryProvider.get());
    }

    private LoadReport loadReport() {
      return new LoadReport(appComponentImpl.reportRepositoryProvider.get());
    }

    private GetTrackColor getTrackColor() {
      return new GetTrackColor(appComponentImpl.sessionStoreProvider.get());
    }

    private MoveUnitsBetweenGroups moveUnitsBetweenGroups() {
      return new MoveUnitsBetweenGroups(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.groupRepositoryProvider.get());
    }

    private GetGeofences getGeofences() {
      return new GetGeofences(appComponentImpl.geofenceRepositoryProvider.get());
    }

    private GetUserLocale getUserLocale() {
      return new GetUserLocale(appComponentImpl.sessionStoreProvider.get());
    }

    private LoadVideoEvents loadVideoEvents() {
      return new LoadVideoEvents(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private RemoveUnitsFromGroup removeUnitsFromGroup() {
      return new RemoveUnitsFromGroup(appComponentImpl.groupRepositoryProvider.get());
    }

    private GetUserName getUserName() {
      return new GetUserName(appComponentImpl.settingsStoreProvider.get());
    }

    private GetVideoRights getVideoRights() {
      return new GetVideoRights(appComponentImpl.settingsStoreProvider.get());
    }

    private RequestLocationPermission requestLocationPermission() {
      return new RequestLocationPermission(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private CopyUnitsBetweenGroups copyUnitsBetweenGroups() {
      return new CopyUnitsBetweenGroups(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.groupRepositoryProvider.get());
    }

    private GetReportTemplatesList getReportTemplatesList() {
      return new GetReportTemplatesList(appComponentImpl.reportRepositoryProvider.get());
    }

    private GetReportItems getReportItems() {
      return new GetReportItems(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private RequestNotificationPermission requestNotificationPermission() {
      return new RequestNotificationPermission(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private GetPushSoundSettings getPushSoundSettings() {
      return new GetPushSoundSettings(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private CheckCameraPermission checkCameraPermission() {
      return new CheckCameraPermission(permissionRepository());
    }

    private GetReportUnits getReportUnits() {
      return new GetReportUnits(appComponentImpl.unitRepositoryProvider.get());
    }

    private RequestCameraPermission requestCameraPermission() {
      return new RequestCameraPermission(appComponentImpl.sessionStoreProvider.get(), permissionRepository());
    }

    private TrackUserLocation trackUserLocation() {
      return new TrackUserLocation(appComponentImpl.locationRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private CheckStoragePermission checkStoragePermission() {
      return new CheckStoragePermission(permissionRepository());
    }

    private LoadUnitsWithReports loadUnitsWithReports() {
      return new LoadUnitsWithReports(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get(),
          appComponentImpl.sessionStoreProvider.get());
    }

    private CreateNotification createNotification() {
      return new CreateNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private SyncMonitoringUnits syncMonitoringUnits() {
      return new SyncMonitoringUnits(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.monitoringRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private CheckNotificationPermission checkNotificationPermission() {
      return new CheckNotificationPermission(permissionRepository());
    }

    private UpdateNotification updateNotification() {
      return new UpdateNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private EnableNotification enableNotification() {
      return new EnableNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private MarkNotificationsRead markNotificationsRead() {
      return new MarkNotificationsRead(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetAddress getAddress() {
      return new GetAddress(appComponentImpl.addressRepositoryProvider.get(), appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(),
          appComponentImpl.sessionStoreProvider.get());
    }

    private SavePushToken savePushToken() {
      return new SavePushToken(appComponentImpl.notificationRepositoryProvider.get());
    }

    private DisableNotification disableNotification() {
      return new DisableNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private RemoveReadNotifications removeReadNotifications() {
      return new RemoveReadNotifications(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetLocationName getLocationName() {
      return new GetLocationName(appComponentImpl.addressRepositoryProvider.get());
    }

    private GetTimeZone getTimeZone() {
      return new GetTimeZone(appComponentImpl.sessionStoreProvider.get());
    }

    private UpdateServiceIntervals updateServiceIntervals() {
      return new UpdateServiceIntervals(appComponentImpl.maintenanceRepositoryProvider.get(), appComponentImpl.settingsStoreProvider.get(), appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetUnitFormatter getUnitFormatter() {
      return new GetUnitFormatter(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private GetNotificationList getNotificationList() {
      return new GetNotificationList(appComponentImpl.notificationRepositoryProvider.get());
    }

    private GetMessages getMessages() {
      return new GetMessages(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.messageRepositoryProvider.get());
    }

    private GetUserFlags getUserFlags() {
      return new GetUserFlags(appComponentImpl.sessionStoreProvider.get());
    }

    private SearchUnits searchUnits() {
      return new SearchUnits(appComponentImpl.unitRepositoryProvider.get());
    }

    private GetUnitCount getUnitCount() {
      return new GetUnitCount(appComponentImpl.unitRepositoryProvider.get());
    }

    private LoadVideoHistory loadVideoHistory() {
      return new LoadVideoHistory(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private CheckMonitoringState checkMonitoringState() {
      return new CheckMonitoringState(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.monitoringRepositoryProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private GetVideoUnitList getVideoUnitList() {
      return new GetVideoUnitList(appComponentImpl.unitRepositoryProvider.get());
    }

    private LoadItemsWithGeofences loadItemsWithGeofences() {
      return new LoadItemsWithGeofences(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get(),
          appComponentImpl.sessionStoreProvider.get());
    }

    private GetVideoUserSettings getVideoUserSettings() {
      return new GetVideoUserSettings(appComponentImpl.settingsStoreProvider.get());
    }

    private SaveNotification saveNotification() {
      return new SaveNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private LoadGeofenceUnits loadGeofenceUnits() {
      return new LoadGeofenceUnits(appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private GetHostingInfo getHostingInfo() {
      return new GetHostingInfo(appComponentImpl.sessionStoreProvider.get());
    }

    private ReadNotification readNotification() {
      return new ReadNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private LoadGeofenceDetails loadGeofenceDetails() {
      return new LoadGeofenceDetails(appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private GetAccountBalance getAccountBalance() {
      return new GetAccountBalance(appComponentImpl.sessionStoreProvider.get());
    }

    private RequestStoragePermission requestStoragePermission() {
      return new RequestStoragePermission(appComponentImpl.sessionStoreProvider.get(), permissionRepository());
    }

    private GetSessionActive getSessionActive() {
      return new GetSessionActive(appComponentImpl.sessionStoreProvider.get());
    }

    private FormatDistance formatDistance() {
      return new FormatDistance(appComponentImpl.sessionStoreProvider.get());
    }

    private GetAddressFormat getAddressFormat() {
      return new GetAddressFormat(appComponentImpl.addressRepositoryProvider.get());
    }

    private ExecuteReport executeReport() {
      return new ExecuteReport(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get(),
          appComponentImpl.sessionStoreProvider.get());
    }

    private GetTimeFormat getTimeFormat() {
      return new GetTimeFormat(appComponentImpl.sessionStoreProvider.get());
    }

    private GetLiveStreams getLiveStreams() {
      return new GetLiveStreams(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private LoadReportObjects loadReportObjects() {
      return new LoadReportObjects(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(),
          appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get());
    }

    private GetTimeZoneOffset getTimeZoneOffset() {
      return new GetTimeZoneOffset(appComponentImpl.sessionStoreProvider.get());
    }

    private GetReportFormat getReportFormat() {
      return new GetReportFormat(appComponentImpl.sessionStoreProvider.get());
    }

    private PermissionRepository permissionRepository() {
      return ActivityModule_ProvidePermissionRepositoryFactory.providePermissionRepository(activityModule, ActivityModule_ProvideActivityFactory.provideActivity(activityModule));
    }

    private GetReportResult getReportResult() {
      return new GetReportResult(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.geofenceRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get(),
          appComponentImpl.sessionStoreProvider.get());
    }

    private SetAnalyticsEnabled setAnalyticsEnabled() {
      return new SetAnalyticsEnabled(appComponentImpl.analyticsTrackerProvider.get(), appComponentImpl.preferencesRepositoryProvider.get());
    }

    private GetTrackWidth getTrackWidth() {
      return new GetTrackWidth(appComponentImpl.sessionStoreProvider.get());
    }

    private CheckLocationPermission checkLocationPermission() {
      return new CheckLocationPermission(permissionRepository());
    }

    private GetLanguageSetting getLanguageSetting() {
      return new GetLanguageSetting(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.preferencesRepositoryProvider.get());
    }

    private AddressTextView injectAddressTextView(AddressTextView instance) {
      AddressTextView_MembersInjector.injectPresenter(instance, addressTextPresenter());
      return instance;
    }

    private GetVideoAccess getVideoAccess() {
      return new GetVideoAccess(appComponentImpl.settingsStoreProvider.get());
    }

    private GetSessionInfo getSessionInfo() {
      return new GetSessionInfo(appComponentImpl.sessionStoreProvider.get());
    }

    private GetGroupById getGroupById() {
      return new GetGroupById(appComponentImpl.groupRepositoryProvider.get());
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      LauncherActivity_MembersInjector.injectViewModel(instance, startupViewModel());
      return instance;
    }

    private ClearAppSettings clearAppSettings() {
      return new ClearAppSettings(appComponentImpl.preferencesRepositoryProvider.get());
    }

    private ObserveMonitoring observeMonitoring() {
      return new ObserveMonitoring(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.monitoringRepositoryProvider.get(),
          analyticsPostEvent());
    }

    private GetUnitGroups getUnitGroups() {
      return new GetUnitGroups(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private UnitCardFragment injectUnitCardFragment(UnitCardFragment instance) {
      UnitCardFragment_MembersInjector.injectViewModel(instance, unitCardViewModel());
      return instance;
    }

    private GetVideoPermissions getVideoPermissions() {
      return new GetVideoPermissions(appComponentImpl.settingsStoreProvider.get());
    }

    @Override
    public VideoPlayerViewModel videoPlayerViewModel() {
      return new VideoPlayerViewModel(appComponentImpl.eventSubscriberProvider.get(), getVideoAccess(), getVideoRights(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule));
    }

    @Override
    public StartupViewModel startupViewModel() {
      return new StartupViewModel(appComponentImpl.applicationProvider.get(), getTimeZone(), checkLocationPermission(), checkStoragePermission(), checkNotificationPermission(),
          checkCameraPermission(), permissionHandler(), requestStoragePermission(), requestLocationPermission(), requestNotificationPermission(), requestCameraPermission(),
          checkMonitoringState(), getAccountInfo(), analyticsPostEvent(), getSettingValue(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule));
    }

    @Override
    public NotificationListViewModel notificationListViewModel() {
      return new NotificationListViewModel(appComponentImpl.applicationProvider.get(), getNotifications(), getUserAccess(), deleteNotification(), markNotificationsRead(), getSessionActive());
    }

    @Override
    public NotificationDetailsViewModel notificationDetailsViewModel() {
      return new NotificationDetailsViewModel(appComponentImpl.sessionStoreProvider.get(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get(), getUserRights(),
          loadNotificationSettings(), getUserAccess(), deleteNotification());
    }

    @Override
    public GroupUnitsPickerViewModel groupUnitsPickerViewModel() {
      return new GroupUnitsPickerViewModel(moveUnitsBetweenGroups(), copyUnitsBetweenGroups());
    }

    @Override
    public ContactsViewModel contactsViewModel() {
      return new ContactsViewModel();
    }

    @Override
    public ReportViewModel reportViewModel() {
      return new ReportViewModel(appComponentImpl.eventSubscriberProvider.get(), checkConnection(), getReportTemplatesList(), loadReport(), getReportObjects(), getReportTables(),
          ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), getReportList(), analyticsPostEvent(), appComponentImpl.eventListenerProvider.get(), logScreenView(),
          getReportInterval(), getReportFormat());
    }

    @Override
    public UnitsListViewModel unitsListViewModel() {
      return new UnitsListViewModel(loadUnitsWithReports(), getUnitFormatter(), getMonitoringUnits(), appComponentImpl.eventSubscriberProvider.get(),
          appComponentImpl.unitRepositoryProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule),
          ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), getCurrentLocation(), analyticsPostEvent(), getReportSettings(), loadUnitPosition(),
          getSessionInfo(), getSessionId(), observeMonitoring(), getDateFormat(), syncMonitoringUnits(), appComponentImpl.sessionStoreProvider.get(), formatDateTime(),
          getTimeZoneOffset(), formatSpeed(), formatDistance(), formatFuel());
    }

    @Override
    public GroupsViewModel groupsViewModel() {
      return new GroupsViewModel(loadMonitoringItems(), getUnitFormatter(), appComponentImpl.eventSubscriberProvider.get(), getCurrentLocation(),
          ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), analyticsPostEvent(), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule),
          getReportSettings(), getDateFormat(), trackUserLocation(), appComponentImpl.sessionStoreProvider.get(), formatDuration(), getTimeFormat(), formatDateTime(),
          getTimeZoneOffset(), formatSpeed(), formatDistance(), formatFuel());
    }

    @Override
    public UnitSearchViewModel unitSearchViewModel() {
      return new UnitSearchViewModel(loadUnitsWithStates());
    }

    @Override
    public GroupListViewModel groupListViewModel() {
      return new GroupListViewModel(getGroupById(), observeGroups());
    }

    @Override
    public VideoArchiveViewModel videoArchiveViewModel() {
      return new VideoArchiveViewModel(getHostingInfo(), appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule),
          getVideoRights(), getUnitsWithVideo());
    }

    @Override
    public void inject(LiveStreamFragment liveStreamFragment) {
      injectLiveStreamFragment(liveStreamFragment);
    }

    @Override
    public TrackPresenter trackPresenter() {
      return new TrackPresenter(getTrackColor(), getTrackWidth(), getSessionUser(), getLocationName(), getUnitGroups(), analyticsPostEvent(), appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public LiveStreamListViewModel liveStreamListViewModel() {
      return new LiveStreamListViewModel(getHostingInfo(), appComponentImpl.sessionLocalSourceProvider.get(), appComponentImpl.eventSubscriberProvider.get(), getWelmeRix(),
          getLiveStreams(), analyticsPostEvent());
    }

    @Override
    public EventHistoryViewModel eventHistoryViewModel() {
      return new EventHistoryViewModel(getUnitHistory(), getEvents(), checkConnection(), getReportTemplates(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public UnitsPickerViewModel unitsPickerViewModel() {
      return new UnitsPickerViewModel(loadUnits());
    }

    @Override
    public DriversViewModel driversViewModel() {
      return new DriversViewModel(appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), loadItemsWithGeofences(),
          getDriverAssignments(), getDrivers(), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), getUnitFormatter(), getMeasureSystem(),
          getUserGroupRights(), logScreenView(), appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public NotificationSettingsViewModel notificationSettingsViewModel() {
      return new NotificationSettingsViewModel(appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule),
          ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule));
    }

    @Override
    public void inject(UnitInfoFragment unitInfoFragment) {
      injectUnitInfoFragment(unitInfoFragment);
    }

    @Override
    public TrackSettingsViewModel trackSettingsViewModel() {
      return new TrackSettingsViewModel(appComponentImpl.applicationProvider.get(), getTrackColor(), getSessionUser(), getTrackUnits(), getTrackWidth());
    }

    @Override
    public BillingViewModel billingViewModel() {
      return new BillingViewModel(getBillingPlan(), getBillingServices());
    }

    @Override
    public GeofenceListViewModel geofenceListViewModel() {
      return new GeofenceListViewModel(ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), saveGroup(), getGroupSessionData(), createGroup(), getUserGroupRights(),
          getCurrentUser(), searchGroups(), analyticsPostEvent(), logScreenView(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public GeofenceUnitsViewModel geofenceUnitsViewModel() {
      return new GeofenceUnitsViewModel(loadGeofenceUnits(), getGeofences(), analyticsPostEvent());
    }

    @Override
    public UnitsMapViewModel unitsMapViewModel() {
      return new UnitsMapViewModel(loadItemsWithGeofences(), appComponentImpl.eventSubscriberProvider.get(), getReportItems(),
          ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), analyticsPostEvent(), getUserLocale(), getSessionFeatures(),
          ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), getReportSettings(), logScreenView());
    }

    @Override
    public LiveStreamViewModel liveStreamViewModel() {
      return new LiveStreamViewModel(appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), checkConnection(),
          loadVideoMapItems(), getHostingInfo(), appComponentImpl.sessionStoreProvider.get(), analyticsPostEvent());
    }

    @Override
    public VideoEventsViewModel videoEventsViewModel() {
      return new VideoEventsViewModel(getHostingInfo(), appComponentImpl.sessionLocalSourceProvider.get(), getWelmeRix(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public LoginViewModel loginViewModel() {
      return new LoginViewModel(getSessionState(), getSessionBilling(), appComponentImpl.eventListenerProvider.get());
    }

    @Override
    public SensorsViewModel sensorsViewModel() {
      return new SensorsViewModel(analyticsPostEvent(), getTimeZone(), getSensorValues(), getPermissionState());
    }

    @Override
    public AppInfoViewModel appInfoViewModel() {
      return new AppInfoViewModel(ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule));
    }

    @Override
    public ReportExecutionViewModel reportExecutionViewModel() {
      return new ReportExecutionViewModel(getReportResult(), executeReport(), getReportSettings(), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule),
          getCurrentLocation(), analyticsPostEvent(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public GroupAccessViewModel groupAccessViewModel() {
      return new GroupAccessViewModel(getUserGroupRights(), getGroupPermissions(), getGroupLimits(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public ConfigViewModel configViewModel() {
      return new ConfigViewModel(appComponentImpl.eventListenerProvider.get(), appComponentImpl.eventSubscriberProvider.get(), getSessionUser(), setSettingsFlag(), clearAppSettings(),
          analyticsPostEvent());
    }

    @Override
    public NotificationEditViewModel notificationEditViewModel() {
      return new NotificationEditViewModel(ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get(),
          getNotifications(), getNotificationUnits(), getGroupById(), getUserRights(), getNotificationTypes(), observeGroups());
    }

    @Override
    public GroupSetupViewModel groupSetupViewModel() {
      return new GroupSetupViewModel(ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), searchGroups(), deleteGroup(), addUnitsToGroup(), loadGroups(),
          getAddressFormat(), getUserId(), getSessionActive(), getGroupSessionData(), analyticsPostEvent(), logScreenView(), appComponentImpl.eventSubscriberProvider.get(),
          getGroups());
    }

    @Override
    public GeofenceItemsViewModel geofenceItemsViewModel() {
      return new GeofenceItemsViewModel(ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), getGroupDetails(), removeUnitsFromGroup(), loadGroupUnits(), getUserId(),
          getSessionActive(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public SettingsViewModel settingsViewModel() {
      return new SettingsViewModel(appComponentImpl.contextProvider.get(), getCurrentLocation(), getSettingValue(), getFilterSettings(), getIntSetting(), getLongSetting(),
          setLongSetting(), getBooleanSetting(), getSettingsFlag(), getStringSetting(), setIntSetting(), getLanguageSetting(), getSessionSettings(), getMeasureUnits(),
          setBooleanSetting(), appComponentImpl.eventSubscriberProvider.get(), getCommands(), getSessionUser(), getMessages(),
          ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), sendMessage(),
          loadNotificationSettings(), readNotification(), removeReadNotifications(), getPushSettings(), getPushSoundSettings(), getAccountBalance(), savePushToken(),
          updateServiceIntervals(), getAccountInfo(), analyticsPostEvent(), setAnalyticsEnabled(), getBillingPlan(), getUnitFormatter(), getUserFlags());
    }

    @Override
    public ProfileViewModel profileViewModel() {
      return new ProfileViewModel(getMeasureSystem(), updateProfile(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), logScreenView(), analyticsPostEvent());
    }

    @Override
    public ReportTemplatesViewModel reportTemplatesViewModel() {
      return new ReportTemplatesViewModel(loadReport(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public VideoHistoryViewModel videoHistoryViewModel() {
      return new VideoHistoryViewModel(appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), loadVideoHistory(),
          checkConnection());
    }

    @Override
    public MessagesViewModel messagesViewModel() {
      return new MessagesViewModel(getMessages(), checkConnection(), sendMessage(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public WelmeRixViewModel welmeRixViewModel() {
      return new WelmeRixViewModel(getVideoUnitList());
    }

    @Override
    public ReportHistoryViewModel reportHistoryViewModel() {
      return new ReportHistoryViewModel(getReportTemplatesList(), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), analyticsPostEvent());
    }

    @Override
    public MenuViewModel menuViewModel() {
      return new MenuViewModel(appComponentImpl.applicationProvider.get(), getTimeZone(), getSessionUser(), getUserAccess(), appComponentImpl.sessionStoreProvider.get(), getMessages(),
          getCommands(), trackUserProperties(), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), appComponentImpl.eventSubscriberProvider.get(),
          analyticsPostEvent(), loadNotificationSettings(), getPushSettings(), getPushSoundSettings(), getNotificationCount(), setNotificationsEnabled(), readNotification(),
          clearNotifications(), removeReadNotifications());
    }

    @Override
    public void inject(AboutFragment aboutFragment) {
      injectAboutFragment(aboutFragment);
    }

    @Override
    public SearchViewModel searchViewModel() {
      return ActivityModule_ProvideSearchViewModelFactory.provideSearchViewModel(activityModule, appComponentImpl.eventSubscriberProvider.get(), getUnitCount(), getSessionUser());
    }

    @Override
    public NotificationCreateViewModel notificationCreateViewModel() {
      return new NotificationCreateViewModel(appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), saveNotification(),
          getNotificationTemplates(), checkConnection(), getNotificationList(), getNotificationById(), createNotification(), enableNotification(), disableNotification(),
          updateNotification(), logScreenView(), analyticsPostEvent(), appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public VideoFilesViewModel videoFilesViewModel() {
      return new VideoFilesViewModel(appComponentImpl.eventSubscriberProvider.get(), getVideoFiles());
    }

    @Override
    public void inject(AddressTextView addressTextView) {
      injectAddressTextView(addressTextView);
    }

    @Override
    public NotificationUnitsViewModel notificationUnitsViewModel() {
      return new NotificationUnitsViewModel(appComponentImpl.applicationProvider.get(), getNotifications(), getUserAccess(), deleteNotification(), markNotificationsRead(),
          getGroupById(), observeGroups());
    }

    @Override
    public ServerTimeViewModel serverTimeViewModel() {
      return new ServerTimeViewModel(getServerTime(), analyticsPostEvent());
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public VideoArchiveListViewModel videoArchiveListViewModel() {
      return new VideoArchiveListViewModel(getHostingInfo(), appComponentImpl.sessionLocalSourceProvider.get(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public NotificationTypesViewModel notificationTypesViewModel() {
      return new NotificationTypesViewModel(appComponentImpl.applicationProvider.get(), getNotifications(), getUserAccess(), deleteNotification(), markNotificationsRead());
    }

    @Override
    public NotificationTemplatesViewModel notificationTemplatesViewModel() {
      return new NotificationTemplatesViewModel(appComponentImpl.applicationProvider.get(), getNotifications(), getUserAccess(), deleteNotification(), markNotificationsRead());
    }

    @Override
    public void inject(UnitCardFragment unitCardFragment) {
      injectUnitCardFragment(unitCardFragment);
    }

    @Override
    public VideoGeofencesViewModel videoGeofencesViewModel() {
      return new VideoGeofencesViewModel(loadVideoGeofences(), appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule),
          logScreenView());
    }

    @Override
    public void inject(LauncherActivity launcherActivity) {
      injectLauncherActivity(launcherActivity);
    }

    @Override
    public UnitEventsViewModel unitEventsViewModel() {
      return new UnitEventsViewModel(appComponentImpl.eventSubscriberProvider.get(), getReportItems(), loadUnitEvents(), analyticsPostEvent(), getSessionBilling(), getUserSettings(),
          getSessionLicense());
    }

    @Override
    public ReportObjectsPickerViewModel reportObjectsPickerViewModel() {
      return new ReportObjectsPickerViewModel(loadReportObjects(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), appComponentImpl.eventSubscriberProvider.get(),
          analyticsPostEvent(), getCurrentLocation());
    }

    @Override
    public DriverDetailsViewModel driverDetailsViewModel() {
      return new DriverDetailsViewModel(getSessionUser(), getDriverAssignments(), getDrivers(), getUserName(), getUnitCount(),
          ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule), getUserGroupRights(), getCurrentUser(),
          ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public MainViewModel mainViewModel() {
      return new MainViewModel(appComponentImpl.contextProvider.get(), getSessionUser(), updateUserProperties(), appComponentImpl.eventListenerProvider.get(), analyticsPostEvent(),
          getUnitIcons(), appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public UnitPickerViewModel unitPickerViewModel() {
      return new UnitPickerViewModel(getUnitById());
    }

    @Override
    public AppConfig appConfig() {
      return ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule);
    }

    @Override
    public ReportObjectsViewModel reportObjectsViewModel() {
      return new ReportObjectsViewModel(getReportUnits(), getUnitsByIds(), loadReport(), observeGroups(), getGroupById());
    }

    @Override
    public GeofenceEditViewModel geofenceEditViewModel() {
      return new GeofenceEditViewModel(ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), renameGroup(), getGroupSortOrder(), createGroup(), updateGroup(),
          getUserGroupRights(), getCurrentUser(), searchGroups(), analyticsPostEvent(), logScreenView(), appComponentImpl.eventSubscriberProvider.get(),
          appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public ReportSettingsViewModel reportSettingsViewModel() {
      return new ReportSettingsViewModel(loadReportObjects(), getCurrentLocation(), getReportSettings(), ConfigModule_ProvideDispatchersFactory.provideDispatchers(configModule),
          analyticsPostEvent(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public ReportListViewModel reportListViewModel() {
      return new ReportListViewModel(loadReportObjects(), executeReport(), getReportResult(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule), analyticsPostEvent(),
          appComponentImpl.eventSubscriberProvider.get(), logScreenView());
    }

    @Override
    public VideoMapViewModel videoMapViewModel() {
      return new VideoMapViewModel(getHostingInfo(), appComponentImpl.eventSubscriberProvider.get(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule),
          loadVideoEvents(), getWelmeRix(), getVideoPermissions(), getVideoUserSettings(), analyticsPostEvent(), getUnitsWithVideo());
    }

    @Override
    public GeofenceDetailsViewModel geofenceDetailsViewModel() {
      return new GeofenceDetailsViewModel(loadGeofenceDetails(), getGeofences(), analyticsPostEvent(), ConfigModule_ProvideAppConfigFactory.provideAppConfig(configModule));
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    private ActivityComponentImpl(AppComponentImpl appComponentImpl, ActivityModule activityModule, ConfigModule configModule) {
      this.appComponentImpl = appComponentImpl;
      this.configModule = configModule;
      this.activityModule = activityModule;
    }
  }

  private static final class ViewInjectorBuilder implements StreamingViewInjector.Factory {
    private final AppComponentImpl appComponentImpl;

    @Override
    public StreamingViewInjector build() {
      return new ViewInjectorImpl(appComponentImpl);
    }

    private ViewInjectorBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class PushInjectorBuilder implements PushServiceInjector.Factory {
    private final AppComponentImpl appComponentImpl;

    @Override
    public PushServiceInjector build() {
      return new PushInjectorImpl(appComponentImpl);
    }

    private PushInjectorBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class ActivityBuilder implements ActivityComponent.Builder {
    private ActivityModule activityModule;

    private ConfigModule configModule;

    private final AppComponentImpl appComponentImpl;

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
      return new ActivityComponentImpl(appComponentImpl, activityModule, configModule);
    }

    @Override
    public ActivityBuilder withStorageModule(ActivityModule storageModule) {
      this.activityModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    @Override
    public ActivityBuilder withNetworkModule(ConfigModule networkModule) {
      this.configModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    private ActivityBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}

/*
 * Builds and holds the application's object graph. Builder.build takes a required ContextModule,
 * fills in three default modules and creates one AppComponentImpl, whose initialize step sets up
 * memoized providers for local sources, remote sources and the repositories built over them. The
 * root then passes itself to three factories: ViewInjectorBuilder and PushInjectorBuilder create
 * member injectors for views and push services, and ActivityBuilder creates an
 * ActivityComponentImpl per activity once an ActivityModule and NavigationArgs are set. Memoized
 * root objects are created once per root on first get(), while use cases, presenters and view
 * models built downstream are new on each request but share the root's repositories.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.core2.AppServiceModule;
import app.di2.ActivityModule;
import app.di2.AuthFactory;
import app.di2.CacheFactory;
import app.di2.ClientFactory;
import app.di2.ClientProviderFactory;
import app.di2.CodecFactory;
import app.di2.ComponentFactory;
import app.di2.ConfigProviderFactory;
import app.di2.ContextModule;
import app.di2.ContextProviderFactory;
import app.di2.ConverterFactory;
import app.di2.DataSourceModule;
import app.di2.DatabaseFactory;
import app.di2.EventModule;
import app.di2.ExecutorFactory;
import app.di2.FormatterFactory;
import app.di2.HttpFactory;
import app.di2.ImageLoaderFactory;
import app.di2.InteractorFactory;
import app.di2.LocaleFactory;
import app.di2.LoggerFactory;
import app.di2.ManagerFactory;
import app.di2.MapperFactory;
import app.di2.NavigationArgs;
import app.di2.NotifierFactory;
import app.di2.ObserverFactory;
import app.di2.ParserFactory;
import app.di2.ParserProviderFactory;
import app.di2.PreferencesFactory;
import app.di2.PresenterFactory;
import app.di2.ReaderFactory;
import app.di2.ReceiverFactory;
import app.di2.RepositoryFactory;
import app.di2.RepositoryModule;
import app.di2.ResolverFactory;
import app.di2.RouterFactory;
import app.di2.ScheduleFactory;
import app.di2.SessionFactory;
import app.di2.StorageFactory;
import app.di2.StorageProviderFactory;
import app.di2.SyncFactory;
import app.di2.TaskFactory;
import app.di2.ThemeFactory;
import app.di2.ValidatorFactory;
import app.di2.ViewModelFactory;
import app.init.AnalyticsInitializer;
import app.init.ApiConfigInitializer;
import app.init.FeatureFlagInitializer;
import app.init.Initializer;
import app.init.InitializerSet;

import com.google.common.collect.ImmutableSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency graph of the application: the app-wide component, the activity-scoped
 * component and the member injectors for views and push services.
 */
public final class Components {
  /**
   * Each call returns a new, empty Builder and nothing is shared between builders, so two separate
   * builds give two independent graphs, each with its own set of singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wraps a provider in Dagger's DoubleCheck, which calls the wrapped provider at most once and
   * returns the cached object on every later get(), using double-checked locking so that
   * concurrent first calls still see one instance. For example, if three use cases each call
   * notificationRepositoryProvider.get(), the first call builds the repository and the other two
   * receive that same object.
   */
  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /**
   * Collects the modules for the root component. Only contextModule has a setter on this builder,
   * so it is the one module a caller supplies; the other three fields stay null until build fills
   * them.
   */
  public static final class Builder {
    private ContextModule contextModule;

    /**
     * With no setter on this builder, eventModule, repositoryModule and dataSourceModule are only
     * ever filled by build, each with a new default instance.
     */
    private EventModule eventModule;

    private RepositoryModule repositoryModule;

    private DataSourceModule dataSourceModule;

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a missing module is
     * reported here at the call site rather than later inside build. Returns this for chaining,
     * and calling it a second time keeps the last module passed.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ContextModule if contextModule
     * was never set, and this check runs before any default is created. Calling build twice on one
     * builder gives two separate AppComponentImpl graphs that share the same module objects but
     * not the same singletons.
     */
    public ComponentProvider build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      // Defaults are created only when the field is still null, so once filled, the same module
      // instance is reused by any later build on this builder.
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      // The four modules are handed over in this order to the private constructor, which runs
      // initialize at once, so the returned object has every provider field assigned.
      return new AppComponentImpl(contextModule, eventModule, repositoryModule, dataSourceModule);
    }

    /**
     * Private, so the static builder() method is the only way to get a Builder from outside this
     * class.
     */
    private Builder() {
    }
  }

  /**
   * Root of the graph. Each Provider field below is assigned once, in initialize, which the
   * constructor calls. All of them except contextProvider and applicationProvider are wrapped by
   * single, so each wrapped provider yields one shared object for the lifetime of this
   * AppComponentImpl.
   */
  private static final class AppComponentImpl implements ComponentProvider {
    /**
     * Not memoized: every get() calls contextModule.getContext() again, and consumers receive
     * whatever that call returns at that moment.
     */
    private Provider<Context> contextProvider;

    /**
     * Like contextProvider, not memoized: each get() goes back to contextModule.getApplication().
     */
    private Provider<Application> applicationProvider;

    /**
     * Base object for every local source below; ContextProviderFactory builds it from the context
     * on its first get().
     */
    private Provider<AppServiceModule> appServiceModuleProvider;

    /**
     * Base object for every remote source below, produced by
     * dataSourceModule.createRemoteComponent on first get().
     */
    private Provider<app.network.RemoteComponent> remoteComponentProvider;

    /**
     * eventListenerProvider and eventSubscriberProvider are both built from this same provider, so
     * the two receive one hub object between them.
     */
    private Provider<app.event.EventHub> eventHubProvider;

    private Provider<app.event.EventListener> eventListenerProvider;

    private Provider<app.event.EventSubscriber> eventSubscriberProvider;

    /**
     * Fields from here through whatsNewLocalProvider are local sources, and initialize builds each
     * of them from appServiceModuleProvider.
     */
    private Provider<app.settings2.AppSettingsLocal> appSettingsLocalProvider;

    private Provider<gis.GisLocalSource> gisLocalSourceProvider;

    private Provider<command.repo.CommandDataSource> commandDataSourceProvider;

    private Provider<app.notification.migration.NotificationMigrationLocalSource> notificationMigrationLocalSourceProvider;

    private Provider<app.item.repository.ItemLocal> itemLocalProvider;

    private Provider<app.notification2.NotificationLocalSource> notificationLocalSourceProvider;

    private Provider<app.expiration.ExpirationLocalSource> expirationLocalSourceProvider;

    private Provider<app.geofence.GeoFenceDao> geoFenceDaoProvider;

    private Provider<app.datasource.LocationDataSource> locationDataSourceProvider;

    private Provider<app.report.ReportStorage> reportStorageProvider;

    private Provider<app.session2.SessionContract> sessionContractProvider;

    private Provider<app.messages2.UserMessagesLocal> userMessagesLocalProvider;

    private Provider<app.whatsnew.model.WhatsNewLocal> whatsNewLocalProvider;

    /**
     * Fields from here through videoRemoteDataSourceProvider are remote sources built from
     * remoteComponentProvider; commandRemoteSourceProvider also takes the session local source.
     */
    private Provider<app.monitor.MonitoringRemote> monitoringRemoteProvider;

    private Provider<command.repo.CommandRemoteSource> commandRemoteSourceProvider;

    private Provider<app.events.EventsRemote> eventsRemoteProvider;

    private Provider<app.expiration.ExpirationRemoteSource> expirationRemoteSourceProvider;

    private Provider<app.geofence.GeoFenceApi> geoFenceApiProvider;

    private Provider<app.gis.GapDataSource> gapDataSourceProvider;

    private Provider<app.history.HistoryRemote> historyRemoteProvider;

    private Provider<app.item.repository.ItemRemote> itemRemoteProvider;

    private Provider<app.notification2.NotificationRemoteSource> notificationRemoteSourceProvider;

    private Provider<app.report.ReportRemote> reportRemoteProvider;

    private Provider<app.session2.SessionRemoteSource> sessionRemoteSourceProvider;

    private Provider<app.password.UserRemoteSource> userRemoteSourceProvider;

    private Provider<video.VideoRemoteDataSource> videoRemoteDataSourceProvider;

    /**
     * Fields from here on are repositories and services built from repositoryModule over the
     * sources above. analyticsTrackerProvider is assigned before unitListUpdaterProvider, which
     * receives it as a bound method reference, and before the lazily read groupRepositoryProvider
     * lambda.
     */
    private Provider<app.api.AnalyticsTracker> analyticsTrackerProvider;

    private Provider<app.api.SettingsStore> settingsStoreProvider;

    private Provider<app.api.SessionStore> sessionStoreProvider;

    private Provider<app.api.UnitListUpdater> unitListUpdaterProvider;

    private Provider<app.api.UnitDataSource> unitDataSourceProvider;

    private Provider<app.api.PositionRepository> positionRepositoryProvider;

    private Provider<app.api.ExpirationRepository> expirationRepositoryProvider;

    private Provider<app.api.LocalStorageRepository> localStorageRepositoryProvider;

    private Provider<app.api.GeoFenceRepository> geoFenceRepositoryProvider;

    private Provider<app.api.GeocodingService> geocodingServiceProvider;

    private Provider<app.api.UnitEventRepository> unitEventRepositoryProvider;

    private Provider<app.api.UnitRepository> unitRepositoryProvider;

    /**
     * Built by SessionFactory from repositoryModule alone, with no source inputs; in this class
     * only groupRepositoryProvider reads it.
     */
    private Provider<app.updater.PeriodicWorker> periodicWorkerProvider;

    private Provider<app.api.GroupRepository> groupRepositoryProvider;

    private Provider<app.api.LocationProvider> locationProviderProvider;

    /**
     * Combines the notification migration source with the notification local source;
     * migrationCheckTask and migrationRunTask in the activity component both read it, so they see
     * the same object.
     */
    private Provider<app.api.SyncState> syncStateProvider;

    private Provider<app.api.NotificationRepository> notificationRepositoryProvider;

    private Provider<app.api.ReportRepository> reportRepositoryProvider;

    private Provider<app.api.StreamSettingsRepository> streamSettingsRepositoryProvider;

    private Provider<app.api.UserMessageRepository> userMessageRepositoryProvider;

    private Provider<app.api.CommandSender> commandSenderProvider;

    private Provider<app.api.VideoRepository> videoRepositoryProvider;

    private Provider<app.api.StringArrayProvider> stringArrayProviderProvider;

    /**
     * Instance field initializers run before the constructor body, so this reference already
     * exists while initialize runs and when the subcomponent builders receive it. Passing this
     * single object to them is what makes every injector share the root's singletons.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Builds a new AnalyticsInitializer on each call, but the tracker it wraps is the root's
     * single instance; the first call anywhere makes analyticsTrackerProvider build that instance.
     */
    private AnalyticsInitializer createPlayerHelper() {
      return new AnalyticsInitializer(analyticsTrackerProvider.get());
    }

    /**
     * Order matters only for inputs passed by value. A bound method reference such as
     * contextProvider::get evaluates its receiver right away, so that field must already be
     * assigned or a NullPointerException is thrown here. A field passed as a plain Provider is
     * captured with its current value, which is null if it has not been assigned yet. A lambda
     * such as () -> dataSourceModule.provideReportsLocal(appServiceModuleProvider.get()) reads the
     * field only when it is first called, so its position does not matter.
     */
    private void initialize(ContextModule contextModule, EventModule eventModule,
        RepositoryModule repositoryModule, DataSourceModule dataSourceModule) {
      // Method references rather than values, so the module is asked again on each get() instead
      // of once here.
      this.contextProvider = contextModule::getContext;
      this.applicationProvider = contextModule::getApplication;
      // contextProvider::get binds to the provider assigned just above, so this line has to stay
      // below the contextProvider assignment.
      this.appServiceModuleProvider = single(ContextProviderFactory.create(dataSourceModule, contextProvider::get));
      // Bound to dataSourceModule, which build guarantees is non-null; createRemoteComponent runs
      // only when this provider is first asked for a value.
      this.remoteComponentProvider = single(dataSourceModule::createRemoteComponent);
      // The hub provider is assigned before the two providers that follow, which receive this
      // field's current value; moving it lower would hand them null.
      this.eventHubProvider = single(DatabaseFactory.create(eventModule));
      this.eventListenerProvider = single(RepositoryFactory.create(eventModule, eventHubProvider));
      this.eventSubscriberProvider = single(MapperFactory.create(eventModule, eventHubProvider));
      // Local sources start here. Some factories take appServiceModuleProvider as it is and others
      // take appServiceModuleProvider::get; both forms need the field to be assigned above.
      this.appSettingsLocalProvider = single(ParserFactory.create(dataSourceModule, appServiceModuleProvider));
      this.gisLocalSourceProvider = single(CacheFactory.create(dataSourceModule, appServiceModuleProvider));
      this.commandDataSourceProvider = single(ClientFactory.create(dataSourceModule, appServiceModuleProvider));
      this.notificationMigrationLocalSourceProvider = single(ClientProviderFactory.create(dataSourceModule, appServiceModuleProvider::get));
      this.itemLocalProvider = single(CodecFactory.create(dataSourceModule, appServiceModuleProvider));
      this.notificationLocalSourceProvider = single(ConfigProviderFactory.create(dataSourceModule, appServiceModuleProvider::get));
      this.expirationLocalSourceProvider = single(ConverterFactory.create(dataSourceModule, appServiceModuleProvider));
      this.geoFenceDaoProvider = single(PreferencesFactory.create(dataSourceModule, appServiceModuleProvider));
      this.locationDataSourceProvider = single(StorageProviderFactory.create(dataSourceModule, appServiceModuleProvider::get));
      // These four lambdas read appServiceModuleProvider only when first called, so they do not
      // depend on their position; the wrapping single still runs each module method at most once.
      this.reportStorageProvider = single(() -> dataSourceModule.provideReportsLocal(appServiceModuleProvider.get()));
      // sessionContractProvider is passed by value to commandRemoteSourceProvider and to several
      // repositories below, so this assignment must come before those lines.
      this.sessionContractProvider = single(() -> dataSourceModule.provideSessionLocal(appServiceModuleProvider.get()));
      this.userMessagesLocalProvider = single(() -> dataSourceModule.provideUserMessagesLocal(appServiceModuleProvider.get()));
      this.whatsNewLocalProvider = single(() -> dataSourceModule.provideWhatsNewLocal(appServiceModuleProvider.get()));
      // Remote sources start here; each one reads remoteComponentProvider, which was assigned
      // before this block.
      this.monitoringRemoteProvider = single(StorageFactory.create(dataSourceModule, remoteComponentProvider));
      // The one remote source that also takes session data; it receives sessionContractProvider as
      // a plain value, and that provider is already assigned at this point.
      this.commandRemoteSourceProvider = single(HttpFactory.create(dataSourceModule, remoteComponentProvider, sessionContractProvider));
      this.eventsRemoteProvider = single(AuthFactory.create(dataSourceModule, remoteComponentProvider));
      this.expirationRemoteSourceProvider = single(ExecutorFactory.create(dataSourceModule, remoteComponentProvider));
      this.geoFenceApiProvider = single(ImageLoaderFactory.create(dataSourceModule, remoteComponentProvider));
      this.gapDataSourceProvider = single(ReceiverFactory.create(dataSourceModule, remoteComponentProvider));
      this.historyRemoteProvider = single(ValidatorFactory.create(dataSourceModule, remoteComponentProvider));
      this.itemRemoteProvider = single(FormatterFactory.create(dataSourceModule, remoteComponentProvider));
      this.notificationRemoteSourceProvider = single(ParserProviderFactory.create(dataSourceModule, remoteComponentProvider::get));
      // As with the local lambdas, these four read remoteComponentProvider only when first called.
      this.reportRemoteProvider = single(() -> dataSourceModule.provideReportsRemote(remoteComponentProvider.get()));
      this.sessionRemoteSourceProvider = single(() -> dataSourceModule.provideSessionRemote(remoteComponentProvider.get()));
      this.userRemoteSourceProvider = single(() -> dataSourceModule.provideUserRemote(remoteComponentProvider.get()));
      this.videoRemoteDataSourceProvider = single(() -> dataSourceModule.provideVideoRemote(remoteComponentProvider.get()));
      // The tracker combines context, session data and app settings. It must be assigned before
      // unitListUpdaterProvider, which captures analyticsTrackerProvider::get when it is built.
      this.analyticsTrackerProvider = single(ViewModelFactory.create(repositoryModule, contextProvider, sessionContractProvider, appSettingsLocalProvider));
      this.settingsStoreProvider = single(TaskFactory.create(repositoryModule, appSettingsLocalProvider));
      // sessionStoreProvider takes eleven providers as plain values: session local and remote,
      // item remote and local, app settings, GIS local, geofence DAO, report storage, event
      // listener, geofence API and context. It is the object the injectors and the activity
      // component read most often.
      this.sessionStoreProvider = single(ManagerFactory.create(repositoryModule, sessionContractProvider, sessionRemoteSourceProvider, itemRemoteProvider, itemLocalProvider, appSettingsLocalProvider, gisLocalSourceProvider, geoFenceDaoProvider, reportStorageProvider, eventListenerProvider, geoFenceApiProvider, contextProvider));
      // All eleven inputs are bound method references, so each named field must already hold a
      // provider; analyticsTrackerProvider is the most recently assigned of them.
      this.unitListUpdaterProvider = single(ComponentFactory.create(repositoryModule, monitoringRemoteProvider::get, itemLocalProvider::get, itemRemoteProvider::get, sessionContractProvider::get, appSettingsLocalProvider::get, sessionRemoteSourceProvider::get, userMessagesLocalProvider::get, notificationRemoteSourceProvider::get, geoFenceDaoProvider::get, eventListenerProvider::get, analyticsTrackerProvider::get));
      // Joins the command remote source, the command local source and session data into one unit
      // data source.
      this.unitDataSourceProvider = single(ResolverFactory.create(repositoryModule, commandRemoteSourceProvider::get, commandDataSourceProvider::get, sessionContractProvider::get));
      // Draws on the events, monitoring and item remote sources together with item local and
      // session data.
      this.positionRepositoryProvider = single(PresenterFactory.create(repositoryModule, eventsRemoteProvider::get, monitoringRemoteProvider::get, itemRemoteProvider::get, itemLocalProvider::get, sessionContractProvider::get));
      this.expirationRepositoryProvider = single(InteractorFactory.create(repositoryModule, sessionContractProvider::get, appSettingsLocalProvider::get, expirationLocalSourceProvider::get, expirationRemoteSourceProvider::get, eventListenerProvider::get));
      this.localStorageRepositoryProvider = single(ReaderFactory.create(repositoryModule, contextProvider::get));
      // The lambdas from here through notificationRepositoryProvider read their inputs only on
      // first get(), so calling one builds any input that nobody has requested yet.
      this.geoFenceRepositoryProvider = single(() -> repositoryModule.provideGeoFenceRepository(sessionContractProvider.get(), eventListenerProvider.get(), geoFenceApiProvider.get(), geoFenceDaoProvider.get()));
      this.geocodingServiceProvider = single(() -> repositoryModule.provideGisRepository(gisLocalSourceProvider.get(), gapDataSourceProvider.get(), sessionContractProvider.get(), eventListenerProvider.get()));
      this.unitEventRepositoryProvider = single(() -> repositoryModule.provideHistoryRepository(eventsRemoteProvider.get(), historyRemoteProvider.get(), itemLocalProvider.get(), sessionContractProvider.get(), appSettingsLocalProvider.get()));
      this.unitRepositoryProvider = single(() -> repositoryModule.provideItemRepository(itemLocalProvider.get(), itemRemoteProvider.get(), sessionContractProvider.get(), eventListenerProvider.get()));
      // Assigned before groupRepositoryProvider, although that provider's lambda would read this
      // field lazily anyway.
      this.periodicWorkerProvider = single(SessionFactory.create(repositoryModule));
      // groupRepositoryProvider takes thirteen inputs, the most of any repository here, all read
      // inside the lambda; its first get() therefore builds every one of those thirteen objects
      // that does not exist yet, including the periodic worker and the analytics tracker.
      this.groupRepositoryProvider = single(() -> repositoryModule.provideSyncRepository(periodicWorkerProvider.get(), sessionContractProvider.get(), userMessagesLocalProvider.get(), sessionRemoteSourceProvider.get(), appSettingsLocalProvider.get(), itemLocalProvider.get(), itemRemoteProvider.get(), monitoringRemoteProvider.get(), eventListenerProvider.get(), geoFenceDaoProvider.get(), geoFenceApiProvider.get(), notificationLocalSourceProvider.get(), analyticsTrackerProvider.get()));
      this.locationProviderProvider = single(() -> repositoryModule.provideLocationRepository(locationDataSourceProvider.get(), eventListenerProvider.get()));
      // The lambda reads both notification providers on first get(), so the migration repository
      // and the notification repository work over the same notification local source object.
      this.syncStateProvider = single(() -> repositoryModule.provideMigrationRepository(notificationMigrationLocalSourceProvider.get(), notificationLocalSourceProvider.get()));
      this.notificationRepositoryProvider = single(() -> repositoryModule.provideNotificationRepository(notificationRemoteSourceProvider.get(), itemRemoteProvider.get(), sessionContractProvider.get(), appSettingsLocalProvider.get(), notificationLocalSourceProvider.get(), eventListenerProvider.get()));
      // SyncFactory receives eight providers as plain values, all of which are assigned above this
      // line.
      this.reportRepositoryProvider = single(SyncFactory.create(repositoryModule, reportRemoteProvider, reportStorageProvider, sessionContractProvider, geoFenceApiProvider, monitoringRemoteProvider, itemRemoteProvider, eventListenerProvider));
      // Stream settings combine context, session data, app settings, the event listener and the
      // monitoring remote source.
      this.streamSettingsRepositoryProvider = single(NotifierFactory.create(repositoryModule, contextProvider, sessionContractProvider, appSettingsLocalProvider, eventListenerProvider, monitoringRemoteProvider));
      this.userMessageRepositoryProvider = single(RouterFactory.create(repositoryModule, userMessagesLocalProvider, eventListenerProvider));
      this.commandSenderProvider = single(ScheduleFactory.create(repositoryModule, sessionContractProvider, userRemoteSourceProvider));
      this.videoRepositoryProvider = single(LoggerFactory.create(repositoryModule, videoRemoteDataSourceProvider));
      // The last assignment; after it every field has been assigned, and none of them is changed
      // again.
      this.stringArrayProviderProvider = single(ObserverFactory.create(repositoryModule, whatsNewLocalProvider));
    }

    /**
     * Builds a new immutable set on each call. Guava's ImmutableSet keeps the order given (the
     * analytics initializer, then feature flags, then API config), and the last two initializers
     * are newly constructed every time.
     */
    private Set<Initializer> provideStreamingSet() {
      return ImmutableSet.<Initializer>of(createPlayerHelper(), new FeatureFlagInitializer(), new ApiConfigInitializer());
    }

    /**
     * Each call wraps a fresh initializer set, so two calls give two InitializerSet objects that
     * share one analytics tracker.
     */
    @Override
    public InitializerSet provideRootComponent() {
      return new InitializerSet(provideStreamingSet());
    }

    /**
     * Returns a new factory bound to this root on each call; the factory holds nothing but that
     * root reference.
     */
    @Override
    public PushServiceInjector.Factory provideLoaderFactory() {
      return new PushInjectorBuilder(appComponentImpl);
    }

    /**
     * Each call returns a new ActivityBuilder, so every activity can supply its own module and
     * navigation arguments before building its component.
     */
    @Override
    public AppComponent.Builder provideMainFactory() {
      return new ActivityBuilder(appComponentImpl);
    }

    /**
     * A new factory per call, bound to this root, like the push injector factory above.
     */
    @Override
    public StreamingViewInjector.Factory provideStreamingFactory() {
      return new ViewInjectorBuilder(appComponentImpl);
    }

    /**
     * Private; Builder.build, which fills all four modules before calling it, is where it is
     * called, so initialize never sees a null module.
     */
    private AppComponentImpl(ContextModule contextModule, EventModule eventModule,
        RepositoryModule repositoryModule, DataSourceModule dataSourceModule) {
      initialize(contextModule, eventModule, repositoryModule, dataSourceModule);
    }
  }

  /**
   * Member injector for streaming and list views. It holds no scoped objects of its own: each
   * helper constructs a new use case per call and reads repositories from the shared root, so
   * injecting two views gives them distinct use cases over the same repositories.
   */
  private static final class ViewInjectorImpl implements StreamingViewInjector {
    private final ViewInjectorImpl viewInjectorImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * A new LoadVideoUseCase per call, pairing the root's video repository with its session store.
     */
    private app.video.LoadVideoUseCase loadVideoUseCase() {
      return new app.video.LoadVideoUseCase(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * A new AnalyticsPostEvent per call around the root's single analytics tracker.
     */
    private app.interactor.AnalyticsPostEvent analyticsPostEvent() {
      return new app.interactor.AnalyticsPostEvent(appComponentImpl.analyticsTrackerProvider.get());
    }

    /**
     * Combines the root's position, session and unit repositories into a new object on each call.
     */
    private app.interactor.UnitInitialization unitInitialization() {
      return new app.interactor.UnitInitialization(appComponentImpl.positionRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    /**
     * Each call builds seven new objects, the view model and six use cases, while the session
     * store, geocoding service and geofence and unit repositories behind them come from the root
     * and are created at most once.
     */
    private app.unitcard2.UnitCardViewModel unitCardViewModel() {
      return new app.unitcard2.UnitCardViewModel(reportPropertiesUseCase(), saveUnitCardConfigurationUseCase(), getSessionSettings(), getAddresses(), getGeoFences(), analyticsPostEvent(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.unitcard3.ReportPropertiesUseCase reportPropertiesUseCase() {
      return new app.unitcard3.ReportPropertiesUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.unitcard3.SaveUnitCardConfigurationUseCase saveUnitCardConfigurationUseCase() {
      return new app.unitcard3.SaveUnitCardConfigurationUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetSessionSettings getSessionSettings() {
      return new app.interactor.GetSessionSettings(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetAddresses getAddresses() {
      return new app.interactor.GetAddresses(appComponentImpl.geocodingServiceProvider.get());
    }

    private app.interactor.GetGeoFences getGeoFences() {
      return new app.interactor.GetGeoFences(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    /**
     * Assigns fields directly, so these fields must be accessible from this package. Each injected
     * view gets its own LoadVideoUseCase and AnalyticsPostEvent, separate from those of any other
     * view.
     */
    @Override
    public void injectStreamingView(com.jalberix.bravaro.presentation.support.views.streaming.StreamingView instance) {
      instance.getStreamLinkFromDevice = loadVideoUseCase();
      instance.analyticsPostEvent = analyticsPostEvent();
    }

    /**
     * Same two assignments as the windowed streaming view, again with newly built objects.
     */
    @Override
    public void injectFullScreenStreaming(com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen instance) {
      instance.getStreamLinkFromDevice = loadVideoUseCase();
      instance.analyticsPostEvent = analyticsPostEvent();
    }

    /**
     * Only the analytics event field is set; this adapter receives nothing else from here.
     */
    @Override
    public void injectPlayer(geofence2.GeofenceListAdapter instance) {
      instance.analyticsPostEvent = analyticsPostEvent();
    }

    /**
     * Sets three fields with new objects; the unit card view model built here creates six use
     * cases of its own.
     */
    @Override
    public void inject(app.units.UnitsListAdapter instance) {
      instance.sessionStore = analyticsPostEvent();
      instance.unitInitialization = unitInitialization();
      instance.unitCardViewModel = unitCardViewModel();
    }

    /**
     * A single new AnalyticsPostEvent per view holder, so each holder that is injected gets its
     * own instance.
     */
    @Override
    public void injectVideoPage(app.geofences.GeofenceViewHolder instance) {
      instance.analyticsPostEvent = analyticsPostEvent();
    }

    /**
     * Receives new unit initialization and unit card objects, the same pair that UnitsListAdapter
     * gets, but not the analytics field.
     */
    @Override
    public void injectStreamingPreview(groups.ItemViewHolder instance) {
      instance.unitInitialization = unitInitialization();
      instance.unitCardViewModel = unitCardViewModel();
    }

    /**
     * Keeps only the root reference, which ViewInjectorBuilder passes in from the root itself.
     */
    private ViewInjectorImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Member injector for the two push services. Each inject call assembles a complete message
   * handler from new use cases over the root's notification repository, settings store and event
   * listener.
   */
  private static final class PushInjectorImpl implements PushServiceInjector {
    private final PushInjectorImpl pushInjectorImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Builds the handler and five new collaborators; SendNotification, ClearNotificationApp and
     * GetTemplateById are three separate objects, but all three wrap the one shared notification
     * repository.
     */
    private app.push.FcmMessagingService fcmMessagingService() {
      return new app.push.FcmMessagingService(notificationBuilder(), appSettingsNameWriter(), appComponentImpl.eventListenerProvider.get(), sendNotification(), clearNotificationApp(), getTemplateById());
    }

    /**
     * Needs four shared root objects, so a push injection can be the call that first builds the
     * notification and stream-settings repositories.
     */
    private app.push.NotificationBuilder notificationBuilder() {
      return new app.push.NotificationBuilder(appComponentImpl.contextProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.notificationRepositoryProvider.get(), appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    /**
     * Writes through the root's settings store; a new writer is built per handler.
     */
    private app.notification4.AppSettingsNameWriter appSettingsNameWriter() {
      return new app.notification4.AppSettingsNameWriter(appComponentImpl.settingsStoreProvider.get());
    }

    private app.notification4.SendNotification sendNotification() {
      return new app.notification4.SendNotification(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.ClearNotificationApp clearNotificationApp() {
      return new app.notification4.ClearNotificationApp(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.GetTemplateById getTemplateById() {
      return new app.notification4.GetTemplateById(appComponentImpl.notificationRepositoryProvider.get());
    }

    /**
     * Differs from FcmMessagingService's inputs by taking an id writer in place of a name writer
     * and by having no ClearNotificationApp.
     */
    private app.push.HuaweiMessagingService huaweiMessagingService() {
      return new app.push.HuaweiMessagingService(notificationBuilder(), appSettingsIdWriter(), appComponentImpl.eventListenerProvider.get(), sendNotification(), getTemplateById());
    }

    private app.notification4.AppSettingsIdWriter appSettingsIdWriter() {
      return new app.notification4.AppSettingsIdWriter(appComponentImpl.settingsStoreProvider.get());
    }

    /**
     * Field injection: pushPresenter is replaced on each call, so injecting the same service twice
     * leaves it holding the second handler.
     */
    @Override
    public void injectFirebase(com.jalberix.bravaro.pushes.FirebasePushService instance) {
      instance.pushPresenter = fcmMessagingService();
    }

    /**
     * Same pattern as injectFirebase, with the HuaweiMessagingService handler.
     */
    @Override
    public void injectHuawei(com.jalberix.bravaro.pushes.HuaweiPushService instance) {
      instance.pushPresenter = huaweiMessagingService();
    }

    /**
     * Like ViewInjectorImpl, keeps only the root, which PushInjectorBuilder supplies.
     */
    private PushInjectorImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Per-activity component created by ActivityBuilder. It keeps the activity module and navigation
   * arguments for its whole life and reads every repository from the root. No field caches a
   * presenter or use case, so each accessor that constructs an object returns a new one on every
   * call.
   */
  private static final class ActivityComponentImpl implements AppComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Passed to ThemeFactory.provideNavigator or LocaleFactory.provideIntentNavigator at each use;
     * nothing here stores what those calls return.
     */
    private final NavigationArgs navigationArgs;

    /**
     * Supplies the activity and the helper that the account and error use cases take;
     * provideActivityHelper(getActivity()) is called again for each such use case that is built.
     */
    private final ActivityModule activityModule;

    /**
     * The online and movement status use cases take the same four repositories, yet each is built
     * as a separate object for this presenter.
     */
    private dashboard.DashboardPresenter2 dashboardPresenter2() {
      return new dashboard.DashboardPresenter2(geoFenceUnitsUseCase(), onlineStatusUseCase(), movementStatusUseCase(), ThemeFactory.provideNavigator(navigationArgs), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get(), setScreenNameUseCase());
    }

    /**
     * Reads five shared objects; the dashboard, dashboard zones and units2 menu presenters each
     * build their own instance.
     */
    private app.unitstatus.GeoFenceUnitsUseCase geoFenceUnitsUseCase() {
      return new app.unitstatus.GeoFenceUnitsUseCase(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.reportRepositoryProvider.get());
    }

    private app.unitstatus.OnlineStatusUseCase onlineStatusUseCase() {
      return new app.unitstatus.OnlineStatusUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.reportRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.unitstatus.MovementStatusUseCase movementStatusUseCase() {
      return new app.unitstatus.MovementStatusUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.reportRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.AnalyticsPostEvent analyticsPostEvent() {
      return new app.interactor.AnalyticsPostEvent(appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.interactor.SetScreenNameUseCase setScreenNameUseCase() {
      return new app.interactor.SetScreenNameUseCase(appComponentImpl.analyticsTrackerProvider.get());
    }

    /**
     * Takes sixteen arguments. Seven of them (add, load, get accounts, get token, set active,
     * remove and logout) each call provideActivityHelper(getActivity()) separately, so building
     * one view model makes seven such calls.
     */
    private app.accountlist.AccountListViewModel accountListViewModel() {
      return new app.accountlist.AccountListViewModel(appComponentImpl.applicationProvider.get(), getCurrentUser(), addAccount(), loadAccounts(), getAccounts(), getAccountToken(), setActiveAccount(), removeAccount(), loginWithToken(), setSessionHash(), logout(), submitBatch(), blockStatusUseCase(), analyticsPostEvent(), getIntSetting(), ThemeFactory.provideNavigator(navigationArgs));
    }

    private app.interactor.GetCurrentUser getCurrentUser() {
      return new app.interactor.GetCurrentUser(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * The first of the account use cases that wrap the activity helper instead of a root
     * repository.
     */
    private app.auth.interactor.AddAccount addAccount() {
      return new app.auth.interactor.AddAccount(activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    private app.auth.interactor.LoadAccounts loadAccounts() {
      return new app.auth.interactor.LoadAccounts(activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    private app.auth.interactor.GetAccounts getAccounts() {
      return new app.auth.interactor.GetAccounts(activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    private app.auth.interactor.GetAccountToken getAccountToken() {
      return new app.auth.interactor.GetAccountToken(activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    /**
     * Built with the no-argument constructor and then given its repository by field assignment,
     * unlike the neighbouring use cases that take it through the constructor; the object is
     * complete only after that assignment, which happens before it is returned.
     */
    private app.auth.interactor.SetActiveAccount setActiveAccount() {
      app.auth.interactor.SetActiveAccount instance = new app.auth.interactor.SetActiveAccount();
      instance.accountRepository = activityModule.provideActivityHelper(activityModule.getActivity());
      return instance;
    }

    /**
     * Needs both the root's session store and the activity helper, so it can be built only inside
     * an activity component.
     */
    private app.auth.interactor.RemoveAccount removeAccount() {
      return new app.auth.interactor.RemoveAccount(appComponentImpl.sessionStoreProvider.get(), activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    private app.auth.interactor.LoginWithToken loginWithToken() {
      return new app.auth.interactor.LoginWithToken(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.auth.interactor.SetSessionHash setSessionHash() {
      return new app.auth.interactor.SetSessionHash(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.auth.interactor.Logout logout() {
      return new app.auth.interactor.Logout(appComponentImpl.sessionStoreProvider.get(), activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    /**
     * Reads unitListUpdaterProvider, whose first get() builds the updater from its eleven sources.
     */
    private app.interactor.SubmitBatch submitBatch() {
      return new app.interactor.SubmitBatch(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitListUpdaterProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.blocking.BlockStatusUseCase blockStatusUseCase() {
      return new app.blocking.BlockStatusUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetIntSetting getIntSetting() {
      return new app.interactor.GetIntSetting(appComponentImpl.settingsStoreProvider.get());
    }

    /**
     * Takes twenty-two arguments. The session store, unit repository and event subscriber come
     * straight from the root, while most of the rest are use cases built new here that read the
     * same session store again.
     */
    private app.units.MonitoringPresenter monitoringPresenter() {
      return new app.units.MonitoringPresenter(loadUnitsWithStates(), itemSyncStateUseCase(), autofillEnabledCheck(), appComponentImpl.eventSubscriberProvider.get(), appComponentImpl.unitRepositoryProvider.get(), ThemeFactory.provideNavigator(navigationArgs), LocaleFactory.provideIntentNavigator(navigationArgs), itemStatePollingInteractor(), analyticsPostEvent(), reportsUnavailableCheck(), sessionStateInteractor(), logoutUseCase(), clearSessionData(), autofillMonitoringList(), sessionFlagQueryUseCase(), syncUnitStates(), appComponentImpl.sessionStoreProvider.get(), sessionLicenseCheckUseCase(), resetSessionUseCase(), sessionAvailabilityCheck(), clearSessionUseCase(), endSessionUseCase());
    }

    private app.interactor.LoadUnitsWithStates loadUnitsWithStates() {
      return new app.interactor.LoadUnitsWithStates(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.reportRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.session3.ItemSyncStateUseCase itemSyncStateUseCase() {
      return new app.session3.ItemSyncStateUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private monitoring.AutofillEnabledCheck autofillEnabledCheck() {
      return new monitoring.AutofillEnabledCheck(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.interactor.ItemStatePollingInteractor itemStatePollingInteractor() {
      return new app.interactor.ItemStatePollingInteractor(appComponentImpl.groupRepositoryProvider.get());
    }

    private app.reports.usecase.ReportsUnavailableCheck reportsUnavailableCheck() {
      return new app.reports.usecase.ReportsUnavailableCheck(appComponentImpl.reportRepositoryProvider.get());
    }

    private app.interactor.SessionStateInteractor sessionStateInteractor() {
      return new app.interactor.SessionStateInteractor(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private app.interactor.LogoutUseCase logoutUseCase() {
      return new app.interactor.LogoutUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.ClearSessionData clearSessionData() {
      return new app.interactor.ClearSessionData(appComponentImpl.sessionStoreProvider.get());
    }

    private monitoring.AutofillMonitoringList autofillMonitoringList() {
      // Builds its own AnalyticsPostEvent, separate from the instance passed to the monitoring
      // presenter alongside it.
      return new monitoring.AutofillMonitoringList(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitListUpdaterProvider.get(), analyticsPostEvent());
    }

    private app.session3.SessionFlagQueryUseCase sessionFlagQueryUseCase() {
      return new app.session3.SessionFlagQueryUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.SyncUnitStates syncUnitStates() {
      return new app.interactor.SyncUnitStates(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitListUpdaterProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.session4.SessionLicenseCheckUseCase sessionLicenseCheckUseCase() {
      return new app.session4.SessionLicenseCheckUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.session4.ResetSessionUseCase resetSessionUseCase() {
      return new app.session4.ResetSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * The use cases from here down to endSessionUseCase each wrap only the session store.
     */
    private session.SessionAvailabilityCheck sessionAvailabilityCheck() {
      return new session.SessionAvailabilityCheck(appComponentImpl.sessionStoreProvider.get());
    }

    private session.ClearSessionUseCase clearSessionUseCase() {
      return new session.ClearSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private session.EndSessionUseCase endSessionUseCase() {
      return new session.EndSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Shares GeoFenceUnitsUseCase and ItemStatePollingInteractor types with other presenters, but
     * the objects built here are its own.
     */
    private app.dashboard.DashboardZonesPresenterImpl dashboardZonesPresenterImpl() {
      return new app.dashboard.DashboardZonesPresenterImpl(geoFenceUnitsUseCase(), ThemeFactory.provideNavigator(navigationArgs), appComponentImpl.eventSubscriberProvider.get(), analyticsPostEvent(), itemStatePollingInteractor());
    }

    /**
     * ThemeFactory and LocaleFactory are each called once for this presenter, with the same
     * navigation arguments.
     */
    private app.map.MapPresenter mapPresenter() {
      return new app.map.MapPresenter(getSessionSettings(), setLocationTrackingUseCase(), fallbackLocationUseCase(), clearAppSettings(), itemListInteractor(), LocaleFactory.provideIntentNavigator(navigationArgs), appSettingsLoader(), getSettingsValue(), ThemeFactory.provideNavigator(navigationArgs), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.interactor.GetSessionSettings getSessionSettings() {
      return new app.interactor.GetSessionSettings(appComponentImpl.sessionStoreProvider.get());
    }

    private app.location.usecase.SetLocationTrackingUseCase setLocationTrackingUseCase() {
      return new app.location.usecase.SetLocationTrackingUseCase(appComponentImpl.locationProviderProvider.get());
    }

    private app.location.usecase.FallbackLocationUseCase fallbackLocationUseCase() {
      return new app.location.usecase.FallbackLocationUseCase(appComponentImpl.locationProviderProvider.get());
    }

    private app.interactor.ClearAppSettings clearAppSettings() {
      return new app.interactor.ClearAppSettings(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.interactor.ItemListInteractor itemListInteractor() {
      return new app.interactor.ItemListInteractor(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.geofence.usecase.AppSettingsLoader appSettingsLoader() {
      return new app.geofence.usecase.AppSettingsLoader(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.interactor.GetSettingsValue getSettingsValue() {
      return new app.interactor.GetSettingsValue(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    /**
     * Gets the context directly from the root; because contextProvider is not memoized, this reads
     * contextModule.getContext() at construction time.
     */
    private app.mapsettings.MapSettingsViewModelImpl mapSettingsViewModelImpl() {
      return new app.mapsettings.MapSettingsViewModelImpl(appComponentImpl.contextProvider.get(), getSessionSettings(), mapSettingsUseCase(), appComponentImpl.eventListenerProvider.get(), analyticsPostEvent(), getUnitCount(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.MapSettingsUseCase mapSettingsUseCase() {
      return new app.interactor.MapSettingsUseCase(appComponentImpl.streamSettingsRepositoryProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.interactor.GetUnitCount getUnitCount() {
      return new app.interactor.GetUnitCount(appComponentImpl.unitRepositoryProvider.get());
    }

    /**
     * Returned both by provideAuthRepository, typed as ArePushNotificationsEnabledByUserUseCase,
     * and by provideSubscriptionPresenter; each call builds a separate presenter.
     */
    private app.appupdate.AppUpdatePresenter appUpdatePresenter() {
      return new app.appupdate.AppUpdatePresenter(appComponentImpl.eventListenerProvider.get(), appComponentImpl.eventSubscriberProvider.get(), getSessionSettings(), integerThresholdChecker(), appSettingsWriter(), analyticsPostEvent());
    }

    private app.interactor.IntegerThresholdChecker integerThresholdChecker() {
      return new app.interactor.IntegerThresholdChecker(appComponentImpl.settingsStoreProvider.get());
    }

    private app.interactor.AppSettingsWriter appSettingsWriter() {
      return new app.interactor.AppSettingsWriter(appComponentImpl.settingsStoreProvider.get());
    }

    /**
     * The execute use case built here is a separate object from the one built for
     * CommandPresenter.
     */
    private app.command.CommandsPresenterImpl commandsPresenterImpl() {
      return new app.command.CommandsPresenterImpl(getCommandsUseCase(), executeCommandUseCase(), analyticsPostEvent(), ThemeFactory.provideNavigator(navigationArgs));
    }

    private id.GetCommandsUseCase getCommandsUseCase() {
      return new id.GetCommandsUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitDataSourceProvider.get());
    }

    private id.ExecuteCommandUseCase executeCommandUseCase() {
      return new id.ExecuteCommandUseCase(appComponentImpl.unitDataSourceProvider.get());
    }

    private app.userpref.UpdateUserFlagUseCase updateUserFlagUseCase() {
      return new app.userpref.UpdateUserFlagUseCase(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.userMessageRepositoryProvider.get());
    }

    private app.interactor.GetSessionDataUseCase getSessionDataUseCase() {
      return new app.interactor.GetSessionDataUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.userpref.UpdateUserValueUseCase updateUserValueUseCase() {
      return new app.userpref.UpdateUserValueUseCase(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.userMessageRepositoryProvider.get());
    }

    /**
     * Combines a new LoadUnitWithState, UnitInfoInteractor and three session use cases with the
     * root's event subscriber.
     */
    private app.unitinfo.UnitInfoPresenter unitInfoPresenter() {
      return new app.unitinfo.UnitInfoPresenter(appComponentImpl.eventSubscriberProvider.get(), loadUnitWithState(), unitInfoInteractor(), analyticsPostEvent(), setInfoSectionOpen(), checkLegacyPromo(), resetSessionUseCase_interactor());
    }

    private app.interactor.LoadUnitWithState loadUnitWithState() {
      return new app.interactor.LoadUnitWithState(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.reportRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.UnitInfoInteractor unitInfoInteractor() {
      return new app.interactor.UnitInfoInteractor(appComponentImpl.positionRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private app.interactor.SetInfoSectionOpen setInfoSectionOpen() {
      return new app.interactor.SetInfoSectionOpen(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.CheckLegacyPromo checkLegacyPromo() {
      return new app.interactor.CheckLegacyPromo(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Builds app.interactor.ResetSessionUseCase, a different class from the app.session4 type that
     * resetSessionUseCase() builds.
     */
    private app.interactor.ResetSessionUseCase resetSessionUseCase_interactor() {
      return new app.interactor.ResetSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Twelve arguments; the geofence repository is read by five of its use cases, which all
     * receive the same root instance.
     */
    private app.geofences.GeoFencesPresenter geoFencesPresenter() {
      return new app.geofences.GeoFencesPresenter(ThemeFactory.provideNavigator(navigationArgs), geoFenceVisibilityLoader(), sessionZonesUpdater(), geoFenceAssigner(), geoFenceZonesUnassigner(), appSettingsLoader(), getSettingsValue(), geoFenceDetailsWithMeasureLoader(), analyticsPostEvent(), setScreenNameUseCase(), appComponentImpl.eventSubscriberProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.geofence.usecase.GeoFenceVisibilityLoader geoFenceVisibilityLoader() {
      return new app.geofence.usecase.GeoFenceVisibilityLoader(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.geofence.usecase.SessionZonesUpdater sessionZonesUpdater() {
      return new app.geofence.usecase.SessionZonesUpdater(appComponentImpl.sessionStoreProvider.get());
    }

    private app.geofence.usecase.GeoFenceAssigner geoFenceAssigner() {
      return new app.geofence.usecase.GeoFenceAssigner(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.geofence.usecase.GeoFenceZonesUnassigner geoFenceZonesUnassigner() {
      return new app.geofence.usecase.GeoFenceZonesUnassigner(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.geofence.usecase.GeoFenceDetailsWithMeasureLoader geoFenceDetailsWithMeasureLoader() {
      return new app.geofence.usecase.GeoFenceDetailsWithMeasureLoader(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * The alarm, speed and geofence notification view models are built over the same four
     * notification use cases; this one uses only those four plus the application.
     */
    private app.notification.paraminmessage.ParamInMessageNotificationViewModel paramInMessageNotificationViewModel() {
      return new app.notification.paraminmessage.ParamInMessageNotificationViewModel(appComponentImpl.applicationProvider.get(), sortNotifications(), settingsFlagReader(), createNotification(), saveNotificationTemplate());
    }

    private app.notification4.SortNotifications sortNotifications() {
      return new app.notification4.SortNotifications(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.interactor.SettingsFlagReader settingsFlagReader() {
      return new app.interactor.SettingsFlagReader(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.notification4.CreateNotification createNotification() {
      return new app.notification4.CreateNotification(appComponentImpl.notificationRepositoryProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.notification4.SaveNotificationTemplate saveNotificationTemplate() {
      return new app.notification4.SaveNotificationTemplate(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.units.UnitMenuPresenter unitMenuPresenter() {
      return new app.units.UnitMenuPresenter(unitTemplateInteractor(), appComponentImpl.eventSubscriberProvider.get(), loadUnitWithState(), LocaleFactory.provideIntentNavigator(navigationArgs), analyticsPostEvent(), getSessionStateUseCase(), setListIndex(), ThemeFactory.provideNavigator(navigationArgs), reportsUnavailableCheck(), setScreenNameUseCase());
    }

    private app.interactor.UnitTemplateInteractor unitTemplateInteractor() {
      return new app.interactor.UnitTemplateInteractor(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.reportRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetSessionStateUseCase getSessionStateUseCase() {
      return new app.interactor.GetSessionStateUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.SetListIndex setListIndex() {
      return new app.interactor.SetListIndex(appComponentImpl.sessionStoreProvider.get());
    }

    private alarm.notification.AlarmNotificationViewModel alarmNotificationViewModel() {
      return new alarm.notification.AlarmNotificationViewModel(appComponentImpl.applicationProvider.get(), sortNotifications(), settingsFlagReader(), createNotification(), saveNotificationTemplate());
    }

    /**
     * Adds GetSessionId to the four shared notification use cases.
     */
    private speedlimit.SpeedNotificationViewModel speedNotificationViewModel() {
      return new speedlimit.SpeedNotificationViewModel(appComponentImpl.applicationProvider.get(), sortNotifications(), settingsFlagReader(), createNotification(), saveNotificationTemplate(), getSessionId());
    }

    private app.interactor.GetSessionId getSessionId() {
      return new app.interactor.GetSessionId(appComponentImpl.sessionStoreProvider.get());
    }

    private app.timeline.VideoTimelinePresenter videoTimelinePresenter() {
      return new app.timeline.VideoTimelinePresenter(appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), getSessionDataUseCase(), executeVideoCommandUseCase(), currentUnitProvider(), appComponentImpl.sessionStoreProvider.get(), analyticsPostEvent());
    }

    private app.video.ExecuteVideoCommandUseCase executeVideoCommandUseCase() {
      return new app.video.ExecuteVideoCommandUseCase(appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.CurrentUnitProvider currentUnitProvider() {
      return new app.interactor.CurrentUnitProvider(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Combines the settings store, session store and notification repository; the root presenter,
     * settings view model and notifications presenter each build their own copy.
     */
    private app.notification4.CheckAppAccess checkAppAccess() {
      return new app.notification4.CheckAppAccess(appComponentImpl.settingsStoreProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.SaveNotificationApp saveNotificationApp() {
      return new app.notification4.SaveNotificationApp(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.RemoveNotificationApp removeNotificationApp() {
      return new app.notification4.RemoveNotificationApp(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.ClearNotificationApp clearNotificationApp() {
      return new app.notification4.ClearNotificationApp(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.interactor.CheckExpirationInfo checkExpirationInfo() {
      return new app.interactor.CheckExpirationInfo(appComponentImpl.expirationRepositoryProvider.get());
    }

    private app.notification4.GetAllNotifications getAllNotifications() {
      return new app.notification4.GetAllNotifications(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.interactor.SetFirstLaunchDone setFirstLaunchDone() {
      return new app.interactor.SetFirstLaunchDone(appComponentImpl.settingsStoreProvider.get());
    }

    private app.interactor.SaveLastLaunchTime saveLastLaunchTime() {
      return new app.interactor.SaveLastLaunchTime(appComponentImpl.settingsStoreProvider.get());
    }

    /**
     * Another use case built from the activity helper, which ties the root presenter that takes it
     * to this activity component.
     */
    private app.interactor.GetErrorInfo getErrorInfo() {
      return new app.interactor.GetErrorInfo(activityModule.provideActivityHelper(activityModule.getActivity()));
    }

    private app.menu.LoadSortedMenuUseCase loadSortedMenuUseCase() {
      return new app.menu.LoadSortedMenuUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Pairs the settings store with stringArrayProviderProvider, whose value is built over the
     * what's-new local source.
     */
    private app.interactor.WhatsNewChecker whatsNewChecker() {
      return new app.interactor.WhatsNewChecker(appComponentImpl.settingsStoreProvider.get(), appComponentImpl.stringArrayProviderProvider.get());
    }

    private app.interactor.PaywallChecker paywallChecker() {
      return new app.interactor.PaywallChecker(appComponentImpl.settingsStoreProvider.get());
    }

    private app.interactor.EnableFlag enableFlag() {
      return new app.interactor.EnableFlag(appComponentImpl.settingsStoreProvider.get());
    }

    /**
     * Eighteen arguments; it takes both the app.session4 and the session ClearSessionUseCase
     * types, built by clearSessionUseCase_session4() and clearSessionUseCase().
     */
    private groups.GroupsPresenter2 groupsPresenter2() {
      return new groups.GroupsPresenter2(loadItemStates(), itemSyncStateUseCase(), appComponentImpl.eventSubscriberProvider.get(), itemStatePollingInteractor(), ThemeFactory.provideNavigator(navigationArgs), analyticsPostEvent(), LocaleFactory.provideIntentNavigator(navigationArgs), reportsUnavailableCheck(), sessionFlagQueryUseCase(), saveGroupStates(), appComponentImpl.sessionStoreProvider.get(), sessionExpirationCheckUseCase(), clearSessionUseCase_session4(), sessionLicenseCheckUseCase(), resetSessionUseCase(), sessionAvailabilityCheck(), clearSessionUseCase(), endSessionUseCase());
    }

    private app.interactor.LoadItemStates loadItemStates() {
      return new app.interactor.LoadItemStates(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.unitDataSourceProvider.get(), appComponentImpl.reportRepositoryProvider.get());
    }

    private app.interactor.SaveGroupStates saveGroupStates() {
      return new app.interactor.SaveGroupStates(appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.session4.SessionExpirationCheckUseCase sessionExpirationCheckUseCase() {
      return new app.session4.SessionExpirationCheckUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.session4.ClearSessionUseCase clearSessionUseCase_session4() {
      return new app.session4.ClearSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private ui.unitmenu.UnitMenuPresenter unitMenuPresenter_unitmenu() {
      return new ui.unitmenu.UnitMenuPresenter(movementStatusUseCase(), onlineStatusUseCase(), reportsUnavailableCheck(), LocaleFactory.provideIntentNavigator(navigationArgs), itemStatePollingInteractor(), analyticsPostEvent(), ThemeFactory.provideNavigator(navigationArgs), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.settings.infosection.InfoSectionsViewModel infoSectionsViewModel() {
      return new app.settings.infosection.InfoSectionsViewModel(getSessionDetails(), setInfoSectionOpen(), appComponentImpl.eventListenerProvider.get());
    }

    private app.interactor.GetSessionDetails getSessionDetails() {
      return new app.interactor.GetSessionDetails(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Takes one use case over the unit repository; each call builds a new view model and use case.
     */
    private unitselection.UnitsViewModel unitsViewModel() {
      return new unitselection.UnitsViewModel(getReportsListUseCase());
    }

    private app.interactor.GetReportsListUseCase getReportsListUseCase() {
      return new app.interactor.GetReportsListUseCase(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.video.GetUnitStreamsSettingsUseCase getUnitStreamsSettingsUseCase() {
      return new app.video.GetUnitStreamsSettingsUseCase(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.video.SaveStreamsSettingsUseCase saveStreamsSettingsUseCase() {
      return new app.video.SaveStreamsSettingsUseCase(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.video.SetVideoEnabledUseCase setVideoEnabledUseCase() {
      return new app.video.SetVideoEnabledUseCase(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.videosettings.VideoSettingsUpdatePresenter videoSettingsUpdatePresenter() {
      return new app.videosettings.VideoSettingsUpdatePresenter(saveVideoSettingsUseCase());
    }

    private app.video.SaveVideoSettingsUseCase saveVideoSettingsUseCase() {
      return new app.video.SaveVideoSettingsUseCase(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.bindings.TemplatesPresenter templatesPresenter() {
      return new app.bindings.TemplatesPresenter(reportTemplatesUseCase(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.reports.usecase.ReportTemplatesUseCase reportTemplatesUseCase() {
      return new app.reports.usecase.ReportTemplatesUseCase(appComponentImpl.reportRepositoryProvider.get());
    }

    private app.geofences.GeoFencesGroupPresenterImpl geoFencesGroupPresenterImpl() {
      return new app.geofences.GeoFencesGroupPresenterImpl(ThemeFactory.provideNavigator(navigationArgs), geoFenceFetcher(), geoFencesGroupSaver(), geoFencesGroupCreator(), getSessionUseCase(), getSessionId(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.geofence.usecase.GeoFenceFetcher geoFenceFetcher() {
      return new app.geofence.usecase.GeoFenceFetcher(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.geofence.usecase.GeoFencesGroupSaver geoFencesGroupSaver() {
      return new app.geofence.usecase.GeoFencesGroupSaver(appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.geofence.usecase.GeoFencesGroupCreator geoFencesGroupCreator() {
      return new app.geofence.usecase.GeoFencesGroupCreator(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetSessionUseCase getSessionUseCase() {
      return new app.interactor.GetSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Receives the raw session local source from sessionContractProvider rather than the session
     * store; videoPlaybackPresenter does the same.
     */
    private app.ui.selection.VideoFilesPresenter videoFilesPresenter_selection() {
      return new app.ui.selection.VideoFilesPresenter(currentUnitProvider(), appComponentImpl.sessionContractProvider.get(), getPositionUseCase(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.video.GetPositionUseCase getPositionUseCase() {
      return new app.video.GetPositionUseCase(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.ui.selection.VideoArchivePresenterImpl videoArchivePresenterImpl() {
      return new app.ui.selection.VideoArchivePresenterImpl(appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), getSessionDataUseCase(), getVideoRecordsUseCase());
    }

    private app.video.GetVideoRecordsUseCase getVideoRecordsUseCase() {
      return new app.video.GetVideoRecordsUseCase(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Reads three different root repositories through four new use cases plus the session data use
     * case.
     */
    private calendar.UnitHistoryPresenter unitHistoryPresenter() {
      return new calendar.UnitHistoryPresenter(historyInteractor(), getEvents(), getSessionDataUseCase(), getReportByIdUseCase(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.interactor.HistoryInteractor historyInteractor() {
      return new app.interactor.HistoryInteractor(appComponentImpl.unitEventRepositoryProvider.get());
    }

    private app.interactor.GetEvents getEvents() {
      return new app.interactor.GetEvents(appComponentImpl.positionRepositoryProvider.get());
    }

    private app.interactor.GetReportByIdUseCase getReportByIdUseCase() {
      return new app.interactor.GetReportByIdUseCase(appComponentImpl.reportRepositoryProvider.get());
    }

    /**
     * Thirteen arguments, the most geofence use cases of any presenter here;
     * geoFenceDetailsWithMeasureLoader and sessionTimeUpdater are also built for other presenters,
     * each time as new objects.
     */
    private app.geofence3.GeoFenceDetailsPresenter geoFenceDetailsPresenter() {
      return new app.geofence3.GeoFenceDetailsPresenter(ThemeFactory.provideNavigator(navigationArgs), geoFenceDetailsWithMeasureLoader(), geoFenceGroupFetcher(), geoFenceDetailsSaver(), geoFenceDetailsCreator(), getLocationName(), getSessionUseCase(), getSessionId(), sessionTimeUpdater(), analyticsPostEvent(), setScreenNameUseCase(), appComponentImpl.eventSubscriberProvider.get(), geoFenceDetailsFetcher());
    }

    private app.geofence.usecase.GeoFenceGroupFetcher geoFenceGroupFetcher() {
      return new app.geofence.usecase.GeoFenceGroupFetcher(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.geofence.usecase.GeoFenceDetailsSaver geoFenceDetailsSaver() {
      return new app.geofence.usecase.GeoFenceDetailsSaver(appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.geofence.usecase.GeoFenceDetailsCreator geoFenceDetailsCreator() {
      return new app.geofence.usecase.GeoFenceDetailsCreator(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetLocationName getLocationName() {
      return new app.interactor.GetLocationName(appComponentImpl.geocodingServiceProvider.get());
    }

    private app.geofence.usecase.SessionTimeUpdater sessionTimeUpdater() {
      return new app.geofence.usecase.SessionTimeUpdater(appComponentImpl.sessionStoreProvider.get());
    }

    private app.geofence.usecase.GeoFenceDetailsFetcher geoFenceDetailsFetcher() {
      return new app.geofence.usecase.GeoFenceDetailsFetcher(appComponentImpl.geoFenceRepositoryProvider.get());
    }

    /**
     * Pairs the save and load stream settings use cases, both over the root's stream settings
     * repository.
     */
    private app.pelveto.PelveToPresenterImpl pelveToPresenterImpl() {
      return new app.pelveto.PelveToPresenterImpl(appComponentImpl.eventSubscriberProvider.get(), saveStreamsSettingsUseCase(), getUnitStreamsSettingsUseCase(), ThemeFactory.provideNavigator(navigationArgs));
    }

    private app.geofence2.GeoFenceNotificationViewModel geoFenceNotificationViewModel() {
      return new app.geofence2.GeoFenceNotificationViewModel(appComponentImpl.applicationProvider.get(), sortNotifications(), settingsFlagReader(), createNotification(), saveNotificationTemplate(), geoFencesLoader(), geoFencesGroupsLoader());
    }

    private app.geofence.usecase.GeoFencesLoader geoFencesLoader() {
      return new app.geofence.usecase.GeoFencesLoader(appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.geofence.usecase.GeoFencesGroupsLoader geoFencesGroupsLoader() {
      return new app.geofence.usecase.GeoFencesGroupsLoader(appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.video.SendVideoCommandUseCase sendVideoCommandUseCase() {
      return new app.video.SendVideoCommandUseCase(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private geofences.GeoFencesPresenter geoFencesPresenter_geofences() {
      return new geofences.GeoFencesPresenter(appSettingsLoader(), getGeoFencesTab(), setGeoFencesTab(), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get());
    }

    private usecase.GetGeoFencesTab getGeoFencesTab() {
      return new usecase.GetGeoFencesTab(appComponentImpl.sessionStoreProvider.get());
    }

    private usecase.SetGeoFencesTab setGeoFencesTab() {
      return new usecase.SetGeoFencesTab(appComponentImpl.sessionStoreProvider.get());
    }

    private geofence2.GeoFencesPresenter geoFencesPresenter_geofence2() {
      return new geofence2.GeoFencesPresenter(ThemeFactory.provideNavigator(navigationArgs), geoFenceVisibilityUpdater(), sessionTimeUpdater(), geoFenceAssigner(), appSettingsLoader(), getSettingsValue(), geoFenceDetailsWithMeasureLoader(), analyticsPostEvent(), setScreenNameUseCase(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.geofence.usecase.GeoFenceVisibilityUpdater geoFenceVisibilityUpdater() {
      return new app.geofence.usecase.GeoFenceVisibilityUpdater(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private geofence.selection.GeoFenceSelectionViewModel geoFenceSelectionViewModel() {
      return new geofence.selection.GeoFenceSelectionViewModel(geoFencesLoader(), geoFencesGroupsLoader());
    }

    /**
     * Its only data use case combines the unit repository with the unit data source.
     */
    private welmerix.WelmeRixPresenterImpl welmeRixPresenterImpl() {
      return new welmerix.WelmeRixPresenterImpl(loadUnitsWithVideoUseCase(), appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), setScreenNameUseCase());
    }

    private app.video.LoadUnitsWithVideoUseCase loadUnitsWithVideoUseCase() {
      return new app.video.LoadUnitsWithVideoUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitDataSourceProvider.get());
    }

    private app.videofiles.VideoFilesPresenterImpl videoFilesPresenterImpl() {
      return new app.videofiles.VideoFilesPresenterImpl(appComponentImpl.eventSubscriberProvider.get(), deleteVideoFilesUseCase());
    }

    private app.video.DeleteVideoFilesUseCase deleteVideoFilesUseCase() {
      return new app.video.DeleteVideoFilesUseCase(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.monitoring.MonitoringTabPresenter monitoringTabPresenter() {
      return new app.monitoring.MonitoringTabPresenter(sessionEndedCheckUseCase(), sessionModeUseCase(), ThemeFactory.provideNavigator(navigationArgs), setScreenNameUseCase(), analyticsPostEvent());
    }

    private app.session3.SessionEndedCheckUseCase sessionEndedCheckUseCase() {
      return new app.session3.SessionEndedCheckUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.session3.SessionModeUseCase sessionModeUseCase() {
      return new app.session3.SessionModeUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.notification4.GetNotificationsPage getNotificationsPage() {
      return new app.notification4.GetNotificationsPage(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.GetNotificationsByResource getNotificationsByResource() {
      return new app.notification4.GetNotificationsByResource(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.GetNotificationList getNotificationList() {
      return new app.notification4.GetNotificationList(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.GetNotificationByName getNotificationByName() {
      return new app.notification4.GetNotificationByName(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.UpdateNotificationName updateNotificationName() {
      return new app.notification4.UpdateNotificationName(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.ApplyNotificationFilter applyNotificationFilter() {
      return new app.notification4.ApplyNotificationFilter(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.SaveNotificationRanges saveNotificationRanges() {
      return new app.notification4.SaveNotificationRanges(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.GetNotificationTypes getNotificationTypes() {
      return new app.notification4.GetNotificationTypes(appComponentImpl.notificationRepositoryProvider.get());
    }

    /**
     * Takes the app settings local source directly from the root, alongside use cases that go
     * through repositories.
     */
    private app.notifications.NotificationsPresenterImpl notificationsPresenterImpl() {
      return new app.notifications.NotificationsPresenterImpl(appComponentImpl.appSettingsLocalProvider.get(), getSettingsBoolean(), checkAppAccess(), saveNotificationApp(), clearNotificationApp(), analyticsPostEvent());
    }

    private app.interactor.GetSettingsBoolean getSettingsBoolean() {
      return new app.interactor.GetSettingsBoolean(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.ui.selection.StreamsSettingsPresenterImpl streamsSettingsPresenterImpl() {
      return new app.ui.selection.StreamsSettingsPresenterImpl(currentUnitProvider(), appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), removeVideoRecordUseCase(), getPositionUseCase(), saveFileSettingsUseCase(), getVideoFileSettingsUseCase(), analyticsPostEvent(), setVideoEnabledUseCase());
    }

    private app.video.RemoveVideoRecordUseCase removeVideoRecordUseCase() {
      return new app.video.RemoveVideoRecordUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.video.SaveFileSettingsUseCase saveFileSettingsUseCase() {
      return new app.video.SaveFileSettingsUseCase(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.video.GetVideoFileSettingsUseCase getVideoFileSettingsUseCase() {
      return new app.video.GetVideoFileSettingsUseCase(appComponentImpl.streamSettingsRepositoryProvider.get());
    }

    private app.geofence.view.NotificationsPresenter notificationsPresenter_view() {
      return new app.geofence.view.NotificationsPresenter(ThemeFactory.provideNavigator(navigationArgs), analyticsPostEvent(), appComponentImpl.eventSubscriberProvider.get(), sortNotifications(), setNotificationEnabled(), geoFencesLoader(), getSettingsBoolean(), saveNotificationTemplates(), geoFencesGroupsLoader());
    }

    private app.notification4.SetNotificationEnabled setNotificationEnabled() {
      return new app.notification4.SetNotificationEnabled(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.notification4.SaveNotificationTemplates saveNotificationTemplates() {
      return new app.notification4.SaveNotificationTemplates(appComponentImpl.notificationRepositoryProvider.get());
    }

    /**
     * Same construction as the unit card helpers in ViewInjectorImpl; objects built here are
     * separate from those built there.
     */
    private app.unitcard3.ReportPropertiesUseCase reportPropertiesUseCase() {
      return new app.unitcard3.ReportPropertiesUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.unitcard3.SaveUnitCardConfigurationUseCase saveUnitCardConfigurationUseCase() {
      return new app.unitcard3.SaveUnitCardConfigurationUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.GetAddresses getAddresses() {
      return new app.interactor.GetAddresses(appComponentImpl.geocodingServiceProvider.get());
    }

    private app.interactor.GetGeoFences getGeoFences() {
      return new app.interactor.GetGeoFences(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get());
    }

    private app.geofence3.GeoFencePresenter geoFencePresenter() {
      return new app.geofence3.GeoFencePresenter(geoFenceDescriptionUpdater(), geoFencesGroupDescriptionUpdater());
    }

    /**
     * Both arguments come from the one memoized provider, so the updater receives the same
     * repository object twice; geoFencesGroupDescriptionUpdater below is built the same way.
     */
    private app.geofence.usecase.GeoFenceDescriptionUpdater geoFenceDescriptionUpdater() {
      return new app.geofence.usecase.GeoFenceDescriptionUpdater(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.geofence.usecase.GeoFencesGroupDescriptionUpdater geoFencesGroupDescriptionUpdater() {
      return new app.geofence.usecase.GeoFencesGroupDescriptionUpdater(appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.geoFenceRepositoryProvider.get());
    }

    /**
     * Sixteen arguments; logout, getAccountToken, loadAccounts and getAccounts each call
     * provideActivityHelper(getActivity()), so building it makes four such calls.
     */
    private app.accounts.StartupViewModel startupViewModel() {
      return new app.accounts.StartupViewModel(appComponentImpl.applicationProvider.get(), loginWithToken(), setSessionHash(), logout(), getAccountToken(), loadAccounts(), getAccounts(), getIntSetting(), getLongSetting(), enableAppSetting(), saveSessionToken(), migrationCheckTask(), submitBatch(), ThemeFactory.provideNavigator(navigationArgs), analyticsPostEvent(), migrationRunTask());
    }

    private app.interactor.GetLongSetting getLongSetting() {
      return new app.interactor.GetLongSetting(appComponentImpl.settingsStoreProvider.get());
    }

    private app.interactor.EnableAppSetting enableAppSetting() {
      return new app.interactor.EnableAppSetting(appComponentImpl.settingsStoreProvider.get());
    }

    private app.auth.interactor.SaveSessionToken saveSessionToken() {
      return new app.auth.interactor.SaveSessionToken(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Check and run tasks both read syncStateProvider, so they operate on the same migration
     * repository object.
     */
    private app.migration.MigrationCheckTask migrationCheckTask() {
      return new app.migration.MigrationCheckTask(appComponentImpl.syncStateProvider.get());
    }

    private app.migration.MigrationRunTask migrationRunTask() {
      return new app.migration.MigrationRunTask(appComponentImpl.syncStateProvider.get(), appComponentImpl.streamSettingsRepositoryProvider.get(), appComponentImpl.settingsStoreProvider.get());
    }

    private app.interactor.SettingsUpdateUseCase settingsUpdateUseCase() {
      return new app.interactor.SettingsUpdateUseCase(appComponentImpl.streamSettingsRepositoryProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.notification4.AppSettingsNameWriter appSettingsNameWriter() {
      return new app.notification4.AppSettingsNameWriter(appComponentImpl.settingsStoreProvider.get());
    }

    private app.notification4.AppSettingsIdWriter appSettingsIdWriter() {
      return new app.notification4.AppSettingsIdWriter(appComponentImpl.settingsStoreProvider.get());
    }

    private app.interactor.GetSessionActive getSessionActive() {
      return new app.interactor.GetSessionActive(appComponentImpl.notificationRepositoryProvider.get());
    }

    private app.interactor.SetSettingBoolean setSettingBoolean() {
      return new app.interactor.SetSettingBoolean(appComponentImpl.notificationRepositoryProvider.get());
    }

    /**
     * Shares reportPropertiesUseCase and saveUnitCardConfigurationUseCase construction with the
     * unit card view model, though each call gets new objects.
     */
    private unitcard.UnitCardConfigurationViewModel unitCardConfigurationViewModel() {
      return new unitcard.UnitCardConfigurationViewModel(appComponentImpl.applicationProvider.get(), reportPropertiesUseCase(), getSessionSettings(), loadPopupSensorsUseCase(), saveUnitCardConfigurationUseCase());
    }

    private app.unitcard3.LoadPopupSensorsUseCase loadPopupSensorsUseCase() {
      return new app.unitcard3.LoadPopupSensorsUseCase(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.bindings.UnitBindingsPresenter unitBindingsPresenter() {
      return new app.bindings.UnitBindingsPresenter(reportUnitsSelector(), getReportsUseCase(), reportTemplatesUseCase(), geoFencesGroupsLoader(), geoFencesLoader());
    }

    private app.reports.usecase.ReportUnitsSelector reportUnitsSelector() {
      return new app.reports.usecase.ReportUnitsSelector(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.interactor.GetReportsUseCase getReportsUseCase() {
      return new app.interactor.GetReportsUseCase(appComponentImpl.unitRepositoryProvider.get());
    }

    /**
     * Thirteen arguments, including both the event listener and the event subscriber from the
     * root, which are built over the same hub.
     */
    private app.bindings.ReportPresenter reportPresenter_bindings() {
      return new app.bindings.ReportPresenter(appComponentImpl.eventSubscriberProvider.get(), getSessionDataUseCase(), executeReportUseCase(), reportTemplatesUseCase(), reportItemsUseCase(), reportTypesUseCase(), ThemeFactory.provideNavigator(navigationArgs), reportsAvailabilityUseCase(), analyticsPostEvent(), appComponentImpl.eventListenerProvider.get(), setScreenNameUseCase(), reportExecutionPropertiesUseCase(), saveReportExecutionPropertiesUseCase());
    }

    private app.reports.usecase.ExecuteReportUseCase executeReportUseCase() {
      return new app.reports.usecase.ExecuteReportUseCase(appComponentImpl.reportRepositoryProvider.get());
    }

    private app.reports.usecase.ReportItemsUseCase reportItemsUseCase() {
      return new app.reports.usecase.ReportItemsUseCase(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.geoFenceRepositoryProvider.get());
    }

    private app.reports.usecase.ReportTypesUseCase reportTypesUseCase() {
      return new app.reports.usecase.ReportTypesUseCase(appComponentImpl.reportRepositoryProvider.get());
    }

    private app.reports.usecase.ReportsAvailabilityUseCase reportsAvailabilityUseCase() {
      return new app.reports.usecase.ReportsAvailabilityUseCase(appComponentImpl.reportRepositoryProvider.get());
    }

    private app.reports.usecase.ReportExecutionPropertiesUseCase reportExecutionPropertiesUseCase() {
      return new app.reports.usecase.ReportExecutionPropertiesUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.reports.usecase.SaveReportExecutionPropertiesUseCase saveReportExecutionPropertiesUseCase() {
      return new app.reports.usecase.SaveReportExecutionPropertiesUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * Built with no arguments; nothing from the graph reaches it through this method.
     */
    private app.notification.NotificationPresenter notificationPresenter_notification() {
      return new app.notification.NotificationPresenter();
    }

    private app.menu.SaveBottomMenuUseCase saveBottomMenuUseCase() {
      return new app.menu.SaveBottomMenuUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private id.GetCommandUseCase getCommandUseCase() {
      return new id.GetCommandUseCase(appComponentImpl.unitDataSourceProvider.get());
    }

    private app.parameters.ParametersViewModel parametersViewModel() {
      return new app.parameters.ParametersViewModel(getRecentParameters());
    }

    private app.interactor.GetRecentParameters getRecentParameters() {
      return new app.interactor.GetRecentParameters(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.video.LoadVideoUseCase loadVideoUseCase() {
      return new app.video.LoadVideoUseCase(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private unitselection.UnitGroupsViewModel unitGroupsViewModel() {
      return new unitselection.UnitGroupsViewModel(getItems());
    }

    private app.interactor.GetItems getItems() {
      return new app.interactor.GetItems(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.bindings.ReportPresenter2 reportPresenter2() {
      return new app.bindings.ReportPresenter2(executeReportUseCase(), LocaleFactory.provideIntentNavigator(navigationArgs), analyticsPostEvent());
    }

    /**
     * addAccount() here calls provideActivityHelper(getActivity()) once for this view model.
     */
    private app.account.login.AddAccountViewModel addAccountViewModel() {
      return new app.account.login.AddAccountViewModel(addAccount(), setSessionHash(), submitBatch(), ThemeFactory.provideNavigator(navigationArgs));
    }

    private app.units2.UnitMenuPresenter unitMenuPresenter_units2() {
      return new app.units2.UnitMenuPresenter(geoFenceUnitsUseCase(), itemStatePollingInteractor(), reportsUnavailableCheck(), LocaleFactory.provideIntentNavigator(navigationArgs), analyticsPostEvent(), ThemeFactory.provideNavigator(navigationArgs), appComponentImpl.eventSubscriberProvider.get());
    }

    /**
     * Eleven arguments, mixing a location use case pair with session and unit use cases.
     */
    private app.monitoring2.UnitsMapPresenter unitsMapPresenter() {
      return new app.monitoring2.UnitsMapPresenter(appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), unitTemplateInteractor(), setLocationTrackingUseCase(), fallbackLocationUseCase(), LocaleFactory.provideIntentNavigator(navigationArgs), itemSyncStateUseCase(), sessionEndedCheckUseCase(), appSettingsLoader(), setScreenNameUseCase(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.whatsnew.WhatsNewPresenter whatsNewPresenter() {
      return new app.whatsnew.WhatsNewPresenter(ThemeFactory.provideNavigator(navigationArgs));
    }

    private app.unitedit.UnitEditViewModel unitEditViewModel() {
      return new app.unitedit.UnitEditViewModel(saveItemSettings(), analyticsPostEvent(), getUnitIcons());
    }

    private monitoring.SaveItemSettings saveItemSettings() {
      return new monitoring.SaveItemSettings(appComponentImpl.unitRepositoryProvider.get());
    }

    private app.interactor.GetUnitIcons getUnitIcons() {
      return new app.interactor.GetUnitIcons(appComponentImpl.settingsStoreProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.CheckPromoAvailability checkPromoAvailability() {
      return new app.interactor.CheckPromoAvailability(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.ClearSessionUseCase clearSessionUseCase_interactor() {
      return new app.interactor.ClearSessionUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private address2.AddressPresenterImpl addressPresenterImpl() {
      return new address2.AddressPresenterImpl(unitAddressInteractor(), appComponentImpl.eventSubscriberProvider.get());
    }

    private app.interactor.UnitAddressInteractor unitAddressInteractor() {
      return new app.interactor.UnitAddressInteractor(appComponentImpl.geocodingServiceProvider.get(), appComponentImpl.geoFenceRepositoryProvider.get(), appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get());
    }

    private account2.ChangePasswordInteractor changePasswordInteractor() {
      return new account2.ChangePasswordInteractor(appComponentImpl.sessionStoreProvider.get(), appComponentImpl.commandSenderProvider.get());
    }

    private app.auth.interactor.RefreshSession refreshSession() {
      return new app.auth.interactor.RefreshSession(appComponentImpl.sessionStoreProvider.get());
    }

    /**
     * The unit list change interactor built here reads five root objects, including the updater
     * and the group repository.
     */
    private app.visibility.ContentVisibilityViewModel contentVisibilityViewModel() {
      return new app.visibility.ContentVisibilityViewModel(getReportsListUseCase(), getItems(), sessionCountUseCase(), sessionFlagUpdateUseCase(), sessionFlagApplyUseCase(), unitListChangeInteractor(), analyticsPostEvent());
    }

    private app.session3.SessionCountUseCase sessionCountUseCase() {
      return new app.session3.SessionCountUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.session3.SessionFlagUpdateUseCase sessionFlagUpdateUseCase() {
      return new app.session3.SessionFlagUpdateUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.session3.SessionFlagApplyUseCase sessionFlagApplyUseCase() {
      return new app.session3.SessionFlagApplyUseCase(appComponentImpl.sessionStoreProvider.get());
    }

    private app.interactor.UnitListChangeInteractor unitListChangeInteractor() {
      return new app.interactor.UnitListChangeInteractor(appComponentImpl.unitRepositoryProvider.get(), appComponentImpl.unitListUpdaterProvider.get(), appComponentImpl.groupRepositoryProvider.get(), appComponentImpl.sessionStoreProvider.get(), appComponentImpl.analyticsTrackerProvider.get());
    }

    private app.interactor.LoadUnitsByIds loadUnitsByIds() {
      return new app.interactor.LoadUnitsByIds(appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public dashboard.DashboardPresenter2 dashboardPresenter() {
      return dashboardPresenter2();
    }

    /**
     * provideDeviceRepository and logoutViewModel both build a new AccountListViewModel, so two
     * calls give two independent view models.
     */
    @Override
    public app.accountlist.AccountListViewModel provideDeviceRepository() {
      return accountListViewModel();
    }

    @Override
    public app.accountlist.AccountListViewModel logoutViewModel() {
      return accountListViewModel();
    }

    @Override
    public app.units.MonitoringPresenter getMonitoringPresenter() {
      return monitoringPresenter();
    }

    @Override
    public app.dashboard.DashboardZonesPresenterImpl dashboardZonesPresenter() {
      return dashboardZonesPresenterImpl();
    }

    @Override
    public app.map.MapPresenter provideMapStyleRepository() {
      return mapPresenter();
    }

    @Override
    public app.mapsettings.MapSettingsViewModelImpl mapSettingsViewModel() {
      return mapSettingsViewModelImpl();
    }

    /**
     * Returns the app update presenter through a different declared type; a new presenter is built
     * per call.
     */
    @Override
    public app.pushes.ArePushNotificationsEnabledByUserUseCase provideAuthRepository() {
      return appUpdatePresenter();
    }

    @Override
    public app.command.CommandsPresenterImpl commandsPresenter() {
      return commandsPresenterImpl();
    }

    /**
     * Built inline rather than through a helper, from two user preference use cases, the session
     * data use case and the event subscriber.
     */
    @Override
    public app.messages.UserMessagesViewModel userMessagesViewModel() {
      return new app.messages.UserMessagesViewModel(updateUserFlagUseCase(), getSessionDataUseCase(), updateUserValueUseCase(), appComponentImpl.eventSubscriberProvider.get());
    }

    @Override
    public app.unitinfo.UnitInfoPresenter sectionsPresenter() {
      return unitInfoPresenter();
    }

    @Override
    public app.geofences.GeoFencesPresenter provideHomeRepository() {
      return geoFencesPresenter();
    }

    @Override
    public app.notification.paraminmessage.ParamInMessageNotificationViewModel provideRoleRepository() {
      return paramInMessageNotificationViewModel();
    }

    @Override
    public app.units.UnitMenuPresenter unitPresenter() {
      return unitMenuPresenter();
    }

    @Override
    public alarm.notification.AlarmNotificationViewModel provideConfigPresenter() {
      return alarmNotificationViewModel();
    }

    @Override
    public speedlimit.SpeedNotificationViewModel provideSpeedNotificationViewModel() {
      return speedNotificationViewModel();
    }

    /**
     * Unlike the accessors around it, returns the root's single session store, so every caller
     * gets the same object.
     */
    @Override
    public app.api.SessionStore provideThemePresenter() {
      return appComponentImpl.sessionStoreProvider.get();
    }

    @Override
    public app.timeline.VideoTimelinePresenter timelinePresenter() {
      return videoTimelinePresenter();
    }

    /**
     * Twenty arguments; getErrorInfo wraps the activity helper, so this presenter can only be
     * built within an activity component.
     */
    @Override
    public app.home.RootPresenter rootPresenter() {
      return new app.home.RootPresenter(appComponentImpl.eventSubscriberProvider.get(), checkAppAccess(), saveNotificationApp(), removeNotificationApp(), clearNotificationApp(), checkExpirationInfo(), updateUserFlagUseCase(), updateUserValueUseCase(), getAllNotifications(), getSessionSettings(), getIntSetting(), setFirstLaunchDone(), saveLastLaunchTime(), getErrorInfo(), loadSortedMenuUseCase(), analyticsPostEvent(), ThemeFactory.provideNavigator(navigationArgs), whatsNewChecker(), paywallChecker(), enableFlag());
    }

    @Override
    public groups.GroupsPresenter2 provideLoginPresenter() {
      return groupsPresenter2();
    }

    @Override
    public ui.unitmenu.UnitMenuPresenter unitsDashboardPresenter() {
      return unitMenuPresenter_unitmenu();
    }

    @Override
    public app.settings.infosection.InfoSectionsViewModel unitInfoTabSettingsViewModel() {
      return infoSectionsViewModel();
    }

    @Override
    public unitselection.UnitsViewModel provideRoutePresenter() {
      return unitsViewModel();
    }

    @Override
    public app.camera.ui.VideoStreamPresenter videoStreamPresenter() {
      // Built inline; video stream and video map presenters share the same use case types but get
      // separate objects.
      return new app.camera.ui.VideoStreamPresenter(currentUnitProvider(), appComponentImpl.eventSubscriberProvider.get(), getUnitStreamsSettingsUseCase(), saveStreamsSettingsUseCase(), setVideoEnabledUseCase());
    }

    @Override
    public app.camera.ui.VideoMapPresenter videoMapPresenter() {
      return new app.camera.ui.VideoMapPresenter(currentUnitProvider(), appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), getUnitStreamsSettingsUseCase(), setVideoEnabledUseCase());
    }

    @Override
    public app.videosettings.VideoSettingsUpdatePresenter getPresenter() {
      return videoSettingsUpdatePresenter();
    }

    @Override
    public app.appupdate.AppUpdatePresenter provideSubscriptionPresenter() {
      return appUpdatePresenter();
    }

    @Override
    public app.bindings.TemplatesView getTemplatesPresenter() {
      return templatesPresenter();
    }

    @Override
    public app.geofences.GeoFencesGroupPresenterImpl geoFencesGroupNavigator() {
      return geoFencesGroupPresenterImpl();
    }

    /**
     * Construction is handed to the activity module with three inputs supplied from here; this
     * class does not keep the result.
     */
    @Override
    public app.velrator.VelraTorViewModel getVelraTorViewModel() {
      return activityModule.provideUnitsController(appComponentImpl.eventSubscriberProvider.get(), itemListInteractor(), getSessionSettings());
    }

    @Override
    public app.ui.selection.VideoFilesPresenter provideDashboardPresenter() {
      return videoFilesPresenter_selection();
    }

    @Override
    public app.ui.selection.VideoArchivePresenterImpl videoArchivePresenter() {
      return videoArchivePresenterImpl();
    }

    @Override
    public calendar.UnitHistoryPresenter unitEventsPresenter() {
      return unitHistoryPresenter();
    }

    @Override
    public app.geofence3.GeoFenceDetailsPresenter provideCredentialsPresenter() {
      return geoFenceDetailsPresenter();
    }

    @Override
    public app.pelveto.PelveToPresenterImpl pelveToPresenter() {
      return pelveToPresenterImpl();
    }

    @Override
    public app.geofence2.GeoFenceNotificationViewModel provideLocationPresenter() {
      return geoFenceNotificationViewModel();
    }

    @Override
    public app.timeline.VideoPlaybackPresenter videoPlaybackPresenter() {
      // Takes the session local source directly, like videoFilesPresenter_selection, together with
      // a new SendVideoCommandUseCase.
      return new app.timeline.VideoPlaybackPresenter(currentUnitProvider(), appComponentImpl.sessionContractProvider.get(), appComponentImpl.eventSubscriberProvider.get(), getPositionUseCase(), sendVideoCommandUseCase(), analyticsPostEvent());
    }

    @Override
    public geofences.GeoFencesPresenter provideAddressPresenter() {
      return geoFencesPresenter_geofences();
    }

    @Override
    public geofence2.GeoFencesPresenter provideSupportPresenter() {
      return geoFencesPresenter_geofence2();
    }

    @Override
    public geofence.selection.GeoFenceSelectionViewModel provideParkingPresenter() {
      return geoFenceSelectionViewModel();
    }

    @Override
    public welmerix.WelmeRixPresenterImpl welmeRixPresenter() {
      return welmeRixPresenterImpl();
    }

    @Override
    public app.videofiles.VideoFilesPresenterImpl videoFilesPresenter() {
      return videoFilesPresenterImpl();
    }

    @Override
    public app.monitoring.MonitoringTabPresenter provideNavPresenter() {
      return monitoringTabPresenter();
    }

    /**
     * Exposes the navigator from ThemeFactory.provideNavigator(navigationArgs), called again on
     * each request.
     */
    @Override
    public app.appupdate.ScreenRouter navigator() {
      return ThemeFactory.provideNavigator(navigationArgs);
    }

    @Override
    public notifications.NotificationsPresenter notificationsPresenter() {
      // Fourteen arguments, eight of them notification use cases over the one root notification
      // repository.
      return new notifications.NotificationsPresenter(appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), getNotificationsPage(), getNotificationsByResource(), getSessionDataUseCase(), getNotificationList(), getNotificationByName(), updateNotificationName(), applyNotificationFilter(), saveNotificationRanges(), getNotificationTypes(), setScreenNameUseCase(), analyticsPostEvent(), appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public app.notifications.NotificationsPresenter getNotificationsPresenter() {
      return notificationsPresenterImpl();
    }

    @Override
    public app.ui.selection.StreamsSettingsPresenterImpl streamsSettingsPresenter() {
      return streamsSettingsPresenterImpl();
    }

    @Override
    public app.geofence.view.NotificationsPresenter provideDriverPresenter() {
      return notificationsPresenter_view();
    }

    /**
     * Builds the same seven-object set as ViewInjectorImpl's unitCardViewModel, separately from
     * it.
     */
    @Override
    public app.unitcard2.UnitCardViewModel unitCardViewModel() {
      return new app.unitcard2.UnitCardViewModel(reportPropertiesUseCase(), saveUnitCardConfigurationUseCase(), getSessionSettings(), getAddresses(), getGeoFences(), analyticsPostEvent(), appComponentImpl.sessionStoreProvider.get());
    }

    @Override
    public app.geofence3.GeoFencePresenter getDescriptionPresenter() {
      return geoFencePresenter();
    }

    /**
     * Sets the splash fragment's field to a new startup view model on each call.
     */
    @Override
    public void injectShareView(app.accounts.SplashFragment instance) {
      instance.startupViewModel = startupViewModel();
    }

    /**
     * Nineteen arguments; checkAppAccess, saveNotificationApp, removeNotificationApp and
     * clearNotificationApp are new objects here, separate from the ones built for the root
     * presenter.
     */
    @Override
    public app.settings.SettingsViewModel settingsViewModel() {
      return new app.settings.SettingsViewModel(appComponentImpl.applicationProvider.get(), getCurrentUser(), getSessionSettings(), settingsFlagReader(), appComponentImpl.sessionStoreProvider.get(), updateUserFlagUseCase(), checkExpirationInfo(), settingsUpdateUseCase(), LocaleFactory.provideIntentNavigator(navigationArgs), appComponentImpl.eventSubscriberProvider.get(), analyticsPostEvent(), checkAppAccess(), appSettingsNameWriter(), appSettingsIdWriter(), getSessionActive(), setSettingBoolean(), saveNotificationApp(), removeNotificationApp(), clearNotificationApp());
    }

    @Override
    public app.notification.dialog.NotificationPresenter notificationPresenter() {
      return new app.notification.dialog.NotificationPresenter(appComponentImpl.eventSubscriberProvider.get(), ThemeFactory.provideNavigator(navigationArgs), LocaleFactory.provideIntentNavigator(navigationArgs));
    }

    @Override
    public unitcard.UnitCardConfigurationViewModel provideCameraPresenter() {
      return unitCardConfigurationViewModel();
    }

    @Override
    public app.bindings.UnitBindingsPresenter bindingsView() {
      return unitBindingsPresenter();
    }

    @Override
    public app.bindings.ReportPresenter provideUnitCardPresenter() {
      return reportPresenter_bindings();
    }

    @Override
    public app.notification.NotificationPresenter provideAlarmPresenter() {
      return notificationPresenter_notification();
    }

    @Override
    public app.settings.navigationbar.NavigationBarSettingsViewModel navigationBarSettingsViewModel() {
      return new app.settings.navigationbar.NavigationBarSettingsViewModel(loadSortedMenuUseCase(), saveBottomMenuUseCase());
    }

    /**
     * The command and commands presenters each build their own ExecuteCommandUseCase.
     */
    @Override
    public app.command.CommandPresenter commandPresenter() {
      return new app.command.CommandPresenter(getCommandUseCase(), executeCommandUseCase(), analyticsPostEvent());
    }

    @Override
    public app.parameters.ParametersViewModel provideMessagesPresenter() {
      return parametersViewModel();
    }

    /**
     * Only the video link use case is set on this fragment.
     */
    @Override
    public void inject(app.timeline.PelveToFragment instance) {
      instance.getStreamLinkFromDevice = loadVideoUseCase();
    }

    @Override
    public unitselection.UnitGroupsViewModel provideVehiclePresenter() {
      return unitGroupsViewModel();
    }

    @Override
    public app.bindings.ReportPresenter2 reportPresenter() {
      return reportPresenter2();
    }

    /**
     * Sets a new AddAccountViewModel, which makes one provideActivityHelper(getActivity()) call.
     */
    @Override
    public void injectDialogView(app.account.login.SingleLoginController instance) {
      instance.singleLoginViewModel = addAccountViewModel();
    }

    @Override
    public void injectMenuView(app.settings.infosection.InfoSectionController instance) {
      instance.infoSectionsViewModel = infoSectionsViewModel();
    }

    @Override
    public app.units2.UnitMenuPresenter unitsPresenter() {
      return unitMenuPresenter_units2();
    }

    @Override
    public app.monitoring2.UnitsMapPresenter provideUnitsMapPresenter() {
      return unitsMapPresenter();
    }

    @Override
    public app.whatsnew.WhatsNewPresenter provideAnalyticsPresenter() {
      return whatsNewPresenter();
    }

    /**
     * Injects the root's app settings local source itself, so every bottom sheet receives the same
     * object.
     */
    @Override
    public void inject(app.navigation.NavigationAppsBottomSheet instance) {
      instance.appSettingsLocal = appComponentImpl.appSettingsLocalProvider.get();
    }

    /**
     * Sets three fields on each call, each with a newly built object.
     */
    @Override
    public void injectPickerView(app.unitedit.UnitEditController instance) {
      instance.viewModel = unitEditViewModel();
      instance.isNeedToShowIconPromo = checkPromoAvailability();
      instance.setDoNotShowIconTooltip = clearSessionUseCase_interactor();
    }

    @Override
    public void inject(app.mapsettings.MapSettingsController instance) {
      instance.mapSettingsViewModel = mapSettingsViewModelImpl();
    }

    @Override
    public void injectAlertView(app.ui.unitcard.UnitCardConfigurationController instance) {
      instance.analyticsPostEvent = analyticsPostEvent();
    }

    /**
     * The address presenter built here reads the geocoding service, geofence repository, unit
     * repository and session store from the root.
     */
    @Override
    public void inject(com.jalberix.bravaro.presentation.support.views.AddressTextView instance) {
      instance.addressTextViewPresenter = addressPresenterImpl();
    }

    @Override
    public passwordchange.PasswordChangeViewModel passwordChangeViewModel() {
      return new passwordchange.PasswordChangeViewModel(analyticsPostEvent(), getCurrentUser(), changePasswordInteractor(), refreshSession());
    }

    /**
     * A new AccountListViewModel per injection, with the seven activity-helper calls described for
     * it above.
     */
    @Override
    public void injectSearchView(commonlogin.CommonLoginController instance) {
      instance.accountListViewModel = accountListViewModel();
    }

    @Override
    public void injectStatusView(app.visibility.ContentVisibilityController instance) {
      instance.viewModel = contentVisibilityViewModel();
    }

    /**
     * Built inline from a session use case and a new analytics event.
     */
    @Override
    public app.monitoring.UnitLinkPresenter unitLinkPresenter() {
      return new app.monitoring.UnitLinkPresenter(loadUnitsByIds(), analyticsPostEvent());
    }

    /**
     * Kept private; ActivityBuilder.build is what calls it, after checking both activityModule and
     * navigationArgs.
     */
    private ActivityComponentImpl(AppComponentImpl appComponentImpl, ActivityModule activityModule, NavigationArgs navigationArgs) {
      this.appComponentImpl = appComponentImpl;
      this.navigationArgs = navigationArgs;
      this.activityModule = activityModule;
    }
  }

  /**
   * Each build returns a new ViewInjectorImpl over the same root; the builder needs no further
   * input.
   */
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

  /**
   * Each build returns a new PushInjectorImpl over the same root.
   */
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

  /**
   * Obtained from the root's provideMainFactory. Both setters must be called before build; they
   * reject null at once and return this so calls can be chained.
   */
  private static final class ActivityBuilder implements AppComponent.Builder {
    private ActivityModule activityModule;

    private NavigationArgs navigationArgs;

    private final AppComponentImpl appComponentImpl;

    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException if either withStorageModule or
      // withNetworkModule was never called; the component is created only after both checks pass.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(navigationArgs, NavigationArgs.class);
      return new ActivityComponentImpl(appComponentImpl, activityModule, navigationArgs);
    }

    /**
     * Calling it again replaces the earlier module; the builder can be reused, and each build
     * creates a new component.
     */
    @Override
    public ActivityBuilder withStorageModule(ActivityModule storageModule) {
      this.activityModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    /**
     * Stores the navigation arguments that ThemeFactory and LocaleFactory receive inside the built
     * component.
     */
    @Override
    public ActivityBuilder withNetworkModule(NavigationArgs networkModule) {
      this.navigationArgs = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Created only by the root's provideMainFactory, which passes itself in.
     */
    private ActivityBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}

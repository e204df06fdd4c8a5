package app.di2;

import android.content.Context;
import app.api.StreamSettingsRepository;
import app.event.EventListener;
import app.monitor.MonitoringRemote;
import app.session2.SessionContract;
import app.settings2.AppSettingsLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies StreamSettingsRepository from RepositoryModule, built from context, session, settings,
 * event listener and monitoring remote.
 */
public final class NotifierFactory implements Provider<StreamSettingsRepository> {
    private final RepositoryModule module;

    private final Provider<Context> contextProvider;

    private final Provider<SessionContract> sessionContractProvider;

    private final Provider<AppSettingsLocal> appSettingsLocalProvider;

    private final Provider<EventListener> eventListenerProvider;

    private final Provider<MonitoringRemote> monitoringRemoteProvider;

    /**
     * The field order follows the module method's parameter order. Keep the constructor, create()
     * and get() aligned when adding a dependency.
     */
    public NotifierFactory(RepositoryModule module, Provider<Context> contextProvider,
            Provider<SessionContract> sessionContractProvider,
            Provider<AppSettingsLocal> appSettingsLocalProvider,
            Provider<EventListener> eventListenerProvider,
            Provider<MonitoringRemote> monitoringRemoteProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionContractProvider = sessionContractProvider;
        this.appSettingsLocalProvider = appSettingsLocalProvider;
        this.eventListenerProvider = eventListenerProvider;
        this.monitoringRemoteProvider = monitoringRemoteProvider;
    }

    public static NotifierFactory create(RepositoryModule module,
            Provider<Context> contextProvider, Provider<SessionContract> sessionContractProvider,
            Provider<AppSettingsLocal> appSettingsLocalProvider,
            Provider<EventListener> eventListenerProvider,
            Provider<MonitoringRemote> monitoringRemoteProvider) {
        return new NotifierFactory(module, contextProvider, sessionContractProvider,
                appSettingsLocalProvider, eventListenerProvider, monitoringRemoteProvider);
    }

    public static StreamSettingsRepository provideNotifier(RepositoryModule instance, Context context,
            SessionContract session, AppSettingsLocal accounts, EventListener observer,
            MonitoringRemote remote) {
        // Arguments are passed by position to provideUploadRepository. A null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(instance.provideUploadRepository(context, session, accounts,
                observer, remote));
    }

    @Override
    public StreamSettingsRepository get() {
        // Providers are resolved left to right, starting with Context. Any provider that throws
        // aborts the call before the module is invoked.
        return provideNotifier(module, contextProvider.get(), sessionContractProvider.get(),
                appSettingsLocalProvider.get(), eventListenerProvider.get(),
                monitoringRemoteProvider.get());
    }
}

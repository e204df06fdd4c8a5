package app.di2;

import command.repo.CommandRemoteSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;
import app.session2.SessionContract;

/**
 * Supplies CommandRemoteSource, which needs both the remote configuration and the session
 * contract.
 */
public final class HttpFactory implements Provider<CommandRemoteSource> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;
    private final Provider<SessionContract> sessionLocalProvider;

    public HttpFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider,
            Provider<SessionContract> sessionLocalProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
        this.sessionLocalProvider = sessionLocalProvider;
    }

    public static HttpFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider, Provider<SessionContract> sessionLocalProvider) {
        return new HttpFactory(module, remoteConfigProvider, sessionLocalProvider);
    }

    public static CommandRemoteSource provideHttp(DataSourceModule instance, RemoteComponent remoteConfig,
            SessionContract sessionLocal) {
        // Arguments are passed by position: remote configuration first, then session. A null
        // result throws NullPointerException.
        return Preconditions.checkNotNull(instance.provideEventsGateway(remoteConfig, sessionLocal));
    }

    @Override
    public CommandRemoteSource get() {
        // Java evaluates arguments left to right, so the remote config is resolved before the
        // session. If the first throws, the second is never asked.
        return provideHttp(module, remoteConfigProvider.get(), sessionLocalProvider.get());
    }
}

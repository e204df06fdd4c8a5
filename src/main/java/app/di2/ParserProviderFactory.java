/*
 * Supplies a NotificationRemoteSource by taking a RemoteComponent from sourceProvider and passing
 * it to the DataSourceModule's provideNotificationRemote.
 */
package app.di2;

import app.notification2.NotificationRemoteSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.network.RemoteComponent;

public final class ParserProviderFactory implements Factory {

    private final DataSourceModule module;

    private final Factory<RemoteComponent> sourceProvider;

    public ParserProviderFactory(
            DataSourceModule module, Factory<RemoteComponent> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    public static ParserProviderFactory create(
            DataSourceModule module, Factory<RemoteComponent> sourceProvider) {
        return new ParserProviderFactory(module, sourceProvider);
    }

    /**
     * Works with an already resolved RemoteComponent. checkNotNull turns a null module result into
     * a NullPointerException.
     */
    public static NotificationRemoteSource proxyProvideParser(
            DataSourceModule instance, RemoteComponent source) {
        return Preconditions.checkNotNull(instance.provideNotificationRemote(source));
    }

    @Override
    public NotificationRemoteSource get() {
        // sourceProvider is asked again on every call, and the result is not stored.
        return proxyProvideParser(module, sourceProvider.get());
    }
}

package app.di2;

import app.item.repository.ItemRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies ItemRemote from DataSourceModule, built from the remote configuration.
 */
public final class FormatterFactory implements Provider<ItemRemote> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public FormatterFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static FormatterFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new FormatterFactory(module, remoteConfigProvider);
    }

    public static ItemRemote provideFormatter(DataSourceModule instance, RemoteComponent remoteConfig) {
        // Throws NullPointerException when provideItemRemote returns null.
        return Preconditions.checkNotNull(instance.provideItemRemote(remoteConfig));
    }

    @Override
    public ItemRemote get() {
        // Each call fetches the RemoteComponent and builds again, because no instance is held
        // here.
        return provideFormatter(module, remoteConfigProvider.get());
    }
}

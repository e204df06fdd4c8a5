package app.di2;

import app.core2.AppServiceModule;
import app.item.repository.ItemLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies ItemLocal from DataSourceModule, building it again on each get().
 */
public final class CodecFactory implements Provider<ItemLocal> {
    private final DataSourceModule module;
    private final Provider<AppServiceModule> configProvider;

    public CodecFactory(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static CodecFactory create(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        return new CodecFactory(module, configProvider);
    }

    public static ItemLocal provideCodec(DataSourceModule instance, AppServiceModule config) {
        // Fails with NullPointerException when provideItemLocal returns null.
        return Preconditions.checkNotNull(instance.provideItemLocal(config));
    }

    @Override
    public ItemLocal get() {
        // The AppServiceModule is requested from its provider at call time.
        return provideCodec(module, configProvider.get());
    }
}

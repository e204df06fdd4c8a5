package app.di2;

import app.core2.AppServiceModule;
import app.item.repository.ItemLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class CodecFactory implements Provider<ItemLocal> {
    private final NetworkModule module;
    private final Provider<AppServiceModule> configProvider;

    public CodecFactory(NetworkModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static CodecFactory create(NetworkModule module, Provider<AppServiceModule> configProvider) {
        return new CodecFactory(module, configProvider);
    }

    public static ItemLocal provideCodec(NetworkModule instance, AppServiceModule config) {
        return Preconditions.checkNotNull(instance.provideItemLocal(config));
    }

    @Override
    public ItemLocal get() {
        return provideCodec(module, configProvider.get());
    }
}

package app.di2;

import android.content.Context;
import app.api.LocalStorageRepository;
import checks.ProvisionChecks;
import inject.InstanceProvider;

public final class ReaderFactory implements InstanceProvider {

    private final RepositoryModule module;

    private final InstanceProvider<Context> contextProvider;

    public ReaderFactory(RepositoryModule module, InstanceProvider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ReaderFactory create(
            RepositoryModule module, InstanceProvider<Context> contextProvider) {
        return new ReaderFactory(module, contextProvider);
    }

    public static LocalStorageRepository proxyProvideReader(
            RepositoryModule instance, Context context) {
        return ProvisionChecks.checkNotNull(instance.provideLocalStorageRepository(context));
    }

    @Override
    public LocalStorageRepository get() {
        return proxyProvideReader(module, contextProvider.get());
    }
}

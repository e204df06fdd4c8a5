package app.di2;

import android.content.Context;
import app.core2.AppServiceModule;
import checks.ProvisionChecks;
import inject.InstanceProvider;

public final class ContextProviderFactory implements InstanceProvider {

    private final DataSourceModule module;

    private final InstanceProvider<Context> contextProvider;

    public ContextProviderFactory(DataSourceModule module, InstanceProvider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextProviderFactory create(
            DataSourceModule module, InstanceProvider<Context> contextProvider) {
        return new ContextProviderFactory(module, contextProvider);
    }

    public static AppServiceModule proxyProvideConfig(DataSourceModule instance, Context context) {
        return ProvisionChecks.checkNotNull(instance.provideLocalComponent(context));
    }

    @Override
    public AppServiceModule get() {
        return proxyProvideConfig(module, contextProvider.get());
    }
}

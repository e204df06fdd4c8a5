package app.di2;

import app.api.SettingsStore;
import app.settings2.AppSettingsLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies SettingsStore from RepositoryModule, built around AppSettingsLocal.
 */
public final class TaskFactory implements Provider<SettingsStore> {
    private final RepositoryModule module;

    private final Provider<AppSettingsLocal> appSettingsLocalProvider;

    public TaskFactory(RepositoryModule module,
            Provider<AppSettingsLocal> appSettingsLocalProvider) {
        this.module = module;
        this.appSettingsLocalProvider = appSettingsLocalProvider;
    }

    public static TaskFactory create(RepositoryModule module,
            Provider<AppSettingsLocal> appSettingsLocalProvider) {
        return new TaskFactory(module, appSettingsLocalProvider);
    }

    public static SettingsStore provideTask(RepositoryModule instance,
            AppSettingsLocal accounts) {
        // Throws NullPointerException when provideAppSettingsRepository returns null.
        return Preconditions.checkNotNull(instance.provideAppSettingsRepository(accounts));
    }

    @Override
    public SettingsStore get() {
        // AppSettingsLocal is fetched per call. Each get() builds a store again.
        return provideTask(module, appSettingsLocalProvider.get());
    }
}

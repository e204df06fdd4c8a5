package app.di2;

import app.appupdate.IntentNavigator;
import inject.Provider;
import internal.Checks;

public final class LocaleFactory implements Provider<IntentNavigator> {
    private final NavigationArgs module;

    public LocaleFactory(NavigationArgs module) {
        this.module = module;
    }

    public static IntentNavigator provideIntentNavigator(NavigationArgs instance) {
        return Checks.checkNotNull(instance.getIntent());
    }

    @Override
    public IntentNavigator get() {
        return provideIntentNavigator(module);
    }
}

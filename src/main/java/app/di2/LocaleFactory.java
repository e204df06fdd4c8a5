package app.di2;

import app.appupdate.IntentNavigator;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies IntentNavigator taken from the NavigationArgs held here.
 */
public final class LocaleFactory implements Provider<IntentNavigator> {
    private final NavigationArgs module;

    public LocaleFactory(NavigationArgs module) {
        this.module = module;
    }

    public static IntentNavigator provideIntentNavigator(NavigationArgs instance) {
        // Throws NullPointerException if getIntent returns null.
        return Preconditions.checkNotNull(instance.getIntent());
    }

    @Override
    public IntentNavigator get() {
        return provideIntentNavigator(module);
    }
}

package app.di2;

import app.appupdate.ScreenRouter;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies ScreenRouter taken from the NavigationArgs held here.
 */
public final class ThemeFactory implements Provider<ScreenRouter> {
    private final NavigationArgs module;

    public ThemeFactory(NavigationArgs module) {
        this.module = module;
    }

    public static ScreenRouter provideNavigator(NavigationArgs instance) {
        // Throws NullPointerException if getNavigator returns null.
        return Preconditions.checkNotNull(instance.getNavigator());
    }

    @Override
    public ScreenRouter get() {
        return provideNavigator(module);
    }
}

package app.di2;

import app.appupdate.ScreenRouter;
import inject.Provider;
import internal.Checks;

public final class ThemeFactory implements Provider<ScreenRouter> {
    private final NavigationArgs module;

    public ThemeFactory(NavigationArgs module) {
        this.module = module;
    }

    public static ScreenRouter provideNavigator(NavigationArgs instance) {
        return Checks.checkNotNull(instance.getNavigator());
    }

    @Override
    public ScreenRouter get() {
        return provideNavigator(module);
    }
}

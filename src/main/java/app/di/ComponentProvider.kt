/*
 * Supplies the graph's factories and root initializer set; the default methods are shortcuts built
 * on those four.
 */
package app.di

import app.init.InitializerSet

interface ComponentProvider {

    fun provideMainFactory(): AppComponent.Builder

    fun provideStreamingFactory(): StreamingViewInjector.Factory

    fun provideLoaderFactory(): PushServiceInjector.Factory

    fun provideRootComponent(): InitializerSet

    fun appGraph(): ComponentProvider = this

    /**
     * Calls build on the loader factory each time it is invoked.
     */
    fun pushInjector(): PushServiceInjector = provideLoaderFactory().build()

    /**
     * This method, injectorBuilder and viewInjectorBuilder all return the factory rather than a
     * built injector, so callers still need to call build.
     */
    fun viewInjector(): StreamingViewInjector.Factory = provideStreamingFactory()

    fun injectorBuilder(): StreamingViewInjector.Factory = provideStreamingFactory()

    fun viewInjectorBuilder(): StreamingViewInjector.Factory = provideStreamingFactory()
}

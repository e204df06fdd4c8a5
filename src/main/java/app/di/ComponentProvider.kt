package app.di

import app.init.InitializerSet

interface ComponentProvider {

    fun provideMainFactory(): AppComponent.Builder

    fun provideStreamingFactory(): StreamingViewInjector.Factory

    fun provideLoaderFactory(): PushServiceInjector.Factory

    fun provideRootComponent(): InitializerSet
}

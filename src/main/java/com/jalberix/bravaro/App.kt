/*
 * Application class that builds the dependency component lazily and deletes cached Maps files once
 * per install. It then starts the Maps SDK asking for the latest renderer, and sets the vehicle
 * feature flag from the renderer the SDK reports. onCreate runs the cleanup first, then Maps
 * initialization, then the root component's initialize, which is the first place the component is
 * built.
 */
package com.jalberix.bravaro

import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import app.di.ComponentProvider
import app.di.Components
import android.app.Application
import android.content.Context
import android.util.Log
import app.di2.ContextModule
import app.features.FeatureFlags
import java.io.File

class App : Application(), OnMapsSdkInitializedCallback {
    /**
     * Evaluated on the first read of component, so the ContextModule is created with this
     * Application only when something first asks for it.
     */
    private val componentLazy = lazy {
        Components.builder()
            .contextModule(ContextModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        // work around Google bug 154855417: delete the cached Maps data once
        try {
            val fixer = this.getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE)
            // The "fixed" flag is written only after all four deletes, so an exception thrown
            // earlier leaves it unset and the cleanup runs again on the next start.
            if (!fixer.contains("fixed")) {
                val zoomtables = File(filesDir, "ZoomTables.data")
                val clientparams = File(filesDir, "SavedClientParameters.data.cs")
                val scpm = File(filesDir, "DATA_ServerControlledParametersManager.data.$packageName")
                val scpm2 = File(filesDir, "DATA_ServerControlledParametersManager.data.v1.$packageName")

                zoomtables.delete()
                clientparams.delete()
                scpm.delete()
                scpm2.delete()

                fixer.edit().putBoolean("fixed", true).apply()
            }
        } catch (e: java.lang.Exception) {
            // ignored
        }
        // The SDK calls back onMapsSdkInitialized with the renderer it actually chose, which may
        // be LEGACY even though LATEST is requested.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        component.provideRootComponent().initialize()
    }

    val component: ComponentProvider
        /**
         * The JvmName gives the getter a different JVM name, so it does not clash with the
         * getComponent function below.
         */
        @JvmName("componentProvider") get() = componentLazy.value

    fun getComponent() = component

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> {
                FeatureFlags.setVehicleEnabled(true)
                Log.d("MapsDemo", "The latest version of the renderer is used.")
            }
            MapsInitializer.Renderer.LEGACY -> {
                FeatureFlags.setVehicleEnabled(false)
                Log.d("MapsDemo", "The legacy version of the renderer is used.")
            }
        }
    }

    companion object {
        /**
         * Throws ClassCastException if the application context is not an App; componentOf and
         * getApp return this same App.
         */
        fun from(context: Context) = context.applicationContext as App
        fun componentOf(context: Context) = from(context)
        fun getApp(context: Context) = from(context)
    }
}

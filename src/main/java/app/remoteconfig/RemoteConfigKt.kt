/*
 * Exposes the default Firebase Remote Config instance through AppComponent, without using the
 * component.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.di.AppComponent

fun AppComponent.getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

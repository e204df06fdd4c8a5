package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.AppComponent

fun AppComponent.getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

// Stand-in for Firebase Remote Config's Kotlin extension (`Firebase.remoteConfig`), which no registry reachable here
// serves: the FirebaseRemoteConfig stand-in.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

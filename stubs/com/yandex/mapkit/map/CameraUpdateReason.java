// Stand-in for Yandex MapKit's CameraUpdateReason, which no registry reachable here serves: why the camera moved (the
// stand-in map only moves when the app asks, APPLICATION).
package com.yandex.mapkit.map;

public enum CameraUpdateReason { GESTURES, APPLICATION }

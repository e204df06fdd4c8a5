// Stand-in for Yandex MapKit's CameraListener, which no registry reachable here serves: told when the map camera
// moves.
package com.yandex.mapkit.map;

public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateReason cameraUpdateReason,
            boolean finished);
}

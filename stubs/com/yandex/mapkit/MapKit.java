// Stand-in for Yandex MapKit's MapKit, which no registry reachable here serves: makes traffic layers and takes the
// start/stop calls; there is no engine behind it.
package com.yandex.mapkit;

import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.traffic.TrafficLayer;

public final class MapKit {
    MapKit() {
    }

    public TrafficLayer createTrafficLayer(MapWindow mapWindow) {
        return new TrafficLayer();
    }

    public void onStart() {
    }

    public void onStop() {
    }
}

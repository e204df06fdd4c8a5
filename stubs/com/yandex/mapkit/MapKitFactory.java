// Stand-in for Yandex MapKit's MapKitFactory, which no registry reachable here serves: hands out the one MapKit
// stand-in.
package com.yandex.mapkit;

public final class MapKitFactory {
    private static final MapKit INSTANCE = new MapKit();

    private MapKitFactory() {
    }

    public static MapKit getInstance() {
        return INSTANCE;
    }
}

// Stand-in for Yandex MapKit's InputListener, which no registry reachable here serves: told of taps on the map (the
// stand-in map draws nothing, so no taps come).
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public interface InputListener {
    void onMapTap(Map map, Point point);

    void onMapLongTap(Map map, Point point);
}

// Stand-in for Yandex MapKit's tiles UrlProvider, which no registry reachable here serves: makes the URL of a tile.
package com.yandex.mapkit.tiles;

import com.yandex.mapkit.TileId;
import com.yandex.mapkit.Version;

public interface UrlProvider {
    String formatUrl(TileId tileId, Version version);
}

// Stand-in for Yandex MapKit's Projection, which no registry reachable here serves: names the projection of a tile
// layer; the stand-in map draws no tiles.
package com.yandex.mapkit.geometry.geo;

public final class Projection {
    Projection() {
    }
}

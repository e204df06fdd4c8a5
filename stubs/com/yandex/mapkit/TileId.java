// Stand-in for Yandex MapKit's TileId, which no registry reachable here serves: the x, y and zoom of a map tile.
package com.yandex.mapkit;

public final class TileId {
    private final int x;
    private final int y;
    private final int z;

    public TileId(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}

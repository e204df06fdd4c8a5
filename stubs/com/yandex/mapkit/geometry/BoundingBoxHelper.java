// Stand-in for Yandex MapKit's BoundingBoxHelper, which no registry reachable here serves: the smallest box around a
// polyline's points.
package com.yandex.mapkit.geometry;

public final class BoundingBoxHelper {
    private BoundingBoxHelper() {
    }

    public static BoundingBox getBounds(Polyline polyline) {
        double south = 90, west = 180, north = -90, east = -180;
        for (Point p : polyline.getPoints()) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        if (south > north) { // no points
            return new BoundingBox(new Point(0, 0), new Point(0, 0));
        }
        return new BoundingBox(new Point(south, west), new Point(north, east));
    }
}

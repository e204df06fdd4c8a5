// Stand-in for Yandex MapKit's MapWindow, which no registry reachable here serves: the map view's window onto the
// Map; converts between screen pixels and points with the spherical Mercator projection (256-pixel tiles, centred on
// the camera target, no rotation) and keeps the focus rect, the part of the view into which the map fits a bounding
// box; nothing is drawn.
package com.yandex.mapkit.map;

import android.view.View;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.geometry.Point;

public final class MapWindow {
    private final View view;
    private final Map map;
    private ScreenRect focusRect;

    public MapWindow(View view) {
        this.view = view;
        this.map = new Map(this);
    }

    public Map getMap() {
        return map;
    }

    /** The part of the view into which {@link Map#cameraPosition} fits a box (null: the whole view). */
    public ScreenRect getFocusRect() {
        return focusRect;
    }

    public void setFocusRect(ScreenRect focusRect) {
        this.focusRect = focusRect;
    }

    public int width() {
        return view.getWidth();
    }

    public int height() {
        return view.getHeight();
    }

    public ScreenPoint worldToScreen(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double[] p = toWorld(point, camera.getZoom());
        double[] c = toWorld(camera.getTarget(), camera.getZoom());
        return new ScreenPoint((float) (p[0] - c[0] + width() / 2.0), (float) (p[1] - c[1] + height() / 2.0));
    }

    public Point screenToWorld(ScreenPoint screenPoint) {
        CameraPosition camera = map.getCameraPosition();
        double[] c = toWorld(camera.getTarget(), camera.getZoom());
        return fromWorld(c[0] + screenPoint.getX() - width() / 2.0, c[1] + screenPoint.getY() - height() / 2.0,
                camera.getZoom());
    }

    /** Mercator pixel coordinates of a point at a zoom. */
    static double[] toWorld(Point point, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lat = Math.max(-85.05112878, Math.min(85.05112878, point.getLatitude()));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (point.getLongitude() + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] {x, y};
    }

    static Point fromWorld(double x, double y, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lon = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new Point(lat, lon);
    }
}

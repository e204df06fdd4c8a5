// Stand-in for Yandex MapKit's Map, which no registry reachable here serves: keeps the camera position (a move takes
// effect at once and is reported to the camera listeners), the map objects, tile layers, logo, night mode, gesture
// switches and the listeners set on it; nothing is drawn.
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.images.DefaultImageUrlProvider;
import com.yandex.mapkit.layers.Layer;
import com.yandex.mapkit.layers.LayerOptions;
import com.yandex.mapkit.logo.Logo;
import com.yandex.mapkit.tiles.UrlProvider;

import java.util.ArrayList;
import java.util.List;

public final class Map {
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private final MapWindow window;
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private final Logo logo = new Logo();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final List<InputListener> inputListeners = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 0f, 0f, 0f);
    private boolean nightModeEnabled;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    Map(MapWindow window) {
        this.window = window;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void move(CameraPosition cameraPosition) {
        move(cameraPosition, null, null);
    }

    public void move(CameraPosition cameraPosition, Animation animation, CameraCallback cameraCallback) {
        float zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), cameraPosition.getZoom()));
        this.cameraPosition = new CameraPosition(cameraPosition.getTarget(), zoom, cameraPosition.getAzimuth(),
                cameraPosition.getTilt());
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, this.cameraPosition, CameraUpdateReason.APPLICATION, true);
        }
        if (cameraCallback != null) {
            cameraCallback.onMoveFinished(true);
        }
    }

    /**
     * The camera that shows the whole box in the window's focus rect, or in the whole map view while none is set (at
     * the current zoom while the view has no size).
     */
    public CameraPosition cameraPosition(BoundingBox box) {
        Point sw = box.getSouthWest();
        Point ne = box.getNorthEast();
        double[] a = MapWindow.toWorld(sw, 0);
        double[] b = MapWindow.toWorld(ne, 0);
        Point center = MapWindow.fromWorld((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, 0);
        float zoom = cameraPosition.getZoom();
        ScreenRect focus = window.getFocusRect();
        int width = focus == null ? window.width() : (int) (focus.getBottomRight().getX() - focus.getTopLeft().getX());
        int height = focus == null ? window.height() : (int) (focus.getBottomRight().getY() - focus.getTopLeft().getY());
        double spanX = Math.abs(b[0] - a[0]);
        double spanY = Math.abs(b[1] - a[1]);
        if (width > 0 && height > 0) {
            double fit = Math.min(spanX > 0 ? Math.log(width / spanX) / Math.log(2) : getMaxZoom(),
                    spanY > 0 ? Math.log(height / spanY) / Math.log(2) : getMaxZoom());
            zoom = (float) Math.max(getMinZoom(), Math.min(getMaxZoom(), fit));
        }
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(window.screenToWorld(new ScreenPoint(0, window.height())),
                window.screenToWorld(new ScreenPoint(window.width(), 0)));
    }

    public float getMinZoom() {
        return 0f;
    }

    public float getMaxZoom() {
        return 21f;
    }

    public void addCameraListener(CameraListener cameraListener) {
        cameraListeners.add(cameraListener);
    }

    public void removeCameraListener(CameraListener cameraListener) {
        cameraListeners.remove(cameraListener);
    }

    public void addInputListener(InputListener inputListener) {
        inputListeners.add(inputListener);
    }

    public void removeInputListener(InputListener inputListener) {
        inputListeners.remove(inputListener);
    }

    /** The camera listeners added (the stand-in's way to hand them back). */
    public List<CameraListener> getCameraListeners() {
        return cameraListeners;
    }

    /** The input listeners added (the stand-in's way to hand them back). */
    public List<InputListener> getInputListeners() {
        return inputListeners;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public Layer addLayer(String layerId, String contentType, LayerOptions layerOptions, UrlProvider tileUrlProvider,
            DefaultImageUrlProvider imageUrlProvider, Projection projection) {
        Layer layer = new Layer(layerId, layerOptions, tileUrlProvider);
        layers.add(layer);
        return layer;
    }

    /** The tile layers added (the stand-in's way to hand them back). */
    public List<Layer> getLayers() {
        return layers;
    }

    public Logo getLogo() {
        return logo;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean nightModeEnabled) {
        this.nightModeEnabled = nightModeEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
    }
}

// Stand-in for Yandex MapKit's MapObject, which no registry reachable here serves: an object on the map that keeps
// its user data, visibility, z-index and tap listeners; nothing is drawn.
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public abstract class MapObject {
    private Object userData;
    private boolean visible = true;
    private float zIndex;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();

    MapObject() {
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void addTapListener(MapObjectTapListener tapListener) {
        tapListeners.add(tapListener);
    }

    /** The tap listeners added to this object (the stand-in's way to hand them back). */
    public List<MapObjectTapListener> getTapListeners() {
        return tapListeners;
    }
}

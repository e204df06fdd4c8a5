package com.jalberix.vtm;

import org.oscim.core.GeoPoint;
import org.oscim.layers.marker.MarkerItem;

/**
 * A marker of the VTM map (a unit, its name or drivers label, the own location, an event point). Besides the
 * id it is made with, it carries what a tap on it reports ({@link #tag}: the unit marker's cluster).
 */
public class AndroidMarker extends MarkerItem {

    /** What a tap on the marker reports; null until the marker gets its icon. */
    public Object tag;

    public AndroidMarker(Object uid, String title, String description, GeoPoint geoPoint) {
        super(uid, title, description, geoPoint);
    }

    public AndroidMarker(String title, String description, GeoPoint geoPoint) {
        super(title, description, geoPoint);
    }

    /** Turns the marker to the unit's course in degrees; a unit without a course stays unturned. */
    public void setRotation(Integer degrees) {
        setRotation(degrees == null ? 0f : degrees.floatValue());
    }
}

// Stand-in for Yandex MapKit's IconStyle, which no registry reachable here serves: the anchor and flatness of a
// placemark's icon.
package com.yandex.mapkit.map;

import android.graphics.PointF;

public final class IconStyle {
    private PointF anchor;
    private Boolean flat;

    public IconStyle() {
    }

    public IconStyle setAnchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    public IconStyle setFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public Boolean getFlat() {
        return flat;
    }
}

// Stand-in for Yandex MapKit's MapView, which no registry reachable here serves: an Android view that holds a
// MapWindow and its Map (camera position, map objects, listeners); the focus rect set on it is its window's; draws
// nothing.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

public class MapView extends View {
    private final MapWindow mapWindow = new MapWindow(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public Map getMap() {
        return mapWindow.getMap();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public int width() {
        return mapWindow.width();
    }

    public int height() {
        return mapWindow.height();
    }

    public ScreenRect getFocusRect() {
        return mapWindow.getFocusRect();
    }

    public void setFocusRect(ScreenRect focusRect) {
        mapWindow.setFocusRect(focusRect);
    }
}

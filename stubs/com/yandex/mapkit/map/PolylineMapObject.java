// Stand-in for Yandex MapKit's PolylineMapObject, which no registry reachable here serves: a polyline that keeps its
// points, colors and widths; nothing is drawn.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PolylineMapObject extends MapObject {
    private Polyline geometry;
    private int strokeColor;
    private float strokeWidth;
    private int outlineColor;
    private float outlineWidth;
    private List<Integer> strokeColors = new ArrayList<>();
    private final java.util.Map<Integer, Integer> paletteColors = new HashMap<>();

    PolylineMapObject(Polyline geometry) {
        this.geometry = geometry;
    }

    public Polyline getGeometry() {
        return geometry;
    }

    public void setGeometry(Polyline geometry) {
        this.geometry = geometry;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    /** The palette index of each segment. */
    public List<Integer> getStrokeColors() {
        return strokeColors;
    }

    public void setStrokeColors(List<Integer> strokeColors) {
        this.strokeColors = new ArrayList<>(strokeColors);
    }

    public void setPaletteColor(int colorIndex, int color) {
        paletteColors.put(colorIndex, color);
    }

    public int getPaletteColor(int colorIndex) {
        Integer color = paletteColors.get(colorIndex);
        return color != null ? color : 0;
    }
}

// Stand-in for Yandex MapKit's LayerOptions, which no registry reachable here serves: the options of a tile layer.
package com.yandex.mapkit.layers;

public final class LayerOptions {
    private boolean cacheable;

    public LayerOptions() {
    }

    public LayerOptions setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public boolean getCacheable() {
        return cacheable;
    }
}

// Stand-in for Yandex MapKit's Layer, which no registry reachable here serves: a tile layer added to the map, which
// keeps its id, options and URL provider and is valid until removed; it loads and draws no tiles.
package com.yandex.mapkit.layers;

import com.yandex.mapkit.tiles.UrlProvider;

public final class Layer {
    private final String id;
    private final LayerOptions options;
    private final UrlProvider urlProvider;
    private boolean valid = true;

    public Layer(String id, LayerOptions options, UrlProvider urlProvider) {
        this.id = id;
        this.options = options;
        this.urlProvider = urlProvider;
    }

    public String getId() {
        return id;
    }

    public LayerOptions getOptions() {
        return options;
    }

    public UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public boolean isValid() {
        return valid;
    }

    public void clear() {
    }

    public void remove() {
        valid = false;
    }

    public void invalidate(String version) {
    }
}

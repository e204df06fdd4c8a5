/*
 * Adapts the VTM map to a TextureMapView. Sizes come from the view, and runnables are posted to
 * the view's UI thread. Every render or update request posts updateTask, which prepares a frame
 * and then sets the view's surfaceReady flag under view.lock to wake the render thread. The paused
 * flag reaches the render thread through the same lock.
 */
package com.jalberix.vtm;

import org.oscim.map.Map;

public class MapController extends Map {
    private TextureMapView view;

    MapController(TextureMapView view) {
        this.view = view;
    }

    @Override
    public void doneFrame(boolean dirty) {
        // Only a dirty frame asks for another update; a clean one leaves the render thread
        // waiting.
        if (dirty)
            render();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getScreenHeight() {
        // Screen size is the display size captured once in the view's init, while getHeight and
        // getWidth are the view's own layout size.
        return view.size.y;
    }

    @Override
    public int getScreenWidth() {
        return view.size.x;
    }

    @Override
    public int getWidth() {
        return view.getWidth();
    }

    @Override
    public boolean post(Runnable runnable) {
        return view.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        return view.postDelayed(runnable, delay);
    }

    @Override
    public void beginFrame() {
    }

    @Override
    public void render() {
        // Render and both updateMap variants all post the same task, and the flag is not read, so
        // forced and plain updates behave alike.
        updateMap(false);
    }

    @Override
    public void updateMap(boolean f) {
        view.post(updateTask);
    }

    // VTM 0.21 (the version served) also declares updateMap() without a flag
    @Override
    public void updateMap() {
        updateMap(true);
    }

    public void setPaused(boolean paused) {
        // Notifying under the lock wakes the render thread if it is waiting, so it re-checks
        // paused at once.
        synchronized (view.lock) {
            view.paused = paused;
            view.lock.notifyAll();
        }
    }

    // Prepares the next frame on the UI thread, then wakes the render thread.
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // The frame is prepared before surfaceReady is set, so the render thread never draws
            // ahead of the state it needs.
            prepareFrame();
            synchronized (view.lock) {
                view.surfaceReady = true;
                view.lock.notifyAll();
            }
        }
    };

    public void animateTo(double lat, double lon, double zoom) {
        // The zoom level becomes a scale of 2^zoom; zoom 3 gives scale 8.
        viewport().setMapPosition(new org.oscim.core.MapPosition(lat, lon, Math.pow(2,zoom) ));
    }
}

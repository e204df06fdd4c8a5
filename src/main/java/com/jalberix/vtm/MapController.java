package com.jalberix.vtm;

import map.MapBase;

public class MapController extends MapBase {
    private TextureMapView view;

    MapController(TextureMapView view) {
        this.view = view;
    }

    @Override
    public void setDirty(boolean dirty) {
        if (dirty)
            requestRender();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getSurfaceHeight() {
        return view.size.y;
    }

    @Override
    public int getSurfaceWidth() {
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
    public void release() {
    }

    @Override
    public void requestRender() {
        scheduleRedraw(false);
    }

    @Override
    public void scheduleRedraw(boolean f) {
        view.post(updateTask);
    }

    public void setPaused(boolean paused) {
        synchronized (view.lock) {
            view.paused = paused;
            view.lock.notifyAll();
        }
    }

    // Prepares the next frame on the UI thread, then wakes the render thread.
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            prepareFrame();
            synchronized (view.lock) {
                view.surfaceReady = true;
                view.lock.notifyAll();
            }
        }
    };

    public void animateTo(double lat, double lon, double zoom) {
        viewport().setMapPosition(new core.MapPosition(lat, lon, Math.pow(2,zoom) ));
    }
}

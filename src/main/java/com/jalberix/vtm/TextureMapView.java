/*
 * Shows a VTM map in a TextureView, driven by its own render thread and EGL context. UI-thread
 * code changes flags under lock and calls notifyAll. That code covers surface texture callbacks,
 * pause and resume, attach and detach, and MapController's update task. The render thread in run()
 * waits on lock and does one action per pass: drop a lost surface or context, create the context
 * and surface, apply a size change, or draw and swap. Every EglHelper call happens inside run(),
 * and its finally block releases EGL when the thread stops.
 */
package com.jalberix.vtm;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;

import org.oscim.backend.GLAdapter;
import org.oscim.backend.CanvasAdapter;

import org.oscim.core.Tile;

import org.oscim.android.gl.GlConfigChooser;
import org.oscim.android.gl.AndroidGL;

import org.oscim.android.input.GestureHandler;
import org.oscim.android.input.AndroidMotionEvent;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.oscim.map.Map;

import org.oscim.android.canvas.AndroidGraphics;

import org.oscim.utils.Parameters;

import org.oscim.android.AndroidAssets;

public class TextureMapView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

    static final Logger LOG = LoggerFactory.getLogger(TextureMapView.class);

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private static void loadNativeLibrary() {
        System.loadLibrary("vtm-jni");
    }

    private void init(Context context) {
        // In the layout editor nothing is set up and controller stays null; onSizeChanged checks
        // isInEditMode for the same reason.
        if (isInEditMode())
            return;

        loadNativeLibrary();
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The static VTM backends are set up before the map and renderer objects that use them are
        // created below.
        AndroidGraphics.init();

        AndroidAssets.init(context);

        GLAdapter.init(new AndroidGL());

        // Density in dpi is scaledDensity times 160; a scaledDensity of 2.0 gives 320.
        CanvasAdapter.dpi = (int) (getResources().getDisplayMetrics().scaledDensity * 160);

        // The tile size is recomputed for this device unless a custom size was chosen through
        // Parameters.
        if (!Parameters.CUSTOM_TILE_SIZE)
            Tile.SIZE = Tile.calculateTileSize();

        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(size);

        // The coordinate scale is raised only when the display's shorter side is above 1080 px; a
        // 1440x2560 display gets 4 and a 1080x1920 one keeps the default.
        if (!Parameters.CUSTOM_COORD_SCALE && Math.min(size.x, size.y) > 1080)
            org.oscim.renderer.MapRenderer.COORD_SCALE = 4;

        // The controller comes first because the renderer wraps it.
        controller = new MapController(this);

        renderer = new MapRenderer(controller);
        eglHelper = new EglHelper(new WeakReference<>(this));
        // The thread starts before any surface exists; it waits until onSurfaceTextureAvailable
        // sets surfaceTexture.
        renderThread = new Thread(this);
        renderThread.start();
        this.setSurfaceTextureListener(this);

        // The posted update may set surfaceReady early, but the thread still waits while
        // surfaceTexture is null.
        controller.clearMap();
        controller.updateMap(false);

        // With MAP_EVENT_LAYER2 set, gestureDetector stays null and onTouchEvent sends every event
        // straight to the map input.
        if (!Parameters.MAP_EVENT_LAYER2) {
            GestureHandler gestureListener = new GestureHandler(this.controller);
            gestureDetector = new GestureDetector(context, gestureListener);
            gestureDetector.setOnDoubleTapListener(gestureListener);
        }
        touchHandler = new AndroidMotionEvent();
    }

    protected MapController controller;

    public MapController getController() {
        return controller;
    }

    protected GestureDetector gestureDetector;

    protected AndroidMotionEvent touchHandler;

    /**
     * Setting paused makes the render thread wait at its next check. The EGL context and surface
     * are kept.
     */
    public void pause() {
        controller.setPaused(true);
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    /**
     * After resume the thread draws only once surfaceReady is set again, usually by the next
     * posted update.
     */
    public void resume() {
        controller.setPaused(false);
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (lock) {
            // The thread is restarted only after a detach has stopped it. On the first attach
            // stopped is still false, because init already started the thread. In edit mode
            // renderThread is null.
            if (stopped && renderThread != null) {
                stopped = false;
                exited = false;
                renderThread = new Thread(this);
                renderThread.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view sets stopped, wakes the thread if it is in wait(), and joins it. That way EGL
        // is released in run()'s finally block before the view is torn down. An interrupt during
        // the join is restored, not swallowed.
        if (renderThread != null) {
            synchronized (lock) {
                stopped = true;
                lock.notifyAll();
            }
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // Zero sizes are ignored, and edit mode has no controller to resize.
        if (!isInEditMode() && width > 0 && height > 0) {
            controller.viewport().setViewSize(width, height);

            controller.clearMap();
            controller.updateMap(true);
        }
    }


    /**
     * Holds one display, context and surface. The EGL_NO_* values mark each one as absent, so
     * initialize and createSurface build only what is missing. The view is held weakly so the
     * helper does not keep it alive.
     */
    private static class EglHelper {

        EglHelper(WeakReference<TextureView> textureViewWeakReference) {
            this.viewRef = textureViewWeakReference;
        }

        private EGL10 egl;
        private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
        private EGLSurface surface = EGL10.EGL_NO_SURFACE;

        private EGLContext context = EGL10.EGL_NO_CONTEXT;
        private EGLConfig config;
        private final WeakReference<TextureView> viewRef;

        void initialize() {
            // Must set this before calling eglGetDisplay
            egl = (EGL10) EGLContext.getEGL();

            // The display is fetched and initialized once and then reused until terminateDisplay
            // resets it.
            if (display == EGL10.EGL_NO_DISPLAY) {
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                if (display == EGL10.EGL_NO_DISPLAY) {
                    throw new RuntimeException("eglGetDisplay failed");
                }
                if (!egl.eglInitialize(display, new int[2])) {
                    throw new RuntimeException("eglInitialize failed");
                }
            }

            if (viewRef == null) {
                config = null;
                context = EGL10.EGL_NO_CONTEXT;
            } else if (context == EGL10.EGL_NO_CONTEXT) {
                config = new GlConfigChooser().chooseConfig(egl, display);
                int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE};

                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            }

            // This exception leaves run() after its finally block has released EGL and set exited.
            if (context == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException("createContext");
            }
        }

        GL10 getGL() {
            return (GL10) context.getGL();
        }

        boolean createSurface() {

            // Any old surface is destroyed first, so the helper holds at most one window surface.
            // On failure surface is EGL_NO_SURFACE and false is returned.
            destroyEglSurface();

            TextureView view = viewRef.get();
            if (view != null) {
                int[] attribs = new int[]{EGL10.EGL_NONE};
                surface = egl.eglCreateWindowSurface(
                        display, config, view.getSurfaceTexture(), attribs);
            } else {
                surface = EGL10.EGL_NO_SURFACE;
            }

            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                int error = egl.eglGetError();
                if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                    LOG.debug("createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                return false;
            }

            // A new surface counts as usable only once it is made current with the context.
            return makeCurrent();

        }

        boolean makeCurrent() {
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                LOG.warn("eglMakeCurrent: %s", egl.eglGetError());
                return false;
            }
            return true;
        }

        /**
         * Returns EGL_SUCCESS or the EGL error code, and run() branches on that value.
         */
        int swapBuffers() {
            if (!egl.eglSwapBuffers(display, surface)) {
                return egl.eglGetError();
            }

            return EGL10.EGL_SUCCESS;
        }

        static void destroyContext(EglHelper helper) {
            helper.destroyEglContext();
        }

        static void destroySurface(EglHelper helper) {
            helper.destroyEglSurface();
        }

        /**
         * The field is reset to EGL_NO_CONTEXT even when destruction fails, so a later initialize
         * starts fresh and a repeat call does nothing.
         */
        private void destroyEglContext() {
            if (context == EGL10.EGL_NO_CONTEXT)
                return;

            if (!egl.eglDestroyContext(display, context)) {
                LOG.error("Could not destroy egl context. Display %s, Context %s", display, context);
            }

            context = EGL10.EGL_NO_CONTEXT;
        }

        /**
         * As with the context, the field is reset whatever the EGL result, and a second call does
         * nothing.
         */
        private void destroyEglSurface() {
            if (surface == EGL10.EGL_NO_SURFACE)
                return;


            if (!egl.eglDestroySurface(display, surface)) {
                LOG.error("Could not destroy egl surface. Display %s, Surface %s", display, surface);
            }

            surface = EGL10.EGL_NO_SURFACE;
        }

        private void terminateDisplay() {
            if (display == EGL10.EGL_NO_DISPLAY)
                return;

            if (!egl.eglTerminate(display)) {
                LOG.warn("Could not terminate egl. Display %s", display);
            }

            display = EGL10.EGL_NO_DISPLAY;
        }

        /**
         * The surface and context belong to the display, so the display is terminated last.
         */
        void release() {
            destroyEglSurface();
            destroyEglContext();
            terminateDisplay();
        }

        static EGLConfig getConfig(EglHelper eglHelper) {
            return eglHelper.config;
        }

        static EGLContext getContext2(EglHelper eglHelper) {
            return eglHelper.context;
        }

        static EGLSurface getSurface(EglHelper eglHelper) {
            return eglHelper.surface;
        }
    }

    /**
     * Storing the texture and size and setting surfaceReady lets the waiting thread create the
     * context and surface on its next pass.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceTexture = surface;
            surfaceWidth = width;
            surfaceHeight = height;

            surfaceReady = true;
            lock.notifyAll();
        }
    }

    /**
     * Returning true lets the TextureView release the texture. surfaceLost makes the thread
     * destroy its EGL surface before it waits again.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (lock) {
            surfaceTexture = null;
            surfaceLost = true;
            surfaceReady = false;
            lock.notifyAll();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceWidth = width;
            surfaceHeight = height;

            // sizeChanged makes run() call onSurfaceChanged without building a new surface.
            sizeChanged = true;
            surfaceReady = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A view that is not clickable passes touches on. Events the gesture detector takes never
        // reach the map input. The rest are wrapped, fired and recycled, so one AndroidMotionEvent
        // instance is reused.
        if (!isClickable())
            return false;

        if (gestureDetector != null
                && gestureDetector.onTouchEvent(ev))
            return true;

        controller.input.fire(null, touchHandler.wrap(ev));
        touchHandler.recycle();

        return true;
    }

    /**
     * Monitor for the render thread's wait() and for every notifyAll here and in MapController.
     */
    final Object lock = new Object();

    private Thread renderThread;

    private int surfaceWidth, surfaceHeight;
    private boolean sizeChanged;
    /**
     * contextLost and surfaceLost are requests for the render thread to destroy that EGL object on
     * its next pass.
     */
    private boolean contextLost;
    private boolean surfaceLost;

    private EglHelper eglHelper;
    boolean stopped;
    boolean surfaceReady;
    boolean paused;
    /**
     * Set and notified when run() ends, on any path.
     */
    boolean exited;

    private GLSurfaceView.Renderer renderer;

    /**
     * Lets run() drive the VTM renderer through the GLSurfaceView.Renderer methods. The GL10 and
     * config arguments are ignored.
     */
    static class MapRenderer extends org.oscim.renderer.MapRenderer implements GLSurfaceView.Renderer {

        public MapRenderer(Map mapPosition) {
            super(mapPosition);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            super.onDrawFrame();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            super.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            super.onSurfaceCreated();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                int width = -1, height = -1;
                boolean init = false;
                boolean initSurface = false;

                synchronized (lock) {

                    if (stopped)
                        break;

                    // A lost surface is handled before a lost context, and each cleanup takes its
                    // own pass. After a context loss the surface goes first, then the context, and
                    // then the thread waits for a texture.
                    if (surfaceLost) {
                        EglHelper.destroySurface(eglHelper);
                        surfaceLost = false;
                    } else if (contextLost) {
                        EglHelper.destroyContext(eglHelper);
                        contextLost = false;
                    } else if (surfaceTexture == null || paused || !surfaceReady) {
                        lock.wait();
                        continue;
                    } else {
                        width = surfaceWidth;
                        height = surfaceHeight;
                        // init means there is no context, so everything is built. initSurface
                        // means a context exists but has no surface.
                        init = EglHelper.getContext2(eglHelper) == EGL10.EGL_NO_CONTEXT;
                        initSurface = EglHelper.getSurface(eglHelper) == EGL10.EGL_NO_SURFACE;
                        // Only a plain redraw consumes the ready flag
                        if (!init && !initSurface)
                            surfaceReady = false;
                    }
                }

                // No context, create everything.
                GL10 gl = eglHelper.getGL();
                if (init) {
                    eglHelper.initialize();

                    // On failure surfaceLost is set, so the next pass runs a destroy that does
                    // nothing. surfaceReady is still set, so the pass after that takes the
                    // initSurface path and tries again.
                    if (!eglHelper.createSurface()) {
                        synchronized (lock) {
                            surfaceLost = true;
                        }
                        continue;
                    }

                    renderer.onSurfaceCreated(gl, EglHelper.getConfig(eglHelper));
                    renderer.onSurfaceChanged(gl, width, height);

                } else if (initSurface) {

                    // The context survives from an earlier surface, as after
                    // onSurfaceTextureDestroyed, so only a new window surface is made and the
                    // renderer is given the size.
                    eglHelper.createSurface();

                    renderer.onSurfaceChanged(gl, width, height);

                } else if (sizeChanged) {
                    renderer.onSurfaceChanged(gl, width, height);
                    sizeChanged = false;
                } else if (EglHelper.getSurface(eglHelper) != EGL10.EGL_NO_SURFACE) {

                    // Drawing happens only with a surface. After a successful swap the loop goes
                    // straight on, and since surfaceReady was consumed, the next pass waits for
                    // another update.
                    renderer.onDrawFrame(gl);

                    int swap = eglHelper.swapBuffers();
                    switch (swap) {
                        case EGL10.EGL_SUCCESS:
                            continue;
                        case EGL14.EGL_CONTEXT_LOST:
                            LOG.info("Context lost. Waiting for re-aquire");
                            // Clearing the texture and marking both lost makes the thread destroy
                            // the surface, then the context, then wait until surfaceTexture is set
                            // again.
                            synchronized (lock) {
                                surfaceTexture = null;
                                surfaceLost = true;
                                contextLost = true;
                            }
                            break;
                        default:
                            // Any other swap error: drop the surface and create it again.
                            LOG.warn("eglSwapBuffer error: %s. Waiting or new surface", swap);

                            synchronized (lock) {
                                // surfaceReady stays true so that, once the bad surface is
                                // destroyed, the next pass rebuilds it through initSurface and
                                // does not wait.
                                surfaceReady = true;
                                surfaceLost = true;
                            }
                            break;
                    }
                }
            }

        } catch (InterruptedException e) {
            // fall thru and exit normally
        } finally {
            // Runs on every exit, including a stop request, an interrupt or an exception from EGL
            // setup.
            eglHelper.release();
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Filled with the display size in init; MapController reports it as the screen width and
     * height.
     */
    final Point size = new Point();
    private SurfaceTexture surfaceTexture;
}

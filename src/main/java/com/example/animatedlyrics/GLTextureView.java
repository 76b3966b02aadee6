/*
 * Drives OpenGL ES rendering into a TextureView using two background threads: a control thread
 * that orders start, resize and exit, and a render thread that owns the EGL context, window
 * surface and draw loop. The TextureView callbacks store the size and texture in shared fields and
 * post messages. The control thread then asks the render thread to start, blocks on readyLock
 * until EGL is ready, and forwards the size. Each frame, the render thread rebuilds EGL state if
 * needed, runs queued events, clears, draws both renderers and swaps. Exit also goes through the
 * control thread, which posts a release and waits on exitLock until the render thread has torn EGL
 * down.
 */
package com.example.animatedlyrics;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.example.animatedlyrics.core.EglHelperFactory;
import com.example.animatedlyrics.core.GLBuilder;
import com.example.animatedlyrics.core.IEglHelper;

import worker.BatchPhase;
import egl.CollectSpecialPlayUris;

import java.util.ArrayList;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Set on the UI thread when the texture becomes available and nulled when it is destroyed;
     * canRender needs it non-null.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture for the EGL helper; createEglSurface releases it and replaces it with a
     * new one.
     */
    private Surface surface;
    /**
     * Latest size from the texture callbacks; canRender skips drawing while either value is 0.
     */
    private int width, height;
    /**
     * Created on the first texture availability, not in the constructor, so queueEvent and
     * requestRenderFrame do nothing before that.
     */
    public RenderThread2 renderThread;
    public ControlThread controlThread;
    private Renderer internalRenderer;
    private Renderer outRenderer;
    private InvalidateListener invalidateListener;
    // 0 keeps scheduling frames; any other value renders only on request
    private int renderMode = 1;
    /**
     * The control thread waits here in its start case until startRenderLoop sets renderThreadReady
     * and notifies.
     */
    public final Object readyLock = new Object();
    /**
     * The control thread waits here after posting a release; the render thread's exit case
     * notifies once teardown is done.
     */
    public final Object exitLock = new Object();
    /**
     * When false, a paused view loses its EGL context on the next renderFrame.
     */
    private boolean preserveGLContextOnPause = true;
    private boolean releaseWhenDetached = true;
    private volatile boolean renderThreadReady;
    private volatile boolean exiting;
    private volatile boolean paused;
    private volatile boolean attached;
    /**
     * Set when a new texture arrives or a swap fails with something other than context loss;
     * cleared only by createEglSurface.
     */
    private boolean surfaceNeedsRecreate;
    /**
     * Cleared when a swap reports EGL_CONTEXT_LOST, which makes the next renderFrame destroy and
     * rebuild EGL.
     */
    private boolean glReady;
    /**
     * Filled by case 4 of the render thread's handleMessage and drained by the next renderFrame.
     */
    private final ArrayList<Runnable> queuedEvents = new ArrayList<>();
    /**
     * These three stay null until initEgl installs defaults; values already present are kept
     * across rebuilds.
     */
    private GLBuilder.EGLConfigChooser eglConfigChooser = null;
    private GLBuilder.EGLContextFactory eglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory eglWindowSurfaceFactory = null;
    private IEglHelper eglHelper = null;
    /**
     * Passed into and returned from initDisplay; reset to UNINITIALIZED by destroyEgl.
     */
    private CollectSpecialPlayUris eglState = CollectSpecialPlayUris.UNINITIALIZED;

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Keeps any existing render thread when the texture becomes available again, then gives the
     * control thread a start request carrying the current size.
     */
    private void startThreads() {
        if (renderThread == null) {
            renderThread = new RenderThread2();
        }
        if (controlThread != null) {
            controlThread.requestStartWithSize(width, height);
        }
    }

    /**
     * If the texture is gone, it returns with surfaceNeedsRecreate still set, so a later frame
     * retries. It is called from initEgl, renderFrame and the control thread's case 2.
     */
    private void createEglSurface() {
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture == null) {
            return;
        }
        surface = new Surface(surfaceTexture);
        eglHelper.createSurface(surface);
        surfaceNeedsRecreate = false;
    }

    /**
     * Every constructor runs this, so the control thread exists from construction while the render
     * thread waits for a texture.
     */
    private void init() {
        setSurfaceTextureListener(this);
        controlThread = new ControlThread();
    }

    /**
     * Events are not run immediately; they run on the render thread at the start of the next
     * renderFrame, after the context is current, so they may issue GL calls.
     */
    public void queueEvent(Runnable event) {
        if (renderThread == null || event == null)
            return;
        renderThread.postEvent(event);
    }

    /**
     * Once the control thread has handled its exit and set exiting, further calls do nothing.
     */
    public void stopRendering() {
        if (exiting) return;
        if (controlThread != null) {
            controlThread.requestExit();
        }
    }

    /**
     * In any renderMode other than 0, this and resize are the only ways a frame gets drawn.
     */
    public void requestRenderFrame() {
        if (renderThread != null) {
            renderThread.requestRender();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (releaseWhenDetached) {
            stopRendering();
        }
    }


    /**
     * Both renderers are notified first. Then size and texture are stored, and the window surface
     * is marked for recreation so the next frame binds EGL to this texture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (internalRenderer != null)
            internalRenderer.onSurfaceAvailable();
        if (outRenderer != null)
            outRenderer.onSurfaceAvailable();
        this.width = width;
        this.height = height;
        this.surfaceTexture = surfaceTexture;
        surfaceNeedsRecreate = true;
        startThreads();
        requestRenderFrame();
    }

    /**
     * Nulling surfaceTexture first makes canRender fail on the render thread. Returning false
     * tells TextureView that the app, not the view, is responsible for releasing the
     * SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = null;
        if (internalRenderer != null)
            internalRenderer.onSurfaceDestroyed();
        if (outRenderer != null)
            outRenderer.onSurfaceDestroyed();
        if (surface != null)
            surface.release();
        return false;
    }

    /**
     * Routed through the control thread, which forwards the size to the render thread and requests
     * a frame.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.width = width;
        this.height = height;
        if (controlThread != null)
            controlThread.requestSurfaceChanged(width, height);
    }

    /**
     * Called each time a newly drawn frame reaches the texture.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (invalidateListener != null)
            invalidateListener.onInvalidate();
    }

    public void setInternalRenderer(Renderer internalRenderer) {
        this.internalRenderer = internalRenderer;
    }

    public void setInvalidateListener(InvalidateListener listener) {
        this.invalidateListener = listener;
    }

    public void setOutRenderer(Renderer outRenderer) {
        this.outRenderer = outRenderer;
    }

    public void setPreserveGLContextOnPause(boolean preserveGLContextOnPause) {
        this.preserveGLContextOnPause = preserveGLContextOnPause;
    }

    public void setReleaseWhenDetached(boolean releaseWhenDetached) {
        this.releaseWhenDetached = releaseWhenDetached;
    }

    /**
     * Read at the end of each renderFrame, so a change takes effect after the next frame.
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public interface InvalidateListener {

        void onInvalidate();
    }

    /**
     * Both renderers get every callback, the internal one always before the out one.
     */
    public interface Renderer {

        void onSurfaceCreated(int width, int height);

        void onSurfaceChanged(int width, int height);

        void onSurfaceAvailable();

        void onDrawFrame();

        void onSurfaceDestroyed();
    }


    /**
     * Owns the EGL helper; EGL setup, drawing and teardown all run from its handleMessage.
     */
    private class RenderThread2 extends BatchPhase {

        /**
         * Clearing renderThreadReady makes the next renderFrame run startRenderLoop again. glReady
         * is left as it was.
         */
        private void destroyEgl() {
            if (eglHelper != null) {
                eglHelper.destroySurface();
                eglHelper.finish();
            }
            eglState = CollectSpecialPlayUris.UNINITIALIZED;
            renderThreadReady = false;
        }

        /**
         * If initDisplay leaves the state UNINITIALIZED, glReady stays false and no surface is
         * made, so canRender stays false.
         */
        private void initEgl() {
            if (eglConfigChooser == null) {
                eglConfigChooser = new GLBuilder.SimpleConfigChooser(true, 2);
            }
            if (eglContextFactory == null) {
                eglContextFactory = new GLBuilder.ContextFactory(2);
            }
            if (eglWindowSurfaceFactory == null) {
                eglWindowSurfaceFactory = new GLBuilder.WindowSurfaceFactory();
            }
            eglHelper = EglHelperFactory.create(eglConfigChooser, eglContextFactory, eglWindowSurfaceFactory);
            eglState = eglHelper.initDisplay(eglState);
            if (eglState == CollectSpecialPlayUris.UNINITIALIZED) {
                return;
            }
            glReady = true;
            // create the window surface for the new context.
            createEglSurface();
        }

        /**
         * Runs once per EGL lifetime: init, make current, wake the control thread, then report the
         * size to the renderers while the context is current.
         */
        private void startRenderLoop() {
            if (!renderThreadReady) {
                initEgl();
                makeEglCurrent();
                synchronized (readyLock) {
                    renderThreadReady = true;
                    readyLock.notify();
                }
                if (internalRenderer != null) {
                    internalRenderer.onSurfaceCreated(width, height);
                }
                if (outRenderer != null) {
                    outRenderer.onSurfaceCreated(width, height);
                }
            }
        }

        private void makeEglCurrent() {
            if (eglHelper != null) {
                eglHelper.makeCurrent();
            }
        }

        /**
         * Wraps the event as message 4, which case 4 appends to queuedEvents.
         */
        private void postEvent(Runnable event) {
            handler.removeCallbacks(event);
            handler.sendMessage(handler.obtainMessage(4, event));
        }

        /**
         * For example, a texture reported at 0 by 300 fails this check; the frame is skipped but
         * still rescheduled in mode 0.
         */
        private boolean canRender() {
            return attached && glReady && !surfaceNeedsRecreate &&
                    renderThreadReady && surfaceTexture != null && width > 0 && height > 0;
        }

        private void renderFrame() {
            long start = System.currentTimeMillis();
            // A pause without context preservation, or an exit, tears everything down and drops
            // pending frames; returning early also skips rescheduling.
            if ((paused && !preserveGLContextOnPause) || exiting) {
                destroyEgl();
                handler.removeMessages(1);
                return;
            }
            // A context lost at the previous swap leads to a full teardown, and the
            // startRenderLoop call below rebuilds it.
            if (!glReady) {
                destroyEgl();
            }
            if (!renderThreadReady) {
                startRenderLoop();
            }
            if (surfaceNeedsRecreate) {
                createEglSurface();
            }
            // Runs after EGL is current and the surface exists, but before drawing, so the events
            // affect this frame.
            if (!queuedEvents.isEmpty()) {
                for (Runnable event : queuedEvents) {
                    event.run();
                }
                queuedEvents.clear();
            }
            if (canRender()) {
                // Clearing to fully transparent lets the view show whatever lies behind wherever
                // the renderers draw nothing.
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                if (internalRenderer != null) {
                    internalRenderer.onDrawFrame();
                }
                if (outRenderer != null) {
                    outRenderer.onDrawFrame();
                }
                switch (eglHelper.swap()) {
                    case EGL14.EGL_SUCCESS:
                        break;
                    case EGL14.EGL_CONTEXT_LOST:
                        glReady = false;
                        break;
                    default:
                        // Other errors: try to recreate the surface on the next loop.
                        surfaceNeedsRecreate = true;
                        break;
                }
            }
            // For example, a frame that took 12 ms schedules the next one 38 ms later, for about
            // 20 frames a second. Android's handler treats a negative delay from a slow frame as
            // no delay.
            if (renderMode == 0) {
                // schedule the next frame about 50 ms after this one started
                handler.sendMessageDelayed(handler.obtainMessage(1),
                        50 - (System.currentTimeMillis() - start));
            }
        }

        @Override
        protected String threadName() {
            return "RecordRenderThread";
        }

        public void requestStart() {
            sendCommand(0);
        }

        /**
         * Codes: 0 start, 1 render, 2 size change, 3 exit, 4 queued event, 5 drop the surface. The
         * control thread uses its own, separate codes.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // start
                    startRenderLoop();
                    break;
                case 3: // exit
                    // Tears down EGL before releasing the Surface and notifying, so the waiting
                    // control thread resumes only after the GL resources are gone.
                    destroyEgl();
                    if (surface != null) {
                        surface.release();
                    }
                    renderThreadReady = false;
                    // wake the control thread waiting for the release
                    synchronized (exitLock) {
                        exitLock.notifyAll();
                    }
                    quit();
                    break;
                case 1: // render
                    renderFrame();
                    break;
                case 4: // queued event
                    queuedEvents.add((Runnable) msg.obj);
                    break;
                case 2: // surface changed
                    // The size travels in arg1 and arg2.
                    int width = msg.arg1;
                    int height = msg.arg2;
                    if (internalRenderer != null)
                        internalRenderer.onSurfaceChanged(width, height);
                    if (outRenderer != null)
                        outRenderer.onSurfaceChanged(width, height);
                    break;
                case 5: // drop the window surface
                    // Keeps the context but detaches it from any window surface.
                    if (eglHelper != null) {
                        eglHelper.destroySurface();
                        eglHelper.makeNoSurface();
                    }
                    break;
            }
            return true;
        }

        /**
         * Drops pending frames so the exit is not preceded by further draws; other messages
         * already queued still run first.
         */
        public void requestRelease() {
            handler.removeMessages(1);
            handler.sendEmptyMessage(3);
        }

        /**
         * Removing pending render messages first means several quick requests collapse into one
         * frame.
         */
        public void requestRender() {
            handler.removeMessages(1);
            sendCommand(1);
        }

        public void postSurfaceChanged(int width, int height) {
            handler.sendMessage(handler.obtainMessage(2, width, height));
        }
    }

    /**
     * Runs the lifecycle steps that block on locks, so the UI thread never waits for the render
     * thread.
     */
    private class ControlThread extends BatchPhase {
        @Override
        protected String threadName() {
            return "RecordCtrlThread";
        }

        public void requestExit() {
            sendCommand(1);
        }

        public void requestStartWithSize(int width, int height) {
            handler.sendMessage(handler.obtainMessage(0, width, height));
        }

        public void requestSurfaceChanged(int width, int height) {
            handler.sendMessage(handler.obtainMessage(3, width, height));
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Waits until EGL is up before forwarding the size. An interrupt breaks out of the
                // wait and forwards the size anyway.
                case 0: // start with size
                    if (renderThread != null) {
                        renderThread.requestStart();
                    }
                    synchronized (readyLock) {
                        while (!renderThreadReady) {
                            try {
                                readyLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    renderThread.postSurfaceChanged(msg.arg1, msg.arg2);
                    break;
                case 3: // surface size changed
                    if (renderThread != null) {
                        renderThread.postSurfaceChanged(msg.arg1, msg.arg2);
                        renderThread.requestRender();
                    }
                    break;
                case 2: // surface texture available
                    // Uses a texture passed in the message and builds the window surface on this
                    // thread.
                    surfaceTexture = (SurfaceTexture) msg.obj;
                    createEglSurface();
                    break;
                case 1: // exit, posted by stopRendering
                    // Set before waiting so that stopRendering ignores new calls and any
                    // renderFrame that still runs tears down instead of drawing.
                    exiting = true;
                    // If the render thread never became ready, there is no teardown to wait for
                    // and the control thread just quits.
                    if (renderThreadReady) {
                        //only wait while the render thread is running.
                        synchronized (exitLock) {
                            try {
                                //post message while holding exitLock so the notify is not lost
                                renderThread.requestRelease();
                                exitLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    quit();
                    break;
            }
            return true;
        }
    }
}

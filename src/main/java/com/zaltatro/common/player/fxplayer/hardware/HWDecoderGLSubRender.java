/*
 * Splits one decoded video texture across several output surfaces, each drawn on its own thread
 * with its own EGL context. The constructor builds one SubRenderImpl per SubSurfaceInfo; each one
 * starts a HandlerThread and posts INIT, which creates an EGL window surface from the parent
 * EglContextWrapper and an HWGLSubRender. renderFrame posts a DRAW to every sub-render, and each
 * DRAW reads the shared InputSurface's texture and transform matrix and draws the region of it set
 * by the info's x, y, w and h percentages. release posts RELEASE. Each thread's message queue
 * keeps INIT before DRAW before RELEASE, and mLock keeps a size change from landing in the middle
 * of a draw.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.common.player.fxplayer.RenderParam;
import com.zaltatro.common.player.fxplayer.gles.HWGLSubRender;
import com.zaltatro.common.player.fxplayer.gles.core.EglContextWrapper;
import com.zaltatro.common.player.fxplayer.gles.core.EglHelperFactory;
import com.zaltatro.common.player.fxplayer.gles.core.GLBuilder;
import com.zaltatro.common.player.fxplayer.gles.core.IEglHelper;
import com.zaltatro.common.player.fxplayer.player.live.SubSurfaceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

public class HWDecoderGLSubRender implements IHWDecoderRender {
    private static final String TAG = "SubViewRender";

    private IHWDecoderRender.RenderListenr mRenderListenr;
    private InputSurface mInputSurface;
    /**
     * One entry per SubSurfaceInfo, in the order given. It is emptied by release, after which
     * renderFrame has nothing to draw.
     */
    private List<SubRenderImpl> mRenderImpls = new LinkedList<SubRenderImpl>();
    private EglContextWrapper mParentWrapper;
    /**
     * When true, every horizontal texture coordinate is squeezed into the middle three quarters by
     * cut16_9to4_3.
     */
    private boolean mNeedCut = false;

    public HWDecoderGLSubRender(List<SubSurfaceInfo> infos, EglContextWrapper parentWrapper,
                                InputSurface inputSurface, boolean needCut) {
        Log.i(TAG, "init HWDecoderGLSubRender");
        if (needCut) {
            Log.i(TAG, "render needCut");
        }
        mParentWrapper = parentWrapper;
        mInputSurface = inputSurface;
        mNeedCut = needCut;

        // Each construction starts a thread and posts INIT, so N infos give N render threads.
        for (SubSurfaceInfo info : infos) {
            mRenderImpls.add(new SubRenderImpl(info));
        }
    }

    @Override
    public void addExtractFilter(HWGLRenderExtractFilter filter) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(filter, this, 582187112934966L).isSupported;
        }
    }

    @Override
    public void asyncUpdateSurface(Surface inputSurface, int inFormat, int width, int height) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy4Arg(inputSurface, inFormat, width, height, this, 582169933065778L).isSupported;
        }
    }

    @Override
    public void captureVideo() {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 582174228033075L).isSupported;
        }
    }

    /**
     * Without a supported SwordProxy answer, this and the getters below return false, null or 0.
     */
    @Override
    public boolean checkExtractSupport() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582182817967669L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public synchronized SurfaceWrapper getDecodeInputSurface() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582161343131184L);
            if (result.isSupported) {
                return (SurfaceWrapper) result.result;
            }
        }
        return null;
    }

    @Override
    public EglContextWrapper getEglContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582199997837361L);
            if (result.isSupported) {
                return (EglContextWrapper) result.result;
            }
        }
        return null;
    }

    @Override
    public InputSurface getInputSurface() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582204292804658L);
            if (result.isSupported) {
                return (InputSurface) result.result;
            }
        }
        return null;
    }

    @Override
    public float getRenderWidthPercent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 582195702870064L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return 0;
    }

    @Override
    public void release() {
        // When SwordSwitches.switches6 is non-null and SwordProxy reports the call as supported,
        // the method returns at once and the local body is skipped; the same pattern appears
        // throughout both files.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582157048163383L).isSupported) {
            return;
        }
        Log.i(TAG, "HWDecoderGLSubRender#release");
        // Each impl.release only queues teardown on that impl's thread, so the EGL resources may
        // still exist when this method returns.
        for (SubRenderImpl impl : mRenderImpls) {
            impl.release();
        }
        mRenderImpls.clear();
    }

    @Override
    public void removeExtractFilter(HWGLRenderExtractFilter filter) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(filter, this, 582191407902263L).isSupported;
        }
    }

    @Override
    public void renderFrame() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582152753196086L).isSupported) {
            return;
        }
        // Only queues a DRAW on each sub-render thread; it returns before any frame is drawn.
        for (SubRenderImpl impl : mRenderImpls) {
            impl.draw();
        }
    }

    @Override
    public void setDrawMode(int mode) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(mode, this, 582178523000372L).isSupported;
        }
    }

    @Override
    public void setFirstRenderListenr(RenderListenr renderListenr) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(renderListenr, this, 582165638098481L).isSupported) {
            return;
        }
        mRenderListenr = renderListenr;
    }


    private class SubRenderImpl {
        private IEglHelper mEglHelper;
        private HandlerThread mThread;
        private Handler mHandler;
        private HWGLSubRender mOESRender;
        private SubSurfaceInfo mInfo;
        private Surface mSurface;
        private RenderParam mParam;
        /**
         * Guards mParam's width and height, which the change listener writes on the caller's
         * thread and renderFrameInternal reads on the render thread.
         */
        private final Object mLock = new Object();

        private static final int SUB_RENDER_INIT = 1, SUB_RENDER_DRAW = 2, SUB_RENDER_RELEASE = 3;

        private Handler.Callback mHandlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(message, this, 582118393457206L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                switch (message.what) {
                    case SUB_RENDER_INIT:
                        handleInitInternal();
                        break;
                    case SUB_RENDER_DRAW:
                        // The lock covers the whole draw, so glViewport always sees a width and
                        // height from the same change call.
                        synchronized (mLock) {
                            renderFrameInternal();
                        }
                        break;
                    case SUB_RENDER_RELEASE:
                        handleRelease();
                        break;
                }
                // Returns true for every message, including unknown codes, so the Handler's own
                // handleMessage is never called.
                return true;
            }
        };

        public SubRenderImpl(SubSurfaceInfo info) {
            Log.i(TAG, "init SubRenderImpl");
            mInfo = info;
            // The output Surface is taken once here; later change callbacks update only the
            // viewport size.
            mSurface = mInfo.mSurface.getSurface();
            mInfo.mSurface.setChangeListener(new SubSurfaceInfo.IChangeListener() {
                @Override
                public void change(int width, int height) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy2Arg(width, height, this, 582114098489909L).isSupported) {
                        return;
                    }
                    // Runs on whatever thread fires the callback, hence the lock shared with the
                    // DRAW handling.
                    synchronized (mLock) {
                        mParam.width = width;
                        mParam.height = height;
                    }
                }
            });

            mParam = new RenderParam();
            mParam.width = info.mViewWidth;
            mParam.height = info.mViewHeight;
            // A quad covering the whole viewport in clip space, in the order top-left,
            // bottom-left, top-right, bottom-right.
            mParam.vertexCoordBuffer = createFloatBuffer(new float[]{
                    -1.0f, 1.0f,
                    -1.0f, -1.0f,
                    1.0f, 1.0f,
                    1.0f, -1.0f
            });
            // Percentages become texture coordinates, and y is flipped because texture t grows
            // upward. For example, x=25, y=0, w=50, h=50 gives s from 0.25 to 0.75 and t from 1.0
            // down to 0.5; with mNeedCut set, s becomes 0.3125 to 0.6875.
            mParam.textureCoordBuffer = createFloatBuffer(new float[]{
                    cut16_9to4_3(0.0f + mInfo.x / 100f), 1.0f - mInfo.y / 100f,
                    cut16_9to4_3(0.0f + mInfo.x / 100f), 1.0f - mInfo.y / 100f - mInfo.h / 100f,
                    cut16_9to4_3(0.0f + mInfo.x / 100f + mInfo.w / 100f), 1.0f - mInfo.y / 100f,
                    cut16_9to4_3(0.0f + mInfo.x / 100f + mInfo.w / 100f), 1.0f - mInfo.y / 100f - mInfo.h / 100f,
            });

            // All GL work for this surface runs on this thread, because the EGL context is made
            // current there in handleInitInternal.
            mThread = new HandlerThread("SubView-Play");
            mThread.start();
            mHandler = new Handler(mThread.getLooper(), mHandlerCallback);
            // INIT is queued before any DRAW can be posted, so every draw finds the context and
            // renderer already built.
            mHandler.sendEmptyMessage(SUB_RENDER_INIT);
        }

        private FloatBuffer createFloatBuffer(float[] inputData) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(inputData, this, 582148458228789L);
                if (result.isSupported) {
                    return (FloatBuffer) result.result;
                }
            }
            // Four bytes per float. The buffer is direct and in native byte order, as GLES needs
            // for client-side vertex data.
            ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(4 * inputData.length);
            vertexBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer buffer = vertexBuffer.asFloatBuffer();
            buffer.put(inputData);
            // Rewinds to the start so the reader begins at the first element rather than after the
            // data just written.
            buffer.position(0);
            return buffer;
        }

        private float cut16_9to4_3(float texturePoint) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(texturePoint, this, 582122688424503L);
                if (result.isSupported) {
                    return (Float) result.result;
                }
            }
            if (!mNeedCut) {
                return texturePoint;
            }
            // Maps 0..1 onto 0.125..0.875, the centred 75% of the width, since (4/3)/(16/9) =
            // 0.75. For example, 0 gives 0.125, 0.5 stays 0.5, and 1 gives 0.875.
            return 0.125f + texturePoint * 0.75f;
        }


        private void handleInitInternal() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582139868294195L).isSupported) {
                return;
            }
            Log.i(TAG, "SubRenderImpl#handleInitInternal");
            mEglHelper = EglHelperFactory.create(
                    new GLBuilder.SimpleEGLConfigChooser(true, 2),
                    new GLBuilder.DefaultContextFactory(2),
                    new GLBuilder.DefaultWindowSurfaceFactory());

            // Order matters: the context must start from the parent wrapper, get a window surface
            // for mSurface, and be current before HWGLSubRender.init issues GL calls.
            mEglHelper.start(mParentWrapper);
            mEglHelper.createSurface(mSurface);
            mEglHelper.makeCurrent();
            mOESRender = new HWGLSubRender();
            mOESRender.init(true);
        }

        private void handleRelease() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582135573326898L).isSupported) {
                return;
            }
            Log.i(TAG, "SubRenderImpl#handleRelease");
            if (mOESRender != null) {
                mOESRender.destroy();
                mOESRender = null;
            }
            // mEglHelper is set at this point because INIT was queued in the constructor, ahead of
            // any RELEASE.
            mEglHelper.destroySurface();
            mEglHelper.finish();
            // Stops this sub-render's looper, so messages posted after RELEASE are not handled.
            mThread.quit();
        }

        private void renderFrameInternal() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582144163261492L).isSupported) {
                return;
            }
            // Texture id and transform matrix are read fresh on each frame from the InputSurface
            // that all sub-renders share.
            mParam.texture = mInputSurface.getTextureId();
            mInputSurface.getTransformMatrix(mParam.textureCoordMatrix);
            GLES20.glViewport(0, 0, mParam.width, mParam.height);
            // Framebuffer 0 is the window surface created for mSurface, so the draw goes to the
            // screen rather than to an offscreen target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            mOESRender.draw(mParam);
            // Presents the frame on mSurface.
            mEglHelper.swap();
        }

        public void draw() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582126983392304L).isSupported) {
                return;
            }
            // Dropping any queued DRAW first keeps at most one pending, so frames that arrive
            // faster than this thread draws collapse into one.
            mHandler.removeMessages(SUB_RENDER_DRAW);
            mHandler.sendEmptyMessage(SUB_RENDER_DRAW);
        }

        public void release() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 582131278359601L).isSupported) {
                return;
            }
            // Pending draws and any earlier RELEASE are dropped so teardown is queued once and no
            // DRAW is left behind it. The change listener is detached at once on the caller's
            // thread.
            mHandler.removeMessages(SUB_RENDER_DRAW);
            mHandler.removeMessages(SUB_RENDER_RELEASE);
            mHandler.sendEmptyMessage(SUB_RENDER_RELEASE);
            mInfo.mSurface.setChangeListener(null);
        }
    }
}

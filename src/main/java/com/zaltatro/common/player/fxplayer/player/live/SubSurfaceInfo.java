/*
 * Describes a sub-player's drawing target: an FXSurface plus public placement and view-size
 * fields. FXSurface wraps either a SurfaceHolder, or an HWGLTextureView together with a Surface,
 * and registers a callback on it as soon as it is built. That callback passes size changes to an
 * IChangeListener, which can be set later through setChangeListener. getSurface returns the
 * holder's surface when the object was built from a holder, and otherwise the Surface passed in.
 * Methods that do real work first consult SwordProxy and skip that work when it reports the call
 * as supported.
 */
package com.zaltatro.common.player.fxplayer.player.live;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.zaltatro.common.player.fxplayer.gles.HWGLTextureView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 子播放器View 信息
 */
public class SubSurfaceInfo {

    /**
     * Receives the new width and height from the wrapped surface's size-change callback.
     */
    public interface IChangeListener{
        void change(int w, int h);
    }

    /**
     * Only one constructor runs per instance, so either mSurfaceView is set, or mTextureView and
     * mSurface are; the other fields stay null.
     */
    public static class FXSurface{

        private HWGLTextureView mTextureView;
        private SurfaceHolder mSurfaceView;
        private Surface mSurface;
        /**
         * Read when each callback fires, so it can be set after construction; size changes that
         * arrive while it is null are dropped.
         */
        private IChangeListener mListener;

        public FXSurface(SurfaceHolder surfaceView){
            mSurfaceView = surfaceView;
            mSurfaceView.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Creation alone does not notify the listener; on Android, surfaceChanged
                    // follows surfaceCreated at least once, and that call delivers the first size.
                    if (SwordSwitches.switches6 != null) {
                        SwordProxy.proxy1Arg(holder, this, 582891487582258L);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy4Arg(holder, format, width, height, this, 582895782549555L).isSupported) {
                        return;
                    }

                    // Format is ignored; only the width and height reach the listener.
                    if (mListener != null) {
                        mListener.change(width, height);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxy.proxy1Arg(holder, this, 582900077516852L);
                    }
                }
            });
        }

        public FXSurface(HWGLTextureView textureView, Surface surface){
            mTextureView = textureView;
            mSurface = surface;
            mTextureView.addSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The initial size given here is not forwarded, so a texture-view listener
                    // hears only later resizes through onSurfaceTextureSizeChanged.
                    if (SwordSwitches.switches6 != null) {
                        SwordProxy.proxy3Arg(surface, width, height, this, 582904372484149L);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy3Arg(surface, width, height, this, 582908667451446L).isSupported) {
                        return;
                    }

                    if (mListener != null) {
                        mListener.change(width, height);
                    }
                }

                // Unless the proxy supplies a value, this returns false, which leaves releasing
                // the SurfaceTexture to its owner rather than the TextureView.
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(surface, this, 582912962418743L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxy.proxy1Arg(surface, this, 582917257386544L);
                    }
                }
            });
        }

        public Surface getSurface(){
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 582921552353841L);
                if (result.isSupported) {
                    return (Surface) result.result;
                }
            }

            // A holder-built instance always answers with the holder's current surface; a
            // texture-view instance returns the Surface given to its constructor, which may be
            // null.
            if(mSurfaceView != null){
                return mSurfaceView.getSurface();
            }

            return mSurface;
        }

        public void setChangeListener(IChangeListener changeListener){
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(changeListener, this, 582925847321138L).isSupported) {
                return;
            }
            // Replaces any earlier listener; passing null stops size notifications.
            mListener = changeListener;
        }
    }

    //子播放器Surface
    public FXSurface mSurface;

    public int x;
    public int y;
    public int w;
    public int h;
    public int mViewWidth;
    public int mViewHeight;
}

/*
 * A GLSurfaceView that tracks its surface's lifecycle and relays it to two optional listeners. At
 * construction it registers an extra SurfaceHolder.Callback on its own holder. On create, change
 * and destroy, that callback updates surfaceHolder and surfaceDestroyed, then calls
 * surfaceCallback and displayCallback in that order. getSurfaceHolder and isSurfaceDestroyed read
 * this state. setRenderer records whether a renderer was given before passing it on.
 */
package com.zaltatro.common.player.mv;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * MV播放界面UI
 */
public class MVPlayGLSurfaceView extends GLSurfaceView implements IMVPlayView, SurfaceHolder.Callback {

	private static String TAG = MVPlayGLSurfaceView.class.getName();
	private boolean rendererReady = false;
	/**
	 * Each field holds a single callback, so setting it again replaces the earlier one.
	 */
	private SurfaceHolder.Callback surfaceCallback = null;//for out set
	private SurfaceHolder.Callback displayCallback = null; //for display use
	/**
	 * initView sets this to (0, 0), and no method shown here updates it.
	 */
	protected Point surfaceSize;

    private SurfaceHolder surfaceHolder = null;
    /**
     * Starts false, so before the first surfaceCreated, isSurfaceDestroyed reports false while
     * surfaceHolder is still null.
     */
    private boolean surfaceDestroyed = false;
    private boolean paused = false;
    private boolean rendererSet = false;

	public MVPlayGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Runs after GLSurfaceView's own constructor, which has already registered the view itself
		// as a holder callback.
		initView();
	}

	private void initView() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 452874237196330L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoAndFile(TAG, "init " + hashCode());
		}

		surfaceSize = new Point(0, 0);
		
		getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				if (SwordSwitches.switches5 != null
						&& SwordProxy.proxy4Arg(holder, format, width, height, this, 452921481837101L).isSupported) {
					return;
				}
				if (surfaceCallback != null) {
					surfaceCallback.surfaceChanged(holder, format, width, height);
				}
				if (displayCallback != null) {
					displayCallback.surfaceChanged(holder, format, width, height);
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(holder, this, 452917186869804L).isSupported) {
					return;
				}
                // The holder is stored and the flag cleared before any listener runs, so a
                // listener calling getSurfaceHolder from surfaceCreated already gets this holder.
                surfaceHolder = holder;

				if (DebugLog.anyLogEnabled) {
	                DebugLog.logInfoAndFile(TAG,"surfaceCreated mSurfaceHolder:" + surfaceHolder + " mCallback:" + surfaceCallback);
	            }
				surfaceDestroyed = false;
	            if (surfaceCallback != null) {   
	                surfaceCallback.surfaceCreated(surfaceHolder); 
	            }
	            if (displayCallback != null) {   
	                displayCallback.surfaceCreated(surfaceHolder); 
	            }

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(holder, this, 452925776804398L).isSupported) {
					return;
				}
				if (DebugLog.anyLogEnabled) {   
	                DebugLog.logInfoAndFile(TAG , "surfaceDestroyed holder:" + holder + " mCallback:" + surfaceCallback);
	            }
				// State is cleared before listeners are notified. During surfaceDestroyed they
				// already see isSurfaceDestroyed true and getSurfaceHolder null, and they get the
				// old holder only as the argument.
				surfaceDestroyed = true;
	            surfaceHolder = null;
	            if (surfaceCallback != null) {   
	                surfaceCallback.surfaceDestroyed(holder); 
	            }
	            if (displayCallback != null) {   
	                displayCallback.surfaceDestroyed(holder); 
	            }
			}
		});
	}

    @Override
    public boolean isSurfaceDestroyed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 452908596935210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return surfaceDestroyed;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 452900007000616L);
            if (result.isSupported) {
                return (SurfaceHolder) result.result;
            }
        }
        return  surfaceDestroyed ? null : surfaceHolder;
    }

	@Override
	public void setRenderer(Renderer renderer) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(renderer, this, 452887122098221L).isSupported) {
			return;
		}
	    // rendererSet is recorded before the superclass call, which throws if a renderer was
	    // already set, so the flag changes even when that call fails.
	    if (renderer == null) {
	        rendererSet = false;
	    } else {
	        rendererSet = true;
	    }
		
		super.setRenderer(renderer);
	}

	public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 452891417065518L).isSupported) {
			return;
		}
		surfaceCallback = callback;
	}

    @Override
    public void setSurfaceHolderCallbackForDisplay(SurfaceHolder.Callback callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 452895712032815L).isSupported) {
            return;
        }
        displayCallback = callback;
    }
}

/*
 * Shows video through a GL-backed TextureView while giving playback code a SurfaceHolder-style
 * interface. When the TextureView reports a texture, a Surface is wrapped around it and exposed
 * through a minimal SurfaceHolder. Up to two SurfaceHolder.Callback listeners are then told the
 * surface was created, and they are told again when the texture is destroyed. onMeasure can shrink
 * the view to the aspect ratio given by setVideoSize once autoAdapt is enabled. Most methods first
 * ask SwordProxy whether to take over; when SwordSwitches.switches5 is set and the proxy reports
 * isSupported, its result is returned and the body below it is skipped.
 */
package com.zaltatro.common.player.mv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MVPlayTextureView extends GLTextureView implements IMVPlayView, TextureView.SurfaceTextureListener {
   private static String TAG = "com.zaltatro.common.player.mv.MVPlayTextureView";
   /**
    * Off by default, so onMeasure keeps the plain default sizing until setAutoAdapt(true) is
    * called.
    */
   private boolean autoAdapt = false;
   /**
    * Notified first on creation and last on destruction. Both setCallback and
    * setSurfaceHolderCallback write this field, so whichever of them runs later wins.
    */
   private SurfaceHolder.Callback callback = null;
   /**
    * Set only through setSurfaceHolderCallbackForDisplay. It is notified second on creation and
    * first on destruction, so its lifetime sits inside the other callback's.
    */
   private SurfaceHolder.Callback displayCallback = null;
   /**
    * Records whether setRenderer last received a non-null renderer.
    */
   private boolean hasRenderer;
   /**
    * Starts at (0,0), which makes onMeasure skip aspect fitting until setVideoSize supplies a
    * positive width and height.
    */
   protected Point videoSize;
   /**
    * This field and surfaceHolder are both built anew on every onSurfaceTextureAvailable,
    * replacing the previous pair.
    */
   private Surface surface = null;
   private SurfaceHolder surfaceHolder = null;
   /**
    * Cleared before the creation callbacks and set before the destruction callbacks, so
    * getSurfaceHolder returns the holder inside surfaceCreated and null inside surfaceDestroyed.
    */
   private boolean surfaceDestroyed = false;
   private boolean unusedFlag = false;

   public MVPlayTextureView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.hasRenderer = false;
      // Both constructors share init, which sets videoSize and registers this view as its own
      // texture listener.
      this.init();
   }

   public MVPlayTextureView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.hasRenderer = false;
      this.init();
   }

   private void init() {
      // When the proxy handles init, neither the size nor the listener below is set up here.
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 453664511190570L).isSupported) {
         if (DebugLog.anyLogEnabled) {
            StringBuilder message = new StringBuilder();
            message.append("init ");
            message.append(this.hashCode());
            DebugLog.logInfoAndFile(TAG, message.toString());
         }

         this.videoSize = new Point(0, 0);
         // Registering itself routes TextureView's texture lifecycle into the overrides below,
         // which then forward to GLTextureView.
         this.setSurfaceTextureListener(this);
      }
   }

   @Override
   public boolean isSurfaceDestroyed() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 453767590407210L);
         if (result.isSupported) {
            return (Boolean) result.result;
         }
      }
      return this.surfaceDestroyed;
   }

   public MVPlayTextureView getHolder() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 453677396092461L);
         if (result.isSupported) {
            return (MVPlayTextureView) result.result;
         }
      }
      // Returns the view itself, so callers that expect a holder-style accessor get this object.
      return this;
   }

   public Surface getSurface() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 453733230668330L);
         if (result.isSupported) {
            return (Surface) result.result;
         }
      }
      return this.surface;
   }

   @Override
   public SurfaceHolder getSurfaceHolder() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 453754705504815L);
         if (result.isSupported) {
            return (SurfaceHolder) result.result;
         }
      }
      // Also yields null before the first texture arrives, because surfaceHolder is still null
      // then.
      return this.surfaceDestroyed ? null : this.surfaceHolder;
   }

   // When autoAdapt is on, fits the measured size to the video's aspect ratio.
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Point size = this.videoSize;
      int videoWidth = size.x;
      int videoHeight = size.y;
      // Without adaptation, getDefaultSize uses the video dimension only when the spec is
      // UNSPECIFIED; for AT_MOST and EXACTLY it takes the spec size.
      int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
      int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
      if (videoWidth > 0 && videoHeight > 0 && this.autoAdapt) {
         int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
         width = View.MeasureSpec.getSize(widthMeasureSpec);
         int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
         height = View.MeasureSpec.getSize(heightMeasureSpec);
         // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is MeasureSpec.AT_MOST. With
         // both sides fixed, cross products compare the aspect ratios without division, and the
         // side that is too large is shrunk. For example, a 1920x1080 video in 1000x1000 gives
         // 1,920,000 against 1,080,000, so height becomes 1,080,000/1920 = 562 and width stays
         // 1000; equal ratios keep both sides.
         if (widthMode == 1073741824 && heightMode == 1073741824) {
            int scaledWidth = videoWidth * height;
            int scaledHeight = width * videoHeight;
            if (scaledWidth < scaledHeight) {
               width = scaledWidth / videoHeight;
            } else if (scaledWidth > scaledHeight) {
               height = scaledHeight / videoWidth;
            }
         } else if (widthMode == 1073741824) {
            // Width fixed: height follows the ratio unless an AT_MOST bound is smaller, in which
            // case width is recomputed from that bound. For example, width 720, at most 300 high,
            // video 1920x1080 gives 405 > 300, so width = 1920*300/1080 = 533.
            int fittedHeight = width * videoHeight / videoWidth;
            if (heightMode == Integer.MIN_VALUE && fittedHeight > height) {
               width = videoWidth * height / videoHeight;
            } else {
               height = fittedHeight;
            }
         } else {
            int fittedWidth;
            // Height fixed: this mirrors the branch above, deriving width from height and clamping
            // it by an AT_MOST width.
            if (heightMode == 1073741824) {
               fittedWidth = height * videoWidth / videoHeight;
               if (widthMode == Integer.MIN_VALUE && fittedWidth > width) {
                  height = videoHeight * width / videoWidth;
               } else {
                  width = fittedWidth;
               }
            } else {
               // Neither side fixed: start from the native video size, but scale down to an
               // AT_MOST height if the video is taller. An AT_MOST width then clamps again,
               // recomputing height from it.
               if (heightMode == Integer.MIN_VALUE && videoHeight > height) {
                  fittedWidth = height * videoWidth / videoHeight;
               } else {
                  height = videoHeight;
                  fittedWidth = videoWidth;
               }
               if (widthMode == Integer.MIN_VALUE && fittedWidth > width) {
                  height = videoHeight * width / videoWidth;
               } else {
                  width = fittedWidth;
               }
            }
         }
      }

      this.setMeasuredDimension(width, height);
   }

   @Override
   public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(texture, width, height, this, 453737525635627L).isSupported) {
         // A fresh Surface wraps each new texture; any previous one is simply replaced in the
         // field here.
         this.surface = new Surface(texture);
         // The holder is a thin adapter. Only getSurface returns real data, lockCanvas and
         // getSurfaceFrame yield null, isCreating answers true, and addCallback, setFixedSize and
         // the other setters do nothing unless the proxy intercepts. Listeners therefore have to
         // be attached through setCallback or setSurfaceHolderCallbackForDisplay, not through
         // addCallback.
         this.surfaceHolder = new SurfaceHolder() {
            @Override
            public void addCallback(Callback callback) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 453235014454318L).isSupported) {
                  return;
               }
            }

            @Override
            public Surface getSurface() {
               if (SwordSwitches.switches5 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 453286554062890L);
                  if (result.isSupported) {
                     return (Surface) result.result;
                  }
               }
               // Reads the outer field on each call, so it reflects the latest Surface.
               return MVPlayTextureView.this.surface;
            }

            @Override
            public Rect getSurfaceFrame() {
               if (SwordSwitches.switches5 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 453282259095593L);
                  if (result.isSupported) {
                     return (Rect) result.result;
                  }
               }
               return null;
            }

            @Override
            public boolean isCreating() {
               if (SwordSwitches.switches5 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 453243604389416L);
                  if (result.isSupported) {
                     return (Boolean) result.result;
                  }
               }
               return true;
            }

            @Override
            public Canvas lockCanvas() {
               if (SwordSwitches.switches5 != null) {
                  SwordProxyResult result = SwordProxy.proxy0Arg(this, 453269374193198L);
                  if (result.isSupported) {
                     return (Canvas) result.result;
                  }
               }
               return null;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
               if (SwordSwitches.switches5 != null) {
                  SwordProxyResult result = SwordProxy.proxy1Arg(dirty, this, 453273669160495L);
                  if (result.isSupported) {
                     return (Canvas) result.result;
                  }
               }
               return null;
            }

            @Override
            public void removeCallback(Callback callback) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(callback, this, 453239309421615L).isSupported) {
                  return;
               }
            }

            @Override
            public void setFixedSize(int width, int height) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(width, height, this, 453252194324010L).isSupported) {
                  return;
               }
            }

            @Override
            public void setFormat(int format) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(format, this, 453260784258604L).isSupported) {
                  return;
               }
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(screenOn, this, 453265079225901L).isSupported) {
                  return;
               }
            }

            @Override
            public void setSizeFromLayout() {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453256489291307L).isSupported) {
                  return;
               }
            }

            @Override
            public void setType(int type) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 453247899356713L).isSupported) {
                  return;
               }
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
               if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 453277964128296L).isSupported) {
                  return;
               }
            }
         };
         if (DebugLog.anyLogEnabled) {
            StringBuilder message = new StringBuilder();
            message.append("onSurfaceTextureAvailable mSurfaceHolder:");
            message.append(this.surfaceHolder);
            message.append(" surface:");
            message.append(texture);
            message.append(" mCallback:");
            message.append(this.callback);
            message.append("width:");
            message.append(width);
            message.append(" height:");
            message.append(height);
            DebugLog.logInfoAndFile(TAG, message.toString());
         }

         // Cleared before notifying, so a callback that calls getSurfaceHolder gets the holder
         // rather than null.
         this.surfaceDestroyed = false;
         SurfaceHolder.Callback holderCallback = this.callback;
         if (holderCallback != null) {
            holderCallback.surfaceCreated(this.surfaceHolder);
         }

         holderCallback = this.displayCallback;
         if (holderCallback != null) {
            holderCallback.surfaceCreated(this.surfaceHolder);
         }

         // The superclass handler runs only after both listeners have seen the new holder.
         super.onSurfaceTextureAvailable(texture, width, height);
      }
   }

   @Override
   public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(texture, this, 453746115570221L);
         if (result.isSupported) {
            return (Boolean) result.result;
         }
      }

      if (DebugLog.anyLogEnabled) {
         StringBuilder message = new StringBuilder();
         message.append("onSurfaceTextureDestroyed SurfaceTexture:");
         message.append(texture);
         message.append(" mCallback:");
         message.append(this.callback);
         DebugLog.logInfoAndFile(TAG, message.toString());
      }

      // Set before notifying, so during surfaceDestroyed getSurfaceHolder already returns null,
      // although the holder itself is still passed as the argument.
      this.surfaceDestroyed = true;
      // Destruction notifies in the reverse of creation order: the display callback first, then
      // the main one.
      SurfaceHolder.Callback holderCallback = this.displayCallback;
      if (holderCallback != null) {
         holderCallback.surfaceDestroyed(this.surfaceHolder);
      }

      holderCallback = this.callback;
      if (holderCallback != null) {
         holderCallback.surfaceDestroyed(this.surfaceHolder);
      }

      // The superclass result is passed back; TextureView uses this boolean to decide whether to
      // release the SurfaceTexture itself.
      return super.onSurfaceTextureDestroyed(texture);
   }

   @Override
   public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(texture, width, height, this, 453741820602924L).isSupported) {
         // Size changes are only forwarded to GLTextureView; this class keeps no state for them.
         super.onSurfaceTextureSizeChanged(texture, width, height);
      }
   }

   @Override
   public void onSurfaceTextureUpdated(SurfaceTexture texture) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(texture, this, 453750410537518L).isSupported) {
         // Frame updates are forwarded unchanged as well.
         super.onSurfaceTextureUpdated(texture);
      }
   }

   public void setAutoAdapt(boolean autoAdapt) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(autoAdapt, this, 453716050798638L).isSupported) {
         // Takes effect on the next measure pass; no layout is requested here.
         this.autoAdapt = autoAdapt;
      }
   }

   @Override
   public void setBackgroundColor(int color) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(color, this, 453668806157867L);
         if (result.isSupported) {
            return;
         }
      }

   }

   public void setCallback(SurfaceHolder.Callback callback) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(callback, this, 453698870929450L).isSupported) {
         // Shares the field with setSurfaceHolderCallback. Passing null stops creation and
         // destruction notices for the main listener.
         this.callback = callback;
      }
   }

   @Override
   public void setRenderer(GLTextureView.Renderer renderer) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(renderer, this, 453703165896747L).isSupported) {
         boolean rendererSet;
         if (renderer == null) {
            rendererSet = false;
         } else {
            rendererSet = true;
         }

         // Any non-null renderer counts, and the flag is updated before the superclass receives
         // the renderer.
         this.hasRenderer = rendererSet;
         super.setRenderer(renderer);
      }
   }

   public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(callback, this, 453724640733736L).isSupported) {
         this.callback = callback;
      }
   }

   @Override
   public void setSurfaceHolderCallbackForDisplay(SurfaceHolder.Callback callback) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(callback, this, 453728935701033L).isSupported) {
         this.displayCallback = callback;
      }
   }

   public void setType(int type) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 453707460864044L);
         if (result.isSupported) {
            return;
         }
      }

   }

   public void setVideoSize(Point size) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(size, this, 453720345765935L).isSupported) {
         // A null size is ignored, and an equal size causes no relayout. A different Point is
         // stored by reference, so later changes to that object change what onMeasure reads.
         if (size != null && !this.videoSize.equals(size)) {
            this.videoSize = size;
            // requestLayout schedules a new onMeasure pass, which fits the view to the new ratio
            // when autoAdapt is on.
            this.requestLayout();
         }
      }
   }

   public void setZOrderMediaOverlay(boolean isMediaOverlay) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(isMediaOverlay, this, 453673101125164L);
         if (result.isSupported) {
            return;
         }
      }

   }
}

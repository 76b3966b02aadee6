/*
 * Plays a frame animation on an ImageView by stepping through the frames with a Handler on the
 * main looper, instead of letting the AnimationDrawable run itself. loadFrames turns the
 * animationSrc drawable into FrameDesc entries linked in a ring. start posts message code 136
 * carrying the current frame. handleMessage shows that frame, records its index and posts the next
 * frame after the current frame's duration. stop, or detaching from the window, removes the
 * pending message. running guards both ends of this loop, and currentFrameIndex lets a later start
 * resume where playback stopped. Skin support tints every frame with a color filter.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class FrameAnimationView extends ImageView implements ISkinViewUpdate, Handler.Callback {

    /**
     * Frames in drawable order. After loadFrames, each entry's next points to the following entry
     * and the last points back to the first.
     */
    protected ArrayList<FrameDesc> frames = new ArrayList();

    /**
     * Messages are handled on the main thread, so frame changes touch the view only from there;
     * this view is passed as the callback.
     */
    private Handler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Set by start and cleared by stop. A frame message that arrives while this is false is
     * dropped without scheduling the next one.
     */
    private boolean running = false;

    /**
     * Index of the last frame shown. start resumes from it, so stopping after frame 2 and then
     * starting shows frame 2 again first.
     */
    private int currentFrameIndex = 0;

    /**
     * Read only in onAttachedToWindow, so setAutoRun affects the next attach.
     */
    private boolean autoRun = false;
    //本身是否需要进行自动变色,如其皮肤类型等
    private SkinColorKey skinColorType = SkinColorKey.BASIC_ALPHA_WIDGET;
    /**
     * While false, updateSkin does nothing.
     */
    private boolean enableSkin = false;

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFrames(context, attrs);
    }

    /**
     * Does not call loadFrames, so a view built this way starts with no frames and start does
     * nothing.
     */
    public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One frame: its drawable, its duration in milliseconds and its position. next is filled in
     * only after all frames are loaded.
     */
    public class FrameDesc {
        private Drawable frame;
        private int duration;
        private int index;
        private FrameDesc next;

        public FrameDesc(Drawable frame , int duration , int index){
            this.frame = frame;
            this.duration = duration;
            this.index = index;
        }

        public Drawable getFrame() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 542759312570418L);
                if (proxy.isSupported) {
                    return (Drawable) proxy.result;
                }
            }
            return frame;
        }

        public int getDuration() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 542763607537715L);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
            }
            return duration;
        }

        public int getIndex() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 542776492439606L);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
            }
            return index;
        }

        public FrameDesc getNext() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 542767902505012L);
                if (proxy.isSupported) {
                    return (FrameDesc) proxy.result;
                }
            }
            return next;
        }

        public void setNext(FrameDesc next) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(next, this, 542772197472309L).isSupported) {
                return;
            }
            this.next = next;
        }
    }

    public boolean isFramesEmpty() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 541844484522549L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return this.frames.size() < 1;
    }

    public boolean isRunning() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 541840189555252L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return this.running;
    }

    public void loadFrames(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 541818714718263L).isSupported) {
            return;
        }
        // The TypedArray is recycled in the finally block. That block also runs when an
        // OutOfMemoryError triggers the early return, which leaves no frames loaded.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameAnimationView);
        Drawable bg;
        int color;
        try {
            bg = typedArray.getDrawable(R.styleable.FrameAnimationView_animationSrc);
            // Integer.MIN_VALUE marks an unset color, so frames are tinted only when
            // animationSrcColor is given explicitly.
            color = typedArray.getColor(R.styleable.FrameAnimationView_animationSrcColor, Integer.MIN_VALUE);
        } catch (OutOfMemoryError e) {
            return;
        } finally {
            typedArray.recycle();
        }
        // Any other drawable type loads nothing.
        if (bg instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) bg;
            int size = ad.getNumberOfFrames();
            for (int i = 0; i < size; i++) {
                Drawable frame = ad.getFrame(i);
                if(color!=Integer.MIN_VALUE && frame instanceof BitmapDrawable){
                    // mutate gives this frame its own state, so the filter does not spread to
                    // other users of the same drawable resource.
                    frame = frame.mutate();
                    frame.setColorFilter(SkinManager.getInstance().createColorFilter(color));
                }
                int duration = ad.getDuration(i);
                // Frames are appended, so a second call adds to the frames already loaded.
                this.frames.add(new FrameDesc(frame , duration , i));
            }
            for (int x = 0; x < this.frames.size(); x++) {
                ((FrameDesc) this.frames.get(x)).setNext((FrameDesc) this.frames.get(x == this.frames.size() + -1 ? 0 : x + 1));
            }
            if (!isFramesEmpty()) {
                // Shows the first frame as a still image before any playback.
                setImageDrawable(this.frames.get(0).getFrame());
            }
        }
    }

    public void start() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 541831599620658L).isSupported) {
            return;
        }
        if (!isFramesEmpty() && !isRunning()) {
            this.running = true;
            // The first frame is posted with no delay; each later frame waits for the previous
            // frame's duration.
            handler.obtainMessage(136, frames.get(currentFrameIndex)).sendToTarget();
        }
    }

    public void stop(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 541835894587955L).isSupported) {
            return;
        }
        if (!isFramesEmpty()){
            this.running = false;
            // Removing the pending message ends the chain, because each frame is scheduled only
            // while handling the frame before it.
            handler.removeMessages(136);
        }
    }

    /**
     * 处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(msg, this, 541827304653361L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        switch(msg.what){
            case 136:
                // Returns true whether or not the animation is running, so a stray message is
                // consumed without scheduling another.
                if(this.running) {
                    Object obj = msg.obj;
                    if (obj instanceof FrameDesc) {
                        FrameDesc desc = (FrameDesc) obj;
                        setImageDrawable(desc.getFrame());
                        currentFrameIndex = desc.getIndex();
                        // Worked example: a frame with duration 80 is shown now, and its next
                        // frame is posted 80 ms later.
                        handler.sendMessageDelayed(handler.obtainMessage(136, desc.getNext()), desc.getDuration());
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start resumes from currentFrameIndex; after a detach, running is already false, so
        // playback restarts.
        if (autoRun) {
            start();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("torahlogf", "onAttachedToWindow --- :" + this);
        }
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FrameAnimationView", "FrameAnimationView onDetachedFromWindow");
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("torahlogf", "onDetachedFromWindow --- :" + this);
        }
        stop();
        // Clears every message and callback queued on this handler, not only the frame message
        // that stop removes.
        handler.removeCallbacksAndMessages(null);
    }

    public void setAutoRun(boolean autoRun) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(autoRun, this, 541823009686064L).isSupported) {
            return;
        }
        this.autoRun = autoRun;
    }

    public void setEnableSkin(boolean enableSkin) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enableSkin, this, 541810124783669L).isSupported) {
            return;
        }
        this.enableSkin = enableSkin;
        updateSkin();
    }

    public void setFrameColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 541853074457143L).isSupported) {
            return;
        }
        // Tints every frame whatever its drawable type, unlike loadFrames, which tints only bitmap
        // frames.
        ColorFilter filter = SkinManager.createColorFilter(color);
        for (int i = 0; i < this.frames.size(); i++) {
            FrameDesc desc = this.frames.get(i);
            if (desc != null && desc.getFrame() != null) {
                desc.getFrame().setColorFilter(filter);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 541848779489846L).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
    }

    public void setSkinColorType(SkinColorKey skinColorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinColorType, this, 541814419750966L).isSupported) {
            return;
        }
        // Re-tints at once when skin is enabled.
        this.skinColorType = skinColorType;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // When skin is off, filters already applied stay on the frames.
        if (!enableSkin) return;
        ColorFilter filter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(skinColorType));
        for (int i = 0; i < frames.size(); i++) {
            FrameDesc desc = frames.get(i);
            if (desc != null && desc.getFrame() != null) {
                desc.getFrame().setColorFilter(filter);
            }
        }
    }

}

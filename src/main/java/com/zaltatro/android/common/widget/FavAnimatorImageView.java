/*
 * Image view acting as a favorite toggle: a touch release runs performClick, which goes to
 * handleClick once a listener is set through setClickListener. handleClick filters repeated taps
 * and missing network, then takes one of two paths. With no user logged in it toggles hasFav and
 * calls the listener at once. Otherwise it plays a scale animation, blocks touches and posts a
 * delayed message whose handler restores clickability and the click-time tag before calling the
 * listener. A CollectIconDelegate, set by setBuilder or setCollectIcon, draws the icons, and
 * updateSkin redraws them.
 */
package com.zaltatro.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;

import resids.SkinColorRes;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.callback.OnVoidReturnableCallback;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.mymusic.collectlevel.CollectIconDelegate;
import app.user.CommonEnvManager;
import app.braleren.FastClickUtils;
import skin.custom.SkinManager;

public class FavAnimatorImageView extends KGImageView implements ISkinViewUpdate, Animation.AnimationListener {

    /**
     * Favorite state as last set by setHasFav or toggled by a logged-out click; volatile so reads
     * from other threads see the latest write.
     */
    public volatile boolean hasFav;
    /**
     * Target state of the current click: the inverse of hasFav when a logged-in click passes the
     * unfav check, equal to hasFav after a logged-out toggle.
     */
    public boolean favState;
    protected boolean useAlpha;
    /**
     * Minimum gap in milliseconds between accepted clicks, compared against elapsedRealtime; with
     * the default 1000, taps at 5000 and 5500 ms accept only the first.
     */
    private long interval;
    /**
     * Delay in milliseconds before clickability returns and the listener runs after a logged-in
     * click; replaced by zero when the animation is hidden.
     */
    private long clickableInterval;
    private long lastClickTime;
    private Animation favAnimation;
    private final int baseLevel;
    /**
     * Private and never reassigned here, so refreshCollectIcon asks the delegate for level -1.
     */
    private int level = -1;
    private boolean customCollectLevel;
    /**
     * Receives the click; when null, performClick skips handleClick and uses the ordinary View
     * click path.
     */
    private View.OnClickListener clickListener;
    private CollectIconDelegate collectIconDelegate;
    private OnVoidReturnableCallback<Integer> unFavColorFilterCall;
    private boolean needNetwork;
    private OnClickCallback clickCallback;
    private boolean hiddenAnimation;
    private boolean notImageDrawableWhenAnim = false;


    public FavAnimatorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    // Re-enables clicks after the delay and forwards the click to the listener
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only handleClick posts what 1; the tag captured at tap time is restored, so a setTag
            // made during the delay is replaced before the listener reads it.
            if (msg.what == 1) {
                setClickable(true);
                FavAnimatorImageView.this.setTag(msg.obj);
                if (clickListener != null) {
                    clickListener.onClick(FavAnimatorImageView.this);
                }
            }
        }
    };

    public FavAnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hasFav = false;
        favState = false;
        useAlpha = true;
        interval = 1000L;
        clickableInterval = 600L;
        lastClickTime = 0L;
        baseLevel = 1;
        customCollectLevel = false;
        needNetwork = true;
        hiddenAnimation = false;
        init();
    }


    /**
     * Package-level accessors for private fields; the render listener in setUnFavColorFilterCall
     * reads customCollectLevel through the first.
     */
    static boolean isCustomCollectLevel(FavAnimatorImageView scaleAnimatorImageView) {
        return scaleAnimatorImageView.customCollectLevel;
    }

    static View.OnClickListener getClickListener(FavAnimatorImageView scaleAnimatorImageView) {
        return scaleAnimatorImageView.clickListener;
    }

    static OnVoidReturnableCallback getUnFavColorFilterCall(FavAnimatorImageView scaleAnimatorImageView) {
        return scaleAnimatorImageView.unFavColorFilterCall;
    }

    /**
     * Returns true in every path, including rejected taps; the fast-tap and network checks return
     * before lastClickTime is touched, so a rejected tap does not restart the interval.
     */
    public boolean handleClick() {
        if (FastClickUtils.isFastDoubleClickWithDelay(notImageDrawableWhenAnim ? 0 : 1000L)) {
            return true;
        }
        // Offline taps only show a toast; hasFav, alpha and timing are left unchanged.
        if (isNeedNetwork() && !SystemUtils.hasActiveNetwork(getContext())) {
            ToastUtil.show(getContext(), R.string.no_network);
            return true;
        }
        // isFavAllowed is true in this class, so with useAlpha the view returns to full opacity;
        // the other branches only take effect in a subclass that overrides it.
        if (isFavAllowed()) {
            if (useAlpha)
                setAlpha(1.0F);
        } else if (CommonEnvManager.isLoggedIn() && !hasFav) {
            if (useAlpha) {
                setAlpha(1.0F);
            }
        } else {
            setAlpha(0.5F);
        }
        long currentTime = SystemClock.elapsedRealtime();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("fav-clicktime", "time = " + (currentTime - lastClickTime) + " lastClickTime = " + lastClickTime);
        }
        // Strict comparison: with interval 0 a tap still needs at least one millisecond since the
        // last accepted one.
        if (currentTime - lastClickTime > this.interval) {
            lastClickTime = currentTime;
            // Captured now and carried in the message, so the listener later sees the tag from tap
            // time.
            Object tag = getTag();

            // Logged-out taps toggle the state locally and call the listener at once, with no
            // animation, delay or accessibility event.
            if (!CommonEnvManager.isLoggedIn()) {
                hasFav = !hasFav;
                favState = hasFav;
                setClickable(true);
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                return true;
            }


            // Skipped when already favorited under a custom collect level, so favState is not
            // flipped. The icon set reflects the current hasFav (level -1 when favorited, 0
            // otherwise), since this click does not change hasFav.
            if (collectIconDelegate != null && isUnfavAllowed()) {
                if (!notImageDrawableWhenAnim) {
                    Drawable normalDrawable = collectIconDelegate.createIcon(getContext(), 0);
                    Drawable favDrawable = collectIconDelegate.createIcon(getContext(), -1);
                    setImageDrawable(this.hasFav ? favDrawable : normalDrawable);
                }

                favState = !hasFav;
            }


            if (!hiddenAnimation) {
                startAnimation(getFavAnimation());
            }


            if (clickCallback != null)
                clickCallback.onClick();

            // dispatchTouchEvent refuses touches until the handler re-enables clicking; removing
            // any queued message first leaves a single pending dispatch.
            setClickable(false);
            handler.removeMessages(1);
            Message m = handler.obtainMessage();
            m.what = 1;
            m.obj = tag;

            // With defaults, a tap at 5000 ms calls the listener at about 5600 ms; a hidden
            // animation posts it with no delay.
            handler.sendMessageDelayed(m, isHiddenAnimation() ? 0 : getClickableInterval());
        }
        // Sent for every logged-in tap that reaches here, including ones rejected by the interval
        // check.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DebugLog.logDebugPair("touchlog", "dispatchTouchEvent: " + isClickable() + " " + event.getAction());
        // While handleClick's delay is pending the view is not clickable, so the event is refused
        // before any of this view's touch handling.
        if (isClickable()) {
            return super.dispatchTouchEvent(event);
        }
        return false;

    }

    public boolean isFavAllowed() {
        return true;
    }

    public boolean isUnfavAllowed() {
        // False only when already favorited under a custom collect level, which blocks the icon
        // swap and state flip in handleClick.
        return !hasFav || !customCollectLevel;
    }

    public boolean isHiddenAnimation() {
        return hiddenAnimation;
    }

    public long getClickableInterval() {
        return clickableInterval;
    }

    /**
     * Loaded once and cached, so padding changes after the first use do not switch the variant;
     * the left-anchored variant is chosen when only right padding is set.
     */
    public Animation getFavAnimation() {
        if (favAnimation == null) {
            favAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim2);
            if (getPaddingLeft() == 0 && getPaddingRight() != 0)
                favAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fav_left_scale_anim2);
            favAnimation.setAnimationListener(this);
        }
        return favAnimation;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A disabled view counts as locked, and onTouchEvent then swallows every event.
     */
    public boolean isLocked() {
        return !isEnabled();
    }

    public boolean isNeedNetwork() {
        return needNetwork;
    }


    public void init() {
        setClickable(true);
    }

    protected void refreshCollectIcon() {
        if (collectIconDelegate != null) {
            Drawable collectIcon = collectIconDelegate.createIcon(this.getContext(), level);
            this.setImageDrawable(collectIcon);
        }
    }

    public void setCollectIcon(@CollectIconDelegate.CollectType int collectType, @ColorRes int colorRes) {
        this.setCollectIconWithForce(collectType, colorRes, false);
    }

    public void setCollectIconWithForce(@CollectIconDelegate.CollectType int collectType, @ColorRes int colorRes, boolean force) {
        // A new delegate replaces the old one when none exists, the color differs or force is set;
        // the shown icon is not redrawn until refreshCollectIcon runs, for example through
        // updateSkin.
        if (collectIconDelegate == null || collectIconDelegate.getConfig().getColor() != colorRes || force) {
            collectIconDelegate = CollectIconDelegate.create(collectType, colorRes);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLocked()) {
            DebugLog.logDebugPair("touchlog", "onTouchEvent: isLockClick");
            return true;
        }
        if (DebugLog.debugEnabled) {
            Log.d("touchlog", "onTouchEvent: useappha" + useAlpha + " action: " + event.getAction() );
        }
        // Always consumes the event. Logged-out users get a dimmed 0.3 alpha on press, and release
        // restores 1.0 even when useAlpha is false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (!CommonEnvManager.isLoggedIn()) {
                    if (isFavAllowed()) {
                        if (useAlpha) {
                            setAlpha(0.3F);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (isFavAllowed()) {
                    if (useAlpha)
                        setAlpha(1.0F);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The click fires only if the press was not canceled, since ACTION_CANCEL clears
                // the pressed state first.
                if (isPressed()) {
                    setPressed(false);
                    performClick();
                }
                if (isFavAllowed()) {
                    setAlpha(1.0F);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (clickListener == null) {
            return super.performClick();
        }
        return handleClick();
    }


    /**
     * Creates a default delegate if none exists, so a builder can be applied before any collect
     * type is set.
     */
    public void setBuilder(CollectIconDelegate.CollectIconConfig.CollectIconConfigBuilder builder) {
        if (collectIconDelegate == null) {
            collectIconDelegate = CollectIconDelegate.create();
        }
        collectIconDelegate.setConfigBuilder(builder);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setClickableInterval(@IntRange(from = -2147483648L) long interval) {
        this.clickableInterval = interval;
    }

    public void setCollectType(@CollectIconDelegate.CollectType int collectType) {
        this.setCollectIcon(collectType, SkinColorRes.defaultColor);
    }

    public void setCustomCollectLevel(boolean customCollectLevel) {
        this.customCollectLevel = customCollectLevel;
    }

    public void setFavTag(Object addInfo) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("ScaleAnimatorImageView", "setFavTag(): ");
        }
        super.setTag(addInfo);
    }

    /**
     * With a custom collect level, favoriting also hides the animation, which makes handleClick
     * post the listener call without delay.
     */
    public void setHasFav(boolean hasFav) {
        this.hasFav = hasFav;

        if (customCollectLevel) {
            setHiddenAnimation(hasFav);
        }

    }

    public void setHiddenAnimation(boolean hiddenAnimation) {
        this.hiddenAnimation = hiddenAnimation;
    }

    public void setInterval(@IntRange(from = -2147483648L) long interval) {
        this.interval = interval;
    }

    public void setNeedNetwork(boolean needNetwork) {
        this.needNetwork = needNetwork;
    }

    /**
     * Also zeroes both timing intervals; a later setInterval or setClickableInterval call
     * overrides that.
     */
    public void setNotImageDrawableWhenAnim(boolean notImageDrawableWhenAnim) {
        this.notImageDrawableWhenAnim = notImageDrawableWhenAnim;
        interval = 0;
        clickableInterval = 0;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.clickCallback = onClickCallback;
    }

    /**
     * Call after a delegate exists (setBuilder or setCollectIcon), because the render listener
     * attaches only to the delegate present now; it tints each ready drawable with the callback's
     * color unless customCollectLevel is set.
     */
    public void setUnFavColorFilterCall(OnVoidReturnableCallback<Integer> unFavColorFilterCall) {
        this.unFavColorFilterCall = unFavColorFilterCall;
        if (collectIconDelegate != null) {
            collectIconDelegate.setRenderListener(new CollectIconDelegate.OnDrawableRenderListener() {
                @Override
                public void onDrawableReady(Drawable drawable) {
                    if (FavAnimatorImageView.this.unFavColorFilterCall != null && drawable != null && !isCustomCollectLevel(FavAnimatorImageView.this)) {
                        drawable.setColorFilter(SkinManager.getColorFilter(FavAnimatorImageView.this.unFavColorFilterCall.call()));
                    }
                }
            });
        }
    }

    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
    }

    @Override
    public void updateSkin() {
        // Skin changes redraw the icon through the delegate at the current level.
        this.refreshCollectIcon();
    }

    public interface OnClickCallback {
        void onClick();
    }
}

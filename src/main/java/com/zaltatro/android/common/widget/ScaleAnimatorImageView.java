/*
 * A favorite toggle icon that swaps between favorited and unfavorited drawables, plays a scale
 * animation when tapped and notifies listeners after a delay. Touches go through onTouchEvent,
 * which starts a long-press timer on press and calls performClick on release. performClick sends
 * the tap to onFavClick when a click listener is set. onFavClick throttles taps, updates the icon
 * at once, and posts a click message to a main-thread Handler, which makes the view clickable
 * again and notifies the listeners. Skin updates recolor the unfavorited drawable, and an optional
 * shadow delegate draws a shadow beneath the icon.
 */
package com.zaltatro.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import androidx.annotation.IntRange;

import app.braleren.FastClickUtils;
import app.favorite.UnloginFavSync;
import app.user.CommonEnvManager;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import com.zaltatro.common.R;
import com.zaltatro.common.accessibility.widget.ViewShadowDelegate;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

public class ScaleAnimatorImageView extends KGImageView implements ISkinViewUpdate, Animation.AnimationListener {

    /**
     * Current favorite state. onFavClick flips it only for logged-out users without sync, or when
     * autoChangeFavState is set; otherwise callers set it through setHasFav.
     */
    public volatile boolean hasFav = false;
    private Drawable favDrawable;
    protected Drawable unFavDrawable;
    private long lastClickTime = 0;
    private Animation scaleAnimation;
    private boolean supportSkinChange = false;// 是否支持换肤
    private boolean autoChangeFavState = false;
    private View.OnLongClickListener longClickListener;
    /**
     * When true, the view stops being clickable after a tap until the delayed click message
     * arrives.
     */
    private boolean delayClick = true;
    /**
     * Alpha from 0 to 1 for the unfavorited drawable, scaled to 0..255 when applied.
     */
    private float notFavAlpha = 1;
    private ViewShadowDelegate shadowDelegate;

    protected boolean useAlpha = true;
    protected boolean loadSrc = false; // 是否加载收藏图标资源

    public ScaleAnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The favorite and unfavorite resource ids are read only when loadsrc is true, which is
        // the default; otherwise they stay 0 until their setters are called.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ScaleAnimatorImageView);
        loadSrc = typedArray.getBoolean(R.styleable.ScaleAnimatorImageView_loadsrc, true);
        if (loadSrc) {
            favResourceId = typedArray.getResourceId(
                    R.styleable.ScaleAnimatorImageView_hasfavoriteimg,
                    R.drawable.ic_bottompopup_liked);
            notFavResourceId = typedArray.getResourceId(
                    R.styleable.ScaleAnimatorImageView_notfavoriteimg,
                    R.drawable.ic_bottompopup_like);
        }
        supportSkinChange = typedArray.getBoolean(
                R.styleable.ScaleAnimatorImageView_supportskinchange, false);
        notFavColor = typedArray.getColor(R.styleable.ScaleAnimatorImageView_notfavoritecolor,
                Color.WHITE);
        useSpecialColor = typedArray.getBoolean(
                R.styleable.ScaleAnimatorImageView_usespecialcolor, false);
        useAlpha = typedArray.getBoolean(R.styleable.ScaleAnimatorImageView_usealpha, true);
        typedArray.recycle();

        // init must run after the attributes are read, because it uses notFavResourceId,
        // supportSkinChange, useSpecialColor and notFavColor.
        init();
    }

    /**
     * Reuses the existing unfavorited drawable and only recolors it, with the skin color taking
     * priority over notFavColor, then shows whichever drawable matches hasFav.
     */
    protected void refreshNotFavDrawable() {
        if (unFavDrawable == null) {
            unFavDrawable = getResources().getDrawable(notFavResourceId);
        }
        if (supportSkinChange) {
            unFavDrawable.setColorFilter(
                    SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            unFavDrawable.setColorFilter(notFavColor, PorterDuff.Mode.SRC_ATOP);
        }

        setImageDrawable(hasFav ? getFavDrawable() : unFavDrawable);
    }

    /**
     * Creates the delegate only once. Its drawContent calls the ImageView's own draw through
     * super, so drawing the content does not re-enter this class's draw override.
     */
    private void initShadowDelegate() {

        if (shadowDelegate != null) {
            return;
        }

        shadowDelegate = new ViewShadowDelegate(new ViewShadowDelegate.ViewShadowDelegateCall() {
            @Override
            public int getViewHeight() {
                return getMeasuredHeight();
            }

            @Override
            public Context getViewContext() {
                return getContext();
            }

            @Override
            public void drawContent(Canvas canvas) {
                ScaleAnimatorImageView.super.draw(canvas);
            }

            @Override
            public int getViewWidth() {
                return getMeasuredWidth();
            }

            @Override
            public void invalidateView() {
                invalidate();
            }

            @Override
            public void init() {
                setWillNotDraw(false);
            }
        });
    }

    public void setUseSpecialColor(boolean useSpecialColor) {
        this.useSpecialColor = useSpecialColor;
    }

    public interface FavTargetCallback {
        Object getFavTarget();
    }

    private int favResourceId;
    private int notFavResourceId;
    private int notFavColor;
    private boolean useSpecialColor;
    private FavImgClickListener clickWithTagListener;

    /**
     * Called from the delayed click message, not at tap time.
     */
    private View.OnClickListener clickListener;

    /**
     * Called during onFavClick right after the immediate icon swap, before any state flip.
     */
    private View.OnClickListener inTimeClickListener;

    private Animation.AnimationListener animationListener;

    /**
     * The handler is bound to the main looper, so delayed clicks and long-press checks run on the
     * UI thread whatever thread posts them.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delayed click: makes the view clickable again, puts back the tag captured at tap
                // time (or the FavTargetCallback target), then notifies clickListener and
                // clickWithTagListener and resets the tap counter.
                case clickMessage: {
                    ScaleAnimatorImageView.this.setClickable(true);
                    ScaleAnimatorImageView.this.setTag(msg.obj);
                    if (ScaleAnimatorImageView.this.clickListener != null) {
                        ScaleAnimatorImageView.this.clickListener.onClick(ScaleAnimatorImageView.this);
                    }

                    if (clickWithTagListener != null) {
                        DebugLog.logErrorPair("favLogRecent", "----click Count :" + clickCount);
                        clickCount = 0;

                        clickWithTagListener.onClick(ScaleAnimatorImageView.this);
                    }
                }
                break;
                // Long press: fires 1000 ms after ACTION_DOWN unless removed first. The listener's
                // result is stored so the next ACTION_UP skips the click when the long press was
                // consumed.
                case longClickMessage: {
                    boolean flag = false;
                    if (longClickListener != null) {
                        flag = longClickListener.onLongClick(ScaleAnimatorImageView.this);
                    }

                    longClickTriggered = flag;
                }
                break;
            }
        }

    };

    OnFavStateChangeListener favStateChangeListener;
    /**
     * When true (the default), onFavClick immediately shows the drawable for the opposite state
     * before any listener runs.
     */
    boolean favorDrawableNeedOpposite = true;
    /**
     * When set alone, only the unfavorited-to-favorited swap is shown immediately.
     */
    boolean switchDrawableOnUnFav = false;
    private FavTargetCallback favTargetCallback;
    private View.OnClickListener instantClickListener;

    protected Drawable favAnimDrawable, unFavAnimDrawable;
    /**
     * Only a count above zero lets the animation callbacks switch to the animation drawables.
     */
    private long favCount;

    public interface OnFavStateChangeListener {
        void onFavStateChanged(boolean isFav);
    }

    public void init() {
        // init click here
        setClickable(true);
        // mutate() gives this view its own drawable state, so the color filter and alpha set below
        // do not change other users of the same resource.
        unFavDrawable = getResources().getDrawable(notFavResourceId).mutate();
        if (supportSkinChange) {
            unFavDrawable.setColorFilter(
                    SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET),
                    PorterDuff.Mode.SRC_ATOP);
        } else if (useSpecialColor) {
            unFavDrawable.mutate();
            unFavDrawable.setColorFilter(notFavColor, PorterDuff.Mode.SRC_ATOP);
        }
        // Applies the stored alpha; with the default of 1 this is 255.
        setmNotFavAlpha(notFavAlpha);
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim2);
        // The view listens to its own scale animation so it can swap drawables when the animation
        // starts and ends.
        scaleAnimation.setAnimationListener(this);
        setImageDrawable(unFavDrawable);
    }

    public void setNotFavColor(int color) {
        notFavColor = color;
        // An explicit color turns skin coloring off, so refreshNotFavDrawable uses this color.
        supportSkinChange = false;
        updateSkin();
    }

    /**
     * 点击后延迟回调的时间
     */
    private long clickableInterval = 600;

    /**
     * Message codes for the handler; clickMessage and longClickMessage must differ so each kind
     * can be removed on its own.
     */
    private final int clickMessage = 1;

    private final int longClickMessage = 2;

    public void setClickableInterval(long clickableInterval) {
        this.clickableInterval = clickableInterval;
    }

    public long getClickableInterval() {
        return clickableInterval;
    }

    /**
     * Any long is accepted; only values above zero change behavior, in the animation callbacks.
     */
    public void setFavCount(@IntRange(from = Long.MIN_VALUE) long count) {
        favCount = count;
    }

    /**
     * 两点击事件时间间隔
     */
    private long interval = 1000;
    /**
     * Counts taps merged into one pending delayed click; it is logged and reset when the click is
     * delivered.
     */
    private int clickCount = 0;

    public boolean onFavClick() {
        // A shared fast-click guard rejects taps within 1000 ms. It returns true so the touch
        // still counts as handled.
        if (FastClickUtils.isFastDoubleClickWithDelay(1000L)) {
            return true;
        }

        // requiresNetwork returns true here, so without a connection a toast is shown and nothing
        // else happens; a subclass can return false to skip this check.
        if (requiresNetwork() && !SystemUtils.isNetConnection(getContext())) {
            ToastUtil.showToast(getContext(), R.string.no_network);
            return true;
        }

        // supportsPressAlpha returns true in this class, so only a subclass returning false
        // reaches the dimming branch, where logged-out users or already-favorited icons get alpha
        // 0.5.
        if (supportsPressAlpha() == false) {
            if (!CommonEnvManager.isLoggedIn() || hasFav) {
                setAlpha(0.5f);
            } else {
                if (useAlpha) {
                    setAlpha(1f);
                }
            }
        } else {
            if (useAlpha) {
                setAlpha(1f);
            }
        }
        long currentTime = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("fav-clicktime",
                    "time = " + (currentTime - lastClickTime)
                            + " lastClickTime = " + lastClickTime);
        }

        // Per-view throttle, 1000 ms by default, unless hiddenInterval is set. With the last click
        // at 5000 and now at 5800, 800 is not above 1000, so the tap only sends the accessibility
        // event.
        if (currentTime - lastClickTime > interval || hiddenInterval) {
            lastClickTime = currentTime;

            //会马上执行
            if (instantClickListener != null) {
                instantClickListener.onClick(this);
            }

            Object favTag = getTag();

            // Logged out without sync: the state flips locally and listeners are told at once.
            // There is no icon swap, animation, delayed message or accessibility event, because
            // the method returns early.
            if (!CommonEnvManager.isLoggedIn() && !UnloginFavSync.INSTANCE.isSyncEnabled()) {
                hasFav = !hasFav;
                ScaleAnimatorImageView.this.setClickable(true);
                if (ScaleAnimatorImageView.this.clickListener != null) {
                    ScaleAnimatorImageView.this.clickListener.onClick(ScaleAnimatorImageView.this);
                }

                if (clickWithTagListener != null) {
                    DebugLog.logErrorPair("favLogRecent", "----click Count :" + clickCount);
                    clickCount = 0;
                    // Puts back the tag captured before clickListener ran, in case that listener
                    // changed it.
                    setTag(favTag);
                    clickWithTagListener.onClick(ScaleAnimatorImageView.this);
                }
                return true;
            }

            // 点添加收藏的时候就添加收藏图片先，实现快速响应
            if (this.isFavorDrawableNeedOpposite() || switchDrawableOnUnFav && !hasFav) {
                setImageDrawable(hasFav ? unFavDrawable : getFavDrawable());
            }

            if (inTimeClickListener != null) {
                inTimeClickListener.onClick(this);
            }

            // Without autoChangeFavState, hasFav keeps its value from before the tap, and
            // onFavClick below receives that value.
            if (isAutoChangeFavState()) {
                hasFav = !hasFav;
            }

            if (clickWithTagListener != null) {
                clickWithTagListener.onFavClick(this, favTag, hasFav);
            }

            if (!this.isHiddenAnimation()) {
                this.startAnimation(scaleAnimation);
            }

            // Turning clickable off makes dispatchTouchEvent refuse touches until the delayed
            // message turns it back on.
            if (shouldDisableAfterClick()) {
                setClickable(false);
            }

            clickCount++;
            // Removing any pending click message merges rapid taps into one delivery that carries
            // the latest tag.
            handler.removeMessages(clickMessage);


            Message msg = handler.obtainMessage();
            msg.what = clickMessage;
            msg.obj = favTag;
            if (favTargetCallback != null) {
                msg.obj = favTargetCallback.getFavTarget();
            }
            // The delay is 0 when the animation is hidden; otherwise it is clickableInterval, 600
            // ms by default.
            handler.sendMessageDelayed(msg, this.isHiddenAnimation() ? 0 : getClickableInterval());
        }

        // for Accessibility
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view takes every touch without reacting to it.
        if (isViewDisabled()) {
            return true;
        }

        if (DebugLog.anyLogEnabled) {
            Log.d("favtouch", "onTouchEvent: useappha" + useAlpha);
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longClickTriggered = false;
                setPressed(true);
                // Press feedback: alpha drops to 0.3 only for logged-out users with useAlpha on.
                if (CommonEnvManager.isLoggedIn() == false && supportsPressAlpha() == true) {
                    if (useAlpha) {
                        this.setAlpha(0.3f);
                    }
                }
                if (longClickListener != null) {
                    Message msg = Message.obtain();
                    msg.what = longClickMessage;
                    // Any earlier long-press message is removed, so only one timer is pending.
                    handler.removeMessages(longClickMessage);
                    handler.sendMessageDelayed(msg, 1000);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The isPressed check means a click happens only for a gesture that began with
                // ACTION_DOWN here and was not cancelled.
                if (isPressed()) {
                    setPressed(false);
                    // A consumed long press blocks the click. Otherwise the click runs and the
                    // pending long-press message is removed so it cannot fire afterwards.
                    if (longClickListener == null || longClickTriggered == false) {
                        performClick();
                        handler.removeMessages(longClickMessage);
                    }
                }

                if (supportsPressAlpha()) {
                    this.setAlpha(1f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (supportsPressAlpha() && useAlpha) {
                    this.setAlpha(1f);
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the view is not clickable, touches are not handled here and are reported as
        // unhandled.
        return isClickable() && super.dispatchTouchEvent(ev);
    }

    public boolean supportsPressAlpha() {
        return true;
    }

    public boolean isViewDisabled() {
        return !isEnabled();
    }

    @Override
    public boolean performClick() {// 重写的是手动处理的地方,当没有设置监听的时候才调用这个方法
        // With neither listener set, the standard View click handling runs instead of the favorite
        // flow.
        if (this.clickListener == null && this.clickWithTagListener == null) {
            return super.performClick();
        } else {
            return onFavClick();
        }
    }

    public boolean requiresNetwork() {
        return true;
    }

    public void setNotFavResourceId(int notFavResourceId) {
        this.notFavResourceId = notFavResourceId;
    }

    public void setUnFavDrawable(Drawable drawable) {
        this.unFavDrawable = drawable;
    }

    public void setFavDrawable(Drawable drawable) {
        this.favDrawable = drawable;
    }

    public void setUseCustomUnFavDrawable(boolean useCustomUnFavDrawable) {
        this.useCustomUnFavDrawable = useCustomUnFavDrawable;
    }

    protected boolean useCustomUnFavDrawable = false;

    public Drawable getFavDrawable() {
        if (favDrawable == null) {
            // Loaded lazily and mutated. The comparisons in setImageDrawable call this, so the
            // favorite drawable is loaded the first time those checks run.
            favDrawable = getResources().getDrawable(favResourceId).mutate();
        }
        return favDrawable;
    }

    public void setHasFavResourceId(int favResourceId) {
        this.favResourceId = favResourceId;
    }

    public boolean isAutoChangeFavState() {
        return autoChangeFavState;
    }

    public void setAutoChangeFavState(boolean autoChangeFavState) {
        this.autoChangeFavState = autoChangeFavState;
    }

    public void setHasFav(boolean hasFav) {
        DebugLog.logDebugPair("排查点赞失效",
                "ScaleAnimatorImageView::setHasFav() called with: hasFav = [" + hasFav + "]"
                        + DebugLog.currentStackTrace());
        this.hasFav = hasFav;

        // The content description names the action the next tap performs: unfavorite when the icon
        // is favorited, favorite when it is not.
        if (hasFav) {
            setImageDrawable(getFavDrawable());
            setContentDescription(getResources().getString(R.string.accessibility_unfav));
        } else {
            setImageDrawable(unFavDrawable);
            setContentDescription(getResources().getString(R.string.accessibility_fav));
        }

        // Hook for subclasses, called after the drawable and description are updated.
        onFavStateUpdated();
    }

    public void onFavStateUpdated() {

    }

    public void setOnFavStateChangeListener(OnFavStateChangeListener favStateChangeListener) {
        this.favStateChangeListener = favStateChangeListener;
    }

    public void setOnInTimeClickListener(View.OnClickListener onInTimeClickListener) {
        this.inTimeClickListener = onInTimeClickListener;
    }

    public void setOnLongTouchListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setSuportSkinChange(boolean suportSkinChange) {
        supportSkinChange = suportSkinChange;
    }

    public void setFavTag(Object obj) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ScaleAnimatorImageView", "setFavTag(): ");
        }
        super.setTag(obj);
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public Animation.AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setClickWithTagListener(FavImgClickListener clickWithTagListener) {
        this.clickWithTagListener = clickWithTagListener;
    }

    public boolean isFavorDrawableNeedOpposite() {
        return favorDrawableNeedOpposite;
    }

    public void setFavorDrawableNeedOpposite(boolean favorDrawableNeedOpposite) {
        this.favorDrawableNeedOpposite = favorDrawableNeedOpposite;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (shadowDelegate != null) {
            shadowDelegate.refreshShadow();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (favStateChangeListener != null) {
            // isFavDrawableShown is updated only while a state listener is registered; the
            // favorite animation drawable also counts as favorited.
            isFavDrawableShown = drawable == getFavDrawable() || drawable == favAnimDrawable;
            favStateChangeListener.onFavStateChanged(
                    drawable == getFavDrawable() || drawable == favAnimDrawable);
        }
        if (shadowDelegate != null) {
            shadowDelegate.refreshShadow();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (shadowDelegate != null) {
            shadowDelegate.refreshShadow();
        }
    }

    public void setDelayClick(boolean delayClick) {
        this.delayClick = delayClick;
    }

    public boolean shouldDisableAfterClick() {
        return delayClick;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void updateSkin() {
        refreshNotFavDrawable();

        if (skinViewUpdate != null) {
            skinViewUpdate.updateSkin();
        }
    }

    /**
     * 是否被长按
     */
    private boolean longClickTriggered;

    public void setmNotFavAlpha(float alpha) {
        this.notFavAlpha = alpha;
        if (unFavDrawable != null) {
            // For example, alpha 0.5 gives (int) 127.5 = 127. The value is stored even before the
            // drawable exists, and init applies it later.
            unFavDrawable.setAlpha((int) (255 * alpha));
        }
    }

    protected ISkinViewUpdate skinViewUpdate;

    public void setSkinViewUpdate(ISkinViewUpdate skinViewUpdate) {
        this.skinViewUpdate = skinViewUpdate;
    }

    public boolean isFavDrawableShown;

    public void setNotFavDrawableColor(int color) {
        // Mutated first, so the recolor does not reach other users of the same drawable.
        unFavDrawable = unFavDrawable.mutate();
        unFavDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setNotFavDrawableAlpha(float alpha) {
        unFavDrawable = unFavDrawable.mutate();
        unFavDrawable.setAlpha((int) (alpha * 255));
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When the animation starts, with positive favCount and both animation drawables set, the
        // plain favorite drawable is shown.
        if (favCount > 0 && unFavAnimDrawable != null && favAnimDrawable != null
                && getFavDrawable() != null && unFavDrawable != null) {
            setImageDrawable(getFavDrawable());
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the animation ends, the animation drawable for the final hasFav state replaces it.
        if (favCount > 0 && unFavAnimDrawable != null && favAnimDrawable != null) {
            if (hasFav) {
                this.setImageDrawable(favAnimDrawable);
            } else {
                this.setImageDrawable(unFavAnimDrawable);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public boolean isHiddenAnimation() {
        return hiddenAnimation;
    }

    public void setHiddenAnimation(boolean hiddenAnimation) {
        this.hiddenAnimation = hiddenAnimation;
    }

    public void setHiddenInterval(boolean hiddenInterval) {
        this.hiddenInterval = hiddenInterval;
    }

    private boolean hiddenAnimation = false;

    private boolean hiddenInterval = false;

    public void setOnInstantClickListener(View.OnClickListener instantClickListener) {
        this.instantClickListener = instantClickListener;
    }

    public void setFavTargetCallback(FavTargetCallback favTargetCallback) {
        this.favTargetCallback = favTargetCallback;
    }

    public FavTargetCallback getFavTargetCallback() {
        return favTargetCallback;
    }

    public void setShadowView(boolean isShown) {
        if (isShown) {
            // The delegate is created only when a shadow is turned on; turning it off before that
            // does nothing.
            initShadowDelegate();
        }
        if (shadowDelegate != null) {
            shadowDelegate.setShadowEnabled(isShown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowDelegate != null) {
            // The shadow is drawn first, so the icon is painted on top of it.
            shadowDelegate.drawShadow(canvas);
        }
        super.draw(canvas);
    }
}

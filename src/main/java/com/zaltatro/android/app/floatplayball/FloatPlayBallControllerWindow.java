/*
 * Shows a draggable floating playback ball in its own window, lets the user expand or fold it
 * against either screen edge, and forwards play, pause and next taps to the playback service.
 * attachWindow creates the window (or updates its token), shows it and starts a 5 s timer that
 * folds it to the edge. Drag callbacks from the container move the window and snap it to one of
 * four x positions on release: expanded or folded, left or right. Tapping the folded ball expands
 * it, while tapping the expanded ball opens the player page. Playback and track changes flow in
 * through onPlayStateChanged and onMusicChanged, which refresh the play icon, the cover image and
 * the cover rotation.
 */
package com.zaltatro.android.app.floatplayball;

import app.stats.EasyTraceReporter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.floatball.PlaybackStateEvent;
import app.floatball.PlayerStateRefreshEvent;
import app.floatball.WebFragmentCloseEvent;

import app.context2.AppState;

import de.greenrobot.event.EventBus;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;
import com.zaltatro.android.app.player.utils.PlayerRouter;

import com.zaltatro.common.utils.ToastUtil;

/**
 * 悬浮播放球窗口：负责添加/移除窗口、拖动吸边、展开收起以及播放控制
 */
public class FloatPlayBallControllerWindow implements View.OnClickListener {

    /**
     * The inflated layout that is added to the window; it is set back to null on removal, and
     * attachWindow uses that null to decide whether to build the window again.
     */
    private ViewGroup rootView;//总容器
    private FloatingBallContainer container;

    private ImageView closeIconView; //关闭悬浮球

    private ImageView playIconView; //停止或开始播放按钮
    private ImageView nextIconView; //下一首按钮
    private PlayingBallRotateView mainIconView; //旋转封面，一直展示
    /**
     * Only one of the two covers is meant to spin at a time; updateRotationViews picks it from
     * this view's visibility.
     */
    private PlayingBallRotateView leftFoldIconView;//旋转封面, 跟随ball的playing状态，进行隐藏与展示
    private ViewGroup iconViewLayout;//侧滑后的icon layout， 包含歌曲头像，播放按钮，下一首播放按钮，关闭按钮等

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;//用于 addView, updateViewLayout, removeView等方法

    private final int statusBarHeight;//状态栏高度
    private final int navigationBarHeight;//导航栏高度
    private Context context;
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高

    private int ballWidth;//ball的宽
    private int ballHeight;//ball的高
    private int shadowWidth;//左右侧边栏阴影的宽
    private int containerWidth;//根容器的宽（包括阴影）
    /**
     * Picks the left or right window animation style, and decides in attachWindow whether the ball
     * must be moved back to the right-hand expanded position.
     */
    private boolean isDockedLeft = true;//是否在左侧停靠
    private boolean isPlaying;//true：点击开始播放，false：点击暂停播放
    private View maskView;
    private boolean nextRequested = false; // 是否点击过下一首

    /**
     * Starts false; when true, the play, next and ball-tap handlers show a tip toast instead of
     * acting.
     */
    private boolean locked = false;          // 为 true 时播放控制不可用，只提示

    /**
     * Set once showAndScheduleHide runs and read through isHideScheduled.
     */
    private boolean hideScheduled = false; //悬浮球是否已展示并安排自动收起
    /**
     * Delay in milliseconds before autoHideRunnable folds the ball.
     */
    private long autoHideDelay = 5000;//自动收起时长

    /**
     * Takes bar heights and ball and container sizes once; ballWidth is 45dp, ballHeight is 55dp,
     * and containerWidth also becomes the window width in addBallView.
     */
    public FloatPlayBallControllerWindow(Context context) {
        this.context = context;
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        navigationBarHeight = SystemUtils.getNavigationBarHeight(context);
        ballWidth = SystemUtils.dipToPx(45.0F);
        ballHeight = SystemUtils.dipToPx(55.0F);
        shadowWidth = context.getResources().getDimensionPixelSize(R.dimen.float_play_ball_container_shadow_width);
        containerWidth = context.getResources().getDimensionPixelSize(R.dimen.float_play_ball_container_width);
    }

    //计时器，展开停靠后5s自动收起悬浮球
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            autoHideToEdge();
        }
    };


    /**
     * Needs container, so it must run after addBallView, as attachWindow does.
     */
    private void bindFloatingListener() {

        container.setOnFloatingListener(new FloatingBallContainer.OnFloatingListener() {
            // Kept on the listener; onDragEnd sets it and then reads it at once as the animator's
            // end value.
            int targetX;

            @Override
            public void onFloatingMove(int offsetX, int offsetY) {

                // x is not clamped, so the ball can be dragged partly off screen, which
                // FLAG_LAYOUT_NO_LIMITS allows; only y is held between the bars.
                layoutParams.x = layoutParams.x + offsetX;
                layoutParams.y = layoutParams.y + offsetY;
                // For example, with a 60 px status bar a drag to y = 40 is pulled back to 60, and
                // on a 2340 px screen with a 130 px navigation bar y is capped at 2210.
                if (layoutParams.y < statusBarHeight)
                    layoutParams.y = statusBarHeight;

                if (layoutParams.y > screenHeight - navigationBarHeight)
                    layoutParams.y = screenHeight - navigationBarHeight;
                updateViewLayout();
                updateFoldedIcon();
                updateMaskVisibility();

            }

            // The neutral background is shown while dragging, and the pending fold is cancelled so
            // it cannot animate the window while the user holds it.
            @Override
            public void onDragStart() {
                //拖动时使用默认背景
                setSideBackground(0);
                //拖动时取消自动收起
                rootView.removeCallbacks(autoHideRunnable);
            }

            @Override
            public void onDragEnd() {

                boolean isCompleteHidden;//完全隐藏
                boolean isPartiallyHidden;//半隐藏
                // Side is chosen by the container centre. With screenWidth 1080, containerWidth
                // 400, shadowWidth 10 and ballWidth 135, a drop at x = 850 gives 850 + 200 >= 540,
                // so right; 850 + 266.7 >= 1080 folds it to 1080 - 135 - 10 = 935, while a drop at
                // x = 800 stays expanded at 1080 - 400 + 10 = 690.
                if (layoutParams.x + containerWidth / 2 >= screenWidth / 2) {
                    //移动到右边
                    isCompleteHidden = layoutParams.x + containerWidth * 2.0F / 3.0F >= screenWidth;
                    if (isCompleteHidden) {
                        targetX = screenWidth - ballWidth - shadowWidth;
                    } else {
                        targetX = screenWidth - containerWidth + shadowWidth;
                    }
                    //右侧栏展示
                    setSideBackground(2);
                    isDockedLeft = false;
                } else {
                    //移动到左边
                    isPartiallyHidden = layoutParams.x + containerWidth * 1.0F / 3.0F <= 0.0F;
                    if (isPartiallyHidden) {
                        targetX = ballWidth - containerWidth + shadowWidth;
                    } else {
                        targetX = -shadowWidth;
                    }
                    //左侧栏展示
                    setSideBackground(1);
                    isDockedLeft = true;
                }
                // Each frame writes x and pushes it to the window; updateFoldedIcon swaps to the
                // folded cover once x passes its threshold.
                final ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX).setDuration(200);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        layoutParams.x = (int) animator.getAnimatedValue();
                        updateViewLayout();
                        updateFoldedIcon(); // 同步折叠封面与 iconViewLayout 的显示状态
                    }
                });
                valueAnimator.start();
                //隐藏遮罩
                maskView.setVisibility(View.GONE);

                //重置5s自动收起计时器
                rootView.removeCallbacks(autoHideRunnable);
                rootView.postDelayed(autoHideRunnable, autoHideDelay);
            }
        });
    }


    private void addBallView(IBinder token) {

        // Builds the layout params, looks up the child views and adds the window; the
        // WindowManager is only obtained at the end.
        layoutParams = new WindowManager.LayoutParams();
        // A fixed window type, used together with the caller's token set below.
        layoutParams.type = 1000;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.float_play_ball_layout, null);

        LinearLayout.LayoutParams rootView_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootView_params);

        container = rootView.findViewById(R.id.float_play_ball_layout_bg);
        container.setOnClickListener(this);

        mainIconView = rootView.findViewById(R.id.float_play_ball_icon_view);
        mainIconView.setOnClickListener(this);

        leftFoldIconView = rootView.findViewById(R.id.float_play_ball_left_fold_icon);
        leftFoldIconView.setOnClickListener(this);

        iconViewLayout = rootView.findViewById(R.id.float_play_ball_icon_view_layout);

        maskView = rootView.findViewById(R.id.float_play_ball_mask);

        playIconView = rootView.findViewById(R.id.float_play_ball_icon_view_play);
        // The play icon starts from the service's current state rather than waiting for
        // onPlayStateChanged.
        isPlaying = PlaybackServiceUtil.isPlayingNow();
        playIconView.setImageResource(isPlaying ? R.drawable.ic_float_play_ball_stop : R.drawable.ic_float_play_ball_play);
        playIconView.setOnClickListener(this);

        nextIconView = rootView.findViewById(R.id.float_play_ball_icon_view_next);
        nextIconView.setOnClickListener(this);

        closeIconView = rootView.findViewById(R.id.float_play_ball_icon_view_close);
        closeIconView.setOnClickListener(this);


        // Runs before windowManager is assigned, so if there is no current track the dismissWindow
        // call it makes returns at its null check, and the window is still added.
        refreshCover();//刷新封面

        int[] screenResolution = SystemUtils.getScreenResolution(AppState.getContext());

        screenWidth = screenResolution[0];
        screenHeight = screenResolution[1];

        // The ball first appears expanded on the left (x = -shadowWidth, only the shadow off
        // screen) at mid-height.
        layoutParams.x = -shadowWidth;
        layoutParams.y = screenHeight / 2;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window takes no key focus, touches outside it reach the windows behind, and negative
        // or too-large x values are allowed so the folded positions can sit off screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.width = rootView.getResources().getDimensionPixelSize(R.dimen.float_play_ball_container_width);
        layoutParams.height = rootView.getResources().getDimensionPixelSize(R.dimen.float_play_ball_container_height);
        layoutParams.token = token;
        layoutParams.windowAnimations = isDockedLeft ? R.style.kg_float_anim_left : R.style.kg_float_anim_right;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null)
            windowManager.addView(rootView, layoutParams);
    }

    /**
     * 判断悬浮球是否收起停靠在左侧边缘
     */
    private boolean isAtLeftEdge() {
        // Folded left: only ballWidth + shadowWidth of the container stays on screen, e.g. x =
        // -400 + 135 + 10 = -255.
        if (layoutParams == null) {
            return false;
        }
        return layoutParams.x == -containerWidth + ballWidth + shadowWidth;
    }

    /**
     * 判断悬浮球是否收起停靠在右侧边缘
     */
    private boolean isAtRightEdge() {
        if (layoutParams == null) {
            return false;
        }
        // Folded right: the window starts ballWidth + shadowWidth before the screen's right edge,
        // e.g. 1080 - 135 - 10 = 935.
        return layoutParams.x == screenWidth - ballWidth - shadowWidth;
    }

    private boolean isHiddenLeft() {
        if (layoutParams == null) return false;
        // Expanded left: the whole container is visible except its left shadow.
        return layoutParams.x == -shadowWidth;
    }

    private boolean isHiddenRight() {
        if (layoutParams == null) return false;
        // Expanded right: the right shadow hangs past the screen edge, e.g. 1080 - 400 + 10 = 690.
        return layoutParams.x == screenWidth - containerWidth + shadowWidth;
    }

    /**
     * 根据悬浮球位置切换：完全显示时展示详细控件，向左收起时只展示折叠的旋转封面
     */
    private void updateFoldedIcon() {
        if (iconViewLayout == null || leftFoldIconView == null) return;
        // The threshold uses ballHeight; with ballHeight 165 px and shadowWidth 10 it is x < -175,
        // so the folded left x of -255 shows the small cover and the expanded -10 shows the full
        // controls. Right-side x values are positive, so they keep the full layout.
        boolean isLeftFold = layoutParams.x < -(ballHeight + shadowWidth);
        if (isLeftFold) {
            // Returns when the views already match, so refreshRotation only runs when the visible
            // cover actually swaps.
            if (iconViewLayout.getVisibility() != View.VISIBLE) return;
            iconViewLayout.setVisibility(View.INVISIBLE);
            leftFoldIconView.setVisibility(View.VISIBLE);
        } else {
            if (iconViewLayout.getVisibility() == View.VISIBLE) return;
            iconViewLayout.setVisibility(View.VISIBLE);
            leftFoldIconView.setVisibility(View.GONE);
        }
        refreshRotation();
    }

    private void updateMaskVisibility() {
        if (maskView == null) return;
        // At exactly the expanded positions neither test is true (e.g. x = -10, or 690 + 400 - 10
        // = 1080), so the mask shows only once the ball is pushed further off screen.
        boolean isPartiallyHidden = layoutParams.x < -shadowWidth || layoutParams.x + containerWidth - shadowWidth > screenWidth;
        if (isPartiallyHidden) {
            if (maskView.getVisibility() == View.VISIBLE) return;
            maskView.setVisibility(View.VISIBLE);
            return;
        }

        if (maskView.getVisibility() != View.VISIBLE) return;
        maskView.setVisibility(View.GONE);
    }

    /**
     * 暂停两个旋转封面视图
     */
    private void pauseRotationViews() {
        mainIconView.stop();
        leftFoldIconView.stop();
    }

    /**
     * 根据 leftFoldIconView 可见性启动对应旋转动画
     */
    private void updateRotationViews() {
        // Starts whichever cover is visible and stops the other, so the hidden one does not keep
        // animating.
        if (leftFoldIconView.getVisibility() == View.VISIBLE) {
            mainIconView.stop();
            leftFoldIconView.start();
        } else {
            mainIconView.start();
            leftFoldIconView.stop();
        }
    }

    private void resetCover(ImageView imageView) {
        if (imageView == null) return;
        imageView.setImageDrawable(getDefaultCoverDrawable());
    }


    private void showAndScheduleHide() {
        //根据停靠方向设置背景
        if (isDockedLeft) {
            // Shows the side background for the current dock side, makes the window visible and
            // restarts the fold timer, then reports a show event tagged with a fixed label.
            setSideBackground(1);
        } else {
            setSideBackground(2);
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            hideScheduled = true;
            rootView.removeCallbacks(autoHideRunnable);
            rootView.postDelayed(autoHideRunnable, autoHideDelay);
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FLOAT_BALL_SHOW).setIvar6("边听边玩"));

    }

    /**
     * 根据不同模式更改悬浮球背景：0->默认，1->左边栏，2->右边栏
     */
    private void setSideBackground(int mode) {
        // Any mode other than 1 or 2 falls back to the default background.
        int iconResId = R.drawable.bg_float_play_ball;
        switch (mode) {
            case 0:
                iconResId = R.drawable.bg_float_play_ball;
                break;
            case 1:
                iconResId = R.drawable.bg_float_play_ball_left;
                break;
            case 2:
                iconResId = R.drawable.bg_float_play_ball_right;
                break;
        }
        if (container != null) {
            container.setBackgroundResource(iconResId);
        }
    }

    private void refreshCover() {
        if (mainIconView == null || leftFoldIconView == null) return;
        // Having no current track closes the window through dismissWindow, which also pauses
        // playback.
        KGTalleRel curWrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (curWrapper == null) {
            dismissWindow();
            return;
        }

        // An empty resized URL falls back to the default cover on both views and clears the tag,
        // so the next URL with a value will load.
        String coverUrl = StringUtils2.getResizedImageUrl(curWrapper.getImgUrlBest(), 150);
        if (TextUtils.isEmpty(coverUrl)) {
            resetCover(mainIconView);
            resetCover(leftFoldIconView);
            mainIconView.setTag(null);
            return;
        }

        Drawable defaultDrawable = getDefaultCoverDrawable();
        // The tag holds the URL last requested; the same URL returns here, so repeated state
        // events do not reload the image.
        if (coverUrl.equals(mainIconView.getTag())) return;

        // tag 更新到 coverUrl，加载回调时确认仍是同一封面
        mainIconView.setTag(coverUrl);
        Glide.with(context)
                .load(coverUrl)
                .asBitmap()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A load that finishes after the track has changed finds a different tag
                        // and is dropped, so an old cover cannot overwrite the new one.
                        if (coverUrl.equals(mainIconView.getTag())) {
                            mainIconView.setImageBitmap(bitmap);
                            leftFoldIconView.setImageBitmap(bitmap);
                            refreshRotation();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // 加载失败时清除 tag，下次刷新可重新加载
                        mainIconView.setTag(null);
                    }
                });
    }


    private void updatePlayState() {
        if (playIconView == null) return;
        // Syncs the icon with the service and posts the state on the EventBus for other listeners;
        // a confirmed play clears the pending next request.
        if (PlaybackServiceUtil.isPlayingNow()) {
            isPlaying = true;
            nextRequested = false; // 已在播放，清除下一首请求标记
            playIconView.setImageResource(R.drawable.ic_float_play_ball_stop);
            EventBus.getDefault().post(new PlaybackStateEvent(true));
        } else {
            isPlaying = false;
            playIconView.setImageResource(R.drawable.ic_float_play_ball_play);
            EventBus.getDefault().post(new PlaybackStateEvent(false));
        }
    }

    //自动回到边缘，收缩不隐藏的状态
    private void autoHideToEdge() {
        // Only acts from an expanded position; a folded ball, or one moved since the timer was
        // posted, is left where it is.
        if (!(isHiddenLeft() || isHiddenRight())) {
            return;
        }
        int targetX = 0;
        if (isHiddenLeft()) {
            //左边展示后隐藏一半
            targetX = -containerWidth + ballWidth + shadowWidth;
            isDockedLeft = true;
        } else if (isHiddenRight()) {
            //右边展示后隐藏一半
            targetX = screenWidth - ballWidth - shadowWidth;
            isDockedLeft = false;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX).setDuration(200);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                layoutParams.x = (int) animator.getAnimatedValue();
                updateViewLayout();
                updateFoldedIcon(); // leftFoldIconView 与 iconViewLayout 同步切换
            }
        });
        valueAnimator.start();

    }

    private void dismissWindow() {

        // Unlike removeWindow, closing this way also pauses playback; it returns early if the
        // window was never added or is already gone.
        if (windowManager == null || rootView == null) return;

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("FloatPlayBallControllerWindow", "dismissWindow");
        }

        //暂停播放
        if (PlaybackServiceUtil.isPlayingNow()) {
            // Pauses with a fixed argument and posts the paused state, so listeners do not wait
            // for a service callback.
            isPlaying = false;
            PlaybackServiceUtil.pause(153);
            EventBus.getDefault().post(new PlaybackStateEvent(false));
        }

        stopRotation();
        rootView.removeCallbacks(autoHideRunnable);
        // The timer is removed before the view, so a pending fold cannot run against the removed
        // window.
        windowManager.removeViewImmediate(rootView);
        windowManager = null;
        rootView = null;
    }


    /**
     * 悬浮球点击：
     *
     * - 收起停靠在左/右边缘时，展开悬浮球。
     * - 否则打开播放页；若当前 Fragment 是直播间、酷群或 Web 页面，先将其关闭。
     */
    private void onBallTapped() {
        // A folded ball expands back to the expanded x on its side and restarts the fold timer;
        // the player-page path below only runs from other positions.
        boolean atEdge = isAtLeftEdge() || isAtRightEdge();
        if (atEdge) {
            int targetX = 0;
            if (isAtLeftEdge()) {
                targetX = -shadowWidth;
                isDockedLeft = true;
            } else if (isAtRightEdge()) {
                targetX = screenWidth - containerWidth + shadowWidth;
                isDockedLeft = false;
            }
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX).setDuration(200);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    layoutParams.x = (int) animator.getAnimatedValue();
                    updateViewLayout();
                    updateFoldedIcon(); // leftFoldIconView 与 iconViewLayout 同步切换
                }
            });
            valueAnimator.start();

            rootView.removeCallbacks(autoHideRunnable);
            rootView.postDelayed(autoHideRunnable, autoHideDelay);
            return;
        }

        // Locked only blocks opening the player page; expanding from the edge above still works.
        if (locked) {
            ToastUtil.showToast(context, context.getString(R.string.kg_float_play_ball_tips), 0);
            return;
        }

        // Asks listeners to refresh their player state before the player page opens.
        EventBus.getDefault().post(new PlayerStateRefreshEvent());

        AbsFrameworkFragment key = TopFragmentProvider.getCurrentFragment();

        if (key != null) {
            boolean isLoopLiveRoom = key.getClass().getName().contains("com.zaltatro.ktv.android.oblerex.looplive.activity.LoopLiveRoomContainerFragment");
            boolean isPriribex = key.getClass().getName().contains("com.zaltatro.android.priribex.kuqunchat.slidenext.SlidePriribexFragment");
            boolean isFlexoWeb = key.getClass().getName().contains("com.zaltatro.android.app.flexowebview.KGFelxoWebFragment");
            // The top fragment is closed first only when its class name contains one of three
            // fixed names; one of them also turns off playback notifications, and the web one is
            // closed through an event rather than finish().
            if (isLoopLiveRoom || isPriribex || isFlexoWeb) {
                if (key.getClass().getName().contains("com.zaltatro.android.priribex.kuqunchat.slidenext.SlidePriribexFragment")) {
                    PlaybackServiceUtil.setNotificationEnabled(false);
                }
                if (key.getClass().getName().contains("com.zaltatro.android.app.flexowebview.KGFelxoWebFragment")) {
                    // Web 页面通过事件关闭
                    EventBus.getDefault().post(new WebFragmentCloseEvent());
                } else {
                    key.finish();
                }
            }
            // Reached only when a top fragment exists; with none, the tap opens nothing.
            PlayerRouter.openPlayerPage();
        }
    }

    /**
     * @return 获取默认封面
     */
    private Drawable getDefaultCoverDrawable() {
        Drawable drawable;
        // Default skin and pure black mode each use a fixed drawable; any other skin asks the skin
        // manager, with the default drawable as fallback.
        if (NightModeUtils.isDefaultSkin()) {
            drawable = ContextCompat.getDrawable(context, R.drawable.img_playbar_default);
        } else if (NightModeUtils.isPureBlackMode()) {
            drawable = ContextCompat.getDrawable(context, R.drawable.img_playbar_default_black);
        } else {
            drawable = SkinManager.getInstance().getDrawable("skin_kg_playing_bar_default_avatar", R.drawable.img_playbar_default);
        }
        return drawable;
    }


    @Override
    public void onClick(View v) {
        // All controls share this listener and are told apart by view id; the main cover and the
        // folded cover both go to onBallTapped.
        if (v.getId() == R.id.float_play_ball_icon_view_close) {
            dismissWindow();
        } else if (v.getId() == R.id.float_play_ball_icon_view_play) {
            if (locked) {
                ToastUtil.showToast(context, context.getString(R.string.kg_float_play_ball_tips), 0);
                return;
            }

            // Reads the live service state instead of isPlaying, so the toggle is right even when
            // an event was missed; resuming calls jumpToIndex with a fixed argument.
            if (PlaybackServiceUtil.isPlayingNow()) {
                isPlaying = false;
                PlaybackServiceUtil.pause(153);
                EventBus.getDefault().post(new PlaybackStateEvent(false));
            } else {
                isPlaying = true;
                PlaybackServiceUtil.jumpToIndex(32);
                EventBus.getDefault().post(new PlaybackStateEvent(true));
            }
            // rootView is read without a null check, so this relies on the window still being
            // attached while its buttons can be clicked.
            rootView.removeCallbacks(autoHideRunnable);
            rootView.postDelayed(autoHideRunnable, autoHideDelay);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FLOAT_BALL_PLAY_CLICK).setIvar6("边听边玩"));
        } else if (v.getId() == R.id.float_play_ball_icon_view_next) {
            if (locked) {
                ToastUtil.showToast(context, context.getString(R.string.kg_float_play_ball_tips), 0);
                return;
            }
            // Marks that next was asked for; updatePlayState clears the mark once playback is
            // confirmed.
            nextRequested = true;
            PlaybackServiceUtil.playNext(708);
            rootView.removeCallbacks(autoHideRunnable);
            rootView.postDelayed(autoHideRunnable, autoHideDelay);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FLOAT_BALL_NEXT_CLICK).setIvar6("边听边玩"));
        } else if (v.getId() == R.id.float_play_ball_icon_view) {
            onBallTapped();
        } else if (v.getId() == R.id.float_play_ball_left_fold_icon) {
            onBallTapped();
        }
    }

    /**
     * Reports whether showAndScheduleHide has run.
     */
    public boolean isHideScheduled() {
        return hideScheduled;
    }

    /**
     * 移除悬浮球窗口（不暂停播放）
     */
    public void removeWindow() {
        // Removes the window without touching playback; exceptions from the WindowManager are
        // caught and printed, so callers are not interrupted.
        try {
            if (windowManager != null && rootView != null) {
                stopRotation();
                rootView.removeCallbacks(autoHideRunnable);
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
                rootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the cover is refreshed; refreshCover's tag check skips the load when the URL has not
     * changed.
     */
    public void onMusicChanged() {
        refreshCover();
    }


    public void onPlayStateChanged() {
        // The icon and event go first, then the cover (which may close the window when there is no
        // track), then the rotation that matches the new state.
        updatePlayState();
        refreshCover();
        refreshRotation();
    }


    /**
     * 停止旋转，推到下一动画帧执行
     */
    public void stopRotation() {
        // Posting to the next animation frame lets the stop follow any visibility change made in
        // the same frame.
        if (mainIconView == null) return;
        mainIconView.postOnAnimation(() -> pauseRotationViews());
    }

    /**
     * 开始旋转，推到下一动画帧执行
     */
    public void startRotation() {
        if (mainIconView == null || leftFoldIconView == null) return;
        // Deferred so updateRotationViews sees the cover visibility left by updateFoldedIcon in
        // this frame.
        mainIconView.postOnAnimation(() -> updateRotationViews());
    }


    public void attachWindow(IBinder windowToken) {
        // The first attach builds the window and then binds the drag listener, which needs the
        // container built by addBallView.
        if (rootView == null) {
            addBallView(windowToken);
            bindFloatingListener();
        } else { //已经创建好了，更新window token
            // A new token means a new host window, so the view is removed and added again under
            // it.
            if (layoutParams.token != windowToken) {
                updateWindowToken(windowToken);
            }
            //展示悬浮窗口
            if (!isDockedLeft) {
                // The right-hand expanded x is worked out again from the display width, which may
                // have changed since the ball was docked, e.g. after a rotation.
                int rightX = 0;
                if (windowManager != null && layoutParams != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    //如果位置不相等，需要更新位置到右边
                    rightX = defaultDisplay.getWidth() - containerWidth + shadowWidth;
                    if (layoutParams.x != rightX) {
                        layoutParams.x = rightX;
                        updateViewLayout();
                    }
                }
            }
        }
        // Every attach shows the ball, restarts the fold timer, asks for a player state refresh
        // and forces the float task manager to refresh.
        showAndScheduleHide();
        EventBus.getDefault().post(new PlayerStateRefreshEvent());
        FloatTaskManager.getInstance().forceRefresh();
    }


    public void updateWindowToken(IBinder windowToken) {
        // Expects layoutParams from an earlier addBallView; a null or unchanged token does
        // nothing.
        if (windowToken != null) {
            if (windowToken != layoutParams.token) {
                layoutParams.type = 1000;
                layoutParams.token = windowToken;
                if (rootView != null) {
                    // Removing and adding again under the same layout params is how the new token
                    // reaches the window.
                    windowManager.removeView(rootView);
                    windowManager.addView(rootView, layoutParams);
                }
            }
        }
    }


    /**
     * 更新窗口布局参数，视图未附加到窗口时重新添加。
     */

    public void updateViewLayout() {

        // Does nothing once the window has been removed, so animator frames that finish after
        // removal are harmless.
        if (windowManager != null && rootView != null && layoutParams != null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("FloatPlayBallControllerWindow", "updateViewLayout");
            }
            // The animation style follows the current dock side, so the next show or hide animates
            // from that edge.
            layoutParams.windowAnimations = isDockedLeft ? R.style.kg_float_anim_left : R.style.kg_float_anim_right;
            // A view that has come off its window is added again rather than updated.
            if (ViewCompat.isAttachedToWindow(rootView)) {
                windowManager.updateViewLayout(rootView, layoutParams);
            } else {
                windowManager.addView(rootView, layoutParams);
            }
        }
    }

    public void refreshRotation() {
        // Rotation follows the live service state, and the start and stop are both deferred to the
        // next animation frame.
        if (PlaybackServiceUtil.isPlayingNow()) {
            startRotation();
        } else {
            stopRotation();
        }
    }
}

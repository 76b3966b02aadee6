/*
 * Shows a single-line lyric strip in a floating overlay window that the user can drag, resize,
 * lock, and switch between a free position and a top-centred position. The constructor builds
 * window parameters, inflates the layout, and registers the lyric view with LyricManager. It then
 * adds the window at a position and width read back from IncreaseSetting, and drags and
 * updatePosition write the new coordinates and width back under the same keys. The shared state is
 * layoutParams plus hideOffset: switchPosition and adjustOffset shift the window by the panel
 * height, and restorePosition undoes that shift. Runnables posted through ThreadUtils2 hide the
 * lock icon, clear the content background, restore the position, hide the root after a pause and
 * repeatedly re-check window orientation.
 */
package app.lyric2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.statistics.StatisticsReporter;
import share2.IncreaseSetting;

import com.zaltatro.android.lyric.utils.LyricUtils2;
import com.zaltatro.android.lyric.utils.StatusBarCustomPanel;
import com.zaltatro.android.lyric.view.KGEdgeTransparentView;
import com.zaltatro.android.lyric.view.LyricStatusBarRootLayout;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric4.FixLineLyricView;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class StatusBarLyricView{
    private final Context context;
    /**
     * Set by addWindowView and by reattachView once the root is handed to the WindowManager;
     * reattachView reads it to choose between addView and updateViewLayout.
     */
    public boolean added = false;

    /**
     * Window parameters for the free, draggable position; with START|TOP gravity, x and y are
     * pixel offsets from the top-left corner and are the values persisted under the DX and DY
     * keys.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Static, so it is shared by every instance; true while the window uses the top-centred
     * parameters built in updateGravity, and the touch listener ignores all touches in that state.
     */
    public static boolean atTop;
    /**
     * Static, so the edge toast in checkEdgeTip appears at most once per process rather than once
     * per instance.
     */
    public static boolean edgeTipShown;
    private LyricStatusBarRootLayout rootLayout;
    private KGEdgeTransparentView edgeView;
    private ImageView lockIcon;
    private FixLineLyricView lyricView;
    private WindowManager windowManager;
    private TextView tipView;
    private LinearLayout contentLayout;
    private View contentTopView;
    private int screenWidth;
    private boolean centerText = false;
    private int minY=0;
    private boolean showOnlyWhenPlaying = false;
    /**
     * Screen y below which switchPosition lifts the window before showing the panel; computed in
     * the constructor as screen height minus 240dp.
     */
    private int maxY;
    private boolean edgeHidden = false;
    private boolean locked = false;
    private int statusBarHeight;
    private int defaultHeight;
    /**
     * Signed vertical shift in pixels applied by adjustOffset; zero means the window sits at its
     * stored y, and restorePosition subtracts it and resets it to zero.
     */
    private int hideOffset = 0;
    protected int defaultX;
    protected int defaultY;
    protected int defaultWidth;
    /**
     * Narrowest width updatePosition accepts, 96dp.
     */
    private final int minWidth;
    private int screenHeight;

    /**
     * Created on the first updatePosition call and reused; it reads layoutParams when it runs, so
     * it applies whatever x and y are current at that moment.
     */
    private Runnable updateLayoutRunnable;
    private StatusBarCustomPanel panel;

    /**
     * Scheduled by refreshVisibility five seconds after the paused tip appears.
     */
    private final Runnable hideRootRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibleOrGone(rootLayout, false);
        }
    };

    /**
     * Scheduled three seconds after the lock icon is shown, so the icon disappears again.
     */
    private final Runnable hideLockRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibleOrGone(lockIcon, false);
        }
    };
    /**
     * Drag handler attached to the top strip of the content. lastRawX and lastRawY hold the
     * previous pointer position, so each MOVE applies only the delta since the last event, and
     * downTime lets UP tell a tap from a drag.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        float lastRawX, lastRawY;
        long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event == null) {
                return false;
            }

            if (!LyricUtils2.isFeatureEnabled()) {
                return false;
            }

            // In the top-centred layout the window uses fresh parameters without the stored x and
            // y, so dragging is disabled there.
            if (atTop) {
                return false;
            }
            final int action = event.getAction();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    StatisticsReporter.reportBasicEvent();
                    downTime = System.currentTimeMillis();
                    ThreadUtils2.postOnMainThread(hideLockRunnable);
                    // While the finger is down the background stays with no timeout; UP later
                    // schedules its removal through scheduleRestore and restorePosition.
                    setBackgroundDelay(Integer.MAX_VALUE);
                    // While locked, a touch only flashes the lock icon and background for three
                    // seconds and is consumed, so the window cannot be moved.
                    if (locked) {
                        setBackgroundDelay(3000);
                        ViewUtils.setVisibleOrGone(lockIcon, true);
                        ThreadUtils2.postDelayed(hideLockRunnable, 3000);
                        return true;
                    }
                    // Runs restorePosition on the main thread, so a new drag starts from the
                    // stored y without any panel offset.
                    ThreadUtils2.postOnMainThread(dismissRunnable);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (locked) {
                        return true;
                    }
                    // Deltas are in screen pixels, so moving the finger 40px down adds 40 to
                    // layoutParams.y.
                    float deltaX = rawX - lastRawX;
                    float deltaY = rawY - lastRawY;
                    if (layoutParams != null) {

                        int positionY = (int) (layoutParams.y + deltaY);

                        // Y is clamped to 0..screenHeight and X to 0..screenWidth - defaultWidth
                        // before saving; on a 1080px screen with a 396px default width, x is
                        // capped at 684.
                        if (positionY < 0) {
                            positionY = 0;
                        }
                        if (positionY > screenHeight) {
                            positionY = screenHeight;
                        }

                        int positionX = (int) (layoutParams.x + deltaX);

                        if (positionX < 0) {
                            positionX = 0;
                        }

                        final int maxPositionX = screenWidth;
                        if (positionX > maxPositionX - defaultWidth) {
                            positionX = maxPositionX - defaultWidth;
                        }

                        // Store the clamped position and notify listeners of the change
                        IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_SEEK_BAR_TB", positionY);
                        IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_SEEK_BAR_LR3", positionX);
                        // The broadcast tells other components that the stored coordinates
                        // changed.
                        BroadcastUtils.sendBroadcast(new Intent("ACTION_CUSTOM_STATUS_BAR_CHANGE_XY"));

                        // updatePosition clamps these values with its own bounds and persists them
                        // under the DX and DY keys.
                        updatePosition((int) (layoutParams.x + deltaX), (int) (layoutParams.y + deltaY), 0);
                    }
                    lastRawX = rawX;
                    lastRawY = rawY;
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (locked) {
                        return true;
                    }
                    // On release the edge tip is checked, and background removal and position
                    // restoration are scheduled three seconds out.
                    checkEdgeTip();
                    long interval = System.currentTimeMillis() - downTime;
                    scheduleRestore(3000);
                    if(showOnlyWhenPlaying){
                        return false;
                    }
                    // A short tap toggles the panel
                    if (interval < 100){
                        // A tap while the panel is shown runs restorePosition through cancelHide;
                        // otherwise switchPosition places the panel above or below the strip.
                        boolean b = panel.isPanelShown(Boolean.TRUE);
                        if(b){
                            cancelHide();
                        }
                        else{
                            switchPosition();
                        }
                    }
                    return false;
            }
            return false;
        }
    };
    /**
     * Posted with a delay by setBackgroundDelay to drop the rounded background after the given
     * time.
     */
    private final Runnable clearBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            contentLayout.setBackground(null);
        }
    };

    /**
     * Shared restore task; scheduleRestore, cancelHide and the DOWN handler all reach
     * restorePosition through it.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            restorePosition();
        }
    };

    /**
     * Undoes the shift from adjustOffset, returns the panel to layout position 3 and clears the
     * content background. The root is made invisible while the window moves and shown again 50ms
     * later; example: after adjustOffset(2) with a 300px panel, hideOffset is -300, so y goes from
     * 1500 back to 1800.
     */
    private void restorePosition() {
        if (hideOffset != 0) {
            ViewUtils.setVisibleOrInvisible(rootLayout, false);
            layoutParams.y -= hideOffset;
            windowManager.updateViewLayout(rootLayout, layoutParams);
            hideOffset = 0;
            panel.setLayoutPosition(3);
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setVisibleOrInvisible(rootLayout, true);
                }
            }, 50);
        } else {
            panel.setLayoutPosition(3);
        }

        setBackgroundDelay(0);
    }

    LyricStatusBarRootLayout.OnLyricStatusBarConfigurationChangeListener configListener = new LyricStatusBarRootLayout.OnLyricStatusBarConfigurationChangeListener() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (context != null && newConfig != null) {
                // Landscape selects the top-centred layout and portrait the free one. Source 20 is
                // not ignored under an immersive top activity, unlike source 10, and the theme
                // check then re-reads orientation for several seconds.
                boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
                updateGravity(landscape, 20);
                scheduleThemeCheck();
            }
        }

        @Override
        public boolean onDispatchTouchEvent(MotionEvent ev) {
            // ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH, so a touch anywhere else
            // on screen runs the restore task; the event is reported as handled in both branches.
            if (ev.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                cancelHide();
                return true;
            }
            return true;
        }
    };

    /**
     * Measures the screen once and derives defaults: on a 1080px-wide screen at density 3,
     * defaultWidth is 396px and defaultX is (1080 - 396) / 2 = 342. The steps must run in this
     * order because panel.init needs rootLayout from initViews, and addWindowView needs the
     * WindowManager and parameters from initWindow.
     */
    public StatusBarLyricView(Context context) {
        this.context = context;
        if (context == null) {
            throw new NullPointerException("mContext is null !!!");
        }
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // statusBarHeight takes the value of getNavBarHeight and falls back to 20dp when that is
        // zero or negative; checkEdgeTip compares y against half of it.
        statusBarHeight = SystemUtils.getNavBarHeight();
        defaultHeight = SystemUtils.dipToPx(20);
        if (statusBarHeight <= 0) {
            statusBarHeight = defaultHeight;
        }
        screenHeight = SystemUtils.getScreenHeightPixels();
        // Example: a 2400px screen at density 3 gives maxY = 2400 - 570 - 150 = 1680.
        maxY = screenHeight - SystemUtils.dipToPx(190) - SystemUtils.dipToPx(50);
        defaultWidth = DeviceInfoUtils.dpToPx(context, 132);
        minY = DeviceInfoUtils.dpToPx(context, 0);
        minWidth = DeviceInfoUtils.dpToPx(context, 96);
        defaultX = (screenWidth - defaultWidth) / 2;
        defaultY = DeviceInfoUtils.dpToPx(context, 10);
        this.panel = new StatusBarCustomPanel(this);
        initWindow();
        initViews();
        this.panel.init(this.rootLayout);
        initLyricView();
        addWindowView();
    }

    /**
     * Builds overlay parameters. Not focusable keeps key input with the app underneath, not touch
     * modal lets touches outside the strip pass through, and watching outside touches lets
     * configListener receive ACTION_OUTSIDE. With the feature off the window is also untouchable,
     * and initViews then attaches no touch listener.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        int sdk = Build.VERSION.SDK_INT;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        if (sdk >= 28) {
            com.huawei.hms.activity.a_2.a(windowParams, 1);
        }
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        if (!LyricUtils2.isFeatureEnabled()) {
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        windowParams.gravity = Gravity.START | Gravity.TOP;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSPARENT;
        return windowParams;
    }

    private int getTextColor() {
        return LyricStatusHelper.getNoPlayColor();
    }

    private int getHighlightColor() {
        return LyricStatusHelper.getPlayedColor();
    }

    /**
     * The message style reuses the not-playing colour value.
     */
    private int getMessageStyle() {
        return LyricStatusHelper.getNoPlayColor();
    }

    /**
     * Runs restorePosition through dismissRunnable twice, once posted to the main thread and once
     * on the IO thread.
     */
    private void cancelHide() {
        ThreadUtils2.postOnMainThread(dismissRunnable);
        ThreadUtils2.runOnIoThread(dismissRunnable);
    }

    private void initViews() {
        // Inflated without a parent because the root is added straight to the WindowManager.
        rootLayout = (LyricStatusBarRootLayout) View.inflate(context, R.layout.minilyric_custom_lyric_status_bar, null);
        rootLayout.setOnLyricStatusBarConfigurationChangeListener(configListener);

        edgeView = (KGEdgeTransparentView) rootLayout.findViewById(R.id.kg_edge_transparent_view);
        lockIcon = (ImageView) rootLayout.findViewById(R.id.kg_custom_lyric_lock_iv);
        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.kg_custom_lyric_status_content_layout);
        contentTopView = rootLayout.findViewById(R.id.kg_custom_lyric_status_content_layout_top);
        lyricView = (FixLineLyricView) rootLayout.findViewById(R.id.lyricView);
        tipView = (TextView) rootLayout.findViewById(R.id.pause_play_tip_tv);
        // The lock icon toggles the lock, shows a toast, hides itself and persists the new state
        // under KEY_CUSTOM_LYRIC_BAR_LOCKED, the key that lockLyric and initLyricView also use.
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                ToastUtil.show(v.getContext(), "\u89e3\u9501\u6210\u529f");
                ViewUtils.setVisibleOrGone(lockIcon, false);
                ThreadUtils2.postOnMainThread(hideLockRunnable);
                persistLocked(locked);
            }
        });
        // Registers the lyric view with LyricManager; reattachView registers it again whenever it
        // runs with the window parts present.
        LyricManager.getInstance().addLyricView(lyricView);

        if (LyricUtils2.isFeatureEnabled()) {
            contentTopView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Sets up the lyric view for a single bold line without stroke or touch handling, and restores
     * the lock state and the edge option from settings.
     */
    private void initLyricView() {
        if (lyricView == null) {
            return;
        }
        this.setLyricTextSize(LyricUtils2.getStatusBarTextSize());
        lyricView.setStrokePenSize(0);
        lyricView.setIsBoldText(true);
        lyricView.setDisableTouchEvent(true);
        lyricView.setTxtNoSupportText("\u62b1\u6b49\uff0c\u8be5\u6b4c\u8bcd\u4e0d\u652f\u6301\u72b6\u6001\u680f\u6a21\u5f0f");
        applyTextStyle();
        lyricView.setStroke(false);
        // Read from the lyricStatusBarLogo key; refreshVisibility later uses it to pick the tip
        // gravity.
        centerText = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.lyricStatusBarLogo, true);
        lyricView.setCellAlignMode(0);
        lyricView.setDefaultMsg("Tunelet \u5176\u5b9e\u4f60\u4e5f\u53ef\u4ee5\u73a9\u97f3\u4e50");
        lyricView.setSingleLine(true);
        locked = IncreaseSetting.getInstance().getBoolean("KEY_CUSTOM_LYRIC_BAR_LOCKED", false);
        boolean open = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.lyricStatusEdgeView, true);
        if (edgeView != null) {
            edgeView.setSwitchOpen(open);
        }
        // The translate listener is set only when the edge option is on; a long line that starts
        // scrolling sideways gets a 10dp transparent edge, and a reset removes it. edgeHidden
        // keeps repeated start or reset callbacks from setting the width again.
        if (open) {
            lyricView.setOnLyricTranslateXListener(new BaseLyricView.OnLyricTranslateXListener() {
                @Override
                public void onTranslateXReset() {
                    if(edgeHidden) {
                        edgeHidden = false;
                        if ( edgeView != null) {
                            edgeView.setEdgeWidth(0.0F);
                        }
                    }
                }

                @Override
                public void onTranslateXStart() {
                    if(!edgeHidden){
                        edgeHidden = true;
                        if (edgeView != null){
                            edgeView.setEdgeWidth(DeviceInfoUtils.dpToPx(context, 10));
                        }
                    }
                }
            });
        }
    }

    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
    }

    private void switchPosition() {
        // If the content's on-screen top is above maxY, the window stays put and the panel takes
        // position 1; otherwise the window is lifted by the panel height and the panel takes
        // position 2. With maxY 1680, content at y 1200 uses position 1, while content at 1900 is
        // lifted.
        if(isViewAboveLimit(contentLayout, maxY)){
            panel.setLayoutPosition(1);
        }
        else {
            ViewUtils.setVisibleOrInvisible(rootLayout, false);
            adjustOffset(2);
            panel.setLayoutPosition(2);
            // Shown again after 50ms, the same pattern restorePosition uses while the window
            // moves.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setVisibleOrInvisible(rootLayout, true);
                }
            }, 50);
        }
    }

    /**
     * Returns whether the top of the view on screen lies above the given y coordinate.
     */
    public static boolean isViewAboveLimit(View view, @IntRange(from = Integer.MIN_VALUE) int limit) {
        int[] location = new int[2];
        // Index 1 of the array holds the on-screen y of the view's top-left corner.
        view.getLocationOnScreen(location);
        return location[1] < limit;
    }

    private void persistLocked(boolean locked) {
        IncreaseSetting.getInstance().putBoolean("KEY_CUSTOM_LYRIC_BAR_LOCKED", locked);
    }

    /**
     * Called on release; resets the panel's bottom margin. Once per process, it warns when y is
     * below half the status-bar height, for example below 30 when that height is 60px.
     */
    private void checkEdgeTip() {
        if (contentLayout == null) {
            return;
        }
        if (panel != null) {
            panel.adjustBottomMargin(false);
        }
        if (!edgeTipShown && layoutParams.y < (statusBarHeight / 2)) {
            ToastUtil.show(this.context, "\u6b4c\u8bcd\u5728\u5c4f\u5e55\u8fb9\u7f18\u65f6\u65e0\u6cd5\u89e6\u6478\uff0c\u53ef\u5230\u72b6\u6001\u680f\u6b4c\u8bcd\u8bbe\u7f6e\u9875\u624b\u52a8\u8c03\u8282\u4f4d\u7f6e");
            edgeTipShown = true;
        }
    }

    /**
     * Restores the saved position and width before adding the window, using the defaults when
     * nothing is stored. The stored width is added to the root's current layout width and replaced
     * with defaultWidth if the sum is not positive; WindowManager exceptions are reported rather
     * than thrown.
     */
    private void addWindowView() {
        if (windowManager == null) {
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        int dx = IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DX", defaultX);
        int dy = IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DY", defaultY);
        layoutParams.x = dx;
        layoutParams.y = dy;
        try {
            windowManager.addView(rootLayout, layoutParams);
            int dw = IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_W", defaultWidth);
            ViewGroup.LayoutParams p = rootLayout.getLayoutParams();

            p.width += dw;
            if (p.width <= 0) {
                p.width = defaultWidth;
            }
            rootLayout.setLayoutParams(p);
            windowManager.updateViewLayout(rootLayout, layoutParams);
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
        added = true;
    }

    /**
     * Colours come from LyricStatusHelper, and the tip text shares the highlight colour.
     */
    private void applyTextStyle() {
        if (lyricView == null) {
            return;
        }

        lyricView.setTextColor(getTextColor());
        lyricView.setDefaultMessageStyle(getMessageStyle());
        final int highLightColor = getHighlightColor();
        lyricView.setTextHighLightColor(highLightColor);
        if (tipView != null) {
            tipView.setTextColor(highLightColor);
        }
    }

    /**
     * The parameter atTop shadows the static field, so the field is assigned through the class
     * name. Under an immersive top activity, source 10 does nothing; other sources replace atTop
     * with the orientation read from the root, or invert the static value when that is unknown.
     */
    public void updateGravity(boolean atTop, @IntRange(from = 0) int source) {
        if (SystemUtils.isTopActivityImmersive()) {
            if (source == 10) {
                return;
            }
            Boolean topActivity = SystemUtils.getViewOrientation(rootLayout);
            if (topActivity != null) {
                atTop = topActivity;
            } else {
                atTop = !StatusBarLyricView.atTop;
            }
        }

        final WindowManager.LayoutParams finalParams;

        // The top layout gets new parameters centred horizontally, leaving layoutParams and its x
        // and y untouched, so switching back restores the free position.
        if (atTop) {
            StatusBarLyricView.atTop = true;
            finalParams = createLayoutParams();
            finalParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            StatusBarLyricView.atTop = false;
            finalParams = layoutParams;
        }
        // The layout update is handed to the IO-thread helper, and failures are reported, not
        // thrown.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.updateViewLayout(rootLayout, finalParams);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        });
    }


    /**
     * Posts the restore task and schedules it again after delay milliseconds; the touch handler
     * passes 3000.
     */
    public void scheduleRestore(@IntRange(from = 0) long delay) {
        ThreadUtils2.postOnMainThread(dismissRunnable);
        ThreadUtils2.postDelayed(dismissRunnable, delay);
    }

    public int getPositionX() {
        if (layoutParams != null) {
            return layoutParams.x;
        }
        // -100 marks that no window parameters exist.
        return -100;
    }

    /**
     * Locks dragging, runs the restore task, shows the icon with a long toast, hides the icon
     * after three seconds and persists the lock.
     */
    public void lockLyric() {
        cancelHide();
        locked = true;
        ViewUtils.setVisibleOrGone(lockIcon, true);
        ToastUtil.showLong(context, "\u5df2\u9501\u5b9a,\u89e3\u9501\u8bf7\u70b9\u51fb\u56fe\u6807");
        ThreadUtils2.postDelayed(hideLockRunnable, 3000);
        persistLocked(locked);
    }

    /**
     * Does nothing when the lyricStatusPauseHide option is off. While playing or in FM mode the
     * lyric is shown and the tip hidden. Otherwise, in normal mode a false ensureVisible hides the
     * window at once, while true shows the tip and hides the window five seconds later; in
     * show-only-when-playing mode the tip is shown without that timer.
     */
    public void refreshVisibility(boolean ensureVisible) {
        if (!ConfigManager2.getInstance().getBoolean(CommonConfigKeys.lyricStatusPauseHide, true)) {
            return;
        }
        if (tipView != null) {
            ThreadUtils2.postOnMainThread(hideRootRunnable);
        }
        if (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode()) {

            ViewUtils.setVisibleOrGone(tipView, false);
            ViewUtils.setVisibleOrGone(lyricView, true);
            ViewUtils.setVisibleOrGone(rootLayout, true);

        } else if (tipView != null){
            if (!showOnlyWhenPlaying){
                if(!ensureVisible){
                    ViewUtils.setVisibleOrGone(rootLayout, false);
                    return;
                }
                else{
                    ThreadUtils2.postDelayed(hideRootRunnable, 5000);
                }
            }

            ViewUtils.setVisibleOrGone(rootLayout, true);
            ViewUtils.setVisibleOrGone(tipView, true);
            tipView.setHorizontalFadingEdgeEnabled(false);
            tipView.setText(showOnlyWhenPlaying ? "\u4ec5\u5728\u97f3\u4e50\u64ad\u653e\u65f6\u663e\u793a\u6b4c\u8bcd" : "\u6682\u505c\u64ad\u653e\uff0c\u5373\u5c06\u5173\u95ed\u72b6\u6001\u680f\u6b4c\u8bcd");
            ViewUtils.setVisibleOrGone(lyricView, false);
            tipView.setSelected(true);
            // centerText true gives START and false gives CENTER.
            tipView.setGravity(centerText ? Gravity.START : Gravity.CENTER );
        }
    }

    public void setMessageStyle(@IntRange(from = Integer.MIN_VALUE) int style) {
        if (lyricView != null) {
            lyricView.setDefaultMessageStyle(style);
        }
    }

    public void setTextColor(@IntRange(from = Integer.MIN_VALUE) int color) {
        if (lyricView != null) {
            lyricView.setTextColor(color);
        }
    }

    public void setHighlightColor(@IntRange(from = Integer.MIN_VALUE) int color) {
        if (lyricView != null) {
            lyricView.setTextHighLightColor(color);
        }
        if (tipView != null) {
            tipView.setTextColor(color);
        }
    }

    /**
     * The lyric view takes pixels converted from the value as dp, while the tip uses a dip unit
     * directly; at density 3, a value of 14 becomes 42px for the lyric view.
     */
    public void setLyricTextSize(@IntRange(from = Integer.MIN_VALUE) int sp) {
        if (lyricView != null) {
            lyricView.setTextSize(DeviceInfoUtils.dpToPx(context, sp));
        }
        if (tipView != null) {
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        }
    }

    /**
     * Adds the view to the window, or updates its layout if it was already added.
     */
    public void reattachView() {
        try {
            if (windowManager != null && layoutParams != null && rootLayout != null) {
                LyricManager.getInstance().addLyricView(lyricView);
                if (!added) {
                    windowManager.addView(rootLayout, layoutParams);
                    added = true;
                } else {
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Steps down one entry in textSizeOptions and saves the index; at index 0 the new index would
     * be -1, so nothing changes.
     */
    public void decreaseTextSize() {
        int index = LyricUtils2.getStatusBarTextSizeIndex();
        index--;
        if (index >= 0) {
            setLyricTextSize(LyricUtils2.textSizeOptions[index]);
            LyricUtils2.setStatusBarTextSizeIndex(index);
        }
    }

    /**
     * Shows the content background; 0 clears it at once, Integer.MAX_VALUE keeps it,
     * any other value clears it after that many milliseconds.
     */
    public void setBackgroundDelay(@IntRange(from = 0) long delay) {
        // Posts clearBackgroundRunnable first, then sets the rounded drawable; in the timed case,
        // such as 3000 from the touch handler, the clear runs three seconds later.
        if (contentLayout != null) {
            ThreadUtils2.postOnMainThread(clearBackgroundRunnable);
            contentLayout.setBackground(context.getResources().getDrawable(LyricUtils2.cornerBackgroundRes));
            if (delay == 0){
                contentLayout.setBackground(null);
            }
            else if (delay == Integer.MAX_VALUE) {
                contentLayout.setBackground(context.getResources().getDrawable(LyricUtils2.cornerBackgroundRes));
            }
            else {
                ThreadUtils2.postDelayed(clearBackgroundRunnable, delay);
            }
        }
    }

    /**
     * Turning the mode on runs the restore task. While locked, the lock icon is shown in this mode
     * and hidden otherwise.
     */
    public void setOnlyPlaying(boolean showOnlyWhenPlaying) {
        this.showOnlyWhenPlaying = showOnlyWhenPlaying;
        if (showOnlyWhenPlaying) {
            cancelHide();
        }
        if (locked) {
            ThreadUtils2.postOnMainThread(hideLockRunnable);
            ViewUtils.setVisibleOrGone(lockIcon, showOnlyWhenPlaying);
        }
    }

    /**
     * Resets the shared retry counter, then starts the check now and again after one second.
     */
    public void scheduleThemeCheck() {
        retryCount = 0;
        ThreadUtils2.postOnMainThread(checkThemeRunnable);
        ThreadUtils2.postDelayed(checkThemeRunnable, 1000);
    }

    /**
     * Shared by every running check chain, so resetting it in scheduleThemeCheck extends them all.
     */
    int retryCount = 0;
    /**
     * Re-reads the root's orientation each second and updates the gravity when it is known; the
     * run that raises retryCount to 11 does not reschedule.
     */
    Runnable checkThemeRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            Boolean topActivity = SystemUtils.getViewOrientation(rootLayout);
            if (topActivity != null) {
                updateGravity(topActivity, 20);
            }
            if (retryCount > 10) {
                return;
            }
            ThreadUtils2.postDelayed(this, 1000);
        }
    };

    /**
     * Moves and resizes the window. A coordinate of 888000 leaves that coordinate unchanged;
     * a width of 0 leaves the width unchanged.
     */
    public void updatePosition(@IntRange(from = Integer.MIN_VALUE) int positionX, @IntRange(from = Integer.MIN_VALUE) int positionY, @IntRange(from = Integer.MIN_VALUE) int widthChange) {
        if (layoutParams == null || rootLayout == null || windowManager == null) {
            return;
        }
        // A width change keeps the strip centred by moving x by minus half the difference from the
        // window params width, e.g. (300 - 200) / 2 * -1 = -50. If the width is clamped to
        // minWidth or screenWidth, or the offset works out to 0, the method returns after saving
        // the width, so the position arguments are not applied and no window update is made.
        if(widthChange != 0){
            int offsetX = (widthChange - layoutParams.width) / 2 * -1;
            ViewGroup.LayoutParams p = rootLayout.getLayoutParams();
            p.width = widthChange;
            if (widthChange < minWidth) {
                p.width = minWidth;
                offsetX = 0;
            }
            if (p.width > screenWidth) {
                p.width = screenWidth;
                offsetX = 0;
            }
            rootLayout.setLayoutParams(p);
            IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_W", p.width);
            if (offsetX == 0) {
                return;
            }
            layoutParams.x += offsetX;
            IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DX", layoutParams.x);
        }
        if (positionX != 888000) {
            // A full-width window is not moved sideways; the method returns before applying y or
            // updating the window.
            if (rootLayout.getWidth() == screenWidth) {
                return;
            }

            if (positionX < 0) {
                positionX = 0;
            }

            // The right bound is applied only when screenWidth exceeds 100.
            if ((screenWidth > 100) && (positionX > screenWidth)){
                positionX = screenWidth;
            }
            layoutParams.x = positionX;
            IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DX", layoutParams.x);
        }

        if (positionY != 888000) {
            if (positionY < minY) {
                positionY = minY;
            }

            // While the panel is shown, y is capped at screenHeight minus the panel's default
            // height, e.g. 2400 - 300 = 2100; otherwise the cap is the screen height.
            if (screenHeight > 100) {
                if (panel.isPanelShown(false)) {
                    int max = screenHeight - StatusBarCustomPanel.getDefaultHeight();
                    if (positionY > max) {
                        positionY = max;
                    }
                } else {
                    if (positionY > screenHeight) {
                        positionY = screenHeight;
                    }
                }
            }
            layoutParams.y = positionY;
            IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DY", layoutParams.y);
        }

        try {
            // The update runnable is handed to the IO-thread helper; because it reads layoutParams
            // when run, several quick calls end with the latest values applied.
            ThreadUtils2.postOnMainThread(updateLayoutRunnable);
            if (updateLayoutRunnable == null) {
                updateLayoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        windowManager.updateViewLayout(rootLayout, layoutParams);
                    }
                };
            }
            ThreadUtils2.runOnIoThread(updateLayoutRunnable);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Steps up one entry and saves the index; at the last entry nothing changes.
     */
    public void increaseTextSize() {
        int index = LyricUtils2.getStatusBarTextSizeIndex();
        index++;
        if (index < LyricUtils2.textSizeOptions.length) {
            setLyricTextSize(LyricUtils2.textSizeOptions[index]);
            LyricUtils2.setStatusBarTextSizeIndex(index);
        }
    }

    /**
     * Shifts the window vertically by the panel height: up for mode 2, down otherwise.
     */
    public void adjustOffset(@IntRange(from = Integer.MIN_VALUE) int mode) {
        // hideOffset records the signed shift so restorePosition can subtract it; mode 2 with a
        // 300px panel moves y from 1800 to 1500.
        if (mode == 2) {
            hideOffset = -StatusBarCustomPanel.getDefaultHeight();
            layoutParams.y += hideOffset;
        } else {
            hideOffset = StatusBarCustomPanel.getDefaultHeight();
            layoutParams.y += StatusBarCustomPanel.getDefaultHeight();
        }
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }
}

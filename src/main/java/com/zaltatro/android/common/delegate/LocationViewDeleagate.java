/*
 * Manages a song list's floating "locate the playing song" button and its "scroll to top"
 * companion, together with the spacer under the list. The constructor finds the views, skins them,
 * hooks them to an IScrollViewAdapter and registers on EventBus and for local play-bar broadcasts;
 * destroy must later undo both registrations. Taps go through onClick: locating hands the jump to
 * the OnLocationClickListener and then hides the buttons, while scrolling to top asks the adapter
 * directly and turns locating off. Play-bar track changes arrive through the broadcast receiver
 * and start a locate without animation. Every scroll request passes through the shared
 * scrollViewAdapter, and flags such as locationEnabled and isReceiverBlocked gate the automatic
 * path.
 */
package com.zaltatro.android.common.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.pageinfo.ActivityUtils;
import app.zenvizo.ListenPartEvent;
import app.stats.EasyTraceReporter;
import app.sword.calc.SwordPlaybackAccess;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import nightmode.NightModeUtils;
import subscription.SubscriptionTracker;

import de.greenrobot.event.EventBus;

/**
 * Acts as the click handler for both floating buttons and is re-skinned through ISkinViewUpdate,
 * so updateSkin can run again whenever the theme changes.
 */
public class LocationViewDeleagate extends BaseDelegate implements View.OnClickListener, ISkinViewUpdate {
    /**
     * Set to 0 first in the constructor and then overwritten by the sourceType argument near its
     * end.
     */
    private int sourceType;
    /**
     * Bottom gap kept below the list, 16 dp plus 10 dp; at a density of 2 that is 32 + 20 = 52 px.
     */
    private int locationMargin;


    private boolean navBarInLayout;


    /**
     * Starts as the playing bar height and is added into the bottom spacer height by
     * updateBottomSpaceHeight.
     */
    private int topOffset;


    /**
     * Visible list height computed in initDimensions; stays 0 until that method runs.
     */
    private int contentHeight;


    private float itemHeight;


    private KGUIImageView locationBg;
    private View locationLayer;
    private ImageView locatePlayingIcon;
    private KGUIImageView scrollTopBg;
    private View scrollTopLayer;
    private ImageView scrollTopIcon;

    /**
     * Scroll operations the delegate needs from whichever list it controls; locateCurrentSong and
     * scrollToTop call several of these in a fixed order before each jump.
     */
    public interface IScrollViewAdapter<T> {


        void prepareScroll();


        boolean isScrolling();

        void setEnabled(boolean enabled);


        void setSmoothScroll(boolean smoothScroll);

        void setLocating(boolean locating);

        void attachLocationView(View locationView);

        void setScrollEnabled(boolean enabled);

        void setNeedRefresh(boolean needRefresh);

        void setTwinkleListener(LocationViewDeleagate.OnTwinkleShowListener listener);

        void scrollToTopAdapter();
    }

    /**
     * Receives the location view whenever a locate is requested, from a tap or from a play-bar
     * broadcast; the listener performs the actual scroll to the playing row.
     */
    public interface OnLocationClickListener {
        void onLocationClicked(View view);
    }


    public interface OnTwinkleShowListener {
    }

    private interface OnFindPositionSuccess {
    }
    private long lastEventTime;
    private long lastUpdateTime;


    private boolean scrolledToTop;
    private int listHeaderHeight;
    private int playingBarMinHeight;
    private int tabTitleHeight;
    private OnLocationClickListener clickListener;
    /**
     * Told about visibility changes of the location button as View constants: 8 (GONE) from
     * hideLocation and 0 (VISIBLE) from show.
     */
    public interface OnLocationVisibleChangeListener {
        public abstract void onVisibilityChanged(int visible);
    }
    private OnLocationVisibleChangeListener visibleChangeListener;
    /**
     * Receives ListenPartEvent instances, but only while ignorePlayEvent is false.
     */
    public interface OnLocationPlayListenPartListener {
        public abstract void onPlayListenPart(ListenPartEvent event);
    }
    private OnLocationPlayListenPartListener playListenPartListener;
    private int playBarHeight;
    private boolean locating;
    private boolean autoPre;
    private boolean autoNext;
    private boolean isLoading;
    private boolean isPlayBarShown;

    // Relocates the list to the playing song when the play bar switches tracks
    private final BroadcastReceiver playBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("locatelog", "BroadcastReceiver action: " + action);
            }
            // While this flag is set, every play-bar broadcast is dropped before any other check.
            if (LocationViewDeleagate.this.isReceiverBlocked) {
                return;
            }
            // Automatic relocation runs only on SDK level 28 or newer and when the app version
            // number is at least 4096; on anything older the broadcast has no effect.
            if (SystemUtils.getSdkVersion() >= 28 &&
                    SystemUtils.getVersionNumber(AppState.getContext()) >= 4096) {


                // A jump is never started while the list is still scrolling, and never while
                // locating has been switched off through setLocationEnabled(false).
                if (LocationViewDeleagate.this.scrollViewAdapter != null && LocationViewDeleagate.this.scrollViewAdapter.isScrolling()) {
                    return;
                }
                if (!LocationViewDeleagate.this.locationEnabled) {
                    return;
                }
                // Manual next/previous taps set autoNext or autoPre and locate at once, in case
                // another class reads those flags afterwards.
                if ("action_play_bar_next".equals(action)) {
                    autoNext = true;
                    performLocate();
                } else if ("action_play_bar_pre".equals(action)) {
                    autoPre = true;
                    performLocate();
                } else if ("action_play_bar_auto_next".equals(action) || "action_play_bar_auto_pre".equals(action)) {

                    // For automatic track changes the locate is posted 500 ms later on the
                    // fragment's root view; it is skipped if the fragment or its view is gone.
                    AbsBaseFragment fragment = LocationViewDeleagate.this.fragment;
                    if (fragment != null &&
                            fragment.getView() != null) {
                        LocationViewDeleagate.this.fragment.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocationViewDeleagate.this.performLocate();
                            }
                        }, 500L);
                    }
                }
            }
        }
    };

    /**
     * Posted form of hideLocation, so the button can be hidden from a Handler or View.postDelayed.
     */
    private Runnable hideLocationRunnable = new Runnable() {
        @Override
        public void run() {
            hideLocation();
        }
    };

    /**
     * Lighter than locateCurrentSong: it marks the adapter as locating and turns smooth scrolling
     * off so the list jumps, then fires the click listener. It does not call prepareScroll, report
     * statistics or hide the button.
     */
    private void performLocate() {
        if (this.scrollViewAdapter != null) {
            this.scrollViewAdapter.setLocating(true);
            this.scrollViewAdapter.setSmoothScroll(false);
        }
        if (this.clickListener != null) {
            this.clickListener.onLocationClicked(this.locationLayout);
        }
    }
    /**
     * Posted form of hideScrollTop.
     */
    private Runnable hideScrollTopRunnable = new Runnable() {
        @Override
        public void run() {
            hideScrollTop();
        }
    };

    private boolean autoLocate;
    private View locationLayout;
    private View scrollTopLayout;
    private View bottomSpaceLayout;
    private boolean isSpecialPage;
    /**
     * Raw-typed adapter shared by all scroll paths; locateCurrentSong and scrollToTop dereference
     * it without a null check.
     */
    private IScrollViewAdapter scrollViewAdapter;

    private int screenHeight;
    private int titleBarHeight;
    private int statusBarHeight;
    private int navBarHeight;
    private float density;
    private boolean ignorePlayEvent;
    public boolean locationEnabled;

    /**
     * Views are looked up in a fixed order: first through the delegate's own findViewById, then
     * inside outterView if the location layout was not found. Only the location layout is
     * required; a missing one throws.
     */
    public LocationViewDeleagate(DelegateFragment fragment, IScrollViewAdapter adapter, OnLocationClickListener listener, int sourceType, boolean showLocation, View outterView) {
        super(fragment);
        this.sourceType = 0;
        this.locationMargin = SystemUtils.dipToPx(16.0F) + SystemUtils.dipToPx(10.0F);
        this.navBarInLayout = true;
        this.topOffset = SongPage.getPlayingBarHeight();
        this.itemHeight = AppState.getContext().getResources().getDimension(R.dimen.uikit_songlist_itemheight);
        this.isDisabled = false;
        this.isHidden = false;
        this.isCurrentSong = false;
        this.isPending = false;
        this.showLocation = false;
        this.isReady = false;
        this.ignorePlayEvent = true;
        this.lastPosition = -1;
        this.lastEventTime = -1L;
        this.autoLocate = true;
        this.pageId = "";
        this.isLoading = false;
        this.isScrolling = false;
        this.locationEnabled = true;
        this.isPlayBarShown = false;
        this.isReceiverBlocked = false;
        this.lastUpdateTime = -1L;
        this.needUpdate = true;
        this.scrollOffset = 0;
        // True when the fragment's page id appears in ConfigIdWhitelist.
        this.isSpecialPage = ConfigIdWhitelist.contains(fragment.getPageKey().getPageId());
        this.locationLayout = findViewById(R.id.base_location_layout);
        this.scrollTopLayout = findViewById(R.id.base_scroll_top_layout);
        this.bottomSpaceLayout = findViewById(R.id.location_bottom_space_layout);
        // In this fallback the location and spacer views come from outterView, while the
        // scroll-top layout is looked up again through the delegate.
        if (this.locationLayout == null && outterView != null) {
            this.locationLayout = outterView.findViewById(R.id.base_location_layout);
            this.scrollTopLayout = findViewById(R.id.base_scroll_top_layout);
            this.bottomSpaceLayout = outterView.findViewById(R.id.location_bottom_space_layout);
        }
        if (this.locationLayout == null) {
            throw new RuntimeException("Your content must have a LocationView whose id attribute is 'R.id.base_location_layout'");
        }
        // A missing scroll-top layout is tolerated; every later use of it is null-checked, and it
        // is logged only when report logging is on.
        if (DebugLog.getReportLogEnabled() && this.scrollTopLayout == null) {
            DebugLog.logError("LocationViewDeleagate missing mScrollTopView");
        }
        this.locationBg = (KGUIImageView) this.locationLayout.findViewById(R.id.base_location_layout_bg);
        this.locationLayer = this.locationLayout.findViewById(R.id.base_location_layout_layer);
        this.locatePlayingIcon = (ImageView) this.locationLayout.findViewById(R.id.local_music_locate_playingsong);
        // The three scroll-top child views stay null when there is no scroll-top layout, and
        // updateSkin skips each one that is null.
        if (this.scrollTopLayout != null) {
            this.scrollTopBg = (KGUIImageView) this.scrollTopLayout.findViewById(R.id.base_scroll_top_layout_bg);
            this.scrollTopLayer = this.scrollTopLayout.findViewById(R.id.base_scroll_top_layout_layer);
            this.scrollTopIcon = (ImageView) this.scrollTopLayout.findViewById(R.id.base_scroll_top_layout_icon);
        }
        // Must come after the view lookups above, because updateSkin tints and styles exactly
        // those views.
        updateSkin();

        this.scrollViewAdapter = adapter;
        if (adapter != null) {
            adapter.attachLocationView(this.locationLayout);
        }
        // Runs whether or not adapter was null above, so callers must pass a non-null adapter.
        this.scrollViewAdapter.setTwinkleListener(new OnTwinkleShowListener() {
        });
        if (this.locationLayout != null) {
            // Accessibility label read out for the location button.
            this.locationLayout.setContentDescription("滑动到当前播放歌曲");
        }
        this.clickListener = listener;
        this.sourceType = sourceType;
        this.showLocation = showLocation;
        // Tracker for subscriptions tied to this delegate; destroy cancels everything it holds.
        this.locationController = SubscriptionTracker.create();
        // Both registrations happen last, and destroy reverses them; without destroy the bus and
        // the broadcast manager keep references to this delegate.
        EventBus.getDefault().register(this);
        registerPlayBarReceiver();
    }

    /**
     * Listens for the four play-bar actions handled in playBarReceiver, through the app's local
     * broadcast helper.
     */
    private void registerPlayBarReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_play_bar_next");
        filter.addAction("action_play_bar_pre");
        filter.addAction("action_play_bar_auto_next");
        filter.addAction("action_play_bar_auto_pre");
        BroadcastUtils.registerLocalReceiver(this.playBarReceiver, filter);
    }

    /**
     * Besides storing the flag that gates broadcast relocation, this enables or disables the
     * adapter as well.
     */
    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
        if (this.scrollViewAdapter != null) {
            this.scrollViewAdapter.setEnabled(enabled);
        }
        // Turning locating on hides both buttons at once through hideLocation.
        if (enabled) {
            hideLocation();
        }
    }

    /**
     * Resizes the spacer only when it sits in a LinearLayout; otherwise nothing changes,
     * navBarHeight included.
     */
    public void updateBottomSpaceHeight() {
        if (this.bottomSpaceLayout != null && this.bottomSpaceLayout
                .getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // The navigation gap counts only while SwordPlaybackAccess allows access; otherwise it
            // is 0.
            if (SwordPlaybackAccess.isAccessAllowed()) {
                this.navBarHeight = SongPage.getNavGapHeight();
            } else {
                this.navBarHeight = 0;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.bottomSpaceLayout.getLayoutParams();
            // Example: a 52 px margin, no navigation gap and a 110 px playing bar give 162 px.
            // When the navigation bar is outside the layout and translucent, the window's bottom
            // inset is then taken off that sum.
            int height = this.locationMargin + this.navBarHeight + this.topOffset;
            if (!this.navBarInLayout) {
                height -= NavigationBarCompat.isTranslucentNavigationBar() ? NavigationBarCompat.getWindowBottomInset() : 0;
            }
            params.height = height;
            this.bottomSpaceLayout.setLayoutParams(params);
        }
    }
    private boolean showLocation;

    /**
     * Whether the last ListenPartEvent handled by onEventMainThread was a listen-part event.
     */
    private boolean playing;
    private boolean isDisabled;
    private boolean isHidden;
    private boolean isCurrentSong;
    private boolean isPending;
    /**
     * Public so that list code can read or adjust it directly; set to 0 in the constructor.
     */
    public int scrollOffset;
    private int lastPosition;
    private boolean isScrolling;
    private boolean isReady;
    private boolean isReceiverBlocked;
    private String pageId;
    private boolean needUpdate;

    /**
     * Each button is told apart by its view id; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_location_layout) {
            locateCurrentSong(false);
            // Locate uses animation (noAnim false), then re-enables locating, which also hides the
            // buttons again.
            setLocationEnabled(true);
        } else if (v.getId() == R.id.base_scroll_top_layout) {
            scrollToTop();
            // After jumping to the top, locating is disabled, so play-bar broadcasts stop moving
            // the list until it is enabled again.
            setLocationEnabled(false);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ListenPartEvent, because the object
     * is registered in the constructor.
     */
    public void onEventMainThread(ListenPartEvent event) {
        if (!this.ignorePlayEvent) {
            if (this.playListenPartListener != null) {
                this.playListenPartListener.onPlayListenPart(event);
            }
            return;
        }
        // Reached while ignorePlayEvent keeps its constructor value of true; a null event counts
        // as not playing, and the spacer height is recomputed each time.
        this.playing = (event != null && event.isListenPart());
        updateBottomSpaceHeight();
    }
    /**
     * Created in the constructor and emptied in destroy.
     */
    private SubscriptionTracker locationController;


    /**
     * Call once when the host goes away, to undo the constructor's registrations and drop pending
     * subscriptions.
     */
    public void destroy() {
        if (this.locationController != null) {
            this.locationController.unsubscribeAll();
        }
        EventBus.getDefault().unregister(this);
        BroadcastUtils.unregisterReceiver(this.playBarReceiver);
    }

    /**
     * Hides the scroll-top button as well, so the two buttons disappear together.
     */
    public void hideLocation() {
        if (this.locationLayout != null) {
            this.locationLayout.setVisibility(View.GONE);
            if (this.visibleChangeListener != null) {
                // 8 is View.GONE, matching the visibility just set.
                this.visibleChangeListener.onVisibilityChanged(8);
            }
            hideScrollTop();
        }
    }

    /** Shows the location button again, the counterpart of hideLocation; listeners receive 0. */
    public void show() {
        if (this.locationLayout != null) {
            this.locationLayout.setVisibility(View.VISIBLE);
            if (this.visibleChangeListener != null) {
                this.visibleChangeListener.onVisibilityChanged(View.VISIBLE);
            }
        }
    }

    /**
     * Hides only the scroll-top button and leaves the location button as it is.
     */
    public void hideScrollTop() {
        if (this.scrollTopLayout != null) {
            this.scrollTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-tints both icons and rebuilds the shared rounded background; it is safe to call with
     * missing views because each view is null-checked.
     */
    @Override
    public void updateSkin() {
        // Three cases: dynamic or custom skins use the gradient colour and show the overlay
        // layers, dark mode uses a fixed tint with the layers hidden, and every other skin uses
        // the primary title colour with the layers hidden.
        if (NightModeUtils.isDynamicSkin() || NightModeUtils.isCustomSkin()) {
            if (this.locatePlayingIcon != null) {
                // mutate() gives this icon its own drawable state, so the colour filter does not
                // spread to other views sharing the same resource.
                Drawable mDrawable = this.locatePlayingIcon.getDrawable().mutate();
                mDrawable.setColorFilter(SkinManager.getColorFilter(SkinColorKey.GRADIENT_COLOR));
                this.locatePlayingIcon.setImageDrawable(mDrawable);
            }
            if (this.locationLayer != null) {
                this.locationLayer.setVisibility(0);
            }
            if (this.scrollTopIcon != null) {
                Drawable mDrawable = this.scrollTopIcon.getDrawable().mutate();
                mDrawable.setColorFilter(SkinManager.getColorFilter(SkinColorKey.GRADIENT_COLOR));
                this.scrollTopIcon.setImageDrawable(mDrawable);
            }
            if (this.scrollTopLayer != null) {
                this.scrollTopLayer.setVisibility(0);
            }
        } else if (NightModeUtils.isDarkMode()) {
            if (this.locatePlayingIcon != null) {
                Drawable mDrawable = this.locatePlayingIcon.getDrawable().mutate();
                mDrawable.setColorFilter(SkinManager.getTintColorFilter(-1));
                this.locatePlayingIcon.setImageDrawable(mDrawable);
            }
            if (this.locationLayer != null) {
                this.locationLayer.setVisibility(8);
            }
            if (this.scrollTopIcon != null) {
                Drawable mDrawable = this.scrollTopIcon.getDrawable().mutate();
                mDrawable.setColorFilter(SkinManager.getTintColorFilter(-1));
                this.scrollTopIcon.setImageDrawable(mDrawable);
            }
            if (this.scrollTopLayer != null) {
                this.scrollTopLayer.setVisibility(8);
            }
        } else {
            if (this.locatePlayingIcon != null) {
                Drawable mDrawable = this.locatePlayingIcon.getDrawable().mutate();
                mDrawable.setColorFilter(SkinManager.getColorFilter(SkinColorKey.TITLE_PRIMARY_COLOR));
                this.locatePlayingIcon.setImageDrawable(mDrawable);
            }
            if (this.locationLayer != null) {
                this.locationLayer.setVisibility(8);
            }
            if (this.scrollTopIcon != null) {
                Drawable mDrawable = this.scrollTopIcon.getDrawable().mutate();
                mDrawable.setColorFilter(SkinManager.getColorFilter(SkinColorKey.TITLE_PRIMARY_COLOR));
                this.scrollTopIcon.setImageDrawable(mDrawable);
            }
            if (this.scrollTopLayer != null) {
                this.scrollTopLayer.setVisibility(8);
            }
        }
        // One GradientDrawable with 18 dp corners is built per call and set as the background of
        // both buttons.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(SystemUtils.dipToPx(18.0f));
        // Light mode fills with the input-box colour and all other modes use the user-rank colour;
        // the 0.5 dp stroke below always uses the line colour.
        if (NightModeUtils.isLightMode()) {
            background.setColor(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX));
        } else {
            background.setColor(SkinManager.getInstance().getColor(SkinColorKey.USER_RANK));
        }
        background.setStroke(SystemUtils.dipToPx(0.5f), SkinManager.getInstance().getColor(SkinColorKey.LINE));
        if (this.locationBg != null) {
            this.locationBg.setBackgroundDrawable(background);
        }
        if (this.scrollTopBg != null) {
            this.scrollTopBg.setBackgroundDrawable(background);
        }
    }

    /**
     * Must run before the buttons react to taps, since click listeners are attached only here; it
     * also fills in the size fields and resizes the spacer.
     */
    public void initDimensions() {
        this.locationLayout.setOnClickListener(this);
        if (this.scrollTopLayout != null) {
            this.scrollTopLayout.setOnClickListener(this);
        }
        // True when the page path equals the hash of the music currently playing.
        this.isCurrentSong = getPagePath().equals(PlaybackServiceUtil.getCurrentMusicHash());
        this.playBarHeight = SystemUtils.dipToPxWith(AppState.getContext(), 55.0F);
        this.titleBarHeight = getContext4().getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
        this.listHeaderHeight = getContext4().getResources().getDimensionPixelSize(R.dimen.list_common_bar_header_height);
        this.playingBarMinHeight = getContext4().getResources().getDimensionPixelSize(R.dimen.kg_playing_bar_min_height);
        this.tabTitleHeight = getContext4().getResources().getDimensionPixelSize(R.dimen.singer_type_tab_title_view_height);
        this.screenHeight = DeviceInfoUtils.getScreenHeight(AppState.getContext());
        this.density = getContext4().getResources().getDisplayMetrics().density;
        // Below SDK level 19 statusBarHeight stays 0 and is therefore not subtracted.
        if (SystemUtils.getSdkVersion() >= 19) {
            this.statusBarHeight = SystemUtils.getStatusBarHeightCompat(getContext4());
        }
        // Example: a 1920 px screen, 144 px title bar, 96 px list header, 150 px minimum playing
        // bar and 72 px status bar leave 1458 px.
        this.contentHeight = this.screenHeight - this.titleBarHeight - this.listHeaderHeight - this.playingBarMinHeight - this.statusBarHeight;
        updateBottomSpaceHeight();
    }

    /**
     * Does nothing when no click listener was given. Otherwise the adapter is prepared before the
     * listener scrolls, and the button is hidden afterwards.
     */
    public void locateCurrentSong(boolean noAnim) {
        if (this.clickListener != null) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext4(),
                    EasyTraceEvent.LOCATE_CLICK).setFo(this.fragment.getSourcePath()));
            // Refresh is requested and manual scrolling is blocked before the jump, so the
            // listener's scroll runs on a prepared, still list.
            this.scrollViewAdapter.prepareScroll();
            this.scrollViewAdapter.setNeedRefresh(true);
            this.scrollViewAdapter.setScrollEnabled(false);
            // noAnim true gives an instant jump; false gives a smooth scroll, which is what
            // onClick uses.
            this.scrollViewAdapter.setSmoothScroll(!noAnim);
            this.clickListener.onLocationClicked(this.locationLayout);
            // Set after the listener has been called, then both buttons are hidden.
            this.locating = true;
            hideLocation();
            // Reported with the locate label, the page id and the page name; scrollToTop reports
            // the same key with the top label.
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.A50)
                    .setSvar1("定位").setSvar2(this.pageId).setSvar4(ActivityUtils.getPageName(this.fragment) + ""));
        }
    }

    /**
     * Unlike locating, this asks the adapter directly and needs no click listener; it hides only
     * the scroll-top button.
     */
    public void scrollToTop() {
        this.scrollViewAdapter.prepareScroll();
        this.scrollViewAdapter.scrollToTopAdapter();
        // Recorded after the adapter has started scrolling to the top.
        this.scrolledToTop = true;
        hideScrollTop();
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.SCROLL_TOP_CLICK).setFo(this.fragment
                .getSourcePath()));
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.A50)
                .setSvar1("置顶").setSvar2(this.pageId).setSvar4(ActivityUtils.getPageName(this.fragment) + ""));
    }

    /**
     * Static package-level accessor that gives other classes in this package the private adapter.
     */
    static IScrollViewAdapter getScrollViewAdapter(LocationViewDeleagate locationViewDeleagate) {
        return locationViewDeleagate.scrollViewAdapter;
    }

    /**
     * Reports whether broadcasts are currently being dropped, that is, the isReceiverBlocked flag.
     */
    static boolean isLocked(LocationViewDeleagate locationViewDeleagate) {
        return locationViewDeleagate.isReceiverBlocked;
    }

    static void setAutoNext(LocationViewDeleagate locationViewDeleagate, boolean autoNext) {
        locationViewDeleagate.autoNext = autoNext;
    }

    static void setAutoPre(LocationViewDeleagate locationViewDeleagate, boolean autoPre) {
        locationViewDeleagate.autoPre = autoPre;
    }

    /**
     * Lets package code trigger the same no-animation locate that the broadcast receiver uses.
     */
    static void locateFromReceiver(LocationViewDeleagate locationViewDeleagate) {
        locationViewDeleagate.performLocate();
    }
}

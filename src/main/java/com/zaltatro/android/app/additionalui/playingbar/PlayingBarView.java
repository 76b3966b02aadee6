/*
 * Builds the playing bar from its layout and drives a three-page looping ViewPager in which a
 * finished swipe asks PlayingBar to change song. A swipe that lands on a neighbour page either
 * commits the change or snaps the pager back. Pages fade as the pager scrolls, and each page is
 * looked up in pageViews by the adapter's real position. Setters such as setPendingPair,
 * setPendingFlags, setPendingAction and clearNeedsPlayerCreated only record a request and clear a
 * needs flag. bindView then replays each recorded request on PlayingBar once and re-arms the flag,
 * so those setters must run before the page is bound.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.playbar.PlayBarCoverView;
import com.zaltatro.android.app.playbar.PlayingBarMenu;
import com.zaltatro.android.app.playbar.PlayingBarRightRelativeLayout;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.base.TouchableRelativeLayout;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.PlayingThemeColors;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewPager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import app.playbar.PlayingBarCache;

import app.trace.report.TraceReporter;

import app.broadcast.BroadcastUtils;

import app.context2.AppState;

import app.skin2.SkinColorUtil;

import app.color.ThemeColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import holder.LayoutChangedEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.data3.PlayBarRefreshEvent;

public class PlayingBarView implements IPlayingBarView {
    /**
     * Value replayed through playingBar.refreshPlayerState on the next bindView whose needsFlag
     * check is still false.
     */
    private boolean pendingFlag;
    private boolean pendingFirst;
    private boolean pendingSecond;
    /**
     * Deferred bar action read by bindView: 1 shows the bar, 2 refreshes its layout, and it is
     * reset to 0 after each bind.
     */
    private int pendingAction;
    private final PlayingBarRootLayout rootView;
    private final Context context;
    /**
     * Page last passed to bindView; clearTag clears its tag.
     */
    private View currentView;
    private RelativeLayout contentLayout;
    private KGMarqueeTextView3 songNameView;
    private final PlayingBar playingBar;
    private final Resources resources;
    private PlayBarCoverView coverView;
    /**
     * Two spaces, a hyphen and two spaces.
     */
    public final String separator = "  -  ";
    public TraceReporter helper;
    private PlayingBarMenu menu;
    /**
     * Set when the pager enters the dragging state; the idle handler acts only while it is set,
     * and clears it only after the real position has changed.
     */
    private boolean pageDragging;
    private PlayingBarRightRelativeLayout rightLayout;
    private KGPlayingBarButton toggleButton;
    private LinearLayout playButtonGroup;
    private final List<View> clickViews = new ArrayList<View>();
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private TouchableRelativeLayout clickableLayout;
    private boolean clickEnabled = true;
    /**
     * The needs flags are true when nothing is pending. A setter sets one to false, and bindView
     * sets it back to true after replaying the request.
     */
    private boolean needsSetup = true;
    /**
     * Starts false, so the first bindView calls refreshPlayerState. This class never sets it false
     * again, so later binds skip that call.
     */
    private boolean needsFlag = false;
    private boolean needsRefresh = true;
    private boolean needsPlayerCreated = true;
    private boolean needsLoadingUpdate = true;
    private PlayingBarViewPager viewPager;
    private boolean enabled = true;
    private boolean bound;
    /**
     * Real (adapter-mapped) index of the bound page, compared against the pager's mapped current
     * item to tell a forward swipe from a backward one.
     */
    private int currentPosition;
    /**
     * Pages keyed by real position; lookups return null for a position whose page has not been
     * stored, and every user of the map skips that case.
     */
    private final HashMap<Integer, View> pageViews = new HashMap<Integer, View>();
    private PlayingBarPagerAdapter pagerAdapter;
    private View textLayout;
    /**
     * Pager item that was current when a scroll started from idle.
     */
    private int lastPage = -1;
    /**
     * Set after a swipe has successfully changed song; read through isPendingDirection and cleared
     * by reset or clearSkipFlag.
     */
    private boolean skipFlag = false;
    /**
     * Previous pager scroll state, kept so onPageScrollStateChanged can detect the change from
     * idle to moving.
     */
    private int scrollState = 0;

    public PlayingBarView(Context context, PlayingBar playingBar) {
        this.context = context;
        this.playingBar = playingBar;
        this.resources = context.getResources();
        // Inflated with no parent so that the layout params below can be set explicitly.
        rootView = (PlayingBarRootLayout) View.inflate(this.context, R.layout.kg_playingbar_content, null);
        checkSwordSwitch();
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
        // Full width, with the height taken from SongPage.getPlayingBarHeight.
        rootView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SongPage.getPlayingBarHeight()));
        // findViews must come first: it assigns rightLayout and adds it to clickViews, and
        // bindClickListeners dereferences both.
        findViews(rootView);
        bindClickListeners();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PlayingBarView", "PlayingBarView init ");
        }
        this.rootView.refreshLayoutState();
    }

    /**
     * Clamps alpha into 0 to 1, maps the pager position to a real position, and sets the alpha on
     * that page if one is stored. For example, alpha -0.2 becomes 0 and alpha 1.3 becomes 1.
     */
    private void setPageAlpha(int position, float alpha) {
        PlayingBarPagerAdapter pagerAdapter = this.pagerAdapter;
        if (pagerAdapter == null) {
            return;
        }

        float processedAlpha = alpha;
        if (alpha > 1) {
            processedAlpha = 1;
        } else if (alpha < 0) {
            processedAlpha = 0;
        }
        int index = pagerAdapter.getRealPosition(position);
        View page = pageViews.get(index);
        if (page != null) {
            page.setAlpha(processedAlpha);
        }
    }

    private void checkSwordSwitch() {
    }

    /**
     * Routes clicks on every registered view through itemClickListener. It also installs a
     * one-shot layout listener on the right-hand layout.
     */
    private void bindClickListeners() {
        for (View v : clickViews) {
            v.setOnClickListener(itemClickListener);
        }
        rightLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Posted once, on the first layout change of rightLayout; the listener removes
                // itself so later layouts post nothing.
                EventBus.getDefault().post(new LayoutChangedEvent());
                v.removeOnLayoutChangeListener(this);
            }
        });
    }

    private void findViews(View parent) {
        // The pager is set up before the other views are looked up, so the adapter exists before
        // any page is bound.
        initViewPager(parent);
        textLayout = parent.findViewById(R.ViewIdResources.playing_bar_text_layout);
        clickableLayout = (TouchableRelativeLayout) parent.findViewById(com.zaltatro.common.R.id.playing_bar_clickable_layout);
        menu = (PlayingBarMenu) parent.findViewById(R.ViewIdResources.kg_playingbarmenu_main);
        coverView = (PlayBarCoverView) parent.findViewById(R.ViewIdResources.pgiv_cover_progress);
        rightLayout = (PlayingBarRightRelativeLayout) parent.findViewById(R.ViewIdResources.kg_playing_bar_right_right_layout);
        toggleButton = (KGPlayingBarButton) parent.findViewById(R.ViewIdResources.playing_bar_toggle);
        playButtonGroup = (LinearLayout) parent.findViewById(R.ViewIdResources.kg_playing_bar_play_button_group);
        // The right-hand layout is the only view that findViews adds to clickViews.
        clickViews.add(rightLayout);
        afterViewsBound();
    }

    /**
     * A missing or recycled bitmap resets the theme colors, caches color 0 and refreshes
     * synchronously. Otherwise the dominant color is extracted on an io thread and the bar is
     * refreshed on the main thread. The integer result is not used by the subscriber, because
     * refreshPlayBar reads PlayingThemeColors itself. The refresh also runs when extraction
     * throws, after which the error is logged.
     */
    private void updateCoverColor(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            PlayingThemeColors.resetColors();
            PlayingBarCache.setColor(0);
            refreshPlayBar();
        } else {
            // the color is extracted off the main thread, the bar is refreshed on it
            Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Integer>() {
                @Override
                public Integer call(String s) {
                    return PlayingThemeColors.extractDominantColor(bitmap);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    refreshPlayBar();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    refreshPlayBar();
                    DebugLog.logThrowable(throwable);
                }
            });
        }
    }

    private void afterViewsBound() {
    }

    /**
     * Wires the pager, its page-change listener and its swipe callback. It then sets the page
     * count to 3, notifies the adapter and jumps to item 0 without animation.
     */
    private void initViewPager(View parent) {
        viewPager = (PlayingBarViewPager) parent.findViewById(R.ViewIdResources.viewpager);
        pagerAdapter = new PlayingBarPagerAdapter(context, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs only on the first move out of idle. It enables song info on the adapter and
                // re-binds the current page and both neighbours, so the page scrolled into view
                // shows fresh data.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE && (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_DRAGGING)) {
                    PlayingBarPagerAdapter.sEnableSongInfo = true;
                    lastPage = viewPager.getCurrentItem();
                    updatePageAt(lastPage);
                    updatePageAt(lastPage + 1);
                    updatePageAt(lastPage - 1);
                }

                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageDragging = true;
                }
                // A drag has ended. A changed real position means the user swiped to a neighbour.
                if (state == ViewPager.SCROLL_STATE_IDLE && pageDragging) {
                    int curIndex = viewPager.getCurrentItem();
                    int realPos = pagerAdapter.getRealPosition(curIndex);
                    // The direction comes from which side the old position now sits on. If the old
                    // position maps to curIndex - 1, the user moved forward; if it maps to
                    // curIndex + 1, the user moved back.
                    if (currentPosition != realPos) {
                        pageDragging = false;
                        //slide to show next music
                        if (currentPosition == pagerAdapter.getRealPosition(curIndex - 1)) {
                            DebugLog.logDebugPair("jamypager", " onPageScrollStateChanged next");
                            // togglePlay(true) asks for the next song. When it refuses, the pager
                            // is put back on currentPosition and the handler returns before the
                            // new page is bound.
                            if (playingBar.togglePlay(true)) {
                                skipFlag = true;
                                PlayingBarView.this.trackNavigation(true);
                            } else {
                                viewPager.setCurrentItem(currentPosition);
                                return;
                            }
                        }
                        //slide to show pre music
                        else if (currentPosition == pagerAdapter.getRealPosition(curIndex + 1)) {
                            DebugLog.logDebugPair("jamypager", " onPageScrollStateChanged pre");
                            // Same as the forward case, but it asks for the previous song and
                            // snaps back if refused.
                            if (playingBar.togglePlay(false)) {
                                skipFlag = true;
                                trackNavigation(false);
                            } else {
                                viewPager.setCurrentItem(currentPosition);
                                return;
                            }
                        }
                        // Reached only when the switch was accepted, or when the new page is
                        // neither neighbour. The new real position becomes current and its page is
                        // bound.
                        currentPosition = realPos;
                        DebugLog.logDebugPair("jamypager", " onPageScrollStateChanged mcurpos " + currentPosition);
                        PlayingBarView.this.bindView(pageViews.get(currentPosition));
                        CommonSettingPrefs.getInstance().setPlayBarSwitched(true);
                    }
                    // 恢复上/下首歌至可引导状态
                    resetPageAlpha();
                }
                // Logged on every return to idle, whether or not a drag preceded it.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    playingBar.eventLog.append("-onPageScrollStateChanged");
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("PlayingBarView", "state==ViewPager.SCROLL_STATE_IDLE");
                    }
                }
                // Must be the last step so that the next call sees this state as the previous one.
                scrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both pages fade over 60% of the offset. At offset 0.3 the current page gets 0.5
                // and the next gets -0.17, clamped to 0. At offset 0.5 both get about 0.17. At
                // offset 0.7 the current page gets -0.17, clamped to 0, and the next gets 0.5.
                float ALPHA_RANGE = 0.6f;
                //滑动中间某一位置时，两个页面均不可见
                //向左滑动，显示position+1页面
                //向右滑动，显示position页面
                float currentPageAlpha = 1 - positionOffset / ALPHA_RANGE;
                float nextPageAlpha = 1 - (1 - positionOffset) / ALPHA_RANGE;

                setPageAlpha(position, currentPageAlpha);
                setPageAlpha(position + 1, nextPageAlpha);
            }

            // Fires as soon as a neighbour page is selected, before the scroll becomes idle, and
            // broadcasts the direction. currentPosition is still the old value here, because only
            // the idle handler updates it.
            @Override
            public void onPageSelected(int position) {
                int curIndex = viewPager.getCurrentItem();
                int realPos = pagerAdapter.getRealPosition(curIndex);
                if (currentPosition != realPos) {
                    //slide to show next music
                    if (currentPosition == pagerAdapter.getRealPosition(curIndex - 1)) {
                        KGIntent intent = new KGIntent("action_play_bar_next");
                        BroadcastUtils.sendBroadcast(intent);
                    }
                    //slide to show pre music
                    else if (currentPosition == pagerAdapter.getRealPosition(curIndex + 1)) {
                        KGIntent intent = new KGIntent("action_play_bar_pre");
                        BroadcastUtils.sendBroadcast(intent);
                    }
                }
            }
        });

        viewPager.setCallback(new PlayingBarViewPager.Callback() {
            @Override
            public void onSwipeToNext() {
            }

            @Override
            public void onSpecialPlayerTouch() {
                // The "mode does not support switching songs" toast is shown only when
                // WelbeRexComUtils.blockAction(true) returns false.
                if (!WelbeRexComUtils.blockAction(true)) {
                    ToastUtil.cancelAll();
                    ToastUtil.showToast(AppState.getContext(), "当前模式不支持切歌哦");
                }
            }

            // Earlier toasts are cancelled first, so the hint does not queue behind them.
            @Override
            public void onSwipeToPrevious() {
                ToastUtil.cancelAll();
                refreshPlaybackHint();
            }
        });

        viewPager.setOnlyClickChildView(true);
        viewPager.setOffset(3);
        // Three pages, with the pager offset also set to 3. showNext and showPrevious wrap
        // currentPosition within this count.
        pagerAdapter.setPageCount(3);
        // The pager took the adapter with no pages (initViewPager): it must hear of the new count.
        pagerAdapter.notifyDataSetChanged();
        // The pager starts on item 0. currentPosition keeps its default of 0 until the idle
        // handler or showNext/showPrevious changes it.
        viewPager.setCurrentItem(0, false);
    }

    private static boolean isCode123(int code) {
        return code == 123;
    }

    private static boolean isCode122(int code) {
        return code == 122;
    }

    /**
     * Builds a PlayingBarClickListener for the song-name and singer area with argument 0 and runs
     * it on the clicked view.
     */
    private void onSongNameClick(View v) {
        new PlayingBarClickListener(this.playingBar, 0, "播放bar-歌名歌手").onClick(v);
    }

    /**
     * Forwards the click only when an external click listener has been set; otherwise the click
     * does nothing.
     */
    private void onContainerClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }

    /**
     * Reports the long click as unhandled (false) when no long-click listener is set.
     */
    private boolean onContainerLongClick(View v) {
        return this.longClickListener != null ? this.longClickListener.onLongClick(v) : false;
    }

    /**
     * The click is passed on only when a listener is set, clicks are enabled, and the view was
     * registered in clickViews.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null && clickEnabled && clickViews.contains(v)) {
                clickListener.onClick(v);
            }
        }
    };

    /**
     * Clears the drag state and the direction flag, for example so that an interrupted swipe is
     * not treated as finished.
     */
    public void reset() {
        pageDragging = false;
        skipFlag = false;
    }

    public void clearTag() {
        if (this.currentView != null) {
            this.currentView.setTag(null);
        }
    }

    /**
     * The next bindView passes both values to playingBar.setLoading once.
     */
    public void setPendingFlags(boolean one, boolean two) {
        this.pendingFlagOne = one;
        this.pendingFlagTwo = two;
        needsLoadingUpdate = false;
    }

    private boolean pendingFlagOne;
    private boolean pendingFlagTwo;


    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public View getRootView() {
        return rootView;
    }

    public void setClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public TouchableRelativeLayout getClickableLayout() {
        return clickableLayout;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public PlayingBar getPlayingBar() {
        return playingBar;
    }

    /**
     * Returns {0, 0} when there is no root view.
     */
    public int[] getLocationOnScreen() {
        int[] location = {0, 0};
        if (rootView != null) {
            rootView.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * The next bindView passes both values to playingBar.updateBarState once.
     */
    public void setPendingPair(boolean z, boolean z2) {
        this.pendingFirst = z;
        this.pendingSecond = z2;
        this.needsSetup = false;
    }

    /**
     * Stores the mode as the theme source color, then redraws the bar in it.
     */
    public void onPlayModeChanged(int mode) {
        PlayingThemeColors.setSourceColor(mode);
        refreshPlayBar();
    }

    public void onResumeChanged() {
    }

    /**
     * Re-binds the page at the pager's current item so it shows the new song. The two status
     * checks that follow take no action.
     */
    public void onSongChanged(int status) {
        if (viewPager != null) {
            updatePageAt(viewPager.getCurrentItem());
        }
        if (isCode123(status)) {
        } else if (isCode122(status)) {
        }
    }

    /**
     * Maps the pager position to a real position and lets the adapter bind the stored page. It
     * does nothing when the adapter or the page is missing.
     */
    public void updatePageAt(final int position) {
        if (pagerAdapter == null) {
            return;
        }
        int index = pagerAdapter.getRealPosition(position);

        View page = pageViews.get(index);
        if (page != null) {
            pagerAdapter.bindPage(page, index);
        }
    }

    /**
     * Recolours the menu, tells PlayingBar the color changed, and posts a refresh event.
     * getPlayingBarMenu must already return the view found in findViews.
     */
    public void refreshPlayBar() {
        getPlayingBarMenu().refreshColor();
        playingBar.onPlayBarColorChanged();
        EventBus.getDefault().post(new PlayBarRefreshEvent());
        if (PlayerCachePool.getDelegateFragment() == null) {
            // Applies only when there is no delegate fragment. The themed source color gets alpha
            // 0.7, and then a further factor of 0.7 for the big square album avatar or 1 for any
            // other avatar.
            PlayerCachePool.setLyricOffset(
                    ColorUtils2.withAlpha(
                            SkinColorUtil.replaceAlpha(
                                    ThemeColors.applyThemeColor(PlayingThemeColors.getSourceColor()), 0.7f),
                            PlayerCachePool.getCurrentAvatarType() == AvatarUtils.AvatarType.Album_SQUARE_BIG ? 0.7f : 1));
        }
    }

    /**
     * Same lookup as updatePageAt, but calls the adapter's fillPage with true instead of bindPage.
     */
    public void refreshPage(final int position) {
        if (pagerAdapter == null) {
            return;
        }
        int index = pagerAdapter.getRealPosition(position);

        View page = pageViews.get(index);
        if (page != null) {
            pagerAdapter.fillPage(page, index, true);
        }
    }

    private void refreshPlaybackHint() {
        String hint;
        // Shows "already the first song" only in repeat-all mode at queue index 0. Any other case
        // gets the "cannot go back in this mode" message.
        if (PlaybackServiceUtil.getRepeatPlayMode() == PlayMode.REPEAT_ALL && PlaybackServiceUtil.getCurrentIndex() == 0) {
            hint = "已经是第一首歌了";
        } else {
            hint = "当前模式不能返回上一首哦";
        }

        ToastUtil.showMessage(AppState.getContext(), hint);
    }

    /**
     * Read and reset by the next bindView.
     */
    public void setPendingAction(int action) {
        this.pendingAction = action;
    }

    /**
     * Advances and wraps the real position. With 3 pages, position 2 goes to 0. bindView ignores a
     * position that has no stored page.
     */
    public void showNext() {
        if (pagerAdapter == null) {
            return;
        }
        currentPosition += 1;
        if (currentPosition > (pagerAdapter.getPageCount() - 1)) {
            currentPosition = 0;
        }
        View currentView = pageViews.get(currentPosition);
        bindView(currentView);
    }

    /**
     * Steps back and wraps: with 3 pages, position 0 goes to 2.
     */
    public void showPrevious() {
        if (pagerAdapter == null) {
            return;
        }
        currentPosition -= 1;
        if (currentPosition < 0) {
            currentPosition = pagerAdapter.getPageCount() - 1;
        }
        View currentView = pageViews.get(currentPosition);
        bindView(currentView);
    }

    /**
     * Reports a swipe on the playing bar as a click event whose value names the next or previous
     * song.
     */
    private void trackNavigation(boolean next) {
        String value = next ? "切下一首" : "切上一首";
        EasyTraceEvent event = new EasyTraceEvent(19064, "播放bar", "点击", value);
        WidgetTraceTask task = new WidgetTraceTask(event);
        EasyTraceReporter.reportDefault(task);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the live map rather than a copy, so pages stored by callers are the ones found by
     * the lookups in this class.
     */
    public HashMap<Integer, View> getPageViews() {
        return pageViews;
    }

    public boolean isBound() {
        return bound;
    }

    @Override
    public KGMarqueeTextView3 getMarqueeText() {
        return songNameView;
    }

    public void onFlagChanged(boolean flag) {
    }

    @Override
    public KGPlayingBarButton getPlayingBarButton() {
        return toggleButton;
    }

    @Override
    public View getContainerView() {
        return playButtonGroup;
    }

    @Override
    public View getAvatarView() {
        return textLayout;
    }

    public void onSetupChanged() {
    }

    public void setPendingFlag(boolean flag) {
        this.pendingFlag = flag;
    }

    /**
     * True after a swipe has changed the song, until reset or clearSkipFlag clears it.
     */
    public boolean isPendingDirection() {
        return skipFlag;
    }

    /**
     * The next bindView calls playingBar.onPlayerCreated once.
     */
    public void clearNeedsPlayerCreated() {
        this.needsPlayerCreated = false;
    }

    public void clearSkipFlag() {
        skipFlag = false;
    }

    /**
     * The cover progress returns to 0 only while playback is stopped.
     */
    public void resetCoverProgress() {
        if (PlaybackServiceUtil.isStopped() && coverView != null) {
            coverView.setProgress(0);
        }
    }

    /**
     * Shows the text layout again and makes every stored page fully opaque, undoing the fades
     * applied during scrolling.
     */
    public void resetPageAlpha() {
        PlayerUtils.showViews(textLayout);
        for (View v : pageViews.values()) {
            if ((v != null)) {
                v.setAlpha(1.0f);
            }
        }
    }

    public void setCoverBitmap(Bitmap bitmap) {
        updateCoverColor(bitmap);
    }

    public PlayingBarMenu getPlayingBarMenu() {
        return menu;
    }

    public PlayBarCoverView getCoverView() {
        return coverView;
    }

    public PlayingBarViewPager getViewPager() {
        return viewPager;
    }

    /**
     * A null array is ignored. Only the toggle button is updated: it shows the pause icon when its
     * tag is Boolean true and the play icon otherwise.
     */
    public void updatePlayButtons(KGPlayingBarButton... buttons) {
        if (buttons == null) {
            return;
        }
        for (KGPlayingBarButton button : buttons) {
            if (button.getId() == R.ViewIdResources.playing_bar_toggle) {
                button.setForegroundImageResource(
                        (button.getTag() instanceof Boolean && (Boolean) button.getTag() == true) ?
                                R.drawable.tt_playbar_pause : R.drawable.tt_playbar_play);
            }
        }
    }

    /**
     * Makes the given page the active one. It wires clicks and long clicks, initialises the menu,
     * marks the bar bound, and then replays each request recorded while no page was bound. A null
     * page is ignored. The page must contain the song-name view, because that view is used at the
     * end without a null check.
     */
    public void bindView(View view) {
        if (view == null) {
            return;
        }

        this.currentView = view;
        contentLayout = (RelativeLayout) view.findViewById(R.ViewIdResources.playing_bar_content_layout);
        songNameView = (KGMarqueeTextView3) view.findViewById(R.ViewIdResources.playing_bar_song_name);
        // Clicks on the content area open the song-name click handling, while clicks elsewhere on
        // the page go to the external listener.
        if (contentLayout != null) {
            contentLayout.setOnClickListener(view1 -> onSongNameClick(view1));
        }
        view.setOnClickListener(view1 -> onContainerClick(view1));
        view.setOnLongClickListener(view2 -> onContainerLongClick(view2));
        playingBar.initMenu();
        bound = true;
        // apply the state requests that came in before a page was bound
        if (!needsSetup) {
            needsSetup = true;
            playingBar.updateBarState(pendingFirst, pendingSecond);
        }
        if (!needsLoadingUpdate) {
            needsLoadingUpdate = true;
            playingBar.setLoading(pendingFlagOne, pendingFlagTwo);
        }
        if (!needsRefresh) {
            needsRefresh = true;
            playingBar.onRefreshStub();
        }
        // Any other value, including 0, runs no action. The action is cleared either way, so it
        // runs at most once.
        if (pendingAction == 1) {
            playingBar.showBar();

        } else if (pendingAction == 2) {
            playingBar.refreshLayout();
        }
        pendingAction = 0;

        // Set false by clearNeedsPlayerCreated, so the player-created callback is delivered on the
        // next bind.
        if (!needsPlayerCreated) {
            needsPlayerCreated = true;
            playingBar.onPlayerCreated();
        }
        if (!needsFlag) {
            needsFlag = true;
            playingBar.refreshPlayerState(pendingFlag);
        }

        // A marquee that was requested before the view was bound is started now.
        if (songNameView.isMarqueePending()) {
            songNameView.startMarquee();
        }
    }

    /**
     * False when there is no PlayingBar; otherwise returns PlayingBar.isLoadingTitle.
     */
    public boolean isPlaybarVisible() {
        return playingBar != null && playingBar.isLoadingTitle();
    }
}

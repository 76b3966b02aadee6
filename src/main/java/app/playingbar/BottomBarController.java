/*
 * Builds and wires an activity's bottom area: a background view, a playing bar and a tab view, all
 * placed into one AdditionalLayout, plus an optional floating playing bar. The constructor creates
 * these pieces. attach() then adds the layout to a parent and registers the playing bar and its
 * screen rect with the activity's delegate. Later calls adjust visibility, offset, skin, cover and
 * song info. Nearly every method first calls SwordProxy when SwordSwitches.switches1 is non-null,
 * and returns early (or returns the proxy's result) when that result reports isSupported.
 */
package app.playingbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.floatingbar.FloatingPlayingBar;

import com.zaltatro.android.app.additionalui.AdditionalLayout;
import com.zaltatro.android.app.additionalui.playingbar.BottomBackgroundView;
import com.zaltatro.android.app.additionalui.playingbar.BottomTabView;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BottomBarController {

    /**
     * Its own visibility and cover color are set by setBackgroundState and setCoverColor, which is
     * separate from the layout-level background visibility that setBottomBackgroundVisible
     * changes.
     */
    private BottomBackgroundView backgroundView;
    public AdditionalLayout additionalLayout;
    public BottomTabView tabView;
    private PlayingBar playingBar;
    /**
     * Created last in the constructor and given this controller; updateSongInfo, refreshCover and
     * resetCover all delegate to it.
     */
    private CoverRefresher refresher;

    /**
     * Null until attach runs; onDestroy checks it so the floating bar can still be destroyed when
     * attach never happened.
     */
    private AbsFrameworkActivity activity;

    /**
     * Written together with avatarPath only by updateSongInfo, and only while playback is in
     * manual mode.
     */
    private String songKey;
    private String avatarPath;

    /**
     * Non-null only when FloatingPlayingBar.isEnabled() was true at construction; attach and
     * onDestroy skip it otherwise.
     */
    private FloatingPlayingBar floatingPlayingBar;

    public BottomBarController(Context context, PlayingBar.Enviroment enviroment, PlayingBar.Callback callback) {
        this.additionalLayout = new AdditionalLayout(context, this);
        this.backgroundView = new BottomBackgroundView(context);
        ViewParent parent = backgroundView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(backgroundView);
        }
        attachBottomBackground(backgroundView);
        PlayingBar playingBar = new PlayingBar(context, this);
        playingBar.setEnvironment(enviroment);
        playingBar.setCallback(callback);
        // Must run before attachBottomTab, which hands the tab view to this.playingBar; swapping
        // the two calls would dereference a null playingBar.
        attachPlayingBar(playingBar);
        BottomTabView bottomTabView = new BottomTabView(context);
        bottomTabView.attachPlayingBar(context, playingBar);
        attachBottomTab(bottomTabView);
        refresher = new CoverRefresher(this);

        if (FloatingPlayingBar.isEnabled()) {
            floatingPlayingBar = new FloatingPlayingBar(context);
            // The floating bar's view is placed in the same AdditionalLayout as the other bottom
            // pieces.
            additionalLayout.setCylevelFloatingPlayingBarRoot(floatingPlayingBar.getView());
        }
    }

    private void attachBottomBackground(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 65231964263435L).isSupported) {
            return;
        }
        additionalLayout.setMainBottomBackground(view);
    }

    private void attachBottomTab(BottomTabView view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 65227669296138L).isSupported) {
            return;
        }
        this.tabView = view;
        this.playingBar.setBottomTabView(tabView);
        this.additionalLayout.setMainBottomBarRoot(tabView);
    }

    private void attachPlayingBar(PlayingBar bar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bar, this, 65223374328841L).isSupported) {
            return;
        }
        this.playingBar = bar;
        this.additionalLayout.setPlayingBarRoot(bar.getBarView());
    }

    public void attach(AbsFrameworkActivity activity, ViewGroup parent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, parent, this, 65244849165326L).isSupported) {
            return;
        }
        this.activity = activity;
        // The layout fills the parent in both directions, and the bar pieces are positioned inside
        // it.
        parent.addView(getAdditionalLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playingBar.setActivity(activity);
        // Bottom bar area: full screen width, bar height above the bottom edge
        this.activity.getDelegate().setPlayingBarRect(
                new Rect(
                        0,
                        SystemUtils.getScreenHeight(AppState.getContext())
                                - SongPage.getBottomBarHeight(),
                        SystemUtils.getScreenWidth(AppState.getContext()),
                        SystemUtils.getScreenHeight(AppState.getContext())
                )
        );
        // With a 1080 by 2340 screen and a bottom bar height of 150, the rect set above is (0,
        // 2190, 1080, 2340).
        activity.getDelegate().setPlayingBar(playingBar);

        // Registered only when the floating bar was created in the constructor.
        if (floatingPlayingBar != null && activity.getDelegate() != null) {
            activity.getDelegate().setFloatingPlayingBar(floatingPlayingBar);
        }

        // The delegate's holder receives the same bar view that attachPlayingBar put into the
        // layout.
        activity.getDelegate().getPlayingBarHolder().setPlayingBarView(playingBar.getBarView());
    }

    public void applyVisibility(boolean playingBarVisible_1, boolean playingBarVisible_2,
                                boolean mainBottomBackgroundVisible, boolean mainBottomBarVisible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(
            playingBarVisible_1,
            playingBarVisible_2,
            mainBottomBackgroundVisible, mainBottomBarVisible,
            this,
            65283503871503L
        ).isSupported) {
            return;
        }
        if (additionalLayout != null) {
            // The tab bar flag goes to the layout here, while the background flag takes the
            // separate path through setBottomBackgroundVisible; neither runs when additionalLayout
            // is null.
            additionalLayout.updateVisibility(playingBarVisible_1, playingBarVisible_2, mainBottomBarVisible);
            setBottomBackgroundVisible(mainBottomBackgroundVisible);
        }
    }

    public AdditionalLayout getAdditionalLayout() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65240554198029L);
            if (result.isSupported) {
                return (AdditionalLayout) result.result;
            }
        }
        return additionalLayout;
    }

    public String getSongKey() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65279208904206L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songKey;
    }

    public PlayingBar getPlayingBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65253439100424L);
            if (result.isSupported) {
                return (PlayingBar) result.result;
            }
        }
        return playingBar;
    }

    public boolean isLayoutShowing() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65296388773898L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false when there is no layout; otherwise it reports the layout's own
        // content-showing state.
        return additionalLayout != null && additionalLayout.isContentShowing();
    }

    public void showLayout(boolean playingBarVisible_1, boolean playingBarVisible_2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(playingBarVisible_1, playingBarVisible_2, this, 65236259230732L).isSupported) {
            return;
        }
        // Unlike applyVisibility, this always makes the layout background visible after showing
        // the content.
        additionalLayout.showContent(playingBarVisible_1, playingBarVisible_2, false);
        setBottomBackgroundVisible(true);
    }

    public void updateSongInfo(final String hash, final String avatar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(hash, avatar, this, 65266324002315L).isSupported) {
            return;
        }
        // Outside manual mode the call is ignored, so songKey and avatarPath keep their previous
        // values and no refresh is requested.
        if (!PlaybackServiceUtil.isManualMode()) {
            return;
        }
        songKey = hash;
        avatarPath = avatar;
        // The refresher receives the avatar first and the hash second, which is the reverse of
        // this method's parameter order.
        refresher.requestRefresh(avatar, hash);
    }

    /**
     * The avatar of the song last passed to updateSongInfo (stored with songKey); null before.
     */
    public String getAvatarPath() {
        return avatarPath;
    }

    public void onSkinChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65262029035018L).isSupported) {
            return;
        }
        // Updates the layout, the playing bar and the tab view in that order; tabView is set only
        // by attachBottomTab, so this relies on construction having reached it.
        additionalLayout.updateSkin();
        playingBar.onPlayerCreated();
        tabView.updateSkin();
    }

    public void ping() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 65313568643086L).isSupported;
        }
    }

    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65249144132623L).isSupported) {
            return;
        }

        // The floating bar is unregistered from the delegate before being destroyed, and
        // unregistering happens only when attach supplied an activity with a delegate.
        if (floatingPlayingBar != null) {
            if (activity != null && activity.getDelegate() != null) {
                activity.getDelegate().removeFloatingPlayingBar(floatingPlayingBar);
            }

            floatingPlayingBar.destroy();
        }

        // The playing bar and tab view are torn down whether or not attach ever ran.
        playingBar.onDestroy();
        tabView.release(true);
    }

    public void recycleBackground() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65304978708492L).isSupported) {
            return;
        }
        if (backgroundView != null) {
            // Acts only on the background view; the layout-level background visibility is left
            // unchanged.
            backgroundView.refreshLayout();
        }
    }

    public void refreshCover() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65274913936909L).isSupported) {
            return;
        }
        refresher.refreshAdAvatar();
    }
    public void resetCover() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65270618969612L).isSupported) {
            return;
        }
        // Clearing the cover is handed to the refresher rather than done on the views here.
        refresher.scheduleClear(true, "");
    }
    public void setBackgroundState(int visibility) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visibility, this, 65309273675789L).isSupported) {
            return;
        }
        if (backgroundView != null) {
            // The visibility value is passed through unchanged to the background view, unlike
            // setBottomBackgroundVisible, which maps a boolean onto the layout.
            backgroundView.setBackgroundVisibility(visibility);
        }
    }

    public void setBottomBackgroundVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65292093806601L).isSupported) {
            return;
        }
        // Hiding uses GONE rather than INVISIBLE, so the hidden background gives up its layout
        // space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        additionalLayout.setBackgroundVisibility(visibility);
    }

    public void setCoverColor(int color) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(color, this, 65300683741195L).isSupported) {
            return;
        }
        if (backgroundView != null) {
            backgroundView.setCoverColor(color);
        }
    }

    /**
     * Both ranges start at the minimum int, so any value is accepted, including negative offsets
     * and durations.
     */
    public void applyOffset(@IntRange(from = -2147483648L) int offset, boolean animate, @IntRange(from = -2147483648L) int duration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(offset, animate, duration, this, 65287798839304L).isSupported) {
            return;
        }
        if (additionalLayout != null) {
            // The background is hidden for a positive offset or an animation with positive
            // duration. For example, offset 0 with animate true and duration 300 hides it, while
            // offset -10 with animate false leaves it as it was.
            if (offset > 0 || (animate && duration > 0)) {
                setBottomBackgroundVisible(false);
            }
            additionalLayout.applyOffset(offset, animate, duration);
        }
    }

}

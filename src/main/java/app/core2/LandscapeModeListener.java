/*
 * Reacts to the content view's landscape changes on tablets and fold screens, or on any device
 * when IBootMagicBox is enabled, and decides whether landscape is allowed at all. On a change it
 * marks the player layout for a cache reset when entering landscape, recomputes the landscape flag
 * from the playing bar on tablets and fold screens, passes the current configuration back to the
 * activity, reapplies the menu offset and posts a LandscapeMode event.
 */
package app.core2;

import android.content.res.Configuration;
import android.view.View;

import com.zaltatro.android.app.boot.FrameworkContentView;
import com.zaltatro.android.app.boot.fast.IBootMagicBox;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.MenuOffsetHelper;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.PaneWidthHelper;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.page.framework.KGFragmentActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.playback3.LandscapeMode;

/**
 * 横竖屏监听
 */
public class LandscapeModeListener implements FrameworkContentView.OnLandScapeListener {
    private final KGFragmentActivity activity;
    private final FrameworkContentView contentView;

    public LandscapeModeListener(KGFragmentActivity activity, FrameworkContentView contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    private boolean isPlayingBarShown() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96490736709641L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A MainFragmentContainer on top refreshes its playing-bar state first, so hasPlayingBar
        // reads current state; with no fragment the result is false.
        AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();

        if (fragment instanceof MainFragmentContainer) {
            ((MainFragmentContainer) fragment).refreshPlayingBarState();
        }

        return fragment != null && fragment.hasPlayingBar();
    }

    private void resetPlayerCache(FrameworkContentView contentView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(contentView, this, 96495031676938L).isSupported) {
            return;
        }
        View view = contentView.getPlayerLayout();

        // Without a player layout there is no id to record, so the pending state code is left
        // unchanged.
        if (view == null) {
            return;
        }

        PlayerCachePool.setPendingStateCode(view.getId());
    }

    @Override
    public void onLandScapeChanged(boolean isLandScapeMode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isLandScapeMode, this, 96486441742344L).isSupported) {
            return;
        }
        boolean applyForTablet = ScreenLayoutHelper.isTabletDevice() || SystemUtils.isFoldScreen();
        // Other devices continue only when IBootMagicBox is enabled, and they then skip
        // applyLandscapeFlag.
        if (!applyForTablet && !IBootMagicBox.getInstance().isEnabled()) {
            return;
        }

        if (isLandScapeMode) {
            resetPlayerCache(contentView);
        }

        if (applyForTablet) {
            // Entire screen is requested only in portrait with a playing bar shown; in landscape
            // the argument is always false.
            applyLandscapeFlag(isPlayingBarShown() && !isLandScapeMode);
        }

        Configuration configuration = activity.getResources().getConfiguration();
        // The activity gets its current configuration through onConfigurationChanged before the
        // menu offset is reapplied and the event posted.
        activity.onConfigurationChanged(configuration);
        MenuOffsetHelper.INSTANCE.applyMenuOffset(contentView.getMenuCard());

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat("LandScapeCallback", "isLandScapeMode %s", isLandScapeMode);
        }

        EventBus.getDefault().post(new LandscapeMode(isLandScapeMode));
    }

    @Override
    public boolean isLandScapeAllowed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 96482146774543L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Each disqualifier returns false before any measuring: disallowed model, fold screen,
        // multi-window, non-tablet device, or tablet detected by configuration.
        if (!ScreenLayoutHelper.isModelAllowed() || SystemUtils.isFoldScreen() || ScreenLayoutHelper.isMultiWindowMode()) {
            return false;
        }

        if (!ScreenLayoutHelper.isTabletDevice()) {
            return false;
        }

        if (ScreenLayoutHelper.isTabletByConfig()) {
            return false;
        }

        // Measured sizes are 0 before the first measure pass, so landscape is refused until the
        // view has been measured; after that width * rightRatio / height must reach minRatio.
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        if (width > 0 && height > 0) {
            return width * PaneWidthHelper.rightRatio / height >= PaneWidthHelper.minRatio;
        }

        return false;
    }

    public void applyLandscapeFlag(Boolean needEntireScreen) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(needEntireScreen, this, 96477851807246L);
        }
    }
}

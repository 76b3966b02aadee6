/*
 * Floating mini play bar for global KTV playback that shows the current opus's author avatar,
 * truncated name and progress, and forwards close, next, reopen and play/pause taps to an
 * AbsKtvGlobalPlayDelegate. setPlayEnabled stores the enabled flag and then calls show or hide;
 * show only makes the container visible when the KTV module is loaded, the bar is enabled, neither
 * the priribex bar nor the room bar is showing, and the delegate reports playing. Inside a visible
 * bar, spread reveals the spread view and name view with animations and collapse hides them, and
 * updatePlayIcon picks the icon from the visible, spread and playing state. hide and show write
 * playState (1, 2 or 3) and push it to the delegate through setPlayMode. Most methods first ask
 * SwordProxy when SwordSwitches.switches5 is set, and return early, or return the proxy's result,
 * when it reports the call as supported.
 */
package com.zaltatro.common.base.ktvplayingbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.priribex.IPriribexMiniPlaybar;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.oblerex.delegate.AbsObleRexMiniBarDelegate;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ktvevents.CollectSpecialPlayUris;

import skin.custom.SkinManager;

import app.playback3.EmptyMarkerK;
import app.playback3.EmptyMarkerW;

import app.dynamic.event.DynamicHideEvent;

import priribex.PriribexEvent;

import ktv.host.KtvModule;

import analytics.EventReporter;

import app.carrier.UnicomNetworkUtils;

public class KtvMiniPlayBar implements View.OnClickListener, ISkinViewUpdate, IKtvNotifyInterface {

    /**
     * Root view of the bar; isVisible, and through it most methods, depend on whether this is
     * VISIBLE.
     */
    private View container;
    /**
     * Counts as spread only together with nameView: isSpreadShown needs both views to be VISIBLE.
     */
    private View spreadView;
    private KGCommonCircularImageView avatarView;
    private KGImageView iconView;
    private TextView nameView;
    private KtvProgressView progressView;
    private Activity activity;
    private Animation spreadInAnimation;
    private Animation spreadOutAnimation;
    private Animation nameInAnimation;
    private Animation nameOutAnimation;
    /**
     * Set only by hide (1 when closing, 2 otherwise) and show (3), and passed on to the delegate's
     * setPlayMode.
     */
    private int playState;
    /**
     * Cached opus data filled by refreshOpusInfo; show reuses it without asking the delegate
     * whenever opusName is non-empty.
     */
    private String authorHeadUrl, opusName, opusHash;
    private long opusId;
    private int opusType;
    /**
     * Changed only by state-view clicks and only when a delegate exists; isPlaying and the icon
     * read this flag, while show asks the delegate directly.
     */
    private boolean playing = false;
    /**
     * Written by setPlayEnabled; show does nothing while this is false.
     */
    private boolean enabled = false;
    private AbsKtvGlobalPlayDelegate playDelegate;
    private AbsObleRexMiniBarDelegate roomDelegate;
    /**
     * May be null; when its view is shown, show leaves this bar hidden.
     */
    @Nullable
    private IPriribexMiniPlaybar priribexPlaybar;

    @Override
    public void updateSkin() {

    }

    @Override
    public void onClick(View v) {
        // Every click first reports ktv_dau_valid through CommonUtil.onEventOnce, before the view
        // id is checked.
        CommonUtil.onEventOnce(activity, "ktv_dau_valid", "1");
        int vId = v.getId();
        if (vId == R.id.ktv_minibar_close_view) {
            // Close passes closePlayer=true, so the delegate is closed and playState becomes 1.
            hide(true, false);
            EventReporter.onEvent(activity, "ktv_click_minibar_close");
        } else if (vId == R.id.ktv_minibar_next_view) {
            // Next and play both need a network; the early return also skips the verifyState call
            // at the end.
            if (!DeviceInfoUtils.isNetworkConnected(activity)) {
                ToastUtil.showToast(activity, R.string.no_network);
                return;
            }
            if (playDelegate != null) {
                playDelegate.next();
                EventBus.getDefault().post(new DynamicHideEvent());
            }
            EventReporter.onEvent(activity, "ktv_click_minibar_next");
        } else if (vId == R.id.ktv_minibar_float_opus_name) {
            if (playDelegate != null) {
                // Replays the cached opus by its id, hash and type rather than the delegate's
                // current opus.
                playDelegate.playSong(opusId, opusHash, opusType);
                EventBus.getDefault().post(new DynamicHideEvent());
            }
            EventReporter.onEvent(activity, "ktv_click_minibar_works");
        } else if (vId == R.id.ktv_minibar_state_view) {
            // The first tap on a collapsed bar only spreads it; once spread, taps toggle between
            // pause and play.
            if (isSpreadShown()) {
                if (isPlaying()) {
                    if (playDelegate != null) {
                        playDelegate.pause();
                        playing = false;
                        EventBus.getDefault().post(new CollectSpecialPlayUris());
                    }
                    EventReporter.onEvent(activity, "ktv_click_minibar_pause");
                } else {
                    if (!DeviceInfoUtils.isNetworkConnected(activity)) {
                        ToastUtil.showToast(activity, R.string.no_network);
                        return;
                    }
                    if (playDelegate != null) {
                        playDelegate.play();
                        playing = true;
                        EventBus.getDefault().post(new DynamicHideEvent());
                    }
                    EventReporter.onEvent(activity, "ktv_click_minibar_play");
                }
            } else {
                spread();
            }
            // Refreshes the icon after a toggle or spread so it matches the new spread and playing
            // state.
            updatePlayIcon();
        }
        verifyState();
    }

    public void onEventMainThread(EmptyMarkerW ev) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ev, this, 421246097557038L).isSupported) {
            return;
        }
    }

    public void onEventMainThread(PriribexEvent ev) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ev, this, 421254687492136L).isSupported) {
            return;
        }
    }

    public void onEventMainThread(EmptyMarkerK ev) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ev, this, 421250392524335L).isSupported) {
            return;
        }
        // This event closes playback the same way the close button does.
        hide(true, false);
    }

    private void verifyState() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 421237507622444L).isSupported) {
            throw null;
        }
    }

    private void updateNetworkIcon() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421280457295918L).isSupported) {
            return;
        }
        // Shows the tinted download-flow icon beside the name while a Unicom SIM is available; 0
        // makes setNameIcon clear the icon.
        if (UnicomNetworkUtils.isUnicomSimAvailable()) {
            setNameIcon(R.drawable.btn_download_flow);
        } else {
            setNameIcon(0);
        }
    }

    private String truncateName(String name) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 421293342198313L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty names are returned unchanged.
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // Names longer than 10 characters keep the first 10 plus an ellipsis, so a 12-character
        // name becomes 11 characters; a name of exactly 10 is left as is.
        if (name.length() > 10) {
            StringBuilder nameBuider = new StringBuilder(name.substring(0, 10));
            nameBuider.append("…");
            logDebug("name's length over max , the formatName : " + nameBuider);
            return nameBuider.toString();
        }
        return name;
    }

    private AnimationDrawable createLoadingAnimation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421224622720553L);
            if (result.isSupported) {
                return (AnimationDrawable) result.result;
            }
        }
        // The cast requires ktv_mini_bar_play_anim to be an animation drawable; updatePlayIcon
        // installs the result when the icon is not already animated.
        return (AnimationDrawable) (activity.getResources().getDrawable(R.drawable.ktv_mini_bar_play_anim));
    }

    private void refreshOpusInfo() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421164493177387L).isSupported) {
            return;
        }
        // If there is no delegate or no current opus, the previously cached values stay and are
        // displayed again.
        if (playDelegate != null) {
            KtvGenericOpus kgo = playDelegate.getCurrentOpus();
            if (kgo != null) {
                opusName = kgo.getKtvOpusName();
                authorHeadUrl = kgo.getKtvOpusAuthorHeadUrl();
                opusId = kgo.getKtvOpusId();
                opusHash = kgo.getKtvOpusHash();
            }
        }
        loadOpusInfo(authorHeadUrl, opusName);
    }

    private boolean isPlaybarShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421319112002095L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the nullable field once into a local so the null check and the use see the same
        // object.
        IPriribexMiniPlaybar playbar = priribexPlaybar;
        if (playbar != null) {
            View playbarView = playbar.getView();
            // View.isShown is true only when the view and all of its ancestors are visible.
            return playbarView != null && playbarView.isShown();
        }
        return false;
    }

    private boolean isPlaying() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421233212655147L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns the flag kept by onClick, not the delegate's playing state.
        return this.playing;
    }

    private void logDebug(String msg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msg, this, 421310522067501L).isSupported) {
            return;
        }
        if ((DebugLog.anyLogEnabled)) {
            DebugLog.logDebugPair("wwhLog_ktv", msg);
        }
    }

    private void loadOpusInfo(final String headUrl, final String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(headUrl, name, this, 421284752263215L).isSupported) {
            return;
        }
        // View updates go through runOnUiThread, which runs at once on the UI thread and posts
        // otherwise.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Progress restarts at 0 for the displayed opus; the avatar is loaded at 150x150
                // with a default placeholder and a 1000 ms cross-fade.
                progressView.setProgress(0.0F);
                Glide.with(activity).load(headUrl).override(150, 150).
                        placeholder(R.drawable.icon_user_image_default).crossFade(1000).into(avatarView);
                nameView.setText(truncateName(name));
            }

        });
    }

    public void setPlayEnabled(boolean isEnable, boolean notNullClose) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(isEnable, notNullClose, this, 421314817034798L).isSupported) {
            return;
        }
        // The flag is stored before show runs because show checks it; disabling hides without
        // closing the player and pauses only when notNullClose is true.
        this.enabled = isEnable;
        if (isEnable) {
            show();
        } else {
            hide(false, notNullClose);
        }
    }

    public View getContainer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421181673046575L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return container;
    }

    public void hide(boolean closePlayer, boolean paused) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(closePlayer, paused, this, 421220327753256L).isSupported) {
            return;
        }
        // Only a visible bar is hidden, its progress stopped and its icon refreshed; once the
        // container is GONE, updatePlayIcon stops a running icon animation.
        if (isVisible()) {
            playState = 2;
            container.setVisibility(View.GONE);
            progressView.stop();
            updatePlayIcon();
            // Closing the player sets playState to 1 and resets progress; otherwise playState
            // stays 2 and the delegate pauses only when paused is true.
            if (closePlayer) {
                playState = 1;
                if (playDelegate != null) {
                    playDelegate.close();
                }
                progressView.reset();
            } else {
                if (paused) {
                    playState = 2;
                    if (playDelegate != null) {
                        playDelegate.pause();
                    }
                }
            }
            collapse(false);
        } else {
            // When the bar is already hidden, only the state and the optional pause are applied.
            if (closePlayer) {
                playState = 1;
            } else {
                playState = 2;
                if (paused) {
                    if (playDelegate != null) {
                        playDelegate.pause();
                    }
                }
            }
        }

        // Every path ends with playState at 1 when closePlayer is true and at 2 otherwise, and
        // that value reaches the delegate.
        if (playDelegate != null) {
            playDelegate.setPlayMode(playState);
        }
    }

    public boolean isVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421194557948970L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return container.getVisibility() == View.VISIBLE;
    }

    public boolean isSpreadShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 421198852916267L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // If only one of the two views is visible, the bar is treated as collapsed.
        return spreadView.getVisibility() == View.VISIBLE && nameView.getVisibility() == View.VISIBLE;
    }

    public void setNameIcon(int resId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resId, this, 421276162328621L).isSupported) {
            return;
        }
        // A positive id loads the drawable and mutates it so the #8ccdff color filter does not
        // change other users of the same resource.
        if (resId > 0) {
            Drawable drawable = null;
            try {
                Drawable source = activity.getResources().getDrawable(resId);
                SkinManager.getInstance();
                ColorFilter colorFilter = SkinManager.getColorFilter(Color.parseColor("#8ccdff"));
                drawable = source.mutate();
                drawable.setColorFilter(colorFilter);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // Zero or negative ids clear all compound drawables of the name view.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void collapse(boolean doAnimation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(doAnimation, this, 421207442850861L).isSupported) {
            return;
        }
        // Does nothing while the container is hidden.
        if (isVisible()) {
            if (spreadView.getVisibility() == View.VISIBLE) {
                // Any running out-animation is canceled first; with doAnimation the view is only
                // animated here and its visibility is not changed, and without it the view becomes
                // GONE at once.
                spreadOutAnimation.cancel();
                if (doAnimation) {
                    spreadView.startAnimation(spreadOutAnimation);
                } else {
                    spreadView.setVisibility(View.GONE);
                }
            }
            if (nameView.getVisibility() == View.VISIBLE) {
                nameOutAnimation.cancel();
                if (doAnimation) {
                    nameView.startAnimation(nameOutAnimation);
                } else {
                    nameView.setVisibility(View.GONE);
                }
            }
            updatePlayIcon();
        }
    }

    public void show() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421211737818158L).isSupported) {
            return;
        }
        // The gates run in order: module loaded, enabled, no priribex bar, no room bar, delegate
        // playing.
        if (!KtvModule.isLoaded()) {
            return;
        }
        if (!enabled) {
            return;
        }
        // Gives way to a shown priribex bar or room bar, so only one floating bar appears.
        if (isPlaybarShown()) {
            return;
        }
        if (roomDelegate != null && roomDelegate.isShowing()) {
            return;
        }
        // The bar appears only while the delegate reports playing, and a bar that is already
        // visible is not set up again.
        if (playDelegate != null && playDelegate.isPlaying()) {
            if (!isVisible()) {
                // Showing sets playState 3 on both this bar and the delegate before the icon is
                // refreshed.
                playState = 3;
                if (playDelegate != null) {
                    playDelegate.setPlayMode(3);
                }
                container.setVisibility(View.VISIBLE);
                updatePlayIcon();
                if (isSpreadShown()) {
                    verifyState();
                }
                // An empty cached name makes refreshOpusInfo read the delegate's current opus;
                // otherwise the cached avatar and name are loaded directly.
                if (TextUtils.isEmpty(opusName)) {
                    refreshOpusInfo();
                } else {
                    loadOpusInfo(authorHeadUrl, opusName);
                }
            }
        }
    }

    public void spread() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421203147883564L).isSupported) {
            return;
        }
        logDebug("spread bar");
        // Spreading only happens on a visible bar, and the network icon is refreshed on every
        // call.
        if (isVisible()) {
            updateNetworkIcon();
            // Each view is animated in only when it is GONE, so repeated calls do not restart the
            // animations.
            if (spreadView.getVisibility() == View.GONE) {
                spreadView.setVisibility(View.VISIBLE);
                spreadInAnimation.cancel();
                logDebug("try to start spread animation -- more");
                spreadView.startAnimation(spreadInAnimation);
            }
            if (nameView.getVisibility() == View.GONE) {
                nameView.setVisibility(View.VISIBLE);
                nameInAnimation.cancel();
                logDebug("try to start spread animation -- name");
                nameView.startAnimation(nameInAnimation);
            }
            verifyState();
        }
    }

    public void updatePlayIcon() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 421228917687850L).isSupported) {
            return;
        }
        // A hidden bar keeps its drawable but stops any running animation.
        if (!isVisible()) {
            Drawable drawable = iconView.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) drawable;
                if (animation.isRunning()) {
                    animation.stop();
                }
                iconView.setContentDescription("全局播放");
            }
        } else {
            Drawable playBtnDrawable = iconView.getDrawable();
            // Collapsed bar: an animated icon runs while playing and stops otherwise.
            if (!isSpreadShown()) {
                if (playBtnDrawable != null
                        && (playBtnDrawable instanceof AnimationDrawable)) {

                    if (isPlaying()) {
                        AnimationDrawable animation = (AnimationDrawable) playBtnDrawable;
                        if (!animation.isRunning()) {
                            animation.start();
                        }
                        iconView.setContentDescription("全局播放中");
                    } else {
                        iconView.setContentDescription("全局播放");
                        AnimationDrawable animation = (AnimationDrawable) playBtnDrawable;
                        if (animation.isRunning()) {
                            animation.stop();
                        }
                    }
                } else {
                    // When the icon is not animated, for example after spread set the static play
                    // or pause image, the loading animation is installed and started if playing.
                    AnimationDrawable animation = createLoadingAnimation();
                    iconView.setImageDrawable(animation);
                    iconView.setContentDescription("全局播放");
                    if (isPlaying()) {
                        animation.start();
                        iconView.setContentDescription("全局播放中");
                    }
                }
            } else {
                // A spread bar shows the pause image while playing and the play image otherwise.
                if (isPlaying()) {
                    iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_mini_bar_pause));
                    iconView.setContentDescription("暂停");
                } else {
                    iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_mini_bar_play));
                    iconView.setContentDescription("播放");
                }
            }
        }
    }
}

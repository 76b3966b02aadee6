/*
 * Title bar showing a song title, an "@"-prefixed singer line, a sound-effect tag and a
 * limited-free tag. The constructor inflates the layout into this view. attachView then centers
 * children vertically, and bindViews looks up the four child views and fixes the text colors.
 * setKGTalleRel stores the song wrapper and fills both texts and the limited-free tag. refreshTags
 * later recomputes both tags from the stored wrapper. Most methods first ask the SwordProxy hook
 * and return early when it supports the call.
 */
package com.zaltatro.android.app.nplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.nplayer.skin.ISkinBottomView;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.app.player.view.KGMarqueeTextView3;
import com.zaltatro.common.base.mvp.OnConfirmRiskByNewMethod;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.resources3.LayoutResources;
import app.resources3.ViewResources;

public class NPlayerBottomTitleView extends RelativeLayout implements OnConfirmRiskByNewMethod, ISkinBottomView {
    private KGTalleRel kGTalleRel;
    private TextView mtvUserName;
    private KGMarqueeTextView3 titleView;
    private NPlayerSoundEffectTagView soundEffectTagView;
    private NPlayerLimitedFreeTagView limitedFreeTagView;

    public NPlayerBottomTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPlayerBottomTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout and returns this view itself, so
        // bindViews looks up children in this view.
        View view = inflateLayout(context);
        attachView(view);
    }

    private void bindViews(View view) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(view, this, 14439680264201L).isSupported) {
                return;
            }
        }
        titleView = view.findViewById(ViewResources.titleView);
        // Title and user name are set to white after inflation, overriding any color from the
        // layout.
        titleView.setTextColor(Color.WHITE);
        titleView.setFakeBoldText(true);

        mtvUserName = view.findViewById(ViewResources.userNameView);
        mtvUserName.setTextColor(Color.WHITE);

        soundEffectTagView = view.findViewById(ViewResources.soundEffectTagView);
        limitedFreeTagView = view.findViewById(ViewResources.limitedFreeTagView);
    }

    private void updateLimitedFreeTag(KGTalleRel wrapper) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 14452565166092L).isSupported) {
                return;
            }
        }
        // When the layout has no such view, tag updates do nothing.
        if (limitedFreeTagView == null) {
            return;
        }
        // Example: a wrapper whose getMusicTransParam().getFreeLimited() is 1 shows the tag only
        // while CommonEnvManager.isQmxVipValid() is false. A null wrapper, a null trans param or
        // any other value hides it.
        boolean visible = wrapper != null && wrapper.getMusicTransParam() != null &&
            wrapper.getMusicTransParam().getFreeLimited() == 1 &&
            !CommonEnvManager.isQmxVipValid();
        limitedFreeTagView.setVisibility(visible ? VISIBLE : GONE);
    }

    public View inflateLayout(Context context) {
        return LayoutInflater.from(context).inflate(LayoutResources.bottomTitleLayout, this);
    }

    public void prepare() {
        if (SwordSwitches.switches1 != null) {
            // Apart from the hook call this does nothing, and the hook's result is ignored.
            SwordProxy.proxy0Arg(this, 14469745035784L);
        }
    }

    public void pauseMarquee() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 14465450067983L).isSupported) {
            if (titleView != null) {
                // Shares its body with stopMarquee; both call titleView.stopMarquee.
                titleView.stopMarquee();
            }
        }
    }

    public void resumeMarquee() {
        // Unlike pauseMarquee and stopMarquee, this has no SwordProxy hook check.
        if (titleView != null) {
            titleView.startMarquee();
        }
    }

    public void stopMarquee() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 14461155100686L).isSupported) {
            if (titleView != null) {
                titleView.stopMarquee();
            }
        }
    }

    public void attachView(View view) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(view, this, 14435385296904L).isSupported) {
                return;
            }
        }
        // CENTER_VERTICAL is applied before binding, which only looks up views.
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews(view);
    }

    public TextView getMtvUserName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 14456860133389L);
            if (proxy.isSupported) {
                return ((TextView)proxy.result);
            }
        }
        // Can be null if the layout has no such view, since findViewById then returns null.
        return mtvUserName;
    }

    @Nullable
    public NPlayerSoundEffectTagView getSoundEffectTagView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 14478334970378L);
            if (proxy.isSupported) {
                return ((NPlayerSoundEffectTagView)proxy.result);
            }
        }
        // Nullable for the same reason: findViewById returns null when no such view exists.
        return soundEffectTagView;
    }

    public void refreshTags() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14448270198795L).isSupported) {
            return;
        }
        // Reuses the wrapper stored by setKGTalleRel; before that it is null and the tag stays
        // hidden.
        updateLimitedFreeTag(kGTalleRel);
        if (soundEffectTagView != null) {
            // In this class only refreshTags reloads the sound-effect tag; setKGTalleRel leaves it
            // alone.
            soundEffectTagView.reloadEffectTag();
        }
    }

    public void setKGTalleRel(KGTalleRel wrapper) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 14443975231498L).isSupported) {
                return;
            }
        }
        // Stored first, so a later refreshTags sees this wrapper even if the text views are
        // missing.
        kGTalleRel = wrapper;
        if (titleView != null) {
            titleView.setText(PlayerUtils2.getMusicExtra(wrapper));
        }
        if (mtvUserName != null) {
            // The name line is "@" followed by the names SingerNameHelper.getAllSingerNames
            // returns for the wrapper.
            mtvUserName.setText("@" + SingerNameHelper.getAllSingerNames(wrapper));
        }
        // Recomputed for every new wrapper, so switching to a song that is not limited-free hides
        // a tag shown for the previous one.
        updateLimitedFreeTag(wrapper);
    }

}

/*
 * Builds the mini playing bar's avatar entry: on construction it sizes itself to the common bottom
 * bar height, inflates its layout into itself and keeps references to the progress ring, two
 * avatar images, the run mode image and the play button. Callers reach these children through the
 * getters, toggle the play button with setPlayBtnVisible and recolor the avatar borders with
 * updateSkin. When SwordSwitches.switches1 is non-null, each non-override method first asks
 * SwordProxy and, if the proxy reports isSupported, returns early or hands back the proxy's result
 * instead of running its own body.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.widget.KGMiniPlayingBarPlayBtnProgressBg;
import com.zaltatro.common.widget.playbar.KGMiniPlayingBarAvatarImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class BottomTabAvatarWidget extends RelativeLayout implements ISkinViewUpdate {
    private KGMiniPlayingBarPlayBtnProgressBg progressBg;
    private AnimationDrawable runModeDrawable;
    private ImageView playBtn;
    private KGMiniPlayingBarAvatarImageView avatarImageView;
    private KGMiniPlayingBarAvatarImageView avatarImageViewDef;
    private ImageView runModeImage;

    public BottomTabAvatarWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a default style attribute of 0; there is no Context-only constructor, so
        // callers must pass an AttributeSet argument, which may be null.
        this(context, attrs, 0);
    }

    public BottomTabAvatarWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65627101260303L).isSupported) {
            return;
        }
        // Width wraps the content while the height is fixed to the shared bottom bar dimension.
        int height = AppState.getContext().getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));

        // Passing this as the root attaches the layout's children directly to the widget, so the
        // findViewById calls below find them on the returned view.
        View view = LayoutInflater.from(getContext()).inflate(com.zaltatro.android.R.layout.kg_x_playingbar_avatar_widget, this);

        progressBg = view.findViewById(com.zaltatro.android.R.ViewIdResources.bottom_tab_avatar_progress_bg);
        // Gives accessibility services a spoken label for the ring, which shows no text of its
        // own; progress and circle drawing are then both switched on.
        progressBg.setContentDescription("播放器入口");
        progressBg.setEnableProgress(true);
        progressBg.setEnableCircle(true);

        avatarImageView = view.findViewById(com.zaltatro.android.R.ViewIdResources.bottom_tab_avatar_iv);

        avatarImageViewDef = view.findViewById(com.zaltatro.android.R.ViewIdResources.bottom_tab_avatar_iv_default);

        runModeImage = view.findViewById(com.zaltatro.android.R.ViewIdResources.run_mode_img);
        runModeImage.setImageResource(com.zaltatro.android.R.drawable.player_runingmode_album_anim);
        // The cast needs the drawable set just above to be an AnimationDrawable; any other
        // drawable type would throw ClassCastException during construction.
        runModeDrawable = (AnimationDrawable) runModeImage.getDrawable();

        playBtn = view.findViewById(com.zaltatro.android.R.ViewIdResources.play_btn);
    }

    public KGMiniPlayingBarAvatarImageView getAvatarImageView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65635691195401L);
            if (result.isSupported) {
                return (KGMiniPlayingBarAvatarImageView) result.result;
            }
        }
        return avatarImageView;
    }

    public KGMiniPlayingBarAvatarImageView getAvatarImageViewDef() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65639986162698L);
            if (result.isSupported) {
                return (KGMiniPlayingBarAvatarImageView) result.result;
            }
        }
        return this.avatarImageViewDef;
    }

    public KGMiniPlayingBarPlayBtnProgressBg getProgressBg() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65631396228104L);
            if (result.isSupported) {
                return (KGMiniPlayingBarPlayBtnProgressBg) result.result;
            }
        }
        return this.progressBg;
    }

    public ImageView getRunModeImage() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 65644281129995L);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
        }
        return this.runModeImage;
    }

    public void setPlayBtnVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65648576097292L).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE also frees the button's layout space while it is hidden.
        playBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSkin() {
        progressBg.updateSkin();
        avatarImageView.setBorderColor(SkinManager.getInstance().getColor(skincolor.SkinColorKey.BOLD_LINE));
        avatarImageViewDef.setBorderColor(SkinManager.getInstance().getColor(skincolor.SkinColorKey.BOLD_LINE));
    }

}

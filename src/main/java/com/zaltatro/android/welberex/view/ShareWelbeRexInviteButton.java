/*
 * Round invite button with a circular background in a fixed color resource and an icon tinted with
 * the current skin's widget color, 28 dp by default. When the skin changes only the icon tint is
 * recomputed; the background keeps the color set at construction.
 */
package com.zaltatro.android.welberex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;

import resids.ColorRes2;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

/**
 * @Description: 分享邀请条内的邀请按钮
 */
public class ShareWelbeRexInviteButton extends FrameLayout implements ISkinViewUpdate {
    private View layoutView;
    private ImageView iconView;

    public ShareWelbeRexInviteButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareWelbeRexInviteButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this view first, because the tint and size steps need the icon it contains.
     */
    private void init() {
        layoutView = LayoutInflater.from(getContext())
                .inflate(R.layout.kg_follow_listen_invite_button_layout, this);

        iconView = layoutView.findViewById(R.id.icon);
        applyIconTint();

        applyBackground();

        setInviteIconSize(SystemUtils.dipToPx(28));
    }

    @SuppressLint("Drawable留意mutate")
    private void applyIconTint() {
        // mutate gives this button its own drawable state, so the color filter does not tint other
        // users of the same icon resource.
        Drawable inviteIconDrawable = getResources().getDrawable(R.drawable.kg_follow_listen_invite_icon).mutate();
        int iconColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        inviteIconDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        iconView.setImageDrawable(inviteIconDrawable);
    }

    public void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(getResources().getColor(ColorRes2.colorRes09));

        setBackgroundDrawable(bg);
    }

    public void setInviteIconSize(int size) {
        // The cast requires the icon's layout params to be FrameLayout params. If the icon has
        // none yet, the size is left unchanged. WelbeRexInviteBar calls this with 12 dp after
        // construction, overriding the 28 dp default.
        FrameLayout.LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;

            iconView.setLayoutParams(params);
        }
    }

    /**
     * Called on skin change; applyIconTint re-reads the skin color.
     */
    @Override
    public void updateSkin() {
        applyIconTint();
    }
}

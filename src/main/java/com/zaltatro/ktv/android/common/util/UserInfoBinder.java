package com.zaltatro.ktv.android.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * Binds a player's KTV vip mark to the vip icon view of a list item; the name view keeps the name
 * its caller shows (the remark). The source id says which list the vip mark sits in.
 */
public class UserInfoBinder {
    private final AbsFrameworkFragment fragment;
    @Nullable
    private final TextView nameView;
    @Nullable
    private final ImageView vipIconView;
    private final int source;

    public UserInfoBinder(AbsFrameworkFragment fragment, @Nullable TextView nameView, @Nullable ImageView vipIconView) {
        this(fragment, nameView, vipIconView, 0);
    }

    public UserInfoBinder(AbsFrameworkFragment fragment, @Nullable TextView nameView, @Nullable ImageView vipIconView, int source) {
        this.fragment = fragment;
        this.nameView = nameView;
        this.vipIconView = vipIconView;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    /** A null player leaves the view as it is. The vip icon shows only for a vip player. */
    public void bind(@Nullable PlayerBase player) {
        if (player == null) {
            return;
        }
        if (vipIconView != null) {
            vipIconView.setVisibility(player.getVipType() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Finds the row's child views once, when the holder is created, and keeps them in final fields so
 * a binder can set titles, content, the checkbox, the action text, the divider line and the red
 * dot without searching again. A layout that lacks one of these ids leaves that field null,
 * because findViewById returns null for an id it cannot find.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

/**
 * 设置的ViewHolder
 */
class PrivacyItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * 标题，Item的名称
     */
    public final TextView titleView;
    /**
     * 具体的内容
     */
    public final TextView contentView;

    public final KGSlideMenuSkinLayout checkboxView;
    public final View actionLayout;
    public final TextView actionTextView;
    public final View hintLine;
    public final KGUIImageView redDotView;

    /**
     * The lookups run against itemView, so the inflated row must already hold the ids that the
     * fields below read.
     */
    public PrivacyItemViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.ViewIdResources.title);
        this.contentView = itemView.findViewById(R.ViewIdResources.content);
        this.checkboxView = itemView.findViewById(R.ViewIdResources.sub_checkbox);
        this.actionTextView = itemView.findViewById(R.ViewIdResources.action_text);
        this.actionLayout = itemView.findViewById(R.ViewIdResources.action_text_layout);
        this.hintLine = itemView.findViewById(R.ViewIdResources.common_optionhint_line);
        this.redDotView = itemView.findViewById(R.ViewIdResources.privacy_red_dot);
    }
}

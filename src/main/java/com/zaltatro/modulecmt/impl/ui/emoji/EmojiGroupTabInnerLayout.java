/*
 * Shows a horizontal row of emoji group tabs, with one inflated item view per entry in tabs, each
 * loading its image through Glide and showing its label only while EmojiDataPrefs still holds the
 * tab's id. setTabList copies the list and rebuilds every child view, so child index i matches
 * tabs.get(i). A click reads the tab from the view's tag and finds its index by tab id. If that
 * index differs from currentItem, it highlights the tab with the skin's bold line color, hides its
 * label, removes its id from EmojiDataPrefs and then notifies the listener.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.artist.CollectionUtils;
import app.res2.DrawableRes2;
import app.res2.LayoutRes2;
import app.res2.ViewRes;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.msgcenter.utils.EmoticonData;

import emoji.EmojiDataPrefs;

import java.util.ArrayList;
import java.util.List;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class EmojiGroupTabInnerLayout extends LinearLayout {

    private List<EmojiGroupTabEntity> tabs = new ArrayList<>();
    /**
     * Starts at 0 with nothing highlighted, so a click on the first tab is ignored until another
     * tab has been selected.
     */
    private int currentItem = 0;
    private int boldLineColor;

    public EmojiGroupTabInnerLayout(Context context) {
        this(context, null);
    }

    public EmojiGroupTabInnerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiGroupTabInnerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void addTabView(EmojiGroupTabEntity tab, int index) {
        final View itemView = getItemView();
        final ImageView groupImage = itemView.findViewById(ViewRes.cmt_avatar);
        final TextView newTipTV = itemView.findViewById(ViewRes.cmt_name);
        // An empty tab name falls back to a fixed label.
        newTipTV.setText(TextUtils.isEmpty(tab.getTabName()) ? "新" : tab.getTabName());
        //本地记录里有这个表情组时才显示标签
        PlayerUtils.setViewsShownOrHidden(EmojiDataPrefs.getInstance().contains(tab.getTabId()), newTipTV);

        itemView.setOnClickListener(itemClickListener);
        // Local tabs use the first entry of EmoticonData.resIds as placeholder and error image,
        // and other tabs use DrawableRes2.ic_close.
        Glide.with(getContext())
                .load(tab.getTabImageUri())
                .placeholder(tab.isLocal() ? EmoticonData.resIds[0] : DrawableRes2.ic_close)
                .error(tab.isLocal() ? EmoticonData.resIds[0] : DrawableRes2.ic_close)
                .into(groupImage);
        // The tag is what itemClickListener reads back to recover the tab.
        itemView.setTag(tab);
        addView(itemView);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The color is read once here, and highlightItem reuses this stored value.
        boldLineColor = (SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
    }

    private void rebuildTabViews() {
        removeAllViews();
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            addTabView(tabs.get(i), i);
        }
    }

    private void clearNewBadge(int index) {
        // Relies on child index matching the tabs index, which rebuildTabViews keeps by adding
        // children in list order.
        final View itemView = getChildAt(index);
        final View newTipTV = itemView.findViewById(ViewRes.cmt_name);
        PlayerUtils.hideViews(newTipTV);
        EmojiDataPrefs.getInstance().remove(tabs.get(index).getTabId());
    }

    private View getItemView() {
        return LayoutInflater.from(getContext()).inflate(LayoutRes2.layout_cmt_menu, this, false);
    }

    private void highlightItem(int position) {
        final int count = getChildCount();
        // An out-of-range position leaves every background unchanged; otherwise exactly one child
        // gets the color and the rest are cleared to transparent (0).
        if (count > 0 && position >= 0 && position < count) {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    getChildAt(i).setBackgroundColor(boldLineColor);
                } else {
                    getChildAt(i).setBackgroundColor(0);
                }
            }
        }
    }

    /**
     * Matches by tab id rather than by reference; returns 0 for a null tab, an empty list or no
     * match, so an unknown tab maps to the first position.
     */
    public int indexOfTab(EmojiGroupTabEntity tab) {
        int index = 0;
        if (tab == null || !CollectionUtils.isNotEmpty(tabs)) {
            return index;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tab.getTabId().equals(tabs.get(i).getTabId())) {
                index = i;
                break;
            }
        }
        return index;

    }

    /**
     * The position must lie within 0 to tabs.size() - 1, because clearNewBadge passes it to
     * getChildAt and tabs.get without checking.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        highlightItem(position);
        clearNewBadge(position);
    }

    public void setOnGroupItemSelectedListener(OnGroupItemSelectedListener onGroupItemSelectedListener) {
        this.groupItemSelectedListener = onGroupItemSelectedListener;
    }

    public void setTabList(final List<? extends EmojiGroupTabEntity> tabList) {
        // A null or empty list is ignored, and the previous tabs and views stay in place.
        if (!CollectionUtils.isNotEmpty(tabList)) {
            return;
        }

        if (tabs == null) {
            tabs = new ArrayList<>();
        } else {
            tabs.clear();
        }
        tabs.addAll(tabList);
        rebuildTabViews();
    }

    /**
     * 聊天表情组切换监听器
     */
    public interface OnGroupItemSelectedListener {

        /**
         * 组item选中
         */
        public void onGroupItemSelected(int position, EmojiGroupTabEntity groupTab);
    }

    private OnGroupItemSelectedListener groupItemSelectedListener;

    protected final OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final Object tagObj = v.getTag();
            if (tagObj != null && tagObj instanceof EmojiGroupTabEntity) {
                EmojiGroupTabEntity tab = ((EmojiGroupTabEntity) tagObj);

                // For example, if currentItem is 0 and the third tab is clicked, pos is 2, so that
                // tab is selected and the listener is called.
                int pos = indexOfTab(tab);
                if (currentItem != pos) {
                    setCurrentItem(pos);

                    // 派发消息
                    if (groupItemSelectedListener != null) {
                        // setCurrentItem has just set currentItem to pos, so the listener receives
                        // the clicked tab's index.
                        groupItemSelectedListener.onGroupItemSelected(currentItem, tab);
                    }

                }

            }

        }

    };


}

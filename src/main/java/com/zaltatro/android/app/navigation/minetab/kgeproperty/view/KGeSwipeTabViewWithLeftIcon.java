/*
 * Swipe tab bar whose tabs are inflated from a layout holding both a title and a left icon image.
 * setTabArray rebuilds the tab list from plain texts, numbering items from 0, then calls initView
 * and notifyDataSetChanged. addTab builds one tab view: it loads the item's imgUrl through Glide
 * into the left icon and styles the title according to currentUiType. The tab index is stored as a
 * tag on both the title and the tab view. The title's accessibility delegate compares that tag
 * with getCurrentItem to announce the selected tab.
 */
package com.zaltatro.android.app.navigation.minetab.kgeproperty.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class KGeSwipeTabViewWithLeftIcon extends SwipeTabView {
    public KGeSwipeTabViewWithLeftIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KGeSwipeTabViewWithLeftIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void addTab(SwipeTabView.TabItem tabItem) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(
                    tabItem,
                    this, 263152647074845L).isSupported) {
                return;
            }
        }
        // Each call inflates a fresh view from getItemView, so every tab gets its own icon and
        // title views.
        View view = getItemView();

        ImageView leftIconView = view.findViewById(R.id.tab_title_left_icon);
        // With no image URL the icon is GONE rather than INVISIBLE, so it takes no space beside
        // the title.
        if (tabItem!=null&&!TextUtils.isEmpty(tabItem.imgUrl)) {
            Glide.with(getContext()).load(ImageUrlUtil.resolveUrl(tabItem.imgUrl))
                    .into(leftIconView);
            leftIconView.setVisibility(View.VISIBLE);
        }else {
            leftIconView.setVisibility(View.GONE);
        }

        final TextView titleTv = view.findViewById(R.id.tab_title);
        // All tabs share the one mTabClickListener.
        view.setOnClickListener(mTabClickListener);
        // A nonzero icon resource is drawn left of the title text, in addition to any image loaded
        // into the left icon view.
        if (tabItem != null&&tabItem.icon!=0) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(
                    tabItem.icon, 0, 0, 0);
        }

        // tabItem must be non-null from this line on.
        titleTv.setText(tabItem.text);
        // Both tags hold the Integer index. The accessibility delegate below reads the title's
        // tag.
        titleTv.setTag(tabItem.getIndex());
        view.setTag(tabItem.getIndex());

        // UI type 1 sets the text size in pixels from dipToPx(13), sets 9/3/9/4dp padding, and
        // uses the normal background drawable behind the title.
        if (currentUiType == 1) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(13));
            titleTv.setPadding(SystemUtils.dipToPx(9), SystemUtils.dipToPx(3), SystemUtils.dipToPx(9), SystemUtils.dipToPx(4));
            titleTv.setBackgroundDrawable(getmNormalBgDrawable());
        }

        // Type 2 lays out the tab view alone and then updates the item at the last child index of
        // mTabContent. Every other type passes the title to setTabLayout as well.
        if (currentUiType == 2) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectedTabSize);
            setTabLayout(view);
            updateItemView(mTabContent.getChildCount() - 1);
        }else{
            setTabLayout(view,titleTv);
        }

        titleTv.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (SwordSwitches.switches3 != null) {
                    if (SwordProxy.proxy2Arg(
                            host, Integer.valueOf(eventType), this, 263169826944537L).isSupported) {
                        return;
                    }
                }
                // Only TYPE_VIEW_SELECTED events on a TextView are rewritten. Other events go to
                // the default handling unchanged.
                if (host != null && host instanceof TextView && eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                    // When the tag matches getCurrentItem, the label gains the suffix 已选中.
                    // Otherwise the content description is reset to the bare text, which clears a
                    // suffix left from an earlier selection.
                    if (host.getTag() != null && host.getTag() instanceof Integer && (Integer) host.getTag() == getCurrentItem()) {
                        host.setContentDescription(((TextView) host).getText() + "已选中");
                    } else {
                        host.setContentDescription(((TextView) host).getText() + "");
                    }

                }
                // super dispatches the event after the description is set, so the announcement
                // uses the updated text.
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 263148352107548L);
            if (proxy.isSupported) {
                return ((View)proxy.result);
            }
        }
        // Inflated with a null parent, so layout params from the layout's root element are not
        // generated here.
        return LayoutInflater.from(getContext()).inflate(R.layout.ktv_song_main_swipe_tabview_item_with_icon, null);
    }

    @Override
    public void setTabArray(List<? extends CharSequence> texts) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(
                    texts,
                    this, 263156942042142L).isSupported) {
                return;
            }
        }
        // An empty list returns early and keeps the current tabs.
        if (CollectionUtil.isEmpty(texts))
            return;
        // Assigning a new list drops every old TabItem. Indices restart at 0 in iteration order,
        // so ["All", "Mine"] becomes items 0 and 1.
        mTabItemList = new ArrayList<>();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(SwipeTabView.TAG, "setTabArrays: " + texts);
        }
        int index = 0;
        for (CharSequence text : texts) {
            mTabItemList.add(new SwipeTabView.TabItem(index++, text));
        }
        // number of items may have changed, re-layout
        initView();
        notifyDataSetChanged();
    }

    /**
     * 更新指定index的tab，空格后的部分使用小号字体
     */
    @Override
    public void updateItemTabWithNum(@IntRange(from = 0) int index, String text) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(
                    Integer.valueOf(index), text, this, 263139762172954L).isSupported) {
                return;
            }
        }
        // text must be non-null. Tab 0 and labels without a space stay plain. Example: "Mine 3" on
        // current tab 1 has its space at 4, so " 3" is drawn at 11dp in white; on a non-current
        // tab it would be #818894.
        int indexShuzi = text.indexOf(" ");
        SpannableString strText = null;
        if(indexShuzi>=0&&index!=0){
            strText = new SpannableString(text);
            if(getCurrentItem()==index){
                strText.setSpan(new AbsoluteSizeSpan(SystemUtils.dipToPx(11)), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strText.setSpan(new ForegroundColorSpan(0xffffffff), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else{
                strText.setSpan(new AbsoluteSizeSpan(SystemUtils.dipToPx(11)), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strText.setSpan(new ForegroundColorSpan(Color.parseColor("#818894")), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        updateItemTab(index, strText!=null?strText:text);
    }
}

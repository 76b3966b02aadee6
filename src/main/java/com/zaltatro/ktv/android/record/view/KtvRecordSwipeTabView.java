/*
 * Draws the tab strip for the recording screen as a variant of KtvSwipeTabView. addTab builds each
 * tab view and tags both the view and its title with the tab index. When the UI type is 1 it also
 * applies pill styling, and it attaches an accessibility delegate. Later, updateTabView walks
 * every child of mTabContent to mark the selected tab, switching the text colour and the
 * background between the two drawable factories. Each overridden method first asks SwordProxy.
 * When the switch array is set and the proxy reports the call as supported, the method returns
 * early or returns the proxy result.
 */
package com.zaltatro.ktv.android.record.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.widget.SkinTabNumHintTv;
import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorIds;

public class KtvRecordSwipeTabView extends KtvSwipeTabView {

    public KtvRecordSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvRecordSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTab(final SwipeTabView.TabItem item) {
        // When SwordProxy handles the call, no tab view is created at all.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 216157114221599L).isSupported) {
            return;
        }
        View view = getItemView();
        TextView title = view.findViewById(R.id.tab_title);
        view.setOnClickListener(mTabClickListener);
        title.setText(item.text);
        // The delegate below compares the index tag on the title with the current item, and the
        // same index is also set on the outer view.
        title.setTag(item.getIndex());
        view.setTag(item.getIndex());

        // UI type 1 stretches the title to full width, sets 13dp text and 6dp vertical padding,
        // and gives it the transparent background. The cast throws ClassCastException if the
        // title's layout params are not margin params.
        if (getCurrentUiType() == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            title.setIncludeFontPadding(false);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(13f));
            title.setPadding(0, SystemUtils.dipToPx(6f), 0, SystemUtils.dipToPx(6f));
            title.setBackgroundDrawable(getmNormalBgDrawable());
        }
        // Called after the type-1 styling, so it receives the title already adjusted.
        setTabLayout(view, title);
        title.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (
                        SwordSwitches.switches3 != null
                                && SwordProxy.proxy2Arg(host, eventType, this, 216174294091291L).isSupported) {
                    return;
                }
                // Only selection events from a TextView are relabelled, and every event still
                // reaches the default handler below.
                if (null != host && (host instanceof TextView) && eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                    // A missing tag, a tag that is not an Integer, or a tag that differs from
                    // getCurrentItem() gives the plain title. For example, tag 2 with current item
                    // 2 reads as the title followed by 已选中.
                    if (((TextView) host).getTag() == null || !(((TextView) host).getTag() instanceof Integer) || (int) ((TextView) host).getTag() != (int) getCurrentItem()) {
                        host.setContentDescription("" + ((TextView) host).getText());
                    } else {
                        host.setContentDescription(((TextView) host).getText() + "已选中");
                    }
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    @Override
    public GradientDrawable getmNormalBgDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult Proxy = SwordProxy.proxy0Arg(this, 216161409189400L);
            if (Proxy.isSupported) {
                return (GradientDrawable) Proxy.result;
            }
        }
        // Each call allocates a new transparent drawable and replaces the inherited field, so
        // every tab that asks for one gets its own instance.
        mNormalBgDrawable = new GradientDrawable();
        mNormalBgDrawable.setColor(Color.TRANSPARENT);//普通状态背景颜色
        return mNormalBgDrawable;
    }

    @Override
    public GradientDrawable getmSelectBgDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult Proxy = SwordProxy.proxy0Arg(this, 216165704156697L);
            if (Proxy.isSupported) {
                return (GradientDrawable) Proxy.result;
            }
        }
        // Like the normal drawable, a fresh instance is made on each call. It has a mostly
        // transparent white fill and a 45dp corner radius, which rounds a short title into a pill.
        mSelectBgDrawable = new GradientDrawable();
        mSelectBgDrawable.setColor(Color.parseColor("#1AFFFFFF"));//选择状态背景颜色
        mSelectBgDrawable.setCornerRadius(SystemUtils.dipToPx(45f));
        return mSelectBgDrawable;
    }

    @Override
    public void updateTabView(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int selectedIndex) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedIndex, this, 216169999123994L).isSupported) {
            return;
        }
        // Every child is visited, so a negative or out-of-range selectedIndex leaves all tabs
        // unselected with plain descriptions.
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            View view = mTabContent.getChildAt(i);
            TextView titleTextView = (TextView) view.findViewById(R.id.tab_title);
            titleTextView.setContentDescription(i == selectedIndex ? titleTextView.getText().toString() + "已选中" : titleTextView.getText().toString());
            titleTextView.setSelected(i == selectedIndex);
            if (getCurrentUiType() == 1) {
                // -1 is the colour int 0xFFFFFFFF, opaque white, for the selected title. The other
                // tabs use the skin's unselected text colour.
                titleTextView.setTextColor(i == selectedIndex ? -1 : getResources().getColor(ColorIds.tabUnselectedText));
                titleTextView.setBackgroundDrawable(i == selectedIndex ? getmSelectBgDrawable() : getmNormalBgDrawable());
            }

            if (hasTitleNumHint) {
                // The instanceof check also rejects a null lookup, so tabs without the hint view
                // are skipped instead of failing the cast.
                if (view.findViewById(R.id.kg_tab_title_num_tv) instanceof SkinTabNumHintTv){
                    SkinTabNumHintTv numTextView = (SkinTabNumHintTv) view.findViewById(R.id.kg_tab_title_num_tv);
                    numTextView.updateSkin();
                    numTextView.setSelect(i == selectedIndex);
                }
            }
        }

        // The indicator is only switched on for a non-negative index. For -1 it keeps whatever
        // visibility it already had.
        if (selectedIndex > -1) {
            setTabIndicatorVisible(true);
        }
    }
}

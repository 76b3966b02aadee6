/*
 * A tab strip built on SkinTabView. Each added tab gets an inflated scroll-tab item layout that
 * carries the tab's title, holds the tab's index as its tag and uses the shared tab click
 * listener. Selection is shown by marking only the title view of the child at the given position
 * as selected, and clearing it on every other child.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinScrollTabView extends SkinTabView {
    @Override
    public View getItemView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538726338219063L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflating with a null parent drops the layout params from the XML root; addTabItem
        // supplies its own params when it adds the view.
        return LayoutInflater.from(getContext()).inflate(R.layout.kg_tab_scroll_view_item, null);
    }

    public SkinScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinScrollTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    public void addTabItem(SkinTabView.TabItem tab) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tab, this, 538722043251766L).isSupported) {
            return;
        }
        View tabItemView = getItemView();
        TextView tabTitle = (TextView) tabItemView.findViewById(R.id.tab_title);
        tabItemView.setOnClickListener(this.tabClickListener);
        tabTitle.setText(tab.getTitle());
        // The tag stores the tab's index as an Integer on the item view, which is the same view
        // that gets the click listener.
        tabItemView.setTag(Integer.valueOf(tab.getIndex()));
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so each tab is as wide as its content and as
        // tall as the strip.
        addView(tabItemView, new LinearLayout.LayoutParams(-2, -1));
    }

    @Override
    public void updateSelection(int position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(position, this, 538730633186864L).isSupported) {
            return;
        }
        // Child index i stands for tab position, which holds only while the children are exactly
        // the tabs in the order they were added; a position out of range leaves every title
        // unselected.
        for (int i = 0; i < getChildCount(); i++) {
            View tabItemView = getChildAt(i);
            View tabTitle = tabItemView.findViewById(R.id.tab_title);
            tabTitle.setSelected(i == position);
        }
    }
}

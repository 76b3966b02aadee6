/*
 * A horizontal tab strip that extends SwipeTabView and has two modes chosen by mUseDefaultMode. In
 * default mode most overrides hand off to the superclass. Otherwise it inflates main-page item
 * views, sets each tab's fixed width, 45dp height and computed spacing, and styles the selected
 * state, red-count badges and skin itself. Each overridden entry point first asks SwordProxy when
 * SwordSwitches.switches4 is non-null, and skips its own body when the proxy reports isSupported.
 * layoutMargin and tabWidth must be set before tabs are added, because the spacing between items
 * is derived from them.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.KGXMainpageTabCornerLayout;
import com.zaltatro.common.skinpro.widget.KGXMainpageTabTextView;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import typeface.TypefaceManager;

import nightmode.NightModeUtils;

public class XSwipeTabView extends SwipeTabView {
    /** 左右边距（默认为0） **/
    public int layoutMargin = 0;

    /** 节点之间的间距（默认为0） **/
    public int itemMargin = 0;

    /** 单个tab的大小 **/
    public int tabWidth;

    public XSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 必须在添加节点前调用 若不适用此默认参数请务必调用该方法
     */
    public void setLayoutMargin(int margin) {
        // The margin is stored only when no proxy claims the call.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(margin, this, 396653115990048L).isSupported) {
            layoutMargin = margin;
        }
    }

    /**
     * 设置节点之间的间距 视具体需求设置（默认为0）
     */
    public void setItemMargin(int margin) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(margin, this, 396657410957345L).isSupported) {
            itemMargin = margin;
        }
    }

    public void addTabItemView(View convertView, int position) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(convertView, position, this, 396678885793830L).isSupported) {
            // This overwrites any value given to setItemMargin: the space left over after both
            // side margins and all tab widths is split evenly between adjacent tabs. For example,
            // a width of 1080, layoutMargin 30 and 4 tabs of width 200 give (1080-60-800)/3 = 73
            // by integer division.
            itemMargin = (mScreenWidth - layoutMargin * 2 - mTabItemList.size() * tabWidth) / (mTabItemList.size() - 1);

            // Every tab gets the same 45dp height, whatever its content.
            int h = SystemUtils.dipToPx(45.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, h);
            // The first tab gets no left margin, so spacing appears only between tabs.
            if (position == 0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(itemMargin, 0, 0, 0);
            }

            mTabContent.addView(convertView, params);
        }
    }

    @Override
    public View getItemView() {
        // When the proxy handles this call, its result is returned in place of an inflated view.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 396661705924642L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // The layout chosen here must provide tab_title, tab_content_layout and tab_count, because
        // addTab and setTabRedTip look these ids up in non-default mode.
        if (mUseDefaultMode) {
            return LayoutInflater.from(getContext()).inflate(R.layout.x_common_swipe_tabview_item, null);
        } else {
            return LayoutInflater.from(getContext()).inflate(R.layout.x_common_swipe_tabview_mainpage, null);
        }
    }

    @Override
    public void updateBackgroundDrawable() {
        // Outside default mode nothing is set here, so the background comes from updateSkin.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 396691770696225L).isSupported) {
            //此处设置背景
            if (mUseDefaultMode) {
                super.updateBackgroundDrawable();
            }
        }
    }

    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 396670295859236L).isSupported) {
            LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_tabview_layout, this);
        }
    }

    @Override
    public void updateSkin() {
        // Unlike the other overrides, this method does not consult SwordProxy.
        if (mUseDefaultMode) {
            super.updateSkin();
        } else {
            updateAllItemTab(mCurrentSelected);

            // White or light skins get a fixed light background; every other skin falls back to
            // the superclass styling.
            if (NightModeUtils.isWhiteTheme() || NightModeUtils.isLightSkin()) {
                setBackgroundColor(Color.parseColor("#FAFAFA"));
            } else {
                super.updateSkin();
            }
        }
    }

    @Override
    public void updateAllItemTab(int position) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(position, this, 396687475728928L).isSupported) {
            if (!mUseDefaultMode) {
                for (int i = 0; i < mTabContent.getChildCount(); i++) {
                    KGXMainpageTabCornerLayout tabLayout = (KGXMainpageTabCornerLayout) mTabContent.getChildAt(i).findViewById(R.id.tab_content_layout);
                    TextView tabText = (KGXMainpageTabTextView) mTabContent.getChildAt(i).findViewById(R.id.tab_title);

                    // Stops at the first child without the corner layout, so any later children
                    // keep their old state.
                    if (tabLayout == null) {
                        return;
                    }

                    tabLayout.setSelected(i == position);
                    // The selected flag follows the position argument, while the spoken "已选中"
                    // suffix follows mSelectedPosition.
                    tabLayout.setContentDescription(i == mSelectedPosition ? tabText.getText().toString() + "已选中" : tabText.getText().toString());
                }
            } else {
                super.updateAllItemTab(position);
            }
        }
    }

    @Override
    public void addTab(TabItem item) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(item, this, 396674590826533L).isSupported) {
            if (mUseDefaultMode) {
                super.addTab(item);
            } else {
                // The view is added to the strip before its click target is wired. The index is
                // stored as a tag on the layout so that mTabClickListener can tell which tab was
                // tapped.
                View convertView = getItemView();
                TextView textView = (TextView) convertView.findViewById(R.id.tab_title);
                textView.setText(item.text);
                convertView.setTag(item.getIndex());
                addTabItemView(convertView, item.getIndex());
                KGXMainpageTabCornerLayout tabLayout = (KGXMainpageTabCornerLayout) convertView.findViewById(R.id.tab_content_layout);
                tabLayout.setOnClickListener(mTabClickListener);
                tabLayout.setTag(item.getIndex());
                TextView tabCount = (TextView) convertView.findViewById(R.id.tab_count);
                tabCount.setTypeface(TypefaceManager.getInstance().getTypeface());
            }
        }
    }

    @Override
    public void setTabRedTip(final int position, boolean visible, final int num) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(position, visible, num, this, 396683180761127L).isSupported) {
            if (mUseDefaultMode) {
                super.setTabRedTip(position, visible, num);
            } else {
                // Positions outside the current children are ignored rather than thrown on.
                if (position < 0 || position >= mTabContent.getChildCount()) {
                    return;
                }
                KGXMainpageTabTextView titleText = (KGXMainpageTabTextView) mTabContent.getChildAt(position).findViewById(R.id.tab_count);
                // The badge shows only for a positive count. A visible request with num 0 hides it
                // and clears its text, and a hidden request leaves the old text in place.
                titleText.setVisibility(visible && num > 0 ? View.VISIBLE : View.GONE);
                if (visible) {
                    // Counts are capped for display: 150 shows "99+", while 5 shows "5".
                    if (num > 99) {
                        titleText.setText("99+");
                    } else if (num > 0) {
                        titleText.setText(String.valueOf(num));
                    } else {
                        titleText.setText("");
                    }
                }

            }
        }
    }

}

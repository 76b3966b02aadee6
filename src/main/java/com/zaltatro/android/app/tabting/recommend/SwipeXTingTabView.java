/*
 * Draws a row of tab titles that grow, sit lower and turn bold when selected, following either a
 * ViewPager scroll offset or a 200 ms animation after a tap. Page-change callbacks blend text size
 * and bottom margin between the current tab and the next one. Clicks record the selection, notify
 * the listener, and animate from the last settled position to the tapped one. previousPosition
 * changes only when a scroll settles at offset zero, which links the click path to the scroll
 * path. Most methods first ask SwordProxy and skip their own body when the proxy reports the call
 * as supported.
 */
package com.zaltatro.android.app.tabting.recommend;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import app.skin2.SkinColorUtil;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

@Deprecated
public class SwipeXTingTabView extends SwipeTabView {
    /**
     * Sizes are applied in dip by setTabTextSize and can be lowered by the maxTextSize cap.
     */
    public int normalSelectedTextSize = 25;     // 设定普通Tab项被选中时的字体大小
    public int unselectedTextSize = 16;         // 设定普通Tab项未被选中时的字体大小
    public int radioSelectedTextSize = 23;      // 设定电台Tab项被选中时的字体大小
    /**
     * Margins are in dp and go through DeviceInfoUtils.dpToPx each time they are applied, so they
     * scale with screen density.
     */
    public float selectedBottomMargin = 0.5f;   // 设定选中Tab项的底部边距
    public float unselectedBottomMargin = 1.5f; // 设定未选中Tab项的底部边距
    /**
     * One evaluator serves every interpolation, since FloatEvaluator keeps no state between calls.
     */
    public FloatEvaluator floatEvaluator = new FloatEvaluator();
    /**
     * Only one tap animation exists at a time; it is cancelled before a new one starts and
     * whenever the pager reports a page change.
     */
    private ValueAnimator tabAnimator;
    /**
     * Last index where the pager settled at offset 0; a tap animates from here and compares
     * against it to detect a re-tap.
     */
    private int previousPosition = 0;
    /**
     * Set by a tap and cleared by any non-zero scroll offset or by the settle that matches the
     * tap; while true, page changes skip swipe interpolation.
     */
    private boolean selectedByUser;
    /**
     * When true, tabs get a fixed quarter width instead of equal weights, and index 2 gets the
     * special sizing; addTabView reads it, so set it before tabs are added.
     */
    private boolean disposeAI = false;
    /**
     * Pixel value read from a dimension resource in init and used to place the indicator.
     */
    private int tabMarginBottom;
    /**
     * Cap in dip for every tab title; 0 means not yet known. It is computed once from the first
     * parent with a non-zero width and is never recomputed.
     */
    private int maxTextSize = 0;

    public SwipeXTingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeXTingTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Index 2 counts as the special tab only while disposeAI is true; otherwise the proxy result,
     * when supported, decides.
     */
    private boolean isRadioPosition(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(position, this, 263556374006811L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return position == 2 && disposeAI;
    }

    // 重新布局
    private void relayoutTabWidths(boolean changed) {
        // Runs only with disposeAI set and a changed layout, and repeats the sizing from
        // addTabView. Tabs that were added before the view had a width were sized from the
        // screen-width fallback, so this applies the real width.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(changed, this, 263543489104920L).isSupported) {
            if (!disposeAI || !changed) return;
            int itemCount = mTabItemList.size();
            int RealWidth = getTabRealWidth();
            for (int i = 0; i < itemCount; i++) {
                View view = mTabContent.getChildAt(i);
                // Stops at the first missing child, so the tabs after it keep their old widths.
                if (view == null) return;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (!isRadioPosition(i)) {
                    params.width = RealWidth;
                    view.setLayoutParams(params);
                } else {
                    // The special tab is padded as if it held the short placeholder text.
                    // Measuring the placeholder within RealWidth gives the side padding, which is
                    // added to both sides of the real title's unbounded width. Example: RealWidth
                    // 200 px, placeholder 60 px, so padding is 70; a real title of 120 px gives a
                    // width of 260 px.
                    TextView textView = (TextView) view.findViewById(R.id.tab_title);
                    textView.setText("电台");
                    textView.measure(View.MeasureSpec.makeMeasureSpec(RealWidth, MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(RealWidth, MeasureSpec.AT_MOST));
                    int width = (RealWidth - textView.getMeasuredWidth()) / 2;
                    textView.setText(mTabItemList.get(i).text);
                    // MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE >> 2 fits as an
                    // effectively unbounded AT_MOST limit.
                    textView.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                    params.width = textView.getMeasuredWidth() + (width * 2);
                    view.setLayoutParams(params);
                }
            }
        }
    }


    /**
     * The current tab moves from selected style toward unselected by positionOffset, and the next
     * tab does the reverse. Example: offset 0.4 with normal tabs gives the current tab 25 + 0.4 ×
     * (16 − 25) = 21.4 and the next tab 19.6, with margins of 0.9 and 1.1 dp.
     */
    private void updateSwipeTabs(int position, float positionOffset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, Float.valueOf(positionOffset), this, 263517719300634L).isSupported) {
            return;
        }
        TextView currentTab = getTitleAt(position);
        TextView nextTab = getTitleAt(position + 1);
        // On the last tab there is no next title, so nothing changes, including the reset loop
        // below.
        if (currentTab == null || nextTab == null) return;
        RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams) currentTab.getLayoutParams();
        RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextTab.getLayoutParams();
        interpolateTabStyle(currentTab, isRadioPosition(position) ? radioSelectedTextSize : normalSelectedTextSize, unselectedTextSize,
                selectedBottomMargin, unselectedBottomMargin, currentParams, positionOffset, true);
        interpolateTabStyle(nextTab, unselectedTextSize, isRadioPosition(position + 1) ? radioSelectedTextSize : normalSelectedTextSize,
                unselectedBottomMargin, selectedBottomMargin, nextParams, positionOffset, true);

        // Every other tab is forced to unselected style, so a fast scroll that skips tabs does not
        // leave them at a stale size.
        for (int k = 0; k < mTabItemList.size(); ++k) {
            TextView view = getTitleAt(k);
            if (view == null || view == currentTab || view == nextTab) continue;
            setTabTextSize(view, unselectedTextSize);
            RelativeLayout.LayoutParams paramsk = (RelativeLayout.LayoutParams) view.getLayoutParams();
            paramsk.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(), unselectedBottomMargin));
            view.setLayoutParams(paramsk);
        }
    }

    private void animateTabSwitch(final int fromPosition, final int toPosition) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fromPosition, toPosition, this, 263504834398239L).isSupported) {
            return;
        }
        // Cancelling a started animator fires its cancel and end callbacks, which apply final
        // colours for the old target before the new animation runs.
        if (tabAnimator != null) {
            tabAnimator.cancel();
        }
        final TextView fromView = getTitleAt(fromPosition);
        final TextView toView = getTitleAt(toPosition);
        final RelativeLayout.LayoutParams fromParams = (RelativeLayout.LayoutParams) fromView.getLayoutParams();
        final RelativeLayout.LayoutParams toParams = (RelativeLayout.LayoutParams) toView.getLayoutParams();
        // The animated fraction drives both views in step: the source shrinks while the target
        // grows.
        tabAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        tabAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                interpolateTabStyle(fromView, isRadioPosition(fromPosition) ? radioSelectedTextSize : normalSelectedTextSize, unselectedTextSize,
                        selectedBottomMargin, unselectedBottomMargin, fromParams, fraction, true);
                interpolateTabStyle(toView, unselectedTextSize, isRadioPosition(toPosition) ? radioSelectedTextSize : normalSelectedTextSize,
                        unselectedBottomMargin, selectedBottomMargin, toParams, fraction, true);
            }
        });
        tabAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(animation, this, 263590733745691L).isSupported) {
                    // All titles drop to unselected size first, so during the animation only the
                    // target grows.
                    resetTextSizes(toPosition);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(animation, this, 263595028712988L).isSupported) {
                    // At the end, updateTabColors sets the final colour, bold and selected size
                    // that the interpolation leaves out.
                    updateTabColors(toPosition);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(animation, this, 263599323680285L).isSupported) {
                    // A cancelled animation still ends with the target styled as selected.
                    updateTabColors(toPosition);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxy.proxy1Arg(animation, this, 263603618647582L);
                }
            }
        });
        tabAnimator.start();
    }

    private void interpolateTabStyle(TextView tabTextView, int fromTextSize, int toTextSize,
                                     float fromBottomMargin, float toBottomMargin,
                                     RelativeLayout.LayoutParams params,
                                     float fraction, boolean isSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{
                tabTextView, Integer.valueOf(fromTextSize), Integer.valueOf(toTextSize),
                fromBottomMargin, toBottomMargin, params, Float.valueOf(fraction),
                isSelected}, this, 263509129366040L).isSupported) {
            return;
        }
        // A null view or params, or a fraction outside [0, 1], leaves the tab unchanged instead of
        // extrapolating.
        if (tabTextView == null || params == null || fraction < 0.0f || fraction > 1.0f) {
            return;
        }
        float textSize = floatEvaluator.evaluate(fraction, fromTextSize, toTextSize);
        float bottomMargin = floatEvaluator.evaluate(fraction, fromBottomMargin, toBottomMargin);
        setTabTextSize(tabTextView, textSize); // 设置文本大小
        // The margin is converted from dp on every frame because the interpolated value is
        // fractional.
        params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(), bottomMargin)); // 动态设置底部边距
        tabTextView.setLayoutParams(params);
    }

    private void setTabTextSize(TextView textView, float textSize) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(textView, Float.valueOf(textSize), this, 263513424333337L).isSupported) {
            if (textView == null) return;
            // The cap is half of the parent's width in dip minus 4. Example: a 40 dip parent gives
            // (40 − 4) / 2 = 18, so a requested 25 becomes 18 and 16 stays. Before any parent has
            // a width, sizes are applied uncapped.
            if (maxTextSize == 0 && textView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) textView.getParent();
                int pw = parent.getWidth();
                if (pw > 0) {
                    maxTextSize = (SystemUtils.pxToDipWith(getContext(), pw) - 4) / 2;
                }

            }
            float fontSize = maxTextSize > 0 ? Math.min(textSize, maxTextSize) : textSize;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
    }

    private int getTabRealWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 263539194137119L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Uses a quarter of this view's width. Before layout it falls back to (screen width − 108
        // dp) / 4. Example: 1080 px at density 3 gives (1080 − 324) / 4 = 189 px.
        int width = getWidth();
        if (width <= 0) {
            return (DeviceInfoUtils.getScreenWidth(AppState.getContext()) - DeviceInfoUtils.dpToPx(AppState.getContext(), 108f)) / 4;
        } else {
            return width / 4;
        }
    }

    /**
     * 动态添加Tab子项
     */
    public void addTabView(int position, SwipeTabView.TabItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, item, this, 263534899169822L).isSupported) {
            return;
        }
        // Each tab gets a freshly inflated item that shares the base class click listener.
        final View swipeTabItem = getItemView();
        final TextView tabTitle = (TextView) swipeTabItem.findViewById(R.id.tab_title);
        swipeTabItem.setOnClickListener(mTabClickListener);
        tabTitle.setText(item.text);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabTitle.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabTitle.setIncludeFontPadding(false);
        tabTitle.setLayoutParams(lp);
        // 添加自定义tab标志位
        swipeTabItem.setTag(item.getIndex());
        // Only position 0 starts in selected style; initView then applies the real selection
        // through updateTabColors.
        if (position == 0) {
            setTabTextSize(tabTitle, normalSelectedTextSize);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabTitle.getLayoutParams();
            params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(), selectedBottomMargin));
            tabTitle.setLayoutParams(params);
        } else {
            setTabTextSize(tabTitle, unselectedTextSize);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabTitle.getLayoutParams();
            params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(), unselectedBottomMargin));
            tabTitle.setLayoutParams(params);
        }
        // Height is mCutomHeight when it is non-zero and otherwise fills the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                mCutomHeight == 0 ? LinearLayout.LayoutParams.MATCH_PARENT : mCutomHeight);
        // Width 0 with weight 1 splits the row equally among all tabs.
        if (!disposeAI) {
            params.width = 0;
            params.weight = 1;
            mTabContent.addView(swipeTabItem, params);
        } else {
            // The width may come from the screen fallback here; relayoutTabWidths corrects it on
            // the next changed layout.
            int RealWidth = getTabRealWidth();
            if (!isRadioPosition(position)) {
                params.width = RealWidth;
                mTabContent.addView(swipeTabItem, params);
            } else {
                tabTitle.setText("电台");
                tabTitle.measure(View.MeasureSpec.makeMeasureSpec(RealWidth, MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(RealWidth, MeasureSpec.AT_MOST));
                int width = (RealWidth - tabTitle.getMeasuredWidth()) / 2;
                tabTitle.setText(item.text);
                tabTitle.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                params.width = tabTitle.getMeasuredWidth() + (width * 2);
                mTabContent.addView(swipeTabItem, params);
            }
        }
    }

    @Override
    public void updateAllItemTab(int currentPosition) {
        // Apart from the proxy call this override has no body, so nothing runs for it here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(currentPosition, this, 263552079039514L).isSupported) {
            return;
        }
    }

    /**
     * 获取Tab子视图
     */
    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 263522014267931L);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
        }
        // Inflated without a parent, so the LinearLayout params given in addTabView set its size.
        return View.inflate(getContext(), R.layout.common_ting_swipe_tabview_item, null);
    }

    public TextView getTitleAt(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 263526309235228L);
            if (proxy.isSupported) {
                return (TextView) proxy.result;
            }
        }
        // Bounds are checked against the item list, and a child that is missing still yields null.
        if (position < 0 || position >= mTabItemList.size()) {
            return null;
        }
        View tabView = mTabContent.getChildAt(position);
        if (tabView == null) return null;
        return (TextView) tabView.findViewById(R.id.tab_title);
    }

    @Override
    public void handleSwipeTabClick(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 263500539430942L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("xfeng", "点击:" + (Integer) view.getTag());
        // The tag set in addTabView becomes the selected index.
        mCurrentSelected = (Integer) view.getTag();
        // Captured before any state changes, for logging and the re-tap check.
        int prevPosition = previousPosition;
        if (!isEnabled()) return;
        // The flag and the "isSelectedByUser" tag let onViewPagerPageChanged recognise the settle
        // that this tap causes.
        selectedByUser = true;
        isDrag(false);
        updateTabView(mCurrentSelected);
        if (mTabSelectedListener != null) {
            mTabSelectedListener.onTabSelected(mCurrentSelected);
        }
        mSelectedPosition = mCurrentSelected;
        DebugLog.logInfoWithStack("xfeng", "上次选中:" + prevPosition);
        setTag("isSelectedByUser");
        // Tapping the tab that is already settled only restyles it; a different tab animates from
        // the settled one.
        if (mCurrentSelected == prevPosition) {
            updateTabColors(mCurrentSelected);
        } else {
            animateTabSwitch(previousPosition, mCurrentSelected);
        }
    }

    public void updateTabColors(int position) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(position, this, 263560668974108L).isSupported) {
            // The loop ends at the first child without a title, leaving later tabs unstyled.
            for (int i = 0; i < mTabContent.getChildCount(); ++i) {
                TextView tabTitle = (TextView) mTabContent.getChildAt(i).findViewById(R.id.tab_title);
                if (tabTitle == null) return;
                setTabTextSize(tabTitle, unselectedTextSize);
                tabTitle.setSelected(i == position);
                // The accessibility suffix follows mSelectedPosition, which can differ from
                // position while a scroll settles.
                tabTitle.setContentDescription(i == mSelectedPosition ? tabTitle.getText().toString() + "已选中" : tabTitle.getText().toString());
                if (position == i) {
                    // The selected colour is a state list built from the skin's tab colour, so it
                    // follows skin changes.
                    tabTitle.setTextColor(DeviceInfoUtils.createColorStateList(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR), 1.0f), SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)));
                    tabTitle.getPaint().setFakeBoldText(true);
                    if (isRadioPosition(position)) {
                        setTabTextSize(tabTitle, radioSelectedTextSize);
                    } else {
                        setTabTextSize(tabTitle, normalSelectedTextSize);
                    }
                } else {
                    tabTitle.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                    tabTitle.getPaint().setFakeBoldText(false);
                    setTabTextSize(tabTitle, unselectedTextSize);
                }
            }
        }
    }

    @Override
    public void init() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263474769627160L).isSupported) {
            super.init();
            updateIndicatorColor();
            // The indicator padding is the tab bottom margin minus 5 dip. Example: 30 px − 15 px
            // at density 3 = 15 px.
            mIndicatorPaddingBottom = SystemUtils.dipToPxWith(getContext(), 5f);
            tabMarginBottom = getResources().getDimensionPixelSize(R.dimen.kg_x5_main_discovery_swipe_tab_margin_bottom);
            setIndicatorPaddingBottom(tabMarginBottom - mIndicatorPaddingBottom); // 设置底部边距
        }
    }

    @Override
    public void updateBackgroundDrawable() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263487654529051L).isSupported) {
            if (!mAutoSetBg) {
                if (!isShowBg && NightModeUtils.isNightMode()) {
                    CommonSettingPrefs.getInstance().getSkinBackgroundSetting();
                }
            }
        }
    }

    @Override
    public void updateSkin() {
        // Runs without a proxy check and reapplies colours and the indicator colour for the new
        // skin.
        super.updateSkin();
        updateTabColors(mCurrentSelected);
        updateIndicatorColor();
    }

    public void updateIndicatorColor() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263569258908702L).isSupported) {
            int tabIndicatorColor = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
            setTabIndicatorColor(tabIndicatorColor);
        }
    }

    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263479064594457L).isSupported) {
            // Inflated with this view as the root, so the layout is attached directly.
            View.inflate(getContext(), R.layout.common_swipe_tabview_ting_layout, this);
        }
    }

    @Override
    public void initView() {
        // addTabView appends, so old children must be removed before the list is rebuilt.
        mTabContent.removeAllViews();
        int count = mTabItemList.size();
        for (int index = 0; index < count; index++) {
            addTabView(index, mTabItemList.get(index));
        }
        // Selection style is applied only after all children exist, since updateTabColors walks
        // them by index.
        updateTabView(mCurrentSelected);
        updateTabColors(mCurrentSelected);
    }

    public void resetTextSizes(int selectedPosition) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(selectedPosition, this, 263564963941405L).isSupported) {
            for (int k = 0; k < mTabContent.getChildCount(); ++k) {
                TextView tabTitle = (TextView) mTabContent.getChildAt(k).findViewById(R.id.tab_title);
                // Stops at the first child without a title.
                if (tabTitle == null) return;
                setTabTextSize(tabTitle, unselectedTextSize);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // setLayoutParams inside relayoutTabWidths requests another layout, and that pass usually
        // arrives with changed false, so the sizing does not repeat.
        relayoutTabWidths(changed);
    }

    @Override
    public void onViewPagerPageChanged(int position, float positionOffset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, Float.valueOf(positionOffset), this, 263496244463645L).isSupported) {
            return;
        }
        super.onViewPagerPageChanged(position, positionOffset);
        // Any pager movement overrides a running tap animation.
        if (tabAnimator != null && tabAnimator.isRunning()) tabAnimator.cancel();
        boolean selected = false;
        // An offset of exactly zero means the page has settled, so this is the only place
        // previousPosition is updated.
        if (positionOffset == 0) {
            previousPosition = position;
            selected = true;
            updateTabColors(position);
        } else {
            // A tap followed by a scroll with intermediate offsets clears the flag here and hands
            // over to swipe interpolation. The branch below runs only when the settle arrives with
            // no non-zero offset in between.
            selectedByUser = false;
        }
        invalidate();

        // This settle matches the tap, so the tag and flag are cleared and the style the tap
        // already set is left as it is.
        if (selectedByUser && selected && getTag() instanceof String && TextUtils.equals((String) getTag(), "isSelectedByUser")) {
            DebugLog.logInfoWithStack("xfeng", "最终选中:" + position);
            setTag(null);
            selectedByUser = false;
            isDrag(true);
        } else if (!selectedByUser) {
            isDrag(true);
            updateSwipeTabs(position, positionOffset);
        }
    }

    /**
     * Affects only tabs added or laid out afterwards.
     */
    public void setDisposeAI(boolean b) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(b, this, 263470474659359L).isSupported) {
            return;
        }
        disposeAI = b;
    }

    public void setTabItemSizeAndMargin(int index) {
        // Applies selected size and margin to index and unselected style to every other tab,
        // without changing colours or bold. It expects a child at each list position.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(index, this, 263547784072217L).isSupported) {
            int count = mTabItemList.size();
            for (int k = 0; k < count; ++k) {
                TabItem tabItem = mTabItemList.get(k);
                if (k == index) {
                    if (tabItem != null) {
                        TextView tabTitle = (TextView) mTabContent.getChildAt(k).findViewById(R.id.tab_title);
                        if (isRadioPosition(k)) {
                            setTabTextSize(tabTitle, radioSelectedTextSize);
                        } else {
                            setTabTextSize(tabTitle, normalSelectedTextSize);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabTitle.getLayoutParams();
                        params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(), selectedBottomMargin)); // 设置选中Tab的底部边距
                        tabTitle.setLayoutParams(params);
                    }
                } else if (tabItem != null) {
                    TextView tabTitle = (TextView) mTabContent.getChildAt(k).findViewById(R.id.tab_title);
                    setTabTextSize(tabTitle, unselectedTextSize);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabTitle.getLayoutParams();
                    params.setMargins(0, 0, 0, DeviceInfoUtils.dpToPx(getContext(), unselectedBottomMargin)); // 设置未选中Tab的底部边距
                    tabTitle.setLayoutParams(params);
                }
            }
            invalidate();
        }
    }

    @Override
    public void showSubMainDrawable() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263491949496348L).isSupported) {
            // A colour of 0 makes the background fully transparent.
            setBackgroundColor(0);
        }
    }
}

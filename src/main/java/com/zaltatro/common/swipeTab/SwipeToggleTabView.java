/*
 * Builds a row of selectable text tabs and paints a background for it that depends on night mode,
 * lite mode and the current skin. The constructor reads XML attributes, inflates the layout and
 * looks up tabContainer. setTabArray or setTabArrays fill tabItems, and refreshTabs rebuilds the
 * child views from it. A click reads the tapped view's Integer tag, updates the selection and
 * notifies the listener. Most methods first check SwordSwitches.switches4; when it is set and
 * SwordProxy reports the call as supported, the method returns SwordProxy's result instead of
 * running its own body.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context2.AppState;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.attrs.BackgroundAttr;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.ImageCacheType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

import skinbackground.SkinColorSet;

public class SwipeToggleTabView extends LinearLayout implements ISkinViewUpdate {
    private SkinColorSet background;
    private boolean bottomLineVisible;
    protected int currentItem;
    private int customHeight;
    private int customWidth;
    private boolean showBg;
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Pairs a tab label with its position. addTabView stores the index as the view tag, and the
     * click listener reads it back from there.
     */
    public class TabItem {
        public int index;
        public CharSequence text;

        public TabItem(int index, CharSequence text) {
            this.index = index;
            this.text = text;
        }

        public int getIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 396605871348773L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return this.index;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public SwipeToggleTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Defaults are item 0, a visible bottom line and automatic background. The TypedArray is
     * recycled once the three values are read.
     */
    private void loadAttributes(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, attributeSet, this, 397533584298533L).isSupported) {
            return;
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SwipeTabView);
        if (obtainStyledAttributes != null) {
            this.currentItem = obtainStyledAttributes.getInt(R.styleable.SwipeTabView_stv_default_item, 0);
            this.bottomLineVisible = obtainStyledAttributes.getBoolean(R.styleable.SwipeTabView_bottom_line_visibility, true);
            this.autoSetBg = obtainStyledAttributes.getBoolean(R.styleable.SwipeTabView_auto_set_bg, true);
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Leaves the background untouched when auto background is off, no background was requested,
     * and night mode is on outside lite mode. In every other case it applies the transparent
     * drawable through BackgroundAttr.
     */
    private void updateBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397542174233127L).isSupported) {
            return;
        }
        boolean autoBg = this.autoSetBg;
        if (!autoBg && !this.showBg && NightModeUtils.isNightMode() && !CommonSettingPrefs.getInstance().isLiteMode()) {
            if (autoBg) {
                updateGradientBackground();
                return;
            }
            return;
        }
        BackgroundAttr backgroundAttr = new BackgroundAttr();
        backgroundAttr.attrValueName = "transparent";
        backgroundAttr.attrValueTypeName = "drawable";
        backgroundAttr.attrValueId = R.drawable.transparent;
        backgroundAttr.apply(this);
    }

    /**
     * Only a view whose window X is 0 gets the gradient. A view found elsewhere uses the cached Y
     * in lastLocation, if one above 0 exists, and is then treated as X 0.
     */
    private void updateGradientBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397675318221350L).isSupported) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        DebugLog.logErrorPair("tabLog", "location Y :" + location[1] + "---locationX:" + location[0] + "---- last Location Y :" + this.lastLocation[1]);
        if (location[0] != 0) {
            int[] previous = this.lastLocation;
            if (previous[1] > 0) {
                location[1] = previous[1];
                location[0] = 0;
            }
        }
        if (location[0] != 0) {
            return;
        }
        // Caches the Y so later passes taken while the view is offset horizontally can reuse it.
        this.lastLocation[1] = location[1];
        int statusBarHeightCompat = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
        // Below API 19 the status bar height is subtracted from Y, but only when Y is larger than
        // it.
        if (SystemUtils.getSdkVersion() < 19 && location[1] > statusBarHeightCompat) {
            location[1] = location[1] - statusBarHeightCompat;
        }
        int swipTabHeight = SystemUtils.getSwipTabHeight();
        int height = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN).getHeight();
        int[] appScreenSize = SystemUtils.getAppScreenSize(AppState.getContext());
        // Scale screen coordinates into the skin image's coordinate space
        location[1] = (int) (location[1] * ((height * 1.0f) / appScreenSize[1]));
        int scaledTabHeight = (int) (swipTabHeight * ((height * 1.0f) / appScreenSize[1]));
        SkinColorSet skinColorSet = this.background;
        // Builds the SkinColorSet once and afterwards only moves it. updateSkin clears it so the
        // next call creates a fresh one.
        if (skinColorSet == null) {
            this.background = new SkinColorSet(location, scaledTabHeight);
        } else {
            skinColorSet.updateLocation(location[0], location[1], scaledTabHeight);
        }
        setBackgroundDrawable(this.background);
    }

    /**
     * Tab views are added in call order, so child i in tabContainer matches tabItems position i;
     * updateSelection and setTabItemSize depend on this.
     */
    public void addTabView(TabItem tabItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tabItem, this, 397602303776293L).isSupported) {
            return;
        }
        View itemView = getItemView();
        TextView textView = (TextView) itemView.findViewById(R.id.tab_title);
        itemView.setOnClickListener(this.tabClickListener);
        textView.setText(tabItem.text);
        itemView.setTag(Integer.valueOf(tabItem.getIndex()));
        int max = Math.max(itemView.getMeasuredWidth(), this.customWidth);
        int width = this.customWidth;
        // A positive customWidth gives a fixed width of at least customWidth. Zero or a negative
        // value falls through to the weighted branch.
        if (width > 0) {
            LinearLayout linearLayout = this.tabContainer;
            int height = this.customHeight;
            // A customHeight of 0 becomes -1, which is MATCH_PARENT.
            if (height == 0) {
                height = -1;
            }
            linearLayout.addView(itemView, new LinearLayout.LayoutParams(max, height));
            return;
        }
        LinearLayout linearLayout2 = this.tabContainer;
        int height = this.customHeight;
        if (height == 0) {
            height = -1;
        }
        // Each tab gets width 0 and weight 1, so all tabs share the row equally; three tabs each
        // take a third.
        linearLayout2.addView(itemView, new LinearLayout.LayoutParams(0, height, 1.0f));
    }

    public int getCurrentItem() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397598008808996L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.currentItem;
    }

    public int getItemCount() {
        return this.tabItems.size();
    }

    /**
     * Inflates with a null root, so the item's XML layout params are dropped and addTabView
     * supplies its own. The view returned must contain R.id.tab_title.
     */
    public View getItemView() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397615188678688L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_toggle_tabview_item, null);
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 397636663515173L);
            if (result.isSupported) {
                return (OnTabSelectedListener) result.result;
            }
        }
        return this.tabSelectedListener;
    }

    /**
     * Orientation 1 is VERTICAL. The layout is inflated into this view, and only then is
     * tabContainer looked up inside it.
     */
    private void initView() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397537879265830L).isSupported) {
            return;
        }
        setOrientation(1);
        LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_toggle_tabview_layout, this);
        updateBackground();
        this.tabContainer = (LinearLayout) findViewById(R.id.tab_content);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a layout at left 0 takes part. If no Y is cached yet, the window location is
        // written straight into lastLocation, because previous refers to that same array.
        if (left == 0) {
            int[] previous = this.lastLocation;
            if (previous[1] <= 0) {
                int[] location = new int[2];
                getLocationInWindow(previous);
                DebugLog.logErrorPair("tabLog", "onLayout location Y:" + location[1] + "----location X:" + location[0]);
                if (location[0] > 0) {
                    this.lastLocation = location;
                }
            }
            // The gradient is recomputed on each such layout, but only in night mode outside lite
            // mode with auto background on.
            if (NightModeUtils.isNightMode() && !CommonSettingPrefs.getInstance().isLiteMode() && this.autoSetBg) {
                updateGradientBackground();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each branch ends in LinearLayout's own measurement, so tab sizes come only from the
        // layout params set in addTabView. tabContainer must already be set, which initView does
        // during construction.
        if (this.tabContainer.getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (View.MeasureSpec.getMode(widthMeasureSpec) == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            View.MeasureSpec.getSize(widthMeasureSpec);
            this.tabContainer.getChildCount();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * In night mode outside lite mode, showBg is cleared and the gradient is recomputed. Otherwise
     * the window location replaces the cache when X is 0, and the transparent background is
     * applied once; later calls do nothing until updateSkin clears showBg.
     */
    public void refreshBackground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397671023254053L).isSupported) {
            return;
        }
        if (NightModeUtils.isNightMode() && !CommonSettingPrefs.getInstance().isLiteMode()) {
            this.showBg = false;
            updateGradientBackground();
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        if (location[0] == 0) {
            this.lastLocation = location;
        }
        if (!this.showBg) {
            this.showBg = true;
            updateBackground();
        }
    }

    /**
     * Rebuilds every child from tabItems and then reapplies the selection for currentItem, so it
     * must run after each change to tabItems.
     */
    public void refreshTabs() {
        this.tabContainer.removeAllViews();
        int size = this.tabItems.size();
        for (int i = 0; i < size; i++) {
            addTabView(this.tabItems.get(i));
        }
        updateSelection(this.currentItem);
    }

    /**
     * Does not call the OnTabSelectedListener; only a click on a tab does.
     */
    public void setCurrentItem(int currentItem) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(currentItem), this, 397593713841699L).isSupported) {
            return;
        }
        this.currentItem = currentItem;
        updateSelection(currentItem);
    }

    /**
     * Read only by addTabView, so it takes effect on the next refreshTabs. Call it before setting
     * the tabs.
     */
    public void setCustomHeight(int height) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(height), this, 397610893710887L).isSupported) {
            return;
        }
        this.customHeight = height;
    }

    /**
     * Like setCustomHeight, this only affects tabs added after the call.
     */
    public void setCustomWidth(int width) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(width), this, 397606598743590L).isSupported) {
            return;
        }
        this.customWidth = width;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(onTabSelectedListener, this, 397632368547876L).isSupported) {
            return;
        }
        this.tabSelectedListener = onTabSelectedListener;
    }

    /**
     * Only stores the flag. updateBackground and refreshBackground read it later.
     */
    public void setShowBg(boolean showBg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(showBg), this, 397529289331236L).isSupported) {
            return;
        }
        this.showBg = showBg;
    }

    /**
     * An empty list is ignored and the current tabs stay. Otherwise tabItems is replaced by a new
     * list indexed 0..n-1 in iteration order.
     */
    public void setTabArray(List<? extends CharSequence> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, this, 397567944037413L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        this.tabItems = new ArrayList();
        Iterator<? extends CharSequence> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            this.tabItems.add(new TabItem(index, iterator.next()));
            index++;
        }
        refreshTabs();
    }

    /**
     * Each Integer is used as a string resource id, and a null string is replaced by an empty one.
     * The existing list is cleared in place.
     */
    public void setTabArrays(List<Integer> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, this, 397559354102819L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        this.tabItems.clear();
        Iterator<Integer> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            String string = getContext().getString(iterator.next().intValue());
            if (string == null) {
                string = "";
            }
            this.tabItems.add(new TabItem(index, string));
            index++;
        }
        refreshTabs();
    }

    /**
     * A null or empty array is ignored. Each id's position in the array becomes the tab index.
     */
    public void setTabArrays(int... tabResIds) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tabResIds, this, 397563649070116L).isSupported) {
            return;
        }
        if (tabResIds != null && tabResIds.length != 0) {
            this.tabItems.clear();
            int length = tabResIds.length;
            for (int i = 0; i < length; i++) {
                String string = getContext().getString(tabResIds[i]);
                this.tabItems.add(new TabItem(i, string));
            }
            refreshTabs();
        }
    }

    /**
     * Looks up children by tabItems position, so tabContainer needs at least as many children as
     * tabItems, as refreshTabs guarantees. TextView.setTextSize(float) takes scaled pixel units.
     */
    public void setTabItemSize(float textSize) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Float.valueOf(textSize), this, 397555059135522L).isSupported) {
            return;
        }
        int size = this.tabItems.size();
        for (int i = 0; i < size; i++) {
            if (this.tabItems.get(i) != null) {
                ((TextView) this.tabContainer.getChildAt(i).findViewById(R.id.tab_title)).setTextSize(textSize);
            }
        }
    }

    /**
     * Marks only child position as selected. An out-of-range value such as -1 leaves every tab
     * unselected.
     */
    public void updateSelection(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(position), this, 397640958482470L).isSupported) {
            return;
        }
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            ((TextView) this.tabContainer.getChildAt(i).findViewById(R.id.tab_title)).setSelected(i == position);
        }
    }

    /**
     * Drops the cached SkinColorSet and showBg so the next background pass starts over. With skin
     * background and auto background on, the drawable is cleared and refreshBackground is called.
     */
    @Override
    public void updateSkin() {
        this.background = null;
        this.showBg = false;
        if (this.skinBgEnabled && this.autoSetBg) {
            setBackgroundDrawable(null);
            refreshBackground();
            return;
        }
        if (NightModeUtils.isNightMode() && !CommonSettingPrefs.getInstance().isLiteMode()) {
            setBackgroundDrawable(null);
        }
        // In day mode the normal background logic runs again; in night mode outside lite mode the
        // drawable was just cleared.
        if (!NightModeUtils.isNightMode()) {
            updateBackground();
        }
    }

    /**
     * These initializers run after super() and before the constructor body, so autoSetBg is
     * already true when loadAttributes runs.
     */
    private boolean autoSetBg = true;
    protected LinearLayout tabContainer;
    /**
     * Starts empty rather than null, so setTabArrays can clear it before any setTabArray call.
     */
    protected List<TabItem> tabItems = new ArrayList();
    /**
     * Index 1 holds the cached window Y, and a value of -1 or 0 means nothing is cached yet.
     */
    private int[] lastLocation = {-1, -1};
    private boolean skinBgEnabled = true;
    /**
     * Each tab view must carry the Integer tag set by addTabView. The listener stores that tag as
     * currentItem and then updates the selection before notifying.
     */
    protected final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SwipeToggleTabView.this.currentItem = ((Integer) view.getTag()).intValue();
            SwipeToggleTabView swipeToggleTabView = SwipeToggleTabView.this;
            swipeToggleTabView.updateSelection(swipeToggleTabView.currentItem);
            if (SwipeToggleTabView.this.tabSelectedListener != null) {
                SwipeToggleTabView.this.tabSelectedListener.onTabSelected(SwipeToggleTabView.this.currentItem);
            }
        }
    };

    /**
     * loadAttributes must run before initView, because initView's updateBackground reads
     * autoSetBg.
     */
    public SwipeToggleTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.currentItem = 0;
        this.bottomLineVisible = true;
        this.customWidth = 0;
        this.showBg = false;
        this.customHeight = 0;
        loadAttributes(context, attributeSet);
        initView();
    }
}

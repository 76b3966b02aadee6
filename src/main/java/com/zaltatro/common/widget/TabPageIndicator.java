/*
 * Builds a horizontal row of equal-width tabs from a list of titles and tracks which one is
 * highlighted. setTabArrays or setTabWithStringList stores the titles and calls rebuildTabs, which
 * inflates one item per title through addTab and then selects index 0. A tap goes through the one
 * shared click listener, which notifies the selected or reselected listener, stores the index in
 * currentItem and recolors every tab in updateTabSelection. Each method first asks a proxy hook
 * and skips its own body when the hook reports the call as handled.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.upload.ColorFilterHelper;

public class TabPageIndicator extends LinearLayout {
    private GradientDrawable cornerDrawable;
    private OnTabReselectedListener reselectedListener;
    private OnTabSelectedListener selectedListener;
    /**
     * Tab titles in display order; null until one of the tab setters runs, and rebuildTabs needs
     * it to be set.
     */
    private List<String> titles = null;
    /**
     * Index of the highlighted tab; reset to 0 on every rebuild and set by taps or by
     * setCurrentItem with no range check.
     */
    private int currentItem = 0;
    /**
     * Title size in scaled pixels; 0 or less keeps the layout's own size. It is read only while
     * tabs are built, so set it before the titles.
     */
    private float titleTextSize = 0.0F;
    /**
     * One listener shared by every tab's background view; it finds the tab index from the tag on
     * that view's parent.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int position;
            View tabView = (View) view.getParent();
            int previousItem = TabPageIndicator.this.currentItem;
            // The tag is the Integer index that addTab put on the inflated item, which is the
            // parent of the clicked background view.
            int intValue = ((Integer) tabView.getTag()).intValue();
            // A reselect is reported only when the tapped tab is already current and a reselect
            // listener exists. Otherwise onTabSelected fires, including on a repeat tap with no
            // reselect listener. Example: with current 1 and a reselect listener set, tapping 1
            // gives onTabReselected(1), and tapping 2 gives onTabSelected(2).
            if (previousItem != intValue || TabPageIndicator.this.reselectedListener == null) {
                if (TabPageIndicator.this.selectedListener != null) {
                    TabPageIndicator.this.selectedListener.onTabSelected(intValue);
                }
                position = intValue;
            } else {
                TabPageIndicator.this.reselectedListener.onTabReselected(intValue);
                position = intValue;
            }
            // State and highlight change only after the listener returns, so getCurrentItem called
            // inside the callback still returns the previous index.
            TabPageIndicator.this.currentItem = position;
            TabPageIndicator.this.updateTabSelection(position);
        }
    };
    /**
     * Weak references to each tab's background view, appended in addTab.
     */
    private ArrayList<WeakReference<View>> tabViews = new ArrayList<>();

    public interface OnTabReselectedListener {
        void onTabReselected(int i);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int i);
    }

    public TabPageIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
        initCornerDrawable(context);
    }

    public TabPageIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initCornerDrawable(context);
    }

    private void initCornerDrawable(Context context) {
        // When the proxy switch is present and the hook reports the call as handled, the method
        // returns without running its body; every method below opens with the same check.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 558654986769463L).isSupported) {
            return;
        }
        float dimensionPixelSize = (float) context.getResources().getDimensionPixelSize(R.dimen.radio_dialog_radius);
        this.cornerDrawable = new GradientDrawable();
        // GradientDrawable takes eight radii, an x and y pair for each corner, so repeating one
        // value rounds all four corners equally.
        this.cornerDrawable.setCornerRadii(new float[]{dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize});
    }

    private void rebuildTabs(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 558672166639155L).isSupported) {
            return;
        }
        // Old tabs are removed first so that child position and tag index stay equal;
        // updateTabSelection relies on this to match index i with child i.
        removeAllViews();
        int size = this.titles.size();
        for (int i = 0; i < size; i++) {
            addTab(i, this.titles.get(i));
        }
        // Any earlier selection is dropped and the first tab becomes current without calling the
        // selected listener. An empty title list leaves no children and nothing highlighted.
        this.currentItem = 0;
        updateTabSelection(0);
    }

    private void addTab(int i, CharSequence charSequence) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(i, charSequence, this, 558685051541046L).isSupported) {
            return;
        }
        // The item is inflated with a null parent, so its layout params come from the addView call
        // below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.kg_title_tab_item, null);
        inflate.setTag(Integer.valueOf(i));
        TextView textView = (TextView) inflate.findViewById(R.id.tab_title);
        textView.setText(charSequence);
        // Only a positive size overrides the XML size; TextView.setTextSize(float) reads the value
        // in scaled pixels.
        if (this.titleTextSize > 0.0f) {
            textView.setTextSize(this.titleTextSize);
        }
        View tabLayout = inflate.findViewById(R.id.tab_title_bg);
        tabLayout.setOnClickListener(this.tabClickListener);
        // Width 0, height MATCH_PARENT (-1) and weight 1 give each tab an equal share of the row;
        // for example, three tabs each take a third.
        addView(inflate, new LinearLayout.LayoutParams(0, -1, 1.0f));
        this.tabViews.add(new WeakReference<>(tabLayout));
        // The tab background gets the shared color filter from ColorFilterHelper; a tab with no
        // background is left as it is.
        setTextViewColorFilter(tabLayout);
    }

    private void updateTabSelection(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 558702231410738L).isSupported) {
            return;
        }
        // Walks every child; only the child at index i is marked selected and gets the headline
        // color, and the rest get the primary text color. An out-of-range i leaves all tabs
        // unselected.
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            boolean selected = false;
            View titleView = getChildAt(index).findViewById(R.id.tab_title);
            View titleBackground = getChildAt(index).findViewById(R.id.tab_title_bg);
            if (index == i) {
                selected = true;
            }
            // Sets the selected state on the background view so its drawable can respond to it.
            titleBackground.setSelected(selected);
            if (selected) {
                ((TextView) titleView).setTextColor(getResources().getColor(R.color.skin_headline_text));
            } else {
                ((TextView) titleView).setTextColor(getResources().getColor(R.color.skin_primary_text));
            }
        }
    }

    private void setTextViewColorFilter(View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 558706526378035L).isSupported) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setColorFilter(ColorFilterHelper.getColorFilter());
        }
    }

    /**
     * Returns the proxy's result when the hook handles the call, and the stored index otherwise.
     */
    public int getCurrentItem() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558680756573749L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.currentItem;
    }

    /**
     * Moves the highlight from code; neither listener is called, and i is not checked against the
     * tab count.
     */
    public void setCurrentItem(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 558676461606452L).isSupported) {
            return;
        }
        this.currentItem = i;
        updateTabSelection(i);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener onTabReselectedListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onTabReselectedListener, this, 558659281737264L).isSupported) {
            return;
        }
        this.reselectedListener = onTabReselectedListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onTabSelectedListener, this, 558697936443441L).isSupported) {
            return;
        }
        this.selectedListener = onTabSelectedListener;
    }

    /**
     * Turns string resource IDs into titles, replacing a null lookup with an empty string, then
     * rebuilds through setTabWithStringList. An unknown ID throws from getString.
     */
    public void setTabArrays(List<Integer> list) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(list, this, 558663576704561L).isSupported) {
            return;
        }
        this.titles = new ArrayList<>(0);
        for (Integer num : list) {
            String string = getContext().getString(num.intValue());
            if (string == null) {
                string = "";
            }
            this.titles.add(string);
        }
        setTabWithStringList(this.titles);
    }

    public void setTabWithStringList(List<String> list) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(list, this, 558667871671858L).isSupported) {
            return;
        }
        // The list is stored by reference, not copied.
        this.titles = list;
        rebuildTabs(getContext());
    }

    /**
     * Only stores the size; tabs that are already built keep their text size until the titles are
     * set again.
     */
    public void setTitleTextSize(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(f, this, 558693641476144L).isSupported) {
            return;
        }
        this.titleTextSize = f;
    }
}

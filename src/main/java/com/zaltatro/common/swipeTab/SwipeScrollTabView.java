/*
 * Horizontally scrolling host for one inner SwipeTabView. The constructor reads the screen width
 * and a 30dp margin, reads the set_bg style flag, and then creates the inner tab view at full
 * width and the dimen-based height. Tab texts and ids are passed straight to the inner view.
 * setTabLength sizes each tab from viewWidth so that up to five tabs fill the width and more tabs
 * scroll. viewWidth starts as the screen width and is replaced by the measured width after each
 * measure pass. setCustomTabView swaps the inner view, and updateSkin reloads the tab colors from
 * the current skin.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

import app.context2.AppState;

public class SwipeScrollTabView
        extends HorizontalScrollView
        implements ISkinViewUpdate {
    /**
     * Last count passed to setTabLength.
     */
    private int tabLength = 0;

    /**
     * Read from application-context resources during field initialization, before the constructor
     * body runs.
     */
    private int tabHeight = (int) AppState.getContext().getResources().getDimension(R.dimen.kg_common_swip_tab_height);

    private SwipeTabView swipeTabView;

    /**
     * Static, so every instance shares it and each initDimensions call rewrites it; it is taken
     * off the width before dividing by five when there are more than five tabs.
     */
    public static int tabWidthMargin;
    private int tabWidth;

    /**
     * Screen width until the first measure, then the measured width.
     */
    private int viewWidth;

    //是否自动设置背景
    private boolean autoSetBg = true;

    //皮肤相关的东西
    private int tabBaseColor;

    /**
     * The base tab color at half alpha, mixed by hybridAlphaColor.
     */
    private int tabTintColor;

    public void setTabArrays(List<Integer> ids) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(ids, this, 396429777687076L);
            if (ret.isSupported) {
                return;
            }
        }
        getSwipeTabView().setTabArrays(ids);
    }

    public SwipeScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTabArray(List<? extends CharSequence> tabArray) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(tabArray, this, 396438367621670L);
            if (ret.isSupported) {
                return;
            }
        }
        getSwipeTabView().setTabArray(tabArray);
    }


    public SwipeScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: autoSetBg must be read from the style before setupSwipeTabView passes it
        // to the inner view, and setWillNotDraw(false) lets this scroll view run its own drawing.
        initDimensions();
        setWillNotDraw(false);
        readStyleAttributes(context, attrs);
        setupSwipeTabView();
    }

    public void setTabArrays(int... args) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(args, this, 396434072654373L);
            if (ret.isSupported) {
                return;
            }
        }
        getSwipeTabView().setTabArrays(args);

    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(context, attrs, this, 396412597817888L);
            if (ret.isSupported) {
                return;
            }
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeScrollTabView);
        // Defaults to true when the attribute is absent; the TypedArray is recycled once read.
        if (ta != null) {
            autoSetBg = ta.getBoolean(R.styleable.SwipeScrollTabView_set_bg, true);
            ta.recycle();
        }
    }

    private void setupSwipeTabView() {

        swipeTabView = new SwipeTabView(getContext());
        swipeTabView.setAutoSetBg(autoSetBg);
        // -1 is MATCH_PARENT for the width; the height comes from the tab height dimen.
        swipeTabView.setLayoutParams(new FrameLayout.LayoutParams(-1, tabHeight));
        swipeTabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.skin_tab));
        // Color 0 is fully transparent.
        swipeTabView.setBackgroundColor(0);
        addView(swipeTabView);
        updateSkin();

    }

    private void setupTabWidth(int tabLength) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(tabLength, this, 396446957556768L);
            if (ret.isSupported) {
                return;
            }
        }
        // Example: viewWidth 1080, margin 90px and 8 tabs give (1080-90)/5 = 198px each, so the
        // rest scroll; 4 tabs give 1080/4 = 270px and fill the width exactly; integer division
        // drops any remainder.
        if (tabLength > 5) {
            tabWidth = (viewWidth - tabWidthMargin) / 5;
        } else {
            tabWidth = viewWidth / tabLength;
        }
        getSwipeTabView().setCustomWidth(tabWidth);
    }

    public void initDimensions() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 396408302850087L);
            if (ret.isSupported) {
                return;
            }
        }
        viewWidth = DeviceInfoUtils.getScreenWidth(getContext());
        tabWidthMargin = DeviceInfoUtils.dpToPx(AppState.getContext(), 30.0F);
    }

    public SwipeTabView getSwipeTabView() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 396425482719779L);
            if (ret.isSupported) {
                return (SwipeTabView) ret.result;
            }
        }
        return swipeTabView;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later setTabLength calls use this measured width; widths already set are not recomputed
        // here.
        viewWidth = getMeasuredWidth();
    }

    public void setCustomTabView(SwipeTabView swipeTabView) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(swipeTabView, this, 396421187752482L);
            if (ret.isSupported) {
                return;
            }
        }
        // The old inner view is detached before the new one is added; the new view keeps its own
        // layout params and does not get autoSetBg or the default height.
        removeView(this.swipeTabView);
        this.swipeTabView = swipeTabView;
        addView(swipeTabView);
        updateSkin();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(indicatorHeight, this, 396416892785185L);
            if (ret.isSupported) {
                return;
            }
        }
        if (swipeTabView == null) {
            return;
        }
        // Sets the height of the whole inner tab view and keeps its other params; when none exist
        // yet, full width is used.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) swipeTabView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(-1, indicatorHeight);
        } else {
            lp.height = indicatorHeight;
        }
        swipeTabView.setLayoutParams(lp);
    }

    public void setTabLength(int tabLength) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(tabLength, this, 396442662588967L);
            if (ret.isSupported) {
                return;
            }
        }
        this.tabLength = tabLength;
        setupTabWidth(tabLength);
    }

    @Override
    public void updateSkin() {
        // Reads the skin's TAB color and derives the tint from it; runs at setup and after each
        // inner view swap.
        tabBaseColor = SkinManager.getInstance().getColor(SkinColorKey.TAB);
        tabTintColor = SkinColorUtil.hybridAlphaColor(tabBaseColor, 0.5F);

    }

}

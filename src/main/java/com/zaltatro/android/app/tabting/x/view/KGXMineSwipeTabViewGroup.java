/*
 * Wraps a KGXMineSwipeTabView inside a scroll container, configures it from XML attributes during
 * construction, and turns tab clicks into index callbacks. Both constructors read the styleable
 * attributes, inflate the group layout into this frame, then set spacing, width, text wrapping and
 * optional text colors on the inner tab view. Callers supply titles through setTabArrays,
 * setTabArray or setTabData; the first two end in setTabData, which hands the lists to the tab
 * view. Clicks come back through onTabClick to notifyTabSelected and the registered
 * OnTabSelectedListener. Most public methods first give SwordProxy the call and return early when
 * it reports the call as supported.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.tabting.x.KGXMineSwipeTabViewScrollContainer;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

public class KGXMineSwipeTabViewGroup extends FrameLayout implements KGXMineSwipeTabView.OnTabClickListener, ISkinViewUpdate {

	protected KGXMineSwipeTabView tabView;
	protected KGXMineSwipeTabViewScrollContainer tabViewContainer;
	private List<SwipeTabView.TabItem> mTabItems;
	protected boolean mIsInited = false;
	private SwipeTabView.OnTabSelectedListener mTabSelectedListener;
	private boolean mSizeChanged = false;
	/**
	 * 15dp converted to pixels; used only as the fallback for item_space.
	 */
	private int mItemInterval;
	/**
	 * Gap between tab items in pixels, taken from item_space or from mItemInterval when that
	 * attribute is unset, and passed to tabView.setItemInterval.
	 */
	private int mItemSpace;
	private boolean mWrapTextFlag = false;

	public KGXMineSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public KGXMineSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, all
		// the setup below is skipped and tabView and tabViewContainer stay null.
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy2Arg(context, attrs, this, 263788302244377L).isSupported) {
				return;
			}
		}

		// No default style attribute or style resource is given, so only values on the XML tag or
		// its style apply; both text colors default to white.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGXMineSwipeTabViewGroup, 0, 0);

		boolean useCustomTextColor = a.getBoolean(R.styleable.KGXMineSwipeTabViewGroup_use_custom_text_color, false);
		int textColorSelected = a.getColor(R.styleable.KGXMineSwipeTabViewGroup_text_color_select, Color.WHITE);
		int textColorNormal = a.getColor(R.styleable.KGXMineSwipeTabViewGroup_text_color_normal, Color.WHITE);
		mWrapTextFlag = a.getBoolean(R.styleable.KGXMineSwipeTabViewGroup_wrap_text_flag, false);
		mItemInterval = SystemUtils.dipToPx(15.0F);
		// getDimension returns pixels as a float, which the cast truncates.
		mItemSpace = (int) a.getDimension(R.styleable.KGXMineSwipeTabViewGroup_item_space, mItemInterval);
		// Recycled as soon as the values are copied out; the TypedArray must not be read after
		// this.
		a.recycle();

		// Inflated with this frame as parent, so the layout's views become children here; the two
		// lookups below need tab_view_container and tab_view to be in that layout.
		LayoutInflater.from(getContext()).inflate(R.layout.kg_x_mine_tab_view_group_layout, this);
		tabViewContainer = (KGXMineSwipeTabViewScrollContainer) findViewById(R.id.tab_view_container);
		tabViewContainer.setStartOffset(
				getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin));
		tabViewContainer.setKeepSelectItemMiddle(true);

		tabView = (KGXMineSwipeTabView) findViewById(R.id.tab_view);
		tabView.setWrapTextFlag(mWrapTextFlag);
		tabView.setWrapWidth(true);
		tabView.setItemInterval(mItemSpace);
		tabView.setCustomWidth(SystemUtils.dipToPx(56.0F));
		// Registering this group as the click listener is what routes tab taps into onTabClick.
		tabView.setOnTabClickListener(this);
		// Custom colors are pushed only when use_custom_text_color is true; otherwise the parsed
		// colors are dropped and the tab view keeps its own.
		if (useCustomTextColor) {
			tabView.setCustomTextColors(useCustomTextColor, textColorNormal, textColorSelected);
		}
	}

	@Override
	public void onTabClick(SwipeTabView.TabItem tabItem) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(tabItem, this, 263822661983257L).isSupported) {
				return;
			}
		}
		// Taps go through notifyTabSelected, so a tap and a direct call to notifyTabSelected
		// report a selection the same way.
		notifyTabSelected(tabItem);
	}

	public void notifyTabSelected(SwipeTabView.TabItem tabItem) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(tabItem, this, 263814072048159L).isSupported) {
				return;
			}
		}
		// A null item is ignored, and with no listener registered the selection is dropped; the
		// listener receives only the item's index.
		if (tabItem == null) {
			return;
		}
		if (mTabSelectedListener != null) {
			mTabSelectedListener.onTabSelected(tabItem.index);
		}
	}

	public void setTabData(List<? extends CharSequence> titleList, List<Integer> lengthList) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy2Arg(titleList, lengthList, this, 263762532440091L).isSupported) {
				return;
			}
		}
		// An empty list or mismatched sizes returns without touching the current tabs; for
		// example, titles [A, B] with lengths [0] leave the previous data in place.
		if (CollectionUtil.isEmpty(titleList)) {
			return;
		}

		if (CollectionUtil.isEmpty(lengthList)) {
			return;
		}

		if (titleList.size() != lengthList.size()) {
			return;
		}

		// A fresh list replaces the previous items, and each TabItem takes its position as its
		// index, so index i matches titleList.get(i).
		mTabItems = new ArrayList<>();

		for (int i = 0; i < titleList.size(); i++) {
			mTabItems.add(new SwipeTabView.TabItem(i, titleList.get(i), lengthList.get(i).intValue()));
		}
		// The tab view receives the caller's lists, not mTabItems.
		tabView.setTabItems(titleList, lengthList);
		mSizeChanged = true;
	}

	public KGXMineSwipeTabView getTabView() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 263826956950554L);
			if (proxyResult.isSupported) {
				// A supported proxy result replaces the returned view and is cast without a check.
				return (KGXMineSwipeTabView) proxyResult.result;
			}
		}
		return tabView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(newConfig, this, 263831251917851L).isSupported) {
				return;
			}
		}
		super.onConfigurationChanged(newConfig);
		//监听横竖屏切换调用
		if (tabView != null) {
			// The tab view is re-initialised on configuration changes only on fold screens;
			// requestLayout and invalidate follow so the group is measured and drawn again.
			if (SystemUtils.isFoldScreen()) {
				tabView.initView();
				requestLayout();
				invalidate();
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mSizeChanged = true;
	}

	public void setBackGround(SkinColorKey key) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(key, this, 263852726754840L).isSupported) {
				return;
			}
		}
		// The color is read from SkinManager once, here; this class's updateSkin does not rebuild
		// this drawable, so the color changes only when this method is called again.
		int radius = getResources()
				.getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_title_height);// 矩形的圆角半径
		Drawable drawable = DrawableUtils.createRoundRectDrawable(SkinManager.getInstance().getColor(key), radius);
		tabView.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置 tab 高度，并同步修改已有 item 容器的高度
	 *
	 * @param height tab 高度
	 */
	public void setCustomHeight(@IntRange(from = 0) int height) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(height, this, 263792597211674L).isSupported) {
				return;
			}
		}
		if (tabView != null) {
			// The new height goes to the tab view first; the loop then resizes the items that
			// already exist.
			tabView.setCustomHeight(height);
			// 遍历已有的 item，同步更改其高度
			if (tabView.getTabContent() != null) {
				for (int index = 0; index < tabView.getTabContent().getChildCount(); index++) {
					// Each child is searched for R.id.tab_container, and children without it are
					// skipped; only the height changes, and setLayoutParams triggers a new layout
					// pass.
					View practicalView =
							tabView.getTabContent().getChildAt(index).findViewById(R.id.tab_container);
					if (practicalView != null) {
						ViewGroup.LayoutParams lp = practicalView.getLayoutParams();
						lp.height = height;
						practicalView.setLayoutParams(lp);
					}
				}
			}
		}
	}

	public void setTabArray(List<? extends CharSequence> titleList) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(titleList, this, 263758237472794L).isSupported) {
				return;
			}
		}
		if (CollectionUtil.isEmpty(titleList)) {
			return;
		}
		// One zero is added per title so both lists have the same size and pass setTabData's size
		// check; for example, three titles give the lengths [0, 0, 0].
		List<Integer> iconIdList = new ArrayList<>();
		for (int i = 0; i < titleList.size(); i++) {
			iconIdList.add(0);
		}
		setTabData(titleList, iconIdList);
	}

	public void setTabArrays(List<Integer> titles) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(titles, this, 263753942505497L).isSupported) {
				return;
			}
		}
		if (titles == null || titles.size() == 0) {
			return;
		}
		List<String> strList = new ArrayList<>();
		// Each Integer is a string resource id resolved through the context; an unknown id makes
		// getString throw Resources.NotFoundException.
		for (int title : titles) {
			strList.add(getContext().getString(title));
		}
		setTabArray(strList);
	}

	public void setTabSelectedListener(SwipeTabView.OnTabSelectedListener listener) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(listener, this, 263779712309279L).isSupported) {
				return;
			}
		}
		// Only one listener is kept: a new one replaces the old, and null stops the callbacks.
		mTabSelectedListener = listener;
	}

	/**
	 * 设置 tab item 的布局
	 */
	public void setTabViewLayout(int layout) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(layout, this, 263835546885148L).isSupported) {
				return;
			}
		}
		tabView.setItemViewResId(layout);
	}

	/**
	 * 设置 UI 刷新回调
	 */
	public void setUpdateTabViewUICallBack(KGXMineSwipeTabView.UpdateTabViewUICallBack tabViewUiCallback) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(tabViewUiCallback, this, 263784007277080L).isSupported) {
				return;
			}
		}
		// The callback is assigned straight to the tab view's field; this group keeps no reference
		// of its own.
		tabView.tabViewUiCallback = tabViewUiCallback;
	}

	@Override
	public void updateSkin() {
		// There is no proxy hook here; the null check covers the case where setup was skipped and
		// tabView was never assigned.
		if (tabView != null) {
			tabView.updateSkin();
		}
	}

}

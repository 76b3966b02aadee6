/*
 * Horizontal tab strip that can expand into a popup listing every tab. Tabs come in through
 * setTabItems (or setTabArray / setTabArrays), which builds tabList and passes it to the in-strip
 * tab view, the horizontal RecyclerView adapter and the popup window. updateTabLayout then
 * recomputes spacing once the container has a measured width. Each tab callback (strip, adapter,
 * popup) funnels into selectTab, which notifies the outside listener, moves the selection through
 * setCurrentItem and applyTabSelection, and closes the popup. Most methods first ask SwordProxy to
 * handle the call; when the result reports isSupported, the local body is skipped or the proxy's
 * result is returned.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.tabting.x.adapter.KGXFlexiblePopupSwipeTabAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter click, tab-view click and tab-selected interfaces so every child view and
 * the popup can report back to this group, and the skin interface so updateSkin reaches all of
 * them.
 */
public class KGXFlexiblePopupSwipeTabViewGroup extends FrameLayout implements KGXFlexiblePopupSwipeTabAdapter.OnClickListener, ISkinViewUpdate, KGXFlexiblePopupSwipeTabView.OnTabClickListener, SwipeTabView.OnTabSelectedListener {
    protected int startMargin;
    protected int endMargin;
    protected int tabItemPadding;
    protected int tabTextSize;
    protected boolean tabSelectable = false;
    protected boolean showMoreView = true;
    protected int defaultItemInterval;
    protected int itemInterval;
    /**
     * Copied into popupWindow.skinUpdateEnabled by setUserDefaultSkinProcess.
     */
    protected boolean defaultSkinProcess = true;
    /**
     * Reused by updateTabLayout to measure each label at tabTextSize.
     */
    protected TextPaint tabTextPaint = new TextPaint();
    private boolean tabsChanged = false;
    /**
     * Once true, updateTabLayout no longer pushes computed intervals into tabView.
     */
    protected boolean customItemInterval = false;
    private PopupWindowOpenListener openListener;
    private PopupWindowDismissListener dismissListener;
    private ViewTreeObserverRegister scrollObserverRegister = null;
    /**
     * True from the moment showPopup is requested, including its delay, until the popup's dismiss
     * listener clears it.
     */
    private boolean popupShowing = false;
    /**
     * Screen position of this group when the popup was shown; the scroll observer compares against
     * it to detect movement.
     */
    private int[] screenLocation = new int[2];
    /**
     * Non-null only while a scroll-back animation runs, which blocks a second one from starting.
     */
    private ObjectAnimator scrollAnimator;
    /**
     * Strip selection and scroll offset captured by toggleTabList(true), used when the list closes
     * again.
     */
    private int savedTabIndex = 0;
    private int savedScrollX = 0;
    /**
     * Latest scroll value reported by the container's OnSelectedScrollListener; used as the
     * animation target when revealSelected is set.
     */
    protected int scrollPosition = 0;
    private boolean revealSelected = false;
    protected boolean lessTabStartShow;
    private SwipeTabView.OnTabSelectedListener tabSelectedListener;
    protected KGXFlexiblePopupSwipeTabView tabView;
    protected KGXFlexiblePopupSwipeTabAdapter openAdapter;
    protected FlexiblePopupSwipeTabWindow popupWindow;
    protected KGXFlexiblePopupSwipeTabViewScrollContainer tabContainer;
    protected RecyclerView openRecyclerView;
    protected View moreView;
    /**
     * Null until setTabItems accepts input; each TabItem's index equals its position in this list.
     */
    protected List<SwipeTabView.TabItem> tabList;
    protected View coverView;

    public KGXFlexiblePopupSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first: initAttributes forwards to tabView, which exists only after
        // the layout is inflated.
        this.initViews();
        this.initAttributes(context, attrs);
    }

    public KGXFlexiblePopupSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
        this.initAttributes(context, attrs);
    }

    /**
     * Animates the strip's horizontal scroll from 0 back to a remembered offset over 300 ms, once
     * the expanded list has closed.
     */
    private void startScrollAnimation() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 264350942968348L).isSupported) {
            if (this.scrollAnimator == null) {
                // Example: with revealSelected true and scrollPosition 240 the strip animates
                // 0→240; with it false and savedScrollX 120 it animates 0→120; a negative
                // scrollPosition such as -1 falls back to savedScrollX.
                int offset = revealSelected ? scrollPosition : savedScrollX;
                if (offset < 0) {
                    offset = savedScrollX;
                }
                // The "scrollX" property makes the animator call tabContainer.setScrollX on every
                // frame.
                ObjectAnimator animator = ObjectAnimator.ofInt(tabContainer, "scrollX", 0, offset);
                this.scrollAnimator = animator;
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(animation, this, 263629388451868L).isSupported) {
                            return;
                        }
                        // Clearing the field lets the next close start a new animation.
                        scrollAnimator = null;
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Adapter clicks and strip clicks take the same path as programmatic selection.
     */
    @Override
    public void onAdapterTabClick(SwipeTabView.TabItem item) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(item, this, 264402482576920L).isSupported) {
            selectTab(item);
        }
    }

    @Override
    public void onItemClick(SwipeTabView.TabItem item) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(item, this, 264398187609119L).isSupported) {
            selectTab(item);
        }
    }

    /**
     * Returns 0 unless proxied; initViews seeds both itemInterval and defaultItemInterval from it,
     * so overriding it changes the starting spacing.
     */
    public int getDefaultItemInterval() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264338058066457L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public int getDefaultPaddingLeft() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264320878196765L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return SystemUtils.dipToPx(10.0f);
    }

    public int getEndMargin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264329468131359L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return this.getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
    }

    public int getItemViewResId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264389597674525L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return R.layout.kg_x_flexible_popup_swipe_tab_view_item_view;
    }

    /**
     * Inflated into this group by initViews, which casts and uses the views with ids
     * tab_view_more, cover_view, tab_view_container, tab_view and tab_view_open_recycler_view
     * without null checks, so an override must provide all of them.
     */
    public int getLayoutResId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264325173164062L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return R.layout.kg_x_flexible_popup_swipe_tab_view_group_layout;
    }

    /**
     * Passed to tabView during initViews; later overrides have no effect once construction is
     * done.
     */
    public boolean getLessTabStartShow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264342353033754L);
            if (sr.isSupported) return (Boolean) sr.result;
        }
        return false;
    }

    public KGXFlexiblePopupSwipeTabAdapter getOpenRecyclerViewAdapter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264436842315800L);
            if (sr.isSupported) return (KGXFlexiblePopupSwipeTabAdapter) sr.result;
        }
        return this.openAdapter;
    }

    public FlexiblePopupSwipeTabWindow getPopupWindow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264252158719005L);
            if (sr.isSupported) return (FlexiblePopupSwipeTabWindow) sr.result;
        }
        return this.popupWindow;
    }

    public int getStartMargin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264333763099160L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return this.getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
    }

    public int getStartOffset() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264316583229468L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return this.getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
    }

    public KGXFlexiblePopupSwipeTabView getTabView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264415367478811L);
            if (sr.isSupported) return (KGXFlexiblePopupSwipeTabView) sr.result;
        }
        return this.tabView;
    }

    public int getTabViewItemViewResId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 264376712772634L);
            if (sr.isSupported) return ((Integer) sr.result).intValue();
        }
        return R.layout.kg_x_flexible_popup_swipe_tab_view_item_view;
    }

    /**
     * Hook for spacing; by default it ignores items and returns defaultItemInterval, and
     * updateTabLayout acts only when the result differs from itemInterval.
     */
    public int computeItemInterval(List<SwipeTabView.TabItem> items) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(items, this, 264393892641822L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return defaultItemInterval;
    }

    /**
     * Recomputes spacing and repopulates the adapter and popup from tabList; called from
     * onSizeChanged, setTabItems, setShowMoreView and setOpenRecyclerViewItemInterval.
     */
    public void updateTabLayout() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 264363827870239L).isSupported) {
            if (tabList != null && !tabList.isEmpty()) {
                int widthAvailable;
                int i;
                // A width of 0 means the container has not been laid out yet; onSizeChanged calls
                // this again once it has a size.
                if (tabContainer.getMeasuredWidth() == 0) return;
                int newInterval = computeItemInterval(tabList);
                // Spacing is pushed only on change, so repeated layouts with the same interval do
                // not touch the children.
                if (itemInterval != newInterval) {
                    itemInterval = newInterval;
                    // A caller-set strip interval from setTabViewItemInterval or
                    // setOpenRecyclerViewItemInterval is kept; the popup spacing is still updated.
                    if (!customItemInterval) {
                        this.tabView.setItemInterval(newInterval);
                    }
                    this.popupWindow.setItemSpacing(itemInterval);
                }
                // Walks the tabs and subtracts each one's estimated width until the next no longer
                // fits. Example: width 360 and startMargin 16 leave 344; tabs needing 130 each
                // bring it to 214, then 84, and the loop stops at the third tab.
                widthAvailable = tabContainer.getMeasuredWidth() - startMargin;
                tabTextPaint.setTextSize((float) tabTextSize);
                openAdapter.setItems(tabList);
                for (i = 0; i < tabList.size(); i++) {
                    int iconW = 0;
                    Drawable icon;
                    // Icon width counts only for a nonzero resource id whose drawable resolves.
                    if (tabList.get(i).icon != 0 && (icon = getResources().getDrawable(tabList.get(i).icon)) != null) {
                        iconW = icon.getIntrinsicWidth();
                    }
                    int textW = tabList.get(i).text == null ? 0 : (int) tabTextPaint.measureText(tabList.get(i).text.toString());
                    // Estimated width is icon plus measured text plus the fixed per-item padding
                    // plus the current interval.
                    int need = iconW + textW + tabItemPadding + itemInterval;
                    if (widthAvailable < need) {
                        break;
                    }
                    widthAvailable -= need;
                }
                this.popupWindow.setTabs(tabList);
                // 0 and 8 are View.VISIBLE and View.GONE.
                this.moreView.setVisibility(this.showMoreView ? 0 : 8);
            }
        }
    }

    /**
     * Central selection path. The outside listener hears item.index before the strip and adapter
     * are updated, then any open popup closes with animation.
     */
    public void selectTab(SwipeTabView.TabItem item) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(item, this, 264372417805337L).isSupported) {
            // A null item is ignored, so no listener is called.
            if (item == null) return;
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(item.index);
            }
            setCurrentItem(item.index);
            this.tabView.notifyDataSetChanged();
            updatePopupVisibility(true);
        }
    }

    /**
     * Only ever closes the popup, and only when it is showing. popupShowing is reset by the
     * dismiss listener, not here.
     */
    public void updatePopupVisibility(boolean animate) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(animate, this, 264286518457885L).isSupported) {
            if (popupShowing) {
                if (animate) {
                    this.popupWindow.dismissWithAnimation();
                } else {
                    this.popupWindow.dismiss();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens once per attachment; onDetachedFromWindow clears the register so a
        // later re-attach registers again.
        if (scrollObserverRegister != null) return;

        scrollObserverRegister = new ViewTreeObserverRegister();
        scrollObserverRegister.register(this, new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 264445432250394L).isSupported) {
                    if (!popupShowing) {
                        return;
                    }
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Any change from the position saved at show time, such as the page scrolling
                    // 40 px, means the anchor moved.
                    if ((screenLocation[0] != location[0]) || (screenLocation[1] != location[1])) {
                        // Closes without animation so the popup does not trail a moving anchor.
                        updatePopupVisibility(false);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(newConfig, this, 264411072511514L).isSupported) {
            super.onConfigurationChanged(newConfig);
            if (popupWindow != null) {
                // Any open popup is closed at once, without animation, on a configuration change.
                updatePopupVisibility(false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When nothing was registered this returns before the animator is cancelled.
        if (scrollObserverRegister == null) return;

        scrollObserverRegister.unregister();
        scrollObserverRegister = null;
        if (scrollAnimator != null) {
            // Stops a running scroll-back so it does not keep driving a detached view.
            scrollAnimator.cancel();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // First point after layout where the container has a nonzero width, so the deferred
        // updateTabLayout work can run.
        updateTabLayout();
    }

    @Override
    public void onTabSelected(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(position, this, 264406777544217L).isSupported) {
            // position must be a valid index into a non-null tabList, otherwise get throws.
            selectTab(tabList.get(position));
        }
    }

    /**
     * Builds the child views and wires every listener; runs from the constructors.
     */
    public void initViews() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 264312288262171L).isSupported) {
            // Text size and padding feed the width estimate in updateTabLayout.
            tabTextSize = SystemUtils.dipToPx(13.0f);
            tabItemPadding = SystemUtils.dipToPx(30.0f);
            // These getters are overridable and run during construction, before a subclass's own
            // fields are initialized.
            startMargin = getStartMargin();
            endMargin = getEndMargin();
            // Both start equal, so the first updateTabLayout changes nothing unless
            // computeItemInterval returns something else.
            itemInterval = defaultItemInterval = getDefaultItemInterval();
            lessTabStartShow = getLessTabStartShow();

            LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
            moreView = findViewById(R.id.tab_view_more);
            moreView.setContentDescription("展开分类");
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more button toggles: close with animation when open, otherwise request
                    // the popup.
                    if (popupShowing) {
                        updatePopupVisibility(true);
                    } else {
                        showPopup();
                    }
                }
            });

            coverView = findViewById(R.id.cover_view);

            if (!showMoreView) {
                moreView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }

            tabContainer = (KGXFlexiblePopupSwipeTabViewScrollContainer) findViewById(R.id.tab_view_container);
            tabContainer.setOnSelectedScrollListener(new KGXFlexiblePopupSwipeTabViewScrollContainer.OnSelectedScrollListener() {
                @Override
                public void onScrolled(int scroll) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(scroll, this, 264441137283097L).isSupported) {
                        // Keeps scrollPosition current for startScrollAnimation.
                        scrollPosition = scroll;
                    }
                }
            });
            tabView = (KGXFlexiblePopupSwipeTabView) findViewById(R.id.tab_view);
            tabView.setEndMargin(getEndMargin());
            tabView.setItemViewResId(getTabViewItemViewResId());
            tabView.setItemInterval(itemInterval);
            tabView.setLessTabStartShow(lessTabStartShow);
            tabView.setForceScroll(true);
            // Selections made on the strip arrive back at onTabSelected.
            tabView.addOnTabSelectedListener(this);

            openRecyclerView = (RecyclerView) findViewById(R.id.tab_view_open_recycler_view);

            openRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            openRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 263745352570399L).isSupported)
                        return;

                    // Spacing for the expanded list. Example with three tabs: position 0 gets left
                    // startMargin and right itemInterval, position 1 gets right itemInterval,
                    // position 2 gets right endMargin; a single tab gets both margins.
                    int position = parent.getChildAdapterPosition(view);

                    if (position == 0) {
                        outRect.left = startMargin;
                    }
                    // Reads tabList during layout, so it relies on tabList having been set, which
                    // is also where the adapter's items come from.
                    if (position == tabList.size() - 1) {
                        outRect.right = endMargin;
                    } else {
                        outRect.right = itemInterval;
                    }
                    // Every item gets the same 6.5 dp top offset.
                    outRect.top = SystemUtils.dipToPx(6.5f);
                }
            });
            openAdapter = new KGXFlexiblePopupSwipeTabAdapter(getItemViewResId());
            openAdapter.setClickListener(this);

            openRecyclerView.setAdapter(openAdapter);

            // The popup gets this group as its click listener, so popup taps also reach selectTab.
            popupWindow = new FlexiblePopupSwipeTabWindow(getContext(), getItemViewResId(), this);
            // With clipping off, the PopupWindow may extend past the screen edges.
            popupWindow.setClippingEnabled(false);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263869906624028L).isSupported) {
                        // State is reset before the outside listener runs, so that listener sees
                        // popupShowing false and may open the popup again.
                        popupShowing = false;
                        rotateMoreIcon(false);
                        // Brings the strip back and may start the scroll-back animation.
                        toggleTabList(false);
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }
            });
        }
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, attrs, this, 264256453686302L).isSupported) {
            // Guards against a null tabView when initViews was skipped.
            if (this.tabView != null) {
                this.tabView.initAttrs(context, attrs);
            }
        }
    }

    private void rotateMoreIcon(boolean rotate) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(rotate, this, 264355237935645L).isSupported) {
            // 180° marks the open state and 0° the closed state, over 250 ms.
            moreView.animate().rotation(rotate ? 180 : 0).setDuration(250).start();
        }
    }

    private void showPopup() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 264359532902942L).isSupported) {
            // The flag is set before the delayed show, so a repeat call during the delay returns
            // here.
            if (popupShowing) return;
            popupShowing = true;
            int delay = 0;
            if (openListener != null) {
                // Delay in milliseconds before showing; 0 when no open listener is set.
                delay = openListener.getDelayMillis();
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Baseline for the scroll observer, taken when the popup actually appears.
                    getLocationOnScreen(screenLocation);
                    rotateMoreIcon(true);
                    // The popup drops down below this whole group.
                    popupWindow.showAsDropDown(KGXFlexiblePopupSwipeTabViewGroup.this);
                }
            }, delay);
        }
    }

    /**
     * Swaps between the scrolling strip and the expanded list, using INVISIBLE so neither changes
     * the group's layout size.
     */
    private void toggleTabList(boolean showOpenList) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(showOpenList, this, 264346648001051L).isSupported) {
            tabContainer.setVisibility(showOpenList ? INVISIBLE : VISIBLE);
            openRecyclerView.setVisibility(showOpenList ? VISIBLE : INVISIBLE);
            if (showOpenList) {
                // The strip offset and selection are saved and its scroll reset to 0, so closing
                // can animate back to them.
                savedScrollX = tabContainer.getScrollX();
                tabContainer.setScrollX(0);
                savedTabIndex = tabView.getCurrentItem();
            } else if (savedTabIndex == tabView.getCurrentItem()) {
                startScrollAnimation();
            }
        }
    }

    /**
     * Pushes one selection to all three views; item must be non-null, and setCurrentItem only
     * passes entries from tabList.
     */
    public void applyTabSelection(final SwipeTabView.TabItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 264368122838040L).isSupported) {
            return;
        }
        tabView.setCurrentItem(item.index);
        // Posted to the next message-loop turn so the container scrolls after the strip has
        // handled the new current item.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                tabContainer.scrollToItem(tabView, item.index, true);
            }
        });
        openAdapter.setSelectedItem(item);
        openAdapter.notifyDataSetChanged();
        popupWindow.addTab(item);
    }

    /**
     * Out-of-range or missing tabs are ignored. Example: with three tabs, index 3 or -1 returns
     * without changing anything.
     */
    public void setCurrentItem(int index) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(index, this, 264277928523291L).isSupported) {
            if (tabList == null) return;

            if (index < 0 || index >= tabList.size()) {
                return;
            }
            applyTabSelection(tabList.get(index));
        }
    }

    public void setOpenRecyclerViewItemInterval(int interval) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(interval, this, 264432547347999L).isSupported) {
            customItemInterval = true;
            // Setting defaultItemInterval too makes the default computeItemInterval return the
            // same value, so updateTabLayout sees no change and keeps it.
            defaultItemInterval = itemInterval = interval;
            popupWindow.setItemSpacing(itemInterval);
            updateTabLayout();
        }
    }

    public void setPopupWindowBgColor(int color) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(color, this, 264423957413405L).isSupported) {
            if (this.popupWindow != null) {
                this.popupWindow.setSelectedPosition(color);
            }
        }
    }

    public void setPopupWindowDismissListener(PopupWindowDismissListener listener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(listener, this, 264299403360280L).isSupported) {
            dismissListener = listener;
        }
    }

    public void setPopupWindowItemBg(int bgColor) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(bgColor, this, 264419662446108L).isSupported) {
            if (this.openAdapter != null) {
                this.openAdapter.setSelectedPosition(bgColor);
            }
            if (this.popupWindow != null) {
                this.popupWindow.setSelectedTab(bgColor);
            }
        }
    }

    public void setPopupWindowOpenListener(PopupWindowOpenListener listener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(listener, this, 264295108392479L).isSupported) {
            openListener = listener;
        }
    }

    public void setPopupWindowTitle(String title) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(title, this, 264282223490588L).isSupported) {
            if (this.popupWindow != null) {
                this.popupWindow.setTitle(title);
            }
        }
    }

    /**
     * Chooses the scroll-back target in startScrollAnimation: scrollPosition when true,
     * savedScrollX when false.
     */
    public void setRevealSelected(boolean support) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(support, this, 264260748653599L).isSupported)
            revealSelected = support;
    }

    public void setShowMoreView(boolean showMoreView) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(showMoreView, this, 264381007739931L).isSupported) {
            this.showMoreView = showMoreView;
            if (moreView != null) {
                moreView.setVisibility(showMoreView ? VISIBLE : GONE);
            }
            // Re-runs layout so the more button's visibility is applied again with the current tab
            // list.
            tabsChanged = true;
            updateTabLayout();
        }
    }

    /**
     * Builds a zero list of the same length so setTabItems' size check passes; empty or null input
     * is ignored.
     */
    public void setTabArray(List<? extends CharSequence> tabText) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(tabText, this, 264269338588697L).isSupported) {
            if (CollectionUtil.isEmpty(tabText)) return;

            List<Integer> tabIds = new ArrayList<>();
            for (int i = 0; i < tabText.size(); i++) {
                tabIds.add(0);
            }

            setTabItems(tabText, tabIds);
        }
    }

    /**
     * Each entry is a string resource id resolved with getString; an unknown id makes the
     * Resources lookup throw.
     */
    public void setTabArrays(List<Integer> tabIds) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(tabIds, this, 264265043621400L).isSupported) {
            if (tabIds == null || tabIds.size() == 0) {
                return;
            }
            List<CharSequence> tabText = new ArrayList<>();
            for (Integer tabId : tabIds) {
                tabText.add(getContext().getString(tabId));
            }
            setTabArray(tabText);
        }
    }

    public void setTabSelectedListener(SwipeTabView.OnTabSelectedListener tabSelectedListener) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(tabSelectedListener, this, 264307993294874L).isSupported) {
            this.tabSelectedListener = tabSelectedListener;
        }
    }

    /**
     * Affects only the strip; itemInterval, the expanded list and the popup keep their spacing.
     */
    public void setTabViewItemInterval(int interval) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(interval, this, 264428252380702L).isSupported) {
            customItemInterval = true;
            if (this.tabView != null)
                this.tabView.setItemInterval(interval);
        }
    }

    public void setUserDefaultSkinProcess(boolean defaultSkinProcess) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(defaultSkinProcess, this, 264247863751708L).isSupported) {
            this.defaultSkinProcess = defaultSkinProcess;
            if (popupWindow != null) {
                // The flag is forwarded so the popup follows the same skin setting.
                popupWindow.skinUpdateEnabled = defaultSkinProcess;
            }
        }
    }

    public void setTabItems(List<? extends CharSequence> tabText, List<Integer> tabIds) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(tabText, tabIds, this, 264273633555994L).isSupported) {
            // Empty lists or lists of different sizes are ignored silently, so the previous tabs
            // stay in place.
            if (CollectionUtil.isEmpty(tabText) || CollectionUtil.isEmpty(tabIds) || tabText.size() != tabIds.size())
                return;

            tabList = new ArrayList<>();
            for (int i = 0; i < tabText.size(); i++) {
                // Each item's index is its list position, which setCurrentItem and onTabSelected
                // rely on.
                tabList.add(new SwipeTabView.TabItem(i, tabText.get(i), tabIds.get(i)));
            }

            // The strip receives the caller's lists directly rather than the built TabItems.
            this.tabView.setTabItems(tabText, tabIds);
            tabsChanged = true;
            updateTabLayout();
        }
    }

    @Override
    public void updateSkin() {
        // No null checks: this relies on initViews having created the adapter, popup and strip.
        openAdapter.notifyDataSetChanged();
        popupWindow.updateSkin();
        tabView.updateSkin();
    }

    /**
     * Called after the group has reset its own popup state and icon.
     */
    public interface PopupWindowDismissListener {
        void onDismiss();
    }

    public interface PopupWindowOpenListener {
        /**
         * Milliseconds showPopup waits before showing the popup.
         */
        int getDelayMillis();
    }
}

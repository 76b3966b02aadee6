/*
 * Shows a full-width drop-down popup under an anchor view that lists tabs in a three-column grid,
 * with a title, a collapse icon and a dimmed background that both close it. The constructor
 * inflates the layout once and builds the adapter, item spacing and animations. showAsDropDown
 * then sizes the window from the anchor's position, offsets it on foldable devices, and runs the
 * slide-in and fade animations. Closing goes through dismissWithAnimation, whose out animation
 * calls dismiss only when it ends. anchorY and maxHeight are shared by showing, the delayed height
 * correction and skin updates, and most methods open with a SwordProxy guard that can skip their
 * body.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.tabting.x.adapter.KGXFlexiblePopupSwipeTabAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.skinpro.widget.RoundedSkinMainFrameLayout;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import nightmode.NightModeUtils;

/**
 * updateSkin is the ISkinViewUpdate callback, and it is also called here on show, after the first
 * layout pass and when the show animation ends.
 */
public class FlexiblePopupSwipeTabWindow extends PopupWindow implements ISkinViewUpdate {
    KGXFlexiblePopupSwipeTabAdapter.OnClickListener onClickListener;
    private KGXFlexiblePopupSwipeTabAdapter adapter;
    private RecyclerView recyclerView;
    private int selectedPosition = -1;
    /**
     * Defaults to 0 and is handed to the adapter in initViews and in setSelectedTab.
     */
    private int selectedTab;
    @LayoutRes
    private int itemLayoutRes;
    /**
     * Pixel offset put on each side of every grid item by the item decoration; the recycler's side
     * padding subtracts it so the outer margin stays at 15dp.
     */
    private int horizontalPadding = SystemUtils.dipToPx(4.5f);
    private TextView titleView;
    private ImageView expandIcon;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Context context;
    private View popupBg;
    private View containerView;
    private RoundedSkinMainFrameLayout frameLayout;
    /**
     * 0 means no fixed height, so the height follows the anchor; once the delayed correction in
     * showAsDropDown sets it, later shows use it.
     */
    private int maxHeight;
    /**
     * Anchor top in window coordinates from the last showAsDropDown; read by the height correction
     * and passed to applyCutupHeight.
     */
    private int anchorY;
    /**
     * Both flags must be true for updateSkin to do anything.
     */
    private boolean skinEnabled = true;
    protected boolean skinUpdateEnabled = true;
    /**
     * Chooses the updateSkin branch that uses applyCutupHeight(anchorY) instead of
     * refreshBackground.
     */
    boolean ignoreStatusBar = false;


    /**
     * context and itemLayoutRes are assigned before initViews because it inflates with context and
     * builds the adapter with itemLayoutRes.
     */
    FlexiblePopupSwipeTabWindow(Context context, @LayoutRes int itemLayoutRes, KGXFlexiblePopupSwipeTabAdapter.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        initViews(clickListener);
    }

    private void startShowAnimation() {
        // When SwordSwitches.switches3 is set and the proxy reports the call as supported, the
        // body is skipped; the other guarded methods follow the same pattern.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 264063180155417L).isSupported) {
            return;
        }
        // Clearing first stops any running animation on the frame, such as a hide still in
        // progress, before the show animation restarts.
        frameLayout.clearAnimation();
        frameLayout.startAnimation(showAnimation);
        animateBackground(true);
    }

    private void adjustContainerHeight(int anchorY) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(anchorY, this, 264071770090011L).isSupported) {
            return;
        }
        // Caps the list area at two thirds of the display height, minus the anchor offset; for a
        // display of 2400 and anchorY 300 this gives 1600 - 300 = 1300.
        int containerHeight = (int) (2 * SystemUtils.getDisplayHeight(context) / 3d);
        containerHeight = containerHeight - anchorY;
        // An anchor below the two-thirds line, for example anchorY 1800, would give -200, so the
        // height is clamped to 0.
        containerHeight = Math.max(containerHeight, 0);
        containerView.getLayoutParams().height = containerHeight;
        containerView.requestLayout();


    }

    private void initViews(KGXFlexiblePopupSwipeTabAdapter.OnClickListener clickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(clickListener, this, 264058885188120L).isSupported) {
            return;
        }
        this.onClickListener = clickListener;
        horizontalPadding = SystemUtils.dipToPx(4.5f);
        View view = LayoutInflater.from(context).inflate(
                R.layout.kg_x_flexible_popup_swipe_tab_window_layout, null);
        // With a translucent navigation bar the root gets top padding equal to the bottom window
        // inset.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            view.setPadding(0, NavigationBarCompat.getWindowBottomInset(), 0, 0);
        }
        titleView = view.findViewById(R.id.pop_title);
        expandIcon = (ImageView) view.findViewById(R.id.tab_view_more);
        // Content descriptions give accessibility services a label for the two views that close
        // the popup.
        expandIcon.setContentDescription("收起分类");
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        popupBg = view.findViewById(R.id.popup_bg);
        popupBg.setContentDescription("收起弹窗");
        popupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击背景关闭弹窗
                dismissWithAnimation();
            }
        });
        // Starts invisible so animateBackground can fade it in; the recycler view is hidden the
        // same way below.
        popupBg.setAlpha(0f);
        frameLayout = view.findViewById(R.id.recycler_view_layout);
        frameLayout.setCornerRadii(0, 0, SystemUtils.dipToPx(20), SystemUtils.dipToPx(20));
        frameLayout.setUseScreenLocation(true);
        // Posting defers the first skin update until the frame has been attached and laid out.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                updateSkin();
            }
        });
        containerView = view.findViewById(R.id.recycler_view_layout_container);

        recyclerView = view.findViewById(R.id.popup_recycler_view);
        // If dipToPx gives 30 for 15dp and 9 for 4.5dp, the padding is 21 and the first item's
        // decoration adds 9, so the outer edge is still 30.
        recyclerView.setPadding(SystemUtils.dipToPx(15) - horizontalPadding, 0, SystemUtils.dipToPx(15) - horizontalPadding
                , 0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 264144784535068L).isSupported) {
                    return;
                }
                // Every item gets the same offset on all four sides' pairs, so adjacent items are
                // 2 * horizontalPadding apart horizontally and 13dp apart vertically.
                outRect.right = horizontalPadding;
                outRect.left = horizontalPadding;
                outRect.top = SystemUtils.dipToPx(6.5f);
                outRect.bottom = SystemUtils.dipToPx(6.5f);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAlpha(0f);

        adapter = new KGXFlexiblePopupSwipeTabAdapter(itemLayoutRes);
        adapter.setClickListener(onClickListener);
        // At construction selectedTab is still its default; later selections reach the adapter
        // through setSelectedTab.
        adapter.setSelectedPosition(selectedTab);
        recyclerView.setAdapter(adapter);

        setContentView(view);

        // No background and animation style 0 turn off the window's own drawing and transitions,
        // so only the view animations below are seen.
        setBackgroundDrawable(null);
        setAnimationStyle(0);

        // 初始化动画
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.top_popup_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                expandIcon.setRotation(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateSkin();
                // The collapse icon turns from 0 to 180 degrees once the slide-in finishes, and
                // the skin is applied again at the final position.
                expandIcon.animate().rotation(180).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxy.proxy1Arg(animation, this, 264149079502365L);
                }
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.top_popup_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                expandIcon.setRotation(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expandIcon.animate().rotation(180).start();
                // dismiss runs only here, so the window stays on screen until the slide-out has
                // played.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxy.proxy1Arg(animation, this, 263874201591325L);
                }
            }
        });
    }

    private void animateBackground(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 264067475122714L).isSupported) {
            return;
        }
        // Background and list fade together over 250ms, to 1 when showing and to 0 when hiding.
        popupBg.animate().alpha(show ? 1f : 0f)
                .setDuration(250)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        recyclerView.animate().alpha(show ? 1f : 0f)
                .setDuration(250)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public void dismissWithAnimation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 264028820416537L).isSupported) {
            return;
        }
        frameLayout.clearAnimation();
        frameLayout.startAnimation(hideAnimation);
        animateBackground(false);
    }

    public void setItemSpacing(int spacingInDp) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(spacingInDp, this, 264041705318428L).isSupported) {
            return;
        }
        // The value goes straight into horizontalPadding, which the decoration uses as pixels;
        // notifyDataSetChanged makes the list rebind and lay out again.
        this.horizontalPadding = spacingInDp;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setTabs(List<SwipeTabView.TabItem> tabs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tabs, this, 264033115383834L).isSupported) {
            return;
        }
        if (adapter != null) {
            // Replaces the adapter's items and rebinds the whole list.
            adapter.setItems(tabs);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 264046000285725L).isSupported) {
            return;
        }
        selectedPosition = position;
    }

    public void setSelectedTab(int selectedTab) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedTab, this, 264050295253022L).isSupported) {
            return;
        }
        this.selectedTab = selectedTab;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedTab);
        }
    }

    public void addTab(SwipeTabView.TabItem newTab) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newTab, this, 264037410351131L).isSupported) {
            return;
        }
        if (adapter != null) {
            // The new tab is handed to the adapter's setSelectedItem, then the list is rebound.
            adapter.setSelectedItem(newTab);
            adapter.notifyDataSetChanged();
        }
    }

    public void setRecyclerPadding(int padding) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(padding, this, 264054590220319L).isSupported) {
            return;
        }
        if (recyclerView != null) {
            // Sets the left padding only; top, right and bottom become 0, replacing the symmetric
            // padding set in initViews.
            recyclerView.setPadding(padding, 0, 0, 0);
        }
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 264076065057308L).isSupported) {
            return;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(anchor, this, 264080360024605L).isSupported) {
            return;
        }
        // The skin is applied before measuring so the frame background is current when the window
        // appears.
        updateSkin();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        setWidth(SystemUtils.getWindowWidth(context));
        int h = SystemUtils.getDisplayHeight(context);

        // The content view's height is preferred over the display height, since it excludes the
        // system bars when it exists.
        if (anchor.getRootView().findViewById(Window.ID_ANDROID_CONTENT) != null) {
            h = anchor.getRootView().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
        }
        anchorY = location[1];
        // Without a fixed height the window fills from the anchor down; for example content height
        // 2200 and anchorY 300 give 1900.
        if (maxHeight == 0) {
            setHeight(h - anchorY);
        } else {
            setHeight(maxHeight);
        }

        adjustContainerHeight(location[1]);
        boolean isFoldable = SystemUtils.isFoldableDevice2();
        boolean isNarrowScreen = SystemUtils.getScreenRatio() < 1.8f;
        // On a foldable with a screen ratio below 1.8, an anchor measured at 100 with top padding
        // 10 gives -210; on other foldables -150; otherwise 0.
        int yOffset = (isFoldable && isNarrowScreen) ? -2 * anchor.getMeasuredHeight() - anchor.getPaddingTop()
                : isFoldable ? (int) (-1.5 * anchor.getMeasuredHeight()) : 0;

        super.showAsDropDown(anchor, 0, yOffset);
        startShowAnimation();
        if (SystemUtils.isHighRatioDevice()) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after the window is laid out; if the background's screen
                    // top lies above anchorY, the height is cut by the gap, for example 1900 -
                    // (300 - 250) = 1850, and stored in maxHeight so it happens once.
                    if (popupBg != null && isShowing()) {
                        int[] arr = new int[2];
                        popupBg.getLocationOnScreen(arr);
                        if (arr[1] < anchorY && maxHeight == 0) {
                            maxHeight = getHeight() - (anchorY - arr[1]);
                            update(getWidth(), maxHeight);
                        }
                    }
                }
            }, 0);
        }
    }


    @Override
    public void updateSkin() {
        // Returns before touching the background when either skin flag is off.
        if (!skinEnabled) return;
        if (!skinUpdateEnabled) return;
        if (frameLayout != null) {
            // Night mode, a dark skin or a solid-colour skin gets a plain shape filled with the
            // popup background colour.
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin() || NightModeUtils.isSolidColorSkin()) {
                frameLayout.clearBackground();
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(NightModeUtils.getPopupBackgroundColor());
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shape});
                frameLayout.setBackgroundDrawable(layerDrawable);
            }
            // Only night mode keeps that fill; in every other case the next branch resets the
            // frame to its skin background.
            if (NightModeUtils.isNightMode()) {
                frameLayout.clearBackground();
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(NightModeUtils.getPopupBackgroundColor());
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shape});
                frameLayout.setBackgroundDrawable(layerDrawable);
            } else {
                frameLayout.resetBackground();
                if (ignoreStatusBar) {
                    frameLayout.setIgnoreStatusBarHeight(true);
                    frameLayout.applyCutupHeight(anchorY);
                } else {
                    frameLayout.refreshBackground();
                }
            }
        }
        // Rebinding lets the items pick up the new skin colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

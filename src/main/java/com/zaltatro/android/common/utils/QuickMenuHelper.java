/*
 * Builds the song pop-up menu and animates the inline panels that open and close inside ListView
 * rows. createDefaultMenu fills a menu from MusicFileQualityUtils with fixed items and
 * feature-gated ones, using order values to place them. showQuickMenu and animateQuickMenu find
 * row views by adapter position through getItemViewAt2 and run an ExpandCollapseAnimation that
 * moves two panels' bottom margins over 150 ms while keeping the opened panel inside the visible
 * list area. On the direct, non-posted path the expanding and collapsing positions are stored in
 * the static selectedPositions array, which the animation clears when it ends and
 * isSelectedPosition reads in between.
 */
package com.zaltatro.android.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.ringtone.RingtoneFlagHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.network.checkip.RoamUtils;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;
import app.belrivik.LocalBelriVikUtils;

public class QuickMenuHelper
{
    /**
     * Index 0 holds the expanding row position and index 1 the collapsing one, with -1 meaning
     * none; being static, one pair is shared by every list using this class.
     */
    private static final int[] selectedPositions = new int[]
            {-1, -1};

    /**
     * Returns the array itself, so writes through it, as resetCollapse and resetExpand make,
     * change the shared state.
     */
    static int[] getSelectedPositions()
    {
        return selectedPositions;
    }

    /**
     * Called from ExpandCollapseAnimation once its final-frame block runs, clearing both slots.
     */
    static void resetSelectedPositions()
    {
        clearSelectedPositions();
    }

    static int getGridHeight(final GridView gv)
    {
        return computeGridHeight(gv);
    }

    static View getItemViewAt(final ListView lv, final int index)
    {
        return getItemViewAt2(lv, index);
    }

    /**
     * The body runs only when switches3 is null or SwordProxy does not report the call as
     * supported; most methods below open with this guard or its return-the-proxy-result form.
     */
    public static void addDistributionCardItem(Menu Base, int orderId)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(Base, orderId, null, 301313432068634L).isSupported)
        {
            // Nothing is added unless DistributionCardHelper reports the card enabled; the title
            // text also comes from it.
            if (DistributionCardHelper.isDistributionCardEnabled())
            {
                String ret = DistributionCardHelper.getDistributionCardText();
                MenuItem menuCard = Base.add(0, R.id.pop_rightmenu_distribution_card, orderId, ret);
                menuCard.setIcon(R.drawable.kg_icon_player_menu_distribution_card);
            }
        }
    }

    public static void addFavoriteItem(Menu Base, int orderId)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(Base, orderId, null, 301309137101337L).isSupported)
        {
            Base.add(0, R.id.pop_rightmenu_addmyfav, orderId, R.string.pop_rightmenu_addfav).setIcon(R.drawable.ic_bottompopup_like);
        }
    }

    public static void addHotItem(Menu Base, int orderId)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(Base, orderId, null, 301317727035931L).isSupported)
        {
            // Added only when GoHotConfig enables it, with its label from the same config.
            if (GoHotConfig.getInstance().isGoHotEnabled())
            {
                Base.add(0, R.id.pop_rightmenu_gohot, orderId, GoHotConfig.getInstance().getGoHotText()).setIcon(R.drawable.ic_bottompopup_xingyaotuige);
            }
        }
    }

    /**
     * Picks an order just ahead of the share item: it starts at the larger of 5 and the item count
     * and, for each share item found, becomes that item's order minus one, so the last share item
     * wins. In createDefaultMenu the share item has order 3, giving 2; a menu of 3 items with no
     * share item gives 5.
     */
    public static void addSimilarSongItem(final Menu menu)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(menu, null, 301326316970525L).isSupported)
        {
            if (menu == null)
            {
                return;
            }
            int targetOrderId = Math.max(5, menu.size());
            for (int i = 0; i < menu.size(); i++)
            {
                MenuItem OrderMenuItem = menu.getItem(i);
                if (OrderMenuItem != null && OrderMenuItem.getItemId() == R.id.pop_rightmenu_shareto)
                {
                    // place just before the share item
                    targetOrderId = OrderMenuItem.getOrder() - 1;
                }
            }
            // Keeps the order non-negative when the share item sits at order 0.
            if (targetOrderId < 0)
            {
                targetOrderId = 0;
            }
            menu.add(0, R.id.pop_rightmenu_show_similar_song, targetOrderId, R.string.pop_rightmenu_more_similar_song).setIcon(R.drawable.ic_bottompopup_similarmusic);//更多相似歌曲
        }
    }

    private static void clearSelectedPositions()
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 301279072329754L).isSupported)
        {
            QuickMenuHelper.selectedPositions[0] = -1;
            QuickMenuHelper.selectedPositions[1] = -1;
        }
    }

    /**
     * Estimates a GridView's full height as ceil(items / columns) rows of list_menu_item_height,
     * treating AUTO_FIT columns as 5. Example: 7 items in 5 columns give 7 / 5 = 1 row, plus 1 for
     * the remainder, so 2 rows; a null view gives 0.
     */
    private static int computeGridHeight(final GridView gv)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult ret = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                    gv, null, 301304842134040L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        if (gv == null)
        {
            return 0;
        }
        int columnCount = gv.getNumColumns();
        if (columnCount == GridView.AUTO_FIT)
        {
            columnCount = 5;
        }
        int rowCount = 0;
        int childrenCount = 0;
        final Adapter adapter = gv.getAdapter();
        if (adapter != null)
        {
            childrenCount = adapter.getCount();
            rowCount = childrenCount / columnCount;
        }
        else
        {
            // Without an adapter there is no item count, so the LayoutParams height is returned as
            // is, which can be a negative WRAP_CONTENT or MATCH_PARENT constant.
            final ViewGroup.LayoutParams lp = gv.getLayoutParams();
            return lp.height;
        }
        if (childrenCount % columnCount != 0)
        {
            rowCount++;
        }
        final float rowHeight = gv.getContext().getResources().getDimension(R.dimen.list_menu_item_height);
        // The int cast truncates, e.g. 3 rows of 48.5 px give 145 rather than 145.5.
        return (int) (rowHeight * rowCount);
    }

    /**
     * Converts an adapter position that excludes headers into a child index: index plus header
     * count is the list position, minus the first visible position. Example: 1 header, first
     * visible 10, index 12 gives 12 - (10 - 1) = 3. A row scrolled out of view has no child and
     * yields null.
     */
    private static View getItemViewAt2(final ListView lv, final int index)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(
                    lv, index, null, 301287662264348L);
            if (localSwordProxyResult.isSupported)
                return (View) localSwordProxyResult.result;
        }
        final int idx = index - (lv.getFirstVisiblePosition() - lv.getHeaderViewsCount());
        if (idx >= 0 && idx < lv.getChildCount())
            return lv.getChildAt(idx);
        return null;
    }

    /**
     * Same menu as createDefaultMenu with the download item always left out.
     */
    public static Menu createQuickMenu(final Context context, final boolean supportAddToFavoure)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(
                    context, supportAddToFavoure, null, 301167403178520L);
            if (localSwordProxyResult.isSupported)
                return (Menu) localSwordProxyResult.result;
        }
        return createDefaultMenu(context, false, supportAddToFavoure);
    }

    /**
     * Each item gets an order from 0 to 5 that decides its place, so gated items can be left out
     * without shifting the orders of the others.
     */
    public static Menu createDefaultMenu(final Context context,
                                         final boolean supportDownload,
                                         final boolean supportAddToFavoure)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(
                    context, supportDownload, supportAddToFavoure, null, 301171698145817L);
            if (localSwordProxyResult.isSupported)
                return (Menu) localSwordProxyResult.result;
        }
        final Menu menu = MusicFileQualityUtils.createMenu(context);
        menu.add(0, R.id.pop_rightmenu_playlater, 0,
                R.string.pop_rightmenu_item_playlater).setIcon(R.drawable.ic_bottompopup_playnext);

        // The download-and-buy item needs the caller's flag plus both
        // LocalBelriVikUtils.isSecondFeeSwitchOn and RoamUtils.isRegionType1.
        if (supportDownload && LocalBelriVikUtils.isSecondFeeSwitchOn() && RoamUtils.isRegionType1())
        {
            menu.add(0, R.id.pop_rightmenu_download_mp3, 0,
                    R.string.pop_rightmenu_download_download_coupon_buy).setIcon(R.drawable.ic_bottompopup_purchase);
        }


        // The ring item's label depends on RingtoneFlagHelper, while its id stays
        // pop_rightmenu_setring either way.
        final int ringResId = RingtoneFlagHelper.isRingtoneEnabled() ? R.string.pop_rightmenu_setring_colorring
                : R.string.pop_rightmenu_setring;
        menu.add(0, R.id.pop_rightmenu_setring, 1, ringResId).setIcon(R.drawable.ic_bottompopup_ringtone);

        if (supportAddToFavoure)
        {
            addFavoriteItem(menu, 2);
        }

        menu.add(0, R.id.pop_rightmenu_addto, 2,
                R.string.pop_rightmenu_addto).setIcon(R.drawable.ic_bottompopup_addtolist);
        menu.add(0, R.id.pop_rightmenu_shareto, 3,
                R.string.pop_rightmenu_share).setIcon(R.drawable.ic_bottompopup_share);

        // Distribution card and hot items share order 4 with the info item added below.
        addDistributionCardItem(menu, 4);

        addHotItem(menu, 4);
        // Runs after the share item exists, so it is ordered just ahead of it at order 2.
        addSimilarSongItem(menu);
        menu.add(0, R.id.pop_rightmenu_info, 4,
                R.string.pop_rightmenu_info).setIcon(R.drawable.ic_bottompopup_info);

        menu.add(0, R.id.pop_rightmenu_delete, 5,
                R.string.pop_rightmenu_delete).setIcon(R.drawable.ic_bottompopup_delete);
        return menu;
    }

    /**
     * Favourites are offered for every fragment except the one whose id is
     * view_main_rank_album_list.
     */
    public static Menu createMenuFor(final DelegateFragment f)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                    f, null, 301158813243422L);
            if (localSwordProxyResult.isSupported)
                return (Menu) localSwordProxyResult.result;
        }
        return createQuickMenu(f.getContext(),
                f.getId() != R.id.view_main_rank_album_list);
    }

    public static boolean isSelectedPosition(final int position)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                    position, null, 301274777362457L);
            if (localSwordProxyResult.isSupported)
                return (boolean) localSwordProxyResult.result;
        }
        // Negative positions never match, so the -1 none markers in the array can't be mistaken
        // for a row.
        return position >= 0
                && (QuickMenuHelper.selectedPositions[0] == position || QuickMenuHelper.selectedPositions[1] == position);
    }

    private static void setSelectedPositions(final int pos1, final int pos2)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(pos1, pos2, null, 301283367297051L).isSupported)
        {
            // Any negative position is stored as -1, the shared none marker.
            if (pos1 >= 0)
                QuickMenuHelper.selectedPositions[0] = pos1;
            else
                QuickMenuHelper.selectedPositions[0] = -1;
            if (pos2 >= 0)
                QuickMenuHelper.selectedPositions[1] = pos2;
            else
                QuickMenuHelper.selectedPositions[1] = -1;
        }
    }

    public static void showQuickMenu(final int expandPosition,
                                     final int collapsePosition,
                                     final ListView contentView,
                                     QuickMenuAnimationListener animationListener)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(expandPosition,
                    collapsePosition, contentView, animationListener, null, 301231827688479L).isSupported)
                return;
        }
        // Only listeners whose menu id is match_mv, accom or mv are attached to the animation and
        // hear about its real end.
        if (animationListener != null
                && (animationListener.getMenuId() == R.id.pop_rightmenu_match_mv
                || animationListener.getMenuId() == R.id.pop_rightmenu_accom || animationListener
                .getMenuId() == R.id.pop_rightmenu_mv))
        {
            animateQuickMenu(expandPosition, collapsePosition, contentView,
                    false, false, animationListener);
        }
        else
        {
            // Any other listener is told at once with a null animation, before the animation
            // starts, and the animation runs without it.
            if (animationListener != null)
            {
                animationListener.onAnimationEnd(null);
            }
            animateQuickMenu(expandPosition, collapsePosition, contentView,
                    false, false, null);
        }
    }

    /**
     * With needPost false, records the positions, starts one ExpandCollapseAnimation on both row
     * panels and forwards its end to the listener. With needPost true it builds the animation,
     * whose constructor already changes panel and divider visibility, posts only its scroll step,
     * notifies the listener at once with null and leaves selectedPositions unchanged.
     */
    public static void animateQuickMenu(final int expandPosition,
                                        final int collapsePosition,
                                        final ListView contentView,
                                        final boolean alreadyShowPlayingBar,
                                        final boolean needPost,
                                        final QuickMenuAnimationListener animationListener)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
        {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy6Arg(expandPosition,
                    collapsePosition, contentView, alreadyShowPlayingBar, needPost, animationListener, null, 301257597492765L).isSupported)
                return;
        }
        if (needPost)
        {
            final ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(
                    expandPosition, collapsePosition, contentView, alreadyShowPlayingBar);
            // post runs scrollToExpanded on a later turn of the UI thread's message queue rather
            // than now.
            contentView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ExpandCollapseAnimation.runLayout(expandAnimation);
                }
            });
            if (animationListener != null)
            {
                animationListener.onAnimationEnd(null);
            }
        }
        else
        {
            setSelectedPositions(expandPosition, collapsePosition);
            View expandView = null;
            View collapseView = null;
            // Panels are looked up first as audio_list_menu_gridview, then as list_menu_gridview;
            // the animation constructor repeats this lookup for its own fields.
            if (expandPosition >= 0)
            {
                final View itemView = getItemViewAt2(contentView, expandPosition);
                if (itemView != null)
                {
                    expandView = itemView.findViewById(R.id.audio_list_menu_gridview);
                }
                if (expandView == null && itemView != null)
                {
                    expandView = itemView.findViewById(R.id.list_menu_gridview);
                }
            }
            if (collapsePosition >= 0)
            {
                final View itemView = getItemViewAt2(contentView, collapsePosition);
                if (itemView != null)
                {
                    collapseView = itemView.findViewById(R.id.audio_list_menu_gridview);
                }
                if (collapseView == null && itemView != null)
                {
                    collapseView = itemView.findViewById(R.id.list_menu_gridview);
                }
            }
            // The same instance is started on both panels, and its applyTransformation updates
            // both of them whichever view is drawn.
            final Animation animation = new ExpandCollapseAnimation(
                    expandPosition, collapsePosition, contentView, alreadyShowPlayingBar);
            if (animationListener != null)
            {
                // Only the end event reaches the caller's listener.
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        animationListener.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
                        {
                            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(animation, this, 302451598418971L).isSupported)
                                return;
                        }
                    }
                });
            }
            if (expandView != null)
            {
                expandView.startAnimation(animation);
                expandView.invalidate();
            }
            if (collapseView != null)
            {
                collapseView.startAnimation(animation);
            }
        }
    }

    /**
     * Animation that draws nothing itself but rewrites the bottom margins of an expanding and a
     * collapsing panel each frame, then scrolls the list if the expanding panel would pass the
     * bottom of the visible area. Its constructor reads row geometry and already changes
     * visibility, so building one has effects even if it is never started.
     */
    private static class ExpandCollapseAnimation extends Animation
    {
        private int expandPosition;
        private int collapsePosition;
        private View expandView;
        private LinearLayout.LayoutParams expandParams;
        /**
         * Distance both panels travel: first the expand panel's estimated or layout height, then
         * overwritten by the collapse panel's layout height when a collapse panel is found.
         */
        private int expandHeight;
        private View collapseView;
        private LinearLayout.LayoutParams collapseParams;
        private View expandDivider;
        private View collapseDivider;
        /**
         * Set once the final-frame block has run, so later calls at time 1 skip it.
         */
        private boolean finished;
        private ListView listView;
        private int listAreaHeight;
        private int expandItemBottom;
        private int expandItemHeight;
        /**
         * Set after the first smoothScrollBy(1, 1), which runs at most once per animation.
         */
        private boolean hasScrolled;
        /**
         * Margins from the last frame, used by the scroll checks in applyTransformation and
         * resetExpand.
         */
        private int lastExpandMargin;
        private int lastCollapseMargin;
        private boolean isLinearLayout;

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private ExpandCollapseAnimation(final int expandPosition,
                                        final int collapsePosition,
                                        final ListView listView,
                                        final boolean alreadyShowPlayingBar)
        {
            this.expandPosition = -1;
            this.collapsePosition = -1;
            this.finished = false;
            this.isLinearLayout = false;
            this.setDuration(150L);
            this.expandPosition = expandPosition;
            this.collapsePosition = collapsePosition;
            this.listView = listView;
            final Resources res = AppState.getContext().getResources();
            // Unless the playing bar is already shown, its height is taken off the list height.
            // Example: a 1000 px list with a 120 px bar leaves listAreaHeight 880.
            final int playingBarHeight = alreadyShowPlayingBar ? 0 : res
                    .getDimensionPixelSize(R.dimen.playing_bar_height_without_shadow);
            this.listAreaHeight = this.listView.getHeight() - playingBarHeight;
            if (expandPosition >= 0)
            {
                // The divider under the expanding row is hidden at once, and the row's bottom and
                // height are captured now for later scroll math.
                final View expandListItem = getItemViewAt(
                        this.listView, expandPosition);
                if (expandListItem != null)
                {
                    this.expandDivider = expandListItem.findViewById(R.id.divider);
                    if (this.expandDivider != null)
                    {
                        this.expandDivider.setVisibility(View.GONE);
                    }
                    this.expandItemBottom = expandListItem.getBottom();
                    this.expandItemHeight = expandListItem.getHeight();
                    this.expandView = expandListItem
                            .findViewById(R.id.audio_list_menu_gridview);
                    if (this.expandView == null)
                    {
                        this.expandView = expandListItem
                                .findViewById(R.id.list_menu_gridview);
                    }
                    if (this.expandView != null)
                    {
                        this.isLinearLayout = (this.expandView instanceof LinearLayout);
                        // The panel starts GONE; applyTransformation makes it visible on the first
                        // frame with its margin at minus its height.
                        this.expandView.setVisibility(View.GONE);
                        // The panel's parent must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        this.expandParams = (LinearLayout.LayoutParams) this.expandView
                                .getLayoutParams();
                        // A GridView's height comes from getGridHeight's item-count estimate; any
                        // other panel uses its LayoutParams height.
                        if (this.expandView instanceof GridView)
                        {
                            this.expandHeight = getGridHeight((GridView) this.expandView);
                        }
                        else
                        {
                            this.expandHeight = this.expandParams.height;
                        }
                        // If an older animation is still collapsing this same panel, that collapse
                        // is finished at once and detached, so the two don't both write its
                        // margin.
                        final Animation ani = this.expandView.getAnimation();
                        if (ani instanceof ExpandCollapseAnimation)
                        {
                            final ExpandCollapseAnimation expandCollapseAnimation = (ExpandCollapseAnimation) ani;
                            if (expandCollapseAnimation.collapseView == this.expandView)
                            {
                                expandCollapseAnimation.resetCollapse();
                                expandCollapseAnimation.collapseView = null;
                            }
                        }
                    }
                    else if (DebugLog.isDebug)
                    {
                        DebugLog.logErrorPair("BLUE-QuickMenu",
                                "got null expandView in menu animation");
                    }
                }
            }
            if (collapsePosition >= 0)
            {
                final View collapseListItem = getItemViewAt(
                        this.listView, collapsePosition);
                if (collapseListItem != null)
                {
                    // The collapsing row's divider and panel are shown again so the panel shrinks
                    // on screen.
                    this.collapseDivider = collapseListItem.findViewById(R.id.divider);
                    if (this.collapseDivider != null)
                    {
                        this.collapseDivider.setVisibility(View.VISIBLE);
                    }
                    this.collapseView = collapseListItem
                            .findViewById(R.id.audio_list_menu_gridview);
                    if (this.collapseView == null)
                    {
                        this.collapseView = collapseListItem
                                .findViewById(R.id.list_menu_gridview);
                    }
                    if (this.collapseView != null)
                    {
                        this.isLinearLayout = (this.collapseView instanceof LinearLayout);
                        this.collapseView.setVisibility(View.VISIBLE);
                        this.collapseParams = (LinearLayout.LayoutParams) this.collapseView
                                .getLayoutParams();
                        // This replaces any height taken from the expand panel, so with both rows
                        // present the travel distance is the collapse panel's height.
                        this.expandHeight = this.collapseParams.height;
                        final Animation ani = this.collapseView.getAnimation();
                        if (ani instanceof ExpandCollapseAnimation)
                        {
                            final ExpandCollapseAnimation expandCollapseAnimation = (ExpandCollapseAnimation) ani;
                            // Mirror of the check above: an older animation still expanding this
                            // panel is completed and detached.
                            if (expandCollapseAnimation.expandView == this.collapseView)
                            {
                                expandCollapseAnimation.resetExpand();
                                expandCollapseAnimation.expandView = null;
                            }
                        }
                    }
                    else if (DebugLog.isDebug)
                    {
                        DebugLog.logErrorPair("BLUE-QuickMenu",
                                "got null collapseView in menu animation");
                    }
                }
            }
        }

        /**
         * Static hook for the runnable posted by animateQuickMenu.
         */
        static void runLayout(final ExpandCollapseAnimation animation)
        {
            animation.scrollToExpanded();
        }

        /**
         * The opened bottom is the row bottom plus panel height plus its current bottom margin,
         * plus the collapse panel's margin if one exists; if that passes listAreaHeight, the row
         * is placed so the panel ends at the area's bottom. Example: bottom 800, height 120,
         * margins 0, area 880 gives 920 > 880, so a 60 px row's top goes to 880 - (60 + 120 + 0) =
         * 700.
         */
        private void scrollToExpanded()
        {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
            {
                if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 302584742407194L).isSupported)
                    return;
            }
            if (this.expandView != null)
            {
                if (this.expandDivider != null)
                {
                    this.expandDivider.setVisibility(View.GONE);
                }
                int scrollPositionPadding = this.expandItemBottom
                        + this.expandHeight
                        + this.expandParams.bottomMargin;
                if (this.collapseView != null)
                {
                    if (this.collapseDivider != null)
                    {
                        this.collapseDivider.setVisibility(View.VISIBLE);
                    }
                    scrollPositionPadding += this.collapseParams.bottomMargin;
                }
                if (scrollPositionPadding > this.listAreaHeight)
                {
                    // setSelectionFromTop expects a position that counts headers, so the header
                    // count is added back.
                    this.listView
                            .setSelectionFromTop(
                                    this.expandPosition + this.listView.getHeaderViewsCount(),
                                    this.listAreaHeight
                                            - (this.expandItemHeight
                                            + this.expandHeight
                                            + this.expandParams.bottomMargin)
                            );
                }
            }
        }

        /**
         * interpolatedTime runs from 0 to 1. Before 1, the expand margin moves from -H to 0 and
         * the collapse margin from 0 to -H, H being expandHeight; at 0.25 with H 200 they are -200
         * + 50 = -150 and -50.
         */
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t)
        {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
            {
                if (com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(interpolatedTime, t, this, 302571857504799L).isSupported)
                    return;
            }
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f)
            {
                if (this.expandView != null)
                {
                    this.expandView.setVisibility(View.VISIBLE);
                    this.expandParams.bottomMargin = -this.expandHeight
                            + (int) (this.expandHeight * interpolatedTime);
                    this.expandView.requestLayout();
                    this.lastExpandMargin = this.expandParams.bottomMargin;
                }
                if (this.collapseView != null)
                {
                    this.collapseView.setVisibility(View.VISIBLE);
                    this.collapseParams.bottomMargin = -(int) (this.expandHeight * interpolatedTime);
                    this.collapseView.requestLayout();
                    this.lastCollapseMargin = this.collapseParams.bottomMargin;
                }
            }
            else if (!this.finished)
            {
                // At time 1 the end state is applied once: expand margin 0 and visible, collapse
                // margin 0 and hidden, then both selectedPositions slots are cleared.
                if (this.expandView != null)
                {
                    this.expandParams.bottomMargin = 0;
                    this.expandView.setVisibility(View.VISIBLE);
                    this.expandView.requestLayout();
                    this.lastExpandMargin = this.expandParams.bottomMargin;
                }
                if (this.collapseView != null)
                {
                    this.collapseParams.bottomMargin = 0;
                    this.collapseView.setVisibility(View.GONE);
                    this.collapseView.requestLayout();
                }
                this.finished = true;
                resetSelectedPositions();
            }
            // Every frame rechecks whether the expanding panel's bottom, using the last margins,
            // passes listAreaHeight. The collapse margin counts when the expanding row comes after
            // the collapsing one, or when the fully opened panel would still end inside the area.
            if (this.expandView != null)
            {
                int scrollPositionPadding = this.expandItemBottom + this.expandHeight + this.lastExpandMargin;
                if (this.collapseView != null)
                {
                    if (this.expandPosition > this.collapsePosition)
                    {
                        scrollPositionPadding += this.lastCollapseMargin;
                    }
                    else if (this.expandItemBottom + this.expandHeight < this.listAreaHeight)
                    {
                        scrollPositionPadding += this.lastCollapseMargin;
                    }
                }
                if (scrollPositionPadding > this.listAreaHeight)
                {
                    if (!this.hasScrolled)
                    {
                        this.listView.smoothScrollBy(1, 1);
                        this.hasScrolled = true;
                    }
                    // Pins the expanding row so the panel's current bottom lines up with the
                    // area's bottom; as the margin grows toward 0 each frame, the row is moved
                    // further up.
                    this.listView.setSelectionFromTop(
                            this.expandPosition + this.listView.getHeaderViewsCount(),
                            this.listAreaHeight
                                    - (this.expandItemHeight
                                    + this.expandHeight + this.expandParams.bottomMargin));
                }
            }
        }

        /**
         * Finishes this animation's collapse immediately and clears slot 1 through the live array;
         * a newer animation calls it before expanding the same panel.
         */
        public void resetCollapse()
        {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
            {
                if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 302576152472600L).isSupported)
                    return;
            }
            if (this.collapseView != null)
            {
                this.collapseParams.bottomMargin = 0;
                this.collapseView.setVisibility(View.GONE);
                this.collapseView.requestLayout();
                getSelectedPositions()[1] = -1;
            }
        }

        /**
         * Finishes this animation's expand immediately, applies the same overflow repositioning as
         * applyTransformation, and clears slot 0; a newer animation calls it before collapsing the
         * same panel.
         */
        public void resetExpand()
        {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null)
            {
                if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 302580447439897L).isSupported)
                    return;
            }
            if (this.expandView != null)
            {
                this.expandParams.bottomMargin = 0;
                this.expandView.setVisibility(View.VISIBLE);
                this.expandView.requestLayout();
                int scrollPositionPadding = this.expandItemBottom + this.expandHeight + this.lastExpandMargin;
                if (this.collapseView != null)
                {
                    if (this.expandPosition > this.collapsePosition)
                    {
                        scrollPositionPadding += this.lastCollapseMargin;
                    }
                    else if (this.expandItemBottom + this.expandHeight < this.listAreaHeight)
                    {
                        scrollPositionPadding += this.lastCollapseMargin;
                    }
                }
                if (scrollPositionPadding > this.listAreaHeight)
                {
                    this.listView.setSelectionFromTop(
                            this.expandPosition + this.listView.getHeaderViewsCount(),
                            this.listAreaHeight
                                    - (this.expandItemHeight
                                    + this.expandHeight + this.expandParams.bottomMargin));
                }
                getSelectedPositions()[0] = -1;
            }
        }
    }

    /**
     * Declares no methods.
     */
    public interface OnMenuAnimatingCallback
    {
    }

    /**
     * showQuickMenu uses getMenuId to decide whether the listener waits for the real end;
     * onAnimationEnd may receive null when it is called without an animation.
     */
    public interface QuickMenuAnimationListener
    {
        void onAnimationEnd(Animation arg0);

        int getMenuId();
    }
}

/*
 * Sorts the items of an Android Menu into three sections (main, related, music) by matching each
 * item id against fixed id lists, rewriting some titles and icons on the way. It keeps the result
 * in listMap, keyed by view type. setListMap rebuilds that data through updateData and sizes the
 * dialog's list from the item counts. onBindViewHolder then uses each adapter position as the map
 * key to style, fill or hide one section card. updateItem refreshes the data only while the dialog
 * is showing, and updateBgSkin recolours the dialog chrome. When SwordSwitches.switches5 is set
 * and SwordProxy reports a call as supported, each public method returns early, or returns the
 * proxy's result.
 */
package com.zaltatro.common.dialog8;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.widget.ListMoreKg12Adapter;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import skincolor.SkinColorKey;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;

public class ListMoreKg12Delegate {
    /**
     * This is 422dp converted to pixels once, when the class loads. setListMap uses it as the
     * height cap on small screens, and resetListHeight uses it as the height to shrink to.
     */
    public static final int MIN_HEIGHT = SystemUtils.dipToPx(422.0F);

    /**
     * These constants serve as the adapter positions and also as the listMap keys, because
     * onBindViewHolder compares the raw position against them.
     */
    public static final int VIEW_TYPE_MAIN = 0;
    public static final int VIEW_TYPE_RELATED = 1;
    public static final int VIEW_TYPE_MUSIC = 2;
    public String TAG = ListMoreKg12Delegate.class.getSimpleName();
    private Menu menu;
    /**
     * The values are the three live lists below, not copies, so clearing those lists also empties
     * what the map returns.
     */
    private HashMap<Integer, List<MenuItem>> listMap = new HashMap<>();
    /**
     * Ids are stored as strings, so membership is tested with String.valueOf(getItemId()). An item
     * whose id appears in none of the three lists still goes into the main section.
     */
    private List<String> mainlist = Arrays.asList(
            String.valueOf(R.id.pop_rightmenu_playlater)
            , String.valueOf(R.id.pop_rightmenu_download)
            , String.valueOf(R.id.pop_rightmenu_download_fee)
            , String.valueOf(R.id.pop_rightmenu_addmyfav)
            , String.valueOf(R.id.pop_rightmenu_setfavlevel)

            , String.valueOf(R.id.pop_rightmenu_comment)

            , String.valueOf(R.id.pop_rightmenu_shareto)

            , String.valueOf(R.id.pop_rightmenu_accom)
            , String.valueOf(R.id.pop_rightmenu_aik)
            , String.valueOf(R.id.pop_rightmenu_mv)

            , String.valueOf(R.id.pop_rightmenu_setring)
            , String.valueOf(R.id.pop_rightmenu_addto)
            , String.valueOf(R.id.pop_rightmenu_uploadcloud)
            , String.valueOf(R.id.pop_rightmenu_delete)

            , String.valueOf(R.id.pop_rightmenu_upgrade)
    );
    private List<String> relatedlist = Arrays.asList(
            String.valueOf(R.id.pop_rightmenu_song_multi)
            , String.valueOf(R.id.pop_rightmenu_show_similar_song)
            , String.valueOf(R.id.pop_rightmenu_info)
            , String.valueOf(R.id.pop_rightmenu_song_index)
    );
    private List<String> musiclist = Arrays.asList(
            String.valueOf(R.id.pop_rightmenu_download_mp3)
            , String.valueOf(R.id.pop_rightmenu_song_present)
            , String.valueOf(R.id.pop_rightmenu_single_buy)
            , String.valueOf(R.id.pop_rightmenu_distribution_card)
            , String.valueOf(R.id.pop_rightmenu_gohot)
            , String.valueOf(R.id.pop_rightmenu_not_interest)
            , String.valueOf(R.id.pop_rightmenu_intetest)
            , String.valueOf(R.id.pop_rightmenu_business_auth)
    );
    /**
     * updateData refills these lists on each call, and they keep the order of the menu.
     */
    private List<MenuItem> mainMenus = new ArrayList<MenuItem>();
    private List<MenuItem> musicMenus = new ArrayList<MenuItem>();
    private List<MenuItem> relatedMenus = new ArrayList<MenuItem>();

    /**
     * Empties the map and all three lists but keeps the menu reference, so getMenu still returns
     * the last menu.
     */
    public void clear() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493968484896810L).isSupported) {
            return;
        }
        listMap.clear();
        mainMenus.clear();
        musicMenus.clear();
        relatedMenus.clear();
    }

    public HashMap<Integer, List<MenuItem>> getListMap() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493951305027118L);
            if (result.isSupported) {
                return (HashMap) result.result;
            }
        }
        return listMap;
    }

    public Menu getMenu() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493955599994415L);
            if (result.isSupported) {
                return (Menu) result.result;
            }
        }
        return menu;
    }

    /**
     * The comparison uses the app screen height in pixels. On a small screen setListMap caps the
     * height at MIN_HEIGHT and keeps the scroll bar, and resetListHeight does nothing.
     */
    public boolean isSmallScreen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493934125157930L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (SystemUtils.getAppScreenHeight() <= 1960) {
            return true;
        }
        return false;
    }

    /**
     * The holder must be a ListMoreDialog.ListMoreHolders.ItemViewHolder. Because position doubles
     * as the listMap key, adapter positions 0, 1 and 2 must be the main, related and music cards,
     * in that order.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @IntRange(from = -9223372036854775808L) int position, ListMoreKg12Adapter.OnItemClickListener onItemClickListener, ListMoreKg12Adapter.OnItemShowListener onItemShowListener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(holder, position, onItemClickListener, onItemShowListener, this, 493964189929513L).isSupported) {
            return;
        }

        ListMoreDialog.ListMoreHolders.ItemViewHolder itemViewHolder = (ListMoreDialog.ListMoreHolders.ItemViewHolder) holder;

        // These margins are changed on the existing params objects, with no call to
        // setLayoutParams, so they take effect at the next layout of those views.
        LinearLayout.LayoutParams rlLP = (LinearLayout.LayoutParams) itemViewHolder.cornerLayout.getLayoutParams();
        LinearLayout.LayoutParams rvLP = (LinearLayout.LayoutParams) itemViewHolder.menuListView.getLayoutParams();

        // On a light background the card is painted white (-1).
        if (NightModeUtils.useLightBackground()) {
            itemViewHolder.cornerLayout.setBackgroundColor(-1);
        }

        if (position == VIEW_TYPE_RELATED) {
            itemViewHolder.titleView.setText("相关信息");
            itemViewHolder.titleView.setVisibility(View.VISIBLE);
            itemViewHolder.cornerLayout.setCornerRadius(SystemUtils.dipToPx(4.0F), 0, 1);
            rvLP.bottomMargin = SystemUtils.dipToPx(4.0F);
            rlLP.topMargin = SystemUtils.dipToPx(10.0F);

            List<MenuItem> relatedMs = listMap.get(VIEW_TYPE_RELATED);
            List<MenuItem> musicMs = listMap.get(VIEW_TYPE_MUSIC);

            // The related card is hidden only when both related and music are empty. If related is
            // empty but music is not, the card stays visible without its title.
            if ((relatedMs == null || relatedMs.isEmpty())
                    && (musicMs == null || musicMs.isEmpty())) {
                itemViewHolder.itemView.setVisibility(View.GONE);
                itemViewHolder.titleView.setVisibility(View.GONE);
                rvLP.bottomMargin = 0;
                rlLP.topMargin = 0;
            } else {
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
                if (relatedMs != null && !relatedMs.isEmpty()) {
                    itemViewHolder.titleView.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.titleView.setVisibility(View.GONE);
                }
            }
        } else if (position == VIEW_TYPE_MUSIC) {
            itemViewHolder.titleView.setText("音乐服务");
            itemViewHolder.titleView.setVisibility(View.VISIBLE);
            itemViewHolder.cornerLayout.setCornerRadius(SystemUtils.dipToPx(4.0F), 3, 2);
            rvLP.bottomMargin = SystemUtils.dipToPx(14.0F);

            List<MenuItem> relatedMs = listMap.get(VIEW_TYPE_RELATED);
            List<MenuItem> musicMs = listMap.get(VIEW_TYPE_MUSIC);
            // This mirrors the rule for the related card. The music card disappears only when both
            // lists are empty, and it shows its title only when music has items.
            if ((relatedMs == null || relatedMs.isEmpty())
                    && (musicMs == null || musicMs.isEmpty())) {
                itemViewHolder.itemView.setVisibility(View.GONE);
                itemViewHolder.titleView.setVisibility(View.GONE);
                rvLP.bottomMargin = 0;
            } else {
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
                if (musicMs != null && !musicMs.isEmpty()) {
                    itemViewHolder.titleView.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.titleView.setVisibility(View.GONE);
                }
            }

        } else {
            itemViewHolder.titleView.setVisibility(View.GONE);
            itemViewHolder.cornerLayout.setCornerRadius(SystemUtils.dipToPx(4.0F), 0, 1, 3, 2);
            rvLP.bottomMargin = SystemUtils.dipToPx(14.0F);
            rvLP.topMargin = SystemUtils.dipToPx(10.0F);
            // CollectionUtils.isEmpty decides here, so the main card hides when the list is
            // missing or empty.
            List mainMs = (List) this.listMap.get(Integer.valueOf(VIEW_TYPE_MAIN));
            if (CollectionUtils.isEmpty(mainMs)) {
                itemViewHolder.itemView.setVisibility(View.GONE);
            } else {
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }

        // For any position other than 0–2 the map has no entry, so null is passed to setData.
        List list = (List) this.listMap.get(Integer.valueOf(position));
        itemViewHolder.menuListView.setData(list);
        itemViewHolder.menuListView.setOnItemClickListener(onItemClickListener);
        itemViewHolder.menuListView.setOnItemShowListener(onItemShowListener);
    }

    /**
     * On screens that are not small, a MaxHeightRecyclerView taller than or equal to MIN_HEIGHT is
     * cut down to exactly MIN_HEIGHT. Its params are cast to FrameLayout.LayoutParams, so it must
     * sit in a FrameLayout.
     */
    public void resetListHeight(RecyclerView recyclerView) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(recyclerView, this, 493938420125227L).isSupported) {
            return;
        }
        if (recyclerView instanceof MaxHeightRecyclerView && !isSmallScreen()) {
            MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) recyclerView;
            if (maxHeightRecyclerView.getCustomHeight() >= MIN_HEIGHT) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maxHeightRecyclerView.getLayoutParams();
                layoutParams.height = MIN_HEIGHT;
                maxHeightRecyclerView.setCustomHeight(MIN_HEIGHT);
                maxHeightRecyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Rebuilds the sections from the menu, then computes a pixel height for the dialog's list and
     * stores it on the MaxHeightRecyclerView. That height is used at the view's next measure pass.
     */
    public void setListMap(Menu menu, ListMoreDialog dialog) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(menu, dialog, this, 493929830190633L).isSupported) {
            return;
        }
        updateData(menu);
        // rows of four items, 70dp each
        int mainH = (SystemUtils.dipToPx(24.0F)
                + (int) Math.ceil(mainMenus.size() / 4.0D) * SystemUtils.dipToPx(70.0F)
        );

        int relatedCount = relatedMenus.size();
        int musicCount = musicMenus.size();

        int relatedH, musicH;
        // Both sections add nothing only when both are empty. Otherwise each section adds a 14dp
        // gap even when empty, plus 45dp and its rows when it has items. For example, 3 related
        // and 0 music items give 14 + 45 + 70 = 129dp and 14dp.
        if (relatedCount == 0 && musicCount == 0) {
            relatedH = 0;
            musicH = 0;
        } else {
            relatedH = SystemUtils.dipToPx(14.0F);
            if (relatedCount > 0) {
                relatedH += (SystemUtils.dipToPx(45.0F)
                        + (int) Math.ceil(relatedCount / 4.0D) * SystemUtils.dipToPx(70.0F)
                );
            }

            musicH = SystemUtils.dipToPx(14.0F);
            if (musicCount > 0) {
                musicH += (SystemUtils.dipToPx(45.0F)
                        + (int) Math.ceil(musicCount / 4.0D) * SystemUtils.dipToPx(70.0F)
                );
            }
        }


        if (dialog.recyclerView instanceof MaxHeightRecyclerView) {
            int realH = mainH + musicH + relatedH;
            // The total is capped at 500dp first, and a small screen then tightens the cap to
            // MIN_HEIGHT (422dp). Continuing the example, 164 + 129 + 14 = 307dp stays under both
            // caps.
            if (realH > SystemUtils.dipToPx(500.0F)) {
                realH = SystemUtils.dipToPx(500.0F);
            }
            if (isSmallScreen()) {
                if (realH > MIN_HEIGHT) {
                    realH = MIN_HEIGHT;
                }
            } else {
                dialog.recyclerView.setVerticalScrollBarEnabled(false);
            }

            // On a fold screen with a translucent navigation bar, the window's bottom inset is
            // subtracted after the caps are applied.
            if (SystemUtils.isFoldScreen() && NavigationBarCompat.isTranslucentNavigationBar()) {
                realH = realH - NavigationBarCompat.getWindowBottomInset();
            }
            ((MaxHeightRecyclerView) dialog.recyclerView).setCustomHeight(realH);
        }
    }

    /**
     * Applies one colour to the content area, the bottom area and the negative button. It uses a
     * fixed light grey on a light background, and otherwise the skin's BOLD_LINE colour. A null
     * dialog is ignored.
     */
    public void updateBgSkin(ListMoreDialog dialog) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dialog, this, 493959894962216L).isSupported) {
            return;
        }
        if (dialog != null) {

            int color;
            if (NightModeUtils.useLightBackground()) {
                color = Color.parseColor("#F2F5F7");
            } else {
                color = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
            }
            if (dialog.contentView != null) {
                dialog.contentView.setBackgroundColor(color);
            }
            if (dialog.bottomView != null) {
                dialog.bottomView.setBackgroundColor(color);
            }
            // This hides the title divider and restyles the negative button with fixed text, a
            // 14dp text size and a 55dp height, and it forces the button to be visible.
            dialog.setTitleDividerVisible(false);
            Button negBtn = dialog.getNegativeBtn();
            if (negBtn != null) {
                negBtn.setBackgroundColor(color);
                negBtn.setText("关闭");
                negBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                if (negBtn.getLayoutParams() != null) {
                    negBtn.getLayoutParams().height = SystemUtils.dipToPx(55.0F);
                }
                negBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears everything before refilling, so calling it again never duplicates items. The menu is
     * kept for getMenu.
     */
    public void updateData(Menu menu) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(menu, this, 493942715092524L).isSupported) {
            return;
        }
        this.menu = menu;

        listMap.clear();
        mainMenus.clear();
        musicMenus.clear();
        relatedMenus.clear();

        // Lists are checked in the order main, music, related, so an id is placed by the first
        // list that contains it.
        for (int index = 0; index < menu.size(); index++) {
            MenuItem menuItem = menu.getItem(index);
            DebugLog.logInfoWithStack(TAG, menuItem.getTitle() + " getItemId " + menuItem.getItemId());

            if (mainlist.contains(String.valueOf(menuItem.getItemId()))) {
                // 主要菜单
                if (menuItem.getItemId() == R.id.pop_rightmenu_playlater) {
                    // The title and icon changes are made on the caller's own MenuItem objects, so
                    // the menu itself is changed.
                    menuItem.setTitle("下一首播放");
                    menuItem.setIcon(R.drawable.ic_bottompopup_playnext);
                } else if (menuItem.getItemId() == R.id.pop_rightmenu_setring) {
                    menuItem.setTitle("设为铃声");
                } else if (menuItem.getItemId() == R.id.pop_rightmenu_download ||
                        menuItem.getItemId() == R.id.pop_rightmenu_download_fee) {
                    menuItem.setIcon(R.drawable.ic_bottompopup_download);
                }
                mainMenus.add(menuItem);
            } else if (musiclist.contains(String.valueOf(menuItem.getItemId()))) {
                // 音乐服务
                musicMenus.add(menuItem);
            } else if (relatedlist.contains(String.valueOf(menuItem.getItemId()))) {
                // 相关信息
                if (menuItem.getItemId() == R.id.pop_rightmenu_song_multi) {
                    menuItem.setTitle("更多版本");
                } else if (menuItem.getItemId() == R.id.pop_rightmenu_show_similar_song) {
                    menuItem.setTitle("相似歌曲");
                }
                relatedMenus.add(menuItem);
            } else {
                // An id found in none of the lists falls back to the main section.
                mainMenus.add(menuItem);
            }
        }

        // The live lists are stored, so later clears or refills show through the map.
        listMap.put(VIEW_TYPE_MAIN, mainMenus);
        listMap.put(VIEW_TYPE_RELATED, relatedMenus);
        listMap.put(VIEW_TYPE_MUSIC, musicMenus);
    }

    /**
     * This only rebuilds the section data while the dialog is showing. It does not recompute the
     * height or rebind any views.
     */
    public void updateItem(Dialog dialog, Menu menu) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dialog, menu, this, 493947010059821L).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            updateData(menu);
        }
    }
}

/*
 * Keeps every play-mode control on one screen (toolbar button, title texts, arrow buttons, a popup
 * menu and an optional drop-down) in step with the player's current play mode. The constructor
 * registers for EventBus events and calls initPlayModeMenu, which registers a local receiver for
 * the play-mode-changed broadcast and copies three mode items into a PlayModeMenuWindow. Tapping a
 * mode view opens that popup, and choosing an item sends the new mode to the playback service,
 * redraws the views and closes the popup. When the broadcast arrives, the current mode is read
 * again and the views are refreshed, and the popup is redrawn if it is still open. The shared
 * state is currentModeIndex (the menu position last looked up), anchorView (set while the popup is
 * open) and isRegistered, which pairs initPlayModeMenu with unregisterAll.
 */
package com.zaltatro.android.common.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.player.climax.ClimaxSelectSongEvent;
import com.zaltatro.android.common.widget.PlayModeDropDown;
import com.zaltatro.android.common.widget.PlayModeMenuWindow;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.manager.PlayModeController;
import com.zaltatro.common.skinpro.widget.SkinBasicIconBtn;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;
import com.zaltatro.fanxing.base.entity.EmptyEvent;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import toast.ToastHelper;
import app.stats.EasyTraceReporter;

public class PlayModeDelegate extends BaseDelegate {
    /**
     * Menu position of the current mode (0 repeat-all, 1 random, 2 single), written only as a side
     * effect of getCurrentMenuItem and passed to setCheckedItemId, so it is only as fresh as the
     * last lookup.
     */
    int currentModeIndex = 0;

    /**
     * Undoes both registrations. Clearing isRegistered lets a later initPlayModeMenu register the
     * receiver again, but EventBus registration happens only in the constructor.
     */
    public void unregisterAll() {
        BroadcastUtils.unregisterReceiver(playModeReceiver);
        setRegistered(false);
        EventBus.getDefault().unregister(this);
    }

    private void setRegistered(boolean registered) {
        this.isRegistered = registered;
    }

    /**
     * EventBus registration comes before menu setup, so events can reach onEventMainThread before
     * the popup exists.
     */
    public PlayModeDelegate(DelegateFragment fragment) {
        super(fragment);
        EventBus.getDefault().register(this);
        initPlayModeMenu();
    }

    public void initPlayModeMenu() {
        // Guards against registering the same receiver twice when initPlayModeMenu is called again
        // while still registered.
        if (isRegistered) {
            return;
        }
        setRegistered(true);

        tintEnabled = false;

        IntentFilter intentFilter = new IntentFilter();
        // Must match the action string that playModeReceiver compares against, or received
        // broadcasts are ignored.
        intentFilter.addAction("com.zaltatro.android.music.playmodechanged");
        BroadcastUtils.registerLocalReceiver(playModeReceiver, intentFilter);


        // A scratch Menu that only holds the three items; rebuildPlayModeMenu copies them into the
        // popup as ActionItems.
        menu = SystemUtils.getMenu(getContext4());

        playModeMenu = new PlayModeMenuWindow(getContext4(), playModeMenuListener);
        playModeMenu.setPopupGravity(Gravity.LEFT);
        playModeMenu.setOnDismissListener(menuDismissListener);
        playModeMenu.setOnShowListener(menuShowListener);

        rebuildPlayModeMenu();
    }

    /**
     * Adds items in a fixed order (repeat-all at 0, random at 1, single at 2). getCurrentMenuItem
     * and sequentialIndex look items up by these positions, so reordering these calls changes
     * which item is shown as current.
     */
    private void populateMenu(Menu menu) {
        menu.clear();
        PlayMode paramPlayMode = PlayMode.REPEAT_ALL;
        MenuItem item1 = menu.add(0, paramPlayMode.getId(), 0, paramPlayMode.getLabel());
        item1.setIcon(getContext4().getResources().getDrawable(R.drawable.svg_kg_common_ic_player_mode_all_default_s));

        paramPlayMode = PlayMode.RANDOM;
        MenuItem item2 = menu.add(0, paramPlayMode.getId(), 0, paramPlayMode.getLabel());
        item2.setIcon(getContext4().getResources().getDrawable(R.drawable.svg_kg_common_ic_player_mode_random_default_s));

        paramPlayMode = PlayMode.REPEAT_SINGLE;
        MenuItem item3 = menu.add(0, paramPlayMode.getId(), 0, paramPlayMode.getLabel());
        item3.setIcon(getContext4().getResources().getDrawable(R.drawable.svg_kg_common_ic_player_mode_single_default_s));

        // Grey out the single-repeat entry while climax mode is on
        if (FeeSupportServerUtils.isClimaxModeActive()) {
            Intent intent = new Intent();
            intent.putExtra("MenuItem_alpha", 0.3F);
            intent.putExtra("MenuItem_Normal_Color", SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            item3.setIntent(intent);
        }
    }


    /**
     * Runs at init and on every showPlayModeMenu, so the climax check in populateMenu reflects the
     * state at the moment the popup opens.
     */
    private void rebuildPlayModeMenu() {
        populateMenu(menu);
        playModeMenu.clearItems();
        if (menu.size() > 0) {
            int size = menu.size();
            for (int i = 0; i < size; i++)
                playModeMenu.addItem(new ActionItem(menu.getItem(i)));
        }
    }

    public interface OnMenuItemClick {
        void onItemClick(int paramInt);
    }

    /**
     * 3 works as a "nothing to check" value: arrowClickListener skips setCheckedItemId on sortMenu
     * while it holds 3.
     */
    private int defaultModeIndex = 3;
    private String source;

    /**
     * Updates the title first, so titleText is refreshed even when there is no toolbar button. It
     * then chooses icon and descriptions on the 1/2/3 scale: 1 and any unknown value (for example
     * 0 from preferences) both fall back to repeat-all with the sequent icon.
     */
    public void refreshPlayModeButton() {
        updateToolbarTitle();
        if (toolbarModeBtn == null)
            return;

        switch (getCurrentModeIndex()) {
            case 1:
                if (playModeContainer != null) {
                    playModeContainer.setContentDescription(PlayMode.REPEAT_ALL.getLabel());
                }

                toolbarModeBtn.setImageResource(R.drawable.ic_toolbar_playmode_sequent);
                break;
            case 3:
                if (playModeContainer != null) {
                    playModeContainer.setContentDescription(PlayMode.RANDOM.getLabel());
                }

                toolbarModeBtn.setImageResource(R.drawable.ic_toolbar_playmode_random);
                break;
            case 2:
                if (playModeContainer != null) {
                    playModeContainer.setContentDescription(PlayMode.REPEAT_SINGLE.getLabel());
                }

                toolbarModeBtn.setImageResource(R.drawable.ic_toolbar_playmode_single);
                break;
            default:
                if (playModeContainer != null) {
                    playModeContainer.setContentDescription(PlayMode.REPEAT_ALL.getLabel());
                }

                toolbarModeBtn.setImageResource(R.drawable.ic_toolbar_playmode_sequent);
                break;
        }

        // Called after the new image is set, so the listener sees the updated icon but not yet the
        // updated content description.
        if (this.btnUpdateListener != null) {
            this.btnUpdateListener.onUpdate(toolbarModeBtn);
        }

        // The toolbar button gets fixed description strings, while the container uses PlayMode
        // labels. Both use the same index mapping.
        switch (getCurrentModeIndex()) {
            case 1:
                toolbarModeBtn.setContentDescription("顺序播放");
                break;
            case 3:
                toolbarModeBtn.setContentDescription("随机播放");
                break;
            case 2:
                toolbarModeBtn.setContentDescription("单曲循环");
                break;
            default:
                toolbarModeBtn.setContentDescription("顺序播放");
                break;
        }

        if (playModeContainer != null) {
            switch (getCurrentModeIndex()) {
                case 1:
                    playModeContainer.setContentDescription(PlayMode.REPEAT_ALL.getLabel());
                    break;
                case 3:
                    playModeContainer.setContentDescription(PlayMode.RANDOM.getLabel());
                    break;
                case 2:
                    playModeContainer.setContentDescription(PlayMode.REPEAT_SINGLE.getLabel());
                    break;
                default:
                    playModeContainer.setContentDescription(PlayMode.REPEAT_ALL.getLabel());
                    break;
            }
        }
    }

    /**
     * Two sources on one scale: with usePlaybackService, the service's PlayMode id becomes 3 for
     * random, 2 for single and 1 for anything else. Otherwise the preference value is returned
     * unchanged, so callers depend on it using the same 1/2/3 values.
     */
    private int getCurrentModeIndex() {
        if (usePlaybackService) {
            int mode = PlaybackServiceUtil.getPlayMode();
            if (mode == PlayMode.RANDOM.getId())
                return 3;
            else if (mode == PlayMode.REPEAT_SINGLE.getId())
                return 2;
            else
                return 1;
        }
        return MusicPrefs.getInstance().getPlayMode();
    }

    /**
     * getCurrentMenuItem also updates currentModeIndex, even when titleText is null.
     */
    private void updateToolbarTitle() {
        MenuItem item = getCurrentMenuItem();

        if (titleText != null) {
            titleText.setText(item.getTitle());
        }
    }

    /**
     * Converts the 1/2/3 mode scale into menu positions from populateMenu. Example: random gives
     * 3, which selects position 1 and sets currentModeIndex to 1. Single gives 2 and position 2.
     * Repeat-all and unknown values give sequentialIndex 0.
     */
    private MenuItem getCurrentMenuItem() {
        MenuItem match;
        switch (getCurrentModeIndex()) {
            case 2:
                match = menu.getItem(currentModeIndex = 2);
                break;
            case 3:
                match = menu.getItem(currentModeIndex = 1);
                break;
            case 1:
                match = menu.getItem(currentModeIndex = sequentialIndex);
                break;
            default:
                match = menu.getItem(currentModeIndex = sequentialIndex);
                break;
        }
        return match;
    }


    /**
     * Opening the popup turns the left/top arrows to "up".
     */
    TitleQuickActionWindow.OnShowListener menuShowListener = new TitleQuickActionWindow.OnShowListener() {
        public void onShow() {
            updateLeftArrows(0);
        }

    };

    /**
     * Clearing anchorView on dismiss stops playModeReceiver from reopening a popup the user has
     * closed.
     */
    PopupWindow.OnDismissListener menuDismissListener = new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            updateLeftArrows(1);
            anchorView = null;
        }
    };

    /**
     * Status 0 means open (arrow up), and any other value means closed (arrow down).
     */
    private void updateLeftArrows(int status) {
        if (topArrowBtn != null) {
            if (status == 0) {
                topArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_up);
            } else {
                topArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_down);
            }
        }
        if (leftArrowBtn != null) {
            if (status == 0) {
                leftArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_up);
            } else {
                leftArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_down);
            }
        }
    }

    /**
     * "active" means a mode other than repeat-all. When active, the icon drawable gets a
     * COMMON_WIDGET color filter and the text gets that color. Otherwise only the text switches to
     * the PRIMARY_TEXT state list, and the icon is set to refresh on drawable-state changes
     * instead.
     */
    private void updateModeViewColor(boolean active, SkinBasicIconBtn iconBtn, TextView textView) {
        int widgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        ColorFilter filter = SkinManager.getInstance().getColorFilter(widgetColor);

        if (iconBtn != null) {
            if (!active) {
                iconBtn.setRefreshOnDrawableStateChanged(true);
            } else {
                iconBtn.setRefreshOnDrawableStateChanged(false);
            }
        }


        if (active) {
            if (iconBtn != null) {
                iconBtn.getDrawable().setColorFilter(filter);
            }
            if (textView != null) {
                textView.setTextColor(widgetColor);
            }
        } else {
            ColorStateList colors = SkinManager.getInstance().getColorStateList(SkinColorKey.PRIMARY_TEXT);
            if (textView != null) {
                textView.setTextColor(colors);
            }
        }
    }

    /**
     * The first color key depends on the mode and the second is always COMMON_WIDGET. Repeat-all
     * gets PRIMARY_TEXT under secondary tinting, or BASIC_WIDGET otherwise. Other modes use
     * COMMON_WIDGET for both keys.
     */
    private void applyButtonSkin(MenuItem item) {
        if (tintSecondaryEnabled) {
            if (item.getItemId() == R.id.playmode_repeat_all) {
                toolbarModeBtn.setColorTypes(SkinColorKey.PRIMARY_TEXT, SkinColorKey.COMMON_WIDGET);
            } else {
                toolbarModeBtn.setColorTypes(SkinColorKey.COMMON_WIDGET, SkinColorKey.COMMON_WIDGET);
            }
        } else {
            if (item.getItemId() == R.id.playmode_repeat_all) {
                toolbarModeBtn.setColorTypes(SkinColorKey.BASIC_WIDGET, SkinColorKey.COMMON_WIDGET);
            } else {
                toolbarModeBtn.setColorTypes(SkinColorKey.COMMON_WIDGET, SkinColorKey.COMMON_WIDGET);
            }
        }
    }

    /**
     * Compares the item id with R.id values, while populateMenu creates items with PlayMode ids,
     * so a match requires those ids to be equal. With no match it returns 0.
     */
    private int getModeIconRes(MenuItem item) {
        int iconRes = 0;
        if (item.getItemId() == R.id.playmode_repeat_all) {
            iconRes = R.drawable.svg_kg_common_ic_player_mode_all_default_s;
        } else if (item.getItemId() == R.id.playmode_repeat_single) {
            iconRes = R.drawable.svg_kg_common_ic_player_mode_single_default_s;
        } else if (item.getItemId() == R.id.playmode_repeat_random) {
            iconRes = R.drawable.svg_kg_common_ic_player_mode_random_default_s;
        }
        return iconRes;
    }

    /**
     * Returns an empty string when the id matches none of the three resource ids.
     */
    private CharSequence getModeDescription(MenuItem item) {
        String title = "";
        if (item.getItemId() == R.id.playmode_repeat_all) {
            title = "顺序播放";
        } else if (item.getItemId() == R.id.playmode_repeat_single) {
            title = "单曲播放";
        } else if (item.getItemId() == R.id.playmode_repeat_random) {
            title = "随机播放";
        }
        return title;
    }

    /**
     * Pushes one chosen item to every mode view, and each view is skipped when null. Color is
     * applied to the toolbar pair only when both views exist. The secondary pair always goes
     * through updateModeViewColor, which checks for null itself.
     */
    private void updatePlayModeViews(MenuItem item) {
        int iconRes = getModeIconRes(item);
        boolean active = item.getItemId() != R.id.playmode_repeat_all;

        if (toolbarModeBtn != null) {
            toolbarModeBtn.setImageResource(iconRes);
            // Under secondary tinting, the skin and description are set right after the icon.
            // Under plain tinting, the skin is applied only after the color update below.
            if (tintSecondaryEnabled) {
                applyButtonSkin(item);
                toolbarModeBtn.setContentDescription(getModeDescription(item));
            }
        }
        if (titleText != null) {
            titleText.setText(item.getTitle());
        }

        if (toolbarModeBtn != null && titleText != null) {
            updateModeViewColor(active, toolbarModeBtn, titleText);
            if (tintEnabled) {
                applyButtonSkin(item);
            }
        }

        if (sortIconBtn != null) {
            sortIconBtn.setImageResource(iconRes);
            sortIconBtn.setContentDescription(getModeDescription(item));
        }

        if (secondTitleText != null) {
            secondTitleText.setText(item.getTitle());
        }

        updateModeViewColor(active, sortIconBtn, secondTitleText);
    }

    /**
     * Menu positions of repeat-all and random in the order populateMenu builds.
     */
    private final int sequentialIndex = 0;
    private final int singleIndex = 1;
    private View anchorView;
    /**
     * The no-argument Handler binds to the Looper of the creating thread, so this delegate must be
     * built on a thread that has one. Only message what == 1 shows the toast.
     */
    Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastHelper.makeText(fragment.getContext(), "播放模式对电台无效", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Order matters here. The external menuItemClick hears every click first, even one that is
     * then blocked or refused. Modes are sent to the service as 1/2/3, the same scale
     * getCurrentModeIndex reads back.
     */
    private TitleQuickActionWindow.TitleMenuItemClickListener playModeMenuListener = new TitleQuickActionWindow.TitleMenuItemClickListener() {
        @Override
        public void onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            if (menuItemClick != null) {
                menuItemClick.onItemClick(id);
            }
            // When the action is blocked, the popup closes and neither the mode nor the views
            // change.
            if (WelbeRexComUtils.blockAction(true)) {
                playModeMenu.dismiss();
                return;
            }
            if (id == R.id.playmode_repeat_all) {
                PlaybackServiceUtil.setPlayModeNotify(1);
            } else if (id == R.id.playmode_repeat_single) {
                // Climax模式是否已开启
                if (FeeSupportServerUtils.isClimaxModeActive()) {
                    // Returns before dismiss, so the popup stays open and the views keep the old
                    // mode.
                    ToastUtil.showToast(getContext4(), getContext4().getString(R.string.use_single_mode_should_close_climax_select));
                    return;
                }
                PlaybackServiceUtil.setPlayModeNotify(2);
            } else if (id == R.id.playmode_repeat_random) {
                PlaybackServiceUtil.setPlayModeNotify(3);
            }

            // Views are updated from the clicked item right away. The play-mode-changed broadcast
            // refreshes them again from the actual mode.
            updatePlayModeViews(menuItem);
            playModeMenu.dismiss();
        }
    };

    public interface SortMenuItemClick {
        void onItemClick(int paramInt);
    }

    /**
     * Forwards the chosen id, then resets both sort labels to the same fixed string regardless of
     * which item was picked. sortMenuItemClick must be set before this menu is used.
     */
    private TitleQuickActionWindow.TitleMenuItemClickListener sortMenuListener = new TitleQuickActionWindow.TitleMenuItemClickListener() {
        @Override
        public void onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            sortMenuItemClick.onItemClick(id);
            updateSortText();
            sortMenu.dismiss();
        }
    };

    SortMenuItemClick sortMenuItemClick;
    OnMenuItemClick menuItemClick;
    private com.zaltatro.android.common.widget.PlayModeMenuWindow playModeMenu;
    private com.zaltatro.android.common.widget.PlayModeMenuWindow sortMenu;
    com.zaltatro.android.common.widget.PlayModeDropDown dropDownWindow;
    private Menu menu;
    private boolean tintEnabled = false;
    private boolean tintSecondaryEnabled = false;
    private SkinBasicIconBtn toolbarModeBtn;
    private TextView titleText;
    private SkinBasicIconBtn topArrowBtn;
    private SkinBasicIconBtn leftArrowBtn;
    private TextView secondTitleText;
    private SkinBasicIconBtn sortIconBtn;
    private TextView sortLabel;
    private View secondAnchorView;
    private SkinBasicIconBtn bottomArrowBtn;
    private TextView sortLabelAlt;
    private SkinBasicIconBtn rightArrowBtn;
    private ViewGroup playModeContainer;
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    /**
     * Chooses the refresh path: when true, refreshPlayModeButton runs for broadcasts, skin changes
     * and climax events. When false, updatePlayModeViews runs, and climax events are ignored.
     */
    private boolean isSortVisible = false;
    private OnPreShowListener preShowListener;
    private OnPopShowListener popShowListener;
    private OnPlayModeBtnUpdateListener btnUpdateListener;

    /**
     * Selects the mode source in getCurrentModeIndex and is also passed to each PlayModeDropDown.
     */
    private boolean usePlaybackService = false;


    /**
     * Mirror of the mode-popup listeners for the right/bottom arrows. Dismiss clears
     * secondAnchorView.
     */
    TitleQuickActionWindow.OnShowListener sortShowListener = new TitleQuickActionWindow.OnShowListener() {

        @Override
        public void onShow() {
            updateRightArrows(0);
        }

    };

    PopupWindow.OnDismissListener sortDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            updateRightArrows(1);
            secondAnchorView = null;
        }
    };

    private void updateRightArrows(int status) {
        if (rightArrowBtn != null) {
            if (status == 0) {
                rightArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_up);
            } else {
                rightArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_down);
            }
        }
        if (bottomArrowBtn != null) {
            if (status == 0) {
                bottomArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_up);
            } else {
                bottomArrowBtn.setImageResource(R.drawable.playmode_change_btn_arrow_down);
            }
        }
    }

    private void updateSortText() {
        if (sortLabel != null) {
            sortLabel.setText(getContext4().getResources().getString(R.string.pop_rightmenu_sort));
        }
        if (sortLabelAlt != null) {
            sortLabelAlt.setText(getContext4().getResources().getString(R.string.pop_rightmenu_sort));
        }
    }


    /**
     * Marks the last looked-up position as checked, then stores the anchor so that a mode change
     * while the popup is open redraws it at the same view. The tap is reported with the string
     * source field.
     */
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (preShowListener != null) {
                preShowListener.onPreShow();
            }
            playModeMenu.setCheckedItemId(currentModeIndex);
            anchorView = view;
            showPlayModeMenu(anchorView);
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.PLAY_MODE_CLICK).setSource(source));
        }
    };

    /**
     * Opens the drop-down rather than the popup, and reports the tap with this fragment's page id.
     */
    private View.OnClickListener songListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (preShowListener != null) {
                preShowListener.onPreShow();
            }
            showDropDownWindow(view);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.SONG_LIST_CLICK).setSvar1("歌曲列表页").setSvar2(String.valueOf(fragment.getPageKey().getPageId())));
        }
    };


    private View.OnClickListener arrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (defaultModeIndex != 3) {
                sortMenu.setCheckedItemId(defaultModeIndex);
            }
            secondAnchorView = view;
            showSortMenu(secondAnchorView);
        }
    };


    /**
     * Rebuilds the items before each show. popShowListener gets the window before it is displayed,
     * and the popup opens 8dp from the anchor.
     */
    private void showPlayModeMenu(View anchor) {
        if (playModeMenu != null) {

            rebuildPlayModeMenu();
            if (popShowListener != null) {
                popShowListener.onPopShow(playModeMenu);
            }
            playModeMenu.showAsDropDown(anchor, SystemUtils.dpToPx(getContext4(), 8.0F));
        }
    }

    /**
     * Uses -1 as the page id when there is no fragment. If switchPlayMode returns true, the
     * controller has taken the tap and no drop-down is shown.
     */
    private void showDropDownWindow(View anchor) {
        int source = -1;

        if (fragment != null) {
            source = fragment.getPageKey().getPageId();
        }

        if (PlayModeController.INSTANCE.switchPlayMode(null, "歌曲列表页", false, source)) {
            return;
        }

        anchorView = anchor;
        // A new drop-down is created on every tap and kept in dropDownWindow, so onSkinAllChanged
        // can retheme the latest one.
        dropDownWindow = new PlayModeDropDown(getActivity(), null, usePlaybackService);
        dropDownWindow.bindDelegate(null);
        dropDownWindow.showAsDropDown(anchorView, -SystemUtils.dipToPx(12.0F), -SystemUtils.dipToPx(12.0F));
    }

    /**
     * Shows the sort menu only once one of the containers has a nonzero right edge. A right edge
     * of 0, as before layout, leaves the tap without effect.
     */
    private void showSortMenu(View anchor) {
        if (sortMenu != null) {
            if (leftContainer.getRight() != 0) {
                sortMenu.showAsDropDown(anchor);
            } else if (rightContainer.getRight() != 0) {
                sortMenu.showAsDropDown(anchor);
            }
        }
    }

    /**
     * Reads the mode again through getCurrentMenuItem, which also refreshes currentModeIndex
     * before it is passed to setCheckedItemId. A non-null anchorView means the popup is still
     * open, so it is shown again with rebuilt items.
     */
    private BroadcastReceiver playModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("com.zaltatro.android.music.playmodechanged", action)) {
                if (isSortVisible) {
                    refreshPlayModeButton();
                } else {
                    MenuItem item = getCurrentMenuItem();
                    updatePlayModeViews(item);
                    playModeMenu.setCheckedItemId(currentModeIndex);
                    if (anchorView != null) {
                        showPlayModeMenu(anchorView);
                    }
                }
            }
        }
    };
    /**
     * True between initPlayModeMenu and unregisterAll, and used to skip duplicate registration.
     */
    private boolean isRegistered;

    /**
     * Arrow skins come first, then the mode views, then the toolbar color keys. When both tint
     * flags are on, the secondary keys win because they are applied last.
     */
    public void onSkinAllChanged() {
        if (leftArrowBtn != null) {
            leftArrowBtn.updateSkin();
        }
        if (topArrowBtn != null) {
            topArrowBtn.updateSkin();
        }
        if (bottomArrowBtn != null) {
            bottomArrowBtn.updateSkin();
        }
        if (rightArrowBtn != null) {
            rightArrowBtn.updateSkin();
        }
        if (isSortVisible) {
            refreshPlayModeButton();
        } else {
            updatePlayModeViews(getCurrentMenuItem());
        }
        if (toolbarModeBtn != null) {
            if (tintEnabled) {
                if (getCurrentMenuItem().getItemId() == R.id.playmode_repeat_all) {
                    toolbarModeBtn.setColorTypes(SkinColorKey.BASIC_WIDGET, SkinColorKey.COMMON_WIDGET);
                } else {
                    toolbarModeBtn.setColorTypes(SkinColorKey.COMMON_WIDGET, SkinColorKey.COMMON_WIDGET);
                }
            }
            if (tintSecondaryEnabled) {
                if (getCurrentMenuItem().getItemId() == R.id.playmode_repeat_all) {
                    toolbarModeBtn.setColorTypes(SkinColorKey.PRIMARY_TEXT, SkinColorKey.COMMON_WIDGET);
                } else {
                    toolbarModeBtn.setColorTypes(SkinColorKey.COMMON_WIDGET, SkinColorKey.COMMON_WIDGET);
                }
            }
        }
        if (dropDownWindow != null) {
            dropDownWindow.onThemeChanged();
        }
    }

    /**
     * Climax state changes which actions single-repeat allows. Only the isSortVisible path redraws
     * here, and the popup picks up the change at its next rebuild.
     */
    public void onEventMainThread(ClimaxSelectSongEvent event) {
        if (isSortVisible) {
            refreshPlayModeButton();
        }
    }

    public void onEventMainThread(EmptyEvent event) {
        throw null;
    }

    public interface OnPreShowListener {
        void onPreShow();
    }

    /**
     * Receives the rebuilt popup just before showAsDropDown, so the window can be adjusted before
     * it appears.
     */
    public interface OnPopShowListener {
        void onPopShow(com.zaltatro.android.common.widget.PlayModeMenuWindow playModeMenuWindow);
    }

    public interface OnPlayModeBtnUpdateListener {
        void onUpdate(SkinBasicIconBtn imageButton);
    }

}

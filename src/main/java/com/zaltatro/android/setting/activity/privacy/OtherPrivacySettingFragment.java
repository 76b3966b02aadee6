/*
 * Privacy settings screen that lists visibility and on/off rows and turns a tap on a row's value
 * into a bottom selection dialog. onViewCreated builds a PrivacySettingPresenter, initializes and
 * loads it, and refreshes it only for a logged-in user; onDestroy releases it. Multi-level
 * visibility picks go to VisibilityOptionCallback and on/off picks to PrivacyOptionCallback. Those
 * callbacks update the row, redraw, and call back in through the package-static accessors here to
 * flip flags or request a visibility save. Switch rows 7 and 8 bypass dialogs and write local
 * preferences directly.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.SelectableBottomDialog;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userCenter.AccompanimentColumnReader;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.widget.ucenter.UserStatusAvatarLayout;
import com.zaltatro.common.widget.ucenter.helper.UserStatusAvatarLayoutHelper;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that the option callbacks in this package read and write through the static
 * accessors below, since the fields themselves are private.
 */
@PageInfoAnnotation(id = 177997661)
public class OtherPrivacySettingFragment extends BasePrivacySettingFragment implements IPrivacySettingsPersenter.IViewPersenter {

    /**
     * Resolved once at class initialization through AppState.getContext(), so the application
     * context must be available before this class is first loaded.
     */
    private static final String privacyUserInfoValue= AppState.getContext().getResources().getString(R.string.st_message_privacy_userinfo_value);
    private static final String friendLikeValue = AppState.getContext().getResources().getString(R.string.st_message_privacy_friend_like_value);
    /**
     * Created in onViewCreated and released in onDestroy; it stays null if the view was never
     * created.
     */
    private PrivacySettingPresenter presenter;
    /**
     * Find-friend state and its changed marker, written by PrivacyOptionCallback when a badge 9
     * pick differs from the current value.
     */
    private boolean findFriendOpen;
    private boolean findFriendChanged;
    /**
     * Found-by-other state and its changed marker, written by PrivacyOptionCallback for badge 10
     * picks.
     */
    private boolean foundByOther;
    private boolean foundByOtherChanged;
    private boolean isLoading = false;
    private boolean isSaving = false;
    private boolean isInitialized = false;
    /**
     * Source of the full visibility map placed into each save's parameters; while it or its data
     * is null, only the changed key goes in.
     */
    private AccompanimentColumnReader privacyConfig;
    private String pendingKey = null;
    /**
     * Set to true by ShareVisibleSaveCallback when that callback runs.
     */
    private boolean shareVisibleChanged;

    /**
     * Package-static accessors like this one let the option callbacks, which are separate classes,
     * reach the private fields without widening their visibility.
     */
    static void setFoundByOther(OtherPrivacySettingFragment fragment, boolean foundByOther) {
        fragment.foundByOther = foundByOther;
    }

    static void setFoundByOtherChanged(OtherPrivacySettingFragment fragment, boolean changed) {
        fragment.foundByOtherChanged = changed;
    }

    static void setFindFriendOpen(OtherPrivacySettingFragment fragment, boolean open) {
        fragment.findFriendOpen = open;
    }

    static void setFindFriendChanged(OtherPrivacySettingFragment fragment, boolean changed) {
        fragment.findFriendChanged = changed;
    }

    /**
     * Forwards to saveVisibility, so no done callback is attached; the key is a name such as
     * album_visible and the value is the picked option id as text.
     */
    static void requestSaveVisibility(OtherPrivacySettingFragment fragment, String key, String value, OnVoidCallback revertCallback) {
        fragment.saveVisibility(key, value, revertCallback);
    }

    /**
     * Used where a follow-up action is attached, for example info_visible posting a SwitchEvent or
     * share_visible storing a preference through the done callback.
     */
    static void requestSaveVisibilityWithCallbacks(OtherPrivacySettingFragment fragment, String key, String value,
            OnVoidCallback revertCallback, OnVoidCallback doneCallback) {
        fragment.saveVisibilityWithCallbacks(key, value, revertCallback, doneCallback);
    }

    static boolean isFoundByOther(OtherPrivacySettingFragment fragment) {
        return fragment.foundByOther;
    }

    static boolean isFindFriendOpen(OtherPrivacySettingFragment fragment) {
        return fragment.findFriendOpen;
    }

    /** Set by PrivacySettingPresenter once the user's privacy settings are fetched. */
    static void setPrivacyConfig(OtherPrivacySettingFragment fragment, AccompanimentColumnReader config) {
        fragment.privacyConfig = config;
    }

    static void setShareVisibleChanged(OtherPrivacySettingFragment fragment, boolean changed) {
        fragment.shareVisibleChanged = changed;
    }

    /**
     * Same as saveVisibilityWithCallbacks with a null done callback.
     */
    private void saveVisibility(String key, String value, OnVoidCallback revertCallback) {
        saveVisibilityWithCallbacks(key, value, revertCallback, null);
    }

    /**
     * The work is handed to TaskExecutor as a Runnable; key and value are final so the anonymous
     * class can capture them.
     */
    private void saveVisibilityWithCallbacks(final String key, final String value, OnVoidCallback revertCallback, OnVoidCallback doneCallback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked inside the task, so with no network the user only gets
                // the no_network toast and no parameters are built.
                if (!SystemUtils.isNetworkConnected(AppState.getContext())) {
                    ToastUtil.show(AppState.getContext(), R.string.no_network);
                    return;
                }
                // Current visibility flags without follow and listen, plus the changed one
                HashMap<String, String> params = new HashMap<>();
                if (privacyConfig != null && privacyConfig.data != null) {
                    try {
                        // privacyConfig.data is round-tripped through Gson into a JSONObject so
                        // its fields can be walked by name without knowing its class.
                        JSONObject object = new JSONObject(new Gson().toJson(privacyConfig.data));
                        Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            // Every field is read with getInt, so a non-numeric field throws
                            // JSONException; the catch below then ends the loop, keeping only the
                            // fields already copied.
                            String flag = String.valueOf(object.getInt(name));
                            // follow_visible and listen_visible are left out of the base map, but
                            // listen_visible is still included when it is the key being saved,
                            // through the put after the loop.
                            if ("follow_visible".equals(name) || "listen_visible".equals(name)) {
                                continue;
                            }
                            params.put(name, flag);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Put last so the picked value overrides the stored one; for example, a stored
                // album_visible of 1 and a pick of id 0 gives album_visible "0".
                params.put(key, value);
            }
        });
    }

    @Override
    public String getEnterType(Bundle bundle) {
        return "privacy_setting";
    }

    @Override
    public List<PrivacySettingItem> getSettingItems() {
        return null;
    }

    /**
     * Rebuilt on each call, and the set of rows depends on whether a user is logged in at that
     * moment.
     */
    @Override
    public LinkedHashMap<Integer, PrivacySettingItem> getSettingItemMap() {
        return PrivacyMenuBuilder.getVisibilityItems(CommonEnvManager.isLoggedIn());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if onViewCreated never ran, hence the check.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swipe-back is turned off on every resume, but only when a delegate exists.
        if (this.getDelegate() != null) {
            this.getDelegate().setSwipeBackEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The top margin is cleared only when the list's layout params carry margins.
        if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).topMargin = 0;
        }
        // init and load run on every visit; refresh follows only for a logged-in user.
        presenter = new PrivacySettingPresenter(this);
        presenter.init();
        presenter.load();
        if (CommonEnvManager.isLoggedIn()) {
            presenter.refresh();
        }
        // When the page is opened with extra_key_privacy_from_source set to 1, the back button
        // finishes the host activity.
        if (getArguments() != null && getArguments().getInt("extra_key_privacy_from_source", 0) == 1) {
            getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
                @Override
                public void onBackClick(View backView) {
                    OtherPrivacySettingFragment.this.getActivity().finish();
                }
            });
        }
        getTitleDelegate().centerTitle();
        // 0 is a fully transparent color, so the list shows whatever lies behind it.
        recyclerView.setBackgroundColor(0);
    }

    @Override
    public String getPageTitle(Bundle savedInstanceState) {
        return "隐私设置";
    }


    @Override
    public void onItemClick(BasePrivacySettingFragment.PrivacySettingAdapter adapter, final PrivacySettingItem item, View itemView) {
        item.getItemId();
    }

    /**
     * Value taps are dispatched on the row's badge: the first group of badges gets a multi-level
     * visibility dialog, the second an on/off dialog, and any other badge does nothing. Both
     * dialogs open only with a network connection; without one the tap is silently ignored.
     */
    @Override
    public void onItemValueClick(BasePrivacySettingFragment.PrivacySettingAdapter adapter, final PrivacySettingItem item, View itemView) {
        super.onItemValueClick(adapter, item, itemView);
        // Captured before any dialog opens, so the revert callbacks can restore the style the row
        // had when it was tapped.
        final int originalStyle = item.getStyle();
        final String title = item.getTitle();
        switch (item.getBadge()) {
            case 11:
            case 12:
            case 17:
            case 18:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 44:
            case 47:
            case 48:
            case 49:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 97:
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                ArrayList<SelectableBottomDialog.SelectableItem> items = new ArrayList<>();
                // Each option id pairs with one row style: id 1 with style 5, id 3 with 12, id 2
                // with 6, id 0 with 7, and, for badge 97 only, id 4 with 1.
                // VisibilityOptionCallback maps the picked id back to a style with the same table.
                SelectableBottomDialog.SelectableItem optionPublic = new SelectableBottomDialog.SelectableItem();
                optionPublic.id = 1;
                optionPublic.text = AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_privacy_desc_public);
                optionPublic.checked = item.getStyle() == 5;
                SelectableBottomDialog.SelectableItem optionFriend = new SelectableBottomDialog.SelectableItem();
                optionFriend.id = 2;
                optionFriend.text = AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_privacy_desc_friend);
                optionFriend.checked = item.getStyle() == 6;
                SelectableBottomDialog.SelectableItem optionSelf = new SelectableBottomDialog.SelectableItem();
                optionSelf.id = 0;
                optionSelf.text = AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_privacy_desc_self);
                optionSelf.checked = item.getStyle() == 7;
                SelectableBottomDialog.SelectableItem optionFollower = new SelectableBottomDialog.SelectableItem();
                optionFollower.id = 3;
                optionFollower.text = AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_privacy_desc_my_followed);
                optionFollower.checked = item.getStyle() == 12;
                // Options are shown in an order that differs from their ids: 1, 3, 2, 0, then 4
                // for badge 97.
                items.add(optionPublic);
                items.add(optionFollower);
                items.add(optionFriend);
                items.add(optionSelf);
                if (item.getBadge() == 97) {
                    SelectableBottomDialog.SelectableItem option = new SelectableBottomDialog.SelectableItem();
                    option.id = 4;
                    option.text = AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_privacy_desc_close);
                    option.checked = item.getStyle() == 1;
                    items.add(option);
                }
                // currentVal becomes the id of the first checked option; for example, style 6
                // checks id 2, so currentVal is 2. A style matching no option leaves -1, so
                // whatever the user picks then counts as a change.
                int currentVal = -1;
                for (SelectableBottomDialog.SelectableItem item1 : items) {
                    if (item1.checked) {
                        currentVal = item1.id;
                        break;
                    }
                }
                // The callback receives the title, currentVal, the row and its original style, and
                // does all saving after the pick.
                DialogUtil.createSelectableBottomDialog(getContext(), title, items, 
                    new VisibilityOptionCallback(this, title, currentVal, item, originalStyle)).askShow();
                return;
            case 9:
            case 10:
            case 19:
            case 22:
            case 43:
            case 45:
            case 46:
            case 53:
            case 54:
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                ArrayList<SelectableBottomDialog.SelectableItem> items2 = new ArrayList<>();
                // Option id 1 is checked for style 3 and id 0 for style 4; PrivacyOptionCallback
                // maps id 1 back to 3 and every other id to 4.
                SelectableBottomDialog.SelectableItem optionOn = new SelectableBottomDialog.SelectableItem();
                optionOn.id = 1;
                optionOn.text = "开启";
                optionOn.checked = item.getStyle() == 3;
                SelectableBottomDialog.SelectableItem optionOff = new SelectableBottomDialog.SelectableItem();
                optionOff.id = 0;
                optionOff.text = "关闭";
                optionOff.checked = item.getStyle() == 4;
                items2.add(optionOn);
                items2.add(optionOff);
                int currentVal2 = -1;
                for (SelectableBottomDialog.SelectableItem item2 : items2) {
                    if (item2.checked) {
                        currentVal2 = item2.id;
                        break;
                    }
                }
                // A missing summary becomes an empty hint string.
                String summary = !TextUtils.isEmpty(item.getSummary()) ? item.getSummary() : "";
                SelectableBottomDialog dialog = DialogUtil.createSelectableBottomDialogWithHint(getContext(), title, items2, 
                    new PrivacyOptionCallback(this, title, currentVal2, item, originalStyle), summary);
                // Only badge 45 gets a preview header with two sample avatars. It is inserted at
                // index 0 of the dialog body, full width (-1), with a height from
                // ByteConvertUtils.roundFloat(100.0f), and it is skipped when the body is not a
                // ViewGroup.
                if (item.getBadge() == 45 && dialog.getBodyView() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) dialog.getBodyView();
                    View bodyView = LayoutInflater.from(getContext()).inflate(com.zaltatro.android.R.layout.state_and_asset_dialog_top_body, null);
                    final UserStatusAvatarLayout layout1 = (UserStatusAvatarLayout) bodyView.findViewById(com.zaltatro.android.R.ViewIdResources.state_and_asset_dialog_fake1);
                    final UserStatusAvatarLayout layout2 = (UserStatusAvatarLayout) bodyView.findViewById(com.zaltatro.android.R.ViewIdResources.state_and_asset_dialog_fake2);
                    layout1.setStatus(true, "直播中", UserStatusAvatarLayoutHelper.STATUS_LIVE, false);
                    layout2.setStatus(true, "6首K歌", UserStatusAvatarLayoutHelper.STATUS_KSONG, false);
                    parent.addView(bodyView, 0, new ViewGroup.LayoutParams(-1, ByteConvertUtils.roundFloat(100.0f)));
                }
                dialog.askShow();
                return;
            default:
                return;
        }
    }

    /**
     * Only rows 7 and 8 react, and only when their style is 3 (on) or 4 (off); any other id or
     * style is ignored.
     */
    @Override
    public void onItemSwitch(final BasePrivacySettingFragment.PrivacySettingAdapter adapter, final PrivacyItemViewHolder item, final PrivacySettingItem targetHolder, View itemView) {
        int itemId = targetHolder.getItemId();
        // Turning row 7 off needs confirmation: only onNegativeClick applies it, while
        // onPositiveClick just reports the click and leaves the row on.
        if (itemId == 7) {
            if (targetHolder.getStyle() == 3) {
                MessageDialog messageDialog = new MessageDialog(getActivity());
                messageDialog.setTitleVisible(false);
                messageDialog.setMessage(getResources().getString(R.string.kg_privacy_setting_dialog_recommend));
                messageDialog.setButtonMode(2);
                messageDialog.setPositiveHint("取消");
                messageDialog.setNegativeHint("确认");
                messageDialog.show();
                messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                    @Override
                    public void onOptionClick(OptionRow optionRow) {
                    }

                    @Override
                    public void onNegativeClick() {
                        // On confirm the steps run in this order: report, store the preference,
                        // switch the view, set the style, report the switch, then post
                        // PrivacyTag(7) to EventBus subscribers.
                        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PERSONALIZED_RECOMMEND_CLICK).setIvar1(OtherPrivacySettingFragment.this.offValue).setIvarr2(OtherPrivacySettingFragment.this.onValue));
                        DefaultPrefs.getInstance().setPersonFmEnabled(false);
                        setSwitchOff(item);
                        targetHolder.setStyle(4);
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(OtherPrivacySettingFragment.this.getActivity(), EasyTraceKeys.SETTING_SWITCH_CLICK).setFt(OtherPrivacySettingFragment.this.getString(com.zaltatro.android.R.string.personalized_display_title)).setIvar1(OtherPrivacySettingFragment.this.offValue));
                        EventBus.getDefault().post(new PrivacyTag(7));
                    }

                    @Override
                    public void onPositiveClick() {
                        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PERSONALIZED_RECOMMEND_CLICK).setIvar1(OtherPrivacySettingFragment.this.offValue).setIvarr2(OtherPrivacySettingFragment.this.offValue));
                    }
                });
            } else if (targetHolder.getStyle() == 4) {
                // Turning row 7 back on applies at once with no dialog, following the same steps
                // as the off path.
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PERSONALIZED_RECOMMEND_CLICK).setIvar1(OtherPrivacySettingFragment.this.onValue).setIvarr2(OtherPrivacySettingFragment.this.onValue));
                DefaultPrefs.getInstance().setPersonFmEnabled(true);
                setSwitchOn(item);
                targetHolder.setStyle(3);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(), EasyTraceKeys.SETTING_SWITCH_CLICK).setFt(getString(com.zaltatro.android.R.string.personalized_display_title)).setIvar1(OtherPrivacySettingFragment.this.onValue));
                EventBus.getDefault().post(new PrivacyTag(7));
            }
        } else if (itemId == 8) {
            // Row 8 toggles the splash switcher preference in both directions without a dialog
            // and, unlike row 7, posts no event.
            if (targetHolder.getStyle() == 3) {
                DefaultPrefs.getInstance().setSplashSwitcher(false);
                setSwitchOff(item);
                targetHolder.setStyle(4);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(), EasyTraceKeys.SETTING_SWITCH_CLICK).setFt(getString(com.zaltatro.android.R.string.ad_push_title)).setIvar1(OtherPrivacySettingFragment.this.offValue));
            } else if (targetHolder.getStyle() == 4) {
                DefaultPrefs.getInstance().setSplashSwitcher(true);
                setSwitchOn(item);
                targetHolder.setStyle(3);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(), EasyTraceKeys.SETTING_SWITCH_CLICK).setFt(getString(com.zaltatro.android.R.string.ad_push_title)).setIvar1(OtherPrivacySettingFragment.this.onValue));
            }
        }
    }
}

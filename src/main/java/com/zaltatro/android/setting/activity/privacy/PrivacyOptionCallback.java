/*
 * Handles a pick from the on/off dialog opened in OtherPrivacySettingFragment. Each pick is
 * traced, and the new style is 3 for option id 1 and 4 for any other id. Nothing changes unless
 * the picked id differs from the value checked when the dialog opened. Depending on the row's
 * badge, it then updates local flags and preferences, or updates the row and asks the fragment to
 * save, passing a revert callback that restores originalStyle.
 */
package com.zaltatro.android.setting.activity.privacy;

import app.stats.EasyTraceReporter;
import analytics.EventReporter;
import app.ktv.homestat.KtvModuleInitializer;
import app.user.CommonEnvManager;

import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.dialog8.SelectableBottomDialog;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

class PrivacyOptionCallback
implements OnObjCallback<SelectableBottomDialog.SelectableItem> {
    /**
     * These fields are read by the revert and done callbacks built below, which hold this object
     * as their owner.
     */
    final OtherPrivacySettingFragment fragment;
    final String title;
    /**
     * Id of the option checked when the dialog opened, or -1 when none was.
     */
    final int currentValue;
    final PrivacySettingItem item;
    final int originalStyle;

    PrivacyOptionCallback(OtherPrivacySettingFragment fragment, String title, int currentValue, PrivacySettingItem item, int originalStyle) {
        this.fragment = fragment;
        this.title = title;
        this.currentValue = currentValue;
        this.item = item;
        this.originalStyle = originalStyle;
    }

    @Override
    public void call(SelectableBottomDialog.SelectableItem selectedItem) {
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.PRIVACY_OPTION_SELECT).setSvar1(this.title).setSvar2("\u8bbe\u7f6e\u9875").setAbsSvar3(selectedItem.text));
        // Example: the row was on (currentValue 1) and the user picks id 0, so changed is true and
        // newStyle is 4; picking id 1 again changes nothing beyond the trace above.
        boolean changed = this.currentValue != selectedItem.id;
        int newStyle = selectedItem.id == 1 ? 3 : 4;
        if (changed) {
            if (this.item.getBadge() == 9) {
                OtherPrivacySettingFragment.setFindFriendChanged(this.fragment, true);
                this.item.setStyle(newStyle);
                this.fragment.adapter.notifyDataSetChanged();
                KtvModuleInitializer.init(this.fragment.getActivity());
                // Read back from the row after setStyle, so it equals newStyle == 3; the stored
                // preference and both events use that value.
                OtherPrivacySettingFragment.setFindFriendOpen(this.fragment, this.item.getStyle() == 3);
                CommonSettingPrefs.getInstance().setFindFriendOpen(OtherPrivacySettingFragment.isFindFriendOpen(this.fragment));
                // The two events encode the same state differently: the first sends "1" for closed
                // and "2" for open, the second "1" for open and "0" for closed.
                EventReporter.onEvent(this.fragment.getActivity(), "kugou_relationshipsetting_findfriend_click", !OtherPrivacySettingFragment.isFindFriendOpen(this.fragment) ? "1" : "2");
                EventReporter.onEvent(this.fragment.getActivity(), "ktv_relationshipsetting_findfriend_click", OtherPrivacySettingFragment.isFindFriendOpen(this.fragment) ? "1" : "0", "1");
            } else if (this.item.getBadge() == 10) {
                OtherPrivacySettingFragment.setFoundByOtherChanged(this.fragment, true);
                this.item.setStyle(newStyle);
                this.fragment.adapter.notifyDataSetChanged();
                OtherPrivacySettingFragment.setFoundByOther(this.fragment, this.item.getStyle() == 3);
                KtvModuleInitializer.init(this.fragment.getActivity());
                EventReporter.onEvent(this.fragment.getActivity(), "kugou_relationshipsetting_foundbyother_click", !OtherPrivacySettingFragment.isFoundByOther(this.fragment) ? "1" : "2");
                EventReporter.onEvent(this.fragment.getActivity(), "ktv_relationshipsetting_foundbyother_click", OtherPrivacySettingFragment.isFoundByOther(this.fragment) ? "1" : "0");
            } else if (this.item.getBadge() == 53) {
                this.item.setStyle(newStyle);
                this.fragment.adapter.notifyDataSetChanged();
                // The key is prefixed with the user id, so the setting is kept per account.
                CommonSettingPrefs.getInstance().putBoolean(CommonEnvManager.getUserId() + "_bgsong_auto_expand", newStyle == 3);
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.BGSONG_AUTO_EXPAND_CLICK).setFs(newStyle == 3 ? "\u5f00\u542f" : "\u5173\u95ed"));
            } else if (this.item.getBadge() != 19) {
                if (this.item.getBadge() == 54) {
                    this.item.setStyle(newStyle);
                    this.fragment.refreshList();
                    // share_visible also passes a done callback, which marks the change on the
                    // fragment and stores the new style in a per-user preference.
                    OtherPrivacySettingFragment.requestSaveVisibilityWithCallbacks(this.fragment, "share_visible", String.valueOf(selectedItem.id), new ShareVisibleRefreshCallback(this), new ShareVisibleSaveCallback(this, newStyle));
                } else if (this.item.getBadge() == 45) {
                    this.item.setStyle(newStyle);
                    this.fragment.refreshList();
                    OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "assets_visible", String.valueOf(selectedItem.id), new AssetsVisibleCallback(this));
                } else if (this.item.getBadge() == 43) {
                    // Badge 43 is stored only in local preferences and requests no save through
                    // the fragment.
                    this.item.setStyle(newStyle);
                    this.fragment.adapter.notifyDataSetChanged();
                    boolean enabled = newStyle == 3;
                    DefaultPrefs.getInstance().setMinePageSpiritEntrance(enabled);
                } else if (this.item.getBadge() == 22) {
                    this.item.setStyle(newStyle);
                    this.fragment.refreshList();
                    // visitor_visible and online_visible follow the same pattern as
                    // assets_visible: update the row first, then request a save with a revert
                    // callback.
                    OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "visitor_visible", String.valueOf(selectedItem.id), new VisitorVisibleCallback(this));
                } else if (this.item.getBadge() == 46) {
                    this.item.setStyle(newStyle);
                    this.fragment.refreshList();
                    OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "online_visible", String.valueOf(selectedItem.id), new OnlineVisibleCallback(this));
                }
            }
        }
    }
}

/*
 * Shows the permission settings page, whose rows come from PrivacyMenuBuilder as an id-keyed map
 * rather than as a list. Tapping a row with one of the listed ids calls
 * PermissionGuideHelper.openAppDetailSettings, while switch toggles do nothing. Each resume
 * disables swipe-back and, once both the list view and the adapter exist, loads a freshly built
 * map into the adapter.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;

import java.util.LinkedHashMap;
import java.util.List;

import app.msgcenter3.PermissionGuideHelper;

/**
 * 权限设置页面。
 */
@PageInfoAnnotation(id = 458041768)
public class PrivacySettingsFragment extends BasePrivacySettingFragment {

    @Override
    public void onItemClick(PrivacySettingAdapter adapter, PrivacySettingItem item, View switchView) {
        // Only these item ids react to a tap and any other id is ignored, so a new row needs its
        // id added here to become clickable.
        int itemId = item.getItemId();
        if (itemId == 0
                || itemId == 1
                || itemId == 2
                || itemId == 3
                || itemId == 4
                || itemId == 5
                || itemId == 14
                || itemId == 95
                || itemId == 51
                || itemId == 52) {
            PermissionGuideHelper.openAppDetailSettings(getContext());
        }
    }

    @Override
    public void onItemSwitch(PrivacySettingAdapter adapter, PrivacyItemViewHolder viewHolder, PrivacySettingItem item, View clickView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().setSwipeBackEnabled(false);
        // Skipped before the list view or adapter exists. After that, every resume replaces the
        // adapter contents with a newly built permission map.
        if (recyclerView != null && adapter != null) {
            adapter.updateFromMap(PrivacyMenuBuilder.getPermissionSwitchItems());
        }
    }

    @Override
    public String getPageTitle(Bundle bundle) {
        return getResources().getString(R.string.st_privacy_permission_setting);
    }

    @Override
    public String getEnterType(Bundle bundle) {
        return "setting_permission";
    }

    /**
     * Rows come from getSettingItemMap, so the list variant returns null.
     */
    @Override
    public List<PrivacySettingItem> getSettingItems() {
        return null;
    }

    @Override
    public LinkedHashMap<Integer, PrivacySettingItem> getSettingItemMap() {
        return PrivacyMenuBuilder.getPermissionSwitchItems();
    }
}

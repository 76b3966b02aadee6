/*
 * Shows a privacy page for clipboard access with a header row and one clipboard row under key 42.
 * The clipboard row is built with code 10 when clipboard access is allowed, 9 when a choice is
 * stored but not allowed, and 11 when no choice is stored. onItemClick later stores these same
 * codes as the row's style. Tapping the row's action area opens a choice dialog preselected from
 * that style. A different choice updates CommonSettingPrefs, sets the row's style, posts a
 * SwitchEvent and calls refreshList so the row is redrawn from the same map.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.IntRange;

import dialog.ChoiceDialog;
import privacyevent.SwitchEvent;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

@PageInfoAnnotation(id = 893883515)
public class ClipboardPrivacySettingFragment extends BasePrivacySettingFragment {
    @Override
    public String getEnterType(Bundle savedInstanceState) {
        // Needs arguments to be set on the fragment, because getArguments returns null when none
        // were given.
        return getArguments().getString("enter_type");
    }

    @Override
    public List<PrivacySettingItem> getSettingItems() {
        return null;
    }

    @Override
    public LinkedHashMap<Integer, PrivacySettingItem> getSettingItemMap() {
        LinkedHashMap<Integer, PrivacySettingItem> linkedHashMap = new LinkedHashMap<>();
        // Header row under key 100; both id-like values given to it, 100 and 101, are ones the
        // adapter gives ContentViewHolder layouts.
        linkedHashMap.put(100, new PrivacySettingItem("", "", "", "", "", 100, 101));

        // Allowed takes precedence over any stored choice: allowed gives 10, not allowed but with
        // a stored choice gives 9, and no stored choice gives 11.
        int clipboardState = CommonSettingPrefs.getInstance().isClipboardAllowed() ? 10 : CommonSettingPrefs.getInstance().hasClipboardChoice() ? 9 : 11;
        linkedHashMap.put(42, new PrivacySettingItem(getResources().getString(R.string.clipboard_permission_title),
                getResources().getString(R.string.clipboard_permission_content),
                "", "", "", 42, clipboardState));
        return linkedHashMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().setSwipeBackEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getPageTitle(Bundle savedInstanceState) {
        return getResources().getString(com.zaltatro.common.R.string.st_privacy_clipboard_setting);
    }

    @Override
    public void onItemClick(final PrivacySettingAdapter adapter, final PrivacySettingItem item, View view) {
        // The current style becomes the dialog's preselected position: 9 gives 0, 10 gives 1, and
        // 11 gives 2.
        final int selectedIndex = mapTypeToChoice(item.getStyle());
        showChoiceDialog(item.getTitle(), selectedIndex, new ItemClickListener() {
            @Override
            public void onOptionSelected(int ind) {
                // Picking the option that is already selected does nothing: no event, no
                // preference write and no refresh.
                if (ind != selectedIndex) {
                    // The event carries convertIndex of the position, so position 0 posts "1" and
                    // position 1 posts "2".
                    SwitchEvent event = new SwitchEvent("" + convertIndex(ind));
                    EventBus.getDefault().post(event);
                    switch (ind) {
                        case 0:
                            CommonSettingPrefs.getInstance().setClipboardAllowed(false);
                            item.setStyle(9);
                            ClipboardPrivacySettingFragment.this.adapter.setFilterEnabled(false);
                            break;
                        case 1:
                            CommonSettingPrefs.getInstance().setClipboardAllowed(true);
                            item.setStyle(10);
                            ClipboardPrivacySettingFragment.this.adapter.setFilterEnabled(false);
                            break;
                        case 2:
                            CommonSettingPrefs.getInstance().clearClipboardChoice();
                            item.setStyle(11);
                            ClipboardPrivacySettingFragment.this.adapter.setFilterEnabled(false);
                            break;
                    }
                    // item is the same object held in itemMap, so the rebuild shows its new style.
                    refreshList();
                }
            }
        });
    }

    @Override
    public void onItemSwitch(PrivacySettingAdapter adapter, PrivacyItemViewHolder holder, PrivacySettingItem item, View view) {

    }


    /**
     * Any style other than 10 or 11, including 9, maps to position 0.
     */
    public int mapTypeToChoice(int itemStyle) {
        int selectedIndex = 0;
        switch (itemStyle) {
            case 10:
                selectedIndex = 1;
                break;
            case 11:
                selectedIndex = 2;
                break;
        }
        return selectedIndex;
    }

    /**
     * selectedIndex only marks the preselected option. The position passed to the listener is the
     * clicked list position, 0 or 1 for the two literal options.
     */
    public void showChoiceDialog(String title, @IntRange(from = Integer.MIN_VALUE) int selectedIndex, final ItemClickListener listener) {
        final ChoiceDialog dialog = new ChoiceDialog(getActivity(),
                new String[]{"拒绝", "允许"},
                null, selectedIndex, new DialogInfoBean("D-1008"));
        dialog.setTitleText(title);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                // Order matters here: the tap is recorded first, then the listener runs, and only
                // then is the dialog dismissed.
                dialog.sendStatistic(1);
                listener.onOptionSelected(position);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.sendStatistic(2);//1为点击，2为关闭
            }
        });
        dialog.askShow();
    }
}

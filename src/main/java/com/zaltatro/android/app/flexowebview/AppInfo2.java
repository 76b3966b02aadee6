/*
 * Builds the list of web view menu entries chosen by a bit mask, then appends a share entry when a
 * stored preference allows it. Entries always come in a fixed order: the mask-selected items by
 * ascending bit, then share.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;

public class AppInfo2 {
    /**
     * Each bit of i picks one item: 1 gives id 0 (web_menu_refresh), 2 gives id 1, 4 gives id 2,
     * and 8 gives id 3 (web_menu_history). For example, i = 5 yields ids 0 then 2. When
     * SwordSwitches.switches1 is set and the proxy reports support, its result is returned instead
     * of the built list.
     */
    public static List<WebViewMenuFactory.MenuItemData> buildMenuItems(int i) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, (Object) null, 79671644527629L);
            if (proxy1Arg.isSupported) {
                return (List) proxy1Arg.result;
            }
        }
        ArrayList arrayList = new ArrayList();
        if ((i & 1) == 1) {
            arrayList.add(new WebViewMenuFactory.MenuItemData(0, R.string.web_menu_refresh, R.drawable.svg_kg_common_menu_ic_refresh_playlist));
        }
        if ((i & 2) == 2) {
            arrayList.add(new WebViewMenuFactory.MenuItemData(1, R.string.web_menu_out_open_url, R.drawable.svg_kg_common_ic_menu_bowser));
        }
        if ((i & 4) == 4) {
            arrayList.add(new WebViewMenuFactory.MenuItemData(2, R.string.web_menu_copy_url, R.drawable.svg_kg_common_ic_copy_link));
        }
        if ((i & 8) == 8) {
            arrayList.add(new WebViewMenuFactory.MenuItemData(3, R.string.web_menu_history, com.zaltatro.android.R.drawable.ic_identify_identify_menu));
        }
        // The share entry is added when either share preference holds a value.
        if (!(StringUtils2.isEmpty(PreferenceUtils.getString(AppState.getContext(), "kg_felxo_web_fragment_show_hide_share", "")) && StringUtils2.isEmpty(PreferenceUtils.getString(AppState.getContext(), "kg_felxo_web_fragment_show_hide_share_for_sv", "")))) {
            // Share does not depend on the mask, so even i = 0 can return a one-item list holding
            // only id 4.
            arrayList.add(new WebViewMenuFactory.MenuItemData(4, R.string.web_menu_share, R.drawable.svg_kg_common_ic_share));
        }
        return arrayList;
    }
}

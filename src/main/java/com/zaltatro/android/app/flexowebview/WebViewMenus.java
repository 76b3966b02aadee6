package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in title menu of a web page from its show/hide setting: the four 0/1 flags history,
 * link, browser and refresh read as one binary number (saveShowHideSetting), so 8 is history,
 * 4 copy link, 2 open in browser and 1 refresh. Items carry the groups WebViewMenuFactory handles
 * (0 refresh, 1 browser, 2 copy, 3 history).
 */
public final class WebViewMenus {

    private WebViewMenus() {
    }

    public static List<WebViewMenuFactory.MenuItemData> buildMenuItems(int showHideFun) {
        List<WebViewMenuFactory.MenuItemData> items = new ArrayList<>();
        if ((showHideFun & 1) != 0) {
            items.add(new WebViewMenuFactory.MenuItemData(0, R.string.web_menu_refresh, R.drawable.svg_kg_common_menu_ic_refresh_playlist));
        }
        if ((showHideFun & 2) != 0) {
            items.add(new WebViewMenuFactory.MenuItemData(1, R.string.web_menu_out_open_url, R.drawable.svg_kg_common_ic_menu_bowser));
        }
        if ((showHideFun & 4) != 0) {
            items.add(new WebViewMenuFactory.MenuItemData(2, R.string.web_menu_copy_url, R.drawable.svg_kg_common_ic_copy_link));
        }
        if ((showHideFun & 8) != 0) {
            items.add(new WebViewMenuFactory.MenuItemData(3, R.string.web_menu_history, com.zaltatro.android.R.drawable.ic_identify_identify_menu));
        }
        return items;
    }
}

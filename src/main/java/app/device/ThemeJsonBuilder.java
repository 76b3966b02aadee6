/*
 * Builds a flat JSON string that describes the current skin: short keys map to color strings and
 * "1"/"0" flags. Each color is read from the SkinManager singleton by SkinColorKey and converted
 * with NightModeUtils.colorToString. Three loading-indicator colors are chosen by skin category.
 * Mode flags come from SystemUtils and two preference singletons. A SwordProxy hook may return its
 * own result before any of this runs, and any exception is reported and turned into an empty
 * string.
 */
package app.device;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import nightmode.NightModeUtils;

public class ThemeJsonBuilder {
    /**
     * Never throws; callers get "" on failure, so they must treat an empty result as "no theme
     * data". Nothing is cached, so every call rereads the current skin and settings.
     */
    public static String buildThemeJson() {
        // When the switch array is non-null, the proxy is asked first. If it reports isSupported,
        // its result is cast to String and returned, skipping all the JSON building below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy0Arg(null, 79246442759178L);
            if (s.isSupported) {
                return (String) s.result;
            }
        }
        try {
            // Each value is stored as a string, including the flags, so the output holds no JSON
            // numbers or booleans. Changing a key string changes the output that readers of this
            // JSON receive.
            JSONObject json = new JSONObject();
            // Every entry fetches the SkinManager singleton again and reads one color, so all
            // values reflect the skin active during this call.
            json.put("nt", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)));
            json.put("ht", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)));
            json.put("st", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)));
            json.put("cc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)));
            json.put("ht30", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_PRESSED_TEXT)));
            json.put("nt30", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT)));
            json.put("lc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.LOCAL_TEXT)));
            json.put("be", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)));
            json.put("be60", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET)));
            json.put("tab", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.TAB)));
            json.put("tc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)));
            json.put("line", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.LINE)));
            json.put("bold_line", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE)));
            json.put("title", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.TITLE)));
            json.put("pb", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS)));
            json.put("pnt", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PRIMARY_TEXT)));
            json.put("mb", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX)));
            json.put("lb", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.LABEL)));
            json.put("mbs", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.MSG_LABEL_SHADOW)));
            json.put("pc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.PLAYERPAGE_CONTROL)));
            json.put("dt", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.DATE_TEXT)));
            json.put("dt30", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.DATE_PRESSED_TEXT)));
            json.put("dtz", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.DATE_UNSELECTED_TEXT)));
            json.put("ur", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.USER_RANK)));
            json.put("cm", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.COMMENT_NAME)));
            json.put("be30", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET_DISABLE)));
            json.put("gc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)));
            json.put("tnc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR)));
            json.put("ltc", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.LIST_TITLE_COLOR)));
            json.put("ltc65", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.LIST_TITLE_UNSELECTED_COLOR)));
            json.put("it", NightModeUtils.colorToString(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX)));
            // Declared without values; every branch of the if chain below assigns all three, which
            // satisfies Java's definite-assignment rule before the puts that follow.
            String lac;
            String lkc;
            String lcc;
            // Night, simple or default theme takes lac from a resource color. Any other skin gets
            // -1 instead.
            if (NightModeUtils.isNightSkin() || NightModeUtils.isSimpleSkin() || NightModeUtils.isDefaultTheme()) {
                lac = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_icon_normal_color));
                lkc = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_icon_normal_color));
                lcc = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_change_color));
            } else if (NightModeUtils.isSleepMode()) {
                // As an Android ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
                lac = NightModeUtils.colorToString(-1);
                lkc = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_icon_normal_color));
                lcc = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_change_color));
            } else {
                lac = NightModeUtils.colorToString(-1);
                // In every branch, lkc and lcc come from the same two resource colors; only lac
                // depends on the skin category.
                lkc = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_icon_normal_color));
                lcc = NightModeUtils.colorToString(AppState.getContext().getResources().getColor(R.color.x_common_loadiing_change_color));
            }
            json.put("lac", lac);
            json.put("lkc", lkc);
            json.put("lcc", lcc);
            // Reflects the system dark-mode state from the context, not whether the active skin is
            // a night skin.
            json.put("night_mode", SystemUtils.isDarkMode(AppState.getContext()) ? "1" : "0");
            json.put("skin_is_custom", NightModeUtils.isCustomSkin() ? "1" : "0");
            // This is "1" only when both conditions hold. Because && short-circuits, the
            // preference is read only when isFeatureDisabled2 returns true.
            json.put("adapt_system_night_mode", (SystemUtils.isFeatureDisabled2() && CommonSettingPrefs.getInstance().isDefaultSkinFollowDark()) ? "1" : "0");
            // These two background URIs are fixed strings and do not depend on the current skin.
            json.put("skin_main_bg", "content:///kg_skin_web/skin_main_bg");
            json.put("skin_dialog_bg", "content:///kg_skin_web/skin_dialog_bg");
            json.put("need_adapt_system_night_mode", DefaultPrefs.getInstance().isSystemDarkModeOn() ? "1" : "0");
            return json.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }
}

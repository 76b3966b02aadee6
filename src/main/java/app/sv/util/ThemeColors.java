/*
 * Reads theme overrides from the SvValueEntity held by SvEnvInnerManager: colors from its colorMap
 * and drawable ids from its drawableIdMap.
 */
package app.sv.util;

import android.graphics.Color;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.svvalue.SvValueEntity;

public class ThemeColors {
    /**
     * Returns defValue when there is no entity, no colorMap, or no entry for id.
     */
    private static int lookupColor(String id, int defValue) {
        SvValueEntity svValueEntity = SvEnvInnerManager.getInstance().getSvValueEntity();
        if (svValueEntity != null && svValueEntity.colorMap != null) {
            Integer value = svValueEntity.colorMap.get(id);
            if (value != null) {
                defValue = value;
            }
        }
        return defValue;
    }

    /**
     * Unlike the colors, a missing entity, map or entry gives null rather than a default, so
     * callers must check for null.
     */
    public static Integer lookupDrawableId(String id) {
        Integer ret = null;
        SvValueEntity svValueEntity = SvEnvInnerManager.getInstance().getSvValueEntity();
        if (svValueEntity != null && svValueEntity.drawableIdMap != null) {
            Integer value = svValueEntity.drawableIdMap.get(id);
            if (value != null) {
                ret = value;
            }
        }
        return ret;
    }

    /**
     * All four color getters share the same fallback, so without overrides they return equal
     * values.
     */
    public static int themeColor() {
        return lookupColor("sv_theme_color", Color.parseColor("#48aafd"));
    }

    public static int gradientEndColor() {
        return lookupColor("sv_bt_bg_end", Color.parseColor("#48aafd"));
    }

    public static int gradientStartColor() {
        return lookupColor("sv_bt_bg_start", Color.parseColor("#48aafd"));
    }

    public static int albumSelectColor() {
        return lookupColor("sv_album_select_color", Color.parseColor("#48aafd"));
    }
}

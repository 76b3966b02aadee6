/*
 * Supplies the arc, background and sign colors for the pull-to-refresh indicator in its delay and
 * positive states. Arc and background colors depend on the current skin: default, light and custom
 * skins use BASE_DELAY_COLOR or the skin's COMMON_WIDGET color, and any other skin gets -1.
 * Background colors are the matching arc colors with alpha factor 0.1, while sign colors are fixed
 * and ignore the skin. PullToUpperLoadingArcView reads the two arc colors on every draw.
 */
package com.zaltatro.ktv.android.common.widget;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import com.zaltatro.common.utils.CardData;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

public class PullToUpperLoadingHelper {
    /**
     * Shared by the delay arc, delay background and delay sign colors, so changing it changes all
     * three.
     */
    private static final int BASE_DELAY_COLOR = 0xffff6c00;

    public static int getDelayArcColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 226778568503320L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isLightSkin() || NightModeUtils.isCustomSkin()) {
            return BASE_DELAY_COLOR;
        }
        // Both branches of this conditional give -1, so every skin other than the three checked
        // above gets -1.
        return NightModeUtils.isNightSkin() ? -1 : -1;
    }

    public static int getDelayBackgroundColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 226769978568222L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isLightSkin() || NightModeUtils.isCustomSkin())  {
            // The delay arc color passed through CardData.applyAlpha with factor 0.1.
            return CardData.applyAlpha(BASE_DELAY_COLOR, 0.1f);
        }
        return NightModeUtils.isNightSkin() ? -1 : -1;
    }

    public static int getDelaySignColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 226774273535519L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return BASE_DELAY_COLOR;
    }

    public static int getPositiveArcColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 226791453405211L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isLightSkin() || NightModeUtils.isCustomSkin()) {
            // Looked up from SkinManager on every call, so it follows whatever COMMON_WIDGET color
            // the current skin defines.
            return SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        }
        return NightModeUtils.isNightSkin() ? -1 : -1;
    }

    public static int getPositiveBackgroundColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 226782863470617L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isLightSkin() || NightModeUtils.isCustomSkin())  {
            return SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET,0.1f);
        }
        return NightModeUtils.isNightSkin() ? -1 : -1;
    }

    public static int getPositiveSignColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 226787158437914L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A fixed color, returned whatever the skin.
        return 0xff00a9ff;
    }

}

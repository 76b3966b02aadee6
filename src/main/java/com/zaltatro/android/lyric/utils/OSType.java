/*
 * Maps the device's ROM to an integer code by probing system properties in a fixed order: MIUI
 * version name, Flyme display id, EMUI version, ColorOS version, Gionee brand, then Funtouch
 * display id. The first match wins, and 20 is returned when nothing matches. getOsType adds no
 * caching, so each call re-runs every probe and its logging. isSupportedOsType whitelists codes
 * from that mapping. The vivo helpers separately test for Funtouch above major version 2 and
 * combine that with a dismissal preference.
 */
package com.zaltatro.android.lyric.utils;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OSType {

    /**
     * 系统类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OSTypeDef {
    }

    public static int getOsType() {
        return detectOsType();
    }

    public static int detectOsType() {
        // MIUI 系统
        String miuiOs = SystemUtils.getMiuiVersionName();
        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType miui os : " + miuiOs);
        }
        DeskLyricLogger.logDeskLyric("os type miui " + miuiOs
                + " " + SystemUtils.getIncrementalVersion());
        // MIUI names are compared exactly, so only the bare names V5 to V12 match; anything else
        // moves on to the Flyme check.
        if (miuiOs.equals("V5")) {
            return 1;
        } else if (miuiOs.equals("V6")) {
            return 2;
        } else if (miuiOs.equals("V7")) {
            return 3;
        } else if (miuiOs.equals("V8")) {
            return 4;
        } else if (miuiOs.equals("V9")) {
            return 15;
        } else if (miuiOs.equals("V10")) {
            return 21;
        } else if (miuiOs.equals("V11")) {
            return 22;
        } else if (miuiOs.equals("V12")) {
            return 23;
        }
        // Flyme 系统
        String flymeOs = SystemUtils.getBuildDisplayId();
        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType flyme os : " + flymeOs);
        }
        DeskLyricLogger.logDeskLyric("os type flyme " + flymeOs);
        // Any display id containing Flyme maps to 5, with no version split.
        if (flymeOs.contains("Flyme")) {
            return 5;
        }
        // EMUI 系统,根据EmotionUI版本
        String emuiOs = SystemUtils.getEmuiVersion();
        DeskLyricLogger.logDeskLyric("os type emui " + emuiOs);
        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType emui os : " + emuiOs);
        }
        // The exact EmotionUI_3.0 test comes before the EmotionUI_3. prefix, so 3.0 gives 11
        // while, for example, EmotionUI_3.1 gives 8.
        if ("EmotionUI_3.0".equals(emuiOs)) {
            return 11;
        } else if (emuiOs.startsWith("MagicUI")) {
            return 28;
        } else if (emuiOs.startsWith("EmotionUI_11.")) {
            return 27;
        } else if (emuiOs.startsWith("EmotionUI_10.")) {
            return 26;
        } else if (emuiOs.startsWith("EmotionUI_9.")) {
            return 25;
        } else if (emuiOs.startsWith("EmotionUI_8.")) {
            return 24;
        } else if (emuiOs.startsWith("EmotionUI_3.")) {
            return 8;
        } else if (emuiOs.startsWith("EmotionUI_4.")) {
            return 9;
        } else if (emuiOs.startsWith("EmotionUI_5.")) {
            return 10;
        } else if (emuiOs.startsWith("EmotionUI_2.")) {
            // The prefix EmotionUI_2. is twelve characters long, so index 12 is the minor digit.
            // For example, EmotionUI_2.3 yields 3, which is at least 3, so 7 is returned. A lower
            // or non-numeric minor version falls through to the ColorOS checks.
            String strTemp = emuiOs.substring(12, 13);
            try {
                int iTemp = Integer.parseInt(strTemp);
                if (iTemp >= 3) {
                    return 7;
                }
            } catch (NumberFormatException e) {
                DebugLog.reportException(e);
            }
        }
        // OPPO 系统
        String oppoOs = SystemUtils.getColorOsVersion();
        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType ColorOs os : " + oppoOs);
        }
        DeskLyricLogger.logDeskLyric("os type colorOs " + oppoOs);
        // Only the V2. and V3. prefixes map to codes; other ColorOS versions continue to the brand
        // and Funtouch checks.
        if (!TextUtils.isEmpty(oppoOs) && !oppoOs.equals("UNKNOWN")) {
            if (DebugLog.DEBUG) {
                DebugLog.d("hch-oppo", "oppo os : " + oppoOs);
            }
            if (oppoOs.startsWith("V2.")) {
                return 12;
            } else if (oppoOs.startsWith("V3.")) {
                return 13;
            }
        }

        // 金立 系统
        if ("GIONEE".equalsIgnoreCase(SystemUtils.getBrand())) {
            return 16;
        }

        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType brandName os : " + oppoOs);
        }

        // Vivo 系统
        String vivoOs = SystemUtils.getVivoOsDisplayId();
        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType vivo os : " + vivoOs);
        }
        DeskLyricLogger.logDeskLyric("os type VivoOs " + vivoOs);
        if (!TextUtils.isEmpty(vivoOs) && !vivoOs.equals("UNKNOWN")) {
            // The prefixes are compared in lower case, so the capitalisation of the display id
            // does not matter.
            if (vivoOs.toLowerCase().startsWith("Funtouch OS_2".toLowerCase())) {
                return 17;
            } else if (vivoOs.toLowerCase().startsWith("Funtouch OS_3".toLowerCase())) {
                return 18;
            } else if (vivoOs.toLowerCase().startsWith("Funtouch OS_4".toLowerCase())) {
                return 19;
            }
        }

        if (DebugLog.DEBUG) {
            DebugLog.d("OSType", "OSType reflection : " + vivoOs);
        }
        DeskLyricLogger.logDeskLyric("os type reflection " + vivoOs);
        // Any ROM not recognised above ends here, and isSupportedOsType accepts this code.
        return 20;
    }

    public static boolean isSupportedOs() {
        return isSupportedOsType();
    }

    public static boolean isVivoFuntouchAboveV2() {
        // This only applies on devices whose manufacturer string contains vivo in any case; all
        // others get false.
        if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            String vivoOs = SystemUtils.getVivoOsDisplayId();
            if (DebugLog.DEBUG) {
                DebugLog.d("OSType", "OSType vivo os : " + vivoOs);
            }

            if (!TextUtils.isEmpty(vivoOs) && !vivoOs.equals("UNKNOWN")) {
                if (vivoOs.toLowerCase().startsWith("Funtouch OS_".toLowerCase())) {
                    // The first character after the prefix is taken as the major version. For
                    // example, Funtouch OS_3.0 leaves 3.0, and 3 > 2 gives true. A non-digit there
                    // throws and is caught, so the method ends at the final false.
                    String versionCode = vivoOs.replace("Funtouch OS_", "");
                    String number = String.valueOf(versionCode.charAt(0));
                    try {
                        if (Integer.valueOf(number).intValue() > 2) {
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    public static boolean needsVivoCompat() {
        // True only on Funtouch above V2 when the user has not dismissed the compatibility prompt.
        return isVivoFuntouchAboveV2() && !CommonSettingPrefs.getInstance().isVivoCompatDismissed();
    }

    public static boolean isSupportedOsType() {
        // Of the codes detectOsType can return, only 1 (MIUI V5), 12 (ColorOS V2.) and 17
        // (Funtouch OS_2) fall to the default case and are rejected.
        switch (getOsType()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return true;

            default:
                return false;
        }

    }

}

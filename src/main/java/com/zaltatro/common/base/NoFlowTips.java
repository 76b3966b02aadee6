/*
 * Resolves which configured text item to show, starting from a JSON string read from
 * ConfigManager2 under exitGuardText. loadConfigObject fetches the string, parseConfigObject turns
 * it into a ConfigObject with Gson and fills empty texts through checkConfig, and pickConfigItem
 * returns the all entry if present, otherwise the entry matching SystemUtils.getRomType(). Nothing
 * is cached: each getConfigItem call reads and parses the config again. It returns null for an
 * empty or unparsable string, or when the chosen entry is absent. A lazily created singleton and a
 * static AB-test check complete it, and most methods first offer the call to SwordProxy when
 * SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class NoFlowTips {
    /**
     * Declared volatile so that a thread seeing the non-null reference also sees a fully
     * constructed object under the double-checked locking below.
     */
    private static volatile NoFlowTips instance;
    private final ConfigItemObject defaultConfigItem = new ConfigItemObject("\u5f00\u901a\u514d\u6d41");

    private NoFlowTips() {
    }

    /**
     * Returns the proxy result when SwordProxy supports the call. Otherwise it creates the
     * singleton once, checking again inside the lock so that two racing threads cannot both
     * construct it.
     */
    public static NoFlowTips getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 422392853842473L);
            if (result.isSupported) {
                return (NoFlowTips) result.result;
            }
        }
        if (instance == null) {
            synchronized (NoFlowTips.class) {
                if (instance == null) {
                    instance = new NoFlowTips();
                }
            }
        }
        return instance;
    }

    /**
     * AB实验参数 mianliu_tc 为 1 时返回 true
     */
    public static boolean isFreeFlowAbTestEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 422444393450541L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any exception during the lookup yields false, as does a missing entity or parameter map,
        // so callers can branch on the result without handling errors.
        try {
            TmeABTestEntity.AbTestParams abTestParams = TmeABTestManager.INSTANCE.getTestValue("TMEAB0yys0lj");
            if (abTestParams != null && abTestParams.getMapParams() != null) {
                // Only a value read by optInt as exactly 1 enables the test; any other value gives
                // false.
                return abTestParams.getMapParams().optInt("mianliu_tc") == 1;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // 文案按运营商进行配置
    public ConfigItemObject getConfigItem() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422427213581353L);
            if (result.isSupported) {
                return (ConfigItemObject) result.result;
            }
        }
        // The config is reloaded and reparsed on every call, so a changed config value takes
        // effect on the next call.
        return pickConfigItem(loadConfigObject());
    }

    private ConfigObject loadConfigObject() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422410033711661L);
            if (result.isSupported) {
                return (ConfigObject) result.result;
            }
        }
        // Reads the raw string stored under KGConfigKeys.exitGuardText. An empty or missing value
        // makes parseConfigObject return null.
        String content = ConfigManager2.getInstance().getConfigValue(KGConfigKeys.exitGuardText);
        return parseConfigObject(content);
    }

    private ConfigItemObject pickConfigItem(ConfigObject configObject) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(configObject, this, 422435803515947L);
            if (result.isSupported) {
                return (ConfigItemObject) result.result;
            }
        }
        // A null ConfigObject, which comes from an empty or failed parse, ends the lookup with
        // null.
        if (configObject == null) {
            return null;
        }
        // A non-null all entry overrides the per-ROM choice entirely, even when the matching ROM
        // entry is also configured.
        ConfigItemObject configItemObject = configObject.getAll();
        if (configItemObject != null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("NoFlowTipsLog", "getConfigItemObject getAll desc:" + configItemObject);
            }
            return configItemObject;
        }
        // Example: romType 2 with no all entry returns the telecom item, or null if the JSON
        // lacked it. A romType of 7 falls through to the unknow entry.
        int romType = SystemUtils.getRomType();
        switch (romType) {
            case 1:
                configItemObject = configObject.getChina_mobile();
                break;
            case 2:
                configItemObject = configObject.getTelecom();
                break;
            case 3:
                configItemObject = configObject.getChina_unicom();
                break;
            default:
                configItemObject = configObject.getUnknow();
                break;
        }
        if (DebugLog.debugEnabled) {
            // This log runs after selection, so it may print a null item when the chosen field is
            // absent.
            DebugLog.logInfoWithStack("NoFlowTipsLog", "getConfigItemObject type:" + SystemUtils.getRomType() + ",desc:" + configItemObject);
        }
        return configItemObject;
    }

    private ConfigObject parseConfigObject(String valueStr) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(valueStr, this, 422418623646255L);
            if (result.isSupported) {
                return (ConfigObject) result.result;
            }
        }
        // Null or empty input returns null before Gson is created.
        if (TextUtils.isEmpty(valueStr)) {
            return null;
        }

        ConfigObject configObject = null;
        try {
            Gson gson = new Gson();
            // Gson fills fields by their declared names, so JSON keys must match names such as
            // china_mobile and unknow exactly. Unknown keys are ignored, and absent keys leave
            // their fields null.
            configObject = gson.fromJson(valueStr, ConfigObject.class);

            // fromJson can return null, for example for the JSON literal null, hence the check
            // before normalizing.
            if (configObject != null) {
                // 校验接口数据结构
                configObject.checkConfig();
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("NoFlowTipsLog", "getConfigObjectFromStr e:" + Log.getStackTraceString(e));
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("NoFlowTipsLog", "getConfigObjectFromStr valueStr:" + valueStr + ",configObject:" + configObject);
        }
        return configObject;
    }

    /**
     * Holds one optional ConfigItemObject per ROM type plus an all entry, and its field names
     * double as the JSON keys.
     */
    public static class ConfigObject implements INotObfuscateEntity {
        private ConfigItemObject china_mobile;
        private ConfigItemObject china_unicom;
        private ConfigItemObject telecom;
        private ConfigItemObject unknow;
        private ConfigItemObject all; /// 配置后优先于各运营商的配置使用
        private ConfigItemObject chinaMobileIntegral;

        /**
         * Each getter below returns the SwordProxy result when that proxy reports support, and
         * otherwise the field that Gson filled.
         */
        public ConfigItemObject getAll() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419283297473581L);
                if (result.isSupported) {
                    return (ConfigItemObject) result.result;
                }
            }
            return all;
        }

        public ConfigItemObject getChinaMobileIntegral() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419287592440878L);
                if (result.isSupported) {
                    return (ConfigItemObject) result.result;
                }
            }
            return chinaMobileIntegral;
        }

        public ConfigItemObject getChina_mobile() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419248937734701L);
                if (result.isSupported) {
                    return (ConfigItemObject) result.result;
                }
            }
            return china_mobile;
        }

        public ConfigItemObject getChina_unicom() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419257527669295L);
                if (result.isSupported) {
                    return (ConfigItemObject) result.result;
                }
            }
            return china_unicom;
        }

        public ConfigItemObject getTelecom() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419266117604393L);
                if (result.isSupported) {
                    return (ConfigItemObject) result.result;
                }
            }
            return telecom;
        }

        public ConfigItemObject getUnknow() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419274707538987L);
                if (result.isSupported) {
                    return (ConfigItemObject) result.result;
                }
            }
            return unknow;
        }

        /**
         * The setters apply the same proxy check before storing the value.
         */
        public void setChina_mobile(ConfigItemObject china_mobile) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(china_mobile, this, 419253232701998L).isSupported) {
                return;
            }
            this.china_mobile = china_mobile;
        }

        public void setChina_unicom(ConfigItemObject china_unicom) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(china_unicom, this, 419261822637096L).isSupported) {
                return;
            }
            this.china_unicom = china_unicom;
        }

        public void setTelecom(ConfigItemObject telecom) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(telecom, this, 419270412571690L).isSupported) {
                return;
            }
            this.telecom = telecom;
        }

        public void setUnknow(ConfigItemObject unknow) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(unknow, this, 419279002506284L).isSupported) {
                return;
            }
            this.unknow = unknow;
        }

        @Override
        public String toString() {
            // Printed in the debug log of parseConfigObject, and it embeds each item's own
            // toString.
            return "ConfigObject{" +
                    "china_mobile=" + china_mobile +
                    ", china_unicom=" + china_unicom +
                    ", telecom=" + telecom +
                    ", unknow=" + unknow +
                    ", all=" + all +
                    ", chinaMobileIntegral=" + chinaMobileIntegral +
                    '}';
        }

        // 校验接口数据结构
        public void checkConfig() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 419244642767404L).isSupported) {
                return;
            }
            // Normalizes every present entry among the five that pickConfigItem can return, so the
            // item it returns always has a non-empty text.
            if (china_mobile != null) {
                china_mobile.checkConfig();
            }

            if (china_unicom != null) {
                china_unicom.checkConfig();
            }

            if (telecom != null) {
                telecom.checkConfig();
            }

            if (unknow != null) {
                unknow.checkConfig();
            }

            if (all != null) {
                all.checkConfig();
            }
        }
    }

    /**
     * Describes one displayable entry: text, icon and background, a text link, and a jump type
     * with unified URL and place id that the dialog uses on click. It also holds a day count,
     * which Gson leaves at 0 when absent.
     */
    public static class ConfigItemObject implements INotObfuscateEntity {
        private String text;
        private String placeConfId;
        private String icon;
        private String bgIcon;
        private String textLink;
        public String btnListStr;
        private String iconLink;
        private int days;
        /**
         * jumpType, unifiedUrl and btnListStr are public fields, so they can also be written
         * without their setters.
         */
        public String jumpType;
        public String unifiedUrl;

        /**
         * No-argument constructor, which Gson uses when building instances from JSON.
         */
        public ConfigItemObject() {
        }

        /**
         * Sets only the text; every other field stays null and days stays 0.
         */
        public ConfigItemObject(String text) {
            this.text = text;
        }

        public String getBgIcon() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419008419562541L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return bgIcon;
        }

        public String getBtnListStr() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 418995534660650L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return btnListStr;
        }

        public int getDays() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419042779301421L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return days;
        }

        public String getIcon() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419025599432233L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return icon;
        }

        public String getIconLink() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419038484334124L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return iconLink;
        }

        /**
         * The dialog treats a jump target as present only when this value and getUnifiedUrl are
         * both non-empty.
         */
        public String getJumpType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 418978354790958L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return jumpType;
        }

        /**
         * Passed together with the jump type and URL to the ad click jump in the dialog.
         */
        public String getPlaceConfId() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419047074268718L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return placeConfId;
        }

        public String getText() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419017009497135L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return text;
        }

        /**
         * The dialog uses this link as the fallback jump when no jump type and URL pair is set.
         */
        public String getTextLink() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 419029894399530L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return textLink;
        }

        public String getUnifiedUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 418986944726056L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return unifiedUrl;
        }

        public void setBgIcon(String bgIcon) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bgIcon, this, 419012714529838L).isSupported) {
                return;
            }
            this.bgIcon = bgIcon;
        }

        public void setBtnListStr(String btnListStr) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(btnListStr, this, 418999829627947L).isSupported) {
                return;
            }
            this.btnListStr = btnListStr;
        }

        public void setJumpType(String jumpType) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jumpType, this, 418982649758255L).isSupported) {
                return;
            }
            this.jumpType = jumpType;
        }

        public void setPlaceConfId(String placeConfId) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(placeConfId, this, 419051369236015L).isSupported) {
                return;
            }
            this.placeConfId = placeConfId;
        }

        public void setText(String text) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 419021304464936L).isSupported) {
                return;
            }
            this.text = text;
        }

        public void setTextLink(String textLink) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(textLink, this, 419034189366827L).isSupported) {
                return;
            }
            this.textLink = textLink;
        }

        public void setUnifiedUrl(String unifiedUrl) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(unifiedUrl, this, 418991239693353L).isSupported) {
                return;
            }
            this.unifiedUrl = unifiedUrl;
        }

        public String toString() {
            return "ConfigItemObject{" +
                    "placeConfId=" + placeConfId +
                    ", bgIcon='" + bgIcon + '\'' +
                    ", text='" + text + '\'' +
                    ", icon='" + icon + '\'' +
                    ", textLink='" + textLink + '\'' +
                    ", iconLink='" + iconLink + '\'' +
                    ", days=" + days +
                    ", jumpType='" + jumpType + '\'' +
                    ", unifiedUrl='" + unifiedUrl + '\'' +
                    '}';
        }

        // 校验接口数据结构
        public void checkConfig() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 419004124595244L).isSupported) {
                return;
            }
            // Null or empty text is replaced by a fixed default label, so an entry that arrived
            // without text still yields something to display.
            if (TextUtils.isEmpty(text)) {
                text = "开通免流";
            }
        }
    }
}

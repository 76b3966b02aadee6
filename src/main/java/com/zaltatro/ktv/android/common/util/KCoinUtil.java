/*
 * Holds a coin name, a bean name and five icon URLs in static fields, filled from a JSON coin
 * config read through HomeFunEntryConfigPreference or else from built-in defaults. loadCoinConfig
 * runs only while coinName is empty, and either every value comes from the JSON or every value
 * comes from applyDefaultConfig. getIconUrl loads when beanName is empty, and replaceCoinName
 * loads on its first use. The fields are static and unsynchronized. Each method first defers to
 * SwordProxy when switches3 is set and the proxy reports support.
 */
package com.zaltatro.ktv.android.common.util;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.zaltatro.ktv.android.main.help.HomeFunEntryConfigPreference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class KCoinUtil {
    /**
     * With SOURCE retention this restricts the sizes passed to getIconUrl only at build-time lint
     * checks, not at runtime.
     */
    @IntDef({IMAGE_SIZE.SIZE_27, IMAGE_SIZE.SIZE_33, IMAGE_SIZE.SIZE_38, IMAGE_SIZE.SIZE_40, IMAGE_SIZE.SIZE_160})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMAGE_SIZE {
        int SIZE_27 = 27;
        int SIZE_33 = 33;
        int SIZE_38 = 38;
        int SIZE_40 = 40;
        int SIZE_160 = 160;
    }

    private static String coinName;
    private static String beanName;
    private static String icon27Url;
    private static String icon33Url;
    private static String icon38Url;
    private static String icon40Url;
    private static String icon160Url;

    public static String getIconUrl(@IMAGE_SIZE int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(size, null, 220636765178394L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Testing beanName here matches the coinName test in loadCoinConfig, because every path
        // that loads values sets both names to non-empty strings.
        if (beanName == null || beanName.equals("")) {
            loadCoinConfig();
        }
        if (IMAGE_SIZE.SIZE_38 == size) {
            return icon38Url;
        } else if (IMAGE_SIZE.SIZE_27 == size) {
            return icon27Url;
        } else if (IMAGE_SIZE.SIZE_33 == size) {
            return icon33Url;
        } else if (IMAGE_SIZE.SIZE_160 == size) {
            return icon160Url;
        } else if (IMAGE_SIZE.SIZE_40 == size) {
            return icon40Url;
        }
        // A size outside the five constants yields an empty string rather than null.
        return "";
    }

    /**
     * Returns the coin name, loaded if needed, so that replaceCoinName can substitute it directly.
     */
    private static String loadCoinConfig() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 220619585308702L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(coinName)) {
            String coinConfig = HomeFunEntryConfigPreference.obtain().getCoinConfig();
            if (TextUtils.isEmpty(coinConfig)) {
                applyDefaultConfig();
            } else {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(coinConfig);
                    String[] names = {"coinName", "beanName", "size_27", "size_33", "size_38", "size_40", "size_160"};
                    // count acts as a flag: it starts at 1 and any missing or empty key sets it to
                    // 0. For example, JSON lacking "size_40" falls back to all defaults even when
                    // the other six keys are valid.
                    int length = names.length, count = 1;
                    // 任一字段缺失或为空时使用默认配置
                    for (int i = 0; i < length; ++i) {
                        String name = names[i];
                        if (!jsonObject.has(name) || TextUtils.isEmpty(jsonObject.optString(name))) {
                            count = 0;
                        }
                    }
                    if (count == 0) {
                        applyDefaultConfig();
                    } else {
                        coinName = jsonObject.optString("coinName");
                        beanName = jsonObject.optString("beanName");
                        icon27Url = jsonObject.optString("size_27");
                        icon33Url = jsonObject.optString("size_33");
                        icon38Url = jsonObject.optString("size_38");
                        icon40Url = jsonObject.optString("size_40");
                        icon160Url = jsonObject.optString("size_160");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unparseable JSON also falls back to the full default set, so the fields are
                    // never left half-filled.
                    applyDefaultConfig();
                }
            }
        }
        return coinName;
    }

    public static String replaceCoinName(String source) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 220641060145691L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(source) && source.contains("唱币")) {
            // Replaces every occurrence of the default coin name with the configured one. When the
            // config keeps the default name, the text is unchanged.
            return source.replace("唱币", loadCoinConfig());
        }
        return source;
    }

    /**
     * Sets all seven fields together, which keeps the emptiness checks on coinName and beanName
     * consistent.
     */
    private static void applyDefaultConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 220615290341405L).isSupported) {
            return;
        }
        coinName = "唱币";
        beanName = "唱豆";
        icon38Url = "http://static.example/v2/sing_img/20200420162758560216.png";
        icon27Url = "http://static.example/v2/sing_img/20200420163037851199.png";
        icon33Url = "http://static.example/v2/sing_img/20200420163111653892.png";
        icon160Url = "http://static.example/v2/sing_img/20200420163149231383.png";
        icon40Url = "http://static.example/v2/sing_img/20200420163231437576.png";
    }
}

/*
 * Decides which currency label Priribex shows, using a config value of the form "group[,percent]"
 * and a roll based on the user id, and lazily loads the coin and diamond display names.
 * getFxCurrencyLabel asks isCoinMode and isPercentMatched, and both go through matchesGroup, which
 * parses the config and caches group and percent in static fields. refreshRollCache then sets
 * randomHit from the user id. Each name is kept in a static field after its first lookup, so later
 * calls do no parsing.
 */
package com.zaltatro.android.priribex;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.NumberParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PriribexFxCoinUtils {
    /**
     * Priribex 钻石星币字段设置枚举
     */
    static final int PRIRIBEX_ONLY_COIN = 0;
    /**
     * Group values from the config; parsed numbers outside 0..2 become PRIRIBEX_ONLY_DIAMOND.
     */
    static final int PRIRIBEX_PROPORTION_COIN = 1;
    static final int PRIRIBEX_ONLY_DIAMOND = 2;

    private static String diamondName;
    private static String diamondFullName;
    private static String coinName;
    private static String beanName;
    private static String goldBeanName;
    private static String coinImageUrl;
    private static String diamondImageUrl;
    /**
     * The value -1 means the config has not been read yet. Once set, this class never returns
     * group to -1, so the config is parsed at most once per process.
     */
    private static int group = -1;
    /**
     * The value -1 means there is no percentage. A non-negative user id then never hits, because
     * uid % 100 <= -1 is false.
     */
    private static int percent = -1;
    /**
     * Stays null until the first roll, and resetConfig sets it to false.
     */
    private static Boolean randomHit;

    /**
     * Holds the user id used for the last roll, not a time. A different id forces a new roll.
     */
    private static long lastCheckTime;
    /**
     * Example: with config "1,30", logged-in id 12320 gives 20 <= 30, a hit, so the label is
     * diamondName + "/" + coinName. Id 12345 gives 45, a miss, so the label is the coin name
     * alone.
     */
    public static String getFxCurrencyLabel() {
        if (isCoinMode()) {
            return getCoinName();
        } else if (isPercentMatched()) {
            return getDiamondName() + "/" + getCoinName();
        } else {
            return getDiamondFullName();
        }
    }

    /**
     * Config "2" gives group 2 with percent -1, and a parsed group of 5 or -3 is clamped to
     * PRIRIBEX_ONLY_DIAMOND.
     */
    private static boolean matchesGroup(int expectedGroup) {
        // 如果有百分比数据先刷新结果
        if (percent >= 0) refreshRollCache();

        // 1. 检查本地缓存
        if (group >= 0) return group == expectedGroup;

        // 2. 获取配置
        String value = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.priribexCurrencySwitch);

        // 3. 解析配置
        if (TextUtils.isEmpty(value)) {
            // An empty config falls back to coin-only, with no percentage and randomHit false.
            resetConfig();
            return group == expectedGroup;
        }
        String[] split = value.split(",");
        // String.split drops trailing empty strings, so a config made only of commas, such as ",",
        // yields an empty array.
        if (split.length == 0) {
            resetConfig();
            return group == expectedGroup;
        }

        // 4. 更新缓存
        group = NumberParser.parseIntOrZero(split[0]);
        percent = split.length > 1 ? NumberParser.parseIntOrZero(split[1]) : -1;
        // randomHit is always null at this point, so this call always rolls with the newly parsed
        // percent.
        refreshRollCache();

        if (group < PRIRIBEX_ONLY_COIN || group > PRIRIBEX_ONLY_DIAMOND) {
            group = PRIRIBEX_ONLY_DIAMOND;
        }
        return group == expectedGroup;
    }

    public static String getCoinName() {
        return loadCoinName();
    }

    public static String getDiamondFullName() {
        if (TextUtils.isEmpty(diamondFullName)) {
            useDefaultDiamondNames();
        }
        return diamondFullName;
    }
    private static String loadCoinName() {
        // An empty coinName means nothing is loaded yet. Every path below leaves it non-empty, so
        // later calls skip the prefs read.
        if (TextUtils.isEmpty(coinName)) {
            String coinSettings = CommonSettingPrefs.getInstance().getFxCoinConfig();
            if (TextUtils.isEmpty(coinSettings)) {
                // 设置默认值
                useDefaultCoinNames();
            } else {
                try {
                    JSONObject settings = new JSONObject(coinSettings);
                    String[] keys = {"coinName", "beanName", "size_33"};
                    // If any of the three keys is missing or empty, the whole JSON is discarded
                    // and all three defaults are used.
                    boolean hasError = false;
                    for (int i = 0; i < keys.length; i++) {
                        if (!settings.has(keys[i]) || TextUtils.isEmpty(settings.optString(keys[i]))) {
                            hasError = true;
                        }
                    }
                    if (hasError) {
                        // 设置默认值
                        useDefaultCoinNames();
                    } else {
                        // 自己定义内容
                        coinName = settings.optString("coinName");
                        beanName = settings.optString("beanName");
                        coinImageUrl = settings.optString("size_33");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 设置默认值
                    useDefaultCoinNames();
                }
            }
        }

        return coinName;
    }
    public static String getDiamondName() {
        // Within this class, diamond names come only from useDefaultDiamondNames, so the first
        // call fills them and later calls return the cached values.
        if (TextUtils.isEmpty(diamondName)) {
            useDefaultDiamondNames();
        }
        return diamondName;
    }

    private static void resetConfig() {
        group = PRIRIBEX_ONLY_COIN;
        percent = -1;
        randomHit = Boolean.FALSE;
    }

    private static void useDefaultCoinNames() {
        coinName = "星币";
        beanName = "星豆";
        coinImageUrl = "http://images.example/8c9301db233cdf7c4992d82653d751df.png";
    }

    private static void useDefaultDiamondNames() {
        // 配置中心获取不到内容的时候，设置默认的钻石信息
        diamondName = "钻";
        diamondFullName = "钻石";
        goldBeanName = "金豆";
        diamondImageUrl = "https://albums.example/v2/c96f7c004c80d9769d7a983c23fe7161.png";
    }

    /**
     * Source-retained IntDef whose single allowed value is 33.
     */
    @IntDef({
            FX_IMAGE_SIZE.FX_IMAGE_SIZE_33
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FX_IMAGE_SIZE {
        int FX_IMAGE_SIZE_33 = 33;
    }

    /**
     * Coin mode covers group 0, and also group 1 when the user's roll missed.
     */
    public static boolean isCoinMode() {
        return matchesGroup(PRIRIBEX_ONLY_COIN) || (matchesGroup(PRIRIBEX_PROPORTION_COIN) && !isRolled());
    }

    private static void refreshRollCache() {
        long uid = CommonEnvManager.getUserId();
        // Example: percent 30 with logged-in id 12345 gives 45 <= 30, false. A logged-out user
        // still rolls when percent is 100 or more, and for a non-negative id uid % 100 stays
        // within 0..99, so that roll always hits.
        if (randomHit == null || uid != lastCheckTime) {
            lastCheckTime = uid;
            // 用户未登录且百分比小于100
            if (!CommonEnvManager.isLoggedIn() && percent < 100)
                randomHit = false;
            else
                randomHit = uid % 100 <= percent;
        }
    }

    private static boolean isRolled() {
        // A null randomHit counts as not rolled.
        boolean rolled = randomHit != null && randomHit;
        return rolled;
    }

    /**
     * True only for group 1 with a roll that hit; for group 1 it is the complement of the roll
     * check in isCoinMode.
     */
    public static boolean isPercentMatched() {
        return matchesGroup(PRIRIBEX_PROPORTION_COIN) && isRolled();
    }
}

/*
 * Reads free-mode settings from the realtime config store, each under its own key constant. They
 * come back either as raw JSON strings for the caller to parse or as single values taken out of
 * that JSON. Several getters substitute a built-in default JSON when the stored string is null or
 * empty, and the per-type getters return the sub-object for a numeric type key as JSON text. Parse
 * failures are caught and printed, after which the getter falls back to an empty string or a fixed
 * number or flag. Every call rereads the store; nothing is cached here.
 */
package app.freemode2

import android.text.TextUtils
import androidx.annotation.IntRange
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DebugLog
import org.json.JSONObject

object FreeModeConfigHelper {
    @JvmStatic
    fun getFreeModeEntranceText(@IntRange(from = 0, to = Int.MAX_VALUE.toLong()) type: Int): String {
        val ins = ConfigManager2.getInstance()

        var jsonObject: JSONObject
        var configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeEntranceSubConfig);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeEntranceConfig: configString :" + configString
            );
        }
        // The default is used only when the stored string is null or empty; a non-empty stored
        // config that lacks the requested type gets no default and ends in an empty string.
        if (TextUtils.isEmpty(configString)) {
            configString =
                "{\"101\":{\"firstText\":\"免费听歌模式\",\"secondeText\":\"看广告，不花钱也能听会员歌曲\"},\"102\":{\"firstText\":\"会员歌曲试听中，看广告免费听\",\"timeFirstText\":\"免费听歌权益剩余时长%s\"},\"103\":{\"firstText\":\"含%d首会员歌曲，看广告可免费听\",\"timeFirstText\":\"免费听歌权益剩余时长%s\"},\"104\":{ \"firstText\":\"这是会员歌曲，看广告可免费听\",\"timeFirstText\":\"免费听歌权益剩余时长%s\"},\"110\":{\"firstText\":\"含%d首会员歌曲，看广告可免费听\",\"timeFirstText\":\"免费听歌权益剩余时长%s\"}}";
        }

        if (!TextUtils.isEmpty(configString)) {
            try {
                jsonObject = JSONObject(configString);
                // getString on a nested object returns that object's JSON text, so type 101 under
                // the default yields the whole {"firstText":...,"secondeText":...} object as one
                // string; an unlisted type such as 105 throws JSONException and the method returns
                // "".
                return jsonObject.getString(type.toString());
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @JvmStatic
    fun getFreeModeHolderConfig(): String {
        val ins = ConfigManager2.getInstance()
        var configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeHolderConfig)
        // Once the fallback is applied the string can no longer be null or empty, which is what
        // keeps the non-null assertion below from throwing.
        if (TextUtils.isEmpty(configString)) {
            configString =
                "{\"showH5Mode\":0,\"jumpUrl\":\"https://h5.freemode.example/vipfreemode/v-35ffb015/index.html?should_append_gdt_ua=1\",\"jumpMode\":1,\"count\":0}";
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeHolderConfig: configString :" + configString
            );
        }
        return configString!!
    }

    @JvmStatic
    fun getFreeModeInterceptConfig(): String {
        val ins = ConfigManager2.getInstance()
        val configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeInterceptConfig)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeInterceptConfig: configString :" + configString
            );
        }

        // There is no fallback for this key, so the non-null assertion requires the store to
        // return a string; an empty string is passed through unchanged.
        return configString!!
    }

    @JvmStatic
    fun getFreeModeMainConfig(): String{
        val ins = ConfigManager2.getInstance()
        var configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeMainConfig)
        if (TextUtils.isEmpty(configString)) {
            // In the default the settings sit inside the "v" object next to "k":100, not at the
            // top level.
            configString =
                "{\"k\":100,\"v\":{\"open\":1,\"showH5Mode\":0,\"jumpUrl\":\"https://h5.freemode.example/vipfreemode/v-35ffb015/index.html?should_append_gdt_ua=1\",\"jumpMode\":1,\"count\":0}}";
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeMainConfig: configString :" + configString
            );
        }
        return configString!!
    }


    @JvmStatic
    fun getFreeModeOpenStatus(@IntRange(from = 0, to = Int.MAX_VALUE.toLong()) type: Int): String {
        val ins = ConfigManager2.getInstance()
        var configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeEntranceSwitch);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeOpenStatus: configString :" + configString
            );
        }
        // Unlike getFreeModeEntranceText, the stored value is logged before the fallback is
        // applied, so the log shows the raw value, possibly null.
        if (TextUtils.isEmpty(configString)) {
            configString =
                "{\"96\":{\"open\":1},\"97\":{\"open\":1},\"98\":{\"open\":1},\"99\":{\"open\":1},\"109\":{\"open\":1},\"115\":{\"open\":1},\"117\":{\"open\":1},\"118\":{\"open\":1},\"120\":{\"open\":1,\"jumpUrl\":\"https:\\/\\/h5.freemode.example\\/vipfreemode\\/v-35ffb015\\/index.html?should_append_gdt_ua=1\"},\"121\":{\"open\":1,\"jumpUrl\":\"https:\\/\\/h5.freemode.example\\/vipfreemode\\/v-35ffb015\\/index.html?should_append_gdt_ua=1\"}}";
        }

        if (!TextUtils.isEmpty(configString)) {
            try {
                val jsonObject = JSONObject(configString);
                // Returns the type's object as JSON text, for example {"open":1} for type 96 under
                // the default; any type not listed, such as 100, yields "".
                return jsonObject.getString(type.toString());
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        return "";
    }

    @JvmStatic
    fun getRetryCountLimit(): Int {
        val ins = ConfigManager2.getInstance()
        val configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeRetryConfig)
        // 5 is kept when the string is empty or cannot be parsed, and optInt's own fallback also
        // gives 5 when retry_count_limit is missing.
        var type = 5;
        if (!TextUtils.isEmpty(configString)) {
            try {
                val jsonObject = JSONObject(configString);
                type = jsonObject.optInt("retry_count_limit", 5);
            } catch (e: Exception) {
                e.printStackTrace();
            }

        }

        return type
    }

    @JvmStatic
    val isFreeModeOpen: Boolean
        /**
         * 广告配置 免费模式总开关
         */
        get() {
            val ins = ConfigManager2.getInstance()
            // Reads the same key as getRetryCountLimit and retryTime and takes the "open" field
            // from that JSON.
            val configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeRetryConfig)
            if (!TextUtils.isEmpty(configString)) {
                try {
                    val jsonObject = JSONObject(configString);
                    // optBoolean gives true only for a JSON true or the string "true"; a missing
                    // key or a number such as 1 gives false. An empty or unparseable string skips
                    // this line and the getter returns true.
                    return jsonObject.optBoolean("open");
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            return true
        }

    @JvmStatic
    val retryTime:Int
        get() {
            val ins = ConfigManager2.getInstance()
            var scheduleTime = 120;
            val configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeRetryConfig)
            if (!TextUtils.isEmpty(configString)) {
                try {
                    val jsonObject = JSONObject(configString);
                    // 120 is used when the string is empty, cannot be parsed, or lacks retry_time.
                    scheduleTime = jsonObject.optInt("retry_time", 120);
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            return scheduleTime;
        }

    @JvmStatic
    fun getFreeModeSwitchAll():String {
        val ins = ConfigManager2.getInstance()
        var configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeSwitchAll);
        if (TextUtils.isEmpty(configString)) {
            // The fallback applies only to a null or empty stored value; the result is returned
            // unparsed, so malformed stored JSON reaches the caller unchanged.
            configString = "{\"content\":\"开会员或看广告继续免费听\",\"freeListenBtn\":\"看广告免费听歌\",\"rewardTipText\":\"已获得%d分钟免费听歌权益\",\"tipTypeSuffix2\":\"1234567890\",\"hasCountTimeText\":\"免费时长已用完#&秒后看广告，继续听\",\"tipCountDownTime\":5,\"hasCountNormalText\":\"您的免费听歌时长已用完\\n看广告继续听%d分钟\",\"freeListenBtn1\":\"快速进入\",\"vipBtn1\":\"暂不需要\",\"freeListenBtn2\":\"继续听\",\"vipBtn2\":\"开会员无限畅听\"}";
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FreeModeConfigHelper", " getFreeModeSwitchAll: configString :" + configString);
        }
        return configString!!
    }

    @JvmStatic
    fun getFreeModeVideoTopText(): String {
        val ins = ConfigManager2.getInstance()
        val configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeVideoTopText);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeVideoTopText: configString :" + configString
            );
        }

        // With no fallback, a null from the store fails at this non-null assertion.
        return configString!!
    }

    @JvmStatic
    fun getFreeModeVipEntranceConfig(): String {
        val ins = ConfigManager2.getInstance()
        val configString: String? = ins.getConfigString(KGConfigKeysBase.freeModeVipEntranceConfig)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeConfigHelper",
                " getFreeModeVipEntranceConfig: configString :" + configString
            );
        }
        return configString!!
    }
}

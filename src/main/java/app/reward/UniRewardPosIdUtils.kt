/*
 * Decides whether a numeric source may use the unified reward path by matching it against a
 * '#'-separated whitelist from remote config. It also maps a source to an ad position id.
 * canUseUniReward stores each decision per source in canUseCache and keeps the raw config string
 * in whiteListCache. getRewardPosId uses that decision to pick between getUniRewardPosId's fixed
 * table and RewardAdObleVelJumpUtils.getPosIdForSource.
 */
package app.reward

import android.text.TextUtils
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object UniRewardPosIdUtils {

    /**
     * Keyed by the source's decimal string. A stored answer, including a false caused by an error,
     * is reused for the life of the process.
     */
    private val canUseCache = ConcurrentHashMap<String, Boolean>()

    /**
     * Volatile makes the fetched string visible across threads. It is fetched again while it stays
     * empty.
     */
    @Volatile
    private var whiteListCache: String = ""

    /** 是否可使用 uniReward（来源在白名单内） */
    @JvmStatic
    fun canUseUniReward(source: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(source, null, 179181741755414L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (canUseCache.containsKey(source.toString())) {
            return canUseCache[source.toString()]!!
        }
        if (TextUtils.isEmpty(whiteListCache)) {
            whiteListCache = ConfigManager2.getInstance().getConfig(KGConfigKeys.uniRewardConfig)
        }
        try {
            // With all three debug flags on, returns false without caching it.
            if (DebugLog.reportLogEnabled() && DebugLog.debugEnabled && DebugLog.flag4Enabled) {
                DebugLog.logInfoWithStack("UniRewardPosIdUtils", " canUseUni: use gdt :")
                return false
            }
            // An empty config means every source is allowed. This true is not cached, so the next
            // call fetches the config again.
            if (TextUtils.isEmpty(whiteListCache)) return true
            // The default list applies when the JSON has no "white_list" key. Malformed JSON
            // throws, reaches the catch, and ends as a cached false.
            val whiteList = JSONObject(whiteListCache).optString(
                "white_list", "13#20#29#28#8#1#75#3#5#12#22#4#6#16#100#51#7#52"
            )
            if (whiteList.contains("#")) {
                // For example, "13#20" splits into ["13","20"], so source 20 matches the second
                // entry and caches true. A non-numeric entry throws before later entries are
                // checked, which yields false.
                val arrays = whiteList.split("#")
                for (entry in arrays) {
                    if (source == entry.toInt()) {
                        canUseCache[source.toString()] = true
                        return true
                    }
                }
            } else {
                // A list without '#' is compared as a whole string, so "13" allows only source 13.
                if (whiteList.equals(source.toString())) {
                    canUseCache[source.toString()] = true
                    return true
                }
            }
        } catch (e: java.lang.Exception) {
            DebugLog.logErrorPair("UniRewardPosIdUtils", "canUseUniReward error : ${e.message}")
        }
        // Reached on no match or after an exception; the false is cached.
        canUseCache[source.toString()] = false
        return false
    }

    /** 获取广告位 */
    @JvmStatic
    fun getRewardPosId(source: Int): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(source, null, 179186036722711L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        var posId: String
        if (canUseUniReward(source)) {
            posId = getUniRewardPosId(source)
            return posId
        }
        posId = RewardAdObleVelJumpUtils.getPosIdForSource(source)
        return posId
    }

    /** 根据来源获取统一接入广告位，未列出的来源使用默认广告位 */
    @JvmStatic
    fun getUniRewardPosId(source: Int): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(source, null, 179173151820820L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Several sources share an id: 11 and 20, 22, 75 and 7, 1 and 2, and 12 with 3 to 6. Any
        // unlisted source takes the else id.
        return when (source) {
            11, 20 -> "10060101"
            12 -> "10061302"
            16 -> "10061102"
            22, 75, 7 -> "10061702"
            100 -> "10061502"
            28 -> "10060501"
            29 -> "10060601"
            51 -> "10061402"
            52 -> "10061602"
            1, 2 -> "10061202"
            3, 4, 5, 6 -> "10061302"
            8 -> "10060701"
            else -> "10060301"
        }
    }
}

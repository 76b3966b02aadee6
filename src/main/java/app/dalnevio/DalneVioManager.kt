/*
 * Reads recommendation feature switches once, when the object is first used, and answers feature
 * checks from the stored values. The init block pulls strings, booleans and rollout integers from
 * SwitchConfig and ConfigManager2. It turns the pre-tab value into either a boolean or an id list
 * through parseValue, and gates the card-rank switch on the app uuid via isMidPicked and
 * IndexRange. isEnabled and isDisabled then look up the set of enabled item names filled at the
 * end of init. Each method first offers its call to SwordProxy, and a supported proxy result
 * replaces the local logic.
 */
package app.dalnevio

import androidx.collection.ArraySet
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.RolloutUtils
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * 推荐配置管理类
 */
object DalneVioManager {

    private var config: String = ""
    private var switchValue: String = ""
    /**
     * Holds ids from a comma list and is null for a "true"/"false" value, so parseValue's own
     * logic leaves exactly one of recIds and boolSwitch non-null.
     */
    private var recIds: ArrayList<Int>? = null
    private var boolSwitch: Boolean? = true
    private val cache = ConcurrentHashMap<String, String>()

    private var multiplexEnabled = true
    /**
     * Exposed to Java as a plain static field, so callers can read it directly and can also
     * overwrite the rollout result set in init.
     */
    @JvmField
    var postAtFrontEnabled = false
    private var preRecEnabled = true

    private var preRecBodyEnabled = true
    
    private var preRecBean = false
    private var tingCardRankSwitch = false

    private var enabledItems: Set<String>? = null

    /**
     * A Kotlin object is initialised only once, so values read here are not refreshed afterwards.
     */
    init {
        config = ConfigManager2.getInstance().getString(CommonConfigKeys.kg11MainrecAlltabDatashow)
        multiplexEnabled = SwitchConfig.getInstance().getBoolean("listen.otherparam.multiplex_enabled", true)
        preRecEnabled = SwitchConfig.getInstance().getBoolean("listen.otherparam.pre_rec_enabled", true)

        preRecBean = RolloutUtils.isWithinRollout(SwitchConfig.getInstance().getInt("listen.otherparam.pre_rec_bean", 0))

        val rankSwitchValue = SwitchConfig.getInstance().getString("listen.switchparam.ting_card_rank_switch")
        tingCardRankSwitch = isMidPicked(rankSwitchValue)

        // rollout控制
        val postAtFrontEnabledParams = SwitchConfig.getInstance().getInt("listen.switchparam.ting_post_at_front_enabled", 0)
        postAtFrontEnabled = RolloutUtils.isWithinRollout(postAtFrontEnabledParams)
        
        val preTabValue = SwitchConfig.getInstance().getString("listen.switchparam.ting_pre_tab_enabled")
        parseValue(preTabValue)

        preRecBodyEnabled = SwitchConfig.getInstance().getBoolean("listen.otherparam.pre_rec_body_enabled", true)

        // 已开启的配置项
        val set = Collections.synchronizedSet(ArraySet<String>())
        // A null array just leaves the set empty, so enabledItems is non-null once init completes.
        SwitchConfig.getInstance().getStringArray("listen.otherparam.ting_rec_config_enabled")?.let {
            set.addAll(it)
        }
        enabledItems = set
    }

    /**
     * "true"/"false" 解析为布尔开关，否则按逗号解析为id列表
     */
    private fun parseValue(value: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 152479929678357L).isSupported) {
            return
        }
        // Clearing first stops ids from an earlier parse from piling up in the reused list.
        recIds?.clear()
        if ("false".equals(value, ignoreCase = true) || "true".equals(value, ignoreCase = true)) {
            boolSwitch = value.toBoolean()
            recIds = null
        } else {
            boolSwitch = null
            val split = value.split(",")
            if (recIds == null) {
                recIds = ArrayList()
            }
            // A bad piece is skipped on its own, so "3,x,7" yields [3, 7] and only prints the
            // exception.
            for (i in split) {
                try {
                    val id = Integer.parseInt(i)
                    recIds?.add(id)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 判断appuuid末两位是否落在配置的区间内
     */
    fun isMidPicked(value: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(value, this, 152484224645654L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // With report logging and flag16 both on, every install counts as picked and the uuid test
        // is skipped.
        if (DebugLog.getReportLogEnabled() && DebugLog.flag16Enabled) {
            return true
        }
        val indexRange = IndexRange.parse(value)
        // 取appuuid末两位
        var uid = 0
        try {
            val uuid = SystemUtils.getAppUuid()
            // A uuid ending in "42" gives 42. A uuid shorter than two characters or a non-numeric
            // suffix throws here and leaves uid at 0, and the range check below still runs with
            // that value.
            val mid = uuid.substring(uuid.length - 2, uuid.length)
            uid = mid.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair("DalneVioManager", "isMidPicked e =$e")
        }
        // Bounds are inclusive, so with "20,50" suffixes 20 and 50 pass and 51 fails. A -1 on
        // either side, as from a malformed value, rejects every install.
        if (indexRange.start == -1
                || indexRange.end == -1
                || uid < indexRange.start
                || uid > indexRange.end) {
            return false
        }

        return true
    }

    @JvmStatic
    fun isEnabled(flag: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(flag, null, 152436980004883L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("DalneVioManager", "justDoIt:" + flag + ", result: " + enabledItems?.contains(flag))

        // Returns true only when the set holds the flag; a missing flag or a null set gives false.
        return if (enabledItems?.contains(flag) == true) {
            true
        }
        else false
    }

    @JvmStatic
    fun isDisabled(flag: String): Boolean
    {
        if (SwordSwitches.switches2 != null)
        {
            val proxyResult = SwordProxy.proxy1Arg(flag, null, 152441274972180L)
            if (proxyResult.isSupported)
                return proxyResult.result as Boolean
        }
     
        // Under the same debug condition as isMidPicked, every flag reads as disabled, so this is
        // not always the negation of isEnabled.
        if (DebugLog.getReportLogEnabled() && DebugLog.flag16Enabled)
        {
            return true
        }
        return !isEnabled(flag)
    }

}

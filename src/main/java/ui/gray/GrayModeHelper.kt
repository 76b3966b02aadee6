/*
 * Decides whether gray mode is on and desaturates views to match, keeping all state in this single
 * object. loadConfig reads three remote switch strings and only flags a change. updateGrayMode
 * then re-parses the JSON into ratio, time window, type and one-screen flag, filters by user
 * bucket, API level and device model, and reports telemetry when the derived state changes. The
 * resulting flag feeds the read-only properties and applySaturation. init runs both steps once on
 * first use; later changes take effect only after loadConfig is followed by updateGrayMode or
 * refreshGrayMode2.
 */
package ui.gray

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.view.View
import app.model7.SkinCenterExitEvent
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import kotlin.lazy
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.graymode.AbsGrayModeActivity
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/** 灰色模式控制器（单例 object，通过 @JvmStatic 供 Java 调用） */
object GrayModeHelper {

    // 灰色模式是否激活（根据时间窗口和用户比例计算）
    private var grayActive = false
    // 曾经激活过的标记（用于感知时间窗口结束）
    private var wasActive = false
    // 灰色类型（配置中的 type）
    private var grayType = 0
    // 活动开始时间（Unix 秒）
    private var startTime = 0L
    // 活动结束时间（Unix 秒）
    private var endTime = 0L
    // 单屏标记，单屏配置重新开启时重置
    private var oneScreenShown = false
    // 配置是否发生了变更（需重新解析配置）
    private var configChanged = false
    // 单屏模式下的灰色开关
    private var overrideGray = false
    // 灰色模式信息配置 JSON
    private var infoConfig = ""
    // 灰色模式最低 Android API 版本
    private var minApiLevel = ""
    // 灰色模式黑名单机型（逗号分隔）
    private var blacklist = ""
    // 是否单屏模式（配置中）
    private var oneScreen = true
    // 遥测记录的灰度状态（"0"=未生效、"1"=类型一生效、"2"=类型二生效）
    private var traceType = "0"

    // 延迟创建的 HashMap
    private val lazyMap = lazy { createLazyMap() }

    /**
     * Runs on first access of the object. updateGrayMode compares its reason against this same
     * string to reload the persisted trace type, so the two must stay identical.
     */
    init {
        loadConfig()
        updateGrayMode("重启")
    }

    //region 遥测

    // 获取当前灰度状态（0: 未生效，1: 类型一，2: 类型二）
    private fun getTraceType(): String {
        // In every member here, a non-null SwordSwitches.switches2 lets SwordProxy answer first,
        // and a supported result replaces the body.
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 182695025056272L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // With gray on, grayType 0 gives "1" and grayType 1 gives "2". Any other type, such as 2,
        // reports "0" even while gray is enabled.
        return if (isTypeZeroActive) "1" else if (isTypeOneGray) "2" else "0"
    }
    //endregion

    @JvmStatic
    val isTypeOneGray: Boolean
        // 类型二（灰色开启 + grayType==1）
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182600535774226L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            return grayActive && grayType == 1
        }

    @JvmStatic
    val isReloadPending: Boolean
        // 配置是否发生过变更且尚未解析
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182617715643414L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            // This is true from a loadConfig that saw new strings until the next updateGrayMode,
            // which clears it.
            return configChanged
        }
    @JvmStatic
    val isGrayEnabled: Boolean
        // 灰色模式是否开启
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182591945839632L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            // This is the raw result of the last evaluation and ignores the type, tab and
            // one-screen rules.
            return grayActive
        }

    @JvmStatic
    val isGrayActive: Boolean
        // 灰色模式最终是否生效（综合类型、单屏覆盖、Tab状态等）
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182673550219283L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            // Type 1 grays everywhere. Type 0 grays only while the ting tab is showing and, in
            // one-screen mode, only when the override is set. For example, type 0 on another tab
            // gives false.
            if (!isGrayEnabled) {
                return false
            }
            if (isTypeOneGray) {
                return true
            }
            return isTypeZeroActive && isOnTingTab && if (isOneScreen) isOverrideGray else true
        }

    private val isOnTingTab: Boolean
        // 当前是否处于 ting Tab 页
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 182677845186580L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            val currentFragment: AbsFrameworkFragment? =
                TopFragmentProvider.getCurrentFragment()
            // The safe cast yields false when the top fragment is missing or is not a
            // MainFragmentContainer.
            return (currentFragment as? MainFragmentContainer)?.getCurrentTabType() == "ting"
        }

    @JvmStatic
    val isOverrideGray: Boolean
        // 单屏灰度覆盖开关是否开启
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182664960284689L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            return overrideGray
        }

    @JvmStatic
    val isOneScreen: Boolean
        // 是否为单屏模式（仅 type==0 时有效）
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182604830741523L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            // The configured one-screen flag counts only for type 0, so for type 1 this is false.
            return isTypeZeroActive && oneScreen
        }

    @JvmStatic
    val isTypeZeroActive: Boolean
        // 类型一（灰色开启 + grayType==0）
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 182596240806929L)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Boolean)
                }
            }
            return grayActive && grayType == 0
        }

    @JvmStatic
    fun grayView(view: View?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, null, 182622010610711L).isSupported) {
            return
        }
        applySaturation(view, 0.0f)
    }

    @JvmStatic
    fun applySaturation(view: View?, saturation: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(
                view,
                java.lang.Float.valueOf(saturation),
                null,
                182630600545809L
            ).isSupported
        ) {
            return
        }
        if (view == null) {
            return
        }
        val tag = view.getTag(R.id.gray_saturation)
        // The tag holds the last saturation applied, so a repeat call with the same value does
        // nothing. An untagged view asked for 1.0 is skipped as well, since it was never filtered.
        if (tag == saturation || (tag == null && saturation == 1.0f)) {
            return
        }
        // This reads grayActive rather than isGrayActive, so the tab and one-screen rules do not
        // apply here. When gray is off, a request for 0 is stored as 1.0, so a later request for 0
        // after gray turns on sees a different tag and is applied.
        val targetSat = if (grayActive) saturation else 1.0f
        val paint = Paint()  // 创建画笔
        val colorMatrix = ColorMatrix()  // 创建颜色矩阵
        colorMatrix.setSaturation(targetSat)  // 设置饱和度
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)  // 应用灰色滤镜
        view.setLayerType(2, paint)  // 开启硬件加速+自定义画笔
        view.setTag(R.id.gray_saturation, targetSat)  // 标记饱和度值
    }

    @JvmStatic
    fun restoreColor(view: View?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, null, 182626305578512L).isSupported) {
            return
        }
        // Saturation 1.0 keeps the colors unchanged, but the view keeps its layer and paint.
        applySaturation(view, 1.0f)
    }

    @JvmStatic
    fun loadConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 182583355904534L).isSupported) {
            return
        }
        // Only these three strings are compared. configChanged is set when any of them differs
        // from the stored value, and parsing waits for updateGrayMode.
        val newInfoConfig = SwitchConfig.getInstance().getString("listen.switchparam.ui_gray_mode_info")
        val newApiLevel = SwitchConfig.getInstance().getString("listen.switchparam.ui_gray_mode_min_api_level")
        val newBlacklist = SwitchConfig.getInstance().getString("listen.switchparam.ui_gray_mode_blacklist")
        if (infoConfig == newInfoConfig && minApiLevel == newApiLevel && blacklist == newBlacklist) {
            return
        }
        infoConfig = newInfoConfig
        minApiLevel = newApiLevel
        blacklist = newBlacklist
        configChanged = true  // 标记配置已变更
    }

    @JvmStatic
    fun refreshGrayMode2(reason: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reason, null, 182669255251986L).isSupported) {
            return
        }
        // An AbsGrayModeActivity on top handles the refresh itself; otherwise the state is
        // re-evaluated here. The event is posted in both cases.
        val startActivity = ActivityHolder.getInstance().getTopActivity()
        if (startActivity is AbsGrayModeActivity) {
            startActivity.refreshGrayMode(reason)
        } else {
            updateGrayMode(reason)
        }
        EventBus.getDefault().post(SkinCenterExitEvent())
    }

    @JvmStatic
    fun updateGrayMode(reason: String?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reason, null, 182587650871831L).isSupported) {
            return
        }
        // Only the init reason reloads the persisted trace type, so telemetry compares against the
        // state saved by an earlier run. An empty stored value falls back to "0".
        if (reason == "重启") {
            traceType = CommonSettingPrefs.getInstance().getGrayModeTraceType().toString()
            if (traceType!!.isEmpty()) {
                traceType = "0"
            }
        }
        if (configChanged) {
            // The parsed fields are reset first, so a config without a positive ratio leaves
            // start, end and type at 0, while oneScreen keeps its previous value.
            configChanged = false
            wasActive = false
            grayType = 0
            startTime = 0L
            endTime = 0L
            var ratio = 0
            if (infoConfig.isNotEmpty()) {
                try {
                    // Only this constructor can throw; on malformed JSON ratio stays 0, so gray
                    // stays off.
                    val json = JSONObject(infoConfig)
                    ratio = json.optInt("ratio")
                    if (ratio > 0) {
                        startTime = json.optLong("startTime")
                        endTime = json.optLong("endTime")
                        grayType = json.optInt("type")
                        val newOneScreen = json.optInt("oneScreen") > 0
                        // oneScreenShown is cleared only when one-screen mode switches from off to
                        // on.
                        if (newOneScreen && !oneScreen) {
                            oneScreenShown = false
                        }
                        oneScreen = newOneScreen
                    }
                } catch (e: Exception) {
                    DebugLog.logThrowable(e)
                }
            }
            // Ratio 0 disables gray and 100 enables it for all users. Otherwise userId % 100 must
            // be below the ratio: with ratio 30, id 1229 (29) qualifies but 1234 (34) does not.
            grayActive = !(ratio == 0 || (ratio != 100 && CommonEnvManager.getUserId() % 100 >= ratio))
            if (grayActive && minApiLevel.isNotEmpty()) {
                // An unparsable API level becomes 0 and never blocks gray mode.
                val minApi = try {
                    minApiLevel.toInt()
                } catch (e: Exception) {
                    DebugLog.logThrowable(e)
                    0
                }
                if (Build.VERSION.SDK_INT < minApi) {
                    grayActive = false
                }
            }
            if (grayActive && !TextUtils.isEmpty(blacklist)) {
                // Entries are compared exactly, case included, and are not trimmed, so the list
                // "A, B" does not match the model "B".
                val models = blacklist.split(",".toRegex()).toTypedArray()
                val model = Build.MODEL
                for (item in models) {
                    if (TextUtils.equals(item, model)) {
                        grayActive = false
                        break
                    }
                }
            }
            if (grayActive) {
                // wasActive records that every filter except the time window passed. This lets the
                // time-only branch turn gray on once the window opens, without re-parsing.
                wasActive = true
                val now = System.currentTimeMillis() / 1000
                // Times are Unix seconds and both ends are inclusive: with start 100 and end 200,
                // gray is active for every now from 100 to 200.
                if (now < startTime || now > endTime) {
                    grayActive = false
                }
            }
        } else {
            // 配置未变更时只按时间窗口重新判断，不上报
            if (!wasActive) {
                // wasActive is false when the last re-parse rejected the config, so gray stays
                // off.
                grayActive = false
            } else if (startTime > 0 || endTime > 0) {
                // When both times are 0, the previous grayActive is kept.
                val now2 = System.currentTimeMillis() / 1000
                grayActive = !(now2 > endTime || startTime > now2)
            }
            return
        }
        // Telemetry is reported only after a re-parse, and only when the derived state differs
        // from the recorded one. The new value is then persisted, so the next launch compares
        // against it.
        val currentTraceType = getTraceType()
        if (traceType != currentTraceType) {
            // A null reason is reported under a fixed default label.
            EasyTraceReporter.reportDefault(
                FunctionTraceTask(EasyTraceKeys2.GRAY_MODE_CHANGE)
                    .setSvar1(reason ?: "后台转前台")
                    .setSvar2(traceType)
                    .setAbsSvar3(currentTraceType)
            )
            traceType = currentTraceType
            CommonSettingPrefs.getInstance().setGrayModeTraceType(traceType?.toIntOrNull() ?: 0)
        }
    }

    private fun createLazyMap(): HashMap<Any, Any> {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 182699320023569L)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as HashMap<Any, Any>)
            }
        }
        // Without the proxy, each call returns a new empty map; lazyMap calls this once, on first
        // access.
        return hashMapOf()
    }
}

/*
 * Connects an H5 page to native dialog logic: checkFrequency parses the page's JSON into a
 * PopupConfig, writes it onto the given DialogInfoBean and asks DialogFrequencyUtil whether the
 * dialog may appear. reportAction and showPopup copy innerPopupId or aId onto the same bean, then
 * report a click or, on a single background thread, an exposure. Each entry point returns a JSON
 * string for the page: status 1 on success, or status 2 with errmsg when the frequency check
 * fails. Most methods and accessors first check SwordSwitches.switches2 and, when the SwordProxy
 * call reports isSupported, return the proxy's result instead of running their own body.
 */
package com.zaltatro.common.dialog.control

import android.text.TextUtils
import android.view.View
import app.degrade.AbTestUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import dialog.stats.ClickTracker
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/**
 * H5弹框JS桥接命令处理类
 */
object H5DialogBridgeHandler2 {

    /**
     * A single worker runs the queued showPopup tasks one at a time, in the order they were
     * submitted, off the caller's thread, so two quick showPopup calls never report concurrently.
     */
    private val executor = Executors.newSingleThreadExecutor()   // 单线程池

    /**
     * 开关 h5_dialog_1390_skip_type3 是否开启
     */
    @JvmStatic
    val isSkipType3Enabled: Boolean
        get() {
            // When switches2 is set and the proxy supports this call, the proxy's Boolean decides
            // the switch; otherwise the AB-test flag does.
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 187677187193872L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            // The answer comes only from whether AbTestUtil holds this ad flag name; nothing is
            // cached, so every read asks again.
            return AbTestUtil.containsAdFlag("h5_dialog_1390_skip_type3")
        }

    /**
     * 开关 h5_dialog_1390_skip_type5 是否开启
     */
    @JvmStatic
    val isSkipType5Enabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(null, 187681482161169L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            // Same fallback as isSkipType3Enabled, checked against the type5 flag name.
            return AbTestUtil.containsAdFlag("h5_dialog_1390_skip_type5")
        }

    /**
     * checkFrequency - 频控检查
     * 返回JSON字符串供JS端使用
     *
     * - bean 上设置 adType="h5_popup"
     * - 检查失败时返回具体失败原因
     *
     * @param data JSON数据（包含popupType/popupId等字段）
     * @param bean 封装好的 DialogInfoBean
     * @param currentUrl 当前窗口 URL
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun checkFrequency(data: JSONObject, bean: DialogInfoBean, currentUrl: String?): String {
        // A supported proxy result is returned as the whole reply, so none of the parsing, bean
        // changes or frequency check below run.
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg4 = SwordProxy.proxy3Arg(data, bean, currentUrl, null, 187664302291477L)
            if (proxyOneArg4.isSupported) {
                return proxyOneArg4.result as String
            }
        }
        // PopupConfigParser is PopupConfig's companion object, so this is the same parse call as
        // PopupConfig.parse; the currentUrl passed in later becomes the bean's viewTag.
        val popupConfig = H5DialogBridgeHandler2.PopupConfig.PopupConfigParser.parse(data, currentUrl)
        // The bean must be filled before the check, because checkDialogAllowed reads the dialog's
        // identity from it. In particular, extendId here is innerPopupId, or "" when the JSON has
        // none.
        popupConfig.applyToBean(bean)
        // beginTime is never zero or negative by this point, because parse replaces such values
        // with the current time.
        val checkResult = DialogFrequencyUtil.checkDialogAllowed(bean, popupConfig.beginTime, 1, true, true)
        if (checkResult.allowed) {
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfo("H5DialogBridgeHandler" + bean.getDialogId() + "频控通过{\"status\":1}")
            }
            // The success reply is a fixed literal; the page only needs to read status.
            return "{\"status\":1}"
        }
        // The failure reply is built with JSONObject so that any quotes in the reason are escaped,
        // e.g. {"status":2,"errmsg":"..."}.
        val failResponse = JSONObject().apply {
            put("status", 2)
            put("errmsg", checkResult.reason)
        }.toString()
        if (DebugLog.reportLogEnabled) {
            DebugLog.logInfo("H5DialogBridgeHandler" + bean.getDialogId() + "频控失败，reason=" + checkResult.reason + failResponse)
        }
        return failResponse
    }

    /**
     * reportAction - 上报点击事件
     * 返回JSON字符串供JS端使用
     *
     * 入参只需要包含：actionType、innerPopupId、aId
     *
     * @param data   JSON数据（包含actionType/innerPopupId/aId）
     * @param bean   预先构建好的 DialogInfoBean（内部会覆盖 extendId）
     */
    @JvmStatic
    fun reportAction(data: JSONObject, bean: DialogInfoBean): String {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg5 = SwordProxy.proxy2Arg(data, bean, null, 187668597258774L)
            if (proxyOneArg5.isSupported) {
                return proxyOneArg5.result as String
            }
        }

        // 点击动作类型直接由 JS 传入
        val actionType = data.optInt("actionType")

        // 只允许 innerPopupId / aId 作为可选的 extendId 来源
        val innerPopupId = data.optString("innerPopupId")
        // innerPopupId takes priority over aId. For {"innerPopupId":"","aId":"a7"}, extendId
        // becomes "a7". If both are empty or missing, the bean keeps whatever extendId it already
        // had.
        if (!TextUtils.isEmpty(innerPopupId)) {
            bean.setExtendId(innerPopupId)
        } else {
            val aId = data.optString("aId")
            if (!TextUtils.isEmpty(aId)) {
                bean.setExtendId(aId)
            }
        }

        // 点击上报（直接使用传入的 bean，仅补充 extendId）
        val displayer = ClickTracker()
        // A new ClickTracker is created for each call and reports synchronously on the caller's
        // thread, unlike showPopup.
        displayer.reportAction(actionType, bean)
        if (DebugLog.reportLogEnabled) {
            DebugLog.logInfo("H5DialogBridgeHandler" + bean.getDialogId() + "上报成功")
        }
        // The reply is status 1 whenever reportAction itself returns, whatever the tracker did.
        return "{\"status\":1}"
    }

    /**
     * showPopup - 展示弹框
     * 返回JSON字符串供JS端使用，展示在单线程池中异步执行
     *
     * @param data JSON数据（包含popupType/innerPopupId/aId等）
     * @param bean      封装好的 DialogInfoBean
     * @param contentViewProvider 弹框内容视图的提供者
     */
    @JvmStatic
    fun showPopup(data: JSONObject, bean: DialogInfoBean, contentViewProvider: Function0<View?>): String {
        if (SwordSwitches.switches2 != null) {
            val ret = SwordProxy.proxy3Arg(data, bean, contentViewProvider, null, 187672892226071L)
            if (ret.isSupported) {
                return ret.result as String
            }
        }
        // The expire time is stamped before extendId is chosen and before the task is queued, so
        // it records when the request arrived, not when the display work runs.
        bean.setExpireTime(System.currentTimeMillis())
        
        // The extendId choice is the same as in reportAction: innerPopupId first, then aId,
        // otherwise unchanged.
        val innerPopupId = data.optString("innerPopupId")
        if (!TextUtils.isEmpty(innerPopupId)) {
            bean.setExtendId(innerPopupId)
        } else {
            val aId = data.optString("aId")
            if (!TextUtils.isEmpty(aId)) {
                bean.setExtendId(aId)
            }
        }
        // With no popupType key, the type falls back to 1, the same default that PopupConfig uses.
        val popupType = data.optInt("popupType", 1)

        // The bean is fully updated before it is handed to the worker. The status 1 reply below
        // only means the task was queued; display and reporting happen afterwards, and their
        // failures never reach the page.
        executor.execute {
            doShowPopup(bean, popupType, contentViewProvider)
        }
        return "{\"status\":1}"
    }

    /**
     * Runs only on the executor thread. contentViewProvider is not called here and is passed as is
     * to PopupDisplayer.
     */
    private fun doShowPopup(bean: DialogInfoBean, popupType: Int, contentViewProvider: Function0<View?>) {
        // The proxy call's result is ignored, because this method returns nothing; isSupported
        // only decides whether to skip the body.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(bean, popupType, contentViewProvider, null, 187685777128466L).isSupported) {
            return
        }
        // Everything is caught and sent to DebugLog so a failure never escapes the executor task;
        // the caller already has its reply.
        try {
            PopupDisplayer.reportExpose(bean, popupType, contentViewProvider)
            // This runs only if reportExpose returned normally. If reportExpose throws, this step
            // is skipped and only the exception is recorded.
            DialogFrequencyUtil.reportDialogExtend(bean)
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfo("H5DialogBridgeHandler" + bean.getDialogId() + "上报成功")
            }
        } catch (e: Throwable) {
            DebugLog.reportException(e)
        }
    }

    /**
     * 配置模型 - 统一接收和管理所有配置参数
     */
    class PopupConfig {
        /**
         * The accessors of every Int and Long property below follow one pattern: a supported proxy
         * supplies the value on read, and swallows the assignment on write, leaving the field
         * unchanged.
         */
        var popupType: Int = 1                // 样式类型
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187690072095763L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187694367063060L).isSupported) {
                    return
                }
                field = value
            }
        /**
         * Only the setter is routed through the proxy; reads return the field directly. parse
         * stores "" here, never null.
         */
        var popupId: String? = null
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187702956997654L).isSupported) {
                    return
                }
                field = value
            }
        /**
         * Only the value 1 has its own meaning in applyToBean; every other value, including this
         * default of 2, maps to dialogType 2.
         */
        var contentType: Int = 2
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187707251964951L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187711546932752L).isSupported) {
                    return
                }
                field = value
            }
        /**
         * parse leaves "" here when the key is missing, and applyToBean copies it into the bean's
         * extendId unchanged.
         */
        var innerPopupId: String? = null      // 内层id
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187720136867346L).isSupported) {
                    return
                }
                field = value
            }
        var width: Int = 0                  // 宽度
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187724431834643L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187728726801940L).isSupported) {
                    return
                }
                field = value
            }
        var height: Int = 0                 // 高度
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187733021769237L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187737316736534L).isSupported) {
                    return
                }
                field = value
            }
        /**
         * The default is the time the PopupConfig is built, so a config that is never parsed still
         * has a positive begin time.
         */
        var beginTime: Long = System.currentTimeMillis()             // 开始时间
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187741611703831L)
                    if (result.isSupported) {
                        return result.result as Long
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187745906671632L).isSupported) {
                    return
                }
                field = value
            }
        var endTime: Long = 0               // 结束时间
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187750201638929L)
                    if (result.isSupported) {
                        return result.result as Long
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187754496606226L).isSupported) {
                    return
                }
                field = value
            }
        var left: Int = 0                   // 左侧边距
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187758791573523L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187763086540820L).isSupported) {
                    return
                }
                field = value
            }
        var right: Int = 0                  // 右侧边距
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187767381508117L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187771676475414L).isSupported) {
                    return
                }
                field = value
            }
        var top: Int = 0                    // 上侧边距
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187775971442711L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187780266410512L).isSupported) {
                    return
                }
                field = value
            }
        var bottom: Int = 0                 // 下侧边距
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(this, 187784561377809L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187788856345106L).isSupported) {
                    return
                }
                field = value
            }
        /**
         * Only the setter is routed through the proxy. The value is copied into the bean as its
         * viewTag, so dialogs can be told apart by the page they came from.
         */
        var currentUrl: String? = null       // 当前 URL（用于 viewTag）
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 187797446279700L).isSupported) {
                    return
                }
                field = value
            }

        /**
         * 将配置应用到 DialogInfoBean，设置弹框展示与上报所需字段
         *
         * @param bean 预先构建好的 DialogInfoBean
         */
        fun applyToBean(bean: DialogInfoBean) {
            // This writes into the caller's bean rather than a copy, so the caller sees all five
            // changes after it returns.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bean, this, 187801741246997L).isSupported) {
                return
            }
            bean.setUiType(popupType)
            // For example, contentType 1 gives dialogType 1, while 0, 3 or the default 2 all give
            // 2.
            bean.setDialogType(if (contentType == 1) 1 else 2)
            bean.setExtendId(innerPopupId)
            // The ad type is fixed for every dialog configured through this path, whatever the
            // JSON contains.
            bean.setAdType("h5_popup")
            bean.setViewTag(currentUrl)
        }

        /**
         * Named companion object, so callers from Java can reach parse as
         * PopupConfig.PopupConfigParser.parse.
         */
        companion object PopupConfigParser {

            /**
             * 从 JSON 对象中解析配置，创建 PopupConfig 实例
             *
             * @param jsonObject 弹框配置的 JSONObject
             * @param currentUrl 当前窗口 URL（用于 viewTag）
             * @return 解析后的 PopupConfig 对象
             */
            fun parse(jsonObject: JSONObject, currentUrl: String?): PopupConfig {
                // A supported proxy returns a ready PopupConfig, and none of the JSON keys are
                // read.
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy2Arg(jsonObject, currentUrl, this, 187591287846420L)
                    if (result.isSupported) {
                        return result.result as PopupConfig
                    }
                }

                // Every default below comes from this fresh instance, so a key that is missing or
                // non-numeric keeps the value the field was declared with.
                val config = PopupConfig()

                // 基础参数（缺省时使用默认值）
                config.popupType = jsonObject.optInt("popupType", config.popupType)
                // popupId is read and stored, but applyToBean does not copy it to the bean.
                config.popupId = jsonObject.optString("popupId", "")
                config.contentType = jsonObject.optInt("contentType", config.contentType)
                config.innerPopupId = jsonObject.optString("innerPopupId", "")

                // 尺寸参数
                config.width = jsonObject.optInt("width", config.width)
                config.height = jsonObject.optInt("height", config.height)

                // 时间参数，开始时间无效时取当前时间
                config.beginTime = jsonObject.optLong("beginTime", config.beginTime)
                // A value of 0 or a negative beginTime from the page, for example -1, is replaced
                // with the current time. This keeps the value passed to checkDialogAllowed
                // positive.
                if (config.beginTime <= 0) {
                    config.beginTime = System.currentTimeMillis()
                }
                // endTime keeps 0 when it is absent, and no check is applied to it against
                // beginTime.
                config.endTime = jsonObject.optLong("endTime", config.endTime)

                // 边距参数
                config.left = jsonObject.optInt("left", config.left)
                // The margins are stored without any range check, so negative values from the page
                // are kept.
                config.right = jsonObject.optInt("right", config.right)
                config.top = jsonObject.optInt("top", config.top)
                config.bottom = jsonObject.optInt("bottom", config.bottom)

                // 当前 URL
                config.currentUrl = currentUrl

                // The returned config holds its own copy of the values, so later changes to
                // jsonObject do not affect it.
                return config
            }
        }
    }
}

/*
 * Describes a route request for opening a page. Gson fills the @SerializedName fields from a JSON
 * string through parseWithString, while the @Transient fields are skipped by default and set only
 * in code. The nested Container carries display settings that the extension functions in the
 * container utilities file turn into Android values. The companion's constants name JSON keys,
 * router kinds, page types, load sources and status bar styles. updatePassThrough keeps
 * passThrough and the stored original string in step, but only once original has been set.
 */
package com.lordaren.jalderel.common.knative.data

import androidx.annotation.Keep
import app.config.AppEnvInfo
import app.jalderel.res.ResLoadResult
import app.util2.DefaultIntTypeAdapter
import app.util2.GsonHolder
import app.util2.toJSONObject
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig
import com.lordaren.jalderel.common.knative.jalderel.data.ShiplyResLoadConfig
import jalderel.log.JalderelLogger
import org.json.JSONObject
import reload.FilePathInfo
import reload.RemoteUrlLoadConfig

@Keep
class JalderelRouterInfo {

    companion object {
        private const val TAG = "JalderelRouterInfo"

        const val KEY_ROUTER_INFO = "Key.JalderelRouterInfo"
        const val KEY_ROUTER_URL = "Key.JalderelRouterUrl"

        const val KEY_PARAMS = "p"
        const val KEY_PARAMS_EXTRA = "p_ext"
        const val KEY_STATUS_BAR_HEIGHT = "statusBarHeight"

        const val KEY_ROUTE_NAME = "router"
        const val KEY_FOURCE_LATEST = "force_latest"
        const val KEY_IS_IPAD = "isIPad"
        const val KEY_ROUTE_PAGE = "page_name"
        const val KEY_ROUTE_PAGE_TYPE = "page_type"
        const val KEY_ROUTE_CONTAINER = "container"
        const val KEY_ROUTE_PARAMS = "params"
        const val KEY_ROUTE_EXTRA_PARAMS = "p_extras"
        const val KEY_PASS_THROUGH = "pass_through"
        const val KEY_ROUTE_ASYNC_LOAD = "async_load"
        const val KEY_ROUTE_TRACE = "trace"

        const val ROUTER_OPEN_PAGE = "openPage"
        const val ROUTER_OPEN_HALF = "openHalf"

        const val PAGE_TYPE_STANDALONE = "standalone"
        const val PAGE_TYPE_EMBEDDED = "embedded"

        //加载源
        //远程URL
        const val LOAD_TYPE_REMOTE_URL = "remote_url"
        //本地文件
        const val LOAD_TYPE_LOCAL_FILE = "local_file"
        //shiply
        const val LOAD_TYPE_SHIPLY = "shiply"

        const val KEY_ROUTE_FROM = "from"

        const val ROUTE_FROM_MOCK = "mock"

        const val KEY_ROUTE_UI_DEBUG = "ui_debug"

        const val DISABLE = 0
        const val ENABLE = 1

        //状态栏半透明
        const val STATUS_STYLE_TRANSLUCENT = "translucent"
        //状态栏透明
        const val STATUS_STYLE_TRANSPARENT = "transparent"
        //默认透明
        const val STATUS_STYLE_DEFAULT = STATUS_STYLE_TRANSPARENT

        /**
         * heightRatio and widthRatio fall back to these 1.0f defaults, foldWWeight defaults to
         * 0.5f, and foldHWeight reuses the height default.
         */
        const val HALF_DEFAULT_WIDTH_WEIGHT = 1.0f

        const val HALF_DEFAULT_HEIGHT_WEIGHT = 1.0f
        const val HALF_DEFAULT_FOLD_WIDTH_WEIGHT = 0.5f

        /**
         * 解析路由信息JSON，失败时返回null
         */
        @JvmStatic
        fun parseWithString(info: String): JalderelRouterInfo? {
            // Any Gson exception, such as one from malformed JSON, is logged and becomes null. The
            // returned object's original is not set here, and valid() must still be checked for a
            // page name.
            return try {
                GsonHolder.defaultGson.fromJson(info, JalderelRouterInfo::class.java)
            } catch (exception: Exception) {
                JalderelLogger.errorWithThrowable("JSON", "fromJson failed!", exception)
                null
            }
        }
    }

    //Router类型，目前支持Open Page，Open Half
    @SerializedName("router")
    var router: String? = ""

    //是否使用最新版本
    @SerializedName("force_latest")
    var forceLatest: Boolean = false

    @SerializedName("isIPad")
    var isIPad: Boolean = false

    //页面入口
    @SerializedName("page_name")
    var pageName: String? = ""

    //页面类型，standalone或embedded
    @SerializedName("page_type")
    var pageType: String = PAGE_TYPE_STANDALONE

    //容器样式相关
    @SerializedName("container")
    var container: Container? = null

    //携带的路由参数，参数为自定义字段
    @SerializedName("params")
    var params: JsonObject? = null

    //携带的路由外部参数
    @SerializedName("p_extras")
    var pExtras: JsonElement? = null

    //透传参数
    @SerializedName("pass_through")
    var passThrough: HashMap<String, String>? = null

    /**
     * These keys equal the LOAD_TYPE_* strings, and loadType names which config applies, as
     * adjustLoadTypeLocal shows by setting both together.
     */
    @SerializedName("shiply")
    var shiplyResLoadConfig: ShiplyResLoadConfig? = null

    @SerializedName("local_file")
    var localFileLoadConfig: FilePathInfo? = null

    @SerializedName("remote_url")
    var remoteUrlLoadConfig: RemoteUrlLoadConfig? = null

    @SerializedName("load_type")
    var loadType: String? = null

    //是否异步加载
    @SerializedName("async_load")
    var asyncLoad: Boolean = false

    @SerializedName("load_timeout")
    var loadTimeout: Long? = null

    // Who asked for the page (KEY_ROUTE_FROM); "mock" opens nothing (OpenJalderelPlugin)
    @SerializedName("from")
    var from: String? = null

    //链路跟踪信息
    @SerializedName("trace")
    var trace: HashMap<String, String>? = null

    @SerializedName("context")
    var context: ResLoadResult? = null

    /**
     * 开发者自定义业务数据
     */
    @Transient
    var dataMap: Map<String, String>? = null

    //原始JSON字符串
    @Transient
    var original: String? = null

    //该路由是否已经处于激活状态
    @Transient
    var active: Boolean = false

    @SerializedName("ui_debug")
    var uiDebug: Int = DISABLE

    @Transient
    var pageConfig: PageConfig? = null

    /**
     * Gson builds this class through its no-argument constructor, so after parsing extra is a
     * fresh AppEnvInfo and backEnable is true.
     */
    @Transient
    val extra = AppEnvInfo()

    //是否允许返回
    @Transient
    var backEnable: Boolean = true

    /**
     * Only a non-null, non-empty pageName counts. Router, load type and container are not checked,
     * so a page name alone passes.
     */
    fun valid(): Boolean {
        return pageName.isNullOrEmpty().not()
    }

    override fun toString(): String {
        return "{" + "'router': $router" + ", 'forceLatest': $forceLatest" + ", 'isIPad': $isIPad" +
                ", 'entry': $pageName" + ", 'pageType': $pageType" + ", 'container': $container" +
                ", 'trace': $trace" + ", 'ctx': $context" + ", 'params': $params" +  ", 'data': $dataMap" +
                ", 'active': $active" + "}"
    }

    fun enableDebug(): Boolean =  uiDebug == 1

    /**
     * The other load configs are left as they are, so only loadType decides which one is used.
     */
    fun adjustLoadTypeLocal(config: FilePathInfo) {
        this.loadType = LOAD_TYPE_LOCAL_FILE
        this.localFileLoadConfig = config
    }

    /**
     * 更新透传参数，并同步到原始字符串
     */
    fun updatePassThrough(info: Map<String, String>?) {
        // A null map changes neither passThrough nor original.
        if (info == null) return
        // Incoming entries overwrite same-key ones, so {a:1,b:2} plus {b:3} gives {a:1,b:3}. An
        // existing map is changed in place rather than copied.
        val prev = this.passThrough ?: HashMap()
        prev.putAll(info)

        this.passThrough = prev
        //同步更新原始字符串中的透传参数
        val originalRouterInfo = this.original
        // Only the pass_through key of the stored JSON is replaced and the other keys are kept. If
        // original does not parse, it stays as it was while passThrough is still updated.
        if (originalRouterInfo != null) {
            try {
                val json = JSONObject(originalRouterInfo)
                json.put(KEY_PASS_THROUGH, prev.toJSONObject())
                this.original = json.toString()
            }catch (exception: Exception) {

            }
        }
    }


    //容器
    class Container(
        @SerializedName("h_weight")
        val hWeight: String? = "",
        @SerializedName("w_weight")
        val wWeight: String? = "",
        @SerializedName("gravity")
        val gravity: String? = "",
        @SerializedName("direction")
        val direction: String? = "",
        //dim黑色背景
        @SerializedName("dim_behind")
        @JsonAdapter(DefaultIntTypeAdapter::class)
        val dimBehind: Int = 1,
        //隐藏StatusBar
        @SerializedName("hide_status")
        @JsonAdapter(DefaultIntTypeAdapter::class)
        val hideStatus: Int = 0,
    ) {
        companion object

        @SerializedName("theme")
        val theme: String? = null

        /**
         * Unlike hWeight and wWeight, which are strings parsed later by heightRatio and
         * widthRatio, the landscape and fold weights are read by Gson directly as numbers.
         */
        @SerializedName("w_weight_land")
        val wWeightLand: Float? = null

        @SerializedName("h_weight_land")
        val hWeightLand: Float? = null

        @SerializedName("from_mini")
        private val fromMini: Boolean = false

        //控制状态栏字符是否为浅色
        @SerializedName("status_light")
        val statusLight: Boolean? = false

        //控制状态栏样式，默认透明
        @SerializedName("status_style")
        val statusStyle: String = STATUS_STYLE_DEFAULT

        @SerializedName("fold_w_weight")
        val foldWWeight: Float = HALF_DEFAULT_FOLD_WIDTH_WEIGHT

        @SerializedName("fold_h_weight")
        val foldHWeight: Float = HALF_DEFAULT_HEIGHT_WEIGHT

        /**
         * The four animation fields start at -1 and are never filled from JSON, only by code that
         * sets them.
         */
        @Transient
        var enterAnimation: Int = -1

        @Transient
        var exitAnimation: Int = -1

        @Transient
        var popEnterAnimation: Int = -1

        @Transient
        var popExitAnimation: Int = -1

        override fun toString(): String {
            return "Container(hWeight=$hWeight, wWeight=$wWeight" + ", gravity=$gravity, direction=$direction" +
                    ", dimBehind=$dimBehind, hideStatus=$hideStatus" + ")"
        }

        /**
         * Only the six constructor properties are compared, so two containers that differ only in
         * theme, status settings, landscape or fold weights, or animations are equal.
         */
        override fun equals(other: Any?) : Boolean {
            if (this === other) return true
            if (other !is Container) return false

            if (hWeight != other.hWeight) return false
            if (wWeight != other.wWeight) return false
            if (gravity != other.gravity) return false
            if (direction != other.direction) return false
            if (dimBehind != other.dimBehind) return false
            if (hideStatus != other.hideStatus) return false

            return true
        }

        /**
         * Mixes the same six properties that equals uses, with a multiplier of 31, and a null
         * string adds 0, so equal containers hash alike.
         */
        override fun hashCode(): Int {
            var result = hWeight?.hashCode() ?: 0
            result = 31 * result + (wWeight?.hashCode() ?: 0)
            result = 31 * result + (gravity?.hashCode() ?: 0)
            result = 31 * result + (direction?.hashCode() ?: 0)
            result = 31 * result + dimBehind.hashCode()
            result = 31 * result + hideStatus.hashCode()
            return result
        }
    }
}

package app.bridge.modules

import app.navigation2.PageRoute
import com.tencent.kuikly.core.module.i_2
import json.JsonObject2

/**
 * HRBridgeModule 原生桥接模块
 */
class HrBridgeModule : i_2() {

    companion object {

    }

    /**
     * Discards j's return value. It differs from callNativeSync only in the final flag.
     */
    private fun callNative(methodName: String, data: JsonObject2?, callbackFn: JalderelCallback?) {
        j(false, methodName, data?.toString(), callbackFn, false)
    }

    private fun callNativeSync(methodName: String, data: JsonObject2?, callbackFn: JalderelCallback?): String {
        // The raw result is returned via toString().
        return j(false, methodName, data?.toString(), callbackFn, true).toString()
    }

    override fun g(): String {
        // 返回模块名称
        return "HRBridgeModule"
    }


    /**
     * 关闭页面
     * @param pageName: 页面名称
     * @param router: 页面路由
     * @param pageType 页面类型
     * @param animated 页面是否动画
     * @param params 页面传递的参数
     */
    fun closePage(pageName: String, router: String, pageType: String = "standalone", animated: Boolean = true, params: String = "") {
        val pageRoute = PageRoute(pageName, router, pageType, animated, params)
        // PageRoute serializes every field, including the default pageType and empty params.
        callNative("closePage", pageRoute.toJson(), null)
    }

    /**
     * 打开页面
     * @param pageName: 页面名称
     * @param router: 页面路由
     * @param pageType 页面类型
     * @param animated 页面是否动画
     * @param params 页面传递的参数
     */
    fun openPage(pageName: String, router: String, pageType: String = "standalone", animated: Boolean = true, params: String = "") {
        val pageRoute = PageRoute(pageName, router, pageType, animated, params)
        callNative("openPage", pageRoute.toJson(), null)
    }

    /**
     * 调用带 fx_ 前缀的原生方法
     * @param methodName 方法名
     * @param data JSON数据
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun callFxMethod(methodName: String, data: JsonObject2?, callbackFn: JalderelCallback?) {
        // The fx_ prefix is added here, so callers pass the bare method name.
        callNative("fx_" + methodName, data, callbackFn)
    }

    /**
    * 获取APP信息
     */
    fun getAppInfo(): JsonObject2 {
        val appInfo = callNativeSync("getAppInfo", null, null)
        // The synchronous reply string is parsed as a JSON object.
        return JsonObject2(appInfo)
    }

    /**
     * The common request parameters the native side keeps (platform, device, user ...) as a JSON
     * object; null when the reply is empty or not a JSON object.
     */
    fun commonParams(): JsonObject2? {
        val reply = callNativeSync("commonParams", null, null)
        if (reply.isEmpty()) return null
        return try {
            JsonObject2(reply)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取图片的魔法色
     */
    fun fetchMagicColor(imgSrc: String, callbackFn: JalderelCallback) {
        val json = JsonObject2().apply {
            put("imgSrc", imgSrc)
        }
        callNative("getMagicColor", json, callbackFn)
    }

    /**
     * 隐藏Loading
     */
    fun hideLoading() {
        callNative("hideLoading", null, null)
    }

    /**
     * 记录日志
     * @param content 日志内容
     */
    fun logMessage(content: String) {
        val json = JsonObject2().apply {
            put("content", content)
        }
        callNative("log", json, null)
    }

    /**
     * 读取MMKV字符串值
     * @param key 存储键
     * @param callbackFn 回调
     */
    fun getMmkvString(key: String, callbackFn: JalderelCallback?): String? {
        val json = JsonObject2().apply {
            put("key", key)
        }
        // Calls j directly rather than callNativeSync so b() can be read from the raw result.
        val result = j(false, "mmkvGetString", json.toString(), callbackFn, true)
        
        // 根据 b() 的返回数据类型判断处理方式
        val data = result.b()
        // Any non-String data, including null, returns null.
        return when (data) {
            is String -> data
            else -> null
        }
    }

    /**
     * 保存MMKV字符串值
     * @param key 存储键
     * @param value 字符串值
     * @param callbackFn 回调
     */
    fun putMmkvString(key: String, value: String, callbackFn: JalderelCallback?) {
        val json = JsonObject2().apply {
            put("key", key) 
            put("value", value)
        }
        // The synchronous flag is set but the result is ignored.
        j(false, "mmkvPutString", json.toString(), callbackFn, true)
    }

    /**
     * 显示通用弹窗
     * @param title 标题
     * @param desc 描述
     * @param isCenter 是否居中
     * @param okText ok文本
     * @param cancelText cancel文本
     * @param okCallbackName ok回调函数名
     * @param cancelCallbackName cancel回调函数名
     * @param callbackFn 回调
     */
    fun showCommonDialog(title: String?, desc: String?, isCenter: Boolean?=false, okText: String?=null, cancelText: String?=null, okCallbackName: String?=null, cancelCallbackName: String?=null, callbackFn: JalderelCallback?=null) {
        val json = JsonObject2().apply {
            if (title != null) put("title", title)
            if (desc != null) put("desc", desc)
            // A null isCenter omits "center"; false is still written.
            if (isCenter != null) put("center", isCenter)
            if (okText != null) put("okText", okText)
            if (cancelText != null) put("cancelText", cancelText)
            if (okCallbackName != null) put("okCallbackName", okCallbackName)
            if (cancelCallbackName != null) put("cancelCallbackName", cancelCallbackName)
        }
        // The synchronous flag is set, unlike callNative; the result is not read.
        j(false, "showCommonDialog", json.toString(), callbackFn, true)
    }

    /**
     * 显示Loading
     * @param content 加载内容
     */
    fun showLoading(content: String) {
        val json = JsonObject2().apply {
            put("content", content)
        }
        callNative("showLoading", json, null)
    }

    /**
     * 显示Toast
     * @param content Toast内容
     */
    fun showToast(content: String) {
        val json = JsonObject2().apply {
            put("content", content)
        }
        // The JSON key is "content" here, while FxModule.showToast uses "toast_msg".
        callNative("toast", json, null)
    }

    /**
     * 显示Toast
     * @param content Toast内容
     * @param dur 显示时长
     */
    fun showToastWithDuration(content: String, dur: Double) {
        val json = JsonObject2().apply {
            put("content", content)
            put("dur", dur)
        }
        // Uses the same "toast" method as showToast; "dur" is the only extra field.
        callNative("toast", json, null)
    }
}

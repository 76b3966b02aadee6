/*
 * Collects a named bridge request through mutable setters, and toPayload turns it into a
 * JsonObject2. The name is always written. The two string arguments go under p1 and p2, and the
 * extra map goes under params after JsonMapEncoder encodes it, each only when non-null.
 */
package app.bridge.modules

import app.jalderel.bridge.JsonMapEncoder
import json.JsonObject2

/**
 * 模块桥接请求
 */
class BridgeRequest(
    private var name:String="",
    private var firstArg: String? = null,
    private var secondArg: String? = null,
    private var extraParams: Map<String, Any>? = null,
){
    fun setName(name: String) { this.name = name }
    fun setFirstArg(arg: String?) { this.firstArg = arg }
    fun setSecondArg(arg: String?) { this.secondArg = arg }
    fun setExtraParams(params: Map<String, Any>?) { this.extraParams = params }

    /**
     * 转换为数据传输
     */
    fun toPayload(): JsonObject2 {
        return JsonObject2().apply {
            put("name", name)
            firstArg?.let {
                put("p1", it)
            }
            secondArg?.let {
                put("p2", it)
            }
            extraParams?.let {
                // 编码 Map 参数
                put("params", JsonMapEncoder.encode(it))
            }
        }
    }
}

/*
 * Holds eight nullable identifiers given at construction and copies them into a new JSON object
 * under keys spelled like the fields. Every toParams call builds a separate object.
 */
package app.vocalist

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class CommonParams(
    private val std_plat: String?,
    private val std_nplat: String?,
    private val std_imei: String?,
    private val std_dev: String?,
    private val channel: String?,
    private val std_kid: String?,
    private val android_id: String?,
    private val version: String?
) {

    fun toParams(): JSONObject = JSONObject().apply {
        put("std_plat", this@CommonParams.std_plat)
        put("std_nplat", this@CommonParams.std_nplat)
        put("std_imei", this@CommonParams.std_imei)
        put("std_dev", this@CommonParams.std_dev)
        put("channel", this@CommonParams.channel)
        put("std_kid", this@CommonParams.std_kid)
        put("android_id", this@CommonParams.android_id)
        put("version", this@CommonParams.version)
        // std_rid has no constructor field and is always written as the number 0.
        put("std_rid", 0)
    }
}

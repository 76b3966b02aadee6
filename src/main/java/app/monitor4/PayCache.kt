/*
 * Saves payment JSON as a string and, when restoring it, sets the pay flag from whether its status
 * matches the held value.
 */
package app.monitor4

import org.json.JSONObject
import pay.PayFlagStore
import storage.ChannelHelper as SpHelper

object PayCache {

    private var payStatus = 1

    private const val STATUS_OK = 2

    fun getStatus(): Int {
        return payStatus
    }

    fun handlePayStatus(data: JSONObject?) {
        val s = data?.optInt("status", -1)
        // Status 1 sets the flag true, while a missing status (-1) or null data sets it false.
        PayFlagStore.setPayFlag(s != null && s == payStatus)
    }

    fun restoreCachedPay(): Boolean {
        val sp = SpHelper.getString("PAY_SP_KEY") ?: return false
        if (sp.isEmpty() || sp == "null") return false
        handlePayStatus(JSONObject(sp))
        return true
    }

    fun cachePayData(data: JSONObject?) {
        // Null data is saved as an empty string, which restoreCachedPay treats as no cache.
        SpHelper.putString("PAY_SP_KEY", data?.toString() ?: "")
    }
}

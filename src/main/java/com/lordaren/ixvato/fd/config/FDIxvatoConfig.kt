/*
 * Copies the IFDConfig settings from a JSONObject keyed by short names, after a sampling check on
 * enable_s_r, and returns whether the settings were applied.
 */
package com.lordaren.ixvato.fd.config

import com.lordaren.fd_core.IFDEvent
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.util.Utils
import org.json.JSONArray
import org.json.JSONObject

class FDIxvatoConfig(fdEvent: IFDEvent? = null) : IFDConfig<JSONObject>(fdEvent) {

    companion object {
        private const val TAG = "FDIxvatoConfig"
    }

    /**
     * Synchronized so that two updates on the same instance don't interleave their assignments.
     * Every key after enable_s_r is required: a missing or mistyped one throws, is caught and
     * returns false, while fields assigned before it keep their new values.
     */
    @Synchronized
    override fun updateConfigInner(config: JSONObject?): Boolean {
        if (config == null) {
            IxvaToLog.e(TAG, "updateConfigInner failed, config == null")
            return false
        }
        return try {
            // An absent enable_s_r becomes 0.0 before it reaches Utils.sampleRatio; a false result
            // returns before any field is set.
            if (!Utils.sampleRatio(config.optDouble("enable_s_r", 0.0))) {
                IxvaToLog.i(TAG, "parse result, not enable start plugin.")
                return false
            }
            debug = config.getBoolean("d")
            method = config.getLong("m")
            stack = config.getLong("s")
            hackMode = config.getLong("h_m")
            stackSize = config.getInt("s_size")
            stackSolution = config.getLong("s_solu")
            javaStackMode = config.getLong("j_s_m")
            val value3 = config.getString("i_arr") ?:""
            ignoredThread = toArray(value3)
            val value4  = config.getString("i_file") ?:""
            ignoredFile = toArray(value4)
            fdCheckTimeConstraint = config.getInt("f_c_t")
            potentialLeakTraceTimeConstraint = config.getInt("p_l_c")
            enableDump = config.getBoolean("dump")
            timeFactor = config.getInt("tf")
            collectDelayTime = config.getLong("c_d_time")
            pageSampleRate = config.getInt("p_s_r")
            // A non-positive rate falls back to 10, so p_s_r 0 gives 10.
            if (pageSampleRate <= 0) pageSampleRate = 10
            true
        } catch (e: Exception) {
            IxvaToLog.e(TAG, "updateConfigInner failed, e=$e")
            false
        }
    }

    /**
     * Splits on commas and trims each piece, so " a, b ,c" yields [a, b, c]; an empty string
     * yields an empty array.
     */
    private fun toArray(jsonString: String): Array<String> {
        if (jsonString.isEmpty()) {
            return arrayOf()
        }
        val split = jsonString.split(",").toTypedArray()
        for (i in split.indices) {
            split[i] = split[i].trim()
        }
        return split
    }
    /**
     * The len > 0 guard keeps the do-while from reading index 0 of an empty array; each element is
     * taken through optString.
     */
    private fun toArray(jsonArray:JSONArray):Array<String>{
        val arrayList = ArrayList<String>()
        var index = 0
        val len =jsonArray.length()
        if (len >0){
            do {
                val ret = jsonArray.optString(index++)
                arrayList.add(ret)
            }while (index<len)
        }
        return arrayList.toTypedArray()
    }
}

/*
 * Decides whether an APM event of a given type id should be reported. On first use of the object,
 * the sampled set is filled from ApmDataEnum.Ua. The whitelist gets the fixed enum ids plus the
 * positive ids read from a remote config string. Unless the SwordProxy hook answers first, a type
 * outside the sampled set is reported, and a sampled type is reported only when it is not
 * whitelisted.
 */
package app.apm3

import app.realtime.ConfigManager2
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.CmtUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object ApmSampler {

    // ApmSampler: per-type-id sampler for APM event reporting.
    private val sampledTypeIds: MutableSet<Int> = mutableSetOf()
    private val whiteListKey: ConfigKey = ConfigKey("listen.sample.old_apm_white_list")
    private val whiteListTypeIds: MutableSet<Int> = mutableSetOf(
            ApmDataEnum.t.typeId,
            ApmDataEnum.z.typeId,
            ApmDataEnum.C9.typeId,
            ApmDataEnum.E9.typeId,
            ApmDataEnum.F9.typeId,
            ApmDataEnum.G9.typeId,
            ApmDataEnum.H9.typeId,
            ApmDataEnum.t4.typeId,
            ApmDataEnum.Ka.typeId,
            ApmDataEnum.Ma.typeId,
            ApmDataEnum.Sa.typeId,
            ApmDataEnum.Ta.typeId,
            ApmDataEnum.Oa.typeId,
            ApmDataEnum.Na.typeId,
            ApmDataEnum.Pa.typeId,
            ApmDataEnum.Qa.typeId,
            ApmDataEnum.Ra.typeId,
            ApmDataEnum.u.typeId,
            ApmDataEnum.x1.typeId,
            ApmDataEnum.Fa.typeId,
            ApmDataEnum.u4.typeId,
            ApmDataEnum.La.typeId
        )

    init {
            // Populate from enum set first
            ApmDataEnum.Ua.forEach { sampledTypeIds.add(it.typeId) }
            // Add the comma-separated type ids from the remote config key
            val raw = ConfigManager2.getInstance()
                .getString(whiteListKey)!!
            // Each comma-separated token is trimmed before parsing, so "12, 34" yields 12 and 34.
            raw.split(",").forEach { token ->
                val id = CmtUtils.parseInt(token.trim())
                // Only results above zero are added, so zero and negative values are skipped.
                if (id > 0) whiteListTypeIds.add(id)
            }
    }

    fun shouldReportType(typeId: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val r = SwordProxy.proxy1Arg(typeId, this, 188682209555986L)
            // When the proxy reports the call as supported, its boolean replaces the local
            // decision.
            if (r.isSupported) return r.result as Boolean
        }
        if (!sampledTypeIds.contains(typeId)) return true
        // For example, an id in both sets returns false, and an id sampled but not whitelisted
        // returns true.
        return !whiteListTypeIds.contains(typeId)
    }
}

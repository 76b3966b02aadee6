/*
 * Holds one entrance configuration read from JSON, with Gson's SerializedName mapping each
 * snake_case key onto its field.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import java.util.ArrayList

/**
 * The id field has no SerializedName, so Gson matches it by its own name.
 */
data class ExtranceInfoEntity(
    val id: Int,
    @SerializedName("conf_id")
    val confId: Int,
    @SerializedName("ad_show_freq")
    val adShowFreq: ArrayList<AdShowFreqBean>,
    @SerializedName("exp_ids")
    val expIds: String,
    @SerializedName("common_conf")
    val commonConf: String
) : PtcBaseEntity {

    // String values are shown in single quotes, unlike the generated data class form
    override fun toString(): String {
        // The adShowFreq list prints as bracketed elements, each through its own toString.
        return "ExtranceInfoEntity(id=$id, confId=$confId, adShowFreq=$adShowFreq, expIds='$expIds', commonConf='$commonConf')"
    }
}

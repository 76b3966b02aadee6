/*
 * Holds the JSON report reply, mapping the is_success key onto isSuc, which stays 0 if absent.
 */
package com.zaltatro.android.appwidget.net

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class ReportBean : INoProguard {
    @SerializedName(value = "is_success")
    var isSuc: Int = 0

    override fun toString(): String {
        return "ReportTabBean{" +
                "isSuc=" + isSuc +
                '}'
    }
}

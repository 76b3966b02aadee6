/*
 * Carries reporting parameters at page, user-action and module level, copied from a protocol
 * object. Unlike the sibling attribute classes it defines no execute method, so nothing here
 * resolves these values against a CSS context.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFStringAttributeValue
import com.tencent.vectorlayout.protocol.FBReportInfoT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFReportInfo {

    // 页面级上报邀参
    var reportPageId: TDFAttributeValue? = null
    var reportPageParams: TDFAttributeValue? = null
    var reportPagePolicy: TDFAttributeValue? = null

    // 用户行为上报邀参
    var reportId: TDFAttributeValue? = null
    var reportReuseId: TDFAttributeValue? = null
    var reportParams: TDFAttributeValue? = null
    var reportPolicy: TDFAttributeValue? = null

    // 模块级上报邀参
    var vlrId: TDFAttributeValue? = null
    var vlrPath: TDFAttributeValue? = null

    companion object {
        /**
         * Runs once, when the companion object is first initialized, so it has already run by the
         * time createWithFB is first called.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Every field goes through TDFStringAttributeValue.createWithRawValue rather than
         * TDFAttributeValue.createWithFB, taking the protocol fields as raw values; a null input
         * returns null instead of an empty TDFReportInfo.
         */
        fun createWithFB(fbReportInfo: FBReportInfoT?): TDFReportInfo? {
            fbReportInfo ?: return null
            return TDFReportInfo().apply {
                reportPageId = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportPageId)
                reportPageParams = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportPageParams)
                reportPagePolicy = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportPagePolicy)
                reportId = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportId)
                reportReuseId = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportReuseId)
                reportParams = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportParams)
                reportPolicy = TDFStringAttributeValue.createWithRawValue(fbReportInfo.reportPolicy)
                vlrId = TDFStringAttributeValue.createWithRawValue(fbReportInfo.vlrId)
                vlrPath = TDFStringAttributeValue.createWithRawValue(fbReportInfo.vlrPath)
            }
        }
    }

}

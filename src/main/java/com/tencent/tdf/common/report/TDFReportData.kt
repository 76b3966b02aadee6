/*
 * Holds an immutable report description for a view, with page-level and element-level ids, params
 * and policies. The constructor is private, so instances come only from the nested Builder. isPage
 * and isElement each test whether their own id is non-empty, so one instance can count as both, or
 * as neither. TDFReportProxyCompatV1 later copies each field into a VLReportData.
 */
package com.tencent.tdf.common.report

import android.text.TextUtils

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFReportData private constructor(
    val pageId: String?,
    val pageParams: Map<String, *>?,
    val pagePolicy: Int,
    val elementId: String?,
    val elementReuseId: String?,
    val elementPolicy: Int,
    val elementParams: Map<String, Any>?
) {

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an element id of "" makes this false.
     */
    fun isElement(): Boolean = !TextUtils.isEmpty(elementId)

    fun isPage(): Boolean = !TextUtils.isEmpty(pageId)

    /**
     * Null fields print as "null", and the maps print through their own toString().
     */
    override fun toString(): String {
        return "VLReportData{" +
                "pageId=" + pageId +
                ", pageParams=" + pageParams +
                ", pagePolicy=" + pagePolicy +
                ", elementId=" + elementId +
                ", elementReuseId=" + elementReuseId +
                ", elementPolicy=" + elementPolicy +
                ", elementParams=" + elementParams +
                '}'
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    @SdkMark(code = 111)
    class Builder {

        /**
         * Any id or params left unset stays null in the built data, and any policy left unset
         * stays 0.
         */
        private var pageId: String? = null
        private var pageParams: Map<String, *>? = null
        private var pagePolicy = 0
        private var elementId: String? = null
        private var elementReuseId: String? = null
        private var elementPolicy = 0
        private var elementParams: Map<String, Any>? = null

        /**
         * Each setter overwrites the previous value and returns this same builder, so calls can be
         * chained and the last call wins.
         */
        fun setPageId(pageId: String?): Builder {
            this.pageId = pageId
            return this
        }

        fun setPageParams(pageParams: Map<String, *>?): Builder {
            this.pageParams = pageParams
            return this
        }

        fun setPagePolicy(pagePolicy: Int): Builder {
            this.pagePolicy = pagePolicy
            return this
        }

        fun setElementId(elementId: String?): Builder {
            this.elementId = elementId
            return this
        }

        fun setElementReuseId(elementReuseId: String?): Builder {
            this.elementReuseId = elementReuseId
            return this
        }

        fun setElementPolicy(elementPolicy: Int): Builder {
            this.elementPolicy = elementPolicy
            return this
        }

        fun setElementParams(elementParams: Map<String, Any>?): Builder {
            this.elementParams = elementParams
            return this
        }

        /**
         * Each call makes a new instance from the current field values, so one builder can produce
         * several instances. The params maps are passed by reference, not copied.
         */
        fun build(): TDFReportData {
            return TDFReportData(pageId, pageParams, pagePolicy, elementId, elementReuseId, elementPolicy, elementParams)
        }
    }
}

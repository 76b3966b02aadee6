/*
 * Builds and caches the TDFReportData for one render node from its report attributes, plus an
 * optional per-item data object looked up under report_infos. The cached report data and that
 * per-item data are each dropped in onAttributeChange and rebuilt lazily on the next read.
 * bindReportData attaches the result to a view and keeps the view weakly, and track and
 * getExtraReportInfo later send events through that view.
 */
package com.tencent.tdf.core.node

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.tencent.tdf.common.report.TDFReportData
import com.tencent.tdf.common.report.TDFReporter
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.css.report.VLElementReportPolicy
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFReportController(private val renderNode: TDFRenderNode) {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * These keys are read from the data object found through findVlrReportData, except
         * report_infos, which names the container that holds those objects.
         */
        private const val VLR_REPORT_INFO = "report_infos"
        private const val VLR_REPORT_DICT = "report_dict"
        private const val VLR_REPORT_ID = "report_id"
        private const val VLR_REPORT_REUSE_ID = "report_reuse_id"
        private const val BRACKET_LEFT = '{'
        private const val BRACKET_RIGHT = '}'

        /**
         * A change to any of these attribute names clears the cached report data.
         */
        private val reportProperties = setOf(
            TDFAttributeTypes.REPORT_PAGE_ID.name,
            TDFAttributeTypes.REPORT_PAGE_PARAMS.name,
            TDFAttributeTypes.REPORT_PAGE_POLICY.name,
            TDFAttributeTypes.REPORT_ID.name,
            TDFAttributeTypes.REPORT_REUSE_ID.name,
            TDFAttributeTypes.REPORT_PARAMS.name,
            TDFAttributeTypes.REPORT_POLICY.name,
        )
    }

    /**
     * Null means the data is rebuilt on the next getReportData call.
     */
    private var appliedReportData: TDFReportData? = null
    private var appliedVlrData: JSONObject? = null
    /**
     * Set only when bindReportData finds page or element data, and held weakly so the view is not
     * kept alive by this controller.
     */
    private var hostView: WeakReference<View>? = null

    /**
     * Nested JSONArray and JSONObject values are skipped; {"a":1,"b":{"c":2}} becomes {a=1}.
     */
    private fun convertJsonToMap(data: JSONObject?): Map<String, Any>? {
        return data?.keys()?.asSequence()?.mapNotNull {
            val value = data.opt(it)
            if (value != null && value !is JSONArray && value !is JSONObject) {
                return@mapNotNull Pair(it, value)
            }
            return@mapNotNull null
        }?.toMap()
    }

    /**
     * Blank input gives null, and input wrapped in braces is parsed as JSON, with a parse failure
     * giving null rather than falling back to query form. Otherwise segments split on & need an =
     * after a non-empty key, and their values are URI-decoded: "a=1&b=x%20y&=z&c" gives {a=1, b=x
     * y}. A later duplicate key wins.
     */
    private fun convertStringToMap(origin: String?): Map<String, Any>? {
        return origin?.trim()?.takeIf {
            !TextUtils.isEmpty(it)
        }?.let {
            if (it.isJson()) {
                return try {
                    JSONObject(it)
                } catch (ex: Exception) {
                    null
                }?.let {
                    convertJsonToMap(it)
                }
            }
            return it.split("&").dropLastWhile {
                it.isEmpty()
            }.filter {
                it.isNotEmpty()
            }.takeIf {
                it.isNotEmpty()
            }?.asSequence()?.map {
                val index = it.indexOf('=')
                if (index > 0) {
                    val key = it.substring(0, index)
                    val value = Uri.decode(it.substring(index + 1))
                    return@map Pair(key, value)
                }
                return@map null
            }?.filterNotNull()?.toMap()
        }
    }

    /**
     * Needs the REPORT_VLR_ID attribute and returns the object stored under that id inside
     * report_infos.
     */
    private fun findVlrReportData(): JSONObject? {
        val reportVlrId = renderNode.getAttributeString(TDFAttributeTypes.REPORT_VLR_ID.name)
        if (reportVlrId.isNullOrEmpty()) {
            return null
        }

        var reportInfosVal: Any? = renderNode.forContext.getTopForInfo()?.getValue()?.let {
            if (it is JSONObject) {
                it.optJSONObject(VLR_REPORT_INFO)
            } else null
        }

        // The card data is consulted only when the top loop value has no report_infos object, not
        // when the id is merely absent from it.
        if (reportInfosVal == null) {
            reportInfosVal = renderNode.cardContext.queryValue(VLKeyPath(VLR_REPORT_INFO))
        }

        reportInfosVal?.let {
            if (it is JSONObject) {
                return it.optJSONObject(reportVlrId)
            }
        }

        return null
    }

    /**
     * A present report_id that is not a String yields null without falling back to the attribute.
     */
    private fun getElementId(): String? {
        val vlrReportId = getVlrDataByKey(VLR_REPORT_ID)
        return if (vlrReportId != null) {
            vlrReportId as? String
        } else {
            renderNode.getAttributeString(TDFAttributeTypes.REPORT_ID.name)
        }
    }

    /**
     * The report_dict data is preferred over the REPORT_PARAMS attribute.
     */
    private fun getElementParams(): Map<String, Any>? {
        val vlrReportDict = getVlrDataByKey(VLR_REPORT_DICT)
        return if (vlrReportDict != null) {
            parseReportParams(vlrReportDict)
        } else {
            parseReportParams(renderNode.getAttribute(TDFAttributeTypes.REPORT_PARAMS.name))
        }
    }

    private fun getElementPolicy(): Int {
        return parseReportPolicy(renderNode.getAttributeString(TDFAttributeTypes.REPORT_POLICY.name))
    }

    private fun getElementReuseId(): String {
        // The prefix uses the node's hashCode, and a reuse id from the data or else a non-empty
        // attribute is appended, so a hash of 1234 with attribute "card" gives "vl_1234_card".
        val stringBuilder = StringBuilder("vl_").append(renderNode.hashCode())
        getVlrDataByKey(VLR_REPORT_REUSE_ID)?.let {
            stringBuilder.append('_').append(it)
        } ?: renderNode.getAttributeString(TDFAttributeTypes.REPORT_REUSE_ID.name)?.takeIf {
            it.isNotEmpty()
        }?.also {
            stringBuilder.append('_').append(it)
        }
        return stringBuilder.toString()
    }

    private fun getPageId(): String? {
        return renderNode.getAttributeString(TDFAttributeTypes.REPORT_PAGE_ID.name)
    }

    private fun getPageParams(): Map<String, Any>? {
        return parseReportParams(renderNode.getAttribute(TDFAttributeTypes.REPORT_PAGE_PARAMS.name))
    }

    private fun getPagePolicy(): Int {
        val pagePolicy =
            renderNode.getAttributeString(TDFAttributeTypes.REPORT_PAGE_POLICY.name)
        // Page policy is only on or off: missing, empty or "none" gives 0, and any other text
        // gives 1.
        return if (pagePolicy.isNullOrEmpty() || pagePolicy == "none") {
            0
        } else {
            1
        }
    }

    private fun getReportData(): TDFReportData? {
        if (appliedReportData != null) {
            return appliedReportData
        }
        val pageId = getPageId()
        val elementId = getElementId()
        // When both ids are empty nothing is cached, so the attributes are read again on every
        // call.
        if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(elementId)) {
            return null
        }
        appliedReportData = TDFReportData.Builder()
            .setPageId(pageId)
            .setPageParams(getPageParams())
            .setPagePolicy(getPagePolicy())
            .setElementId(elementId)
            .setElementReuseId(getElementReuseId())
            .setElementParams(getElementParams())
            .setElementPolicy(getElementPolicy())
            .build()
        return appliedReportData
    }

    /**
     * A null lookup result is not remembered, so the search repeats on each call until data is
     * found.
     */
    private fun getVlrDataByKey(key: String): Any? {
        if (appliedVlrData == null) {
            appliedVlrData = findVlrReportData()
        }
        return appliedVlrData?.opt(key)
    }

    /**
     * Callers pass only trimmed, non-empty strings, so first() and last() have a character to
     * read.
     */
    private fun String.isJson(): Boolean {
        return this.first() == BRACKET_LEFT && this.last() == BRACKET_RIGHT
    }

    private fun parseReportParams(data: Any?): Map<String, Any>? {
        return when (data) {
            is String -> {
                convertStringToMap(data)
            }
            is JSONObject -> {
                convertJsonToMap(data)
            }
            is Map<*, *> -> {
                // Map values are passed on as they are, with an unchecked cast that does not check
                // the key types.
                data as Map<String, Any>
            }
            else -> null
        }
    }

    private fun parseReportPolicy(policyValue: String?): Int {
        // Tokens separated by | are applied from left to right, later tokens override earlier
        // ones, and "all" or "none" sets all three values and stops. "exposure_first|click_all"
        // gives exposure 1, endExposure 0 and click 1, and unknown tokens are ignored; a null
        // value returns 0.
        policyValue?.apply {
            // exposure: 0 = none, 1 = first exposure only, 2 = every exposure
            var exposure = 0
            var endExposure = 0
            var click = 0
            for (policy in split("|")) {
                when (policy) {
                    "all" -> {
                        exposure = 2
                        endExposure = 1
                        click = 1
                        break
                    }
                    "none" -> {
                        exposure = 0
                        endExposure = 0
                        click = 0
                        break
                    }
                    "exposure_first" -> {
                        exposure = 1
                    }
                    "exposure_all" -> {
                        exposure = 2
                    }
                    "end_exposure_all" -> {
                        endExposure = 1
                    }
                    "click_all" -> {
                        click = 1
                    }
                    "exposure_none" -> {
                        exposure = 0
                    }
                    "end_exposure_none" -> {
                        endExposure = 0
                    }
                    "click_none" -> {
                        click = 0
                    }
                }
            }

            return VLElementReportPolicy.makePolicy(exposure, endExposure, click)
        }
        return 0
    }

    /**
     * If the data is neither page nor element, any earlier hostView is left in place.
     */
    fun bindReportData(view: View) {
        getReportData()?.takeIf {
            it.isPage() || it.isElement()
        }?.also {
            hostView = WeakReference(view)
            TDFReporter.setReportData(view, it)
        }
    }

    /**
     * Null when no view was bound or the view has been collected.
     */
    fun getExtraReportInfo(): Map<String, String>? {
        return hostView?.get()?.let {
            TDFReporter.getExtraReportInfo(it)
        }
    }

    fun needReport(): Boolean {
        getReportData()?.also {
            return it.isPage() || it.isElement()
        }
        return false
    }

    /**
     * The view already bound keeps its old data until bindReportData runs again. The data cache is
     * cleared only when the key is the literal report_id.
     */
    fun onAttributeChange(key: String, value: Any?) {
        if (appliedReportData != null && reportProperties.contains(key)) {
            appliedReportData = null
        }
        if (key == VLR_REPORT_ID) {
            appliedVlrData = null
        }
    }

    /**
     * Does nothing when no view is bound or the view has been collected.
     */
    fun track(eventId: String, params: Map<String, Any>?) {
        hostView?.get()?.also {
            TDFReporter.reportEvent(eventId, it, params)
        }
    }

    fun traverseExposure() {
        TDFReporter.traverseExposure()
    }
}

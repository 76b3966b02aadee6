/*
 * Reads a collection's loop settings from the flatbuffer node: the switch field name, the for
 * expression and its index and item names, plus a table from switch-case key to child node info
 * with the default case stored separately. childNodeInfo picks the node info for one array element
 * by reading that element's switch field as a string and looking it up, falling back to the
 * default entry. getWidgetParams supplies the shared widget params from the collection's
 * parentInfo.
 */
package com.tencent.tdf.core.node

import com.tencent.tdf.core.node.render.TDFRenderNodeParams
import com.tencent.vectorlayout.protocol.FBCollectionParams
import com.tencent.vectorlayout.protocol.FBTDFNode
import com.tencent.vectorlayout.protocol.FBWidgetParams
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCollectionNodeParams(tdfNode: FBTDFNode) : TDFRenderNodeParams(tdfNode), ITDFForParams {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * A later case with the same key replaces an earlier one, and the default case can overwrite a
     * case stored under the same key.
     */
    private val switchNodeParamsMap = HashMap<String, TDFNodeInfo>()
    private val switchValue: String
    override val forAst: String
    override val forIndex: String
    override val forItem: String

    init {
        val collectionParams = FBCollectionParams()

        tdfNode.params(collectionParams)
        switchValue = collectionParams.switchValue()
        forAst = collectionParams.forAST()
        forIndex = collectionParams.forIndex()
        forItem = collectionParams.forItem()

        val switchCaseLength = collectionParams.switchCaseLength()
        if (switchCaseLength > 0) {
            for (i in 0 until switchCaseLength) {
                val fbKeyNodes = collectionParams.switchCase(i)
                // Cases with a missing entry, key or node are skipped rather than failing the
                // constructor.
                if (fbKeyNodes == null) {
                    continue
                }
                val key = fbKeyNodes.key()
                if (key == null) {
                    continue
                }
                val fbTdfNode = fbKeyNodes.value()
                if (fbTdfNode == null) {
                    continue
                }
                switchNodeParamsMap[key] = TDFNodeInfo(fbTdfNode)
            }
        }

        // 默认分支使用空字符串作为 key
        val fbTdfNode = collectionParams.defaultCase()
        if (fbTdfNode != null) {
            switchNodeParamsMap[""] = TDFNodeInfo(fbTdfNode)
        }
    }

    override fun childNodeInfo(index: Int, childDataArray: JSONArray): TDFNodeInfo? {
        val childObj: JSONObject? = childDataArray.optJSONObject(index)
        // An element that isn't a JSONObject gives null and falls back to the default entry, as
        // does a value matching no case; the result is null if there is no default either.
        return ((childObj?.optString(switchValue))?.let { switchNodeParamsMap[it] }
            ?: switchNodeParamsMap[""])
    }

    override fun getWidgetParams(tdfNode: FBTDFNode): FBWidgetParams {
        val params = FBCollectionParams()

        tdfNode.params(params)
        return params.parentInfo()
    }
}

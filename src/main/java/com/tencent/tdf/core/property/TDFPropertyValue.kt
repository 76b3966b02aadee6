/*
 * Holds the computed value of one property whose expression is found by astId, and keeps it
 * current through a reactive VLEffect. performCalculate binds the value to a node: the same node
 * reruns the existing effect, while a new node clears all state and builds a new effect. The
 * effect's queryValue evaluates the cached AST against the card's root data, and applyValue stores
 * the result in finalValue. Storing a value calls propertyObserver with the key and then the
 * observer set through observeValueChange. Member names in expressions resolve to for-loop indexes
 * or items, and index lookups subscribe this value so that an index change reruns the effect.
 */
package com.tencent.tdf.core.property

import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.node.ITDFForInfoListener
import com.tencent.tdf.core.node.TDFForInfo
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.expression.ast.TDFAST
import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.eval.TDFASTInvokeDelegate
import com.tencent.vectorlayout.data.reactivity.VLEffect
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFPropertyValue(
    val propertyKey: String,
    val astId: String,
    val propertyObserver: (String, Any?) -> Unit
) : ITDFForInfoListener {

    companion object {
        private const val TAG = "TDFPropertyValue"

        private const val KEY_VL_BUNDLE = "vlbundle"

        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private var cacheExpression: TDFAST? = null

    private var currentNode: TDFNode? = null

    private var valueObserver: ((TDFPropertyValue) -> Unit)? = null

    private var effect: VLEffect? = null

    // Backing storage, so release() can clear the value without notifying observers
    private var _finalValue: Any? = null

    var finalValue: Any?
        get() = _finalValue
        set(value) {
            val lastValue = _finalValue
            // Any JSONArray or JSONObject on either side counts as a change, so the same JSON
            // instance mutated in place is still reported; other values notify only when they
            // differ from the last one (3 then 3 stays silent, null then 3 notifies).
            var isChange = lastValue is JSONArray
                || lastValue is JSONObject
                || value is JSONArray
                || value is JSONObject
                || value != lastValue
            _finalValue = value
            if (isChange) {
                // propertyObserver is called before valueObserver, with the new value.
                propertyObserver.invoke(propertyKey, value)
                notifyValueChange()
            }
        }

    private fun createExprContext(node: TDFNode): TDFASTEvalContext {
        return TDFASTEvalContext(
            node.cardContext.dataSource.rootJsonObject,
            object : TDFASTInvokeDelegate {
                override fun memberObject(memberObject: Any?, key: Any?): Any? {
                    // A key that is not a String becomes "" and is still passed on to
                    // getTokenValue.
                    val keyStr = key as? String ?: ""
                    // The "vlbundle" member resolves to the JSON object of that name in the bundle
                    // data source instead of to a for-loop token.
                    if (keyStr == KEY_VL_BUNDLE) {
                        return node?.cardContext?.dataSource?.bundleDataSource?.rootJsonObject?.optJSONObject(
                            keyStr
                        )
                    }
                    return getTokenValue(keyStr, node)
                }

                override fun invokeFunction(name: String, params: List<*>): Any? {
                    // Every function call inside an expression evaluates to null.
                    return null
                }

            })
    }

    private fun toRpx(params: List<*>): Any? {
        throw NotImplementedError("An operation is not implemented: ${"调用css模块"}")
    }

    private fun toUnit(params: List<*>): Any? {
        throw NotImplementedError("An operation is not implemented: ${"调用css模块"}")

    }

    private fun getTokenValue(key: String?, node: TDFNode): Any? {
        // A loop index name wins: its TDFForInfo gets this value as an index listener and the
        // current index is returned. Otherwise the key is tried as a loop item name, and null is
        // returned when neither matches.
        return node.forContext.queryForInfoByIndex(key ?: return null)?.let {
            it.addIndexListener(this)
            it.curIndex
        } ?: node.forContext.queryForInfoByItem(key)?.getValue()
    }

    private fun notifyValueChange() {
        valueObserver?.invoke(this)
    }

    /**
     * Also drops the value observer, so an observer set before performCalculate moves to a
     * different node is removed.
     */
    private fun release() {
        this.cacheExpression = null
        this.effect = null
        this.currentNode = null
        this._finalValue = null
        this.valueObserver = null
    }

    /**
     * Casts finalValue to the reified T, so a value of another type makes the cast fail at the
     * call site.
     */
    inline fun <reified T> getValue(): T {
        return finalValue as T
    }

    fun observeValueChange(observer: ((TDFPropertyValue) -> Unit)?) {
        this.valueObserver = observer
        // Replays a non-null value at once, so an observer registered after the value was computed
        // still receives it; a null value is not replayed.
        if (finalValue != null) {
            //为了外部执行observe的时候，数据不丢失
            notifyValueChange()
        }
    }


    override fun onForInfoIndexChanged(forInfo: TDFForInfo, oldIndex: Int, newIndex: Int) {
        // Reruns the effect so that expressions using the loop index are evaluated again with the
        // new index.
        effect?.execute()
    }

    fun performCalculate(node: TDFNode) {
        // The same node reuses its effect; if the card context gave no effect, nothing is
        // recalculated.
        if (node == currentNode) {
            effect?.execute()
        } else {
            release()
            currentNode = node
            val cardLikeContext = node.cardContext;
            effect = cardLikeContext?.reactivity?.effect(
                object : VLEffect.Closure {
                    override fun applyValue(value: Any?) {
                        finalValue = value
                    }

                    override fun queryValue(): Any? {
                        // The AST is fetched once for each node binding and cleared by release
                        // when the node changes.
                        if (cacheExpression == null) {
                            cacheExpression = cardLikeContext?.getExpression(astId = astId)
                        }
                        val context = createExprContext(node = node)
                        val result =
                            cacheExpression?.evaluate(context = context)
                        TDFLogger.d(
                            TAG,
                            "property effect key=",
                            propertyKey,
                            ", value=",
                            result ?: ""
                        )
                        return result
                    }
                })
        }
    }

}

/*
 * Keeps a render node's CSS identity (id, class list, tag name) and its dynamic properties, events
 * and data-set values, and decides which compiled styles apply to the node. At construction, keys
 * beginning with "@" go to the event map and all other keys to the property map, and every value
 * reports changes through one shared observer. performCalculateDynamicProperties evaluates all the
 * values with isParsing set, so id and class changes update local state without notifying the
 * render node. performMatchNodeStyle fills computedStyles, and recomputeStyles re-matches later;
 * both add the inline style last.
 */
package com.tencent.tdf.core.node.render

import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.property.TDFPropertyValue
import com.tencent.tdf.css.TDFStyleSheet
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.expression.eval.isEqual
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFRenderNodeAttribute(
    cardContext: TDFCardLikeContext,
    val renderNode: TDFRenderNode,
    private val renderParams: TDFRenderNodeParams,
    private val parentRenderNode: TDFRenderNode?
) : ITDFCssNode {

    /**
     * Space-joined class attribute; null until a class change sets it or getDynamicAttribute
     * builds it from classList.
     */
    private var classString: String? = null
    private var isParsing: Boolean = false
    /**
     * Set only when id or class actually changes; recomputeStyles reads and clears it.
     */
    private var needRecomputeStyles: Boolean = false

    private var id: String = renderParams.getNodeId()
    override fun getId(): String = id
    /**
     * A new array, so later class changes replace this one and never touch renderParams.classList.
     */
    private var classList: Array<String> = Array(renderParams.classList.size) {
        renderParams.classList[it]
    }
    override fun getClassList(): Array<String> = classList
    override fun getParentCssNode(): ITDFCssNode? = this.parentRenderNode?.asCssNode()
    override fun getTagName(): String = renderParams.tagName
    /**
     * A single observer shared by every TDFPropertyValue this object creates, so all of their
     * changes reach onValueChanged.
     */
    private val propertyObserver: (key: String, value: Any?) -> Unit = { key: String, value: Any? ->
        onValueChanged(key, value)
    }

    val dynamicProperties = HashMap<String, TDFPropertyValue>()
    private var dynamicEvents: HashMap<String, TDFPropertyValue>? = null
    val dynamicDataSet = HashMap<String, TDFPropertyValue>()

    /**
     * Identifiers of the last matched styles; matchCssStyle compares against these to report a
     * change.
     */
    var matchedStyleIdentifiers: Array<String> = renderParams.getMatchedStyles()
    val computedStyles = mutableListOf<TDFCompiledStyle>()

    private val styleSheet: TDFStyleSheet = cardContext.styleSheet

    init {
        renderParams.getDynamicProperties().forEach {
            val property = it.first
            val value = TDFPropertyValue(property, it.second, propertyObserver)
            if (property.startsWith("@")) {
                // The event map is created only when the first "@" key appears and stays null if
                // there is none.
                val dynamicEvents = dynamicEvents ?: HashMap<String, TDFPropertyValue>().also { dynamicEvents = it }
                dynamicEvents[property] = value
            } else {
                dynamicProperties[property] = value
            }
        }
        renderParams.getDynamicDataSet().forEach {
            val propertyName = it.first
            dynamicDataSet[propertyName] = TDFPropertyValue(propertyName, it.second, propertyObserver)
        }
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * 对比两个style列表，判断两者是否完全相等；css style identifier表达了style的唯一性，可以认为相同identifier的style相等。
         */
        private fun matchedStylesEqual(
            matchCssStyles: List<TDFCompiledStyle>,
            matchedStyleIdentifiers: Array<String>
        ): Boolean {
            // The comparison depends on order: [a, b] against [b, a] counts as different.
            return if (matchCssStyles.size == matchedStyleIdentifiers.size) {
                matchCssStyles.indices.all {
                    isEqual(matchCssStyles[it].identifier, matchedStyleIdentifiers[it])
                }
            } else {
                false
            }
        }
    }

    /**
     * @return 匹配到的css style是否与之前的不同
     */
    private fun matchCssStyle(): Boolean {
        // The local shadows the field; matches are appended, so callers clear computedStyles
        // first.
        val computedStyles = styleSheet.matchCSS(this)
        this.computedStyles.addAll(computedStyles)
        val equal = matchedStylesEqual(computedStyles, matchedStyleIdentifiers)
        return if (equal) {
            false
        } else {
            // Stores the new identifiers so the next match is compared against this result.
            matchedStyleIdentifiers = Array(computedStyles.size) {
                computedStyles[it].identifier
            }
            return true
        }
    }

    private fun onValueChanged(key: String, value: Any?) {
        when {
            key.equals("id", ignoreCase = true) -> {
                // A null or non-string value becomes ""; " main " becomes "main".
                val newId = (value as? String)?.trim() ?: ""
                if (newId != id) {
                    id = newId
                    needRecomputeStyles = true
                }
            }

            key.equals("class", ignoreCase = true) -> {
                val classString = (value as? String)?.trim() ?: ""
                if (classString != this.classString) {
                    // "a  b" splits into ["a", "", "b"], and the filter leaves ["a", "b"].
                    classList = classString.split(" ").filter { it.isNotEmpty() }.toTypedArray()
                    this.classString = classString
                    needRecomputeStyles = true
                }
            }
        }
        // During parsing the id and class state is still updated; only the render node
        // notification is skipped.
        if (isParsing) return
        renderNode.onDynamicPropertyValueChanged(key, value)
    }


    fun getDynamicAttribute(key: String): Any? {
        // An empty id falls through to the dynamicProperties lookup.
        if (key.equals("id", ignoreCase = true) && id.isNotEmpty()) {
            return id
        }
        if (key.equals("class", ignoreCase = true) && classList.isNotEmpty()) {
            // Built lazily from classList: ["a", "b"] gives "a b".
            if (classString == null) {
                classString = StringBuilder().apply {
                    classList.forEach {
                        if (isNotEmpty()) {
                            append(" ")
                        }
                        append(it)
                    }
                }.toString()
            }
            return classString
        }

        return dynamicProperties[key]?.finalValue
    }

    fun getEventFunction(functionKey: String): String? {
        // A dynamic event is used only when its value is a String; otherwise the static event from
        // renderParams is returned.
        return dynamicEvents?.get(functionKey)?.finalValue as? String ?: renderParams.getEvents()[functionKey]
    }

    fun hasFunction(key: String?): Boolean {
        return dynamicEvents?.contains(key) == true || renderParams.getEvents().contains(key)
    }

    fun performCalculateDynamicProperties() {
        isParsing = true
        dynamicProperties.forEach { (_, property) ->
            property.performCalculate(renderNode)
        }
        dynamicDataSet.forEach { (_, property) ->
            property.performCalculate(renderNode)
        }
        dynamicEvents?.forEach { (_, property) ->
            property.performCalculate(renderNode)
        }
        isParsing = false
    }

    fun performMatchNodeStyle() {
        computedStyles.clear()
        val compiledStyle = renderParams.compiledStyle
        // Fast path: the precompiled style is used directly when the node is not dynamically
        // styled and the sheet has no cascading or media rules. Otherwise a full match runs, and
        // its boolean is ignored here, though it still updates matchedStyleIdentifiers.
        if (!renderParams.isDynamicStyle && !styleSheet.hasCascadingRules && !styleSheet.hasRulesInMedia
            && compiledStyle != null
        ) {
            computedStyles.add(compiledStyle)
        } else {
            matchCssStyle()
        }
        // The inline style is placed after the matched styles.
        renderParams.inlinedStyle?.let { inlinedStyle ->
            computedStyles.add(inlinedStyle)
        }
    }

    /**
     * 当style sheet含有层叠规则或media规则，或id、class发生变化时，重新匹配当前节点的style
     */
    override fun recomputeStyles(): Boolean {
        // Reads the sheet from renderNode.cardContext, not from the styleSheet field captured at
        // construction.
        val styleSheet = renderNode.cardContext.styleSheet
        if (styleSheet.hasRulesInMedia || styleSheet.hasCascadingRules || needRecomputeStyles) {
            needRecomputeStyles = false
            computedStyles.clear()
            val changed = matchCssStyle()
            renderParams.inlinedStyle?.let { inlinedStyle ->
                computedStyles.add(inlinedStyle)
            }
            // True only if the matched identifiers differ from the previous match; the inline
            // style is not part of the comparison.
            return changed
        }
        return false
    }

    fun release() {
    }

    fun updateDynamicProperty(
        key: String,
        value: Any?,
        updateNew: ((TDFPropertyValue) -> Unit)
    ): TDFPropertyValue {
        // For a missing key, a value with an empty initial expression is created, calculated,
        // handed to updateNew and then stored; an existing key skips all of these steps.
        val property = dynamicProperties[key] ?: run {
            TDFPropertyValue(
                key, "", propertyObserver
            ).also {
                it.performCalculate(renderNode)
                updateNew(it)
                dynamicProperties[key] = it
            }
        }
        // Overwrites the final value for both new and existing properties.
        property.finalValue = value
        return property
    }

}

/*
 * Unpacks a node's FlatBuffers widget parameters into plain Kotlin values once, during
 * construction. The init block gets the parameters through the overridable getWidgetParams, then
 * copies the id, tag, classes, two compiled styles, properties, events, data sets and matched
 * styles. Missing strings become empty strings. Each indexed read borrows a per-thread scratch
 * accessor from the companion and copies its data out at once, so the getters later return only
 * the stored copies.
 */
package com.tencent.tdf.core.node.render

import com.tencent.tdf.core.node.ITDFNodeParams
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBAttribute
import com.tencent.vectorlayout.protocol.FBKeyAttribute
import com.tencent.vectorlayout.protocol.FBKeyValuePair
import com.tencent.vectorlayout.protocol.FBPropValuePair
import com.tencent.vectorlayout.protocol.FBTDFNode
import com.tencent.vectorlayout.protocol.FBWidgetParams

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
open class TDFRenderNodeParams(tdfNode: FBTDFNode) : ITDFNodeParams {
    val compiledStyle: TDFCompiledStyle?
    val isDynamicStyle: Boolean
    val tagName: String
    val classList: Array<String>
    val inlinedStyle: TDFCompiledStyle?
    val dynamicModifiers: MutableMap<String, Byte> by lazy {
        HashMap<String, Byte>()
    }
    private val identifier: String
    private val nodeId: String
    private val dynamicProperties: Array<Pair<String, String>>
    private val staticAttributes: Map<String, TDFAttributeValue>
    private val events: Map<String, String>
    private val staticDataSet: Array<Pair<String, String>>
    private val dynamicDataSet: Array<Pair<String, String>>
    private val matchedStyles: Array<String>

    fun getDynamicDataSet(): Array<Pair<String, String>> {
        return dynamicDataSet
    }

    fun getDynamicProperties(): Array<Pair<String, String>> {
        return dynamicProperties
    }

    fun getEvents(): Map<String, String> {
        return events
    }

    fun getIdentifier(): String {
        return identifier
    }

    fun getMatchedStyles(): Array<String> {
        return matchedStyles
    }

    fun getNodeId(): String {
        return nodeId
    }

    fun getStaticAttributes(): Map<String, TDFAttributeValue> {
        return staticAttributes
    }

    fun getStaticDataSet(): Array<Pair<String, String>> {
        return staticDataSet
    }

    /**
     * Runs from the base init block before any subclass constructor code, so an override must not
     * read subclass properties. Each call builds a fresh FBWidgetParams filled by tdfNode.params.
     */
    open fun getWidgetParams(tdfNode: FBTDFNode): FBWidgetParams {
        val widgetParams = FBWidgetParams()
        tdfNode.params(widgetParams)
        return widgetParams
    }

    override fun tagName(): String = tagName

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        // Fbs 临时对象按线程复用
        private val TEMP_KEY_VALUE_PAIR = object : ThreadLocal<FBKeyValuePair>() {
            override fun initialValue(): FBKeyValuePair = FBKeyValuePair()
        }
        private val TEMP_PROP_VALUE_PAIR = object : ThreadLocal<FBPropValuePair>() {
            override fun initialValue(): FBPropValuePair = FBPropValuePair()
        }
        private val TEMP_KEY_ATTRIBUTE = object : ThreadLocal<FBKeyAttribute>() {
            override fun initialValue(): FBKeyAttribute = FBKeyAttribute()
        }
        private val TEMP_ATTRIBUTE = object : ThreadLocal<FBAttribute>() {
            override fun initialValue(): FBAttribute = FBAttribute()
        }
    }

    init {
        val widgetParams = getWidgetParams(tdfNode)
        nodeId = widgetParams.id() ?: ""
        tagName = widgetParams.tagName() ?: ""
        // A null class entry becomes an empty string, so the array length always matches
        // classArrayLength.
        classList = Array(widgetParams.classArrayLength()) {
            widgetParams.classArray(it) ?: ""
        }

        compiledStyle = TDFCompiledStyle.createWithFB(
            widgetParams.compiledStyle()
        )

        isDynamicStyle = widgetParams.isDynamicStyle
        identifier = widgetParams.identifier() ?: ""


        inlinedStyle = TDFCompiledStyle.createWithFB(
            widgetParams.inlinedStyle()
        )


        // The pair is kept whatever the modifier is. For example, key "width" with modifier 2 adds
        // a pair and sets dynamicModifiers["width"] to 2, while modifier 0 adds only the pair.
        dynamicProperties = Array(widgetParams.dynamicPropertiesLength()) {
            val dynamicProp =
                widgetParams.dynamicProperties(TEMP_PROP_VALUE_PAIR.get(), it)
            val key = dynamicProp.key()
            val modifier = dynamicProp.modifier()
            if (modifier.toInt() != 0) {
                dynamicModifiers[key] = modifier
            }
            Pair(key, dynamicProp.value())
        }

        // Entries for which TDFAttributeValue.createWithFB returns null are dropped. On a repeated
        // key, the later entry overwrites the earlier one.
        val staticAttrsDict = HashMap<String, TDFAttributeValue>()
        for (idx in 0 until widgetParams.staticPropertiesLength()) {
            val staticAttr =
                widgetParams.staticProperties(TEMP_KEY_ATTRIBUTE.get(), idx)
            val flatBuffersAttr =
                staticAttr.value(TEMP_ATTRIBUTE.get())
            val attributeValue =
                TDFAttributeValue.createWithFB(flatBuffersAttr) ?: continue
            staticAttrsDict[staticAttr.key()] = attributeValue
        }
        staticAttributes = staticAttrsDict

        val eventsDict = HashMap<String, String>()
        for (idx in 0 until widgetParams.eventsLength()) {
            val event =
                widgetParams.events(TEMP_KEY_VALUE_PAIR.get(), idx)
            // An event missing either its name or its method is skipped. On a repeated name, the
            // later method wins.
            val name = event?.key() ?: continue
            val method = event.value() ?: continue
            eventsDict[name] = method
        }
        events = eventsDict

        // Kept as an ordered array of pairs, so order and repeated keys survive, unlike the maps
        // above.
        staticDataSet = Array(widgetParams.staticDataSetLength()) {
            val staticData =
                widgetParams.staticDataSet(TEMP_KEY_VALUE_PAIR.get(), it)
            Pair(staticData.key(), staticData.value())
        }

        dynamicDataSet = Array(widgetParams.dynamicDataSetLength()) {
            val dynamicData =
                widgetParams.dynamicDataSet(
                    TEMP_KEY_VALUE_PAIR.get(), it
                )
            Pair(dynamicData.key(), dynamicData.value())
        }

        // A null style name becomes an empty string, preserving the source length and positions.
        matchedStyles = Array(widgetParams.matchedStylesLength()) {
            widgetParams.matchedStyles(it) ?: ""
        }
    }
}

/*
 * Describes one style attribute and forwards its read, write, parse and format work to its
 * handler, with parse passing this type along. Constructing an instance adds it to the
 * TDFAttributeTypes registry, so each construction creates a new entry and index.
 */
package com.tencent.tdf.core.attribute

import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark
import kotlin.reflect.KClass

@SdkMark(code = 111)
class TDFAttributeType<T> internal constructor(
    val name: String,
    val initValue: T,
    val attrType: KClass<out TDFAttributeValue>,
    val inheritance: Boolean,
    val attributeHandler: ITDFAttributeHandler,
    vararg aliasNames: String
) {
    val index: Int

    init {
        // Register this type and make it reachable by its name and every alias
        val types = TDFAttributeTypes
        // The index is the list size before the add, so the first type gets 0 and each index
        // matches its position in TYPES.
        index = types.TYPES.size
        types.TYPES.add(this)
        types.NAME_TO_TYPE.putAndCheck(name, this)
        aliasNames.forEach { alias ->
            types.NAME_TO_TYPE.putAndCheck(alias, this)
        }
    }

    fun getAttribute(compiledStyle: TDFCompiledStyle): TDFAttributeValue? =
        attributeHandler.getAttribute(compiledStyle)

    fun getAttributeString(value: TDFAttributeValue): String =
        attributeHandler.getAttributeString(value)

    fun parse(rawValue: String): TDFAttributeValue? =
        attributeHandler.parse(rawValue, this)

    fun setAttribute(compiledStyle: TDFCompiledStyle, value: TDFAttributeValue?) =
        attributeHandler.setAttribute(compiledStyle, value)

    companion object {
        private const val TAG = "TDFAttributeType"

        init {
            SdkLoadIndicator_111.trigger()
        }

        private fun HashMap<String, TDFAttributeType<*>>.putAndCheck(name: String, type: TDFAttributeType<*>) {
            // put returns the previous mapping, so a repeated name or alias silently replaces the
            // earlier type and is only logged, not rejected.
            if (this.put(name, type) != null) {
                TDFLogger.d(TAG, "Duplicate attribute name ", name)
            }
        }
    }
}

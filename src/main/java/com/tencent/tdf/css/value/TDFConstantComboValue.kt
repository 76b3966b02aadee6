/*
 * Caches, for one constant's raw text, at most one parsed value per concrete TDFAttributeValue
 * class. Each type is parsed only when it is first asked for.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.css.ITDFCssContext
import sdk.SdkMark

/**
 * TDFConstantComboValue代表样式表中的常量值。它内部按属性值的具体类型保存同一原始值的不同解析结果，每种类型最多一个。
 *
 */
@SdkMark(code = 111)
class TDFConstantComboValue(rawValue: String) : TDFAttributeValue(rawValue) {
    /**
     * Holds null, a single TDFAttributeValue, or an ArrayList of them once a second class is
     * added.
     */
    private var value: Any? = null
    fun addValue(value: TDFAttributeValue?) {
        if (value == null) {
            return
        }
        if (this.value == null) {
            this.value = value
            return
        }
        // Duplicates are judged by exact runtime class, so the first value of each class is kept
        // and later ones are dropped.
        if (this.value!!.javaClass == value.javaClass) {
            return
        }
        if (this.value !is ArrayList<*>) {
            val list = ArrayList<TDFAttributeValue>()
            list.add(this.value as TDFAttributeValue)
            this.value = list
        }
        val values = this.value as ArrayList<TDFAttributeValue>
        for (existingValue in values) {
            if (existingValue.javaClass == value.javaClass) {
                return
            }
        }
        values.add(value)
    }

    override fun execute(context: ITDFCssContext?): Any {
        isExecutedFixed = true
        executedValue = this
        return this
    }

    fun getValue(desiredType: TDFAttributeType<*>): TDFAttributeValue? {
        value?.let {
            if (it is TDFAttributeValue) {
                // Exact class equality is required, so a subclass of the desired type does not
                // match.
                if (it.javaClass == desiredType.attrType.java) {
                    return it
                }
            } else {
                val values = it as ArrayList<TDFAttributeValue>
                for (existingValue in values) {
                    if (existingValue.javaClass == desiredType.attrType.java) {
                        return existingValue
                    }
                }

            }
        }

        // On a miss, the raw text is parsed as the desired type and cached through addValue. A
        // failed parse returns null and caches nothing.
        return desiredType.parse(rawValue)?.also { addValue(it) }
    }
}

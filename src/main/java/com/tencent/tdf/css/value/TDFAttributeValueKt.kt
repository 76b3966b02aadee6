/*
 * Readers over TDFAttributeValue that return the cached executedValue when the value is fixed, and
 * otherwise execute it against the context.
 */
@file:JvmName("TDFAttributeValueKt")

package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext

import sdk.SdkLoadIndicator_111

private val sdkLoadIndicator = SdkLoadIndicator_111.trigger()

/**
 * T is reified, so the cast is checked and a mismatched type throws; a null result stays null.
 */
inline fun <reified T> TDFAttributeValue.getValue(context: ITDFCssContext?): T? {
    if (this.isFixed()) {
        return this.executedValue as T?
    } else {
        return this.execute(context) as T?
    }
}

/**
 * The safe cast turns a non-numeric result into null instead of throwing.
 */
fun TDFAttributeValue.getNumber(context: ITDFCssContext?): Number? {
    if (this.isFixed()) {
        return this.executedValue as? Number
    } else {
        return this.execute(context) as? Number
    }
}

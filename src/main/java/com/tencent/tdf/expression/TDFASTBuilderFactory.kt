/*
 * Holds one FBASTBuilder, created lazily on first access; the default lazy mode synchronizes that
 * first creation, so concurrent first readers share the instance.
 */
package com.tencent.tdf.expression

import com.tencent.tdf.expression.ast.FBASTBuilder
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFASTBuilderFactory {
    init {
        SdkLoadIndicator_111.trigger()
    }

    val FBASTBuilder: FBASTBuilder by lazy {
        com.tencent.tdf.expression.ast.FBASTBuilder()
    }
}

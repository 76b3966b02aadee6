/*
 * Builds, once in the constructor, a map from each expression key in a card's expression table to
 * its parsed AST, using the shared FBASTBuilder. getAST then only looks keys up in that map.
 */
package com.tencent.tdf.expression

import com.tencent.tdf.expression.ast.TDFAST
import com.tencent.vectorlayout.protocol.FBKeyExpr
import com.tencent.vectorlayout.protocol.FBProgram
import com.tencent.vectorlayout.protocol.FBTDFCard
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFExpression(fbCard: FBTDFCard) {
    val astMap = HashMap<String, TDFAST>()

    init {
        // These two objects are filled in place by each loop step, so the table is read without
        // allocating an object per entry.
        val keyExpr = FBKeyExpr()
        val program = FBProgram()
        val len = fbCard.expressionLength()
        var i = 0
        while (len > 0 && i < len) {
            fbCard.expression(keyExpr, i)
            val key = keyExpr.key()
            // An entry is skipped if its key is null, it has no program, or the builder returns
            // null; a repeated key keeps the last AST built.
            if (key != null) {
                val fbProgram = keyExpr.expression(program)
                var ast: TDFAST? = null
                if (fbProgram != null) {
                    ast = TDFASTBuilderFactory.FBASTBuilder.build(fbProgram)
                }
                if (ast != null) {
                    astMap[key] = ast
                }
            }
            i++
        }
    }

    fun getAST(astId: String): TDFAST? {
        return astMap[astId]
    }

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}

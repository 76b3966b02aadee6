// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the CSS context of a
// card (page size, density, unit ratios and conversions, style sheet, media rules, expressions),
// as the tree's TDFCssContext implements it.
package com.tencent.tdf.css

import com.tencent.tdf.css.stylesheet.TDFCSSMediaRule
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.expression.ast.TDFAST

interface ITDFCssContext {
    val styleSheet: TDFStyleSheet
    var width: Int
    var height: Int
    var pt2pxRatio: Float
    var density: Float
    var uiSizeType: String
    var orientation: String
    var colorScheme: String
    var platformType: String
    var defaultConstants: Map<String, TDFAttributeValue>?
    var mediaRules: Map<String, TDFCSSMediaRule>?
    var customConditions: Map<String, String>?
    var rpx2pxRatio: Float

    fun applyWithStyleSheet(styleSheet: TDFStyleSheet)

    fun updateContext(pageWidth: Int, pageHeight: Int, density: Float, pt2pxRatio: Float): Int

    fun getAST(astId: String): TDFAST?

    fun target2Px(target: Float): Int

    fun px2Target(px: Float): Float

    fun pt2px(pt: Float): Int

    fun pt2dp(pt: Float): Float

    fun dp2px(dp: Float): Int

    fun rpx2px(rpx: Float): Int

    fun rpx2dp(rpx: Float): Float

    fun px2dp(px: Float): Float

    fun px2pt(px: Float): Float

    fun px2rpx(px: Float): Float

    fun convertUnit(input: String, unit: String): Float
}

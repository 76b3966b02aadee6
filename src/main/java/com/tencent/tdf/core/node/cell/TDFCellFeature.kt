/*
 * Holds the four cell layout attributes (crossLength, lineBreak, optional, mainLength) built from
 * an FBCellFeatureT, and evaluates them against a CSS context when execute is called.
 */
package com.tencent.tdf.core.node.cell

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFNumberType
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.vectorlayout.protocol.FBCellFeatureT
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCellFeature {
	var crossLength: TDFAttributeValue? = null

	var lineBreak: TDFAttributeValue? = null

	var optional: TDFAttributeValue? = null

	var mainLength: TDFAttributeValue? = null


	@SdkMark(code = 111)
	companion object {
		fun createWithFB(fbFeature: FBCellFeatureT?): TDFCellFeature? {
			// A null source yields no feature at all, instead of one with four null attributes.
			if (fbFeature == null) {
				return null
			}
			
			val feature = TDFCellFeature()
			feature.crossLength = TDFAttributeValue.createWithFB(fbFeature.crossLength)
			feature.lineBreak = TDFAttributeValue.createWithFB(fbFeature.lineBreak)
			// optional is read as a raw value rather than an attribute, so it is wrapped as a BOOL
			// number whose text is that value's toString.
			feature.optional = TDFNumberValue(fbFeature.optional.toString(), fbFeature.optional, TDFNumberType.BOOL)
			feature.mainLength = TDFAttributeValue.createWithFB(fbFeature.mainLength)

			return feature
		}
	}


	/**
	 * Each attribute is evaluated on its own, and null ones are skipped; cssContext may be null
	 * and is passed through unchanged.
	 */
	fun execute(cssContext: TDFCssContext?) {
		// 计算Cell各Feature
		crossLength?.execute(cssContext)
		lineBreak?.execute(cssContext)
		optional?.execute(cssContext)
		mainLength?.execute(cssContext)
	}
}

/*
 * Extends the view visitor with cell feature handling. When attributes are applied, the four cell
 * attributes are pushed to Litho through the tile setters after the view attributes. When compiled
 * styles are merged, cell attributes from the new style only fill the ones the current style
 * lacks.
 */
package com.tencent.tdf.core.node.cell

import com.tencent.tdf.core.animation.litho.TDFLithoAnimation
import com.tencent.tdf.core.node.render.litho.TDFLithoTree
import com.tencent.tdf.core.node.tile.setCellCrossLength
import com.tencent.tdf.core.node.tile.setCellLineBreak
import com.tencent.tdf.core.node.tile.setCellMainLength
import com.tencent.tdf.core.node.tile.setCellOptional
import com.tencent.tdf.core.node.view.TDFLithoViewVisitor
import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoCellVisitor(lithoTree: TDFLithoTree) : TDFLithoViewVisitor(lithoTree) {

	override fun onApplyAttributesToLitho(style: TDFCompiledStyle, animMrg: TDFLithoAnimation) {
		// super runs first, so view attributes are set before cell ones; a null attribute leaves
		// its Litho value untouched.
		super.onApplyAttributesToLitho(style, animMrg)
		val cellFeature = style.cellFeature
		if (cellFeature != null) {
			cellFeature.crossLength?.let { setCellCrossLength(it, this) }
			cellFeature.lineBreak?.let { setCellLineBreak(it, this) }
			cellFeature.optional?.let { setCellOptional(it, this) }
			cellFeature.mainLength?.let { setCellMainLength(it, this) }
		}
	}

	override fun onApplyCompiledStyles(
		style: TDFCompiledStyle,
		newStyle: TDFCompiledStyle,
		convert: (TDFAttributeValue?) -> TDFAttributeValue?,
	) {
		super.onApplyCompiledStyles(style, newStyle, convert)
		var cellFeature = style.cellFeature
		// A style without a cell feature gets an empty one first, so after a merge
		// style.cellFeature is never null, even when newStyle has none.
		if (cellFeature == null) {
			cellFeature = TDFCellFeature()
			style.cellFeature = cellFeature
		}
		val newCellFeature = newStyle.cellFeature
		if (newCellFeature != null) {
			// Existing values win: an attribute is taken from newStyle, after passing through
			// convert, only when the current one is null. If convert returns null, the attribute
			// stays unset.
			if (cellFeature.crossLength == null) {
				cellFeature.crossLength = convert(newCellFeature.crossLength)
			}
			if (cellFeature.lineBreak == null) {
				cellFeature.lineBreak = convert(newCellFeature.lineBreak)
			}
			if (cellFeature.optional == null) {
				cellFeature.optional = convert(newCellFeature.optional)
			}
			if (cellFeature.mainLength == null) {
				cellFeature.mainLength = convert(newCellFeature.mainLength)
			}
		}
	}
}

/*
 * A TypefaceSpan that draws and measures text with a given Typeface. It fakes bold or italic on
 * the paint when the span's typeface lacks a style the paint already had. Both update methods call
 * applyTypeface, so measuring and drawing see the same paint changes.
 */
package com.zaltatro.common.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CustomTypefaceSpan extends TypefaceSpan {

	private Typeface typeface;

	private static void applyTypeface(Paint paint, Typeface typeface) {
		if (SwordSwitches.switches5 != null) {
			// The method is static, so the proxy receives null as the receiver.
			SwordProxyResult result = SwordProxy.proxy2Arg(paint, typeface, null, 479820862412844L);
			if (result.isSupported)
				return;
		}
		Typeface old = paint.getTypeface();
		// A paint with no typeface counts as style 0, so nothing is faked.
		int oldStyle = old == null ? 0 : old.getStyle();
		// styles the old typeface had but the new one lacks are faked on the paint
		int need = oldStyle & (typeface.getStyle() ^ 0xFFFFFFFF);
		// XOR with 0xFFFFFFFF inverts the bits. For example, old style 3 (Typeface.BOLD_ITALIC)
		// and new style 1 (BOLD) give need = 3 & ~1 = 2, so only the italic skew is applied.
		if ((need & 0x1) != 0)
			paint.setFakeBoldText(true);
		if ((need & 0x2) != 0)
			paint.setTextSkewX(-0.25F);
		paint.setTypeface(typeface);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ds, this, 479812272478250L);
			if (result.isSupported)
				return;
		}
		applyTypeface(ds, this.typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(paint, this, 479816567445547L);
			if (result.isSupported)
				return;
		}
		applyTypeface(paint, this.typeface);
	}

	protected CustomTypefaceSpan() {
		super((String) null);
	}

	/** Draws its text in typeface (family is the TypefaceSpan's family name). */
	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}
}

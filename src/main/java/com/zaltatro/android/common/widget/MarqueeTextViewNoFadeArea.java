/*
 * A text view that reports focus from a flag, true by default, so a marquee can scroll without
 * real focus, and that keeps horizontal fading edges off.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.textview.KGUITextView;

public class MarqueeTextViewNoFadeArea extends KGUITextView {
	
	private boolean marqueeFocused=true;
	
	public MarqueeTextViewNoFadeArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextViewNoFadeArea(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public boolean isFocused() {  
		return marqueeFocused;
	}

	@Override
	public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {  
		// Fading edges stay off whatever value is passed, so the scrolling text is not faded at
		// its ends.
		super.setHorizontalFadingEdgeEnabled(false);  
	}  
	
	@Override
	public void setMarqueeFocused(boolean focused){
		// Only updates the flag. The KGUITextView implementation is not called.
		marqueeFocused=focused;
	}
	
	
}

/*
 * A TextView that reports focus from a flag, true by default, instead of real focus, so a marquee
 * ellipsize can scroll without the view holding focus.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	
	private boolean marqueeFocused=true;
	
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public boolean isFocused() {  
		return marqueeFocused;
	}
	
	public void setMarqueeFocused(boolean focused){
		marqueeFocused=focused;
	}
	
	
}

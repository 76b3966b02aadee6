/*
 * A text view whose reported focus comes from a flag set by setMarqueeFocused, plus a
 * handler-driven runnable that replays a single-line marquee in rounds. Focusing switches to a
 * single-line marquee with repeat limit 5, and unfocusing ellipsizes at the end with limit 0. Each
 * run of the runnable plays one more round until scrollCount rounds have run, then sets the limit
 * to 0. setMarqueeFocused resets the round counter.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.textview.KGUITextView;

public class KGUIMarqueeTextView extends KGUITextView {


	private int scrollCount = 5;
	private int scrollRound = 0;  
	private Handler marqueeHandler = new Handler();
	private Runnable marqueeRunnable = new Runnable() {  
	
		@Override  
		public void run() {
			Layout layout=getLayout();
			// Before the first layout there is no text layout yet, so the runnable retries every
			// 500 ms.
			if(layout==null){
				marqueeHandler.postDelayed(this, 500);
				return;
			}
			
			if(scrollRound<scrollCount){
				setMarqueeRepeatLimit(1);
				setSingleLine(true);  
				setEllipsize(TextUtils.TruncateAt.MARQUEE);  
				setFocusable(true);  
				setFocusableInTouchMode(true);
				scrollRound++;
				// Waits one second per line of the layout fetched at the start of run, with the
				// repeat limit at 1. For example, a one-line layout reposts after 1000 ms.
				marqueeHandler.postDelayed(this, layout.getLineCount()*(getMarqueeRepeatLimit() * 1000L));
			}else{
				setMarqueeRepeatLimit(0);
			}
		}  
	
	};
	
	private boolean marqueeFocused=false;
	
	public KGUIMarqueeTextView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
	}  


	public KGUIMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);  
	}  

	/**
	 * Reported focus comes only from the flag, false by default, regardless of real focus.
	 */
	@Override  
	public boolean isFocused() {  
		return marqueeFocused;  
	}  

	@Override  
	protected void onAttachedToWindow() {  
		super.onAttachedToWindow();  
	}  

	@Override  
	protected void onDetachedFromWindow() {  
		super.onDetachedFromWindow();  
	}  

	@Override  
	public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {  
		// Fading edges stay off whatever value is passed.
		super.setHorizontalFadingEdgeEnabled(false);  
	}  

	@Override
	public void setMarqueeFocused(boolean focused){  
		marqueeFocused = focused;  
		scrollRound = 0;
		if(focused){  
			setSingleLine(true);  
			setEllipsize(TextUtils.TruncateAt.MARQUEE);  
			setFocusable(true);  
			setMarqueeRepeatLimit(5);
		}else{  
			setEllipsize(TextUtils.TruncateAt.END);  
			setMarqueeRepeatLimit(0);  
		}  
	}  
	
	public void setScrollCount(int count){
		scrollCount = count;
	}
}

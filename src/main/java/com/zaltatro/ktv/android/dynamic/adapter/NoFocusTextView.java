/*
 * Text view that, while drawing, shortens text running past its second line so it ends with "...",
 * and that passes touches to its movement method. Errors in either step are reported through
 * DebugLog instead of being thrown.
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NoFocusTextView extends EmojiSafeTextView {
	/**
	 * Reused buffer for the shortened text; cleared before each use.
	 */
	SpannableStringBuilder textBuffer = new SpannableStringBuilder();

	public NoFocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoFocusTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Cuts the text at the end of the second line and ends it with an ellipsis
        CharSequence text = getText();
			try
			{
				if (getLineCount() > 1) {
				// Offset where the second line's visible text ends. E.g. an offset of 40 with 60
				// chars keeps 37 chars plus "...", 40 in all, or one char fewer when the last kept
				// char matches either listed value.
				int textLength = getLayout().getLineVisibleEnd(1);
				if(text.length() > textLength)
				{
					textBuffer.clear();
					// Do not cut between the two halves of a surrogate pair
					char c = Character.toLowerCase(text.charAt(textLength-4));
					if (c == '\ud83c' || c == '\ud83d')
					{
						textLength--;
					}
					textBuffer.append(text.subSequence(0, textLength-3)).append("...");
					setText(textBuffer);
				}
				}
			} catch (Exception e) {
				// Any failure, such as an offset below 4 making the index negative, is reported
				// and the text is drawn unshortened.
				DebugLog.reportException(e);
			}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 215147796892188L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The base handling runs first and its result is discarded; the value returned is the
        // movement method's.
        super.onTouchEvent(event);
		try
		{
			return getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
		}
		catch (Exception e)
		{
			// A null movement method or text that is not Spannable ends up here, and the touch is
			// reported as unhandled with false.
			DebugLog.reportException(e);
		}
		return false;
	}
}

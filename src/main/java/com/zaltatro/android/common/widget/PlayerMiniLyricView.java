/*
 * Mini lyric view that ignores touches unless clicking has been enabled, and that sizes its
 * content from the display width.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zaltatro.common.R;

public class PlayerMiniLyricView extends KGDeskLyricViewMini {
	
	private boolean canClick = false;
	public PlayerMiniLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public PlayerMiniLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected float getPaintOffset(Paint textPaint) {
		// Returning 0 draws the text with no paint-derived offset.
		return 0;
	}
	
	@Override
	public float getContentWidth() {
		// Example: display width 1080 and the margin dimension at 30 px give 1080 - 30 - 30 - 20 =
		// 1000; the same dimension resource is read for both subtractions.
		int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int kMiniLrcLeft = getResources().getDimensionPixelSize(R.dimen.player_mini_lyric_margin_right);
		int kMiniLrcRightDistanceToBottom = getResources().getDimensionPixelSize(R.dimen.player_mini_lyric_margin_right);
		int kLeft = width;
		int left = kLeft;
		left -= kMiniLrcLeft;
		left -= kMiniLrcRightDistanceToBottom;
		return left - 20;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while clicks are disabled lets the event pass to the views behind;
		// canClick starts false.
		if(!canClick){
			return false;
		}
		return super.onTouchEvent(event);
	}
	
	public void setIsCanClick(boolean canclick){
		this.canClick = canclick;
	}

}

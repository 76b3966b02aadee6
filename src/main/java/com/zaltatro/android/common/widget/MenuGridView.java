/*
 * A GridView that fills its whole canvas with a translucent, darkened form of the skin's title
 * color before drawing its items, and recomputes that color on a skin change.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class MenuGridView extends GridView implements ISkinViewUpdate{
	int backgroundColor=0;
	Context context;
	public MenuGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		backgroundColor = getColor();
	}

	public MenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		backgroundColor = getColor();
	}
	
	/**
	 * Each RGB channel of the title color is scaled to 29% and truncated, and the alpha byte is
	 * fixed at 0xa6, dropping the source alpha. For example, a 0xff channel becomes 73 (0x49), so
	 * white gives 0xa6494949.
	 */
	int getColor(){
		int c = SkinManager.getInstance().getColor(SkinColorKey.TITLE);
		int r = (int)((c>>>16&0x00ff)*0.29 );
		int g=(int)((c>>>8&0x00ff)*0.29);
		int b=(int)((c&0x00ff)*0.29);
		if (DebugLog.isDebug) DebugLog.logDebugPair("MenuGridView",Integer.toHexString(r<<16|0xa6000000|g<<8|b));
		return r<<16|0xa6000000|g<<8|b;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint pain = new Paint();
		pain.setColor(backgroundColor);
		// Fills the entire canvas first, so the grid items drawn by super sit on top of it.
		canvas.drawPaint(pain);
		super.onDraw(canvas);
	}
	
	@Override
	public void updateSkin() {
		// Recomputes the color from the current skin and redraws.
		backgroundColor = getColor();
		invalidate();
	}

}

/*
 * Defines a pluggable strategy for painting one lyric row onto an Android Canvas.
 */
package com.zaltatro.framework.lyric3.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.BaseLyricView;

import app.floatwindow.model.LabeledText;
import app.floatwindow.model.TorroLio;

public interface IDrawer {

	/**
	 * Implementations get the Paint, lyric view and TorroLio cell from the caller.
	 */
	void drawLyric(Canvas canvas, float lyricRow, float xpos, boolean bol, int type, LabeledText subTitleText, Paint paint, BaseLyricView lyricView, TorroLio lcell);
}

/*
 * Defines a strategy that turns a float rate into an integer alpha for a lyric cell.
 */
package com.zaltatro.framework.lyric3.render;

import com.zaltatro.framework.lyric3.BaseLyricView;

import app.floatwindow.model.TorroLio;

public interface IFadeMode {
	int computeFadeAlpha(float rate,BaseLyricView lyricView,TorroLio lcell);
}

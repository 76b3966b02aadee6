/*
 * Builds the lyric rendering parameters for a KTV record layout type from 1 to 7. Each type gets
 * its own body font and line-break width, and, when the song or singer name is given, positioned
 * headline and singer text blocks. Fonts are loaded from files under resourcePath/font, except for
 * type 2, which uses the system default. The lyric timestamps are shifted by the record start time
 * from RecordModelManager. Invalid input is reported as an analytics event and yields null. When
 * the switch is set, a supported SwordProxy result replaces the whole build.
 */
package com.zaltatro.welvanix.record.ktv;

import aeeffectlib.State.SVAEFontParam;
import aeeffectlib.State.SVAEKrcBreakLineMode;
import aeeffectlib.State.SVAEKrcBreakLineType;
import aeeffectlib.State.SVAEKrcParam;
import aeeffectlib.State.SVAETextParam;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.IntRange;

import app.context2.AppState;
import analytics.EventReporter;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.ktv.record.RecordModelManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KrcParamFactory {
	/**
	 * Needs type from 1 to 7 and non-null resourcePath, lyInfo and lyInfo.lyricData. The
	 * annotation admits 0, but the guard below rejects it, so 0 returns null like any other
	 * out-of-range type.
	 */
	public static SVAEKrcParam createKrcParam(@IntRange(from = 0) int type, String resourcePath, LyricHolder lyInfo, String songName, String singerName) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(type, resourcePath, lyInfo, songName, singerName, null, 118330644198934L);
			if (result.isSupported) {
				return (SVAEKrcParam) result.result;
			}
		}
		// All five conditions must hold; any failure falls to the else branch, which logs and
		// returns null rather than throwing.
		if (type >= 1 && type < 8 && resourcePath != null && lyInfo != null && lyInfo.lyricData != null) {
			SVAEKrcParam krcParam = new SVAEKrcParam();
			krcParam._lyricData = lyInfo.lyricData;
			String fontPath;
			if (type == 1 || type == 3) {
				//字体路径
				fontPath = resourcePath + "/font/HanYiQiHei-70Jian-Regular-2.ttf";
				krcParam._fontParam = new SVAEFontParam();
				Typeface typeface = Typeface.createFromFile(fontPath);
				krcParam._fontParam._tf = typeface;
				krcParam._fontParam._fontSize = 60;
				krcParam._breakMode = new SVAEKrcBreakLineMode();
				krcParam._breakMode._type = SVAEKrcBreakLineType.SVAE_KRC_BREAK_LINE_BY_LENGTH;
				krcParam._breakMode._param = 800;
				if (songName != null) {
					krcParam._headline = new SVAETextParam();
					krcParam._headline._fontParam = new SVAEFontParam();
					krcParam._headline._fontParam._fontSize = 65;
					krcParam._headline._fontParam._tf = Typeface
							.createFromFile(resourcePath + "/font/HanYiQiHei-80Jian-Regular-2.ttf");
					krcParam._headline._text = songName;
					krcParam._headline._showWidth = 800;
					krcParam._headline._x = 90;
					krcParam._headline._y = 180;
					krcParam._headline._alignment = 1;
					krcParam._headline._shadow = true;
				}

				if (singerName != null) {
					krcParam._singer = new SVAETextParam();
					krcParam._singer._fontParam = new SVAEFontParam();
					krcParam._singer._fontParam._fontSize = 45;
					// The singer typeface is derived from the body typeface, so the body font
					// param must already be filled in before this runs.
					krcParam._singer._fontParam._tf = Typeface
							.create(krcParam._fontParam._tf, Typeface.ITALIC);
					// -1 is 0xFFFFFFFF, opaque white.
					krcParam._singer._fontParam._color = -1;
					krcParam._singer._fontParam._isItalic = true;
					krcParam._singer._text = singerName;
					krcParam._singer._showWidth = 800;
					krcParam._singer._alignment = 1;
					krcParam._singer._x = 90;
					krcParam._singer._y = 270;
					krcParam._singer._shadow = true;
				}
			} else if (type == 2) {
				krcParam._fontParam = new SVAEFontParam();
				krcParam._fontParam._tf = Typeface.DEFAULT;
				krcParam._fontParam._fontSize = 58;
				krcParam._breakMode = new SVAEKrcBreakLineMode();
				krcParam._breakMode._type = SVAEKrcBreakLineType.SVAE_KRC_BREAK_LINE_BY_LENGTH;
				krcParam._breakMode._param = 600;
			} else if (type == 4) {
				//字体路径
				fontPath = resourcePath + "/font/momo.ttf";
				krcParam._fontParam = new SVAEFontParam();
				Typeface typeface = Typeface.createFromFile(fontPath);
				krcParam._fontParam._tf = typeface;
				krcParam._fontParam._fontSize = 60;
				krcParam._breakMode = new SVAEKrcBreakLineMode();
				krcParam._breakMode._type = SVAEKrcBreakLineType.SVAE_KRC_BREAK_LINE_BY_LENGTH;
				krcParam._breakMode._param = 700;
				if (songName != null) {
					krcParam._headline = new SVAETextParam();
					krcParam._headline._fontParam = new SVAEFontParam();
					// -16777216 is 0xFF000000, opaque black.
					krcParam._headline._fontParam._color = -16777216;
					krcParam._headline._fontParam._fontSize = 60;
					// The headline reuses the body typeface object instead of loading a second
					// font file.
					krcParam._headline._fontParam._tf = krcParam._fontParam._tf;
					// Song and singer share one headline string, and type 4 builds no separate
					// singer block; the headline sits at (540, 140) with width 1000.
					krcParam._headline._text = songName + " · " + singerName;
					krcParam._headline._showWidth = 1000;
					krcParam._headline._x = 540;
					krcParam._headline._y = 140;
				}
			} else if (type == 5) {
				//字体路径
				fontPath = resourcePath + "/font/HYQiHei-70J.ttf";
				krcParam._fontParam = new SVAEFontParam();
				Typeface typeface = Typeface.createFromFile(fontPath);
				// Type 5 turns the loaded typeface bold italic and also sets _isItalic on the body
				// font param.
				krcParam._fontParam._tf = Typeface.create(typeface, Typeface.BOLD_ITALIC);
				krcParam._fontParam._isItalic = true;
				krcParam._fontParam._fontSize = 60;
				krcParam._breakMode = new SVAEKrcBreakLineMode();
				krcParam._breakMode._type = SVAEKrcBreakLineType.SVAE_KRC_BREAK_LINE_BY_LENGTH;
				krcParam._breakMode._param = 600;
				if (songName != null) {
					krcParam._headline = new SVAETextParam();
					// The headline shares the body's SVAEFontParam instance, so a later change to
					// either one changes both.
					krcParam._headline._fontParam = krcParam._fontParam;
					krcParam._headline._text = songName;
					krcParam._headline._showWidth = 450;
					krcParam._headline._x = 820;
					krcParam._headline._y = 190;
				}
				if (singerName != null) {
					krcParam._singer = new SVAETextParam();
					krcParam._singer._fontParam = new SVAEFontParam();
					krcParam._singer._fontParam._fontSize = 43;
					krcParam._singer._fontParam._tf = Typeface
							.create(krcParam._fontParam._tf, Typeface.ITALIC);
					krcParam._singer._fontParam._color = -1;
					krcParam._singer._fontParam._isItalic = true;
					krcParam._singer._text = singerName;
					krcParam._singer._showWidth = 200;
					// The headline at (820, 190) is 450 wide and the singer at (820, 260) is 200
					// wide, stacking both in one column at x 820.
					krcParam._singer._x = 820;
					krcParam._singer._y = 260;
				}
			} else if (type == 6) {
				//字体路径
				fontPath = resourcePath + "/font/HanYiQiHei-50Jian-Regular-2.ttf";
				krcParam._fontParam = new SVAEFontParam();
				Typeface typeface = Typeface.createFromFile(fontPath);
				krcParam._fontParam._tf = typeface;
				krcParam._fontParam._fontSize = 54;
				// Type 6 draws body text in opaque black with the 50Jian font, and one typeface
				// object is shared by the body, headline and singer.
				krcParam._fontParam._color = -16777216;
				krcParam._breakMode = new SVAEKrcBreakLineMode();
				krcParam._breakMode._type = SVAEKrcBreakLineType.SVAE_KRC_BREAK_LINE_BY_LENGTH;
				krcParam._breakMode._param = 800;
				if (songName != null) {
					krcParam._headline = new SVAETextParam();
					krcParam._headline._fontParam = new SVAEFontParam();
					krcParam._headline._fontParam._fontSize = 54;
					krcParam._headline._fontParam._color = -16777216;
					krcParam._headline._fontParam._tf = typeface;
					// The song name is wrapped in title marks, so Song becomes 《Song》.
					krcParam._headline._text = "《" + songName + "》";
					krcParam._headline._showWidth = 600;
					krcParam._headline._x = 200;
					krcParam._headline._y = 110;
					krcParam._headline._alignment = 1;
				}
				if (singerName != null) {
					krcParam._singer = new SVAETextParam();
					krcParam._singer._fontParam = new SVAEFontParam();
					krcParam._singer._fontParam._fontSize = 50;
					krcParam._singer._fontParam._tf = typeface;
					// Singer text uses opaque RGB (79, 88, 116); at y 40 it sits above the
					// headline at y 110.
					krcParam._singer._fontParam._color = Color.argb(255, 79, 88, 116);
					krcParam._singer._text = singerName;
					krcParam._singer._showWidth = 600;
					krcParam._singer._alignment = 1;
					krcParam._singer._x = 200;
					krcParam._singer._y = 40;
				}
			} else if (type == 7) {
				//字体路径
				fontPath = resourcePath + "/font/HanYiQiHei-80Jian-Regular-2.ttf";
				krcParam._fontParam = new SVAEFontParam();
				Typeface typeface = Typeface.createFromFile(fontPath);
				krcParam._fontParam._tf = typeface;
				krcParam._fontParam._fontSize = 56;
				// Type 7 draws everything in opaque white with the 80Jian font and wraps lyrics at
				// length 560.
				krcParam._fontParam._color = -1;
				krcParam._breakMode = new SVAEKrcBreakLineMode();
				krcParam._breakMode._type = SVAEKrcBreakLineType.SVAE_KRC_BREAK_LINE_BY_LENGTH;
				krcParam._breakMode._param = 560;
				if (songName != null) {
					krcParam._headline = new SVAETextParam();
					krcParam._headline._fontParam = new SVAEFontParam();
					krcParam._headline._fontParam._fontSize = 60;
					krcParam._headline._fontParam._color = -1;
					krcParam._headline._fontParam._tf = typeface;
					krcParam._headline._text = songName;
					krcParam._headline._showWidth = 400;
					krcParam._headline._x = 0;
					krcParam._headline._y = 0;
					krcParam._headline._alignment = 1;
				}
				if (singerName != null) {
					krcParam._singer = new SVAETextParam();
					krcParam._singer._fontParam = new SVAEFontParam();
					krcParam._singer._fontParam._fontSize = 50;
					krcParam._singer._fontParam._tf = typeface;
					krcParam._singer._fontParam._color = -1;
					krcParam._singer._text = singerName;
					krcParam._singer._showWidth = 400;
					krcParam._singer._alignment = 1;
					krcParam._singer._x = 0;
					krcParam._singer._y = 0;
				}
			}
			// Runs for every valid type; the start time is narrowed to int to fit the offset
			// field.
			krcParam._krcTimestampOffset = (int) RecordModelManager.getInstance().getStartTime();
			return krcParam;
		} else {
			// The flags do not share one sense: lyInfo and resourcePath print true when null,
			// while lyricData prints true when present. For a null lyInfo with type 1 the text
			// reads type=1,lyInfo=true,resourcePath=false,lyInfo.lyricData=false.
			EventReporter.onEvent(AppState.getContext(),"ktv_record_model_fail","type=" + type + ",lyInfo=" + (lyInfo == null) + ",resourcePath=" + (resourcePath == null) + ",lyInfo.lyricData=" + (lyInfo != null && lyInfo.lyricData != null));
			return null;
		}
	}
}

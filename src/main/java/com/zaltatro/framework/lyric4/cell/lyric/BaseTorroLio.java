package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;

import app.lyric.LyricLanguage;
import lyric.TorroLio;

/**
 * A lyric cell of one language (origin, translation, transliteration or Chinese) with its own
 * alignment: 0 center, 1 left, 2 right.
 */
public abstract class BaseTorroLio extends TorroLio {

    protected LyricLanguage language = LyricLanguage.Origin;
    protected int alignMode = 0;

    public BaseTorroLio(Context context) {
        super(context);
    }

    public void setLanguage(LyricLanguage language) {
        this.language = language;
    }

    public LyricLanguage getLanguage() {
        return language;
    }

    public void setAlignMode(int alignMode) {
        this.alignMode = alignMode;
    }

    public int getAlignMode() {
        return alignMode;
    }
}

package com.zaltatro.common.font;

import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The app's typefaces by index (1: digits of codes and phone numbers, 2: tab counters). The app ships
 * no font files of its own here, so every index answers the system default face; each is made once
 * and kept. One instance a process.
 */
public class KGFontManager {

    private static volatile KGFontManager sInstance;

    private final SparseArray<Typeface> mTypefaces = new SparseArray<>();

    private KGFontManager() {
    }

    public static KGFontManager getInstance() {
        if (sInstance == null) {
            synchronized (KGFontManager.class) {
                if (sInstance == null) {
                    sInstance = new KGFontManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized Typeface getTypeface(int index) {
        Typeface typeface = mTypefaces.get(index);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            mTypefaces.put(index, typeface);
        }
        return typeface;
    }
}

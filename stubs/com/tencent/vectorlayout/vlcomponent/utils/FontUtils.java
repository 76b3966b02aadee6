// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.utils, no registry serves it)
// that the tree does not hold: the typeface of a CSS font family. The app's font injector (VectorLayout.setInjector,
// made once on first use) is asked first; without one, or when it has none (null), the platform's family of that name
// (Typeface.create, which falls back to the default typeface for an unknown name).
package com.tencent.vectorlayout.vlcomponent.utils;

import android.graphics.Typeface;

import com.tencent.vectorlayout.VectorLayout;
import com.tencent.vectorlayout.vninjector.IVLInjector;

public final class FontUtils {
    private static volatile IFontInjector sInjector;
    private static volatile boolean sInjectorRead;

    private FontUtils() {
    }

    public static Typeface getTypefaceByFamilyName(String familyName) {
        IFontInjector injector = injector();
        Typeface typeface = injector == null ? null : injector.getTypeface(familyName);
        return typeface != null ? typeface : Typeface.create(familyName, Typeface.NORMAL);
    }

    private static IFontInjector injector() {
        if (!sInjectorRead) {
            synchronized (FontUtils.class) {
                if (!sInjectorRead) {
                    IVLInjector injector = VectorLayout.getInstance().getInjector();
                    sInjector = injector == null ? null : injector.createFontInjector();
                    sInjectorRead = true;
                }
            }
        }
        return sInjector;
    }
}

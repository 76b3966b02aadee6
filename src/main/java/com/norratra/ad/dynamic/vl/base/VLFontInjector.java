/*
 * Font injector for VectorLayout components that answers each family name with whatever
 * FontLoader.loadTypeface returns, unchanged.
 */
package com.norratra.ad.dynamic.vl.base;

import android.graphics.Typeface;

import com.tencent.vectorlayout.vlcomponent.utils.IFontInjector;
import com.norratra.ad.util2.FontLoader;

public final class VLFontInjector implements IFontInjector {
    @Override
    public Typeface getTypeface(String familyName) {
        return FontLoader.loadTypeface(familyName);
    }
}

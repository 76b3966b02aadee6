// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// gives the typeface for a font family name (null = the default).
package com.tencent.vectorlayout.vlcomponent.utils;

import android.graphics.Typeface;

public interface IFontInjector {
    Typeface getTypeface(String familyName);
}

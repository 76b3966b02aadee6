// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): loads typefaces for script
// text and keeps them in mFontCache (the app clears that cache by reflection).
package com.tencent.mtt.hippy.dom.node;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypeFaceUtil {
    private static final Map<String, Typeface> mFontCache = new HashMap<>();

    private TypeFaceUtil() {
    }
}

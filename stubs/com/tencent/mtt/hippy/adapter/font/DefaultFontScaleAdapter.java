// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the default font adapter:
// no custom font files.
package com.tencent.mtt.hippy.adapter.font;

public class DefaultFontScaleAdapter {
    public String getCustomFontFilePath(String name, int fontWeight) {
        return null;
    }
}

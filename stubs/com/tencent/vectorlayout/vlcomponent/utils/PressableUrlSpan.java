// Stand-in for a part of the VectorLayout renderer (com.tencent.vectorlayout.vlcomponent.utils, no registry serves it)
// that the tree does not hold: a link span of rich text, reported to the text render when tapped (its url).
package com.tencent.vectorlayout.vlcomponent.utils;

import android.text.style.URLSpan;

public class PressableUrlSpan extends URLSpan {
    public PressableUrlSpan(String url) {
        super(url);
    }
}

// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the colour-parser adapter (the app installs none and calls no member).
package com.tencent.kuikly.core.render.android.adapter;

public interface IKRColorParserAdapter {
}

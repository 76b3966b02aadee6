// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the text post-processor adapter (the app installs none and calls no member).
package com.tencent.kuikly.core.render.android.adapter;

public interface IKRTextPostProcessorAdapter {
}

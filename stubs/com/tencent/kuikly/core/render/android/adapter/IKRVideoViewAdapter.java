// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the adapter that makes a video view (the app installs none and calls no member).
package com.tencent.kuikly.core.render.android.adapter;

public interface IKRVideoViewAdapter {
}

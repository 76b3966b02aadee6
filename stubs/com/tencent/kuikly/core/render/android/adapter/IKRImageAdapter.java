// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the image adapter the app installs (b: load the image an option names, then hand the
// drawable, or null, to the callback). Its option type is the app's app.jalderel.render2.ImageOptions.
package com.tencent.kuikly.core.render.android.adapter;

import android.graphics.drawable.Drawable;

import app.jalderel.render2.ImageOptions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IKRImageAdapter {
    void b(ImageOptions imageLoadOption, Function1<? super Drawable, Unit> callback);
}

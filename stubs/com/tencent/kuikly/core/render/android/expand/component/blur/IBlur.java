// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): a blur of the blur view (a: blur a bitmap by a radius, b: draw the blurred bitmap on a
// canvas, destroy: free what it holds).
package com.tencent.kuikly.core.render.android.expand.component.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface IBlur {
    Bitmap a(Bitmap bitmap, float radius);

    void b(Canvas canvas, Bitmap bitmap);

    void destroy();
}

/*
 * A FaceView that also shows and clears a tip string, maps a bounding Rect into preview
 * coordinates and supplies the face RectF.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.base;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.cloud.huiyansdkface.facelight.provider.FaceView;

public interface FaceOverlayView extends FaceView {
    void showTip(String faceInfoFooterText);

    RectF mapToPreview(Rect boundingBox);

    void clearTip(String info);

    RectF getFaceRect();
}

/*
 * Matting model contract: initialize with a Context, query availability, matte a Bitmap, release
 * it.
 */
package com.zaltatro.common.tnet.aimatting;

import android.content.Context;
import android.graphics.Bitmap;

public interface TnetMattingModelProxy {

    boolean initialize(Context context);

    boolean isAvailable();

    void release();

    boolean matte(Bitmap bitmap, AiIMattingCallBack aiIMattingCallBack);
}

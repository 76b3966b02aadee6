package com.zaltatro.framework.service.spatialaudio.function.hvs;

import android.content.Context;
import android.os.Bundle;

/**
 * Session of the HVS spatial-audio data: set up with a context, asked whether the current song can
 * be played with it and for its result bundle, then released.
 */
public interface HvsDataApi {
    void init(Context context);

    int getPlayableCondition();

    Bundle getHvsBundle();

    void releaseContext();
}

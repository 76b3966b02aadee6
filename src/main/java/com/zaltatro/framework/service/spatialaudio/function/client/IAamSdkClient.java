package com.zaltatro.framework.service.spatialaudio.function.client;

import android.content.Context;
import android.os.Bundle;

/**
 * Client of the spatial-audio (AAM) SDK: set up with a context, asked for its status code and
 * result bundle, then released.
 */
public interface IAamSdkClient {
    void init(Context context);

    void release();

    int getStatus();

    Bundle getResultBundle();
}

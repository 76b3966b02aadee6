package com.zaltatro.android.app.player.shortvideo.protocol.apm;

/**
 * A short video reply as the APM end step reads it: status (1 = success), error code and
 * message, and whether its data is empty.
 */
public interface ISvCcBaseApmRespEntity {

    int getStatus();

    int getErrcode();

    String getErrmsg();

    boolean isDataEmpty();
}

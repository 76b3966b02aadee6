package com.zaltatro.common.filemanager.protocol.processor;

import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;

/**
 * Runs after the tracker answered a song url request (app.download.auth.TrackerResultDispatcher):
 * a processor takes the results whose error code it lists in getErrorCodes (or any result with a
 * sample rate) for the behaviours it allows ("play", "download", ...; every behaviour unless it
 * says otherwise), and may change the result; processUrlResult answers whether it did.
 */
public interface ITrackerResultProcessor {
    boolean processUrlResult(UrlRequestor requestor, CommNetSongUrlInfo info, int errorCode);

    default boolean isAllowed(String behavior) {
        return true;
    }

    int[] getErrorCodes();
}

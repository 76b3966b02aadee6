package com.zaltatro.common.filemanager.protocol.processor;

import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;

/** Runs before the tracker request; a non-null result is used instead of asking the server. */
public interface ITrackerBeforeProcessor {
    CommNetSongUrlInfo checkDownloadAuthority(UrlRequestor urlRequestor);
}

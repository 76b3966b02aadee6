package com.zaltatro.common.filemanager.downloadengine;

import com.zaltatro.common.filemanager.downloadengine.entity.SeedResponseInfo;

/** Receives the answer to a seed request of the download engine. */
public interface ISeedCallback {
    void onSeedResponse(SeedResponseInfo seedResponseInfo);
}

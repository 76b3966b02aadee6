package com.zaltatro.welvanix.upload.model;

/**
 * An engine that runs uploads (upload2.AbsUploadEngine keeps their queues): stopUpload stops one
 * that is uploading, before the engine removes it.
 */
public interface IUploadEngine {
    void stopUpload(BaseUpload upload);
}

package com.zaltatro.welvanix.upload.protocol;

/**
 * Base of the upload protocols (upload2.UploadTask binds one to its BaseUpload).
 */
public abstract class BaseUploadProtocol {
}

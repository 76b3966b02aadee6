package com.zaltatro.fanxing.realsing;

import java.io.File;
import java.io.IOException;

/**
 * The file upload service the host gives RealSingUploader: zips a session's cache folder with a
 * password, then uploads the zip to a cloud bucket and reports its hash and object key.
 */
public interface IFABaseFileUploader {

    void zipFolder(File folder, File zipFile, String password) throws IOException;

    void startTask(String bucket, String fileName, String filePath, IFABaseFileUploaderListener listener);

    interface IFABaseFileUploaderListener {
        void onError();

        void onSuccess(String hash, String objectKey);
    }
}

package com.zaltatro.ktv.android.protocol;

import android.content.Context;

import app.filecache.CommentListError;

/**
 * Uploads picture bytes to the Ktv stream picture upload service under an upload key and answers
 * the picture's url. The service's address is unknown to this client, so every upload answers
 * a server failure.
 */
public class PictureStreamUploadProtocol {

    private final Context context;

    public PictureStreamUploadProtocol(Context context) {
        this.context = context;
    }

    public void uploadFile(String uploadKey, String suffix, byte[] data, Callback callback) {
        if (callback == null) {
            return;
        }
        if (data == null || data.length == 0) {
            callback.onFailure("上传数据为空", CommentListError.client);
            return;
        }
        callback.onFailure("上传服务不可用", CommentListError.server);
    }

    public interface Callback {
        void onSuccess(String url);

        void onFailure(String errorMessage, CommentListError error);
    }
}

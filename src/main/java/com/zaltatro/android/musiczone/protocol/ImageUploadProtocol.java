package com.zaltatro.android.musiczone.protocol;

import android.text.TextUtils;

import java.io.File;

import app.upload.SkinUploader;
import app.account2.UserSession;

/**
 * Uploads an image file to a BSS bucket (auth with the bucket's verify key, then the upload, both
 * through SkinUploader) and returns the download url of the stored file, or null on any failure.
 */
public class ImageUploadProtocol {

    public String uploadImage(String filePath, String bucket, String buVerifyCode) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return null;
        }
        SkinUploader.AuthResult2 auth = SkinUploader.requestAuth(bucket, buVerifyCode, UserSession.isLoggedIn() ? 1 : 0, null);
        if (auth == null || auth.status != 1 || TextUtils.isEmpty(auth.authorization)) {
            return null;
        }
        SkinUploader.UploadResult2 result = SkinUploader.uploadBitmap(auth.authorization, bucket, "jpg", "image", filePath, null, null);
        if (result == null || result.status != 1 || TextUtils.isEmpty(result.filename)) {
            return null;
        }
        // Files of a bucket are served from <bucket>bssdl (as the mobileservice/webvoo bucket urls in the tree).
        return "https://" + bucket + "bssdl.zaltatro.com/" + result.filename;
    }
}

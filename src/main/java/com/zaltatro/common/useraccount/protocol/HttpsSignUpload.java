package com.zaltatro.common.useraccount.protocol;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;

import account.Banner;
import app.account3.ErrorMessageUtil;
import netapm.NetApmData;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTPS signed upload of an avatar image, the upload step of UserImageUploader.processImageFile.
 * It asks UploadPhotoAuthV2Protocol for a signed upload address in the avatar bucket, then sends
 * the file's bytes there. The result is a Banner as UserImageUploader and UserImageUplodApmHelper
 * read it: visible with the uploaded file name as subtitle and its download address as title on
 * success; hidden on failure, with the failure text "message(code)" as title and the APM data as
 * icon (error type E4, position left to the APM helper).
 */
public class HttpsSignUpload {
    private static final String TAG = "HttpsSignUpload";

    /** The avatar bucket; the avatar address base in UserImageUploader.getAvatarUrl ends in it. */
    private static final String BUCKET = "usericon";

    private static final OkHttpClient client = new OkHttpClient();

    public Banner uploadImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath) || !FileUtil.isFileExist(imagePath)) {
            return failed(UserImageUplodApmHelper.CHANGEAVATARFS.FILE_ERROR, "图片文件不存在");
        }
        byte[] data = FileUtil.readFileBytes(imagePath);
        if (data == null || data.length == 0) {
            return failed(UserImageUplodApmHelper.CHANGEAVATARFS.FILE_ERROR, "图片文件读取失败");
        }
        UploadPhotoAuthV2Protocol.AuthResult2 auth = UploadPhotoAuthV2Protocol.fetchAuthorization(BUCKET);
        if (auth == null || !auth.isSuccess() || auth.data == null || TextUtils.isEmpty(auth.data.uploadUrl)) {
            String code = auth == null ? UserImageUplodApmHelper.CHANGEAVATARFS.UPLOAD_OTHER_ERROR : String.valueOf(auth.errcode);
            return failed(code, "获取上传授权失败");
        }
        Request.Builder builder = new Request.Builder()
                .url(auth.data.uploadUrl)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), data));
        if (!TextUtils.isEmpty(auth.data.code)) {
            builder.header("Authorization", auth.data.code);
        }
        Response response = null;
        try {
            response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                return failed(String.valueOf(response.code()), "上传失败");
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException(TAG, e);
            }
            return failed(UserImageUplodApmHelper.CHANGEAVATARFS.UPLOAD_OTHER_ERROR, "上传失败");
        } finally {
            if (response != null) {
                response.close();
            }
        }
        String address = TextUtils.isEmpty(auth.data.downloadUrl) ? auth.data.uploadUrl : auth.data.downloadUrl;
        String fileName = Uri.parse(address).getLastPathSegment();
        Banner banner = new Banner();
        banner.setVisible(!TextUtils.isEmpty(fileName));
        banner.setSubtitle(fileName);
        banner.setTitle(address);
        return banner;
    }

    private static Banner failed(String code, String message) {
        NetApmData apmData = new NetApmData();
        apmData.setErrorType("E4");
        apmData.setErrorCode(code);
        Banner banner = new Banner();
        banner.setVisible(false);
        banner.setTitle(ErrorMessageUtil.buildErrorMessage(code, message));
        banner.setIcon(apmData);
        return banner;
    }
}

/*
 * Runs one chat send as a Runnable. run calls doSend. When the upload flag is set, doSend takes a
 * local file path out of the JSON content, may re-encode the file, requests an upload
 * authorization, uploads the file and writes the returned URL back into the JSON. Only then does
 * the subclass's sendRequest post that content. The item it returns is patched with the message
 * type and the local path, and stamped with the share value read from the content. run then calls
 * onSendSuccess, plus onExtraSent for a latest message, or onSendFailed. Every method first checks
 * the SwordProxy switch; when the proxy reports the call as supported, its result is returned
 * instead of running the body.
 */
package chat.send;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.imagepick.FileSizeFormatter;
import app.msgcenter4.MsgTipItem;
import app.msgcenter4.SocialState;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTipEntity;
import com.zaltatro.common.msgcenter.protocol.BssUploadProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol.UploadAuthConstants;
import com.zaltatro.common.msgcenter.protocol.UploadImageChatMsgProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadVoiceChatMsgProtocol;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;
import stat.SendStatReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply sendRequest, getChannel and the success and failure callbacks. content is the
 * only state that doSend rewrites, and sendRequest reads it back through getContent, so the order
 * upload-then-send matters.
 */
public abstract class BaseSendTask implements Runnable {

    /**
     * 发送的内容
     */
    private String content;
    /**
     * When true, doSend looks for a local file in the content and uploads it before sending. When
     * false the content goes to sendRequest unchanged.
     */
    private boolean uploadImages;

    public BaseSendTask(String jsonSend, boolean isPic) {
        this.content = jsonSend;
        this.uploadImages = isPic;
    }

    /**
     * 对图片做压缩，压缩
     */
    public static String resizeAndCompressImage(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path,null, 522418347153458L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // First pass: decode with sampling bounded by 800, save at JPEG quality 100 to a fresh
        // temp path, and keep the file only if it is under 1 MB (1024*1024 = 1048576 bytes).
        Bitmap bmp = BitmapCropUtils.decodeSampledBitmap(path, 800);
        if (bmp != null) {
            String chatImgPath = createTempImagePath();
            boolean c = saveBitmap(bmp, chatImgPath, 100);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BLUE", "BaseSendTask: image file size max width" + getFileSize(chatImgPath));
            }
            if (c && getFileSize(chatImgPath) < 1024 * 1024) {
                return chatImgPath;
            } else {
                // Reached when the first file is too large or failed to save. The bitmap is
                // rescaled with 1024.0 and overwrites the same temp path at quality 70. This
                // result is returned without another size check.
                bmp = BitmapCropUtils.scaleBitmap(bmp, 1024.0);
                c = saveBitmap(bmp, chatImgPath, 70);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("BLUE", "BaseSendTask: image file size max size" + getFileSize(chatImgPath));
                }
                if (c) {
                    return chatImgPath;
                }
            }
        }
        // null means decoding failed or neither save succeeded; doSend then falls back to
        // uploading the original path.
        return null;
    }

    private String compressImageFile(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path,this, 522414052186161L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Re-encodes the full-size decoded file as JPEG quality 100 at a new temp path, with no
        // scaling. It is used for original PNG or BMP files, and returns null if decoding or
        // saving fails.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            String chatImgPath = createTempImagePath();
            boolean success = BaseSendTask.saveBitmap(bitmap, chatImgPath, 100);
            if (success) {
                return chatImgPath;
            }
        }
        return null;
    }

    /**
     * 发送消息
     */
    private MsgTipItem doSend() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522383987414578L);
            if (result.isSupported) {
                return (MsgTipItem) result.result;
            }
        }
        // share defaults to 0 and keeps that value if the content is not valid JSON. It is stamped
        // on whatever item doSend returns, even when the upload fails.
        int share = 0;
        String realPath = null;
        String resourceUrl = null;
        UploadAuthProtocol protocol = null;
        UploadAuthProtocol.UploadAuthResult authResult = null;
        try {
            JSONObject javaJson = new JSONObject(content);
            share = javaJson.optInt("");
            if (uploadImages) {
                String path = javaJson.optString("");
                boolean isOriginal = javaJson.optBoolean("isOriginal");
                // position records where the path was found: 0 for the top-level object, 1 for the
                // nested data object. The URL is later written back at the same level.
                int position = 0;
                // The path field is removed from whichever object held it so the local path is not
                // sent; realPath keeps it for restoring into the echoed message.
                if (!TextUtils.isEmpty(path)) {
                    javaJson.remove("");
                } else {
                    JSONObject dataObj = javaJson.optJSONObject("data");
                    if (dataObj != null) {
                        path = dataObj.optString("");
                        if (!TextUtils.isEmpty(path)) {
                            dataObj.remove("");
                            position = 1;
                        }
                    }
                }
                realPath = path;
                // A missing file skips the upload entirely, which leaves resourceUrl null and
                // makes doSend return early.
                if (path != null && new PathFile(path).exists()) {
                    // 预处理图片，压缩
                    String compressedPath = path;
                    boolean needUpload = false;
                    boolean deleteFile = false;
                    // needUpload is the is-image test. True selects the image bucket, signSecret,
                    // the image upload protocol and URL type 2; false uses the voice bucket,
                    // signKey, the voice protocol and type 1.
                    needUpload = FileSizeFormatter.isImageFile(path);
                    if (needUpload) {
                        // Original PNG or BMP files are re-encoded and originalSize is replaced
                        // with the new file's size. Other images are compressed only when
                        // needsCompression says so.
                        boolean isLosslessImage = isLosslessImage(isOriginal, path);
                        if (isLosslessImage){
                            compressedPath = compressImageFile(path);
                            if (compressedPath != null){
                                javaJson.remove("originalSize");
                                javaJson.put("originalSize", getFileSize(compressedPath));
                            }
                        } else {
                            boolean shouldCompress = needsCompression(isOriginal, path);
                            if (shouldCompress) {
                                compressedPath = resizeAndCompressImage(path);
                            }
                        }
                        // A temp file that differs from the input is marked for deletion after the
                        // upload. A null compression result falls back to the original file, which
                        // is never deleted.
                        if (compressedPath != null && !compressedPath.equals(path)) {
                            deleteFile = true;
                        } else {
                            compressedPath = path;
                        }
                    }
                    String tag = "";
                    if(getChannel() == 2){
                        tag = "";
                    }
                    // The second argument is "1" for image files and "0" otherwise.
                    SendStatReporter.reportStart(tag, needUpload ? "1" : "0");
                    protocol = new UploadAuthProtocol();
                    String bucket = needUpload ? UploadAuthConstants.imageMsgBucket : UploadAuthConstants.voiceMsgBucket;
                    String key = "";
                    authResult = protocol.requestUploadAuthDetailed(
                            bucket, key, "POST",
                            3, 1,
                            needUpload ? UploadAuthConstants.signSecret : UploadAuthConstants.signKey);
                    // An upload is attempted only after authorization succeeds, meaning a non-null
                    // result with status 1 and a non-empty authorization string.
                    if (authResult != null && authResult.status == 1 && !TextUtils.isEmpty(authResult.authorization)) {
                        String authorization = authResult.authorization;
                        BssUploadProtocol protocol0 = null;
                        if (needUpload) {
                            protocol0 = new UploadImageChatMsgProtocol(60000, 30000);
                            protocol0.setSendUserInfo(true);
                        } else {
                            protocol0 = new UploadVoiceChatMsgProtocol(60000, 30000);
                        }
                        protocol0.setSignRequest(true);
                        SocialState state = protocol0.uploadFilePath(compressedPath, bucket, authorization);
                        // Success needs a state whose detail is available; the URL is built from
                        // the detail's host prefix and path.
                        if (state != null && state.isDetailAvailable()) {
                            int channel = needUpload ? 2 : 1;
                            resourceUrl = buildImageUrl(state.getDetail().getHostPrefix(), state.getDetail().getPath(), channel);
                            SendStatReporter.reportResult(tag, true);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("BLUE", "BaseSendTask: upload file suc, " + resourceUrl);
                            }
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("BLUE", "BaseSendTask: upload file failed");
                            }
                            // A null state is only logged, with no failure stats. Otherwise the
                            // APM error type and code are preferred over the raw status code, with
                            // stage "02" for the upload step.
                            if (state != null) {
                                NetApmData apmErrorInfo = protocol0.getResponse();
                                if (apmErrorInfo != null && !TextUtils.isEmpty(apmErrorInfo.getErrorType()) && !"".equals(apmErrorInfo.getErrorType())) {
                                    SendStatReporter.reportFailure(tag, apmErrorInfo.getErrorType(), apmErrorInfo.getErrorCode(), "02");
                                } else {
                                    SendStatReporter.reportFailure(tag, "", String.valueOf(state.getStatusCode()), "02");
                                }
                                SendStatReporter.reportResult(tag, false);
                            }
                        }
                        // The temp file is removed after the upload attempt, whether it succeeded
                        // or not.
                        if (deleteFile) {
                            FileUtil.deleteFile(compressedPath);
                        }
                    } else {
                        // Authorization failures are reported with stage "01"; a null authResult
                        // is not reported at all.
                        if (authResult != null) {
                            NetApmData apmErrorInfo = protocol.getLastResult();
                            if (apmErrorInfo != null && !TextUtils.isEmpty(apmErrorInfo.getErrorType()) && !"".equals(apmErrorInfo.getErrorType())) {
                                SendStatReporter.reportFailure(tag, apmErrorInfo.getErrorType(), apmErrorInfo.getErrorCode(), "01");
                            } else {
                                SendStatReporter.reportFailure(tag, "", String.valueOf(authResult.errorCode), "01");
                            }
                            SendStatReporter.reportResult(tag, false);
                        }
                    }
                }
                // Without an uploaded URL, doSend returns createResult's item carrying only share,
                // and sendRequest is never called.
                if (resourceUrl == null) {
                    return createResult(share);
                } else {
                    if (position == 0) {
                        javaJson.put("url", resourceUrl);
                    } else {
                        JSONObject dataObj = javaJson.getJSONObject("data");
                        if (dataObj != null) {
                            dataObj.put("url", resourceUrl);
                        }
                    }
                    // content is rewritten so that sendRequest, through getContent, sends the JSON
                    // with the URL and without the local path.
                    content = javaJson.toString();
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the upload phase but still falls through to sendRequest with
            // content unchanged, because content is only reassigned after a successful upload.
            DebugLog.reportException(e);
        }
        MsgTipItem item = sendRequest();
        // On a successful send, the echoed message's msgtype is read from its own JSON. For
        // uploaded files the local realPath is written back into that JSON, so the stored message
        // keeps pointing at the file on disk.
        if(item != null && item.isTypeOne() && item.sourceMsg != null){
            try {
                if(item.sourceMsg.message != null && !TextUtils.isEmpty(item.sourceMsg.message)){
                    JSONObject jsonObject = new JSONObject(item.sourceMsg.message);
                    item.sourceMsg.msgtype = jsonObject.getInt("");//消息的真实类型
                    if(uploadImages && resourceUrl != null){
                        jsonObject.put("", realPath);
                        item.sourceMsg.message = jsonObject.toString();
                    }

                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        // share is written to the tip entity, and one is created if sendRequest returned none; run
        // hands this entity to the callbacks.
        if (item != null){
            if (item.tipEntity != null) {
                item.tipEntity.code = share;//发送消息的情况
            }else{
                MsgTipEntity entity=new MsgTipEntity(null, 0, null);
                entity.code = share;
                item.tipEntity = entity;
            }
        }
        return item;
    }

    /**
     * 拼接上传后资源的访问地址
     *
     * @param type 2 为图片，1 为语音
     */
    private String buildImageUrl(String baseUrl, String serverType, int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(baseUrl, serverType, type,this, 522431232055349L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String domain = "";
        if (type == 2) {
            domain = ConfigManager2.getInstance().getConfig(CommonConfigKeys.listenKugroup2BssImgDomain);
            if (TextUtils.isEmpty(domain)) {
                domain = "";
            }
        }else if (type == 1) {
            domain = ConfigManager2.getInstance().getConfig(CommonConfigKeys.listenKugroup2BssVoiceDomain);
            if (TextUtils.isEmpty(domain)) {
                domain = "";
            }
        }
        return "http://" + baseUrl + "." + domain + "/" + serverType;
    }

    private MsgTipItem createResult(int share) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(share,this, 522388282381875L);
            if (result.isSupported) {
                return (MsgTipItem) result.result;
            }
        }
        // Builds the item doSend returns when no URL was obtained: type 0, and a tip entity whose
        // code is share.
        MsgTipItem response = new MsgTipItem();
        response.type = 0;
        MsgTipEntity entity=new MsgTipEntity(null, 0, null);
        entity.code = share;
        response.tipEntity = entity;
        return response;

    }

    private static long getFileSize(String filePath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath,null, 522426937088052L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 for a missing path or a directory, so the 1 MB comparisons treat such paths as
        // small.
        PathFile file = new PathFile(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    private static String createTempImagePath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522396872316469L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The file is named by the current millisecond time. resizeAndCompressImage calls this
        // once and reuses that path for both save attempts.
        return GlobalEnv.IMAGE_TEMP_DIR + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 判断是否为GIF文件
     */
    private boolean isGifFile(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path,this, 522405462251063L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A case-insensitive extension check only; the file contents are not inspected.
        return path != null && path.toLowerCase().trim().endsWith(".gif");
    }

    /**
     * 根据条件判断是否需要压缩
     */
    private boolean needsCompression(boolean isOriginal, String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(isOriginal, path,this, 522401167283766L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: a 2 MB .gif returns true whatever isOriginal is, and a 500 KB .gif returns
        // false. A .jpg returns true only when it is not marked original.
        if (isGifFile(path)) {
            // GIF只在大于1MB时才压缩
            return getFileSize(path) >= 1024 * 1024;
        }
        // 其他格式：原图不压缩，非原图压缩
        return !isOriginal;
    }

    private boolean isLosslessImage(boolean isOriginal, String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(isOriginal, path,this, 522409757218864L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only original-flagged .png or .bmp paths qualify; these take compressImageFile instead
        // of the needsCompression route.
        if (isOriginal && path != null) {
            String lowerPath = path.toLowerCase().trim();
            return lowerPath.endsWith(".png") ||
                    lowerPath.endsWith(".bmp");
        }
        return false;
    }


    private static boolean saveBitmap(Bitmap data, String path, int quality) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(data, path, quality,null, 522422642120755L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any existing file at the path is deleted first so the new output replaces it.
        PathFile file = new PathFile(path);
        if (file.exists()) {
            FileUtil.deleteFile(file, 0);

        }
        File f = FileUtil.createFile(path);
        if (f == null)
            return false;
        boolean res = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Always writes JPEG, whatever the path's extension. The result is false if the file
            // can't be created, opening the stream throws, or compress fails.
            res = data.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            DebugLog.reportException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return res;
    }

    /**
     * Called by doSend after any upload. It reads the possibly rewritten content through
     * getContent and returns the server's item; doSend and run both handle a null return.
     */
    public abstract MsgTipItem sendRequest();

    /**
     * 聊天内容
     */
    public String getContent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 522379692447281L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return content;
    }

    /**
     * 发送渠道
     */
    public abstract int getChannel();

    /**
     * run passes sourceMsg already set to sendState 2, the item's count as the share argument, and
     * the tip entity carrying share from the content.
     */
    public abstract void onSendSuccess(MsgEntity item, int share, MsgTipEntity echo);

    /**
     * The default does nothing beyond the proxy hook. run calls it only when a successful item
     * also has a latestMsg, already set to sendState 2.
     */
    public void onExtraSent(MsgEntity item) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(item,this, 522392577349172L);
            if (result.isSupported) {
                return;
            }
        }
    }

    /**
     * run passes the item's count, text and tipEntity; when doSend returned null it passes 0, an
     * empty string and null.
     */
    public abstract void onSendFailed(int share, String echo, MsgTipEntity entiy);

    @Override
    public final void run() {
        MsgTipItem item = doSend();
        // Success requires isTypeOne and a non-null sourceMsg; anything else, including a null
        // item, goes to onSendFailed.
        if (item != null && item.isTypeOne() && item.sourceMsg != null) {
            item.sourceMsg.sendState = 2;
            onSendSuccess(item.sourceMsg, item.count, item.tipEntity);
            if (item.latestMsg != null) {
                item.latestMsg.sendState = 2;
                onExtraSent(item.latestMsg);
            }
        } else {
            onSendFailed(item != null ? item.count : 0, item != null ? item.text : "", item != null ? item.tipEntity : null);
        }
    }


}

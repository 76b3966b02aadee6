/*
 * Compresses a Bitmap to JPEG and uploads the bytes under uploadKey, reporting the outcome to one
 * stored Callback. upload checks the bitmap and its size, then calls uploadBytes. Protocol
 * callbacks route through forwardSuccess and forwardError to notifySuccess and notifyError. The
 * callback field is replaced on every upload call and read only when a result arrives, so a result
 * from an earlier upload still in flight goes to the newest callback. Each method first defers to
 * SwordProxy when switches3 is set and the proxy reports support.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.filecache.CommentListError;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.protocol.PictureStreamUploadBssProtocol;
import com.zaltatro.ktv.android.protocol.PictureStreamUploadProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;

/**
 * "上传图片"的助手类
 */
public class PictureUploadHelper {
    private int maxBytes = 102400;
    private Context context;
    private String uploadKey;
    private PictureUploadHelper.Callback callback = null;
    private byte[] pendingData = null;
    private String fileName = null;
    private int retryCount = 0;

    public PictureUploadHelper(Context context, String uploadKey) {
        this.context = context;
        this.uploadKey = uploadKey;
    }

    public void upload(Bitmap bm, boolean autoResize, PictureUploadHelper.Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(bm, autoResize, callback, this, 220842923611674L).isSupported) {
            return;
        }
        this.callback = callback;
        if (bm == null) {
            this.notifyError("上传Bitmap为空", CommentListError.client);
        } else {
            // autoResize lowers only the JPEG quality (90 instead of 100); the bitmap's dimensions
            // are never changed.
            int quality = autoResize ? 90 : 100;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, output);
            byte[] data = output.toByteArray();
            int bmSize = data.length;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("bmSize: " + bmSize);
            }

            // 2097152 bytes is 2 × 1024 × 1024, and the size is tested after compression. A result
            // of exactly 2097152 bytes is already rejected.
            if (bmSize >= 2097152) {
                this.notifyError("上传Bitmap不能超过2M", CommentListError.client);
            } else {
                // upload always passes true, so bitmaps uploaded here go through
                // PictureStreamUploadBssProtocol.
                this.uploadBytes(data, true);
            }
        }
    }

    private void uploadBytes(byte[] data, boolean bss) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(data, bss, this, 220864398448159L).isSupported) {
            return;
        }
        // The suffix is always "jpg", matching the JPEG compression in upload.
        String suffix = "jpg";
        if (bss) {
            (new PictureStreamUploadBssProtocol(this.context)).uploadImage(this.uploadKey, suffix, data, new PictureStreamUploadBssProtocol.Callback() {
                @Override
                public void onSuccess(String url) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(url, this, 221345434792479L).isSupported) {
                        return;
                    }
                    PictureUploadHelper.forwardSuccess(PictureUploadHelper.this, url);
                }

                @Override
                public void onFailure(String errorMessage, CommentListError error) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy2Arg(errorMessage, error, this, 221349729760280L).isSupported) {
                        return;
                    }
                    PictureUploadHelper.forwardError(PictureUploadHelper.this, errorMessage, error);
                }
            });
        } else {
            (new PictureStreamUploadProtocol(this.context)).uploadFile(this.uploadKey, suffix, data, new PictureStreamUploadProtocol.Callback() {
                @Override
                public void onSuccess(String url) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(url, this, 221843651006491L).isSupported) {
                        return;
                    }
                    PictureUploadHelper.forwardSuccess(PictureUploadHelper.this, url);
                }

                @Override
                public void onFailure(String errorMessage, CommentListError error) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy2Arg(errorMessage, error, this, 221847945973788L).isSupported) {
                        return;
                    }
                    PictureUploadHelper.forwardError(PictureUploadHelper.this, errorMessage, error);
                }
            });
        }

    }

    private void notifySuccess(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 220860103480862L).isSupported) {
            return;
        }
        // With no callback stored, the result is dropped silently.
        if (this.callback != null) {
            this.callback.onSuccess(url);
        }

    }

    private void notifyError(String errorMessage, CommentListError error) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(errorMessage, error, this, 220855808513565L).isSupported) {
            return;
        }
        if (this.callback != null) {
            this.callback.onError(errorMessage, error);
        }

    }

    /**
     * Static bridges let the anonymous protocol callbacks reach the private notify methods.
     */
    static void forwardSuccess(PictureUploadHelper helper, String url) {
        helper.notifySuccess(url);
    }

    static void forwardError(PictureUploadHelper helper, String errorMessage, CommentListError error) {
        helper.notifyError(errorMessage, error);
    }

    /**
     * onError receives local failures (null bitmap or oversized data) tagged
     * CommentListError.client, and passes protocol failures through with the protocol's own
     * message and error.
     */
    public interface Callback {
        void onSuccess(String url);

        void onError(String errorMessage, CommentListError error);
    }
}

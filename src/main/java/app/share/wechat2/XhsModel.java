package app.share.wechat2;

import android.app.Activity;

import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.zaltatro.common.utils.SystemUtils;

import java.util.List;

import app.share.apm.LyricPosterConfig2;

/**
 * Xiaohongshu (xhs) note share of the share screens: a title, a text and images. No Xiaohongshu
 * share SDK is present in this build, so a share ends in the callback's onError: "install the
 * latest client" (-10000003) without the app, else a failure.
 */
public class XhsModel {

    /** The SDK's error code asking for the latest Xiaohongshu client. */
    public static final int ERROR_CLIENT_NOT_SUPPORTED = -10000003;
    /** Share failed: no share SDK in this build. */
    public static final int ERROR_SHARE_FAILED = -1;

    private XhsShareCallback callback;

    public void share(Activity activity, String title, String content, List<String> images, XhsShareCallback callback) {
        this.callback = callback;
        if (callback == null) {
            return;
        }
        if (activity == null || !SystemUtils.isPackageInstalled(activity, "com.xingin.xhs")) {
            callback.onError(null, ERROR_CLIENT_NOT_SUPPORTED, "Xiaohongshu is not installed", null);
            return;
        }
        callback.onError(null, ERROR_SHARE_FAILED, "Xiaohongshu share SDK is not available", null);
    }

    /** Tells the user why the share failed (the toast for the SDK's error code). */
    public void handleShareError(int errorCode, String errorMessage) {
        LyricPosterConfig2.showErrorToast(errorCode, errorMessage);
    }

    /** Drops the callback of the last share (the share screen is gone). */
    public void release() {
        callback = null;
    }
}

/*
 * Adapts IKcActivationInterface around a JsBridge created in the constructor. The bridge handles
 * JavaScript confirm messages from the activation page and reports URLs to load back through
 * onLoadUrl. This class forwards each such URL to whichever of two receivers is registered: the
 * interface Callback and a Handler.Callback shell. setCallback and setShellCallback register them,
 * clearCallback drops both, and onDestory releases the bridge. Download requests go to the
 * DownloadDispatcher singleton, and the activation URL comes from ActivationUrlBuilder.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dualsim.common.IKcActivationInterface;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * IKcActivationInterface 的代理实现类
 *
 *
 */
@SdkMark(code = 58)
public final class ActivationBridge implements
        IKcActivationInterface {

    private JsBridge webBridge; // web view js 绑定
    private IKcActivationInterface.Callback callback; // 回调接口
    private Handler.Callback shellCallback; // 外壳回调

    static {
        SdkLoadIndicator_58.trigger();
    }

    public ActivationBridge(final Context context) {
        // The anonymous JsCallback reads the callback and shellCallback fields when a URL arrives,
        // not at construction, so receivers registered later still get URLs.
        this.webBridge = new JsBridge(context, new JsCallback() {

            @Override
            public void onLoadUrl(String url) {
                // Any Throwable from either receiver is caught here and only triggers
                // Logger2.flush(), so it never reaches JsBridge; if callback throws, shellCallback
                // does not get that URL.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (callback != null || shellCallback != null) {
                            if (callback != null) {
                                callback.loadUrl(url);
                            }
                            if (shellCallback != null) {
                                // The shell receiver gets the URL as msg.obj of a fresh Message
                                // whose what stays 0.
                                Message msg = new Message();
                                msg.obj = url;
                                shellCallback.handleMessage(msg);
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger2.flush();
                }
            }
        });
    }

    @Override
    public void clearCallback() {
        // Once both are null, later URLs from the bridge are dropped by the checks in onLoadUrl.
        callback = null;
        shellCallback = null;
    }

    @Override
    public String getActivationUrl() {
        return ActivationUrlBuilder.buildUrlForCurrentUser(false);
    }

    @Override
    public void onDestory() {
        if (webBridge == null) {
            return;
        }
        webBridge.release();
    }

    @Override
    public boolean onDownloadStart(final String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        // 处理启动下载
        DownloadDispatcher.getInstance();
        // Returns true after handing over only the URL and content disposition; userAgent,
        // mimetype and contentLength are ignored.
        DownloadDispatcher.getInstance().download(url, contentDisposition);
        return true;
    }

    @Override
    public boolean onJsConfirm(String url, String message) {
        if (webBridge == null) {
            return false;
        }
        // Without a bridge the confirm is reported as not handled; otherwise the bridge's own
        // verdict is returned.
        return webBridge.handleMessage(url, message);
    }

    @Override
    public void setCallback(IKcActivationInterface.Callback cb) {
        callback = cb;
    }

    @Override
    public void setShellCallback(Handler.Callback cb) {
        this.shellCallback = cb;
    }
}

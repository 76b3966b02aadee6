/*
 * Implements the Tangram WebView listener for an AmsWebViewReward. Three callbacks do work:
 * progress is forwarded to onPlayProgress, a received error is logged and calls onPrepare, and a
 * third-app launch is only logged. Every other callback is empty, and the file chooser is
 * declined.
 */
package com.norratra.ad.reward5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.qq.e.comm.pi.TGWebViewListener;
import com.norratra.ad.log3.CoreLog;

public final class WebViewListenerImpl implements TGWebViewListener {

    public final AmsWebViewReward webViewReward;

    public WebViewListenerImpl(AmsWebViewReward amsWebViewReward) {
        this.webViewReward = amsWebViewReward;
    }

    /**
     * Load errors are ignored here; only onReceivedError triggers onPrepare.
     */
    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onLoadError(String str, int i, String str2) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onLoadSuccess(String str) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onOverrideUrlLoading(String str) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onPageFinished(String str) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onPageStarted(String str, Bitmap bitmap) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onProgressChanged(int i) {
        // Feeds the same onPlayProgress used by WebChromeClientImpl, so progress from either
        // client reaches one handler.
        this.webViewReward.onPlayProgress(i);
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onReceivedError(int i, String str, String str2) {
        // Logs under the reward's own tag so the message groups with its other output.
        CoreLog.info(this.webViewReward.getLogTag(), "[onReceivedError]");
        // Reacts like WebViewClientImpl.onReceivedError, which also calls onPrepare.
        this.webViewReward.onPrepare();
    }

    /**
     * HTTP errors are ignored and do not call onPrepare.
     */
    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onReceivedHttpError(int i, String str) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onReceivedTitle(String str) {
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent) {
        // Returns false and never calls valueCallback.
        return false;
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void onThirdAppLaunched() {
        CoreLog.info(this.webViewReward.getLogTag(), "[onThirdAppLaunched]");
    }

    @Override // com.qq.e.comm.pi.TGWebViewListener
    public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {
    }
}

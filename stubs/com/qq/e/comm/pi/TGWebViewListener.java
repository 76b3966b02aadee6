// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGWebViewListener: callbacks of the SDK's ad web view, as the app implements them.
package com.qq.e.comm.pi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface TGWebViewListener {
    void onLoadError(String url, int code, String message);

    void onLoadSuccess(String url);

    void onOverrideUrlLoading(String url);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onProgressChanged(int progress);

    void onReceivedError(int code, String description, String url);

    void onReceivedHttpError(int statusCode, String url);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> callback, Intent intent);

    void onThirdAppLaunched();

    void openFileChooser(ValueCallback<Uri> callback, Intent intent);
}

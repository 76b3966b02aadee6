package com.zaltatro.ktv.android.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * Makes the web view delegate of a KTV page (KtvMainDelegate's H5 popup ads): showWebView opens
 * the url in a dialog of the given size in dp (a size of 0 or less fills that side), queued by
 * the unified dialog control (ControlDialog, with the DialogInfoBean when given); destroy closes it.
 */
public class ObleRexShowWebViewDelegateFactory {

    private static final String TAG = "ObleRexShowWebViewDelegate";

    /**
     * @param source          the page's ad source code (for the log)
     * @param game            the room game the KTV module runs (for the log)
     * @param transparent     the web page is drawn over a transparent window
     * @param dimBehind       the page behind the dialog is dimmed
     */
    public static IKRoomShowWebViewDelegate newInstance(Activity activity, int source, int game,
                                                        boolean transparent, boolean dimBehind) {
        return new WebViewDialogDelegate(activity, source, game, transparent, dimBehind);
    }

    private static class WebViewDialogDelegate implements IKRoomShowWebViewDelegate {

        private final Activity activity;
        private final int source;
        private final int game;
        private final boolean transparent;
        private final boolean dimBehind;
        private ControlDialog dialog;
        private WebView webView;

        WebViewDialogDelegate(Activity activity, int source, int game, boolean transparent, boolean dimBehind) {
            this.activity = activity;
            this.source = source;
            this.game = game;
            this.transparent = transparent;
            this.dimBehind = dimBehind;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void showWebView(String url, int targetWidthDp, int targetHeightDp,
                                DialogInfoBean dialogInfoBean, boolean mCancelAble) {
            if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "showWebView source=" + source + " game=" + game + " url=" + url);
            }
            destroy();
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            if (transparent) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
            dialog = new ControlDialog(activity, R.style.Ktv_DialogFloat, dialogInfoBean);
            dialog.setCancelable(mCancelAble);
            dialog.setCanceledOnTouchOutside(mCancelAble);
            dialog.setContentView(webView);
            Window window = dialog.getWindow();
            if (window != null) {
                if (transparent) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if (dimBehind) {
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window.setLayout(
                        targetWidthDp > 0 ? SystemUtils.dipToPx(targetWidthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                        targetHeightDp > 0 ? SystemUtils.dipToPx(targetHeightDp) : ViewGroup.LayoutParams.MATCH_PARENT);
            }
            webView.loadUrl(url);
            dialog.show();
        }

        @Override
        public void destroy() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
    }
}

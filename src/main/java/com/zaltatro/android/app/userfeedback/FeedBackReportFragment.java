/*
 * Activity that shows a web page whose URL comes from ConfigManager2, switching between a loading
 * bar, a refresh bar and the WebView. onCreate loads the URL when it is not empty;
 * ReportWebViewClient shows content on finish or the refresh bar on error, and the shared hasError
 * flag stops a finished load from revealing an error page. The retry button clears hasError and
 * reloads the same URL. JavaScript alerts are shown in a CommonAlertDialog by ReportChromeClient.
 */
package com.zaltatro.android.app.userfeedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

import app.realtime.ConfigManager2;

import dialog.CommonAlertDialog;

import jsbridge.JsWebChromeClient;

/**
 * Description: 意见反馈IA
 */

public class FeedBackReportFragment extends KGSwipeBackActivity {
    
    private static final String TAG = "FeedBackReportFragment";
    
    private WebView webView = null;

    private View loadingBar = null;
    
    private View refreshBar = null;

    private String url = "";
    
    /**
     * Retry only reloads when SystemUtils.isLegacySpecialDevice returns true; otherwise it shows
     * the no-network toast and leaves the refresh bar visible.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @TargetApi(11)
		@Override
        public void onClick(View v) {
        	if (SystemUtils.isLegacySpecialDevice(getApplicationContext())) {
                // Cleared before reloading so that onPageFinished for the new load can show the
                // web content.
                hasError = false;
                showLoadingView();
				JsWebChromeClient.removeJavascriptInterface(webView);
                webView.loadUrl(url);
            } else {
                ToastUtil.showToast(mContext, R.string.kg_no_available_network);
            }
        }
    };

	/**
	 * Set by onReceivedError and read by onPageFinished; only the retry button clears it.
	 */
	private boolean hasError = false;

	private void showRefreshBar() {
		refreshBar.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.INVISIBLE);
	}

	private void showWebContent() {
		webView.setVisibility(View.VISIBLE);
		refreshBar.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
	}

	private void showLoadingView() {
		loadingBar.setVisibility(View.VISIBLE);
		refreshBar.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.INVISIBLE);
	}
    

    @TargetApi(11)
	@Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, TAG + " onCreate!");
        }
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.feedback_report_activity);
        enableTitleDelegate();
        initDelegates();

        getTitleDelegate().setTitle(R.string.feedback_report_title);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setBackVisible(true);

        webView = (WebView) findViewById(com.zaltatro.android.R.ViewIdResources.feedbook_report_web_view);
        loadingBar = findViewById(com.zaltatro.android.R.ViewIdResources.loading_bar);
        refreshBar = findViewById(com.zaltatro.android.R.ViewIdResources.refresh_bar);
        
        url = ConfigManager2.getInstance().getString(KGConfigKeys.listenSurveyUrlDefault);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        // Value 2 is WebSettings.LOAD_NO_CACHE, so every load goes to the network.
        settings.setCacheMode(2);
        
        webView.setWebViewClient(new ReportWebViewClient());
        webView.setWebChromeClient(new ReportChromeClient(this));
        refreshBar.findViewById(com.zaltatro.android.R.ViewIdResources.btn_refresh).setOnClickListener(retryClickListener);        
        // With an empty URL nothing is loaded and the views keep their layout visibility.
        if (!TextUtils.isEmpty(url)) {
			showLoadingView();
			JsWebChromeClient.removeJavascriptInterface(webView);
            webView.loadUrl(url);
        }
    }
    
    @Override
    public void onDestroy() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, TAG + " onDestroy!");
        }
        super.onDestroy();
        // Nulling the field lets onPageFinished callbacks that arrive after destruction skip the
        // view switch.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }

    }
    
    private class ReportWebViewClient extends DataCollectWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!hasError && webView != null) {
				showWebContent();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replacing the failed page with a blank document keeps the error page from showing;
            // its own onPageFinished is ignored because hasError is set.
            view.loadData("<html><p></p></html>", "text/html", "utf-8");
			showRefreshBar();
			hasError = true;
        }

        @TargetApi(11)
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			JsWebChromeClient.removeJavascriptInterface(webView);
            view.loadUrl(url);
            return true;
        }
    }
    
 class ReportChromeClient extends WebChromeClient{
        
        private Activity activity = null ;
        
        ReportChromeClient(Activity activity) {
            this.activity = activity ;
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity.getParent() == null ? activity : activity.getParent());
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.show();
            return true;
        };

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        };

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}

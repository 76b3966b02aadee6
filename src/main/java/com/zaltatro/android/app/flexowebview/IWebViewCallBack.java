package com.zaltatro.android.app.flexowebview;

/**
 * Load callbacks of a flexo web page (AbsBaseFlexoWebFragment.setWebViewCallBack).
 */
public interface IWebViewCallBack {
    void onProcessHtml(String title, String roomId, boolean isEnter);

    void onLoadStart(String url);

    void onLoadFinished(String url);

    void onLoadError(String url);
}

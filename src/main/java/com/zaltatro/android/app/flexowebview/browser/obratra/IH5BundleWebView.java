package com.zaltatro.android.app.flexowebview.browser.obratra;

import android.content.Context;

/**
 * The web view an offline bundle session serves: its context (assets of the loading page), the
 * url it shows, and loading a url (the reload after the bundle download).
 */
public interface IH5BundleWebView {

    Context getContext();

    String getUrl();

    void loadUrl(String url);
}

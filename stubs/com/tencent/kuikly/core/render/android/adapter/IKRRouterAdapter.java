// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the router adapter the app installs (a: close the page of a
// context; b: open a page by name with its data).
package com.tencent.kuikly.core.render.android.adapter;

import android.content.Context;

import org.json.JSONObject;

public interface IKRRouterAdapter {
    void a(Context context);

    void b(Context context, String pageName, JSONObject pageData, String hotReloadIp);
}

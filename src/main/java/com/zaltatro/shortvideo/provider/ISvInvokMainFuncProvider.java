package com.zaltatro.shortvideo.provider;

import android.content.Context;

/**
 * Functions of the main app that the short-video module calls, looked up in SvDataProvider under
 * "ISvInvokMainFuncProvider" (null when the main app has registered none).
 */
public interface ISvInvokMainFuncProvider extends ISvDataProvider {

    /** Opens the app's web page for url with the given title (empty: the page's own title). */
    void openWebActivity(Context context, String url, String title);
}

package com.zaltatro.android.evvivo;

import android.content.Context;

/**
 * The Evvivo (hippy) engine a page hosts, driven by the page's lifecycle: resumed with the
 * page, stopped when it pauses, destroyed with it.
 */
public interface IEvvivoEngineWrapper {

    void onResume(Context context);

    void onStop();

    void destroy();
}

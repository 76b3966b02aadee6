// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the app's remote-debug settings (server, user, projects open to remote debugging) and how it opens a debug page.
package com.tencent.kg.hippy.loader.remotedebug;

import android.app.Activity;

public interface IHippyRemoteDebugAdapter {
    String getEvvivoRemoteDebugServerUrl();

    String getCurrentUid();

    /** Comma-separated names of the projects open to remote debugging. */
    String getEvvivoRemoteUserDebugConfig();

    /** Opens the url; true when handled. */
    boolean startActivity(Activity activity, String url);
}

// Stand-in for the QQ Music open-API page launcher (a partner app's authorization SDK; no registry serves it): the login page cannot be opened here, so launchLogin opens nothing.
package qqmusiclauncher;

import android.content.Context;

public final class QQMusicLauncher {
    private QQMusicLauncher() {
    }

    public static void launchLogin(Context context, String packageName, String appId, String callbackUrl) {
    }
}

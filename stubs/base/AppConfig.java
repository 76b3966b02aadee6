// Stand-in for the partner auth SDK's registration of the host app (base.AppConfig; the SDK is not served by any registry).
// The SDK's init that registers an app token is not in the tree: the app name is the host's own label, and no token is
// registered (empty).
package base;

import android.content.Context;

import app.context2.AppState;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getAppName() {
        Context context = AppState.getContext();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppToken() {
        return "";
    }
}

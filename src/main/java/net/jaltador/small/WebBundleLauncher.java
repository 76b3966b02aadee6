/*
 * Launches web bundles. After the parent launch, the bundle's URL is either queued to the running
 * load thread or opened directly through the web browser manager. A bundle with no URL stops after
 * the parent launch.
 */
package net.jaltador.small;

import android.app.Activity;

import java.net.URL;

import webbrowser.WebBrowserManager;
import net.jaltador.small.webkit.WebActivity;

public class WebBundleLauncher extends ActivityLauncher {

    @Override
    public void onLaunch(Bundle2 bundle) {
        super.onLaunch(bundle);
        URL url = bundle.getUrl();
        if (url == null) return;
        // While the load thread is running, the URL is sent to it as a handler message instead of
        // being opened here.
        if (Bundle2.isLoadThreadRunning()) {
            Bundle2.sendHandlerMessage(url.toString());
        } else {
            WebBrowserManager.getInstance().openUrl(url.toString());
        }
    }

    @Override
    protected String[] getSoNames() {
        return new String[]{"web"};
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return WebActivity.class;
    }

    @Override
    protected String getBundleKey() {
        return "small_web";
    }

    @Override
    protected String getEntryPage() {
        return "index.html";
    }
}

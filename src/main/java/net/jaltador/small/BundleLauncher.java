/*
 * Base strategy that Bundle2 uses to pick and start a bundle. resolveLauncher calls tryLaunch,
 * which runs onLaunch only when canLaunch, true by default, accepts. launch then starts the
 * bundle's intent. Subclasses override the empty hooks.
 */
package net.jaltador.small;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public abstract class BundleLauncher {

    private boolean isFullscreenRequested(Activity activity) {
        Uri uri = Small.getQueryUri(activity);
        if (uri != null) {
            String param = uri.getQueryParameter("_fullscreen");
            return (!TextUtils.isEmpty(param) && "1".equals(param));
        }
        return false;
    }

    protected boolean isX86() {
        if (Build.CPU_ABI.toLowerCase().trim().contains("x86")) {
            return true;
        }
        return false;
    }

    /**
     * A bundle that is disabled or not launchable is ignored. For an Activity context, the host is
     * finished first when its query Uri has _fullscreen=1, and the intent is then started for
     * result with request code 10000. Any other context uses a plain startActivity.
     */
    public void launch(Bundle2 bundle, Context context) {
        if (!bundle.isLaunchable()) return;

        if (context instanceof Activity) {
            Activity host = (Activity) context;
            if (isFullscreenRequested(host)) {
                host.finish();
            }

            host.startActivityForResult(bundle.getIntent(), 10000);
        } else {
            context.startActivity(bundle.getIntent());
        }
    }

    public void onLaunch(Bundle2 bundle) {
        // Override me
    }

    public void onReady() {
        // Override me
    }

    public void onBundleCreated(Bundle2 bundle) {
        // Override me
    }

    public boolean canLaunch(Bundle2 bundle) {
        return true;
    }

    public boolean tryLaunch(Bundle2 bundle) {
        if (!canLaunch(bundle)) return false;

        onLaunch(bundle);
        return true;
    }

    public void onContextReady(Context context) {
        // Override me
    }
}

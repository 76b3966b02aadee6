/*
 * A launcher, registered first by Small.setUp, that claims no bundle: canLaunch logs and always
 * returns false, and each context-ready call replaces the static class map with an empty one.
 */
package net.jaltador.small;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class ActivityLauncherPreloader extends BundleLauncher {

    private static HashMap<String, Class<?>> launcherClasses;

    @Override
    public boolean canLaunch(Bundle2 bundle) {

        Log.d("Plugin", "preloadBundle ActivityLauncher");
        return false;
    }

    @Override
    public void onContextReady(Context context) {
        super.onContextReady(context);
        launcherClasses = new HashMap<>();
    }
}

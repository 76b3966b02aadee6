package net.jaltador.small;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * A launcher for bundles that one activity of the host shows: on launch the bundle's intent is set
 * to open getActivityClass() with the page to show as its data (the bundle's url, else its entry
 * page) and the bundle kind (getBundleKey) as the "bundle_key" extra.
 */
public abstract class ActivityLauncher extends SoBundleLauncher {

    public static final String EXTRA_BUNDLE_KEY = "bundle_key";

    protected abstract Class<? extends Activity> getActivityClass();

    protected abstract String getBundleKey();

    protected abstract String getEntryPage();

    @Override
    public void onLaunch(Bundle2 bundle) {
        Intent intent = new Intent(Small.getContext(), getActivityClass());
        URL url = bundle.getUrl();
        intent.setData(Uri.parse(url != null ? url.toString() : getEntryPage()));
        intent.putExtra(EXTRA_BUNDLE_KEY, getBundleKey());
        bundle.setIntent(intent);
    }
}

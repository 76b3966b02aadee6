package singer;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Keeps the web page fragment last created (weakly, so a closed page is not held), the page a
 * singer page opened from the web returns to.
 */
public class SingerHelper {

    private static WeakReference<Fragment> registered = new WeakReference<>(null);

    public static synchronized void register(Fragment fragment) {
        registered = new WeakReference<>(fragment);
    }
}

package localmusic;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Tells the app's pages that a local music scan has finished.
 */
public final class LocalScanNotifier {

    private LocalScanNotifier() {
    }

    /** Posts ScanOverEvent once the scan-over broadcast has been handled. */
    public static void onScanOver(Context context) {
        EventBus.getDefault().post(new ScanOverEvent());
    }

    public static class ScanOverEvent {
    }
}

package dialog.action;

import android.os.Bundle;

import belsavo.BrowserLogger;

/**
 * A click on the car screen's "offline" dialog (UcarDialogHelper): the car side closes its dialog,
 * the app logs which button was clicked.
 */
public class OfflineDialogHandler {

    public static void dismissOfflineDialog(String dialogId, String clickWhat, Bundle data) {
        BrowserLogger.logDebug("dismiss dialog " + dialogId + ", click " + clickWhat);
    }
}

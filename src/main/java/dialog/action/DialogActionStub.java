package dialog.action;

import android.os.Bundle;

import belsavo.BrowserLogger;

/**
 * A click on a car screen dialog that has no own handler (UcarDialogHelper): logged only.
 */
public class DialogActionStub {

    public static void onDialogAction(String dialogId, String clickWhat, Bundle data) {
        BrowserLogger.logDebug("dialog " + dialogId + " action " + clickWhat);
    }
}

/*
 * Bridges dialogs and root refreshes to the car media client through media session events that
 * carry Bundle extras. showDialog packs an id, title, message and button texts under
 * ucar.media.bundle keys and sends SHOW_DIALOG. handleDialogClick reads the same DIALOG_ID key,
 * plus CLICK_WHAT, from an incoming Bundle and routes the click by dialog id.
 */
package belsavo;

import android.os.Bundle;

import java.util.HashMap;

import dialog.action.DialogActionStub;
import dialog.action.OfflineDialogHandler;
import app.mediasession.MediaSessionHelper;

public class UcarDialogHelper {

    private static HashMap<String, Long> dialogCallbacks = new HashMap<>();

    public static void handleDialogClick(Bundle data) {
        // A Bundle without these keys yields null values, which match no branch and are ignored.
        String dialogId = data.getString("ucar.media.bundle.DIALOG_ID");
        String clickWhat = data.getString("ucar.media.bundle.CLICK_WHAT");

        if ("offline".equals(dialogId)) {
            OfflineDialogHandler.dismissOfflineDialog(dialogId, clickWhat, data);
        } else if ("".equals(dialogId)) {
            DialogActionStub.onDialogAction(dialogId, clickWhat, data);
        }
    }

    public static void refreshRoot() {
        // The refresh event carries an empty Bundle, so only the event name is sent.
        Bundle params = new Bundle();
        MediaSessionHelper mediaSession = MediaSessionHelper.getInstance();
        mediaSession.sendSessionEvent("ucar.media.event.REFRESH_ROOT", params);
    }

    public static void showDialog(String dialogId, String title, String content, String positiveButton, String negativeButton) {
        BrowserLogger.logError("showUcarDialog:" + content);

        Bundle params = new Bundle();
        params.putString("ucar.media.bundle.DIALOG_ID", dialogId);
        params.putString("ucar.media.bundle.DIALOG_TITLE", title);
        params.putString("ucar.media.bundle.DIALOG_MESSAGE", content);
        params.putString("ucar.media.bundle.DIALOG_POSITIVE_BUTTON_TEXT", positiveButton);
        params.putString("ucar.media.bundle.DIALOG_NEGATIVE_BUTTON_TEXT", negativeButton);
        MediaSessionHelper mediaSession = MediaSessionHelper.getInstance();
        mediaSession.sendSessionEvent("ucar.media.event.SHOW_DIALOG", params);
    }
}

package jump;

import android.os.Bundle;

/**
 * A CC jump callback (OnJumpCCCallback) that may edit the play page's arguments: CCUtils hands it
 * the Bundle just before the Bundle is put into the launch intent, so its changes reach the page.
 */
public interface BackgroundHandler {

    void onJumpArgs(Bundle args);
}

package jump;

import android.content.Context;

/**
 * A CC jump callback (OnJumpCCCallback) that wants to prepare before the jump's checks run:
 * CCUtils.startPlayerPage calls onPrepareJump first, before the network and play checks, so it
 * runs even when the jump then fails.
 */
public interface BatchPhase {

    void onPrepareJump(Context context);
}

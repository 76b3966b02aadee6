package ipc;

import android.os.IBinder;

/**
 * IBinder.DeathRecipient with a do-nothing binderDied, so a caller overrides only what it needs
 * (WallpaperBridgeService calls super.binderDied() and then drops its render process).
 */
public class DeathRecipientAdapter implements IBinder.DeathRecipient {

    @Override
    public void binderDied() {
    }
}

/*
 * Holds one cached-response request for a client and hands its lookup to a background pool.
 */
package app.filecache;

import android.annotation.SuppressLint;

class ProtocolTask implements Runnable {
    final ProtocolClient client;
    final boolean ignoreExpiry;
    final String message;

    ProtocolTask(ProtocolClient client, boolean ignoreExpiry, String message) {
        this.client = client;
        this.ignoreExpiry = ignoreExpiry;
        this.message = message;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void run() {
        // requestInternal runs this on the main thread, so the disk read moves to the shared pool.
        ProtocolClient.cachedExecutor.execute(new ProtocolSubTask(this));
    }
}

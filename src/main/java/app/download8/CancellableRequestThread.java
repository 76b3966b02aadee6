/*
 * Runs a Runnable on its own thread and keeps the NetworkManager it uses, so another thread can
 * cancel that request.
 */
package app.download8;

import com.zaltatro.common.network.NetworkManager;

/**
 * 说明: 可取消网络请求的线程
 *
 */
public class CancellableRequestThread extends Thread {
    private NetworkManager client;

    public CancellableRequestThread(Runnable target, NetworkManager client) {
        super(target);
        this.client = client;
    }

    public synchronized void cancelRequest() {
        if (client != null) {
            client.cancel();//进行取消
        }
    }
}

/*
 * Adds a load-on-demand step to KcWebView: subclasses supply getTargetUrl, startLoad resolves it
 * off the main thread, and loadHandler brings the URL back to the main looper for loadUrl. An
 * AppDownloader serves as the event listener, and onDestroy unregisters its receiver and releases
 * the JS bridge.
 */
package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class TargetUrlWebView extends KcWebView {

    private Handler loadHandler;
    private AppDownloader receiverRegistry;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public TargetUrlWebView(Context context) {
        // The base WebView gets the application context, while AppDownloader below gets the
        // context passed in.
        super(context.getApplicationContext());
        try {
            // WebView calls belong on the UI thread, so URLs from any thread reach loadUrl through
            // this main-looper handler.
            loadHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        final String url = (String) msg.obj;
                        TargetUrlWebView.this.loadUrl(url);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

            };

            receiverRegistry = new AppDownloader(context);
            this.setWebViewEvenDispatcher(receiverRegistry);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            // If the constructor failed, receiverRegistry is null, the resulting exception is
            // printed, and jsBridge is still released below.
            receiverRegistry.pendingDownloads.clear();
            BroadcastReceiver receiver = receiverRegistry.completeReceiver;
            if (receiver != null) {
                receiverRegistry.context.unregisterReceiver(receiver);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
    }

    protected abstract String getTargetUrl();

    public void startLoad() {
        try {
            // on the main thread the target url is resolved on a worker thread
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                ServiceRegistry.getService(AccountService.class).execute(new Runnable() {

                    @Override
                    public void run() {
                        loadTargetUrl();
                    }
                }, "KcUserCenter_Load");
            } else {
                loadTargetUrl();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void loadTargetUrl() {
        try {
            final String url = getTargetUrl();
            // A null URL, including one from a subclass that caught an error, loads nothing and is
            // not reported.
            if (url != null) {
                loadHandler.sendMessage(loadHandler.obtainMessage(1, url));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}

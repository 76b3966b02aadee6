/*
 * Shares one background image load per URL among all the listeners that asked for that URL.
 * strategies maps a URL to its in-flight strategy, and subscribers maps it to the LoadNotifier
 * that holds the listeners' observers. Both entries are removed together when the load's
 * subscription ends. loadImage either attaches a listener to a running load or starts
 * strategy.load() on the io scheduler, with results delivered on the Android main thread.
 * cancelLoad stops a load by unsubscribing and then calling the strategy's cancel().
 */
package app.singer;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.ralrario.core.RalraRioLoader;
import com.zaltatro.android.app.player.ralrario.core.loader.ImageLoadStrategy;
import com.zaltatro.android.common.protocol.CodedProtocolException;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rxsupport.ResultSubscriber;
import app.account3.SubscriptionUtils;
import app.context2.AppState;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RalraRioDownloadManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RalraRioDownloadManager INSTANCE;
    private final Map<String, ImageLoadStrategy> strategies = new ConcurrentHashMap<>();
    private final Map<String, LoadNotifier> subscribers = new ConcurrentHashMap<>();

    private RalraRioDownloadManager() {}

    public static RalraRioDownloadManager getInstance() {
        // As in most methods here, a SwordProxy result replaces the body when
        // SwordSwitches.switches3 is non-null and it reports support.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 257161167607834L);
            if (result.isSupported) {
                return (RalraRioDownloadManager) result.result;
            }
        }
        if (INSTANCE == null) {
            synchronized (RalraRioDownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RalraRioDownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the notifier registered for url, creating and registering one when absent, so
     * loadImage always has an Observable to attach listeners to.
     */
    @NonNull
    private LoadNotifier getSubscriber(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 257165462575131L);
            if (result.isSupported) {
                return (LoadNotifier) result.result;
            }
        }
        LoadNotifier notifier = subscribers.get(url);
        if (notifier == null) {
            notifier = new LoadNotifier();
            subscribers.put(url, notifier);
        }
        return notifier;
    }

    public void loadImage(final ImageLoadStrategy strategy, RalraRioLoader.OnLoadImageListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(strategy, listener, this, 257169757542428L).isSupported) {
            return;
        }
        final String url = strategy.getUrl();
        ImageLoadStrategy old = strategies.get(url);
        // A running MultipleImageDownloadStrategy for this URL is cancelled when a
        // SingerNormalDownloadStrategy arrives. Its notifier is dropped, so its listeners are not
        // carried over; getSubscriber below then creates a fresh notifier.
        if (old instanceof MultipleImageDownloadStrategy && strategy instanceof SingerNormalDownloadStrategy) {
            cancelLoad(url);
            subscribers.remove(url);
        }

        Observable notifier = getSubscriber(url);
        // A load for this URL is already registered, so the listener only joins its notifier and
        // no second load starts.
        if (strategies.containsKey(url)) {
            if (listener != null)
                notifier.addObserver(new LoadObserver(listener));

            return;
        }

        // With no network the listener fails at once with code 901 and nothing is registered, so a
        // later call can try again.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            if (listener != null)
                listener.onLoadFailed(url, new CodedProtocolException("网络不可用", 901));
            return;
        }

        // The observer is attached before the load starts so that it cannot miss a fast result.
        if (listener != null)
            notifier.addObserver(new LoadObserver(listener));

        strategy.setSubscription(rx.Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 257152577673240L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return strategy.load();
            }
        }).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 257178347477022L).isSupported) {
                    return;
                }
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("RalraRioDownloadManager", "loadImageToCache: 下载结束 " + url);

                // Clearing both maps when the subscription ends frees the URL, so the next
                // loadImage for it starts a new load instead of joining a finished one.
                strategies.remove(url);
                subscribers.remove(url);
            }
        }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).w0(new ResultSubscriber<String>() {
            @Override
            public void onNext(String path) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(path, this, 257156872640537L).isSupported) {
                    return;
                }
                // The notifier is looked up when the result arrives rather than captured, so if
                // the entry has already been removed the result reaches no listener.
                LoadNotifier notifier = subscribers.get(url);
                if (notifier != null)
                    notifier.notifySuccess(url, path);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadNotifier notifier = subscribers.get(url);
                if (notifier != null)
                    notifier.notifyError(url, e);
            }
        }));

        // Registered after the chain is built. Until doOnUnsubscribe removes it, this entry is
        // what makes later calls for the URL join this load instead of starting another.
        strategies.put(url, strategy);
    }

    /**
     * Does nothing when no strategy is registered for url. Otherwise it unsubscribes the stored
     * subscription, if there is one, before calling the strategy's cancel().
     */
    public void cancelLoad(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 257174052509725L).isSupported) {
            return;
        }
        ImageLoadStrategy strategy = strategies.get(url);
        if (strategy == null)
            return;

        Subscription subscription = strategy.getSubscription();
        if (subscription != null) {
            DebugLog.logInfoWithStack("RalraRioDownloadManager", "loadImage: 打断P2P unSubscribe " + url);
            SubscriptionUtils.unsubscribeArray(subscription);
        }

        strategy.cancel();
        DebugLog.logInfoWithStack("RalraRioDownloadManager", "loadImage: 打断P2P 下载 " + url);
    }
}

/*
 * Runs one download per URL and shares its result with everyone who asks for that URL. The first
 * request for a URL starts a background load. Later requests made while it runs only attach their
 * listener. Two concurrent maps keyed by URL hold the shared state: strategies holds the running
 * load, and subjects holds the LoadNotifier that sends the result to every LoadImageObserver. The
 * load calls strategy.load() on the IO scheduler and delivers the path or the error on the main
 * thread through the notifier. On unsubscribe it removes both map entries, so the next request for
 * that URL starts afresh.
 */
package com.zaltatro.framework.download.albumcover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account3.SubscriptionUtils;
import app.albumcover.AlbumCoverDownloadStrategy;
import app.context2.AppState;
import app.singer.LoadNotifier;
import app.singer.MultipleImageDownloadStrategy;
import subscriber.ResultSubscriber;

import com.zaltatro.android.app.player.ralrario.core.loader.ImageLoadStrategy;
import com.zaltatro.android.common.protocol.CodedProtocolException;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 图片下载管理器
 */
public class AlbumCoverDownloadManager {
    private static volatile AlbumCoverDownloadManager instance;

    private AlbumCoverDownloadManager() {}

    /**
     * Lazily created singleton using double-checked locking. The volatile field makes the finished
     * instance visible to other threads.
     */
    public static AlbumCoverDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AlbumCoverDownloadManager.class) {
                if (instance == null) {
                    instance = new AlbumCoverDownloadManager();
                }
            }
        }
        return instance;
    }

    // 下载请求map
    private final Map<String, ImageLoadStrategy> strategies = new ConcurrentHashMap<>();
    // 下载回调map
    private final Map<String, LoadNotifier> subjects = new ConcurrentHashMap<>();

    /**
     * Returns the notifier for a URL and registers a new one the first time the URL is seen.
     * Listeners added before and after a load starts therefore meet on the same object.
     */
    @NonNull
    private LoadNotifier getOrCreateSubject(String key) {
        LoadNotifier subject = subjects.get(key);
        if (subject == null) {
            subject = new LoadNotifier();
            subjects.put(key, subject);
        }
        return subject;
    }

    /**
     * @param strategy 下载策略
     * @param listener 回调
     */
    public void loadImage(@NonNull ImageLoadStrategy strategy,
                          @Nullable AlbumCoverLoader.OnLoadImageListener listener) {
        String url = strategy.getUrl();
        ImageLoadStrategy oldStrategy = strategies.get(url);
        // 同一地址正在进行的多图下载让位于专辑封面下载
        if (oldStrategy instanceof MultipleImageDownloadStrategy
                && strategy instanceof AlbumCoverDownloadStrategy) {
            // An album cover request replaces a running multi-image load of the same URL. That
            // load is cancelled and its notifier removed, so the listeners attached to it are
            // detached from this URL.
            cancelLoad(url);
            subjects.remove(url);
        }
        LoadNotifier subject = getOrCreateSubject(url);
        // A load for this URL is already in progress, so only the listener is attached; it is
        // called when that load delivers its result.
        if (strategies.containsKey(url)) {
            // 添加监听,等待其它下载完成
            if (listener != null) {
                subject.addObserver(new LoadImageObserver(listener));
            }
            return;
        }
        // When offline, the request fails at once with code 901 and no load is started.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            if (listener != null) {
                listener.onLoadFailed(url, new CodedProtocolException("网络不可用", 901));
            }
            return;
        }
        // The listener is attached before the load is subscribed, so even a very fast result
        // reaches it.
        if (listener != null) {
            subject.addObserver(new LoadImageObserver(listener));
        }
        strategy.setSubscription(
                Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return strategy.load();
                    }
                })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logDebugPair("AlbumCoverDownloadManager", "loadImageToCache: 下载结束 " + url);
                                }
                                strategies.remove(url);
                                subjects.remove(url);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        // 回调
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<String>() {
                            @Override
                            public void onNext(String path) {
                                // The notifier is looked up by URL at delivery time, so listeners
                                // added after the load started are included. If the entry has been
                                // removed, nobody is told.
                                LoadNotifier subject2 = subjects.get(url);
                                if (subject2 != null) {
                                    subject2.notifySuccess(url, path);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // ResultSubscriber's own error handling runs before the listeners
                                // hear about the failure.
                                super.onError(throwable);
                                LoadNotifier subject2 = subjects.get(url);
                                if (subject2 != null) {
                                    subject2.notifyError(url, throwable);
                                }
                            }
                        }));
        // Registering the strategy marks the URL as in progress for later calls and makes the load
        // reachable from cancelLoad.
        strategies.put(url, strategy);
    }

    /**
     * 取消某个下载任务
     *
     * @param name 下载url
     */
    public void cancelLoad(String name) {
        // URLs with no running load are ignored. Otherwise the Rx subscription is unsubscribed
        // through SubscriptionUtils, and then the strategy's own cancel is called.
        ImageLoadStrategy imageLoadStrategy = strategies.get(name);
        if (imageLoadStrategy == null) {
            return;
        }
        Subscription subscription = imageLoadStrategy.getSubscription();
        if (subscription != null) {
            DebugLog.logInfoWithStack("AlbumCoverDownloadManager", "loadImage: 打断P2P unSubscribe " + name);
            SubscriptionUtils.unsubscribeArray(subscription);
        }
        imageLoadStrategy.cancel();
        DebugLog.logInfoWithStack("AlbumCoverDownloadManager", "loadImage: 打断P2P 下载 " + name);
    }
}

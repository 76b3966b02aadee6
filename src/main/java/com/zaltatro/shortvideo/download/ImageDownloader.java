/*
 * Downloads a list of image URLs into one directory and emits their local paths as a single list.
 * downloadImages creates an observable on the io scheduler whose loop hands each URL to
 * downloadImage. downloadImage takes a semaphore permit, then either reuses a file already on disk
 * or passes the work to the engine. The callback built in the loop records the path and returns
 * the permit, and the list is emitted once the remaining count reaches zero. The count and result
 * list live on the instance and are not reset between runs.
 */
package com.zaltatro.shortvideo.download;

import subscriber.ResultSubscriber;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ImageDownloader {
    /**
     * Starts at the URL count and drops by one for each successful callback; the list is emitted
     * when it reaches 0. With an empty list it starts at 0 and the loop never runs, so nothing is
     * emitted.
     */
    int mRemainingCount = 0;
    private String mPathDir;
    private IDownloadEngine mDownloadEngine;
    private final List<String> mUrls;
    /**
     * Five permits: each downloadImage call holds one until its callback releases it, so a sixth
     * call waits in acquire until an earlier download succeeds or fails.
     */
    private Semaphore mSemaphore;
    List<String> downloadedPaths = new ArrayList();

    /**
     * Nothing is downloaded until subscription: this overload subscribes the given subscriber at
     * once, while the no-argument overload returns the observable for the caller to subscribe.
     */
    public void startDownload(ResultSubscriber<List<String>> resultSubscriber) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(resultSubscriber, this, 309297774854693L).isSupported) {
            return;
        }
        downloadImages(this.mUrls).subscribe(resultSubscriber);
    }

    public Observable<List<String>> startDownload() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309302069821990L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        return downloadImages(this.mUrls);
    }

    public interface ImageDownloadCallback {
        void onError(Throwable error);

        void onSuccess(String path);
    }

    public ImageDownloader(List<String> urls, String pathDir) {
        this.mUrls = urls;
        this.mRemainingCount = urls.size();
        this.mPathDir = pathDir;
        this.mSemaphore = new Semaphore(5);
    }

    public void setDownloadEngine(IDownloadEngine downloadEngine) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(downloadEngine, this, 309314954724385L).isSupported) {
            return;
        }
        this.mDownloadEngine = downloadEngine;
    }

    private void downloadImage(String url, final ImageDownloadCallback callback) throws InterruptedException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(url, callback, this, 309310659757088L).isSupported) {
            return;
        }
        // mPathDir is joined directly to the name, so it needs a trailing separator, e.g.
        // "/cache/img/" + MD5 of the url + ".jpg". The same url always maps to the same file,
        // which is what lets the existence check below reuse it.
        String path = this.mPathDir + Md5Hasher.hash(url) + ".jpg";
        // Every call holds a permit; the callback gives it back.
        this.mSemaphore.acquire();
        // A cached file calls onSuccess synchronously on the io thread, which releases the permit
        // before the loop moves to the next url.
        if (FileUtil.isFileExist(path)) {
            callback.onSuccess(path);
            return;
        }
        // Without an injected engine, an ImageDownloadEngine is created on first use and kept for
        // later calls.
        if (this.mDownloadEngine == null) {
            this.mDownloadEngine = new ImageDownloadEngine();
        }
        this.mDownloadEngine.downloadFile(url, path, callback);
    }

    private Observable<List<String>> downloadImages(final List<String> urls) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(urls, this, 309306364789287L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        // Keyed by url, so a url listed twice stores one path yet appears twice in the emitted
        // list, while the count still drops once for each occurrence.
        final Map pathsByUrl = new HashMap();
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subscriber, this, 309289184920099L).isSupported) {
                    return;
                }
                for (final String url : urls) {
                    // Checked before each url, so unsubscribing stops new downloads from starting
                    // but does not cancel those already handed to the engine.
                    if (subscriber.isUnsubscribed()) {
                        subscriber.onError(new InterruptedException("subscriber is unsubscribed"));
                        return;
                    }
                    try {
                        ImageDownloader.this.downloadImage(url, new ImageDownloadCallback() {
                            @Override
                            public void onError(Throwable error) {
                                // An error for any single url is reported as the error of the
                                // whole stream, and the permit is still returned.
                                subscriber.onError(error);
                                ImageDownloader.this.mSemaphore.release();
                            }

                            @Override
                            public void onSuccess(String path) {
                                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, this, 309383674202145L).isSupported) {
                                    return;
                                }
                                pathsByUrl.put(url, path);
                                ImageDownloader imageDownloader = ImageDownloader.this;
                                imageDownloader.mRemainingCount--;
                                if (ImageDownloader.this.mRemainingCount == 0) {
                                    // Emit the paths in the order of the requested urls.
                                    for (String key : urls) {
                                        String downloadedPath = (String) pathsByUrl.get(key);
                                        if (downloadedPath != null) {
                                            ImageDownloader.this.downloadedPaths.add(downloadedPath);
                                        }
                                    }
                                    // downloadedPaths is the instance's own list, so the
                                    // subscriber receives that same list object rather than a
                                    // copy.
                                    subscriber.onNext(ImageDownloader.this.downloadedPaths);
                                    subscriber.onCompleted();
                                }
                                ImageDownloader.this.mSemaphore.release();
                            }
                        });
                    } catch (InterruptedException e) {
                        // An interrupted wait in acquire ends the loop, and the interruption is
                        // reported as the stream's error.
                        subscriber.onError(e);
                        ImageDownloader.this.mSemaphore.release();
                        return;
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}

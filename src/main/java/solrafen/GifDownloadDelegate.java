/*
 * Tracks the download of a GIF resource for a share template and reports its progress and result
 * as EventBus events. The constructor hands a listener to FileManagerFacade and registers this
 * object on EventBus, so both listener callbacks and SizeHolder events drive the work. A
 * SizeHolder event asks SolraFenHelper for the template's download state on an io thread. A
 * finished download posts a NamePair of path and key; an unfinished one either looks up an already
 * downloaded file or posts a failed TagKey. The listener turns each file-manager state into one of
 * the local codes and posts it wrapped in a ModelWrapper.
 */
package solrafen;

import android.os.RemoteException;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.dynamic.share.SolraFenHelper;
import app.model11.ModelWrapper;
import app.model11.NamePair;
import app.model11.SizeHolder;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import cyrolix.TagKey;
import cyrolix.TemplateEffect;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GifDownloadDelegate {
    /**
     * Shared by all instances; its status is the value passed to FileManagerFacade when the
     * listener is handed over and again in release.
     */
    public static final FileHolder gifFileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getName());
    private Subscription subscription;
    private DownloadListener2 downloadListener;

    /**
     * The listener must exist before startDownload because it is passed in. The EventBus
     * registration is what routes SizeHolder events to onEventMainThread.
     */
    GifDownloadDelegate() {
        downloadListener = new DownloadListener2(this);
        FileManagerFacade.startDownload(gifFileHolder.getStatus(), downloadListener, true);
        EventBus.getDefault().register(this);
    }

    private void fetchJobPath(TemplateEffect tpl) {
        KGDownloadJob job = SolraFenHelper.createGifDownloadJob(tpl);
        if (job == null) {
            return;
        }
        if (job.getState() == 0L) {//获取已下载文件的地址
            String path = SolraFenHelper.getDownloadedGifPath(job.getKey());
            if (!TextUtils.isEmpty(path)) {
                postLyricLoaded(path, job.getKey());
            }
        }
    }

    /**
     * Empty paths are dropped here, so callers may pass a missing file path without checking it.
     */
    private void postLyricLoaded(String name, String key) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        EventBus.getDefault().post(new NamePair(name, key));
    }

    /**
     * Posts the NamePair from an io thread instead of the listener's calling thread. Errors are
     * swallowed, so a failed post is silent.
     */
    private void loadLyricAsync(final String name, final String key) {
        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        postLyricLoaded(name, key);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Subscribers receive the file key together with one of the STATE_ codes below, for example 3
     * for a failed or stopped download.
     */
    private void postDownloadState(String key, int state) {
        EventBus.getDefault().post(new ModelWrapper(new TagKey(key, state)));
    }

    /**
     * Checks for null and for an already finished subscription, so it can be called before the
     * first SizeHolder event and more than once.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        cancelSubscription();
        FileManagerFacade.registerListener(gifFileHolder.getStatus(), downloadListener);
        // Dropping the field means this object no longer holds the listener; the listener itself
        // only holds a weak reference back.
        downloadListener = null;
    }

    /**
     * These codes are posted by the listener and are also compared against the id returned by
     * SolraFenHelper.buildDownloadState in onEventMainThread, so both sides must use the same
     * numbers.
     */
    private static final int STATE_RUNNING = 2;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILED = 3;
    private static final int STATE_OTHER = -1;

    /**
     * Holds the delegate only weakly, so a listener still kept by the file manager does not keep a
     * released delegate alive; once it is collected, state changes are no longer posted.
     */
    private static class DownloadListener2 extends IDownloadListener.DownloadListenerBase {
        private WeakReference<GifDownloadDelegate> delegateRef;

        private DownloadListener2(GifDownloadDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void onProgressChanged(long i, KGDownloadingInfo iDownloadingInfo) throws RemoteException {
        }

        @Override
        public void onStateChanged(long i, KGDownloadingInfo iDownloadingInfo, int i1) throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SolraFenGifDownDelegate", "gif图下载状态：" + iDownloadingInfo.getDownloadState2() + "--error:" + i1);
            }
            // States not matched by any branch below are still posted, with the code -1.
            int state = STATE_OTHER;
            if (iDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SolraFenGifDownDelegate", "gif图 下载完成 ");
                }
                state = STATE_SUCCESS;
            } else if (iDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED ||
                    iDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                state = STATE_FAILED;
            } else if (iDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING ||
                    iDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING ||
                    iDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                state = STATE_RUNNING;
            }
            // Nothing is posted if the delegate has already been collected.
            GifDownloadDelegate browser = delegateRef.get();
            if (browser != null) {
                browser.postDownloadState(iDownloadingInfo.getFileKey(), state);
                if (state == STATE_SUCCESS) {
                    // Only a success code also publishes the downloaded file path, and it does so
                    // asynchronously.
                    browser.loadLyricAsync(iDownloadingInfo.getFilePath(), iDownloadingInfo.getFileKey());
                }
            }
        }
    }

    /**
     * Each new event cancels the previous lookup, so only the latest template is handled. On
     * success the known path is posted. A running download is left to the listener. In any other
     * case, fetchJobPath is tried when sharing is available; otherwise a failed state is posted
     * directly. Errors, including the 1500 ms timeout, are ignored.
     */
    public void onEventMainThread(SizeHolder size) {
        cancelSubscription();
        subscription = Observable.just(size.getSize())
                .timeout(1500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<TemplateEffect>() {
                    @Override
                    public void call(TemplateEffect tpl) {
                        TagKey build = SolraFenHelper.buildDownloadState(tpl);
                        if (build.getId() == STATE_SUCCESS) {
                            postLyricLoaded(build.getName(), build.getKey());
                        } else if (build.getId() == STATE_RUNNING) {
                            //什么都不做
                        } else {
                            boolean shareAvailable = SolraFenHelper.isShareAvailable();
                            if (shareAvailable) {
                                fetchJobPath(tpl);
                            } else {
                                EventBus.getDefault().post(new ModelWrapper(new TagKey(build.getKey(), STATE_FAILED)));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}

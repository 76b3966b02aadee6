/*
 * Loads pages of a video feed through a replaceable provider on the IO scheduler and publishes
 * each outcome as a Result2 in a listenable state, delivered on the main thread. Callers observe
 * getState, call loadPages with an inclusive page range and may cancel. A first-page load replaces
 * any request in flight and, once per loader, may return a cached page instead. A later-page load
 * is dropped while any request is pending. A failure replaces the state only when no Success is
 * held; otherwise the held Success is pushed again.
 */
package videolist;

import android.content.Context;

import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.pulu.video.core.state.ListenableValue;
import com.zaltatro.pulu.video.provider.IVideoListDataProvider;

import app.resids2.ResourceIdsD;
import model2.FeedPage;
import result.Failure;
import result.Idle;
import result.Result2;
import result.Success;
import video.listdata.EmptyVideoListProvider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频列表数据加载
 */
public class VideoListLoader {

    /**
     * Holds Idle while a first page loads, then Success or Failure. All writes after a load happen
     * on the main thread.
     */
    private final ListenableValue<Result2> state = new ListenableValue<>();

    private IVideoListDataProvider dataProvider = new EmptyVideoListProvider();

    // 缓存数据是否已经 check 过
    private boolean cacheChecked = false;

    private Subscription loadSubscription;
    private boolean loading;
    /**
     * Both stay -1 whenever no network load is running, so isPageInRange reports false between
     * loads.
     */
    private int pageFrom = -1;
    private int pageTo = -1;

    private void reset() {
        loading = false;
        pageFrom = -1;
        pageTo = -1;
    }

    private void setPageRange(int pageFrom, int pageTo) {
        loading = true;
        this.pageFrom = pageFrom;
        this.pageTo = pageTo;
    }

    private static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public ListenableValue<Result2> getState() {
        return state;
    }

    public boolean isPageInRange(int page) {
        if (!loading || pageFrom <= 0) {
            // 没有加载期就一定不在范围内
            return false;
        }
        // The caller's page is one lower than the loader's numbering. While pages 3..5 load, page
        // 2 gives 3 and matches, but page 3 gives 4 and does not. A first-page load (pageFrom 0)
        // never matches.
        int actualPage = page + 1;
        return pageFrom == actualPage && pageTo >= actualPage;
    }

    public void loadPages(Context context, int pageFrom, final int pageTo, boolean noCache) {
        if (context == null) {
            return;
        }

        // Bad input and a missing network only show as Failure when no data is shown yet.
        // Otherwise the current Success is kept and pushed again through updateValue. A previous
        // page may start below 0 (window start 5 asks for -15..4); the providers clamp it to 0.
        if (pageTo < 0 || pageFrom > pageTo) {
            if (!(state.getValue() instanceof Success)) {
                state.setValue(new Failure(new IllegalArgumentException("invalid page params")));
            } else {
                state.updateValue(state.getValue(), true);
            }
            return;
        }

        // 检查网络可用性
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (!(state.getValue() instanceof Success)) {
                state.setValue(new Failure(new Exception("no network")));
            } else {
                state.updateValue(state.getValue(), true);
            }
            return;
        }

        // A range starting at 0 counts as a refresh. Any other start counts as a next-page load.
        boolean fromFirstPage = pageFrom == 0;

        if (fromFirstPage) {
            // 刷新时直接取消正在进行的加载
            unsubscribeQuietly(loadSubscription);
            loadSubscription = null;
            reset();
        } else {
            if (loadSubscription != null) {
                // 下一页的加载，只要有请求着的，一律丢弃
                return;
            }
        }

        if (fromFirstPage && !noCache && !cacheChecked) {
            // The flag is set before reading, so a missing cache is not read again on later
            // refreshes.
            cacheChecked = true;
            FeedPage feedPage = dataProvider.loadCachedPage(context);
            if (feedPage != null) {
                // 有缓存值
                state.setValue(new Success<>(feedPage));
                // The load finishes with the cached page alone, so no network request is made for
                // this call.
                return;
            }
        }

        if (fromFirstPage && (!(state.getValue() instanceof Success) || noCache)) {
            // 首页加载，且当前没有成功数据或不使用缓存时，显示加载中
            state.setValue(Idle.instance);
        }

        // The range is recorded before subscribing, so isPageInRange covers the request while it
        // runs.
        setPageRange(pageFrom, pageTo);

        loadSubscription = Observable.create(new Observable.OnSubscribe<FeedPage>() {
            @Override
            public void call(Subscriber<? super FeedPage> subscriber) {
                // This runs on an IO thread. An exception thrown by the provider reaches onError
                // below.
                subscriber.onNext(dataProvider.loadPages(context, pageFrom, pageTo));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FeedPage>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                // Clearing the subscription lets the next next-page request through the check at
                // the top of loadPages.
                loadSubscription = null;
                reset();
                // Only a failed refresh shows a toast. A failed next page just keeps the current
                // data.
                if (pageFrom == 0) {
                    ToastUtil.showToast(context, ResourceIdsD.video__page_load_fail);
                }
                if (!(state.getValue() instanceof Success)) {
                    state.setValue(new Failure(error));
                } else {
                    state.updateValue(state.getValue(), true);
                }
            }

            @Override
            public void onNext(FeedPage result) {
                loadSubscription = null;
                reset();

                state.setValue(new Success<>(result));
            }
        });


    }

    /**
     * Stops the pending request. Its callbacks then no longer update the state.
     */
    public void cancel() {
        unsubscribeQuietly(loadSubscription);
        loadSubscription = null;
        reset();
    }

    public void setDataProvider(IVideoListDataProvider dataProvider) {
        // A null provider becomes the empty one, so loadPages can always call dataProvider.
        if (dataProvider == null) {
            this.dataProvider = new EmptyVideoListProvider();
        } else {
            this.dataProvider = dataProvider;
        }
    }
}

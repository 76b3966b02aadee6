/*
 * Loads data for a mini-app home screen and hands the results to the fragment passed to the
 * constructor. Each public request method does its work on the RxJava io scheduler and delivers
 * results on the Android main thread, where it calls the view only if the view is non-null. While
 * SwordSwitches.switches1 is set, every method and callback first asks SwordProxy whether it
 * handles the call under that method's own numeric id. If the proxy result is supported, its value
 * is returned (or the method simply returns) and the local code is skipped. The three requests are
 * independent and can be issued in any order.
 */
package app.miniapp.presenter;

import com.zaltatro.android.app.miniapp.home.SimpleMiniAppFragment;
import com.zaltatro.android.app.miniapp.home.entity.HomeRecommendResponse;
import com.zaltatro.android.app.miniapp.home.entity.HomeSendResponse;
import com.zaltatro.android.app.miniapp.home.entity.SimpleItemEntity;
import com.zaltatro.android.app.miniapp.home.protocol.SimpleRecommendProtocol;
import com.zaltatro.android.app.miniapp.home.protocol.SimpleSeedProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SimpleMiniAppPresenter {
    /**
     * Fragment that receives the results; it is checked for null before every use in a callback.
     */
    private SimpleMiniAppFragment view;
    private HashSet<String> collectedIds = new HashSet<>();

    public SimpleMiniAppPresenter(SimpleMiniAppFragment simpleMiniAppFragment) {
        this.view = simpleMiniAppFragment;
    }

    /**
     * Called on the io thread from requestRecommendData's map step; it logs the list when any
     * logging is on.
     */
    private ArrayList<SimpleItemEntity> filterRecentUse(ArrayList<SimpleItemEntity> recentUseData) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(recentUseData, this, 83180632860686L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "getRecentUseData: " + recentUseData);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the presenter's own set object rather than a copy, so a caller that changes it
     * changes the presenter's state.
     */
    public HashSet<String> getCollectedIds() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83184927827983L);
            if (result.isSupported) {
                return (HashSet) result.result;
            }
        }
        return this.collectedIds;
    }

    /**
     * Emits one null item on the io scheduler, maps it to a set of ids, and passes that set to
     * view.setRecentUseIds on the main thread. Errors from either step are dropped without being
     * logged or reported to the view.
     */
    public void requestCollectData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 83189222795784L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "requestCollectData");
        }
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, HashSet<String>>() {
            @Override
            public HashSet<String> call(Object o) {
                if (SwordSwitches.switches1 != null) {
                    // Inside the anonymous classes, this refers to the callback object rather than
                    // the presenter, so the proxy sees the callback as the receiver.
                    SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 83038898937869L);
                    if (result.isSupported) {
                        return (HashSet) result.result;
                    }
                }
                return new HashSet<>();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashSet<String>>() {
            @Override
            public void call(HashSet<String> set) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(set, this, 83008834166286L).isSupported) {
                    return;
                }
                if (view != null) {
                    view.setRecentUseIds(set);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored
            }
        });
    }

    /**
     * Fetches recommendations through SimpleRecommendProtocol, maps the response on the io thread
     * and gives the list to view.updateItems on the main thread. Any error is logged and reported
     * through view.onLoadFailed.
     */
    public void requestRecommendData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 83176337893389L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "requestRecommendData");
        }
        new SimpleRecommendProtocol().getRecommendData().subscribeOn(Schedulers.io())
                .map(new Func1<HomeRecommendResponse, ArrayList<SimpleItemEntity>>() {
            @Override
            public ArrayList<SimpleItemEntity> call(HomeRecommendResponse response) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 83030309003275L);
                    if (result.isSupported) {
                        return (ArrayList) result.result;
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "response: " + response);
                }
                // Any nonzero status with a non-null data block counts as success. A null
                // response, a status of 0 or null data yields null, and that null still reaches
                // updateItems.
                if (response != null && response.status != 0) {
                    HomeRecommendResponse.DataBean data = response.data;
                    if (data != null) {
                        return filterRecentUse(data.lists);
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<SimpleItemEntity>>() {
            @Override
            public void call(ArrayList<SimpleItemEntity> list) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(list, this, 83172042926092L).isSupported) {
                    return;
                }
                if (view != null) {
                    view.updateItems(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "throwable: " + throwable);
                }
                if (view != null) {
                    view.onLoadFailed();
                }
            }
        });
    }

    /**
     * Asks SimpleSeedProtocol for the seed status. There is no map step, so the raw response
     * arrives on the main thread.
     */
    public void requestSeed() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 83193517763081L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "requestSeed");
        }
        new SimpleSeedProtocol().getSeedStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeSendResponse>() {
            @Override
            public void call(HomeSendResponse response) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 83013129133583L).isSupported) {
                    return;
                }
                // Only status 1 together with data.seed equal to 1 marks a seed user and triggers
                // view.setupTitleBar. Any other response, and any error, leaves the title bar
                // untouched.
                if (response != null && response.status == 1) {
                    HomeSendResponse.DataBean data = response.data;
                    if (data != null && data.seed == 1) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "is seed user");
                        }
                        if (view != null) {
                            view.setupTitleBar();
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SimpleMiniAppPresenter", "throwable: " + throwable);
                }
            }
        });
    }
}

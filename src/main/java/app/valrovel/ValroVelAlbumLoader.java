/*
 * Loads further pages of an audiobook album's audios in two directions: pull-up through loadMore
 * and pull-down through loadPullDown. Each fetches through LBookAudiosModel.getAudios2 on an IO
 * thread and handles the result on the main thread. Each direction keeps its own Subscription and
 * a busy flag in the ValroVelOperation singleton. A new request cancels the earlier one in the
 * same direction, and cancelLoads cancels both and clears the flags. Successful non-empty pages
 * are prepared for playback, the album's page counter advances, and the data goes to
 * ValroVelOperation. Empty or failed results are announced with broadcast intents built by
 * buildResultIntent. Most methods first check SwordSwitches.switches4 and return SwordProxy's
 * result instead of running their body when it reports the call as supported.
 */
package app.valrovel;

import android.content.Intent;

import androidx.annotation.IntRange;

import com.zaltatro.android.audiobook.detail.listensize.LBookAudiosModel;
import com.zaltatro.android.audiobook.entity.KGEvbeVik;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.account3.SubscriptionUtils;

import app.artist.CollectionUtils;

import app.broadcast.BroadcastUtils;

import app.requestparams.BookAudiosRequestParams;

import audiobook.AlbumAudio;

import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专辑听书数据加载逻辑
 */
public class ValroVelAlbumLoader {

    /**
     * Kept so that a newer pull-up request or cancelLoads can unsubscribe the request still
     * running.
     */
    private Subscription loadSubscription = null;
    /**
     * The pull-down counterpart, cancelled by the next loadPullDown or by cancelLoads.
     */
    private Subscription pullDownSubscription = null;

    private volatile String loadingAlbumId = "";

    private volatile int pageNumber = 1;

    /**
     * 设置音频的默认属性，并在音频缺少专辑ID时补上
     */
    public static void prepareAudiosForPlay(List<KGEvbeVik> audios, final int albumId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(audios, albumId, null, 392439753009699L).isSupported) {
                return;
            }
        }
        // Lists that CollectionUtils reports empty are left untouched. Every audio gets fixed
        // media and source types, and only audios whose album ID is zero or negative receive the
        // albumId passed in.
        if (!CollectionUtils.isNotEmpty(audios))
            return;
        for (KGEvbeVik audio : audios) {
            audio.setMediaType(1);
            audio.setSourceType(1021);
            if (audio.getAlbumID() <= 0)
                audio.setAlbumID(albumId);
        }
    }

    public static void setAudioPageIndex(ArrayList<KGEvbeVik> audiosList,
                                         @IntRange(from = 0) final int pageIndex) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(audiosList, pageIndex, null, 392444047976996L).isSupported) {
                return;
            }
        }
        // The list must be non-null; each audio's album type is overwritten with the given index.
        for (KGEvbeVik audio : audiosList) {
            audio.setAlbumType(pageIndex);
        }
    }

    /**
     * 取消加载中的所有异步任务
     */
    public void cancelLoads() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 392478407715876L).isSupported) {
                return;
            }
        }
        // Once unsubscribed, their callbacks never reach the result handlers that would clear the
        // busy flags, so the flags are cleared here instead.
        SubscriptionUtils.unsubscribeArray(loadSubscription, pullDownSubscription);

        loadingAlbumId = "";

        ValroVelOperation.getInstance().setLoadingUp(false);
        ValroVelOperation.getInstance().setPullDowning(false);
    }

    /**
     * 是否正加载听书数据
     *
     * @return true : 正加载
     */
    private boolean isLoadingInProgress() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 392486997650470L);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        // Only the pull-up flag is checked, so a pull-down in progress does not block loadMore.
        return ValroVelOperation.getInstance().isLoadingUp();
    }

    /**
     * 根据返回结果对象 判断请求是否成功且数据为空
     *
     * @param resultObject : 返回结果对象
     */
    private boolean hasMoreData(AlbumAudio resultObject) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(resultObject, this, 392474112748579L);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        // True only for a non-null, successful result whose data list is empty; a null or failed
        // result gives false. buildResultIntent sends this value as the net result extra.
        return resultObject != null && resultObject.isSuccess() && !CollectionUtils.isNotEmpty(resultObject.getData());
    }

    /**
     * 加载下一页的听书数据
     *
     * @param albumInfo 专辑信息
     */
    public void loadMore(final ValroVelAlbumCurrentInfo albumInfo,
                         final boolean isNeedReLayout) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(albumInfo, isNeedReLayout, this, 392435458042402L).isSupported) {
                return;
            }
        }
        // Stops when the album info reports that no further page can be loaded.
        if (albumInfo == null || !albumInfo.canLoadMore()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("devuser", "====loadMoreData==最后一页了===");
            }
            return;
        }

        //记录当前专辑id
        final String albumId = albumInfo.getAlbumId();

        // Only one pull-up request runs at a time; a call made while the flag is set is ignored,
        // not queued.
        if (isLoadingInProgress())
            return;

        // Set before subscribing and cleared in onLoadMoreResult, which every onNext and onError
        // path below calls.
        ValroVelOperation.getInstance().setLoadingUp(true);

        SubscriptionUtils.unsubscribeArray(loadSubscription);
        // The string album ID is parsed with 0 as the fallback, and the request uses the album
        // info's current pull-up page.
        BookAudiosRequestParams params = new BookAudiosRequestParams(StringUtils2.parseInt(albumId, 0), 0,
                albumInfo.getSortType(), albumInfo.getPageSize(), albumInfo.getPullUpPage(),
                albumInfo.getSongSource(), "4", false, false);
        params.setSongSourceInt(albumInfo.getSongSourceInt());
        loadSubscription = LBookAudiosModel.getAudios2(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<AlbumAudio>>() {
                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy0Arg(this, 392590076867110L).isSupported) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadMoreResult(null, albumInfo, isNeedReLayout, false);
                    }

                    @Override
                    public void onNext(Response<AlbumAudio> response) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(response, this, 392594371834407L).isSupported) {
                                return;
                            }
                        }
                        final AlbumAudio resultObject = response.body();
                        if (resultObject != null && resultObject.isSuccess()) {
                            // The audios are stamped with playback defaults and the album type
                            // before they are handed on.
                            prepareAudiosForPlay(resultObject.getData(), StringUtils2.parseInt(albumId, 0));
                            setAudioPageIndex(resultObject.getData(), albumInfo.getAlbumType());

                            // The counter advances before the result handler runs, so any
                            // broadcast it sends reads the already advanced pull-up page.
                            albumInfo.setNextPage();

                            onLoadMoreResult(resultObject, albumInfo, isNeedReLayout, true);
                            return;
                        }
                        // A null body or an unsuccessful result is handled the same way as a
                        // network error.
                        onLoadMoreResult(null, albumInfo, isNeedReLayout, false);
                    }
                });
    }

    /**
     * 上拉加载结果
     */
    private void onLoadMoreResult(AlbumAudio resultObject, ValroVelAlbumCurrentInfo albumInfo,
                                  boolean isNeedReLayout, boolean netResult) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy4Arg(resultObject, albumInfo, isNeedReLayout, netResult, this, 392452637911590L).isSupported) {
                return;
            }
        }
        // Clearing the flag first lets the next loadMore proceed whatever the outcome was.
        ValroVelOperation.getInstance().setLoadingUp(false);

        if (netResult && resultObject != null) {
            if (netResult) {
                // A successful but empty page is broadcast as a success only when isNeedReLayout
                // is set; otherwise it is dropped without notice.
                if (!CollectionUtils.isNotEmpty(resultObject.getData())) {
                    if (isNeedReLayout)
                        broadcastLoadSuccess(resultObject, albumInfo, true);
                    return;
                }
            }
            // Non-empty data goes to ValroVelOperation together with the album info, whose page
            // has already advanced.
            ValroVelOperation.getInstance().onLoadMoreSuccess(resultObject, albumInfo);
            return;
        }

        // With the shown callers, resultObject is null here, so the failure intent carries a net
        // result of false; it is sent only when a relayout is requested.
        if (isNeedReLayout)
            broadcastLoadFailed(resultObject, albumInfo, true);
    }

    /**
     * 加载下拉页的听书数据
     *
     * @param albumInfo 专辑信息
     */
    public void loadPullDown(final ValroVelAlbumCurrentInfo albumInfo) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(albumInfo, this, 392448342944293L).isSupported) {
                return;
            }
        }
        // Stops for null album info or for info that cannot pull down. Unlike loadMore there is no
        // busy check, so a new call replaces any pull-down already running.
        if (albumInfo == null || (albumInfo != null && !albumInfo.canPullDown()))
            return;

        //记录当前专辑id
        final String albumId = albumInfo.getAlbumId();

        SubscriptionUtils.unsubscribeArray(pullDownSubscription);
        // Set before the request and cleared in onPullDownResult, which every onNext and onError
        // path below calls.
        ValroVelOperation.getInstance().setPullDowning(true);
        BookAudiosRequestParams params = new BookAudiosRequestParams(StringUtils2.parseInt(albumId, 0), 0,
                albumInfo.getSortType(), albumInfo.getPageSize(), albumInfo.getPullDownPage(),
                albumInfo.getSongSource(), "4", false, false);
        params.setSongSourceInt(albumInfo.getSongSourceInt());
        pullDownSubscription = LBookAudiosModel.getAudios2(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<AlbumAudio>>() {
                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy0Arg(this, 392212119739430L).isSupported) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onPullDownResult(null, albumInfo, false);
                    }

                    @Override
                    public void onNext(Response<AlbumAudio> response) {
                        if (SwordSwitches.switches4 != null) {
                            if (SwordProxy.proxy1Arg(response, this, 392216414706727L).isSupported) {
                                return;
                            }
                        }
                        final AlbumAudio resultObject = response.body();
                        if (resultObject != null && resultObject.isSuccess()) {
                            prepareAudiosForPlay(resultObject.getData(), StringUtils2.parseInt(albumId, 0));
                            setAudioPageIndex(resultObject.getData(), albumInfo.getAlbumType());

                            // Advances the pull-down page before reporting, as the pull-up path
                            // does with setNextPage.
                            albumInfo.setPullDownPage();

                            onPullDownResult(resultObject, albumInfo, true);
                            return;
                        }
                        onPullDownResult(null, albumInfo, false);
                    }
                });
    }

    /**
     * 下拉刷新结果
     */
    private void onPullDownResult(AlbumAudio resultObject, ValroVelAlbumCurrentInfo albumInfo, boolean netResult) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(resultObject, albumInfo, netResult, this, 392456932878887L).isSupported) {
                return;
            }
        }
        ValroVelOperation.getInstance().setPullDowning(false);

        if (netResult && resultObject != null) {
            if (netResult) {
                if (!CollectionUtils.isNotEmpty(resultObject.getData())) {
                    // An empty pull-down page is always broadcast as a success with load type
                    // false; the pull-up path instead requires isNeedReLayout.
                    broadcastLoadSuccess(resultObject, albumInfo, false);
                    return;
                }
            }
            ValroVelOperation.getInstance().onPullDownSuccess(resultObject, albumInfo);
            return;
        }

        // Pull-down failures are broadcast in every case.
        broadcastLoadFailed(resultObject, albumInfo, false);
    }

    /**
     * 数据加载失败，发送广播
     *
     * @param resultObject     原始数据
     * @param isLoadMore       下拉还是上拉一页
     */
    private void broadcastLoadFailed(AlbumAudio resultObject,
                                     ValroVelAlbumCurrentInfo albumInfo, boolean isLoadMore) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(resultObject, albumInfo, isLoadMore, this, 392465522813985L).isSupported) {
                return;
            }
        }
        // Sent with the load-failed action; isLoadMore is true for the pull-up path and false for
        // pull-down.
        Intent broadcastData = buildResultIntent(resultObject, albumInfo, "com.zaltatro.android.action.read_novel_load_failed", isLoadMore);
        BroadcastUtils.sendBroadcast(broadcastData);
    }

    /**
     * 数据加载成功，发送广播
     *
     * @param resultObject     原始数据
     * @param isLoadMore       下拉还是上拉一页
     */
    private void broadcastLoadSuccess(AlbumAudio resultObject,
                                      ValroVelAlbumCurrentInfo albumInfo,
                                      boolean isLoadMore) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(resultObject, albumInfo, isLoadMore, this, 392461227846688L).isSupported) {
                return;
            }
        }
        Intent broadcastData = buildResultIntent(resultObject, albumInfo, "com.zaltatro.android.action.read_novel_load_successed", isLoadMore);
        BroadcastUtils.sendBroadcast(broadcastData);
    }

    /**
     * 组装数据请求结果广播 intent 对象
     */
    private Intent buildResultIntent(AlbumAudio resultObject, ValroVelAlbumCurrentInfo albumInfo,
                                     String action, boolean isLoadMore) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyFourArg = SwordProxy.proxy4Arg(resultObject, albumInfo, action, isLoadMore, this, 392469817781282L);
            if (proxyFourArg.isSupported) {
                return (Intent) proxyFourArg.result;
            }
        }
        boolean hasMore = hasMoreData(resultObject);

        Intent broadcastData = new Intent(action);
        broadcastData.putExtra("key_read_novel_net_result", hasMore);
        broadcastData.putExtra("key_read_novel_album_id", albumInfo.getAlbumId());
        // The page extra is the pull-up page for loadMore results and the pull-down page
        // otherwise, both read after any counter advance.
        broadcastData.putExtra("key_read_novel_load_page",
                isLoadMore ? albumInfo.getPullUpPage() : albumInfo.getPullDownPage());
        // Receivers tell the two directions apart by this extra: true for pull-up, false for
        // pull-down.
        broadcastData.putExtra("key_read_novel_load_type", isLoadMore);

        return broadcastData;
    }
}

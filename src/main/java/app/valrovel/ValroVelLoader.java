/*
 * Each request starts in loadMore or pullDown and goes through ValroVelModel. It then lands in
 * handleLoadMoreResult or handlePullDownResult. There, non-empty pages go to ValroVelOperation to
 * be added to the queue. Failures and empty pages become local broadcasts that carry the album id,
 * page, direction and a net-result flag. The in-progress flags are not stored here but on
 * ValroVelOperation's current album holder, so they are set and cleared through that singleton.
 * Each method first lets SwordProxy supply the result when SwordSwitches.switches4 is set.
 */
package app.valrovel;

import android.content.Intent;
import android.text.TextUtils;

import app.account3.SubscriptionUtils;
import app.artist.CollectionUtils;
import app.broadcast.BroadcastUtils;

import com.zaltatro.android.audiobook.detail.listensize.ValroVelModel;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import audiobook.AlbumAudio;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages an album's chapter list from the network for ValroVelOperation. Each direction keeps one
 * subscription. Requests run on the io scheduler and results arrive on the main thread.
 */
public class ValroVelLoader {
    /**
     * Kept so that release() and the next request in the same direction can unsubscribe the
     * previous one.
     */
    private Subscription loadMoreSubscription = null;
    private Subscription pullDownSubscription = null;
    private volatile String pendingAlbumId = "";
    private volatile int pendingPage = 1;

    /**
     * The page extra is the pull-up page when loadUp is true and the pull-down page otherwise. It
     * is read at broadcast time, so after a successful onNext it already reflects setNextPage or
     * setPullDownPage.
     */
    private Intent buildResultIntent(AlbumAudio albums, ValroVelAlbumCurrentInfo holder, String action, boolean loadUp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(albums, holder, action, loadUp, this, 392517062422053L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        boolean success = hasNetResult(albums);
        final Intent intent = new Intent(action);
        intent.putExtra("key_read_novel_net_result", success);
        intent.putExtra("key_read_novel_album_id", holder.getAlbumId());
        intent.putExtra("key_read_novel_load_page", loadUp ? holder.getPullUpPage() : holder.getPullDownPage());
        intent.putExtra("key_read_novel_load_type", loadUp);
        return intent;
    }

    /**
     * True only for a non-null, successful response whose audio list is empty. Failure broadcasts
     * pass null and get false, and the empty-page success broadcast gets true.
     */
    private boolean hasNetResult(AlbumAudio albums) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albums, this, 392521357389350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return albums != null && albums.isSuccess() && !CollectionUtils.isNotEmpty(albums.getAudios());
    }

    /**
     * Reads the flag from ValroVelOperation's current album, not from the holder passed to
     * loadMore. A load for any holder is therefore blocked while the current album's flag is set.
     */
    private boolean isLoadingUp() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392534242291745L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ValroVelOperation.getInstance().isLoadingUp();
    }

    /**
     * login carries whether the response was usable. It is false from onError or an unsuccessful
     * onNext, and true only from a successful onNext.
     */
    private void handleLoadMoreResult(final AlbumAudio albums, final ValroVelAlbumCurrentInfo holder, boolean sendBroadCast, boolean login) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(albums, holder, sendBroadCast, login, this, 392499882552865L).isSupported) {
            return;
        }
        if (TextUtils.equals(holder.getAlbumId(), pendingAlbumId)) {
            pendingAlbumId = "";
        }
        // The flag is cleared before anything else so the next loadMore can get through whatever
        // the outcome. It lands on ValroVelOperation's current album, which may differ from
        // holder.
        ValroVelOperation.getInstance().setLoadingUp(false);
        // On the failure path a broadcast is sent only if the caller asked for one, so preloads
        // started by song opens stay silent.
        if (!login || albums == null) {
            if (sendBroadCast) {
                broadcastLoadFailed(albums, holder, true);
            }
            return;
        }

        // A non-empty page is handed to ValroVelOperation for the queue. A successful but empty
        // page only broadcasts success, with the net-result extra set to true.
        if (!login || CollectionUtils.isNotEmpty(albums.getAudios())) {
            ValroVelOperation.getInstance().onLoadMoreSuccess(albums, holder);
        } else {

            if (sendBroadCast) {
                broadcastLoadSuccess(albums, holder, true);
            }
        }
    }

    /**
     * Follows the same shape as handleLoadMoreResult. Pull-down failures and empty pages always
     * broadcast, because pullDown has no broadcast switch.
     */
    private void handlePullDownResult(final AlbumAudio albums, final ValroVelAlbumCurrentInfo holder, boolean login) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(albums, holder, login, this, 392504177520162L).isSupported) {
            return;
        }
        ValroVelOperation.getInstance().setPullDowning(false);
        if (!login || albums == null) {
            broadcastLoadFailed(albums, holder, false);
            return;
        }

        if (!login || CollectionUtils.isNotEmpty(albums.getAudios())) {
            ValroVelOperation.getInstance().onPullDownSuccess(albums, holder);
        } else {

            broadcastLoadSuccess(albums, holder, false);
        }
    }

    private void broadcastLoadFailed(AlbumAudio albums, ValroVelAlbumCurrentInfo holder, boolean loadUp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(albums, holder, loadUp, this, 392512767454756L).isSupported) {
            return;
        }
        BroadcastUtils.sendBroadcast(buildResultIntent(albums, holder, "com.zaltatro.android.action.read_novel_load_failed", loadUp));
    }

    private void broadcastLoadSuccess(AlbumAudio albums, ValroVelAlbumCurrentInfo holder, boolean loadUp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(albums, holder, loadUp, this, 392508472487459L).isSupported) {
            return;
        }
        BroadcastUtils.sendBroadcast(buildResultIntent(albums, holder, "com.zaltatro.android.action.read_novel_load_successed", loadUp));
    }

    /**
     * Cancels both directions and resets the flags on ValroVelOperation's current album.
     */
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 392525652356647L).isSupported) {
            return;
        }
        // Both directions are cancelled here, but the flags are reset on ValroVelOperation's
        // current album, whichever holder that is.
        SubscriptionUtils.unsubscribeArray(loadMoreSubscription, pullDownSubscription);
        pendingAlbumId = "";

        ValroVelOperation.getInstance().setLoadingUp(false);
        ValroVelOperation.getInstance().setPullDowning(false);
    }

    /**
     * Requests the holder's pull-up page. sendBroadCast decides whether failures and empty pages
     * are announced.
     */
    public void loadMore(final ValroVelAlbumCurrentInfo holder, final boolean sendBroadCast) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(holder, sendBroadCast, this, 392491292617767L).isSupported) {
            return;
        }
        // Returns without a request when there is no holder or the holder reports no further page.
        if (holder == null || !holder.canLoadMore()) {
            if (DebugLog.isDebug)
                DebugLog.logErrorPair("liwei", "====loadMoreData==最后一页了===");
            return;
        }
        final String albumId = holder.getAlbumId();
        // Only one load-more may be in flight. A second call while the flag is set is dropped, not
        // queued.
        if (isLoadingUp()) {
            //当前有请求、、过滤
            return;
        }
        // The flag is set before subscribing so that a call arriving before the response is
        // filtered out. handleLoadMoreResult clears it on every outcome, error included.
        ValroVelOperation.getInstance().setLoadingUp(true);
        // Any earlier load-more subscription is cancelled so that only the newest response is
        // handled.
        SubscriptionUtils.unsubscribeArray(loadMoreSubscription);
        loadMoreSubscription = ValroVelModel.getAlbumChapterList(albumId, holder.getSongSource(),
                holder.getPullUpPage(), holder.getPageSize()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<AlbumAudio>() {

            @Override
            public void onCompleted() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxy.proxy0Arg(this, 392426868107808L);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors take the failure path with the holder's paging untouched, so a retry asks
                // for the same page.
                handleLoadMoreResult(null, holder, sendBroadCast, false);
            }

            @Override
            public void onNext(AlbumAudio albums) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albums, this, 392431163075105L).isSupported) {
                    return;
                }
                // On success holder.setNextPage() runs before the audios are prepared and handed
                // on, so the broadcast and the next request both see the updated paging.
                if (albums != null && albums.isSuccess()) {
                    holder.setNextPage();
                    // The audios are prepared with the album id converted to int (fallback
                    // argument 0). They are then given page indexes for the holder's album type
                    // before the result handler sees them.
                    ValroVelAlbumLoader.prepareAudiosForPlay(albums.getAudios(), StringUtils2.toInt(albumId, 0));
                    ValroVelAlbumLoader.setAudioPageIndex(albums.getAudios(), holder.getAlbumType());

                    handleLoadMoreResult(albums, holder, sendBroadCast, true);
                } else {
                    handleLoadMoreResult(null, holder, sendBroadCast, false);
                }
            }
        });
    }

    /**
     * Requests the holder's pull-down page. Unlike loadMore it has no in-flight check: a new call
     * cancels the pending pull-down subscription and starts again.
     */
    public void pullDown(final ValroVelAlbumCurrentInfo holder) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(holder, this, 392495587585568L).isSupported) {
            return;
        }
        if (holder == null || !holder.canPullDown()) {
            return;
        }
        final String albumId = holder.getAlbumId();
        SubscriptionUtils.unsubscribeArray(pullDownSubscription);
        ValroVelOperation.getInstance().setPullDowning(true);
        pullDownSubscription = ValroVelModel.getAlbumChapterList(albumId, holder.getSongSource(),
                holder.getPullDownPage(), holder.getPageSize()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<AlbumAudio>() {

            @Override
            public void onCompleted() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxy.proxy0Arg(this, 392409688238116L);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach handlePullDownResult as a failure, which always broadcasts.
                handlePullDownResult(null, holder, false);
            }

            @Override
            public void onNext(AlbumAudio albums) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albums, this, 392413983205413L).isSupported) {
                    return;
                }
                if (albums != null && albums.isSuccess()) {
                    // holder.setPullDownPage() updates the pull-down paging before the handler and
                    // any broadcast read it.
                    holder.setPullDownPage();
                    ValroVelAlbumLoader.prepareAudiosForPlay(albums.getAudios(), StringUtils2.toInt(albumId, 0));
                    ValroVelAlbumLoader.setAudioPageIndex(albums.getAudios(), holder.getAlbumType());
                    handlePullDownResult(albums, holder, true);
                } else {
                    handlePullDownResult(null, holder, false);
                }
            }
        });
    }
}

/*
 * Requests one page of a channel's programs over the network and turns the returned songs into
 * KGTalleRel wrappers on a background scheduler. It then moves to the main thread to advance the
 * channel's page and route the result. loadPageWithSize ends in dispatchNextPage, and loadNextPage
 * ends in dispatchRefreshPage. Each route either broadcasts the next-page-done intent or passes
 * the response to NorriTiaOperation. refreshChannel runs on its own: after a delay it re-fills
 * music info for the current channel's audios and broadcasts a listened-duration refresh. Most
 * methods first let SwordProxy take the call, and when it reports isSupported the method body is
 * skipped.
 */
package app.norritia;

import androidx.annotation.IntRange;

import app.account3.SubscriptionUtils;
import app.artist.CollectionUtils;
import app.broadcast.BroadcastUtils;
import app.tallerel.TalleRelFactory;
import com.zaltatro.common.audiobook.entity.ChannelProgramResponse;
import com.zaltatro.common.audiobook.norritia.ChannelProgramProtocol;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches channel program pages and hands each result either to a broadcast or to
 * NorriTiaOperation. loadingChannelId allows one page request per channel at a time.
 * loadPageWithSize and loadNextPage share that marker, so each blocks the other for the same
 * channel.
 */
public class NorriTiaChannelLoader {
    /**
     * Chain started by loadNextPage. It is replaced only by the next loadNextPage call and
     * cancelled only here or by cancelLoading.
     */
    private Subscription nextPageSubscription;
    /**
     * Chain started by loadPageWithSize. Each new loadPageWithSize call and cancelLoading
     * unsubscribe it.
     */
    private Subscription programSubscription;
    /**
     * Pending delayed task from refreshChannel. cancelLoading does not touch it; only the next
     * refreshChannel call cancels it.
     */
    private Subscription refreshSubscription;

    /**
     * Fixed at 300 ms. It serves both as refreshChannel's delay and as the pause loadNextPage
     * inserts between receiving the body and building wrappers.
     */
    private final long refreshDebounceMs;
    // Id of the channel whose page request is in flight, 0 when none is
    private volatile int loadingChannelId;

    public NorriTiaChannelLoader() {
        this.programSubscription = null;
        this.nextPageSubscription = null;
        this.refreshSubscription = null;
        this.refreshDebounceMs = 300;
        this.loadingChannelId = 0;
    }

    /**
     * Called from the background map step of both load chains, before the main-thread subscriber
     * sees the response.
     */
    static void handleLoadedPage(NorriTiaChannelLoader loader, ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        loader.attachPlayableSongs(response, channel);
    }

    /**
     * Result route for loadPageWithSize. It is used on success and, with a null response, on
     * error.
     */
    static void handleNextPage(NorriTiaChannelLoader loader, ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        loader.dispatchNextPage(response, channel);
    }

    /**
     * Result route for loadNextPage, following the same null-on-error contract as handleNextPage.
     */
    static void handleRefreshPage(NorriTiaChannelLoader loader, ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        loader.dispatchRefreshPage(response, channel);
    }

    /**
     * Runs on a background thread and mutates the response in place. The completePosMusicWrappers
     * it sets are what both dispatch methods test later.
     */
    private void attachPlayableSongs(ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(response, channel, this, 389433275857447L).isSupported) {
            return;
        }
        // This is the same test the subscribers use before setNextPage. When it fails, no wrappers
        // are built here, so the response keeps whatever wrapper list it already had.
        if (response != null && response.hasValidDatas()) {
            NorriTiaUtils.removeSongsInWrappers(response.getSongs(), channel.getAudios());
            // The Initiator is derived from the channel's page key, so every wrapper from one page
            // carries the same origin.
            List<KGTalleRel> completePosMusicWrappers = TalleRelFactory.wrapSongList(response.getSongs(), Initiator.fromPageKey(channel.getPageKey()));
            NorriTiaUtils.fillMusicInfo(completePosMusicWrappers);
            response.setCompletePosMusicWrappers(completePosMusicWrappers);
        }
    }

    /**
     * Builds the broadcast for both routes. The action string is the same for each, so receivers
     * tell them apart by key_norritia_load_type: true from broadcastNextPage, false from
     * broadcastNextPageEmpty.
     */
    private KGIntent buildNextPageIntent(ChannelProgramResponse response, CmmNorriTiaChannel channel, String action, boolean isNextPageRequest) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(response, channel, action, Boolean.valueOf(isNextPageRequest), this, 389459045661733L);
            if (result.isSupported) {
                return (KGIntent) result.result;
            }
        }
        // Computed from the raw song list, not the wrappers. It is false for the null error
        // response, for an unsuccessful response, and for an empty song list.
        boolean netResult = hasPlayableSongs(response);
        KGIntent nextPageIntent = new KGIntent(action);
        nextPageIntent.putExtra("key_norritia_net_result", netResult);
        nextPageIntent.putExtra("key_norritia_channel_id", channel.getId());
        // Read when the intent is built, which is after setNextPage for a page with valid data.
        // For example, a successful load of page 2 that advances the channel reports the value
        // getPullUpPage returns after that advance.
        nextPageIntent.putExtra("key_norritia_load_page", channel.getPullUpPage());
        nextPageIntent.putExtra("key_norritia_load_type", isNextPageRequest);
        return nextPageIntent;
    }

    /**
     * True only for a non-null, successful response with at least one song. It does not consult
     * hasValidDatas.
     */
    private boolean hasPlayableSongs(ChannelProgramResponse response) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 389463340629030L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.getSongs());
    }

    /**
     * Main-thread end of loadPageWithSize for both success and error.
     */
    private void dispatchNextPage(ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(response, channel, this, 389437570825248L).isSupported) {
            return;
        }
        // The marker is cleared only if it still names this channel. Suppose channel 5 is loading
        // and a request for channel 7 has since overwritten the marker with 7. When channel 5
        // finishes, the marker stays 7, so channel 7 remains guarded until its own finish.
        if (channel.getId() == this.loadingChannelId) {
            this.loadingChannelId = 0;
        }
        // A null response (the error path) or a non-empty wrapper list is broadcast. Only a
        // non-null response with no wrappers goes to NorriTiaOperation.
        if (response == null || !CollectionUtils.isEmpty(response.getCompletePosMusicWrappers())) {
            broadcastNextPage(response, channel);
            return;
        }
        // Reached only with a non-null response whose wrapper list is empty.
        NorriTiaOperation.getInstance().onProgramAppended(response, channel);
    }

    /**
     * Mirrors dispatchNextPage for loadNextPage results. A null response or non-empty wrappers go
     * to a broadcast with load type false; otherwise NorriTiaOperation.onProgramPreloaded receives
     * the response.
     */
    private void dispatchRefreshPage(ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(response, channel, this, 389441865792545L).isSupported) {
            return;
        }
        if (channel.getId() == this.loadingChannelId) {
            this.loadingChannelId = 0;
        }
        if (response == null || !CollectionUtils.isEmpty(response.getCompletePosMusicWrappers())) {
            broadcastNextPageEmpty(response, channel);
            return;
        }
        NorriTiaOperation.getInstance().onProgramPreloaded(response, channel);
    }

    private void broadcastNextPage(ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(response, channel, this, 389450455727139L).isSupported) {
            // A true load type marks this broadcast as coming from the loadPageWithSize route.
            BroadcastUtils.sendBroadcast(buildNextPageIntent(response, channel, "com.zaltatro.android.action.evbevik_next_page_done", true));
        }
    }

    private void broadcastNextPageEmpty(ChannelProgramResponse response, CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(response, channel, this, 389454750694436L).isSupported) {
            // A false load type marks the loadNextPage route, even though the action string
            // matches broadcastNextPage.
            BroadcastUtils.sendBroadcast(buildNextPageIntent(response, channel, "com.zaltatro.android.action.evbevik_next_page_done", false));
        }
    }

    /**
     * Unsubscribes both page chains and resets the marker to 0, so the next load for any channel
     * passes the duplicate check. Once a chain is unsubscribed it stops delivering, so its
     * dispatch step does not run for it.
     */
    public void cancelLoading() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 389467635596327L).isSupported) {
            SubscriptionUtils.unsubscribeArray(this.programSubscription, this.nextPageSubscription);
            this.loadingChannelId = 0;
        }
    }

    /**
     * Collapses rapid calls: each call cancels the pending task and schedules a new one
     * refreshDebounceMs later on a new thread, so only the last call within 300 ms does the work.
     * The channel is captured when this method is called, not when the task runs.
     */
    public void refreshChannel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 389428980890150L).isSupported) {
            return;
        }
        CmmNorriTiaChannel channel = NorriTiaServiceHelper.getCurrentChannel();
        if (NorriTiaUtils.hasAudios(channel)) {
            SubscriptionUtils.unsubscribeArray(this.refreshSubscription);
            this.refreshSubscription = Observable.just(channel).delay(this.refreshDebounceMs, TimeUnit.MILLISECONDS).map(new Func1<CmmNorriTiaChannel, Object>() {
                public Object call(CmmNorriTiaChannel channel) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(channel, this, 388986599252007L);
                        if (result.isSupported) {
                            return result.result;
                        }
                    }
                    // hasAudios is checked again here because the delay lets the audio list
                    // change. The broadcast goes out only when fillMusicInfo returns true.
                    if (NorriTiaUtils.hasAudios(channel) && NorriTiaUtils.fillMusicInfo(channel.getAudios())) {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.evbevik_refresh_listened_duration"));
                    }
                    return channel;
                }
            }).subscribeOn(Schedulers.newThread()).subscribe();
        }
    }

    /**
     * Requests size items of the channel's current pull-up page. It returns without doing anything
     * for a null channel, for a channel that cannot load more, or when the same channel id is
     * already marked loading by either method.
     */
    public void loadPageWithSize(CmmNorriTiaChannel channel, @IntRange(from = 0) int size) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(channel, Integer.valueOf(size), this, 389420390955556L).isSupported) {
            if (channel != null && channel.canLoadMore()) {
                int channelId = channel.getId();
                if (channelId != this.loadingChannelId) {
                    // Only this method's own previous chain is cancelled. A loadNextPage chain for
                    // another channel keeps running, and because the marker is overwritten next,
                    // that chain's finish will not clear it.
                    SubscriptionUtils.unsubscribeArray(this.programSubscription);
                    // The marker is set before subscribing, so a second call for the same channel
                    // arriving before the response is dropped.
                    this.loadingChannelId = channelId;
                    this.programSubscription = ChannelProgramProtocol.getChannelPrograms(channel.getId(), channel.getPullUpPage(), size, channel.getSourcePath(), "").map(new Func1<Response<ChannelProgramResponse>, ChannelProgramResponse>() {
                        public ChannelProgramResponse call(Response<ChannelProgramResponse> response) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 388720311276065L);
                                if (result.isSupported) {
                                    return (ChannelProgramResponse) result.result;
                                }
                            }
                            // Retrofit's body() is null for a non-2xx reply, so a failed HTTP call
                            // reaches the subscriber as a null response rather than an error.
                            return response != null ? (ChannelProgramResponse) response.body() : null;
                        }
                    }).map(new Func1<ChannelProgramResponse, ChannelProgramResponse>() {
                        public ChannelProgramResponse call(ChannelProgramResponse response) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 389197052653088L);
                                if (result.isSupported) {
                                    return (ChannelProgramResponse) result.result;
                                }
                            }
                            // Builds the wrappers on the computation scheduler so the main thread
                            // only routes the result.
                            NorriTiaChannelLoader.handleLoadedPage(NorriTiaChannelLoader.this, response, channel);
                            return response;
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChannelProgramResponse>() {
                        public void call(ChannelProgramResponse response) {
                            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(response, this, 389708153768487L).isSupported) {
                                if (response != null && response.hasValidDatas()) {
                                    // The page advances only on valid data, so a failed or empty
                                    // page is requested again with the same page number.
                                    channel.setNextPage();
                                }
                                NorriTiaChannelLoader.handleNextPage(NorriTiaChannelLoader.this, response, channel);
                            }
                        }
                    }, new Action1<Throwable>() {
                        public void call(Throwable e) {
                            // Errors are routed as a null response so the loading marker is still
                            // cleared and a broadcast with netResult false goes out.
                            NorriTiaChannelLoader.handleNextPage(NorriTiaChannelLoader.this, null, channel);
                            DebugLog.reportException(e);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same guard and chain shape as loadPageWithSize, with three differences: a fixed page size of
     * 20, a refreshDebounceMs pause after the body arrives, and results routed to
     * dispatchRefreshPage.
     */
    public void loadNextPage(CmmNorriTiaChannel channel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(channel, this, 389424685922853L).isSupported) {
            if (channel != null && channel.canLoadMore()) {
                int channelId = channel.getId();
                if (channelId != this.loadingChannelId) {
                    SubscriptionUtils.unsubscribeArray(this.nextPageSubscription);
                    this.loadingChannelId = channelId;
                    this.nextPageSubscription = ChannelProgramProtocol.getChannelPrograms(channel.getId(), channel.getPullUpPage(), 20, channel.getSourcePath(), "").map(new Func1<Response<ChannelProgramResponse>, ChannelProgramResponse>() {
                        public ChannelProgramResponse call(Response<ChannelProgramResponse> response) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 389416095988259L);
                                if (result.isSupported) {
                                    return (ChannelProgramResponse) result.result;
                                }
                            }
                            return response != null ? (ChannelProgramResponse) response.body() : null;
                        }
                    }).delay(this.refreshDebounceMs, TimeUnit.MILLISECONDS).map(new Func1<ChannelProgramResponse, ChannelProgramResponse>() {
                        public ChannelProgramResponse call(ChannelProgramResponse response) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(response, this, 388728901210659L);
                                if (result.isSupported) {
                                    return (ChannelProgramResponse) result.result;
                                }
                            }
                            NorriTiaChannelLoader.handleLoadedPage(NorriTiaChannelLoader.this, response, channel);
                            return response;
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChannelProgramResponse>() {
                        public void call(ChannelProgramResponse response) {
                            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(response, this, 389192757685287L).isSupported) {
                                if (response != null && response.hasValidDatas()) {
                                    // As in loadPageWithSize, the page advances only when the
                                    // response has valid data.
                                    channel.setNextPage();
                                }
                                NorriTiaChannelLoader.handleRefreshPage(NorriTiaChannelLoader.this, response, channel);
                            }
                        }
                    }, new Action1<Throwable>() {
                        public void call(Throwable e) {
                            // A null response here clears the marker and sends the broadcast with
                            // load type false.
                            NorriTiaChannelLoader.handleRefreshPage(NorriTiaChannelLoader.this, null, channel);
                            DebugLog.reportException(e);
                        }
                    });
                }
            }
        }
    }
}

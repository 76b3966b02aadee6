/*
 * Chooses a fee prompt voice for an audiobook album about to play, and plays it through
 * PlaybackServiceUtil. onPlayVoiceRequest runs tryPlayStopVoice on an io thread. That method looks
 * up the album's saved RadioAlbumTag, picks a URL for its tag id from the current
 * LBookFeeVoiceInfo, and, if the URL is non-empty, registers the player listener and plays it.
 * Voice info comes first from a cached copy loaded by the constructor, then from a network request
 * made at most once per instance after a response arrives. Album tags not yet saved in
 * ProgramTagsDao are fetched and saved for later requests. The listener registered on play is the
 * one given to setPlayerManager, so it is null until that setter runs.
 */
package app.album.fee;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.program.feevoice.LBookFeeVoiceProtocol;
import com.zaltatro.framework.service.program.feevoice.entity.LBookFeeVoiceInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SubscriptionUtils;
import app.artist.CollectionUtils;
import app.lbook.util.RadioAlbumTag;
import app.realtime.ConfigManager2;
import program.database.schema.ProgramTagsDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 劫持播放，插入付费提示语音
 */
public class ValbeNiaDelegate {

    /**
     * Read once, when the class loads, from config key silenceInterceptTags. A null or empty
     * config value leaves it null, so no tag is treated as silenced.
     */
    private static String[] silenceTags = AlbumDataUtils.splitTags(ConfigManager2.getInstance().getString(KGConfigKeys.silenceInterceptTags));
    private PlayStateListenerAdapter playerManager;
    /**
     * Holds the last voice info for which isSuccess held. storeFeeVoiceInfo writes it on the main
     * thread, and tryPlayStopVoice reads it on an io thread.
     */
    private LBookFeeVoiceInfo feeVoiceInfo;
    /**
     * Set only when a network response arrives, so a failed request leaves it false and a later
     * fetchNetVoiceInfo may try again.
     */
    private boolean netVoiceLoaded = false;
    private Subscription netVoiceSubscription = null;
    private Subscription playSubscription = null;
    /**
     * Mix id of the album last passed to onPlayVoiceRequest. Together with playSubscription, it
     * drops repeat requests for the same album while one is still running.
     */
    private long lastAlbumId = 0L;

    public ValbeNiaDelegate() {
        // The cached read is delayed by one second. A play request before it lands finds
        // feeVoiceInfo null and falls back as resolveVoiceUrl does when nothing matches.
        initVoiceSubscription();//缓存的语音信息
    }

    private void updateAlbumInfo(AlbumDetailInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 350748504846368L).isSupported) {
            return;
        }
        // Only the first data entry is used. Null or empty info is ignored, so the album stays
        // unsaved and the next request for it fetches it again.
        if (AlbumDataUtils.isAlbumEmpty(info)) {
            return;
        }
        AlbumDetailInfo.Data data = info.data.get(0);
        int albumId = data.album_id;

        // tagId is 0 when no tag has parent id 898, which makes findVoiceData try the default
        // intercept voice first.
        int tagId = extractSilenceTagId(data.album_tag);
        //update info
        RadioAlbumTag tag = new RadioAlbumTag(albumId);
        tag.setSpecialTag(data.special_tag);
        tag.setTagId(tagId);
        tag.setAlbumName(data.album_name);
        tag.setImgUrl(data.sizable_cover);
        tag.setTotal(StringUtils2.toInt(data.total, 0));
        tag.setAssignThirdTags(false);
        // Once this save runs, later tryPlayStopVoice calls for the album skip the network lookup
        // and use the real tag id.
        boolean result = ProgramTagsDao.save(tag);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", result + ":checkUpdateAlbumInfo:" + tag);
        }
    }

    private void tryPlayStopVoice(KGTalleRel wrapper, boolean supportLisAll) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, supportLisAll, this, 350705555172390L).isSupported) {
            return;
        }
        long albumId = LBookUtils.getWrapperId(wrapper);
        RadioAlbumTag tag = ProgramTagsDao.findByAlbumId(albumId);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "tryPlayStopVoice params:albumId:" + albumId + ",albumTag:" + tag + ",uiTHread:" + SystemUtils.isOnMainThread2());
        }

        int tagId = 0;
        // With no saved tag, details are requested asynchronously and this play goes on with tagId
        // 0; only a later request for the same album sees the fetched tag.
        if (tag == null) {
            requestAlbumTags(albumId);
        } else {
            tagId = tag.getTagId();
        }
        String voiceUrl = resolveVoiceUrl(tagId, supportLisAll, feeVoiceInfo);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LBookFeeInteceptDelegate", "tryPlayStopVoice voiceUrl:" + voiceUrl);
        }

        // An empty URL plays nothing; for example, a silenced tag with no matching voice gives "".
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }
        //绑定
        PlaybackServiceUtil.registerCallback(playerManager);
        // playerManager is registered on the line above, before playPath starts the prompt, and
        // clearPlayback follows right after.
        PlaybackServiceUtil.playPath(voiceUrl);
        PlaybackServiceUtil.clearPlayback();
    }

    private void initVoiceSubscription() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350731324976676L).isSupported) {
            return;
        }
        //读取缓存的信息
        LBookFeeVoiceProtocol.fetchCachedFeeVoice()
                .subscribeOn(Schedulers.io())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LBookFeeVoiceInfo>() {
                    public void call(LBookFeeVoiceInfo feeVoiceInfo2) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeVoiceInfo2, this, 350688375303202L).isSupported) {
                            return;
                        }
                        // Cached info is applied on the main thread one second after it is read,
                        // and storeFeeVoiceInfo ignores it unless isSuccess holds.
                        storeFeeVoiceInfo(feeVoiceInfo2);
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        DebugLog.reportException(throwable);
                    }
                });
    }

    //从网络获取最新的列表
    private void fetchNetVoiceInfo() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350735619943973L).isSupported) {
            return;
        }
        //只调用一次
        if (netVoiceLoaded || SubscriptionUtils.isActive(netVoiceSubscription)) {
            return;
        }
        // The preference flag is set before the request is sent, so requestNetVoiceOnStart stops
        // calling even if this request fails; onPlayVoiceRequest still calls this method directly.
        LBookPrefs.getInstance().markVoiceInfoRequested();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LBookFeeInteceptDelegate", "ensureNetVoiceInfo:");
        }
        netVoiceSubscription = LBookFeeVoiceProtocol.fetchFeeVoiceInfo()
                .subscribeOn(Schedulers.io())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LBookFeeVoiceInfo>() {
                    public void call(LBookFeeVoiceInfo feeVoiceInfo2) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeVoiceInfo2, this, 350692670270499L).isSupported) {
                            return;
                        }
                        // Marked loaded even for a null or invalid response, which stops further
                        // requests from this instance. Only a valid response is also saved through
                        // LBookFeeVoiceUtils.
                        netVoiceLoaded = true;
                        storeFeeVoiceInfo(feeVoiceInfo2);
                        if (feeVoiceInfo2 == null || !feeVoiceInfo2.isValid()) {
                            return;
                        }
                        LBookFeeVoiceUtils.saveVoiceInfo(feeVoiceInfo2);
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        DebugLog.reportException(throwable);
                    }
                });
    }

    private LBookFeeVoiceInfo.VoiceData pickInterceptVoice(List<LBookFeeVoiceInfo.VoiceData> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 350714145107488L);
            if (result.isSupported) {
                return (LBookFeeVoiceInfo.VoiceData) result.result;
            }
        }
        // Returns the first entry flagged isInterceptDefault, or null for an empty list or when
        // none is flagged.
        if (!CollectionUtils.isNotEmpty(list)) {
            return null;
        }
        for (LBookFeeVoiceInfo.VoiceData voiceData : list) {
            if (voiceData.isInterceptDefault()) {
                return voiceData;
            }
        }
        return null;
    }

    private LBookFeeVoiceInfo.VoiceData findVoiceData(int tagId, boolean supportFreeMode, LBookFeeVoiceInfo feeVoiceInfo2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(tagId, supportFreeMode, feeVoiceInfo2, this, 350709850139687L);
            if (result.isSupported) {
                return (LBookFeeVoiceInfo.VoiceData) result.result;
            }
        }
        // Search order is as follows. With tagId 0 or less, the default intercept voice is tried
        // first. Then comes an entry whose tag_id equals tagId and isPlaySilence holds, then any
        // isInterceptFreeMode entry when supportFreeMode is true, then a tag_id match with
        // isInterceptVip, and finally the default again. For example, tagId 31 with entries {31,
        // VIP} and {default} returns the VIP entry, unless free mode is on and a free-mode entry
        // exists.
        if (feeVoiceInfo2 == null || !feeVoiceInfo2.isValid()) {
            return null;
        } else {
            List<LBookFeeVoiceInfo.VoiceData> data = feeVoiceInfo2.getData();
            List<LBookFeeVoiceInfo.VoiceData> vlist = new ArrayList<>();
            // vlist holds only non-null valid entries and serves the emptiness check and the
            // default picks; the tag, free-mode and VIP loops below walk the full data list.
            for (LBookFeeVoiceInfo.VoiceData voiceData : data) {
                if (voiceData != null && voiceData.isValid()) {
                    vlist.add(voiceData);
                }
            }
            if (!CollectionUtils.isNotEmpty(vlist)) {
                return null;
            }
            //没有 Tag ID 的情况，选择默认的!
            if (tagId <= 0) {
                LBookFeeVoiceInfo.VoiceData defaultVoice = pickInterceptVoice(vlist);
                if (defaultVoice != null) {
                    return defaultVoice;
                }
            }

            //先查找精确匹配的静音
            for (LBookFeeVoiceInfo.VoiceData voiceData2 : data) {
                if (voiceData2.tag_id == tagId && voiceData2.isPlaySilence()) {
                    return voiceData2;
                }
            }
            //再查找默认的全局免费
            if (supportFreeMode) {
                for (LBookFeeVoiceInfo.VoiceData voiceData3 : data) {
                    if (voiceData3.isInterceptFreeMode()) {
                        return voiceData3;
                    }
                }
            }
            //再查找匹配的VIP。
            for (LBookFeeVoiceInfo.VoiceData voiceData4 : data) {
                if (voiceData4.tag_id == tagId && voiceData4.isInterceptVip()) {
                    return voiceData4;
                }
            }
            //最后，找默认的...
            return pickInterceptVoice(vlist);
        }
    }

    private int extractSilenceTagId(List<AlbumDetailInfo.AlbumBookTag> tagIdList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tagIdList, this, 350752799813665L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!CollectionUtils.isNotEmpty(tagIdList)) {
            return 0;
        }
        for (AlbumDetailInfo.AlbumBookTag bookTag : tagIdList) {
            int pid = StringUtils2.toInt(bookTag.parent_id, 0);
            // Only tags under parent id 898 are read, and the first with a positive tag id wins.
            // For example, [{pid "5", id "7"}, {pid "898", id "31"}] gives 31. Ids that
            // StringUtils2.toInt cannot parse fall back to 0 and are skipped.
            if (pid > 0 && pid == 898) {
                int tid = StringUtils2.toInt(bookTag.tag_id, 0);
                if (tid > 0) {
                    return tid;
                }

            }
        }

        return 0;
    }

    private String resolveVoiceUrl(int tagId, boolean supportLisAll, LBookFeeVoiceInfo feeVoiceInfo2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(tagId, supportLisAll, feeVoiceInfo2, this, 350718440074785L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "findVoiceData params:tagId:" + tagId + ",supportLisAll:" + supportLisAll);
        }
        LBookFeeVoiceInfo.VoiceData voiceData = findVoiceData(tagId, supportLisAll, feeVoiceInfo2);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "findVoiceData result:" + voiceData + "|sSilenceTags:" + silenceTags);
        }
        //未匹配到语音时：属于静音标签则返回空，否则使用默认地址。
        if (voiceData == null) {
            // tagId 0 is tested as "0". Example: tagId 31 with no voice found and silenceTags
            // ["31"] returns "", and nothing plays. With tagId 31 missing from silenceTags, the
            // URL from AlbumDataUtils.getSilenceTags is returned instead.
            if (AlbumDataUtils.containsTag(String.valueOf(tagId), silenceTags)) {
                return "";
            }
            return AlbumDataUtils.getSilenceTags();
        }
        // A matched entry's url is returned as it is, even when empty.
        return voiceData.url;
    }

    private void requestAlbumTags(long albumId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumId, this, 350744209878567L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "reqAlbumTagsSync:" + albumId);
        }
        // With no observeOn here, updateAlbumInfo and its ProgramTagsDao save run on the io
        // scheduler; errors are only reported.
        LBookFeeVoiceProtocol.fetchAlbumDetail(albumId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<AlbumDetailInfo>() {
                    public void call(AlbumDetailInfo info) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 350778569617447L).isSupported) {
                            return;
                        }
                        updateAlbumInfo(info);
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        DebugLog.reportException(throwable);
                    }
                });
    }

    private void requestNetVoiceOnStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 350727030009379L).isSupported) {
            return;
        }
        boolean hasReq = LBookPrefs.getInstance().isVoiceInfoRequested();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "reqNetVoiceInfoFromFirtStart hasReq:" + hasReq);
        }
        // Requests from the network only while the preference flag says no request was made; once
        // fetchNetVoiceInfo sets the flag, this path no longer requests.
        if (!hasReq) {
            fetchNetVoiceInfo();
        }

    }

    private void storeFeeVoiceInfo(LBookFeeVoiceInfo feeVoiceInfo2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeVoiceInfo2, this, 350739914911270L).isSupported) {
            return;
        }
        // A null or unsuccessful response keeps the previous info, so a bad network reply does not
        // erase the cached one.
        if (feeVoiceInfo2 != null && feeVoiceInfo2.isSuccess()) {
            this.feeVoiceInfo = feeVoiceInfo2;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "setLBookFeeVoiceInfo:" + feeVoiceInfo2);
        }

    }

    public void onTrackPrepared(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 350722735042082L).isSupported) {
            return;
        }
        // Only audiobook tracks trigger this first-start network request; other tracks do nothing
        // here.
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            requestNetVoiceOnStart();
        }
    }

    public void setPlayerManager(PlayStateListenerAdapter playerManager2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playerManager2, this, 350696965237796L).isSupported) {
            return;
        }
        playerManager = playerManager2;
    }

    public void onPlayVoiceRequest(final KGTalleRel wrapper, final boolean supportLisAll) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, supportLisAll, this, 350701260205093L).isSupported) {
            return;
        }
        long albumId = LBookUtils.getWrapperMixId(wrapper);
        // Example: a second request for album 100 while the first is still active returns here. A
        // request for album 200 instead replaces playSubscription, and the earlier subscription is
        // not cancelled.
        if (albumId == lastAlbumId && SubscriptionUtils.isActive(playSubscription)) {
            return;
        }
        lastAlbumId = albumId;
        playSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            public void call(Subscriber<? super Boolean> subscriber) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subscriber, this, 350757094780962L).isSupported) {
                    return;
                }
                // tryPlayStopVoice runs before fetchNetVoiceInfo, so this play uses whatever voice
                // info is already stored; fresh network info only affects later plays.
                tryPlayStopVoice(wrapper, supportLisAll);
                fetchNetVoiceInfo();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    // The Observable always emits true once, and this subscriber only logs
                    // completion.
                    public void call(Boolean aBoolean) {

                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(aBoolean, this, 350795749487139L).isSupported) {
                            return;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("LBookFeeInteceptDelegate", "tryPlayStopVoice  end.");
                        }

                    }
                });
    }
}

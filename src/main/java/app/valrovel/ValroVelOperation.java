/*
 * Keeps one current album holder and turns queue events into page requests. notifySongOpen
 * preloads the next page when few songs remain, while loadNextPage and loadPreviousPage dispatch
 * only when the requested page matches the holder's. Loaders report non-empty pages back, and
 * those pages are appended to or prepended on the playback queue as wrappers. setCurrentAlbumInfo
 * cancels outstanding loads and persists the holder through ValroVelAlbumStore, and
 * restoreCurAlbumInfo reads it back. Loading and pull-down flags live on the holder and the
 * loaders toggle them through this class.
 */
package app.valrovel;

import android.text.TextUtils;

import app.tallerel.TalleRelFactory;

import com.zaltatro.android.audiobook.entity.KGEvbeVik;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import audiobook.AlbumAudio;

import java.util.List;

/**
 * Singleton that tracks the current read-novel album and routes its page loads. An album with an
 * empty bookId goes to the album loader (cache); any other album goes to ValroVelLoader. Both
 * loaders report back through onLoadMoreSuccess and onPullDownSuccess.
 */
public class ValroVelOperation {
    /**
     * Assigned once under the class lock. It is volatile so the unlocked first read in getInstance
     * sees a fully built object.
     */
    private static volatile ValroVelOperation instance;

    private ValroVelOperation() {}

    public static ValroVelOperation getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 392126220392482L);
            if (result.isSupported) {
                return (ValroVelOperation) result.result;
            }
        }
        if (instance == null) {
            synchronized (ValroVelOperation.class) {
                if (instance == null) {
                    instance = new ValroVelOperation();
                }
            }
        }
        return instance;
    }

    /**
     * Two loaders sit side by side: this one serves albums with a book id, and cache serves albums
     * with an empty one. setCurrentAlbumInfo cancels both when the album changes.
     */
    private ValroVelLoader loader = new ValroVelLoader();
    private ValroVelAlbumLoader cache = new ValroVelAlbumLoader();
    /**
     * Holds the paging state and the loading and pull-down flags that both loaders read and write.
     * Because the flags sit on this object, they follow whichever holder is current.
     */
    private volatile ValroVelAlbumCurrentInfo albumInfo;

    /**
     * 预加载下一页面数据
     */
    private void preloadNextPageDatas() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 392156285164065L).isSupported) {
            return;
        }
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("liwei_ValroVelOperation", "==preloadNextPageDatas====mCurrentAlbumInfo:::" + albumInfo);
        if (albumInfo != null && TextUtils.isEmpty(albumInfo.getBookId())) {
            //有声书
           cache.loadMore(albumInfo,false);
            return;
        }
        loader.loadMore(albumInfo,false);
    }

    public boolean canLoadMore(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392139105294373L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.isDebug)
            DebugLog.logInfoWithStack("liwei_ValroVelOperation", "canLoadMore:" + albumInfo);

        return albumInfo != null && albumInfo.canLoadMore();
    }

    public boolean canPullDown(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392143400261670L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.isDebug)
            DebugLog.logInfoWithStack("liwei_ValroVelOperation", "canLoadMore:" + albumInfo);

        return albumInfo != null && albumInfo.canPullDown();
    }

    /**
     * 获取专辑的基本信息
     *
     * @return
     */
    public ValroVelAlbumCurrentInfo getCurrentAlbumInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392134810327076L);
            if (result.isSupported) {
                return (ValroVelAlbumCurrentInfo) result.result;
            }
        }
        return albumInfo;
    }

    /**
     * 将List转化为AudioArray
     *
     * @param mAudioList
     * @return
     */
    public KGEvbeVik[] toAudioArray(List<KGEvbeVik> mAudioList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mAudioList, this, 392186349935648L);
            if (result.isSupported) {
                return (KGEvbeVik[]) result.result;
            }
        }
        if (mAudioList != null && mAudioList.size() > 0) {
            return mAudioList.toArray(new KGEvbeVik[mAudioList.size()]);
        } else {
            return new KGEvbeVik[0];
        }
    }


    /**
     * 是否正在上啦加载
     *
     * @return
     */
    public boolean isLoadingUp() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 392203529804836L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (albumInfo == null) {
            return false;
        }
        return albumInfo.isLoadingUp();
    }


    /**
     * 网络加载下一页的数据
     *
     * @param albumId 专辑id
     * @param pagePlay 要播放的页码
     */
    public int loadNextPage(String albumId, int pagePlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(albumId, pagePlay, this, 392147695228967L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (albumInfo != null && pagePlay == albumInfo.getPullUpPage()
                && TextUtils.equals(albumInfo.getAlbumId(), albumId)) {
            if (TextUtils.isEmpty(albumInfo.getBookId())) {
                //有声书
                cache.loadMore(albumInfo,true);
                return 0;
            }
            loader.loadMore(albumInfo,true);
            return 0;
        }
        return -1;

    }

    /**
     * 开始加载之前的节目单
     *
     * @param
     */
    public int loadPreviousPage(String albumId, int pagePlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(albumId, pagePlay, this, 392151990196768L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (albumInfo != null && pagePlay == albumInfo.getPullDownPage()
                && TextUtils.equals(albumInfo.getAlbumId(), albumId)) {
            if (TextUtils.isEmpty(albumInfo.getBookId())) {
                //有声书
                cache.loadPullDown(albumInfo);
                return 0;
            }
            loader.pullDown(albumInfo);
            return 0;
        }
        return -1;

    }


    /**
     * 歌曲打开的时候调用
     */
    public void notifySongOpen(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 392160580131362L).isSupported) {
            return;
        }
        // Counts the songs left in the queue from the current position. Example: queue size 30
        // with current index 22 gives 8, which is at most 10 and starts a preload. Index 15 gives
        // 15 and does nothing.
        int surplus = KGPlayerManager.getInstance().getQueueSize() - KGPlayerManager.getInstance().getCurrentIndex();

        if (DebugLog.isDebug)
            DebugLog.logErrorPair("liwei_ValroVelOperation",
                    "======notifySongOpen====getFeeAlbumID:::" + wrapper.getFeeAlbumId() + "====surplus:::" + surplus);
        if (surplus <= 10) {
            //剩余不多时预加载下一页
            preloadNextPageDatas();
        }

    }


    /**
     * 上拉加载成功、、追加到播放队列
     */
    void onLoadMoreSuccess(AlbumAudio albumAudio,
                                   ValroVelAlbumCurrentInfo holder) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(albumAudio, holder, this, 392177760000550L).isSupported) {
            return;
        }
        // The identity check drops pages for a holder that setCurrentAlbumInfo has since replaced,
        // so an old album's pages never reach the queue.
        if (albumInfo == null || albumInfo != holder) {
            return;
        }
        // The page is discarded unless playback has started. The loader has already updated the
        // holder's paging by then.
        if (!PlaybackServiceUtil.isPlaybackStarted()) {
            return;
        }
        if (DebugLog.isDebug)
            DebugLog.logErrorPair("liwei", "====loadMoreData==successed===getPullUpPage:::" + holder.getPullUpPage());

        KGEvbeVik[] array = toAudioArray(albumAudio.getAudios());
        // Every queued audio takes the current album's book id. For albums served by the album
        // loader this is the same empty or null value that routed the load there.
        for (KGEvbeVik audio : array) {
            audio.setBookId(albumInfo.getBookId());
        }
        // The wrappers carry an Initiator built from the holder's page key and are appended to the
        // playback queue.
        KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(array, Initiator.fromPageKey(holder.getPageKey()));
        PlaybackServiceUtil.appendWrappersWithFees(wrappers, true);
    }


    /**
     * 下拉加载成功、、插入到播放队列开头
     */
    void onPullDownSuccess(AlbumAudio albumAudio,
                                   ValroVelAlbumCurrentInfo holder) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(albumAudio, holder, this, 392182054967847L).isSupported) {
            return;
        }
        if (albumInfo == null || albumInfo != holder) {
            return;
        }
        if (!PlaybackServiceUtil.isPlaybackStarted()) {
            return;
        }
        KGEvbeVik[] array = toAudioArray(albumAudio.getAudios());
        for (KGEvbeVik audio : array) {
            audio.setBookId(albumInfo.getBookId());
        }
        KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(array, Initiator.fromPageKey(holder.getPageKey()));
        // Pull-down pages are inserted at index 0, ahead of the existing queue.
        PlaybackServiceUtil.enqueueWrappers(0, wrappers, true);
    }

    /**
     * 恢复当前的专辑信息
     */
    public void restoreCurAlbumInfo() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 392173465033253L).isSupported) {
            return;
        }

        // A missing or unreadable saved entry leaves the current album as it was.
        ValroVelAlbumCurrentInfo holder = ValroVelAlbumStore.loadSavedAlbumInfo();
        if (holder == null) {
            return;
        }

        this.albumInfo = holder;
        if (DebugLog.isDebug)
            DebugLog.logDebugPair("liwei_ValroVelOperation", "restoreCurAlbumInfo:" + holder);
    }

    /**
     * 保存当前的信息
     */
    public void saveCurChannel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 392169170065956L).isSupported) {
            return;
        }
        // The store skips null, so a cleared album does not erase the saved copy.
        ValroVelAlbumStore.saveAlbumInfo(albumInfo);

        if (DebugLog.isDebug && albumInfo != null) {
            DebugLog.logDebugPair("liwei_ValroVelOperation", "saveCurChannel:" + albumInfo.toSaveJson());
        }

        if (albumInfo != null) {
            PlayerLogger.logSimple("liwei_ValroVelOperation", "saveCurChannel:" + albumInfo.coreInfo());
        }
    }

    /**
     * 设置当前专辑信息并保存
     */
    public void setCurrentAlbumInfo(ValroVelAlbumCurrentInfo holder) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(holder, this, 392130515359779L).isSupported) {
            return;
        }
        // The holder is assigned before the loaders are cancelled. release() therefore resets the
        // loading and pull-down flags on the new holder, and the old holder keeps its values.
        this.albumInfo = holder;
        loader.release();
        cache.cancelLoads();

        if (DebugLog.isDebug)
            DebugLog.logDebugPair("liwei_ValroVelOperation", "setCurrentAlbumInfo:" + holder);
        // Every change is persisted at once. A null holder is passed too, and the store ignores
        // it.
        saveCurChannel();
    }

    public void setPullDowning(boolean pullDowning) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pullDowning, this, 392199234837539L).isSupported) {
            return;
        }
        // With no current album there is nowhere to store the flag, so the call does nothing.
        if (albumInfo == null) {
            return;
        }
        albumInfo.setPullDowning(pullDowning);
    }

    public void setLoadingUp(boolean loadingUp){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(loadingUp, this, 392194939870242L).isSupported) {
            return;
        }
        if(albumInfo == null){
            return;
        }
        albumInfo.setLoadingUp(loadingUp);
    }
}

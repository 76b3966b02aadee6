package com.zaltatro.framework.valrenix;

import android.os.Bundle;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.mediastore.SourceTag;
import app.task2.LoadableHolder;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.framework.download.DownloadStartUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Fee task of a song download: asks the fee server about the songs (no answer = unpaid), and
 * downloads them through DownloadStartUtil once nothing is left to pay. Subclasses build the files
 * themselves (FeeDownloadTask) or skip the payment (DownloadFeeTask).
 */
public class FeeDownloadTaskBase extends AbstractSongFeeTask {
    /** Set when a download fee task was cancelled by the user: paged inserts stop. */
    public static volatile boolean cancelled;
    /** Set with cancelled: the pending download extra infos are not written. */
    public static volatile boolean downloadCancelled;

    protected ArrayList<KGSong> songs;
    protected Bundle bundle;
    protected int downloadType;
    protected int totalCount;
    /** Songs of the list that are not free of charge. */
    protected int skipCount;
    protected int sourceType;
    protected List<LoadableHolder<KGSong>> items;
    protected boolean keepCloudInfo;
    protected boolean payDownload;
    protected String sourceUrl;
    protected String fileHash;
    protected String sourceId;
    /** Songs added to the download list in one batch; with needFilter they are fee-filtered. */
    public boolean batchAdd;
    public boolean needFilter;
    protected boolean isFromMusicStore;
    protected boolean fromRecommend;
    protected String couponSourceKey;
    protected int progress;
    protected int addedCount;

    public FeeDownloadTaskBase() {
    }

    public FeeDownloadTaskBase(ArrayList<KGSong> songList, Bundle params, boolean isFromMusicStore) {
        this.songs = songList;
        this.isFromMusicStore = isFromMusicStore;
        setBundle(params);
        if (params != null) {
            this.downloadType = params.getInt("download_type", 0);
        }
        this.totalCount = songList == null ? 0 : songList.size();
        cancelled = false;
        downloadCancelled = false;
        FeeTaskInfo info = new FeeTaskInfo();
        info.setDescription("download");
        info.setCount(1);
        info.setType("Download");
        addTaskInfo(info);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void addTaskInfo(FeeTaskInfo info) {
        setTaskInfo(info);
    }

    public boolean isBatchAdd() {
        return this.batchAdd;
    }

    /** More than one song to download. */
    public boolean isBatchMode() {
        return this.songs != null && this.songs.size() > 1;
    }

    public boolean isFromRecommend() {
        return this.fromRecommend;
    }

    public boolean isDownloadWithCoupon() {
        return this.couponSourceKey != null;
    }

    public String getCouponSourceKey() {
        return this.couponSourceKey;
    }

    public void resetProgress(int progress) {
        this.progress = progress;
    }

    /** A file of the task was added to the download list. */
    public void onFileAdded(KGFile file) {
        this.addedCount++;
    }

    /** The goods of the fee check after the coupon in use is applied. */
    public FeeGoods toFeeGoods(FeeGoods goods) {
        return resolveCoupon(goods);
    }

    /** Holders of the songs with a hash. */
    public List<LoadableHolder<KGSong>> getSongItems() {
        List<LoadableHolder<KGSong>> list = new ArrayList<>();
        if (this.songs == null) {
            return list;
        }
        for (KGSong song : this.songs) {
            if (song != null) {
                list.add(new LoadableHolder<>(song));
            }
        }
        return list;
    }

    /** The fee items (song holders), built once. */
    public List<LoadableHolder<KGSong>> getFeeItems() {
        if (this.items == null) {
            this.items = getSongItems();
        }
        return this.items;
    }

    /** The fee items by song hash. */
    public HashMap<String, LoadableHolder<KGSong>> getItemMap() {
        HashMap<String, LoadableHolder<KGSong>> map = new HashMap<>();
        List<LoadableHolder<KGSong>> list = getFeeItems();
        if (list != null) {
            for (LoadableHolder<KGSong> holder : list) {
                if (holder != null && holder.getValue() != null && holder.getValue().getSongHash() != null) {
                    map.put(holder.getValue().getSongHash(), holder);
                }
            }
        }
        return map;
    }

    @Override
    public List<LoadableHolder<KGSong>> fetchGoods() {
        return getFeeItems();
    }

    /** A song still to pay for: no server answer, or goods that are neither free nor the user's by VIP. */
    public boolean hasPayment() {
        List<LoadableHolder<KGSong>> list = getFeeItems();
        if (list == null) {
            return false;
        }
        for (LoadableHolder<KGSong> holder : list) {
            if (holder == null || holder.getValue() == null) {
                continue;
            }
            if (holder.getObserver() == null || !BelriVikUtils.isFreeOrVipEntity(toFeeGoods(holder.getObserver()))) {
                return true;
            }
        }
        return false;
    }

    /** Download only when nothing is left to pay and the task was not cancelled. */
    public boolean canDownload() {
        return !cancelled && !hasPayment();
    }

    @Override
    public boolean checkAvailable() {
        List<LoadableHolder<KGSong>> list = getFeeItems();
        setGoods(list);
        List<LoadableHolder<KGSong>> asked = new ArrayList<>();
        List<FeeGoodsItem> requests = new ArrayList<>();
        for (LoadableHolder<KGSong> holder : list) {
            if (holder == null || holder.getValue() == null) {
                continue;
            }
            FeeGoodsItem item = holder.getFetcher() != null ? holder.getFetcher()
                    : BelriVikUtils.buildBelriVikParam(holder.getValue().toKGMusic());
            if (item != null) {
                holder.setFetcher(item);
                requests.add(item);
                asked.add(holder);
            }
        }
        if (!requests.isEmpty()) {
            MediaStoreResult result = new FeeQueryProtocol().query(new SourceTag(), "download", 0, requests, ShareNetworkConfig.getNetworkType(), ParamsBuilder.create());
            // Answers are paired by index; an answer of another size is dropped (the songs stay unpaid).
            if (result != null && result.getItems() != null && result.getItems().size() == asked.size()) {
                for (int i = 0; i < asked.size(); i++) {
                    asked.get(i).setObserver((FeeGoods) result.getItems().get(i));
                }
            }
        }
        return hasPayment();
    }

    /** Downloads the given songs with their fee items. */
    public void downloadSongs(Collection<KGSong> songs) {
        if (songs == null || songs.isEmpty() || !canDownload()) {
            return;
        }
        List<LoadableHolder<KGSong>> list = getFeeItems();
        HashMap<Long, LoadableHolder<KGSong>> holderMap = new HashMap<>();
        for (LoadableHolder<KGSong> holder : list) {
            if (holder != null && holder.getValue() != null) {
                holderMap.put(holder.getValue().getMixId(), holder);
            }
        }
        DownloadStartUtil.startDownload(songs, list, holderMap, false, this.keepCloudInfo, getInitiator(),
                this.quality.getType(), false, this.downloadType, 0);
    }

    public void downloadAll() {
        if (this.songs != null) {
            downloadSongs(this.songs);
        }
    }

    @Override
    public void finishPayment() {
        cancelled = isCancelledByUser();
        downloadCancelled = cancelled;
        super.finishPayment();
    }
}

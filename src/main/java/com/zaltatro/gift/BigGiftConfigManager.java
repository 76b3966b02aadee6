/*
 * Keeps, per business id, the local list of big-gift animation resources in step with the server's
 * list, and tracks which resources each business has used and when. requestConfig measures the
 * device profile, picks codec 1 or 2 from H265 support, and posts a request on the main thread. A
 * reply is parsed and deduplicated by mergeLatestAnimationList, then folded into the cached local
 * list by mergeLocalAnimationList on a serial task queue; that merge deletes removed, upgraded or
 * expired resources and writes the result to the business's config file. Local lists,
 * used-resource sets and last-used times are loaded from files into per-business concurrent maps
 * on first use; changes go to memory first and are saved by debounced main-thread messages that
 * pass the write to a background task. MP4 decode errors queue items whose URL is then swapped for
 * the latest online URL, after fetching the online list when none is held.
 */
package com.zaltatro.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.allinone.base.animationrender.service.faelv.bean.FAELVConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fainteract.bean.InteractConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fasvga.bean.SVGAConfigModel;
import com.zaltatro.fanxing.allinone.base.facore.utils.CodecSupportCheck;
import com.zaltatro.fanxing.allinone.watch.gift.core.apm.IGiftAnimationAPM;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.entity.AnimationDownloadItem;
import com.zaltatro.gift.agent.IGfitNetAgent;
import com.zaltatro.gift.agent.IGiftLogicAgent;
import com.zaltatro.gift.entity.DownloadList;
import com.zaltatro.gift.entity.FrameConfigModel;
import com.zaltatro.gift.entity.GiftDownLoadUsedList;
import com.zaltatro.gift.entity.GiftDownloadPlatformInfo;
import com.zaltatro.gift.utils.FileUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import task.runner.TaskRunner;

import logger.Logger2;

import device.profile.DirNameResolver;
import device.profile.FileUtils2;
import device.profile.JsonUtils2;
import device.profile.ProfileChecker;

/**
 * 礼物资源检测更新
 */
public class BigGiftConfigManager implements Handler.Callback {
    /**
     * Message kinds stored in the high bits of Message.what; the low 8 bits carry the business id,
     * and handleMessage splits them apart again.
     */
    private static final int WHAT_SAVE_LOCAL_USED = 1;
    private static final int WHAT_UPDATE_LAST_USED_TIME = 2;

    private static final String TAG = "BigGiftConfigManager";
    /**
     * Markers kept in the last-used-time record: 0 means the resource has expired
     * (isExpiredResource writes and tests the literal 0L), and TIME_REMOVE means the entry is
     * dropped the next time the record is saved.
     */
    private static final long TIME_EXPIRED = 0L;
    private static final long TIME_REMOVE = -1L;
    /**
     * Bound to the main looper with this object as its callback, so save messages reach
     * handleMessage and posted request runnables run on the main thread.
     */
    private Handler mUIHandler;

    /**
     * In debug builds a caught exception is rethrown wrapped in RuntimeException and crashes the
     * app; otherwise only its message is logged and the caller carries on, usually returning null.
     */
    private void dealExcetion(Exception e) {
        if (Logger2.isDebug()) {
            throw new RuntimeException(e);
        } else {
            Logger2.debug("TestAnimDownload", e.getMessage());
        }
    }

    static void MyDebug(String s) {
        Logger2.debug("BigGiftConfigManager", Thread.currentThread().getName() + "--->" + s);
    }

    /**
     * Called when a merge for a business has finished, but only if the request asked for
     * notification.
     */
    public interface IBigGiftConfigManagerCallBack {
        void onBigGiftConfigUpdateComplete(int businessId);
    }

    /**
     * Result of the last H265 check; it is only updated for profile level 1 or 2, so any other
     * level keeps the previous value, which starts as false.
     */
    private boolean mSupportH256Codec = false;
    /**
     * Per business, whether the last-used-time file has already been read into memory; it is set
     * only after a read that threw nothing.
     */
    private ConcurrentHashMap<Integer, Boolean> mLocalUsedTimeListSynced = new ConcurrentHashMap<Integer, Boolean>() {{
    }};
    /**
     * Codec of the request in flight, or 0 when none is running; it is read and set on the main
     * thread so that a second request for the same codec is dropped.
     */
    int bigGiftVersionRequestingCodec = 0;
    private volatile boolean isRequestingProtocol = false;

    /**
     * 根据机型profile以及H264/H265支持情况请求大礼物配置
     */
    public void requestConfig(Context context, long currVersion, int businessId) {
        // The value true passes through runProfileChecker and becomes the callback flag of the
        // merge that follows.
        requestConfig(context, currVersion, businessId, true);
    }

    /**
     * 根据机型profile以及H264/H265支持情况请求大礼物配置
     */
    public void requestConfig(Context context, long currVersion, int businessId, boolean isOrderGetProfile) {
        MyDebug("start()");
        // Set here; onBigGiftVersionFail and onBigGiftVersionNetworkError set it back to false.
        isRequestingProtocols.put(businessId, true);
        // Context and version are kept in fields because processErrorItem reuses them for later
        // requests.
        mContext = context;
        maxVersion = currVersion;
        runProfileChecker(businessId, isOrderGetProfile);
    }

    private Context mContext;
    private long maxVersion;
    /**
     * Device profile levels from ProfileChecker; index 5 chooses the size used for the H265 check
     * and is sent as the request's profile value.
     */
    private int[] mProfiles;
    IBigGiftConfigManagerCallBack mCallBack;
    private volatile ConcurrentHashMap<Integer, DownloadList> mLocalDownloadLists;//本地配置文件
    private volatile ConcurrentHashMap<Integer, GiftDownLoadUsedList> mLocalUsedDownloadLists;//本应用哪些资源被使用

    /**
     * One lock object per business, created on demand; it guards both the loading and the saving
     * of that business's last-used times.
     */
    private ConcurrentHashMap<Integer, Object> mUsedTimeRecordLock;
    /**
     * Per business, maps resCode to the last-used time in milliseconds, to 0 for expired, or to
     * TIME_REMOVE for entries that are dropped on save.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<String, Long>> mMemoryUsedTimeRecord;

    /**
     * Downloaded items whose MP4 failed to decode, waiting for an online URL; every access is
     * synchronized on the list itself.
     */
    private List<AnimationDownloadItem> mErrorItemList;
    /**
     * Latest deduplicated online items by giftId, one map for codec 1 and one for the other codec;
     * each is replaced on every parsed reply and is null until the first one.
     */
    private SparseArray<AnimationDownloadItem> mLatestOnlineMapOfH264;
    private SparseArray<AnimationDownloadItem> mLatestOnlineMapOfH265;

    /**
     * Per business, whether the last request reported success; a failure sets it back to false.
     */
    private volatile ConcurrentHashMap<Integer, Boolean> hasRequestProtocols;

    /**
     * Every map and the handler are created here, so the other methods use these containers
     * without null checks.
     */
    public BigGiftConfigManager(IBigGiftConfigManagerCallBack callBack) {
        mCallBack = callBack;
        mErrorItemList = new ArrayList<>();
        mUIHandler = new Handler(Looper.getMainLooper(), this);
        mLocalDownloadLists = new ConcurrentHashMap<>();
        mLocalUsedDownloadLists = new ConcurrentHashMap<>();
        mUsedTimeRecordLock = new ConcurrentHashMap<>();
        mMemoryUsedTimeRecord = new ConcurrentHashMap<>();
        hasRequestProtocols = new ConcurrentHashMap<>();
        isRequestingProtocols = new ConcurrentHashMap<>();
    }

    /**
     * Used for queued decode errors. When the latest online map holds an item with the same
     * giftId, the local files are deleted without force, the item takes the online URL, and the
     * local list is written back. An item with no online match is left unchanged.
     */
    private void doChangeGiftUrlWithLatestAnimationItem(AnimationDownloadItem gift, SparseArray<AnimationDownloadItem> latestOnlineMap, int businessId) {
        if (latestOnlineMap != null && gift != null) {
            AnimationDownloadItem latestOnlineItem = latestOnlineMap.get(gift.giftId);
            if (latestOnlineItem != null) {
                Logger2.debug("TestAnimDownload", "BigGiftConfigManager doChangeGiftUrlWithLatestAnimationItem giftId:" + gift.giftId + "  from " + gift.giftUrl + ", to " + latestOnlineItem.giftUrl);
                MyDebug("doChangeGiftUrlWithLatestAnimationItem giftId=" + gift.giftId + "\n\t\tfrom " + gift.giftUrl + ", to " + latestOnlineItem.giftUrl);
                removeResourceByDownloadItem(gift, latestOnlineItem.giftUrl, false, businessId);
            }
        }
    }

    /**
     * Copies the animation type and the SVGA, MP4, interact and frame models from the first list
     * entry that has the same resCode and a known type (not -1). Returns false when nothing
     * matches or when either argument is null.
     */
    private boolean findGiftAndSetConfig(List<AnimationDownloadItem> list, AnimationDownloadItem giftItem) {
        if (list != null && giftItem != null) {
            for (AnimationDownloadItem item : list) {
                if (TextUtils.equals(item.resCode, giftItem.resCode) && item.animationType != -1) {
                    giftItem.animationType = item.animationType;
                    giftItem.svgaConfigModel = item.svgaConfigModel;
                    giftItem.mp4ConfigModel = item.mp4ConfigModel;
                    giftItem.interactConfigModel = item.interactConfigModel;
                    giftItem.frameConfigModel = item.frameConfigModel;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * putIfAbsent followed by get leaves a single map per business even when two threads ask at
     * the same moment. The map returned is live, so callers write straight into the shared record.
     */
    private ConcurrentHashMap<String, Long> getMemoryUsedTimeList(int businessId) {
        mMemoryUsedTimeRecord.putIfAbsent(businessId, new ConcurrentHashMap<>());
        return mMemoryUsedTimeRecord.get(businessId);
    }

    /**
     * 解析线上配置，数据无效时返回null
     */
    final LatestOnlineAnimationStuff mergeLatestAnimationList(int businessId, String json, int codec) {
        // Parses the reply into a DownloadList; the fields of this object are read below.
        DownloadList tmpOnlineDownloadList = JsonUtils2.parseJson(json, DownloadList.class);

        //列表为空或数量过少时打印日志
        if (tmpOnlineDownloadList == null || tmpOnlineDownloadList.bigGiftList == null || tmpOnlineDownloadList.bigGiftList.size() <= 20) {
            // A list of 20 entries or fewer is only reported here; it is still processed below.
            Logger2.report("gift", "BigGiftVersion", "BigGiftVersion result error, current size is:" + (tmpOnlineDownloadList != null && tmpOnlineDownloadList.bigGiftList != null ? tmpOnlineDownloadList.bigGiftList.size() : 0));
        }
        //tmpOnlineDownloadList会依赖bigGiftList和最外层的请求信息，而latestOnlineDownloadList需要的只是bigGiftList，同时对bigGiftList进行了去重
        // tmpOnlineDownloadList是本次网络请求的信息
        if (tmpOnlineDownloadList == null || tmpOnlineDownloadList.bigGiftList == null) {
            // A null parse result or a null bigGiftList returns null, and the caller then skips
            // the merge.
            return null;
        }

        SparseArray<AnimationDownloadItem> latestOnlineMap = new SparseArray<>(); //把相同giftId礼物中的最高版本存进来

        DownloadList latestOnlineDownloadList = new DownloadList();
        latestOnlineDownloadList.bigGiftList = new ArrayList<>();

        // The deduplicated list carries the reply's version, domains and cache sequence numbers,
        // which mergeLocalAnimationList copies onto the list it saves.
        latestOnlineDownloadList.maxVersion = tmpOnlineDownloadList.maxVersion;

        latestOnlineDownloadList.domain = tmpOnlineDownloadList.domain;
        latestOnlineDownloadList.domainBackupList = tmpOnlineDownloadList.domainBackupList;
        latestOnlineDownloadList.cacheSeqNo = tmpOnlineDownloadList.cacheSeqNo;
        latestOnlineDownloadList.coreCacheSeqNo = tmpOnlineDownloadList.coreCacheSeqNo;

        // Only URLs that end in .zip and contain a slash are kept. Each giftId keeps one entry,
        // the one with the highest giftVersion, placed at the position where that giftId first
        // appeared; when versions are equal, the later entry wins. Example: entries giftId 7 v1,
        // giftId 7 v3, giftId 7 v2 leave v3 in the slot where v1 was, and v2 is skipped.
        for (AnimationDownloadItem onlineItem : tmpOnlineDownloadList.bigGiftList) {
            //目前只支持zip，直接过滤掉其它格式
            if (!TextUtils.isEmpty(onlineItem.giftUrl) && onlineItem.giftUrl.endsWith(".zip") && onlineItem.giftUrl.contains("/")) {
                onlineItem.businessId = businessId;
                // A missing resCode is filled from parseFileName(), so that used lists and the
                // used-time record have a key for the item.
                if (TextUtils.isEmpty(onlineItem.resCode)) {
                    onlineItem.resCode = onlineItem.parseFileName();
                }
                AnimationDownloadItem item = latestOnlineMap.get(onlineItem.giftId);
                int indexInLatestList = -1;
                if (item != null) {
                    if (item.giftVersion <= onlineItem.giftVersion) { //latestOnlineDownloadList pre-version could be overwrote by the latest-version
                        // Finds the slot of the lower version so that the newer entry replaces it
                        // in place instead of being appended.
                        indexInLatestList = latestOnlineDownloadList.bigGiftList.indexOf(item);
                    } else { //deduplication if online-list has duplicated giftId,  just ignore the lower same-giftId
                        continue;
                    }
                }
                if (indexInLatestList != -1) {
                    latestOnlineDownloadList.bigGiftList.set(indexInLatestList, onlineItem);
                } else {
                    latestOnlineDownloadList.bigGiftList.add(onlineItem);
                }
                latestOnlineMap.put(onlineItem.giftId, onlineItem);
            }
        }
        // The map is stored per codec so that processErrorItem can look up the latest URLs for the
        // codec it needs without sending a new request.
        if (codec == 1) {
            mLatestOnlineMapOfH264 = latestOnlineMap;
        } else {
            mLatestOnlineMapOfH265 = latestOnlineMap;
        }
        return new LatestOnlineAnimationStuff(latestOnlineMap, tmpOnlineDownloadList, latestOnlineDownloadList);
    }

    /**
     * 合并线上配置与本地配置并保存
     */
    final void mergeLocalAnimationList(LatestOnlineAnimationStuff stuff, int businessId, boolean needNotifyCallBack) {
        // The merge runs in five steps: drop local items that are no longer online, copy online
        // order and fields onto local items, replace upgraded items and append new ones, sort by
        // order, and finally delete the files of expired or uncached items and save. The callback
        // still fires when stuff is incomplete, as long as needNotifyCallBack is set.
        if (stuff != null && stuff.tmpOnlineDownloadList != null && stuff.latestOnlineDownloadList != null) {
            Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList");
            MyDebug("============ begin mergeLocalAnimationList()==========");
            DownloadList newDownloadList = new DownloadList();
            List<AnimationDownloadItem> removeList = new ArrayList<>();
            SparseArray<AnimationDownloadItem> localMap = new SparseArray<>();
            // This is the cached local list. Its bigGiftList is edited in place and becomes the
            // working list, so the cache already sees the removals before setLocalDownloadList
            // runs.
            DownloadList localDownloadList = getLocalDownLoadList(businessId);

            newDownloadList.maxVersion = stuff.latestOnlineDownloadList.maxVersion;

            newDownloadList.domain = stuff.latestOnlineDownloadList.domain;
            newDownloadList.domainBackupList = stuff.latestOnlineDownloadList.domainBackupList;
            newDownloadList.cacheSeqNo = stuff.latestOnlineDownloadList.cacheSeqNo;
            newDownloadList.coreCacheSeqNo = stuff.latestOnlineDownloadList.coreCacheSeqNo;
            newDownloadList.bigGiftList = stuff.latestOnlineDownloadList.bigGiftList;

            if (localDownloadList != null && localDownloadList.bigGiftList != null) {
                Logger2.debug("TestAnimDownload", " mergeLocalAnimationList 本地有的 localMap localDownloadList.bigGiftList:" + localDownloadList.bigGiftList.toString());
                // Walks backwards so that removing an item does not shift the entries that are
                // still to be visited.
                for (int k = localDownloadList.bigGiftList.size() - 1; k > -1; k--) {
                    AnimationDownloadItem gift = localDownloadList.bigGiftList.get(k);
                    AnimationDownloadItem t = stuff.latestOnlineMap.get(gift.giftId);
                    if (t == null) {
                        MyDebug("下架礼物 giftId=" + gift.giftId + ", url=" + gift.giftUrl);
                        removeList.add(gift);
                        localDownloadList.bigGiftList.remove(gift);
                    } else {
                        // Each kept item gets hasDownload, dirSize, downloadTime and the paths in
                        // its config models refreshed from disk before its version is compared.
                        fixHasDownloadField(gift, businessId);
                        // For business 1 only, an item that is not found at its current path is
                        // also checked at getOldAbsPath(), and its downloadTime is set or cleared
                        // to match the result.
                        if (!gift.hasDownload && businessId == 1) {
                            gift.hasDownload = FileUtil.isFileExist(gift.getOldAbsPath());
                            if (gift.hasDownload && gift.downloadTime == 0L) {
                                gift.downloadTime = System.currentTimeMillis();
                            } else if (!gift.hasDownload) {
                                gift.downloadTime = 0L;
                            }
                        }
                        localMap.put(gift.giftId, gift);
                    }
                }
                Logger2.debug("TestAnimDownload", " mergeLocalAnimationList 本地有的 localMap giftId:" + localMap.toString());
                //此时得到了removeList，同时已经从localDownloadList中删除
                for (AnimationDownloadItem deleteGift : removeList) {
                    Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList 删除下架礼物 giftId:" + deleteGift.giftId);
                    // A removed gift is flagged as discarded, its files are deleted without force,
                    // and its last-used entry is marked TIME_REMOVE so the next save drops it.
                    deleteGift.isDiscarded = true;
                    GiftDownloadController.getInstance().deleteAllResourceByItem(deleteGift, false, businessId);

                    updateLastUsedTime(businessId, deleteGift.resCode, TIME_REMOVE);
                }
                newDownloadList.bigGiftList = localDownloadList.bigGiftList;
            } else {
                newDownloadList.bigGiftList = new ArrayList<>();
            }

            // localMap为所有需要保存到本地的配置
            int order = 0;
            // Non-preload items are numbered 1, 2, 3 and so on in online order, while preload
            // items get 0, so preload items come first after the sort. Example: online [A preload,
            // B, C] gives orders 0, 1 and 2.
            for (AnimationDownloadItem item : stuff.latestOnlineDownloadList.bigGiftList) {
                if (!GiftDownloadController.getInstance().isPreLoadIds(businessId, item.giftId)) {
                    order++;
                    item.order = order;
                } else {
                    item.order = 0; //预加载礼物排在最前，不占用序号
                }
                item.businessId = businessId;
                // Every online item is set to not use p2p here. The copy onto localItem below is
                // therefore always false, so deleteItemZip is called for every matched local item.
                item.usep2p = false; // 当前设置为false
                Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList set useP2p:");

                AnimationDownloadItem localItem = localMap.get(item.giftId);
                int indexInLocalNewDownloadList = -1;
                if (localItem != null) {
                    //不管新资源还是旧资源，order都要进行更新，以更新为准
                    localItem.order = item.order;
                    localItem.seqNo = item.seqNo;
                    localItem.giftLevel = item.giftLevel;
                    localItem.zipSize = item.zipSize;
                    localItem.usep2p = item.usep2p;
                    localItem.notEnoughEventDeleteOther = false;
                    // 之前使用p2p,设置成不使用之后需要将zip包删除
                    if (!localItem.usep2p) {
                        Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList 清空不再做种的zip giftId:" + localItem.giftId);
                        GiftDownloadController.getInstance().deleteItemZip(localItem, false, businessId);
                    }
                    // 本地版本不低于线上版本时保留本地资源
                    if (localItem.giftVersion >= item.giftVersion) {
                        // The local object keeps its slot and its localMap entry, and the online
                        // item is not added.
                        continue;
                    }
                    // 版本升级
                    indexInLocalNewDownloadList = newDownloadList.bigGiftList.indexOf(localItem);
                    // An item that was never downloaded has no files to delete and is simply
                    // replaced by the online item.
                    if (localItem.hasDownload) {
                        // 已下载且giftUrl未变化时保留本地资源
                        if (localItem.giftUrl != null && item.giftUrl != null && localItem.giftUrl.equals(item.giftUrl)) {
                            // A higher version with the same URL keeps the downloaded local item,
                            // including its older giftVersion.
                            continue;
                        }
                        //giftUrl changed, delete old-version's resources
                        MyDebug("更新资源 giftId=" + item.giftId + ", oldV=" + localItem.giftVersion + ", newV=" + item.giftVersion + ", newUrl=" + item.giftUrl);
                        Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList 更新资源先删除所有资源 giftId:" + localItem.giftId);
                        // The old files are deleted before the slot is replaced, so files from the
                        // old URL do not stay on disk.
                        localItem.isDiscarded = true;
                        GiftDownloadController.getInstance().deleteAllResourceByItem(localItem, false, businessId);
                    }
                }
                // 最新在线礼物列表中的礼物在本地存在时，覆盖该礼物在本地列表中的位置
                if (indexInLocalNewDownloadList != -1) {
                    Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList 替换旧资源 giftId:" + localItem.giftId);
                    newDownloadList.bigGiftList.set(indexInLocalNewDownloadList, item);
                } else {
                    // 否则是本地不存在的新资源，将该新资源保存到本地
                    MyDebug("添加资源 giftId=" + item.giftId + ", newV=" + item.giftVersion + ", newUrl=" + item.giftUrl);
                    Logger2.debug("TestAnimDownload", "BigGiftConfigManager mergeLocalAnimationList 添加新资源 giftId:" + item.giftId);
                    newDownloadList.bigGiftList.add(item);
                }
                // Records the online item in localMap so the map matches the working list for
                // giftIds added or replaced here.
                localMap.put(item.giftId, item);
            }

            List<AnimationDownloadItem> tmpList = newDownloadList.bigGiftList;
            // The sort runs on a plain ArrayList copy, and the sorted result is wrapped in a new
            // CopyOnWriteArrayList; a list that is not copy-on-write is sorted in place.
            if (tmpList instanceof CopyOnWriteArrayList) {
                tmpList = new ArrayList<>(newDownloadList.bigGiftList);
            }
            // Sorts by order in ascending order. Collections.sort is stable, so items with the
            // same order, such as preload items at 0, keep their relative position; a null entry
            // compares as equal to anything.
            Collections.sort(tmpList, new Comparator<AnimationDownloadItem>() {
                @Override
                public int compare(AnimationDownloadItem s1, AnimationDownloadItem s2) {
                    int result = 0;
                    if (s1 != null && s2 != null) {
                        if (s1.order < s2.order) {
                            result = -1;
                        } else if (s1.order > s2.order) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
            newDownloadList.bigGiftList = new CopyOnWriteArrayList<>(tmpList);

            // Saved last-used times must be in memory before isExpiredResource reads them.
            syncLocalUsedTimeList(businessId);
            // Keyed by resCode, so files shared with an earlier kept item are not deleted for a
            // later entry with the same resCode; only entries earlier in sorted order protect a
            // resCode.
            Map<String, AnimationDownloadItem> msort = new HashMap<>();//未过期的资源
            //根据过期的数据来判断真正需要保存的数据
            for (AnimationDownloadItem item : newDownloadList.bigGiftList) {
                // An item is kept when it is inside the cache range (seqNo at most cacheSeqNo) and
                // not expired. Otherwise its files are deleted, except for preload gifts, but the
                // entry itself stays in the list that is saved.
                if (item.seqNo <= newDownloadList.cacheSeqNo && !isExpiredResource(businessId, item)) {
                    msort.put(item.resCode, item);//本地文件没有过期
                } else if (msort.get(item.resCode) == null) {
                    //预加载礼物不删除资源
                    if (!GiftDownloadController.getInstance().isPreLoadIds(businessId, item.giftId)) {
                        GiftDownloadController.getInstance().deleteAllResourceByItem(item, false, businessId);
                    }
                }
            }
            //目前newDownloadList是本次对比生成新的配置列表
            setLocalDownloadList(newDownloadList, businessId);
            MyDebug("-------------- end mergeLocalAnimationList()--------------");
        }

        // Also runs when the merge was skipped because stuff was incomplete.
        if(null != mCallBack){
            MyDebug("onBigGiftConfigUpdateComplete()");
            if (needNotifyCallBack) {
                mCallBack.onBigGiftConfigUpdateComplete(businessId);
            }
        }
    }

    /**
     * 配置请求失败
     */
    final void onBigGiftVersionFail(String errMessage, Integer errCode, int businessId) {
        // Clears both flags so the business can be requested again, and reports the server's error
        // to APM when an agent is set.
        hasRequestProtocols.put(businessId, false);
        isRequestingProtocols.put(businessId, false);
        IGiftAnimationAPM animationAPM = GiftDownloadController.getInstance().getApmAgent();
        if (null != animationAPM) {
            animationAPM.reportError(errMessage, "01", errCode);
        }
    }

    /**
     * 获取机型profile后开始APM统计
     */
    private void onBigGiftVersionMergerGetProfile() {
        IGiftAnimationAPM animationAPM = GiftDownloadController.getInstance().getApmAgent();
        if (null != animationAPM) {
            animationAPM.start();
        }
    }

    /**
     * 配置请求网络错误
     */
    private void onBigGiftVersionNetworkError(int businessId) {
        // Resets the same flags as onBigGiftVersionFail, but reports a fixed error code instead of
        // the server's.
        hasRequestProtocols.put(businessId, false);
        isRequestingProtocols.put(businessId, false);
        IGiftAnimationAPM animationAPM = GiftDownloadController.getInstance().getApmAgent();
        if (null != animationAPM) {
            animationAPM.reportError("E6", "01", 600001);
        }
    }

    /**
     * 配置请求成功
     */
    final void onBigGiftVersionSuccess(String result, int businessId) {
        // An empty reply leaves the flags and APM untouched.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        hasRequestProtocols.put(businessId, true);
        IGiftAnimationAPM animationAPM = GiftDownloadController.getInstance().getApmAgent();
        if (null != animationAPM) {
            animationAPM.reportSuccess();
        }
    }

    /**
     * 用最新在线配置中的地址替换出错礼物的地址，没有在线配置时重新请求
     */
    final void processErrorItem(boolean need264Res, int businessId, boolean isCallBackUI) {
        Logger2.debug("TestAnimDownload", "BigGiftConfigManager processErrorItem use264Res:" + need264Res);

        // need264Res selects the codec 1 map; otherwise the map for the other codec is used.
        SparseArray<AnimationDownloadItem> latestOnlineMap = need264Res ? mLatestOnlineMapOfH264 : mLatestOnlineMapOfH265;
        if(null == latestOnlineMap) {
            // With no online map for that codec yet, a non-merging request for it is sent, using
            // mProfiles index 5 when known and 0 otherwise. The queued items stay in
            // mErrorItemList meanwhile.
            requestBigGiftVersion(mContext, maxVersion, mProfiles != null ? mProfiles[5] : 0, need264Res ? 1 : 2, false, businessId, isCallBackUI);
        } else {
            // Each queued item is switched to its latest URL and the queue is emptied under the
            // list's own lock, so onMP4ResourceDecodeError can add items from other threads at the
            // same time.
            synchronized (mErrorItemList) {
                for (AnimationDownloadItem gift : mErrorItemList) {
                    doChangeGiftUrlWithLatestAnimationItem(gift, latestOnlineMap, businessId);
                }
                mErrorItemList.clear();
            }
        }
    }

    /**
     * Result of mergeLatestAnimationList: the deduplicated map by giftId, the reply as parsed, and
     * the deduplicated list carrying the reply's version, domains and cache sequence numbers.
     */
    class LatestOnlineAnimationStuff {
        public SparseArray<AnimationDownloadItem> latestOnlineMap; //把相同giftId礼物中的最高版本存进来
        public DownloadList tmpOnlineDownloadList;
        public DownloadList latestOnlineDownloadList;

        public LatestOnlineAnimationStuff(SparseArray<AnimationDownloadItem> latestOnlineMap, DownloadList tmpOnlineDownloadList, DownloadList latestOnlineDownloadList) {
            this.latestOnlineMap = latestOnlineMap;
            this.tmpOnlineDownloadList = tmpOnlineDownloadList;
            this.latestOnlineDownloadList = latestOnlineDownloadList;
        }
    }

    /**
     * The id is cast to int because local items are looked up by an int giftId; when no item
     * matches, the removal does nothing.
     */
    private void removeAndChangeResourceByAnimationId(long animationId, String url, boolean isForce, int businessId) {
        AnimationDownloadItem gift = findAnimationDownloadItemInLocalListByGiftId((int) animationId, businessId);
        removeResourceByDownloadItem(gift, url, isForce, businessId);
    }


    /**
     * Deletes the item's files, points it at the new URL when one is given (resetting its unzip
     * error count), and then rewrites the business's cached local list so the change is saved.
     */
    private void removeResourceByDownloadItem(AnimationDownloadItem gift, String url, boolean isForce, int businessId) {
        if (gift == null) {
            return;
        }
        GiftDownloadController.getInstance().deleteAllResourceByItem(gift, isForce, businessId);
        //有新地址时替换地址
        if (url != null) {
            gift.giftUrl = url;
            gift.unZipErrorCount = 0;
        }
        DownloadList localDownloadList = getLocalDownLoadList(businessId);
        setLocalDownloadList(localDownloadList, businessId);
    }

    /**
     * The whole request runs inside a runnable on the main thread, so the check and update of the
     * in-flight codec are not raced by callers on other threads.
     */
    private void requestBigGiftVersion(final Context context, final long currVersion, final int profile, final int codec, final boolean isMergeLocal, final int businessId, final boolean isCallBackUI) {
        //保证此方法在主线程执行
        final BigGiftConfigManager gm = this;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("TestAnimDownload", "BigGiftConfigManager requestBigGiftVersion codec:" + codec);
                //请求中的同样codec的请求过来时忽略本次
                if (bigGiftVersionRequestingCodec == codec) {
                    return;
                }
                // Example: while a codec 1 request is in flight, a second codec 1 call returns at
                // once, but a codec 2 call goes ahead and replaces the marker with 2.
                bigGiftVersionRequestingCodec = codec;

                IGfitNetAgent agent = GiftDownloadController.getInstance().getGfitNetAgent();
                IGiftLogicAgent config = GiftDownloadController.getInstance().getGiftLogicAgent();
                // Without a network agent or a logic agent nothing is sent, and neither callback
                // runs.
                if (agent == null || config == null) {
                    return;
                }

                HashMap<String, Object> strMap = new HashMap<>();
                // Exceptions from the getters are ignored; the request goes out with whatever keys
                // were added before the exception.
                try {
                    strMap.put("bizId", businessId);
                    strMap.put("kugouId", config.getKugouId());
                    strMap.put("profile", profile);
                    strMap.put("codec", codec);
                    strMap.put("giftVersion", currVersion);
                    strMap.put("channel", config.getChannel());
                } catch (Exception e) {
                    //just ignore
                }
                MyDebug("requestBigGiftVersion()  profile=" + profile + ", codec=" + codec + ", needMergeLocal=" + isMergeLocal);
                String giftUrl = config.getDownListUrl();
                // An empty configured URL falls back to the built-in service address.
                agent.request(TextUtils.isEmpty(giftUrl) ? "https://gift-service.example/platform_biggift_service/biggift/query/list" : giftUrl, true, strMap, "", "", new IGfitNetAgent.IGfitNetAgentCallBack() {
                    @Override
                    public void onFail(int errorCode, String HttpImageCode, String errMessage) {
                        MyDebug("onFail(" + errorCode + "," + HttpImageCode + ")");
                        // The failure flags and APM are touched only for merging requests, and
                        // only when a callback is set.
                        if (isMergeLocal && gm.mCallBack != null) {
                            onBigGiftVersionFail(errMessage, errorCode, businessId);
                        }
                        // A failed codec 1 request falls back to the other codec through
                        // processErrorItem, which uses the map held for that codec or requests it
                        // once without merging.
                        if (!isMergeLocal && codec == 1) {
                            processErrorItem(false, businessId, isCallBackUI);
                        }
                        BigGiftConfigManager.this.bigGiftVersionRequestingCodec = 0;
                    }

                    @Override
                    public void onSuccess(String data) {
                        MyDebug("onBigGiftVersionSuccess() codec=" + data);
                        if (isMergeLocal && gm.mCallBack != null) {
                            onBigGiftVersionSuccess(data, businessId);
                        }

                        // Parsing, merging and config file writes go to one serial queue, so two
                        // replies never merge into the same list at the same time.
                        final String finalData = data;
                        //json转换以及文件读写放到同一个串行队列里处理
                        TaskRunner.submitSerial(new Runnable() {
                            @Override
                            public void run() {
                                LatestOnlineAnimationStuff latestOnlineTestAnimationStuff = mergeLatestAnimationList(businessId, finalData, codec);
                                if (latestOnlineTestAnimationStuff != null) {
                                    mergeLocalAnimationList(latestOnlineTestAnimationStuff, businessId, isCallBackUI);
                                }
                            }
                        });
                        // The marker is cleared as soon as the task is queued, before the merge
                        // itself has run.
                        BigGiftConfigManager.this.bigGiftVersionRequestingCodec = 0;
                    }
                });
            }
        });
    }

    /**
     * Measures the device profile, chooses the codec from it, starts APM when a callback is set,
     * and then sends the merging request.
     */
    private void runProfileChecker(int businessId, boolean needMergeLocal) {
        Logger2.debug("TestAnimDownload", "BigGiftConfigManager runProfileChecker");
        try{
            mProfiles = ProfileChecker.checkProfiles(
                    mContext,
                    GiftDownloadConfig.sProfileLowMem, GiftDownloadConfig.sProfileAdvMem,
                    GiftDownloadConfig.sProfileLowHz, GiftDownloadConfig.sProfileAdvHz,
                    GiftDownloadConfig.sProfileLowCore, GiftDownloadConfig.sProfileAdvCore,
                    GiftDownloadConfig.sProfileLowWidth, GiftDownloadConfig.sProfileLowHeight,
                    GiftDownloadConfig.sProfileMidWidth, GiftDownloadConfig.sProfileMidHeight,
                    GiftDownloadConfig.sProfileAdvWidth, GiftDownloadConfig.sProfileAdvHeight);//主要看下标为5的元素
        } catch (Throwable e) {
            Logger2.error("TestAnimDownload", "检测机型profile异常", e);
            // When the check fails, level 2 is placed at index 5, the only index this class reads.
            mProfiles = new int[]{-1, -1, -1, -1, -1, 2};
        }

        //按下标为5的机型等级检测H265支持情况
        if (mProfiles[5] == 1) {
            // Level 1 checks H265 at the advanced size and level 2 at the middle size; codec 2 is
            // requested only when that check passed.
            mSupportH256Codec = CodecSupportCheck.getInstance().isSupportH265(GiftDownloadConfig.sProfileAdvWidth, GiftDownloadConfig.sProfileAdvHeight);
        } else if (mProfiles[5] == 2) {
            mSupportH256Codec = CodecSupportCheck.getInstance().isSupportH265(GiftDownloadConfig.sProfileMidWidth, GiftDownloadConfig.sProfileMidHeight);
        }
        if(mCallBack != null){
            onBigGiftVersionMergerGetProfile();
        }
        requestBigGiftVersion(mContext, maxVersion, mProfiles[5], mSupportH256Codec ? 2 : 1, true, businessId, needMergeLocal);
    }

    /**
     * Save last-used time to cache.
     *
     * @param businessId Business ID
     */
    private void saveLastUsedTimeList(int businessId) {
        // putIfAbsent followed by get gives every caller for a business the same lock object,
        // which syncLocalUsedTimeList also uses, so a load and a save cannot interleave.
        mUsedTimeRecordLock.putIfAbsent(businessId, new Object());
        Object lock = mUsedTimeRecordLock.get(businessId);
        synchronized (Objects.requireNonNull(lock)) {
            // Loading first keeps file entries that were never touched in memory from being lost
            // when the memory map overwrites the file.
            syncLocalUsedTimeList(businessId);
            ConcurrentHashMap<String, Long> usedTimeList = getMemoryUsedTimeList(businessId);
            // Entries marked TIME_REMOVE are dropped from memory before writing; ConcurrentHashMap
            // iterators allow removal during iteration.
            for (Map.Entry<String, Long> item : usedTimeList.entrySet()) {
                Long last = item.getValue();
                if (last != null) {
                    if (TIME_REMOVE == last) {
                        usedTimeList.remove(item.getKey());
                    }
                }
            }
            String listJson = JsonUtils2.toJson(usedTimeList);
            Log.d("fhrfvj", "Write used-time list to file: " + listJson);
            // The file name is built from the business id through DirNameResolver, the same name
            // that syncLocalUsedTimeList reads.
            FileUtils2.writeText(listJson, GiftDownloadController.getInstance().getAnimResPath(businessId)
                    + File.separator + DirNameResolver.resolve(businessId + "gift_used_time"));
        }
    }

    /**
     * 异步操作
     *
     * @param businessId 该资源属于哪一个APP
     */
    private void sendUpdateLastUsedTimeMsg(int businessId) {
        // Example: business 3 gives what = 3 + (2 << 8) = 515, and handleMessage recovers 515 >> 8
        // = 2 and 515 & 255 = 3. Business ids must stay between 0 and 255 for this split to work.
        int what = businessId + (WHAT_UPDATE_LAST_USED_TIME << 8);
        // Removing the pending message first means calls that come within 500 ms of each other
        // lead to a single save, 500 ms after the last call.
        mUIHandler.removeMessages(what);
        Message message = Message.obtain();
        message.what = what;
        mUIHandler.sendMessageDelayed(message, 500); //500毫秒过后，只保存一次
    }

    /**
     * Sync local-used-time list to memory
     *
     * @param businessId Business ID
     */
    private void syncLocalUsedTimeList(int businessId) {
        mUsedTimeRecordLock.putIfAbsent(businessId, new Object());
        Object lock = mUsedTimeRecordLock.get(businessId);
        synchronized (Objects.requireNonNull(lock)) {
            Boolean isSynced = mLocalUsedTimeListSynced.get(businessId);
            // The file is read at most once per business after a read without an exception; a read
            // that throws is tried again on the next call.
            if (isSynced == null || !isSynced) {
                try {
                    String content = FileUtils2.readText(GiftDownloadController.getInstance().getAnimResPath(businessId)
                            + File.separator + DirNameResolver.resolve(businessId + "gift_used_time"));
                    Type type = new TypeToken<HashMap<String, Long>>() {
                    }.getType();
                    Map<String, Long> localTimes = JsonUtils2.fromJsonType(content, type);
                    if(localTimes != null) {
                        Log.d("fhrfvj", "Local-used-time list: " + localTimes);
                        ConcurrentHashMap<String, Long> usedTimeList = getMemoryUsedTimeList(businessId);
                        // putIfAbsent keeps times already set in memory before the load, so they
                        // win over the file, and only fills in missing entries.
                        for (Map.Entry<String, Long> item : localTimes.entrySet()) { //put unexisted items
                            usedTimeList.putIfAbsent(item.getKey(), item.getValue());
                        }
                    }
                    mLocalUsedTimeListSynced.put(businessId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加本地使用列表
     *
     * @param resCode    资源标识
     * @param dirSize    文件的大小
     * @param businessId 该资源属于哪一个APP
     */
    public void addLocalUsedList(String resCode, long dirSize, int businessId) {
        try {
            // The entry is added only when the set holds no equal entry, so totalSize grows once
            // per entry; the save is debounced to 1.5 s after the last change.
            GiftDownLoadUsedList giftDownLoadUsedList = getLocalUsedList(businessId);
            GiftDownLoadUsedList.GiftDownLoadUsedEntity giftDownLoadUsedEntity = new GiftDownLoadUsedList.GiftDownLoadUsedEntity(resCode, dirSize);
            // getLocalUsedList returns a list unless it caught an exception.
            if (giftDownLoadUsedList != null) {
                if (giftDownLoadUsedList.usedGift == null) {
                    giftDownLoadUsedList.usedGift = new CopyOnWriteArraySet<GiftDownLoadUsedList.GiftDownLoadUsedEntity>();
                }
                if (!giftDownLoadUsedList.usedGift.contains(giftDownLoadUsedEntity)) {
                    giftDownLoadUsedList.usedGift.add(giftDownLoadUsedEntity);  // 添加到目标列表
                    giftDownLoadUsedList.totalSize += giftDownLoadUsedEntity.size;  // 计算目标大小
                    if (mUIHandler != null) {
                        //每次更新数据调用保存
                        int what = businessId + (WHAT_SAVE_LOCAL_USED << 8);
                        // Uses the same message code as deleteLocalUsedList, so additions and
                        // deletions share one pending save.
                        mUIHandler.removeMessages(what);
                        Message message = Message.obtain();
                        message.what = what;
                        mUIHandler.sendMessageDelayed(message, 1500);
                    }
                }
            }
        } catch (Exception e) {
            dealExcetion(e);
        }
    }

    /**
     * 删除本地使用列表
     *
     * @param resCode    资源标识
     * @param dirSize    文件的大小
     * @param businessId 该资源属于哪一个APP
     */

    public void deleteLocalUsedList(String resCode, long dirSize, int businessId) {
        try {
            GiftDownLoadUsedList giftDownLoadUsedList = getLocalUsedList(businessId);
            GiftDownLoadUsedList.GiftDownLoadUsedEntity giftDownLoadUsedEntity = new GiftDownLoadUsedList.GiftDownLoadUsedEntity(resCode, dirSize);
            if (giftDownLoadUsedList != null) {
                if (giftDownLoadUsedList.usedGift != null && giftDownLoadUsedList.usedGift.contains(giftDownLoadUsedEntity)) {
                    giftDownLoadUsedList.usedGift.remove(giftDownLoadUsedEntity);
                    // totalSize is recomputed later from the entries themselves by
                    // getCurrentBussDirTotalSize.
                    giftDownLoadUsedList.totalSize -= giftDownLoadUsedEntity.size;
                    if (mUIHandler != null) {
                        //每次更新数据调用保存
                        int what = businessId + (WHAT_SAVE_LOCAL_USED << 8);
                        mUIHandler.removeMessages(what);
                        Message message = Message.obtain();
                        message.what = what;
                        // The delay is 1 s here against 1.5 s in addLocalUsedList; whichever call
                        // came last decides when the save runs.
                        mUIHandler.sendMessageDelayed(message, 1000);
                    }
                }
            }
        } catch (Exception e) {
            dealExcetion(e);
        }
    }

    /**
     * 按giftId查找本地列表中的礼物
     */
    public AnimationDownloadItem findAnimationDownloadItemInLocalListByGiftId(int id, int businessId) {
        // Scans the cached list in order and returns the first item with the giftId, or null when
        // the list is missing or empty.
        DownloadList localDownloadList = getLocalDownLoadList(businessId);
        if (localDownloadList != null && localDownloadList.bigGiftList != null && localDownloadList.bigGiftList.size() > 0) {
            for (AnimationDownloadItem TestAnimationBean : localDownloadList.bigGiftList) {
                if (TestAnimationBean.giftId == id) {
                    return TestAnimationBean;
                }
            }
        }
        return null;
    }

    /**
     * 根据动画目录是否存在修正下载状态，并修正各配置模型中的路径
     */
    public void fixHasDownloadField(AnimationDownloadItem item, int businessId) {
        // The item's directory decides everything here: hasDownload, dirSize, used-list
        // membership, downloadTime, and the paths inside each config model.
        if (item == null || TextUtils.isEmpty(item.getAnimDirAbsolutePath())) {
            return;
        }
        String oldPath = item.getAnimDirAbsolutePath();
        item.hasDownload = FileUtil.isFileExist(oldPath);
        item.dirSize = FileUtil.getSize(new File(oldPath));
        if (!item.hasDownload) {
            // An item whose directory is gone is taken out of this business's used list, so its
            // size no longer counts.
            deleteLocalUsedList(item.resCode, item.dirSize, businessId);
        }

        if (item.hasDownload) {
            if (item.downloadTime == 0L) {
                item.downloadTime = System.currentTimeMillis();
            }
            //SvagDir
            String defaultPath = GiftDownloadConfig.getInstance().animResRootPath + item.getAnimDirPath();
            // defaultPath is where the files would sit under the root path. A model that does not
            // find its files is serialized, has defaultPath replaced with the item's actual
            // directory, and is parsed back.
            if (item.svgaConfigModel != null && !FileUtil.isFileExist(item.svgaConfigModel.dirPath)) {
                String str = JsonUtils2.toJson(item.svgaConfigModel);
                str = str.replaceAll(defaultPath, oldPath);
                item.svgaConfigModel = JsonUtils2.fromJson(str, SVGAConfigModel.class);
            }
            //Mp4Dir
            if (item.mp4ConfigModel != null && !FileUtil.isFileExist(item.mp4ConfigModel.path)) {
                String str = JsonUtils2.toJson(item.mp4ConfigModel);
                str = str.replaceAll(defaultPath, oldPath);
                item.mp4ConfigModel = JsonUtils2.fromJson(str, MP4ConfigModel.class);
            }
            //FaelvDir
            if (item.faelvConfigModel != null && !FileUtil.isFileExist(item.faelvConfigModel.path)) {
                String str = JsonUtils2.toJson(item.faelvConfigModel);
                str = str.replaceAll(defaultPath, oldPath);
                item.faelvConfigModel = JsonUtils2.fromJson(str, FAELVConfigModel.class);
            }
            //FrameDir
            if (item.frameConfigModel != null) {
                //判断path是否已经处理过
                String str = JsonUtils2.toJson(item.frameConfigModel);
                // The frame model has no single path to test, so its JSON is rewritten only when
                // it does not yet contain the actual directory; this keeps a second call from
                // rewriting it again.
                if (!str.contains(oldPath)) {
                    str = str.replaceAll(defaultPath, oldPath);
                    item.frameConfigModel = JsonUtils2.fromJson(str, FrameConfigModel.class);
                }
            }
            //InteractDir
            if (item.interactConfigModel != null && !FileUtil.isFileExist(item.interactConfigModel.dirPath)) {
                String str = JsonUtils2.toJson(item.interactConfigModel);
                str = str.replaceAll(defaultPath, oldPath);
                item.interactConfigModel = JsonUtils2.fromJson(str, InteractConfigModel.class);
            }
        } else {
            item.downloadTime = 0L;
        }

        // A downloaded item with no animation type borrows it from the same resCode in the lists
        // of business 1, then 2, then 3, stopping at the first match; those lists may be loaded
        // from disk here.
        if (item.hasDownload && item.animationType == -1) {
            //动画类型缺失时从各业务的本地列表中补齐
            DownloadList localDownLoadList1 = getLocalDownLoadList(1);
            DownloadList localDownLoadList2 = getLocalDownLoadList(3);
            DownloadList localDownLoadList3 = getLocalDownLoadList(2);
            if (localDownLoadList1 != null && findGiftAndSetConfig(localDownLoadList1.bigGiftList, item)) {
                return;
            }

            if (localDownLoadList3 != null && findGiftAndSetConfig(localDownLoadList3.bigGiftList, item)) {
                return;
            }

            if (localDownLoadList2 != null && findGiftAndSetConfig(localDownLoadList2.bigGiftList, item)) {
                return;
            }
        }
    }

    /**
     * 计算和返回当前目标文件夹实时大小
     *
     * @param businessId 该资源属于哪一个APP
     * @return dirSize
     */
    public long getCurrentBussDirTotalSize(int businessId) {
        // Adds up the entry sizes and stores the sum as totalSize. With no entry set, the stored
        // totalSize is returned, and 0 when no list is available.
        long size = 0;
        GiftDownLoadUsedList currentUsedList = getLocalUsedList(businessId);
        if (currentUsedList != null && currentUsedList.usedGift != null) {
            for (GiftDownLoadUsedList.GiftDownLoadUsedEntity giftDownLoadUsedEntity : currentUsedList.usedGift) {
                size += giftDownLoadUsedEntity.size;
            }
            currentUsedList.totalSize = size;
        } else if (currentUsedList != null) {
            size = currentUsedList.totalSize;
        }

        return size;
    }

    public DownloadList getLocalDownLoadList(int businessId) {
        try {
            // Loads from disk only when the cache has no entry; a null result is not cached, so
            // the file is read again on the next call.
            if (mLocalDownloadLists.get(businessId) == null) {
                DownloadList list = null;
                String path = GiftDownloadController.getInstance().getAnimResPath(businessId) +
                        "/" + DirNameResolver.resolve(businessId + "config.txt");
                // Falls back from the per-business path to the same name under the root path.
                if (!FileUtil.isFileExist(path)) {//旧版本的配置文件路径
                    path = GiftDownloadConfig.getInstance().animResRootPath + "/" + DirNameResolver.resolve(businessId + "config.txt");
                }
                // For business 1 when neither file exists, the root-level config with no business
                // prefix is read, each item's directory, resCode, size, hasDownload and
                // downloadTime are rebuilt, and that file is cleared. The migrated list is cached
                // below and reaches the new path only when setLocalDownloadList is next called.
                if (businessId == 1 && !FileUtil.isFileExist(path)) {//迁移更旧版本的配置文件
                    path = GiftDownloadConfig.getInstance().animResRootPath + "/" + DirNameResolver.resolve("config.txt");
                    list = JsonUtils2.parseJson(FileUtils2.readText(path), DownloadList.class);
                    if (list != null) {
                        List<AnimationDownloadItem> lists = list.bigGiftList;
                        if (lists != null) {
                            for (AnimationDownloadItem gift : lists) {
                                gift.animDirPath = File.separator + gift.parseFileName();
                                gift.resCode = gift.parseFileName();
                                String dir = gift.getAnimDirAbsolutePath();
                                File f = new File(dir);
                                gift.dirSize = FileUtil.getSize(f);
                                gift.hasDownload = f.exists();
                                if (gift.hasDownload && gift.downloadTime == 0L) {
                                    gift.downloadTime = System.currentTimeMillis();
                                } else if (!gift.hasDownload) {
                                    gift.downloadTime = 0L;
                                }
                            }
                        }
                    }
                    path = GiftDownloadConfig.getInstance().animResRootPath + "/" + DirNameResolver.resolve("config.txt");
                    FileUtil.clearDir(new File(path));
                } else {
                    list = JsonUtils2.parseJson(FileUtils2.readText(path), DownloadList.class);
                }
                // 构造线程安全链表
                if (list != null && list.bigGiftList != null && list.bigGiftList.size() > 0) {
                    // Only the first element is type-checked, and if it is not an
                    // AnimationDownloadItem the whole list is discarded. A valid list is copied
                    // into a CopyOnWriteArrayList so that iterating it is not disturbed by edits
                    // from other threads.
                    if (list.bigGiftList.get(0) instanceof AnimationDownloadItem) {
                        List<AnimationDownloadItem> tmpList = list.bigGiftList;
                        list.bigGiftList = new CopyOnWriteArrayList(tmpList);
                    } else {
                        list = null;
                    }
                }
                if (list != null && list.bigGiftList != null && !list.bigGiftList.isEmpty()) {
                    // Loaded items are stamped with the business they were read for.
                    for (AnimationDownloadItem TestAnimationBean : list.bigGiftList) {
                        TestAnimationBean.businessId = businessId;
                    }
                }
                if (list != null) {
                    mLocalDownloadLists.put(businessId, list);
                }
            }
            DownloadList downloadList = mLocalDownloadLists.get(businessId);
            return downloadList;
        } catch (Exception e) {
            dealExcetion(e);
            Logger2.logError(TAG, "getLocalDownLoadList error:" + e.getMessage());
        }
        return null;
    }

    /**
     * @param businessId 该资源属于哪一个APP
     */
    public GiftDownLoadUsedList getLocalUsedList(int businessId) {
        try {
            // Returns a cached list for the business unless an exception occurs. A missing or
            // unparsable file yields a new empty list, which is cached, so later additions are
            // saved under the new path.
            GiftDownLoadUsedList giftDownLoadUsedList = mLocalUsedDownloadLists.get(businessId);
            if (giftDownLoadUsedList == null) {
                String giftUsedPath = GiftDownloadController.getInstance().getAnimResPath(businessId) + File.separator + DirNameResolver.resolve(businessId + "gift_used.txt");
                if (!FileUtil.isFileExist(giftUsedPath)) {//旧版本的缓存列表
                    giftUsedPath = GiftDownloadConfig.getInstance().animResRootPath + "/" + DirNameResolver.resolve(businessId + "gift_used.txt");
                }
                if (FileUtil.isFileExist(giftUsedPath)) {
                    String tmp = FileUtils2.readText(giftUsedPath);
                    giftDownLoadUsedList = JsonUtils2.parseJson(tmp, GiftDownLoadUsedList.class);
                }
                if (giftDownLoadUsedList != null) {
                    mLocalUsedDownloadLists.put(businessId, giftDownLoadUsedList);
                    // The parsed set is copied into a CopyOnWriteArraySet, and an empty or missing
                    // set is replaced by a new empty one.
                    if (giftDownLoadUsedList != null && giftDownLoadUsedList.usedGift != null && giftDownLoadUsedList.usedGift.size() > 0) {
                        Set<GiftDownLoadUsedList.GiftDownLoadUsedEntity> tmpList = giftDownLoadUsedList.usedGift;
                        giftDownLoadUsedList.usedGift = new CopyOnWriteArraySet<>(tmpList);
                    } else {
                        giftDownLoadUsedList.usedGift = new CopyOnWriteArraySet<GiftDownLoadUsedList.GiftDownLoadUsedEntity>();
                    }
                } else {
                    giftDownLoadUsedList = new GiftDownLoadUsedList();
                    if (giftDownLoadUsedList.usedGift == null) {
                        giftDownLoadUsedList.usedGift = new CopyOnWriteArraySet<GiftDownLoadUsedList.GiftDownLoadUsedEntity>();
                    }
                    mLocalUsedDownloadLists.put(businessId, giftDownLoadUsedList);
                }
            }
            return giftDownLoadUsedList;
        } catch (Exception e) {
            dealExcetion(e);
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Splits what back into the message kind (high bits) and the business id (low 8 bits).
        final int what = msg.what >> 8;
        final int businessId = msg.what & 255;
        // 文件保存放到后台线程执行
        TaskRunner.submitWithType(4, new Runnable() {
            @Override
            public void run() {
                if (what == WHAT_SAVE_LOCAL_USED) {
                    saveLocalUsedList(businessId);
                } else if (what == WHAT_UPDATE_LAST_USED_TIME) {
                    saveLastUsedTimeList(businessId);
                }
            }
        });
        // Returning false lets Handler run its own handleMessage as well, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * 根据最近使用时间判断资源是否过期
     *
     * @param item 礼物模型
     * @return 是否过期
     */
    public boolean isExpiredResource(int businessId, AnimationDownloadItem item) {
        // Returns true only when the record holds 0 for the resource, either already or because
        // the timeout has just passed.
        Map<String, Long> usedTimeRecord = getMemoryUsedTimeList(businessId);

        DownloadList localDownLoadLits = getLocalDownLoadList(businessId);
        // Core resources, those with seqNo at most coreCacheSeqNo, never expire, and their record
        // entry is marked to be dropped.
        if (localDownLoadLits != null && item.seqNo <= localDownLoadLits.coreCacheSeqNo) {
            updateLastUsedTime(businessId, item.resCode, TIME_REMOVE); //核心资源不过期
            return false;
        }

        if (usedTimeRecord != null) {
            Long last = usedTimeRecord.get(item.resCode);
            // Without a record, the download time stands in for the last use; with neither, the
            // item is not expired.
            if (last == null) {
                if (item.downloadTime != 0L) {
                    last = item.downloadTime;
                }
            }
            GiftDownloadPlatformInfo giftDownloadPlatformInfo = GiftDownloadController.getInstance().getCurrentUserPlatform(businessId);
            // Without platform info there is no timeout, so nothing expires by age.
            long timeout = giftDownloadPlatformInfo != null ? giftDownloadPlatformInfo.cacheTime : Long.MAX_VALUE;
            // Example: with cacheTime 604800000 (7 days in ms) and a last use 8 days ago, now -
            // last is above the timeout, so the record is set to 0 and true is returned. The
            // markers TIME_REMOVE and 0 are skipped by this test.
            if (last != null && TIME_REMOVE != last && 0 != last && System.currentTimeMillis() - last >= timeout) {
                last = 0L;
                updateLastUsedTime(businessId, item.resCode, 0L);
            }
            if (last != null && last == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasRequestProtocol(int businessId) {
        // A business that was never requested counts as not having a successful request.
        Boolean res = hasRequestProtocols.get(businessId);
        return res != null ? res : false;
    }

    /**
     * 是否被其它APP使用，是返回true
     *
     * @param item 礼物模型
     * @return 是否被其它APP使用，是返回true
     */
    public boolean isOtherUsed(AnimationDownloadItem item, int currBuss, boolean isRenew) {
        // When isRenew is set, the used lists of businesses 1, 3 and 2 are loaded first so they
        // are in the map; otherwise only businesses already cached are searched. Returns true at
        // the first other business whose used set holds the same resCode.
        boolean isOtherUse = false;
        if (item != null && mLocalUsedDownloadLists != null) {
            if (isRenew) {
                getLocalUsedList(1);
                getLocalUsedList(3);
                getLocalUsedList(2);
            }
            Iterator<Map.Entry<Integer, GiftDownLoadUsedList>> iterator = mLocalUsedDownloadLists.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, GiftDownLoadUsedList> entry = iterator.next();
                // getKey() returns an Integer compared with an int, so the key is unboxed and
                // compared by value.
                if (entry.getKey() != currBuss) {
                    GiftDownLoadUsedList localUsedListHistory = mLocalUsedDownloadLists.get(entry.getKey());
                    if (localUsedListHistory != null && localUsedListHistory.usedGift != null) {
                        boolean isContain = false;
                        for (GiftDownLoadUsedList.GiftDownLoadUsedEntity SizeRecord : localUsedListHistory.usedGift) {
                            if (TextUtils.equals(item.resCode, SizeRecord.resCode)) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {//匹配到其它App有使用到此礼物，立马跳出循环
                            isOtherUse = true;
                            break;
                        }
                    }
                }
            }
        }
        return isOtherUse;
    }

    public boolean isRequestingProtocol(int businessId) {
        // A business that was never requested counts as not requesting.
        Boolean res = isRequestingProtocols.get(businessId);
        return res != null ? res : false;
    }

    volatile ConcurrentHashMap<Integer, Boolean> isRequestingProtocols;

    public void onMP4ResourceDecodeError(int someAnimationId, int businessId) {
        MyDebug("onMP4ResourceDecodeError animationId=" + someAnimationId);
        AnimationDownloadItem gift = findAnimationDownloadItemInLocalListByGiftId(someAnimationId, businessId);
        // Only downloaded items are queued; anything else returns without action.
        if (gift == null || !gift.hasDownload) {
            return;
        }

        //把此次错误先加入队列中，拿到线上最新的下载列表后处理
        synchronized (mErrorItemList) {
            mErrorItemList.add(gift);
        }
        // true asks for the codec 1 map, and for the UI callback after any merge this triggers.
        processErrorItem(true, businessId, true);
    }

    public int queryProfile(int stage) {
        // Returns -1 when no profile has been measured yet or when the index is past the end of
        // the array.
        return mProfiles == null ? -1 : (stage < mProfiles.length ? mProfiles[stage] : -1);
    }

    /**
     * Deletes with force and keeps the current URL.
     */
    public void removeResourceByAnimationId(long animationId, int businessId) {
        removeAndChangeResourceByAnimationId(animationId, null, true, businessId);
    }

    /**
     * 保存使用列表
     */
    public void saveLocalUsedList(int businessId) {
        // Locks on the class, so saves for every business and every instance run one at a time.
        synchronized (BigGiftConfigManager.class) {
            // Nothing is written for a business whose used list was never loaded.
            if (mLocalUsedDownloadLists.get(businessId) != null) {
                try {
                    String strList = JsonUtils2.toJson(mLocalUsedDownloadLists.get(businessId));
                    Logger2.debug("TestAnimDownload", "saveLocalUsedList length = " + DirNameResolver.resolve(businessId + "gift_used.txt") + "/n" + strList);
                    FileUtils2.writeText(strList, GiftDownloadController.getInstance().getAnimResPath(businessId) +
                                    "/" + DirNameResolver.resolve(businessId + "gift_used.txt"));
                } catch (Exception e) {
                    dealExcetion(e);
                }
            }
        }
    }

    public void setLocalDownloadList(DownloadList downloadList, int businessId) {
        if (downloadList == null) {
            return;
        }
        String localListPath = GiftDownloadController.getInstance().getAnimResPath(businessId);
        try {
            // The cache is updated before the write, so memory holds the new list even if writing
            // fails.
            mLocalDownloadLists.put(businessId, downloadList);
            String strList = JsonUtils2.toJson(downloadList);
            FileUtils2.writeText(strList, localListPath + "/"
                            + DirNameResolver.resolve(businessId + "config.txt"));
        } catch (Exception e) {
            dealExcetion(e);
        }
        int listLenth = downloadList.bigGiftList.size();
        Logger2.debug("TestAnimDownload", "setLocalDownloadList bussinessId = " + businessId + ",length=" + listLenth + "==>" + localListPath + "/" + DirNameResolver.resolve(businessId + "config.txt"));
    }

    /**
     * 用传入的礼物信息更新本地列表中giftId相同的礼物并保存
     */
    public void updateDownloadItem(AnimationDownloadItem downloadItem, int businessId) {
        DownloadList downloadList = getLocalDownLoadList(businessId);
        if (downloadList == null) {
            return;
        }
        // Copies state from downloadItem onto the first local item with the same giftId; the URL,
        // version, resCode and the FAELV and frame models are not copied. The list is saved even
        // when no item matched.
        for (AnimationDownloadItem item : downloadList.bigGiftList) {
            if (item.giftId == downloadItem.giftId) {
                item.animDirPath = downloadItem.animDirPath;
                item.isInTmpDir = downloadItem.isInTmpDir;
                item.animationType = downloadItem.animationType;
                item.hasDownload = downloadItem.hasDownload;
                item.isCanPlay = downloadItem.isCanPlay;
                item.svgaConfigModel = downloadItem.svgaConfigModel;
                item.mp4ConfigModel = downloadItem.mp4ConfigModel;
                item.interactConfigModel = downloadItem.interactConfigModel;
                item.giftLevel = downloadItem.giftLevel;
                item.zipSize = downloadItem.zipSize;
                item.usep2p = downloadItem.usep2p;
                item.order = downloadItem.order;
                item.unZipErrorCount = downloadItem.unZipErrorCount;
                item.notEnoughEventDeleteOther = downloadItem.notEnoughEventDeleteOther;
                item.isDiscarded = downloadItem.isDiscarded;
                item.seqNo=downloadItem.seqNo;
                item.businessId=downloadItem.businessId;
                item.downloadTime=downloadItem.downloadTime;
                break;
            }
        }
        setLocalDownloadList(downloadList, businessId);
    }

    /**
     * 更新资源的最近使用时间
     */
    public void updateLastUsedTime(int businessId, String resCode, long timeTS) {
        // An empty resCode is ignored, and no save is scheduled.
        if (TextUtils.isEmpty(resCode)) {
            return;
        }
        Map<String, Long> usedTimeRecord = getMemoryUsedTimeList(businessId);
        // TIME_REMOVE is written only over an existing entry, because a new one would just be
        // dropped on save; any other value is always stored.
        if (!(timeTS == TIME_REMOVE && !usedTimeRecord.containsKey(resCode))) {
            usedTimeRecord.put(resCode, timeTS); // 异步保存，先及时更新到内存
        }
        // A save is scheduled even when the record did not change.
        sendUpdateLastUsedTimeMsg(businessId);
    }
}

/*
 * Declares the contract of a download service for gift animation resources, where most operations
 * are scoped by an int type and many also by a gift id. It covers configuration and platform
 * registration, pre-download triggers, stopping, listener registration, disk-space checks,
 * deletion of resources and zips, and lookups of AnimationDownloadItem records and whether their
 * resources are present.
 */
package com.zaltatro.fanxing.allinone.watch.gift.service.download;

import com.zaltatro.fanxing.allinone.watch.gift.service.download.entity.AnimationDownloadItem;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.task.AnimationDownloadPriority;
import com.zaltatro.gift.BigGiftConfigManager;
import com.zaltatro.gift.download.GiftDownloadFilter;
import com.zaltatro.gift.entity.GiftDownloadPlatformInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface IAnimationDownloadService {

    /**
     * Receives a ConcurrentHashMap of IDownloadItemProcessor instances keyed by Integer; because
     * the map itself is passed, the caller and the implementation hold the same instance.
     */
    public void registerDownloadItemConfigParse(ConcurrentHashMap<Integer, IDownloadItemProcessor> processorMap);

    public void initConfig(int type);

    /**
     * 判断V版资源是否可以下载
     * @param type
     */
    public boolean checkCanDown(int type);

    public int getAnimationTypeId(int type, int giftId);

    public void setAnimResPaths(Map<Integer, String> animResPaths);

    public void preDownloadAnimationResourcesByCommon(int type);

    /**
     * Same kind of pre-download trigger as the common variant, with an extra levelChidState
     * argument passed through as given.
     */
    public void preDownloadAnimationResourcesByLevelChange(int type, int levelChidState);

    /**
     * 当动画资源解码出错，删除资源
     *
     * @param type
     * @param giftId
     */
    public void onMP4ResourceDecodeError(int type, int giftId);

    public void stopDownloadAnimationResources(int type);

    /**
     * 资源是否预下载中
     *
     * @param type
     * @param giftId
     */
    public boolean isAnimationResourceDownloading(int type, int giftId);

    /**
     * 注册
     *
     * @param animationDownloadListener
     */
    public void registerAnimationDownloadListener(IAnimationDownloadListener animationDownloadListener);

    /**
     * 注销
     *
     * @param animationDownloadListener
     */
    public void unregisterAnimationDownloadListener(IAnimationDownloadListener animationDownloadListener);

    public void setCanDownload(boolean canDownLoad);

    public void registerPlatFormInfo(int type, GiftDownloadPlatformInfo platformInfo, GiftDownloadFilter filter);

    /**
     * Removal here is keyed by a long animation id, unlike the int giftId used by the item lookups
     * below.
     */
    public void removeResourceByAnimationId(long animationId, int type);

    public void deleteItemZip(AnimationDownloadItem animationDownloadItem, boolean justResetFlag, int type);

    /**
     * Returns a single item for one gift under the given type, while getAnimationDownloadItemList
     * returns every item held for that type.
     */
    public AnimationDownloadItem getAnimationDownloadItem(int type, int giftId);

    public List<AnimationDownloadItem> getAnimationDownloadItemList(int type);

    public boolean hasEnoughDiskSpace(AnimationDownloadItem animationDownloadItem, AnimationDownloadPriority priority, int type);

    public void deleteAllResourceByItem(AnimationDownloadItem item, boolean notEnoughEventDeleteOther, int type);

    public void updatePlatFormMaxSize(int type, long newMaxSize);

    /**
     * Overload that checks by giftId; the four-argument overload below checks by animationType and
     * adds a checkPatchFile flag.
     */
    boolean hasAnimationResource(int type, boolean checkCanDownLoading, int giftId);

    /***
     * 根据动画类型查询是否具有动画下载资源
     * @param type
     * @param checkCanDownLoading
     * @param animationType
     * @param checkPatchFile
     * @return
     */
    boolean hasAnimationResource(int type, boolean checkCanDownLoading, int animationType, boolean checkPatchFile);

    /**
     * Returns an int profile for the given type, and getConfigManager exposes the
     * BigGiftConfigManager used by the service.
     */
    int queryProfile(int type);

    BigGiftConfigManager getConfigManager();
}

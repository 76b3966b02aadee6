/*
 * Holds the state of one downloadable gift animation, combined with path logic that derives where
 * its files live. The directory key comes from resCode when it is set, otherwise from the file
 * name in giftUrl; getAnimDirPath caches it in animDirPath. isInTmpDir switches every path builder
 * to the temporary root; otherwise paths come from the per-businessId roots in
 * GiftDownloadController. In each method, when SwordSwitches.switches6 is set and SwordProxy
 * reports the call as supported, its result is returned instead of the body below.
 */
package com.zaltatro.fanxing.allinone.watch.gift.service.download.entity;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.animationrender.service.faelv.bean.FAELVConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fainteract.bean.InteractConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fasvga.bean.SVGAConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.pag.bean.PAGConfigModel;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;
import com.zaltatro.gift.GiftDownloadConfig;
import com.zaltatro.gift.GiftDownloadController;
import com.zaltatro.gift.entity.FrameConfigModel;
import com.zaltatro.gift.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class AnimationDownloadItem {
    /**
     * 当前业务id
     */
    public int businessId;
    public FrameConfigModel frameConfigModel;
    public SVGAConfigModel svgaConfigModel;
    public MP4ConfigModel mp4ConfigModel;
    public FAELVConfigModel faelvConfigModel;
    public PAGConfigModel pagConfigModel;
    public InteractConfigModel interactConfigModel;
    public int id;
    public int giftId;
    public int giftVersion;
    public int order;
    public String giftName;
    public String giftUrl;
    public String downloadUrl;
    /**
     * 礼物资源格式
     */
    public int giftSourceType;
    public int grayConditionId;
    public boolean isDiscarded;
    public long createDate;
    public long modifyDate;
    public boolean notEnoughEventDeleteOther;//由于空间不足导致资源释放其他资源，如礼物资源、表情资源等
    /**
     * Starts at -1 so an item whose animation type was never assigned stays distinguishable from
     * type 0.
     */
    public int animationType = -1;
    /**
     * 级别
     */
    public int giftLevel;
    /**
     * 礼物缓存根目录子目录
     */
    public String animDirPath;
    public boolean isCanPlay = false;
    public boolean hasDownload = false;
    public boolean isLoading = false;
    public long zipSize;
    public long dirSize;
    public int unZipErrorCount;
    public int downloadFailCount;
    public int seqNo;
    /**
     * 动画key,唯一,用来判断作为动画资源的唯一性，当seqNo一样时候保证下载地址的唯一接口
     */
    public String resCode;
    /**
     * Selects animResTmpRootPath as the root in getAnimDirAbsolutePath, getOldAbsPath and
     * getTmpZipParentPath.
     */
    public boolean isInTmpDir = false;
    public boolean usep2p = false;
    public long downloadTime = 0;

    /**
     * Resolves the first existing directory in this order: the item's own businessId root, then
     * every other business root in map iteration order, then the shared animResRootPath. If none
     * exists it still returns the businessId-based path, so callers must check existence
     * themselves.
     */
    public String getAnimDirAbsolutePath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 595230928807475L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (this.isInTmpDir) {
            return GiftDownloadConfig.getInstance().animResTmpRootPath + getAnimDirPath();
        } else {
            Map<Integer, String> animResPathMap = GiftDownloadController.getInstance().getAnimResPaths();
            String absolutePath = animResPathMap.get(this.businessId) + getAnimDirPath();
            if (FileUtil.isFileExist(absolutePath)) {
                return absolutePath;
            }
            // Covers resources that were unpacked under a different business root than the current
            // businessId.
            Iterator<String> it = animResPathMap.values().iterator();
            while (it.hasNext()) {
                String otherBusinessIdAbsolutePath = it.next() + getAnimDirPath();
                if (FileUtil.isFileExist(otherBusinessIdAbsolutePath)) {
                    return otherBusinessIdAbsolutePath;
                }
            }
            String totalPatch = GiftDownloadConfig.getInstance().animResRootPath + getAnimDirPath();
            return FileUtil.isFileExist(totalPatch) ? totalPatch : absolutePath;
        }
    }

    /**
     * Computes the relative directory once and stores it in animDirPath, so later changes to
     * resCode or giftUrl do not alter the cached value.
     */
    public String getAnimDirPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 595235223774772L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(this.animDirPath)) {
            if (!TextUtils.isEmpty(this.resCode)) {
                // With resCode "abc" and separator "/", the cached value becomes "/abc" whatever
                // giftUrl holds.
                this.animDirPath = File.separator + this.resCode;
                return this.animDirPath;
            }
            this.animDirPath = File.separator + parseFileName();
        }
        return this.animDirPath;
    }

    /**
     * Builds the flat layout root/giftId_key. For example, giftId 12 and resCode "abc" give root +
     * "/12_abc"; without resCode the file name from giftUrl is used instead.
     */
    public String getOldAbsPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 595239518742069L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String str = isInTmpDir ? GiftDownloadConfig.getInstance().animResTmpRootPath : GiftDownloadConfig.getInstance().animResRootPath;
        if (!TextUtils.isEmpty(resCode)) {
            return str + File.separator + giftId + "_" + resCode;
        } else {
            return str + File.separator + giftId + "_" + parseFileName();
        }
    }

    /**
     * 临时压缩包地址
     *
     * @return
     */
    public String getTmpZipAbsPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 595218043905584L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String animDirKey = this.resCode;
        if (TextUtils.isEmpty(animDirKey)) {
            animDirKey = parseFileName();
        }
        if (TextUtils.isEmpty(animDirKey)) {
            return null;
        }
        // For example, a non-temporary item with resCode "abc" yields the business root +
        // separator + "abc.zip".
        return getTmpZipParentPath() + animDirKey + ".zip";
    }

    /***
     * 临时压缩包所在父目录
     */
    public String getTmpZipParentPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 595222338872881L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (this.isInTmpDir) {
            return GiftDownloadConfig.getInstance().animResTmpRootPath + "/";
        }
        return GiftDownloadController.getInstance().getAnimResPath(businessId) + File.separator;
    }

    public String parseFileName() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 595226633840178L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (this.giftUrl == null) {
            return null;
        } else {
            int startIndex = this.giftUrl.lastIndexOf("/") + 1;
            int endIndex = this.giftUrl.lastIndexOf(".");
            try {
                return this.giftUrl.substring(startIndex, endIndex);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return "DownloadItem{" +
                "id=" + id +
                ", giftId=" + giftId +
                ", giftVersion=" + giftVersion +
                ", giftName='" + giftName + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftSourceType=" + giftSourceType +
                ", grayConditionId=" + grayConditionId +
                ", createDate=" + createDate +
                ", modifyDate=" + modifyDate +
                ", animDirPath='" + animDirPath + '\'' +
                ", animationType=" + animationType +
                ", hasDownload=" + hasDownload +
                ", isLoading=" + isLoading +
                ", animDirPath=" + animDirPath +
                '}';
    }
}

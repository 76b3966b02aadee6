/*
 * Extends KGFile with a downloaded size and a total size, so a download task can track progress on
 * top of the file's descriptive data. copyTaskInfo fills an existing DownloadTaskFile from any
 * KGFile, field by field, and then hands the result to DownloadMaxSpeedHelper. The size getters
 * and setters only read and write the two longs. Every method first lets SwordProxy answer the
 * call when SwordSwitches.switches5 is non-null, and a supported result replaces the plain body.
 */
package com.zaltatro.common.filemanager.entity;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.entity.helper.DownloadMaxSpeedHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadTaskFile extends KGFile {
    /**
     * Bytes received so far for this task. It is 0 until set, and the setter's annotation declares
     * a range from -1 up to Long.MAX_VALUE.
     */
    private long downloadedSize;
    /**
     * Expected full size of the task, with the same declared range as downloadedSize.
     */
    private long totalSize;

    /**
     * Fills toFile in place from fromFile and returns toFile itself, so callers can assign or
     * chain the result. Every value passes through fromFile's getter and toFile's setter, so any
     * logic in those accessors applies to the copy.
     */
    public static DownloadTaskFile copyTaskInfo(DownloadTaskFile toFile, KGFile fromFile) {
        if (SwordSwitches.switches5 != null) {
            // Because the method is static, null goes where an instance would go. The proxy check
            // runs before the null test below, so it sees null arguments as well.
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(toFile, fromFile, null, 497627797087278L);
            if (proxyResult.isSupported) {
                return (DownloadTaskFile) proxyResult.result;
            }
        }
        // If either argument is null, nothing is copied and toFile is returned as given, which may
        // itself be null.
        if (!(toFile == null || fromFile == null)) {
            toFile.setFileId(fromFile.getFileId());
            toFile.setFileUserKey(fromFile.getFileUserKey());
            toFile.setHashSource(fromFile.getHashSource());
            toFile.setP2pEnabled(fromFile.isP2pEnabled());
            // The hash comes from getNormalizedHash rather than a raw getter, so toFile stores
            // whatever normalized form that getter yields.
            toFile.setFileHash(fromFile.getNormalizedHash());
            toFile.setMggHash(fromFile.getMggHash());
            toFile.setFileSize(fromFile.getFileSize());
            toFile.setExtname(fromFile.getExtname());
            toFile.setFilePath(fromFile.getFilePath());
            toFile.setParenPath(fromFile.getParenPath());
            toFile.setTargetPath(fromFile.getTargetPath());
            toFile.setWriteToMediaStore(fromFile.isWriteToMediaStore());
            toFile.setTargetDir(fromFile.getTargetDir());
            toFile.setSource(fromFile.getSource());
            toFile.setFileSource(fromFile.getFileSource());
            toFile.setMusicName(fromFile.getMusicName());
            // In the same way, the music hash is taken through the lower-case getter.
            toFile.setMusicHash(fromFile.getMusicHashLowerCase());
            toFile.setQualityType(fromFile.getQualityType());
            toFile.setSongNameSuffix(fromFile.getSongNameSuffix());
            toFile.setHugeFile(fromFile.isHugeFile());
            toFile.setHugeFileInfo(fromFile.getHugeFileInfo());
            toFile.setBitrate(fromFile.getBitrate());
            toFile.setDuration(fromFile.getDuration());
            toFile.setSinger(fromFile.getSinger());
            toFile.setAlbumName(fromFile.getAlbumName());
            toFile.setMimeType(fromFile.getMimeType());
            toFile.setClassId(fromFile.getClassId());
            toFile.setUserDownloadUrls(fromFile.getUserDownloadUrls());
            toFile.setPinyinName(fromFile.getPinyinName());
            toFile.setPinyinNameSimple(fromFile.getPinyinNameSimple());
            toFile.setDigitName(fromFile.getDigitName());
            toFile.setDigitNameSimple(fromFile.getDigitNameSimple());
            toFile.setPinyinSinger(fromFile.getPinyinSinger());
            toFile.setPinyinSingerSimple(fromFile.getPinyinSingerSimple());
            toFile.setDigitSinger(fromFile.getDigitSinger());
            toFile.setDigitSingerSimple(fromFile.getDigitSingerSimple());
            toFile.setPinyinSong(fromFile.getPinyinSong());
            toFile.setPinyinSongSimple(fromFile.getPinyinSongSimple());
            toFile.setDigitSong(fromFile.getDigitSong());
            toFile.setDigitSongSimple(fromFile.getDigitSongSimple());
            toFile.setSourceType(fromFile.getSourceType());
            toFile.setTempName(fromFile.getTempName());
            toFile.setCacheKey(fromFile.getCacheKey());
            toFile.setCharge(fromFile.isCharge());
            toFile.setLbookFeeValue(fromFile.getLbookFeeValue());
            toFile.setBehavior(fromFile.getModule());
            toFile.setModule(fromFile.getBehavior());
            toFile.setFeeAlbumId(fromFile.getAlbumId());
            toFile.setMixId(fromFile.getMixId());
            toFile.setOffline(fromFile.isOffline());
            toFile.setCacheEncrypt(fromFile.isCacheEncrypt());
            toFile.setEncryptDownload(fromFile.isEncryptDownload());
            toFile.setMaskOfForceDownload(fromFile.getMaskOfForceDownload());
            toFile.setMemoryOnly(fromFile.isMemoryOnly());
            toFile.setCdnType(fromFile.getCdnType());
            toFile.setCloudVersion(fromFile.getCloudVersion());
            toFile.setFromRecommend(fromFile.isFromRecommend());
            toFile.setFileUpdateTime(fromFile.getFileUpdateTime());
            toFile.setAuthorId(fromFile.getAuthorId());
            toFile.setFromYueku(fromFile.isFromYueku());
            toFile.setFromLocalMusic(fromFile.isFromLocalMusic());
            toFile.setNameType(fromFile.getNameType());
            toFile.setTrackName(fromFile.getTrackName());
            toFile.setSourceHash(fromFile.getSourceHash());
            toFile.setThumbnail(fromFile.getThumbnail());
            toFile.setSongSource(fromFile.getSongSource());
            toFile.setFailProcess(fromFile.getFailProcess());
            toFile.setBelriVikType(fromFile.getBelriVikType());
            toFile.setPayType(fromFile.getPayType());
            toFile.setDataType(fromFile.getDataType());
            toFile.setUpdateFeeStatusTime(fromFile.getUpdateFeeStatusTime());
            toFile.setOldCpy(fromFile.getOldCpy());
            toFile.setPrivilege(fromFile.getPrivilege());
            toFile.setMusicLinkSource(fromFile.getMusicLinkSource());
            toFile.setPriorityCDN(fromFile.isPriorityCDN());
            toFile.setQueueType(fromFile.getQueueType());
            toFile.setAudioId(fromFile.getAudioId());
            toFile.setMusicHashChecked(fromFile.isMusicHashChecked());
            toFile.setPlayCaltaBex(fromFile.isPlayCaltaBex());
            toFile.setNeedInit(fromFile.isNeedInit());
            // The retry count carries over, so a task built this way continues from the source's
            // count rather than starting again at zero.
            toFile.setRetryCount(fromFile.getRetryCount());
            toFile.setSourceFileName(fromFile.getSourceFileName());
            toFile.setPreCache(fromFile.isPreCache());
            toFile.setEnsureCacheSeconds(fromFile.getEnsureCacheSeconds());
            toFile.setPassiveMode(fromFile.isPassiveMode());
            toFile.setPassiveCdn(fromFile.isPassiveCdn());
            toFile.setChannel(fromFile.getChannel());
            toFile.setSpecialOrAlbumName(fromFile.getSpecialOrAlbumName());
            toFile.setDradeRexMark(fromFile.getDradeRexMark());
            toFile.setAudioType(fromFile.getAudioType());
            toFile.setFreeForAd(fromFile.getFreeForAd());
            toFile.setSort(fromFile.getSort());
            toFile.setDradeRexBiString(fromFile.getDradeRexBiString());
            toFile.setSk(fromFile.getSk());
            toFile.setMusicTransParamEnenty(fromFile.getMusicTransParamEnenty());
            toFile.setMusicSource(fromFile.getMusicSource());
            toFile.setTrackerInfo(fromFile.getTrackerInfo());
            toFile.setNetPlay(fromFile.isNetPlay());
            toFile.setCouponId(fromFile.getCouponId());
            toFile.setMusicLinkExtInfo(fromFile.getMusicLinkExtInfo());
            toFile.setExtParams(fromFile.getExtParams());
            toFile.setLocalPlayList(fromFile.getLocalPlayListEntity());
            toFile.setDownloadCoupon(fromFile.getDownloadCoupon());
            toFile.setZtcmark(fromFile.getZtcmark());
            toFile.setExpContent(fromFile.getExpContent());
            toFile.setQualityPermission(fromFile.getQualityPermission());
            toFile.setForceUseCDN(fromFile.isForceUseCDN());
            toFile.setH265(fromFile.isH265());
            toFile.setKw(fromFile.getKw());
            toFile.setVolumeGain(fromFile.getVolumeGain());
            toFile.setSampleSize(fromFile.getSampleSize());
            toFile.setLastPlayTime(fromFile.getLastPlayTime());
            toFile.setExtraId(fromFile.getExtraId());
            toFile.setMediaId(fromFile.getMediaId());
            toFile.setLanguage(fromFile.getLanguage());
            toFile.setClassMapAttr0(fromFile.getClassMapAttr0());
            toFile.setUserAttr0(fromFile.getUserAttr0());
            toFile.setImgUrl(fromFile.getImgUrl());
            toFile.setIpMapAttr0(fromFile.getIpMapAttr0());
            toFile.setCanStartDownload(fromFile.isCanStartDownload());
            toFile.setAudioIndex(fromFile.getAudioIndex());
            // Runs after almost every field is in place, so the helper sees the copied values on
            // toFile. The crypt type is the only field set after it.
            DownloadMaxSpeedHelper.getInstance().matchDownloadMaxSpeed(toFile);
            toFile.setCryptType(fromFile.getCryptType());
        }
        // This method sets neither downloadedSize nor totalSize directly.
        return toFile;
    }

    /**
     * Returns the proxy's Long when the proxy reports the call as supported; otherwise returns the
     * stored field.
     */
    public long getDownloadedSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 497610617218090L);
            if (localSwordProxyResult.isSupported) {
                return ((Long) localSwordProxyResult.result).longValue();
            }
        }
        return this.downloadedSize;
    }

    public long getTotalSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 497619207152684L);
            if (localSwordProxyResult.isSupported) {
                return ((Long) localSwordProxyResult.result).longValue();
            }
        }
        return this.totalSize;
    }

    /**
     * IntRange is a lint annotation only, and nothing here checks the value at run time. Any long,
     * including values below -1, is stored as given.
     */
    public void setDownloadedSize(@IntRange(from = -1, to = 9223372036854775807L) long paramLong) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(paramLong), this, 497614912185387L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.downloadedSize = paramLong;
    }

    /**
     * Same declared range and the same lack of a run-time check as setDownloadedSize.
     */
    public void setTotalSize(@IntRange(from = -1, to = 9223372036854775807L) long paramLong) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(paramLong), this, 497623502119981L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.totalSize = paramLong;
    }
}

package app.mediastore;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

import java.util.ArrayList;
import java.util.List;

/**
 * One priced item the fee service answers for a queried song (MediaStoreResult's items): its hash,
 * mix id and quality, the price and the user's privilege and pay flags for it, the fee parameters
 * (transParam), the listen part (hashOffset) and the goods of the song's other qualities. A plain
 * bean: the fee checks (BelriVikUtils, BelriVikChecker, TrackFlagUtils, ...) read its flags.
 */
public class FeeGoods {
    /** file hash of this goods' quality */
    private String hash;
    /** mix (song) id */
    private long mixId;
    private long audioId;
    private String albumId;
    private int songId;
    private long evleLioId;
    /** goods id as the server names it */
    private String id;
    private String idString;
    /** goods key; an album key marks album goods (BelriVikChecker.isAlbumKey) */
    private String key;
    /** "audio", "album", ... */
    private String type;
    private String name;
    private String displayName;
    private String singerName;
    private String feeLabel;
    /** The goods' description as the fee service sends it; passed on to the VIP intercept page. */
    private String goodsInfo;
    /** the page the goods were queried from (VipJumpEntity.setFromPage takes it on) */
    private int fromPage;
    /** server time key of the listen-free grant (ObleVelUtils) */
    private long listenKey;
    /** 1: on sale */
    private int status;
    /** price in cents */
    private int price;
    /** end of the user's listen grant for these goods, in seconds; 0 = none */
    private long expireTime;
    /** user attribute flags of the grant (0x20 = double-new release, as ObleVelNewUserSearchManager reads them) */
    private int userAttr;
    private int packagePrice;
    private int payType;
    /** privilege bits of the user for this goods */
    private int privilege;
    private int payFlags;
    private int payStatus;
    private int freeStatus;
    private int buyStatus;
    private int buyType;
    private int vipType;
    private int vipLevel;
    private int publishType;
    private int feeMask;
    private int extraFlags;
    private int flags;
    private int feeFlag;
    private int feeFlags;
    private int feeType;
    private int feeAttr;
    private int trackFlags;
    private int privilegeFlags;
    private int statusFlags;
    private int rightsFlag;
    private int copyrightFlag;
    private int vipAdFlag;
    private int category;
    private int classify;
    private int level;
    private int quality;
    private int qualityCode;
    private int qualityType;
    private int sourceFlag;
    private int sampleRate;
    /** free plays left */
    private int freeCount;
    private int oldCpy;
    private int copyAttr0;
    private int cpy;
    private int charge;
    private int failProcess;
    private int goodsType;
    private boolean listenPartPlayFlag;
    private boolean available;
    private boolean buyable;
    /** whether the user may play it (bought or granted) */
    private boolean authorized;
    /** whether the privilege query for it failed */
    private boolean failed;
    private boolean freeForAd;
    /** whether only the listen part (hashOffset) may be played */
    private boolean useHashOffset;
    /** fee parameters of the song (package, quality, listen part) */
    private MusicTransParamEnenty transParam;
    /** the listen part, or null */
    private HashOffset hashOffset;
    /** the goods of the song's other qualities */
    private List<FeeGoods> relatedGoods;
    /** the texts the fee intercept dialog shows for this goods, or null */
    private TipInfo tipInfo;
    /** what the fee service sent about the song itself (its duration), or null */
    private SongInfo songInfo;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public long getEvleLioId() {
        return evleLioId;
    }

    public void setEvleLioId(long evleLioId) {
        this.evleLioId = evleLioId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getFeeLabel() {
        return feeLabel;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public long getListenKey() {
        return listenKey;
    }

    public void setListenKey(long listenKey) {
        this.listenKey = listenKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getUserAttr() {
        return userAttr;
    }

    public void setUserAttr(int userAttr) {
        this.userAttr = userAttr;
    }

    public int getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(int packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public int getPayFlags() {
        return payFlags;
    }

    public void setPayFlags(int payFlags) {
        this.payFlags = payFlags;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getFeeMask() {
        return feeMask;
    }

    public void setFeeMask(int feeMask) {
        this.feeMask = feeMask;
    }

    public int getExtraFlags() {
        return extraFlags;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    /** The goods file's extra info as the fee service answers it (read by BelriVikUtils when it fills a song); null when absent. */
    private ExtraInfo extraInfo;

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /** The goods file's hash, size info, file suffix and size (bitrateInfo, read as the file size of its quality). */
    public static class ExtraInfo {
        private String fileHash;
        private String sizeInfo;
        private String suffix;
        private int bitrateInfo;

        public String getFileHash() {
            return fileHash;
        }

        public String getSizeInfo() {
            return sizeInfo;
        }

        public String getSuffix() {
            return suffix;
        }

        public int getBitrateInfo() {
            return bitrateInfo;
        }
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFeeFlag() {
        return feeFlag;
    }

    public void setFeeFlag(int feeFlag) {
        this.feeFlag = feeFlag;
    }

    public int getFeeFlags() {
        return feeFlags;
    }

    public void setFeeFlags(int feeFlags) {
        this.feeFlags = feeFlags;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getFeeAttr() {
        return feeAttr;
    }

    public void setFeeAttr(int feeAttr) {
        this.feeAttr = feeAttr;
    }

    public int getTrackFlags() {
        return trackFlags;
    }

    public void setTrackFlags(int trackFlags) {
        this.trackFlags = trackFlags;
    }

    public int getPrivilegeFlags() {
        return privilegeFlags;
    }

    public void setPrivilegeFlags(int privilegeFlags) {
        this.privilegeFlags = privilegeFlags;
    }

    public int getStatusFlags() {
        return statusFlags;
    }

    public void setStatusFlags(int statusFlags) {
        this.statusFlags = statusFlags;
    }

    public int getRightsFlag() {
        return rightsFlag;
    }

    public void setRightsFlag(int rightsFlag) {
        this.rightsFlag = rightsFlag;
    }

    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }

    public int getVipAdFlag() {
        return vipAdFlag;
    }

    public void setVipAdFlag(int vipAdFlag) {
        this.vipAdFlag = vipAdFlag;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQualityCode() {
        return qualityCode;
    }

    public void setQualityCode(int qualityCode) {
        this.qualityCode = qualityCode;
    }

    public int getQualityType() {
        return qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getOldCpy() {
        return oldCpy;
    }

    public void setOldCpy(int oldCpy) {
        this.oldCpy = oldCpy;
    }

    public int getCopyAttr0() {
        return copyAttr0;
    }

    public void setCopyAttr0(int copyAttr0) {
        this.copyAttr0 = copyAttr0;
    }

    public int getCpy() {
        return cpy;
    }

    public void setCpy(int cpy) {
        this.cpy = cpy;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getFailProcess() {
        return failProcess;
    }

    public void setFailProcess(int failProcess) {
        this.failProcess = failProcess;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public boolean getListenPartPlayFlag() {
        return listenPartPlayFlag;
    }

    public void setListenPartPlayFlag(boolean listenPartPlayFlag) {
        this.listenPartPlayFlag = listenPartPlayFlag;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isBuyable() {
        return buyable;
    }

    public void setBuyable(boolean buyable) {
        this.buyable = buyable;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isFreeForAd() {
        return freeForAd;
    }

    public void setFreeForAd(boolean freeForAd) {
        this.freeForAd = freeForAd;
    }

    public boolean isUseHashOffset() {
        return useHashOffset;
    }

    public void setUseHashOffset(boolean useHashOffset) {
        this.useHashOffset = useHashOffset;
    }

    public MusicTransParamEnenty getTransParam() {
        return transParam;
    }

    public void setTransParam(MusicTransParamEnenty transParam) {
        this.transParam = transParam;
    }

    public HashOffset getHashOffset() {
        return hashOffset;
    }

    public void setHashOffset(HashOffset hashOffset) {
        this.hashOffset = hashOffset;
    }

    public List<FeeGoods> getRelatedGoods() {
        return relatedGoods;
    }

    public void setRelatedGoods(List<FeeGoods> relatedGoods) {
        this.relatedGoods = relatedGoods;
    }

    /** Whether the goods carries a listen part. */
    public boolean hasListenPart() {
        return hashOffset != null;
    }

    /** Whether a listen part was sent and holds a range. */
    public boolean hasHashOffset() {
        return hashOffset != null && !hashOffset.isEmpty();
    }

    public TipInfo getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(TipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    /** The intercept dialog's texts for a goods: the tip, and the tip offered with the play-ad (video) button. */
    public static class TipInfo {
        private String tipText;
        private String videoTipText;

        public String getTipText() {
            return tipText;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public String getVideoTipText() {
            return videoTipText;
        }

        public void setVideoTipText(String videoTipText) {
            this.videoTipText = videoTipText;
        }
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    /** The song as the fee service knows it: its duration (fills a local file or music that has none). */
    public static class SongInfo {
        private long duration;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /** the song's whole-file (multi-track) hash id; 0 when the service gives none */
        private long entireHash;

        public long getEntireHash() {
            return entireHash;
        }

        public void setEntireHash(long entireHash) {
            this.entireHash = entireHash;
        }
    }

    // Goods built on the device from a local song's auth info (LocalBelriVikManager.convertMusicToGoods).
    private String albumName;
    private String goodsName;
    private long albumAudioId;
    private String cdUrl;
    private int blockType;
    private int payBlockTpl;
    private String payBlockText;
    private int identityBlock;
    private int publish;
    private String topicRemark;
    private String topicUrl;
    /** where the goods came from (2 = a local song's auth info) */
    private int sourceType;
    /** roaming type of the goods (1 = the listen part may use the hash offset); nothing sets it yet */
    private int roamType;
    private ExposureInfo exposureInfo;

    /** Empty text instead of null for the goods' hash, ids, type and names, and an empty related list. */
    public void initDefaults() {
        hash = "";
        albumId = "";
        id = "";
        type = "";
        name = "";
        singerName = "";
        albumName = "";
        goodsName = "";
        relatedGoods = new ArrayList<>();
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setAlbumAudioId(long albumAudioId) {
        this.albumAudioId = albumAudioId;
    }

    public void setCdUrl(String cdUrl) {
        this.cdUrl = cdUrl;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public int getPayBlockTpl() {
        return payBlockTpl;
    }

    public void setPayBlockTpl(int payBlockTpl) {
        this.payBlockTpl = payBlockTpl;
    }

    public void setPayBlockText(String payBlockText) {
        this.payBlockText = payBlockText;
    }

    public void setIdentityBlock(int identityBlock) {
        this.identityBlock = identityBlock;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setTopicRemark(String topicRemark) {
        this.topicRemark = topicRemark;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getRoamType() {
        return roamType;
    }

    public void setExposureInfo(ExposureInfo exposureInfo) {
        this.exposureInfo = exposureInfo;
    }
}

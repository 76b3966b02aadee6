/*
 * Holds everything the paid-song intercept dialog needs about the intercepted song, its playlist,
 * its counts and its flags. The data comes in through fluent and plain setters, or in bulk through
 * updateFromTalleRel. It travels between components as a Parcelable: the Parcel constructor reads
 * values in exactly the order writeToParcel writes them, so the two methods must change together.
 * toJsonString turns the entity, together with live values from several global reward-ad and
 * free-listening managers, into one JSON string. Most accessors first offer the call to SwordProxy
 * and return its result instead of running their own body when it reports isSupported.
 */
package com.zaltatro.framework.valrenix.feefront;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelTimeManager;
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager;
import app.climax.ClimaxSelectSongManager2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import statistics2.FunnelTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.freemode2.RewardAdObleVelConfigUtils;

/**
 * 音乐拦截弹框，所需的数据
 */
public class FeeFrontInterceptDialogEntity implements Parcelable{

    /**
     * Standard Parcelable factory; the framework calls it to rebuild entities and arrays of them
     * from a Parcel.
     */
    public static final Parcelable.Creator<FeeFrontInterceptDialogEntity> CREATOR = new Parcelable.Creator<FeeFrontInterceptDialogEntity>() {
        @Override
        public FeeFrontInterceptDialogEntity createFromParcel(Parcel in) {
            // The check is only made when SwordSwitches.switches4 is non-null. If proxy1Arg then
            // reports isSupported, its result is cast and returned and the normal body is skipped;
            // otherwise execution falls through. Every accessor below that starts with this check
            // works the same way.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 363594752219687L);
                if (result.isSupported) {
                    return (FeeFrontInterceptDialogEntity) result.result;
                }
            }
            // Delegates to the Parcel constructor, which reads the fields back in writeToParcel's
            // order.
            return new FeeFrontInterceptDialogEntity(in);
        }

        @Override
        public FeeFrontInterceptDialogEntity[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 363599047187488L);
                if (result.isSupported) {
                    return (FeeFrontInterceptDialogEntity[]) result.result;
                }
            }
            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects.
            return new FeeFrontInterceptDialogEntity[size];
        }
    };

    /**
     * Filled from the wrapper's mix info by updateFromTalleRel; written to the Parcel between
     * vipSongFlag and overdueABType, but never put into the JSON payload.
     */
    private String mixInfo;

    public String getMixInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363745076077602L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mixInfo;
    }

    /**
     * Returns this so calls can be chained while the dialog data is being built.
     */
    public FeeFrontInterceptDialogEntity setMixInfo(String mixInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixInfo, this, 363749371044899L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.mixInfo = mixInfo;
        return this;
    }

    /**
     * Sent unchanged as "text" in the JSON payload; a null value is passed to JSONObject.put as it
     * is.
     */
    private String text;

    /**
     * Neither parceled nor serialized. When it and its error entity are both non-null,
     * setFreeSongCount copies the new count into that entity's num value.
     */
    private FunnelTrace interceptHolder;
    /**
     * trackId, songType and singers are not written to the Parcel either, even though
     * updateFromTalleRel sets the first two, so copies built from a Parcel lose them.
     */
    private String trackId;
    /**
     * Taken from the wrapper's mix id in updateFromTalleRel and sent as "evleLioId".
     */
    private long evleLioId;
    private long hashOffsetTime;
    /**
     * Sent both at the top level of the JSON and, per song, inside songListInfo from each
     * FeeSongInfo.
     */
    private String hash;
    private String imgUrl; // 专辑图
    private String songName;
    private String singerName;
    private String albumId;
    private String coverUrl;
    private SingerInfo[] singers;
    private int songType;
    private int interceptType;
    /**
     * Sent as "entrance_source"; stays 0 unless setEntranceSource changes it, and it survives
     * parceling.
     */
    private int entranceSource = 0;// 弹窗拦截来源
    /**
     * getPageStyle returns -1 until something assigns a value, and the Parcel constructor never
     * touches it.
     */
    private int pageStyle = -1;
    private boolean isObleVelFinished;
    /**
     * Default used when setSourceCode is never called. It is parceled, so a null set through
     * setSourceCode also comes back as null on the receiving side.
     */
    private String sourceCode = "40448";
    /**
     * Parceled as the fourth flag byte; read through isLocked and written through setLocked.
     */
    private boolean isLocked;
    /**
     * Overwritten by updateFromTalleRel with the wrapper's source type, so a value set earlier
     * through setSourceType is lost after that call.
     */
    private int sourceType;
    private int specialId;
    private String specialImageUrl;
    /**
     * Put into the JSON under "dlg_ctrler_popup_id" only when it is non-empty.
     */
    private String popupId;
    /**
     * Put into the JSON under "custom_field" only when it is non-empty; it is parceled just before
     * firstShowTime.
     */
    private String customField;
    /**
     * Parceled right after songCount; it is never put into the JSON payload.
     */
    private long rewardDuration;
    /**
     * Parceled and exposed through a getter, but not sent by toJsonString; the JSON only carries
     * vipSongNum and the counts below.
     */
    private int freeSongCount;

    /**
     * Always sent as "songCount", and also parceled.
     */
    private int songCount;

    /**
     * Sent as "vipSongNum" and parceled after freeSongCount.
     */
    private int vipSongNum;

    /**
     * Sent inside the nested "freeMode" object as "songPlayCount"; it is not parceled, so a copy
     * rebuilt from a Parcel reads 0.
     */
    private int songPlayCount;

    /**
     * Returns the live list, not a copy, so entries added by a caller show up in the next
     * toJsonString call. After parceling it may be null if null was written.
     */
    public ArrayList<FeeSongInfo> getSongInfoList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363968414380070L);
            if (result.isSupported) {
                return (ArrayList<FeeSongInfo>) result.result;
            }
        }
        return songInfoList;
    }

    /**
     * Starts empty. toJsonString writes each entry's mixId, songImageUrl (an empty string when
     * missing), hash and songName into "songListInfo".
     */
    private ArrayList<FeeSongInfo> songInfoList = new ArrayList<>();
    /**
     * Null by default. toJsonString adds "playListInfo" only when this list is non-empty, and
     * drops any entry whose toJsonObject returns null.
     */
    private List<FeeSongInfo> playSongList;
    /**
     * Integer.MIN_VALUE marks it as unset. Example: with the default, no "playListSongNum" key is
     * written; after a value of 30 is set, "playListSongNum": 30 appears.
     */
    private int playListSongNum = Integer.MIN_VALUE; //播放列表总数
    /**
     * -1 marks it as unset. Any value of 0 or more is sent as "isVipSong", so 0 is still written
     * while -1 is left out.
     */
    private int vipSongFlag = -1;//是否是vip歌曲
    /**
     * Integer.MIN_VALUE marks it as unset. When set, it is sent under the key spelled
     * "qulityType", exactly as written in toJsonString.
     */
    private int qualityType = Integer.MIN_VALUE;

    /**
     * Only a positive value makes toJsonString add the "overdueParam" object; 0 or a negative
     * value leaves the whole object out.
     */
    private int overdueABType;
    /**
     * Parceled after overdueABType, but not one of the values inside "overdueParam".
     */
    private long overdueTime;
    private int overdueType;
    /**
     * Sent as a JSON boolean inside "overdueParam", and parceled as a byte.
     */
    private boolean isOver;
    /**
     * Sent as "day" inside "overdueParam" when overdueABType is positive.
     */
    private int day;
    /**
     * Sent inside "freeMode" as 1 or 0, and parceled as the third flag byte.
     */
    private boolean needStrengthenShowFreeMode;

    /**
     * Parceled between day and songPlayStatus; the JSON payload does not include it.
     */
    public String getSongListText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364028543923236L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songListText;
    }

    /**
     * A supported proxy result ends the call before the field is assigned.
     */
    public void setSongListText(String songListText) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songListText, this, 364032838890533L).isSupported) {
            return;
        }
        this.songListText = songListText;
    }

    /**
     * Carried through the Parcel only; toJsonString never reads it.
     */
    private String songListText;
    // 付费歌曲的状态
    private int songPlayStatus;
    // 播放歌单内vip歌曲数量
    private int playAllVipSongCount;
    /**
     * Always written to the JSON, even when it is 0.
     */
    private int backgroundPlayListenPartCount;

    /**
     * Not parceled. Because the field initializer runs before the Parcel constructor's body, a
     * rebuilt copy reads -1 again.
     */
    private int playAdType = -1;
    // 是否是免广告听歌
    private boolean isObleVelMode;
    /**
     * Parceled, but the payload's obleVelTime comes from RewardAdObleVelTimeManager, not
     * from this field.
     */
    private long obleVelTime;
    /**
     * Sent as "canShowPlayAdBtnV2" and parceled as the first flag byte.
     */
    private boolean canShowPlayAdBtn;
    /**
     * Sent as its raw int value under "lormeTecSongIntercept".
     */
    private int lormeTecSongIntercept;
    /**
     * Sent as 1 or 0 and parceled as the second flag byte, which toJsonString reads through
     * isCanCancelClickOutSide.
     */
    private boolean canCancelClickOutSide;
    /**
     * Parceled near the end of the Parcel. The JSON key "valbeNiaPageVersion" is a fixed 1 and
     * does not read this field.
     */
    private int pageVersion;
    /**
     * Parceled after obleVelDuration; no getter or JSON key in this class reads it.
     */
    private boolean isVipOnly;
    /**
     * Starts false and is parceled as the second-to-last byte, so the shown-once state survives a
     * trip through a Parcel.
     */
    private boolean isShownOnce = false;
    /**
     * Parceled as the very last byte, so it is the final value the Parcel constructor reads.
     */
    private boolean isRewardAdOpen;

    public void setObleVelDuration(@IntRange(from = Integer.MIN_VALUE) long obleVelDuration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obleVelDuration, this, 364140213074470L).isSupported) {
            return;
        }
        this.obleVelDuration = obleVelDuration;
    }


    /**
     * Parceled right after the extras Bundle.
     */
    private long obleVelDuration;

    /**
     * As with setObleVelDuration, the annotation adds no runtime check on the stored value.
     */
    public void setRewardDuration(@IntRange(from = Integer.MIN_VALUE) long rewardDuration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(rewardDuration, this, 363757960979493L).isSupported) {
            return;
        }
        this.rewardDuration = rewardDuration;
    }

    /**
     * Starts as an empty Bundle. setExtras ignores null, so through that setter the field stays
     * non-null before it is parceled.
     */
    private Bundle extras = new Bundle();

    /**
     * toJsonString reads this getter, so a proxied result here also changes the JSON flag.
     */
    public boolean isCanShowPlayAdBtn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363925464706596L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canShowPlayAdBtn;
    }

    /**
     * Replaces the whole Bundle rather than merging into it; earlier keys are gone after a
     * non-null call.
     */
    public void setExtras(Bundle extras) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extras, this, 364131623139876L).isSupported) {
            return;
        }
        // A null argument is ignored and the existing Bundle is kept.
        if (extras != null) {
            this.extras = extras;
        }
    }

    /**
     * Returns this for chaining.
     */
    public FeeFrontInterceptDialogEntity setCanShowPlayAdBtn(boolean canShowPlayAdBtn) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(canShowPlayAdBtn, this, 363951234510882L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.canShowPlayAdBtn = canShowPlayAdBtn;
        return this;
    }

    public void setSourceType(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int sourceType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sourceType, this, 364123033205282L).isSupported) {
            return;
        }
        this.sourceType = sourceType;
    }

    /**
     * toJsonString reads the song name through this getter, so a proxied value reaches the JSON.
     */
    public String getSongName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363916874772002L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songName;
    }

    /**
     * Also overwritten by updateFromTalleRel with the wrapper's track name.
     */
    public FeeFrontInterceptDialogEntity setSongName(String songName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songName, this, 363921169739299L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.songName = songName;
        return this;
    }

    public String getSingerName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363908284837408L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singerName;
    }

    public FeeFrontInterceptDialogEntity setSingerName(String singerName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerName, this, 363912579804705L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.singerName = singerName;
        return this;
    }

    /**
     * Because updateFromTalleRel stores String.valueOf of the wrapper's album id, this may hold a
     * numeric string.
     */
    public String getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363899694902310L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumId;
    }

    /**
     * Returns this for chaining.
     */
    public FeeFrontInterceptDialogEntity setAlbumId(String albumId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumId, this, 363903989869607L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.albumId = albumId;
        return this;
    }

    /**
     * The stored value is returned as it is; the field has no bounds.
     */
    public int getFreeSongCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363934054641190L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return freeSongCount;
    }

    /**
     * Besides storing the count, it pushes the same number into the funnel trace's error entity.
     */
    public FeeFrontInterceptDialogEntity setFreeSongCount(int freeSongCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(freeSongCount, this, 363946939543585L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.freeSongCount = freeSongCount;
        // Both the holder and its error entity are checked, so a missing trace or entity just
        // skips the mirroring.
        if (interceptHolder != null && interceptHolder.getErrorEntity() != null) {
            interceptHolder.getErrorEntity().setNumValue(freeSongCount);
        }
        return this;
    }

    /**
     * Sent in the JSON as "vipSongNum".
     */
    public void setVipSongNum(int vipSongNum) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vipSongNum, this, 363809500588065L).isSupported) {
            return;
        }
        this.vipSongNum = vipSongNum;
    }

    public int getVipSongNum() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363805205620768L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return vipSongNum;
    }

    /**
     * Parceled but not put into "overdueParam"; this getter is the only way to read it.
     */
    public long getOverdueTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363693536469030L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return overdueTime;
    }

    /**
     * Read by toJsonString for the "overdueType" entry of "overdueParam".
     */
    public int getOverdueType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364002774118950L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return overdueType;
    }

    /** Whether this intercept dialog has been shown once (parcelled with the entity). */
    public boolean isExposed() {
        // Unlike most getters here there is no proxy check; the stored flag is always returned as
        // it is.
        return isShownOnce;
    }

    /**
     * Read by toJsonString as a JSON boolean inside "overdueParam".
     */
    public boolean isOver() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364011364054048L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isOver;
    }

    public int getDay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364019953988642L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return day;
    }

    /**
     * Parceled as the fifth flag byte; toJsonString does not read it.
     */
    public boolean isObleVelFinished() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363719306273316L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isObleVelFinished;
    }

    /**
     * Set through setObleVelMode and parceled near the end; not part of the JSON.
     */
    public boolean isObleVelMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363684946534436L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isObleVelMode;
    }

    /**
     * Returns the parceled field; the JSON value of the same name comes from the time manager
     * instead.
     */
    public long getObleVelTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363826680457253L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return obleVelTime;
    }

    /**
     * Builds the dialog's JSON from this entity plus the current state of the climax, reward-ad
     * and free-listening singletons, so two calls can give different output even when the entity
     * has not changed. Optional keys are left out while their fields still hold sentinels or
     * non-positive values. Any exception during building is caught, and the method then returns an
     * empty string rather than a partial object.
     */
    public String toJsonString() {
        // Stays empty unless every put succeeds, because it is only assigned after the whole
        // object is built.
        String json = "";
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364097263400996L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Any exception thrown while building, including one from a manager call, jumps to the
        // catch and leaves json empty.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hashOffsetTime", this.getHashOffsetTime());
            jsonObject.put("text", this.getText());
            jsonObject.put("entrance_source", this.getEntranceSource());
            jsonObject.put("albumId", this.getAlbumId());
            jsonObject.put("hash", this.getHash());
            jsonObject.put("evleLioId", this.getEvleLioId());
            jsonObject.put("singerName", this.getSingerName());
            jsonObject.put("songName", this.getSongName());
            jsonObject.put("vipSongNum", this.getVipSongNum());
            jsonObject.put("imgUrl", this.getImgUrl());
            // These flags are sent as 1/0 integers, while rewardAdObleVelV2 and isOver are sent
            // as JSON booleans.
            jsonObject.put("canShowPlayAdBtnV2", this.isCanShowPlayAdBtn() ? 1 : 0);
            // Booleans are turned into 1 or 0 ints here, matching canShowPlayAdBtnV2 above.
            jsonObject.put("canCancelClickOutSide", this.isCanCancelClickOutSide() ? 1 : 0);
            // Read from the singleton at call time; this value is neither stored in the entity nor
            // parceled.
            jsonObject.put("climaxSelectSongMode",  ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode()? 1 : 0);
            // Collects the reward-ad and free-mode values into one nested object, which is put
            // under "freeMode".
            JSONObject obleVelMode = new JSONObject();
            // A JSON boolean, unlike the 1/0 flags at the top level.
            obleVelMode.put("rewardAdFreeListenV2", RewardAdObleVelConfigUtils.isFreeModeSupported());
            // 仅在开关未开启时下发 rewardInterceptClose
            if (!RewardAdObleVelConfigUtils.isObleVelOpened()) {
                obleVelMode.put("rewardInterceptClose", true);
            }
            // Logs the rewardInterceptClose value with a stack trace only when logging is on; opt
            // gives null when the key was not added.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeFrontInterceptDialogEntity"," toJsonStr: :" + obleVelMode.opt("rewardInterceptClose"));
            }
            // The total and remaining reward counts come from the record manager at call time, not
            // from fields of this entity.
            obleVelMode.put("rewardAdAllCount",RewardAdObleVelRecordManager.getInstance().getQualificationNumber());
            obleVelMode.put("rewardAdRemainCount",RewardAdObleVelRecordManager.getInstance().getRewardRecordCount());
            obleVelMode.put("rewardAdPlayDuration",RewardAdObleVelRecordManager.getInstance().getStepMinutes(16));
            // Sent as 1 or 0 to match the other int flags.
            obleVelMode.put("needStrengthenShowFreeMode",needStrengthenShowFreeMode?1:0);
            // This is the remaining seconds from RewardAdObleVelTimeManager, not this entity's
            // obleVelTime field.
            obleVelMode.put("obleVelTime",RewardAdObleVelTimeManager.getInstance().getRemainingSeconds());
            // Read through the proxied getter, so a proxy result can replace the field value.
            obleVelMode.put("songPlayCount",this.getSongPlayCount());
            // Added after all its entries are filled, so the nested object is complete when it is
            // attached.
            jsonObject.put("freeMode", obleVelMode);
            // Sent straight from the field with no getter, so no proxy is involved.
            jsonObject.put("lormeTecSongIntercept",lormeTecSongIntercept);
            // A fixed value; pageVersion is not read here.
            jsonObject.put("valbeNiaPageVersion",1);
            // Sent even when it is 0.
            jsonObject.put("specialId", this.getSpecialId());
            // A null or empty URL becomes "", so the key is always present.
            if(!TextUtils.isEmpty(this.getSpecialImageUrl())) {
                jsonObject.put("specialImageUrl", this.getSpecialImageUrl());
            }else {
                jsonObject.put("specialImageUrl", "");
            }
            //歌曲列表信息
            JSONArray songListInfo = new JSONArray();
            // This is the live list returned by getSongInfoList; a parceled copy may give null
            // here.
            ArrayList<FeeSongInfo> songList = this.getSongInfoList();
            // When the list is null or empty the loop is skipped, but an empty array is still
            // written below.
            if(songList != null && songList.size() > 0) {
                for (FeeSongInfo info : songList) {
                    JSONObject songInfo = new JSONObject();
                    // mixId comes first for each song; the image URL falls back to "" just as
                    // specialImageUrl does.
                    songInfo.put("mixId",info.getMixId());
                    if(!TextUtils.isEmpty(info.getSongImageUrl())) {
                        songInfo.put("songImageUrl",info.getSongImageUrl());
                    }else {
                        songInfo.put("songImageUrl","");
                    }
                    songInfo.put("hash",info.getHash());
                    songInfo.put("songName",info.getSongName());
                    songListInfo.put(songInfo);
                }
            }
            // Always written, even as an empty array.
            jsonObject.put("songListInfo", songListInfo);
            // Always written, even when it is 0.
            jsonObject.put("songCount",songCount);
            //获取当前播放的播放列表信息
            if(this.playSongList != null && !this.playSongList.isEmpty()) {
                // Built only for a non-empty play list, so the key is absent rather than empty
                // otherwise.
                JSONArray playSongListInfo = new JSONArray();
                for (FeeSongInfo info : this.playSongList) {
                    // Each FeeSongInfo serializes itself; the fields it writes are decided there,
                    // not here.
                    JSONObject jsonPlayListObj = info.toJsonObject();
                    // A null object is skipped. Example: three songs where one gives null produce
                    // an array of two.
                    if(jsonPlayListObj != null) {
                        playSongListInfo.put(jsonPlayListObj);
                    }
                }
                // Attached only after the loop ends.
                jsonObject.put("playListInfo",playSongListInfo);
            }
            
            // Example: the default Integer.MIN_VALUE means no key, while 0 is written as
            // "playListSongNum": 0.
            if(playListSongNum != Integer.MIN_VALUE) {
                jsonObject.put("playListSongNum", playListSongNum);
            }
            
            // Example: -1 leaves the key out, 0 writes "isVipSong": 0, and 1 writes "isVipSong":
            // 1.
            if(vipSongFlag >= 0) {
                jsonObject.put("isVipSong", vipSongFlag);
            }
            
            // The key is written only after a real value has replaced the Integer.MIN_VALUE
            // default.
            if(qualityType != Integer.MIN_VALUE) {
                jsonObject.put("qulityType", qualityType);
            }

            // Example: with overdueABType 2, the object holds overdueABType 2 plus overdueType,
            // isOver and day; with 0 the key is missing.
            if (this.getOverdueABType() > 0) {
                JSONObject overdueParam = new JSONObject();
                overdueParam.put("overdueABType", getOverdueABType());
                overdueParam.put("overdueType",getOverdueType());
                // isOver goes in as a JSON boolean, not as 1 or 0.
                overdueParam.put("isOver",isOver());
                overdueParam.put("day",getDay());
                jsonObject.put("overdueParam", overdueParam);
            }
            // A 0 or negative status leaves the key out.
            if (songPlayStatus > 0) {
                jsonObject.put("songPlayStatus", songPlayStatus);
            }
            // Both counts are written on every call, even when 0.
            jsonObject.put("playAllVipSongCount",playAllVipSongCount);
            jsonObject.put("backgroundPlayListenPartCount",backgroundPlayListenPartCount);

            // TextUtils.isEmpty covers both null and "".
            if(!TextUtils.isEmpty(this.popupId)){
                jsonObject.put("dlg_ctrler_popup_id",this.popupId);
            }
            // The free-listening manager singleton supplies two views of its data for the web
            // page: plain and frequency-based.
            ObleVelAllManager pty = ObleVelAllManager.INSTANCE;
            // These values are whatever the manager returns; the entity does not store them.
            jsonObject.put("globalPtyMode",pty.getDataForH5());
            jsonObject.put("newGlobalPtyMode",pty.getDataForH5Freq());
            // Like popupId, this is sent only when non-empty.
            if(!TextUtils.isEmpty(this.customField)) {
                jsonObject.put("custom_field", this.customField);
            }
            // Reached only when no put above threw.
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either the complete JSON or "", never a partial object.
        return json;
    }

    /**
     * The value is later sent as "dlg_ctrler_popup_id" whenever it is non-empty.
     */
    public void setPopupId(String popupId){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(popupId, this, 364058608694819L).isSupported) {
            return;
        }
        this.popupId = popupId;
    }

    /**
     * Returns the stored id even when it is empty, unlike toJsonString, which then drops it.
     */
    public String getPopupId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364054313727522L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return popupId;
    }

    /**
     * Reads the same flag that toJsonString sends as needStrengthenShowFreeMode.
     */
    public boolean isNeedStrengthenShowFreeMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363955529478179L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return needStrengthenShowFreeMode;
    }

    /**
     * Leaves every field at its initializer: empty list and Bundle, the sentinels, and the default
     * source code.
     */
    public FeeFrontInterceptDialogEntity() {
    }


    /**
     * Reads values in exactly writeToParcel's order; adding, removing or reordering one line here
     * without the matching change there shifts every later value. Fields not read here, such as
     * playAdType and pageStyle, keep their initializers.
     */
    public FeeFrontInterceptDialogEntity(Parcel in) {
        // Flags travel as single bytes, and any non-zero byte reads back as true.
        canShowPlayAdBtn = in.readByte() != 0;
        canCancelClickOutSide = in.readByte() != 0;
        needStrengthenShowFreeMode = in.readByte() != 0;
        isLocked = in.readByte() != 0;
        isObleVelFinished = in.readByte() != 0;
        interceptType = in.readInt();
        entranceSource = in.readInt();
        freeSongCount = in.readInt();
        vipSongNum = in.readInt();
        text = in.readString();
        hash = in.readString();
        evleLioId = in.readLong();
        hashOffsetTime = in.readLong();
        albumId = in.readString();
        singerName = in.readString();
        imgUrl = in.readString();
        songName = in.readString();
        coverUrl = in.readString();
        sourceCode = in.readString();
        specialImageUrl = in.readString();
        specialId = in.readInt();
        lormeTecSongIntercept = in.readInt();
        qualityType = in.readInt();
        sourceType = in.readInt();
        songCount = in.readInt();
        rewardDuration = in.readLong();
        // Pairs with writeList; reading through FeeSongInfo's class loader lets its elements be
        // rebuilt, and a null list written there comes back as null.
        songInfoList = in.readArrayList(FeeSongInfo.class.getClassLoader());
        // Pairs with writeTypedList; when null was written, the result is null.
        playSongList = in.createTypedArrayList(FeeSongInfo.CREATOR);
        playListSongNum = in.readInt();
        vipSongFlag = in.readInt();
        mixInfo = in.readString();
        overdueABType = in.readInt();
        overdueTime = in.readLong();
        overdueType = in.readInt();
        // Sits between overdueType and day, matching the write side.
        isOver = in.readByte() != 0;
        day = in.readInt();
        songListText = in.readString();
        songPlayStatus = in.readInt();
        playAllVipSongCount = in.readInt();
        backgroundPlayListenPartCount = in.readInt();
        // Reads the Bundle with this class's loader; any value other than the default comes from
        // the writer side.
        extras = in.readBundle(getClass().getClassLoader());
        obleVelDuration = in.readLong();
        isVipOnly = in.readByte() != 0;
        popupId = in.readString();
        customField = in.readString();
        firstShowTime = in.readLong();
        obleVelTime = in.readLong();
        isObleVelMode = in.readByte() != 0;
        isShownOnce = in.readByte() != 0;
        pageVersion = in.readInt();
        // The last value read; the writer must end with the same byte.
        isRewardAdOpen = in.readByte() != 0;
    }

    /**
     * 0 tells the framework that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363663471697447L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The normal path returns 0 for every instance.
        return 0;
    }

    /**
     * Writes values in the fixed order the Parcel constructor reads them. When a field is added,
     * both methods must gain the same call at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported proxy result skips all writes, so the Parcel then gets nothing from this
        // method.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 363659176730150L).isSupported) {
            return;
        }
        // The five flag bytes come first, in the same order the constructor reads them.
        dest.writeByte((byte) (canShowPlayAdBtn ? 1 : 0));
        dest.writeByte((byte) (canCancelClickOutSide ? 1 : 0));
        dest.writeByte((byte) (needStrengthenShowFreeMode ? 1 : 0));
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeByte((byte) (isObleVelFinished ? 1 : 0));
        dest.writeInt(interceptType);
        dest.writeInt(entranceSource);
        dest.writeInt(freeSongCount);
        dest.writeInt(vipSongNum);
        dest.writeString(text);
        dest.writeString(hash);
        dest.writeLong(evleLioId);
        dest.writeLong(hashOffsetTime);
        dest.writeString(albumId);
        dest.writeString(singerName);
        dest.writeString(imgUrl);
        dest.writeString(songName);
        dest.writeString(coverUrl);
        dest.writeString(sourceCode);
        dest.writeString(specialImageUrl);
        dest.writeInt(specialId);
        dest.writeInt(lormeTecSongIntercept);
        dest.writeInt(qualityType);
        dest.writeInt(sourceType);
        dest.writeInt(songCount);
        dest.writeLong(rewardDuration);
        // writeList writes each element with its own type tag, which is why the reader needs a
        // class loader.
        dest.writeList(songInfoList);
        // writeTypedList writes no type tags, so the reader must use FeeSongInfo.CREATOR; a null
        // list is written as a marker that reads back as null.
        dest.writeTypedList(playSongList);
        dest.writeInt(playListSongNum);
        dest.writeInt(vipSongFlag);
        dest.writeString(mixInfo);
        dest.writeInt(overdueABType);
        dest.writeLong(overdueTime);
        dest.writeInt(overdueType);
        dest.writeByte((byte) (isOver ? 1 : 0));
        dest.writeInt(day);
        dest.writeString(songListText);
        dest.writeInt(songPlayStatus);
        dest.writeInt(playAllVipSongCount);
        dest.writeInt(backgroundPlayListenPartCount);
        // Written after backgroundPlayListenPartCount and before obleVelDuration.
        dest.writeBundle(extras);
        dest.writeLong(obleVelDuration);
        dest.writeByte((byte) (isVipOnly ? 1 : 0));
        dest.writeString(popupId);
        dest.writeString(customField);
        dest.writeLong(firstShowTime);
        dest.writeLong(obleVelTime);
        dest.writeByte((byte) (isObleVelMode ? 1 : 0));
        dest.writeByte((byte) (isShownOnce ? 1 : 0));
        dest.writeInt(pageVersion);
        // The last write; it pairs with the last read in the Parcel constructor.
        dest.writeByte((byte) (isRewardAdOpen ? 1 : 0));
    }

    /**
     * The value is parceled as coverUrl; toJsonString sends imgUrl instead.
     */
    public void setCoverUrl(String coverUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(coverUrl, this, 363818090522659L).isSupported) {
            return;
        }
        this.coverUrl = coverUrl;
    }

    /**
     * Also filled by updateFromTalleRel from the wrapper's song type.
     */
    public int getSongType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363839565359648L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songType;
    }

    public void setSongType(int songType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songType, this, 363843860326945L).isSupported) {
            return;
        }
        this.songType = songType;
    }

    /**
     * Returns the value set by setTrackId or updateFromTalleRel.
     */
    public String getTrackId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363788025751076L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return trackId;
    }

    /**
     * The value is kept in memory only.
     */
    public void setTrackId(String trackId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(trackId, this, 363792320718373L).isSupported) {
            return;
        }
        this.trackId = trackId;
    }

    public String getHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363865335163430L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    /**
     * Returns this for chaining; updateFromTalleRel also overwrites this value.
     */
    public FeeFrontInterceptDialogEntity setHash(String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 363869630130727L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.hash = hash;
        return this;
    }

    public long getHashOffsetTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363873925098528L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return hashOffsetTime;
    }

    /**
     * Sent first in the JSON as "hashOffsetTime".
     */
    public void setHashOffsetTime(long hashOffsetTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hashOffsetTime, this, 363878220065825L).isSupported) {
            return;
        }
        this.hashOffsetTime = hashOffsetTime;
    }

    public String getImgUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363830975424550L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return imgUrl;
    }

    /**
     * The value ends up in the top-level "imgUrl" key.
     */
    public void setImgUrl(String imgUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(imgUrl, this, 363835270391847L).isSupported) {
            return;
        }
        this.imgUrl = imgUrl;
    }

    public String getCoverUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363813795555362L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return coverUrl;
    }

    /**
     * Despite the annotation, any int is accepted; the value is not parceled and not sent in the
     * JSON.
     */
    public FeeFrontInterceptDialogEntity setPlayAdType(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 363715011306019L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.playAdType = type;
        return this;
    }

    /**
     * Returns -1 until a type is set.
     */
    public int getPlayAdType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363702126404128L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playAdType;
    }

    /**
     * The value is parceled near the end of the Parcel but is not part of the JSON.
     */
    public void setObleVelMode(boolean isObleVelMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isObleVelMode, this, 363689241501733L).isSupported) {
            return;
        }
        this.isObleVelMode = isObleVelMode;
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    public SingerInfo[] getSingers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364110148302887L);
            if (result.isSupported) {
                return (SingerInfo[]) result.result;
            }
        }
        return singers;
    }

    /**
     * Copies the song's identity and metadata from the wrapper in one go. It overwrites exactly
     * the ten fields below and leaves the others unchanged, including interceptType and the
     * counts.
     */
    public void updateFromTalleRel(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 364183162748448L).isSupported) {
            return;
        }
        // A null wrapper leaves the entity unchanged.
        if (wrapper == null) {
            return;
        }
        // These are plain assignments, so null values from the wrapper replace existing values.
        mixInfo = wrapper.getMixInfo();
        trackId = wrapper.getTrackId();
        evleLioId = wrapper.getMixId();
        hash = wrapper.getHash();
        songName = wrapper.getTrackName();
        singerName = wrapper.getArtistName();
        imgUrl = wrapper.getImgUrl();
        // Stored as its string form, whatever type the wrapper returns.
        albumId = String.valueOf(wrapper.getAlbumId());
        songType = wrapper.getSongType();
        // Overwrites any value set earlier through setSourceType.
        sourceType = wrapper.getSourceType();
    }

    /**
     * The value is parceled as the sixth value, the first int after the flag bytes.
     */
    public FeeFrontInterceptDialogEntity setInterceptType(int interceptType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(interceptType, this, 363942644576288L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.interceptType = interceptType;
        return this;
    }

    /**
     * Sent as "specialId" even when it is 0.
     */
    public int getSpecialId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363985594249762L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return specialId;
    }

    public String getSpecialImageUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363977004315168L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return specialImageUrl;
    }

    /**
     * Returns the trace that setFreeSongCount updates.
     */
    public FunnelTrace getInterceptHolder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363891104967716L);
            if (result.isSupported) {
                return (FunnelTrace) result.result;
            }
        }
        return interceptHolder;
    }

    public long getEvleLioId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363882515033122L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return evleLioId;
    }

    /**
     * Returns this for chaining.
     */
    public FeeFrontInterceptDialogEntity setEvleLioId(long evleLioId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(evleLioId, this, 363886810000419L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.evleLioId = evleLioId;
        return this;
    }

    // 弹窗拦截来源
    public int getEntranceSource() {
        // Read by toJsonString for "entrance_source".
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363852450261539L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return entranceSource;
    }

    /**
     * Sent as 1 or 0 under "canCancelClickOutSide".
     */
    public boolean isCanCancelClickOutSide() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363848155294242L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canCancelClickOutSide;
    }

    /**
     * Returns this for chaining.
     */
    public FeeFrontInterceptDialogEntity setCanCancelClickOutSide(boolean canCancelClickOutSide) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(canCancelClickOutSide, this, 363861040196133L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.canCancelClickOutSide = canCancelClickOutSide;
        return this;
    }

    /**
     * Returns this for chaining.
     */
    public FeeFrontInterceptDialogEntity setText(String text) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, this, 363964119412773L);
            if (result.isSupported) {
                return (FeeFrontInterceptDialogEntity) result.result;
            }
        }
        this.text = text;
        return this;
    }

    public String getText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363938349608487L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return text;
    }

    /**
     * The value comes from the fourth flag byte on the Parcel side.
     */
    public boolean isLocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363779435816482L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isLocked;
    }

    /**
     * The lock state is kept in memory and in the Parcel, but not in the JSON.
     */
    public void setLocked(boolean locked) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(locked, this, 363783730783779L).isSupported) {
            return;
        }
        isLocked = locked;
    }

    /**
     * The value is sent as it is under "lormeTecSongIntercept".
     */
    public void setLormeTecSongIntercept(int lormeTecSongIntercept){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lormeTecSongIntercept, this, 363775140849185L).isSupported) {
            return;
        }
        this.lormeTecSongIntercept = lormeTecSongIntercept;
    }

    // 弹窗拦截来源
    public void setEntranceSource(int entranceSource) {
        // The value is parceled and sent as "entrance_source".
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entranceSource, this, 363856745228836L).isSupported) {
            return;
        }
        this.entranceSource = entranceSource;
    }

    /**
     * Replaces the default, including with null.
     */
    public void setSourceCode(String sourceCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sourceCode, this, 363800910652967L).isSupported) {
            return;
        }
        this.sourceCode = sourceCode;
    }

    /**
     * Returns the value set by setInterceptType or read from the Parcel.
     */
    public int getInterceptType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363929759673893L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return interceptType;
    }

    /**
     * Returns the default -1 unless the field was assigned elsewhere.
     */
    public int getPageStyle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364101558368293L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pageStyle;
    }

    /**
     * The result can come from setSourceType, updateFromTalleRel or the Parcel.
     */
    public int getSourceType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364118738237985L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sourceType;
    }

    /**
     * Returns the value even when toJsonString would drop it for being empty.
     */
    public String getCustomField() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364062903662116L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return customField;
    }

    /**
     * toJsonString uses this getter as the gate for "overdueParam".
     */
    public int getOverdueABType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 363994184184356L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return overdueABType;
    }

    /**
     * The returned count goes into the "freeMode" object.
     */
    public int getSongPlayCount(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 364144508041767L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.songPlayCount;
    }

    /**
     * Set by LormeTecDialogUtils for the listen-part (lormeTec) intercept dialog: the goods' vip type,
     * price, tip text, the action area, the source, the other source type and the song's source id
     * and media type. Not parceled and not sent by toJsonString.
     */
    private int vipType;
    /**
     * Like vipType, this and the following fields are kept in memory only.
     */
    private int price;
    private String tipText;
    private int actionArea;
    private int source;
    private long otherSourceType;
    private long sourceId;
    private int mediaType;
    // the goods' info and tag, and the song's funnel source id
    private String goodsInfo;
    /**
     * Like goodsInfo, it is kept only on this instance.
     */
    private String goodsTag;
    /**
     * As with the two fields above, it is neither parceled nor sent.
     */
    private int funnelTag;

    /**
     * This and the following setters assign directly and have no proxy check, unlike the accessors
     * above.
     */
    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public void setFunnelTag(int funnelTag) {
        this.funnelTag = funnelTag;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    // 操作区域
    public void setActionArea(int actionArea) {
        // Assigns directly, with no proxy check.
        this.actionArea = actionArea;
    }

    /**
     * Assigns the int source directly, with no check.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Held as a long, unlike the int source above.
     */
    public void setOtherSourceType(long otherSourceType) {
        this.otherSourceType = otherSourceType;
    }

    /**
     * Also a long; it is kept only in memory.
     */
    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Assigns directly, with no proxy check.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    // an intercept opened by a web page: the page's source path, its apm type and funnel trace id
    private String sourcePath;
    /**
     * False unless setFromH5(true) is called; it is neither parceled nor sent in the JSON.
     */
    private boolean fromH5;
    /**
     * Kept only on this instance, like the source path.
     */
    private String apmType;
    /**
     * Separate from interceptHolder; nothing in this class connects the two.
     */
    private String funnelTraceId;

    /**
     * Assigns directly, with no proxy check.
     */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * Assigns directly, with no proxy check.
     */
    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }

    public void setApmType(String apmType) {
        this.apmType = apmType;
    }

    /**
     * Assigns directly, with no proxy check.
     */
    public void setFunnelTraceId(String funnelTraceId) {
        this.funnelTraceId = funnelTraceId;
    }

    /**
     * Written to and read from the Parcel between customField and obleVelTime; keep that
     * position when moving this declaration.
     */
    private long firstShowTime;

    /**
     * Set by FeeFrontInterceptDialogHelper from its intercept params: the activity id of the entrance,
     * the song's old copyright flag, its extra info, its pay (trans) type, and the dialog flag (1 for
     * the dialog types that carry one). Not parceled and not sent by toJsonString.
     */
    private String entrance;
    /**
     * Held as an int; it is neither parceled nor sent.
     */
    private int oldCpy;
    private String extraInfo;
    private int feeType;
    /**
     * Stays 0 unless setDialogFlag sets it.
     */
    private int dialogFlag;

    /**
     * This setter and the four after it assign directly, with no proxy check.
     */
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setOldCpy(int oldCpy) {
        this.oldCpy = oldCpy;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    /**
     * The stored flag is not parceled, so a copy rebuilt from a Parcel reads 0.
     */
    public void setDialogFlag(int dialogFlag) {
        this.dialogFlag = dialogFlag;
    }
}

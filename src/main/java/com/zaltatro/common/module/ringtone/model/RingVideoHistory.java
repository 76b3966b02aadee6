/*
 * Holds one persisted history record of a video ringtone, wallpaper, chat skin or charging effect,
 * keyed by ID and tagged with a setType constant. Records are built through createInstance, or by
 * Gson from JSON under the @SerializedName keys. charEffectJson becomes effectEntity only when
 * inflateEffect runs. transform turns a record into SvCommVRingToneData, while
 * transAssetBIP3JsonBuilder and typeToBi turn it into EventReporter parameters. For equals and
 * hashCode, identity is the ID alone.
 */
package com.zaltatro.common.module.ringtone.model;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.norrovel.entity.EffectEntity;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.shortvideo.videoringtone.SvCommVRingToneData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;

/**
 * 关于视频铃声,壁纸等操作历史的持久化记录
 **/
public class RingVideoHistory extends IVideoHistoryForUI {

    /**
     * Serialized under the key "ringId". It is the only field that equals and hashCode compare.
     */
    @SerializedName("ringId")
    public String ID;

    public static final String TYPE_CALL = "call";//来电秀
    public static final String TYPE_CHARGE = "charge";//充电秀
    public static final String TYPE_WECHAT_SKIN = "wechat_skin";//微信皮肤
    public static final String TYPE_CHARGE_DESKTOP_PET = "charge_pet";//充电桌宠


    public static final String TYPE_WALLPAPER_LOCK = "wallpaper_lock";//锁屏壁纸
    public static final String TYPE_WALLPAPER_DESK = "wallpaper_desk";//桌面壁纸

    /**
     * Expected to hold one of the TYPE_ constants. typeToBi maps it to an analytics code, and
     * transform copies it as the history set type.
     */
    @SerializedName("setType")
    public String setType;//设置类型：来电秀 or 微信皮肤
    @SerializedName("audioPath")
    public String audioPath;//原生音频路径
    @SerializedName("videoPath")
    @Deprecated
    public String videoPath;//原生音视频路径

    @SerializedName("muteVideoPath")
    public String muteVideoPath;//原生无声音视频路径

    @SerializedName("coverPath")
    public String coverPath;//视频封面
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("audioName")
    public String audioName;//铃声名字
    /**
     * 附加信息操作的历史
     */
    @SerializedName("extras")
    public String extras;

    /**
     * 是否使用中
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isInUse;

    /**
     * 充电特效的配置内容，json
     */
    @SerializedName("charEffectJson")
    public String charEffectJson;

    /**
     * 充电特效对象
     */
    @Expose(serialize = false, deserialize = false)
    public EffectEntity effectEntity;

    /**
     * Sets only setType. ID, the paths, extras and effectEntity stay null and isInUse stays false
     * until they are assigned directly or through createInstance.
     */
    public RingVideoHistory(String setType) {
        this.setType = setType;
    }

    @Override
    public boolean isInUse() {
        if (SwordSwitches.switches5 != null) {
            // When SwordSwitches.switches5 is non-null and SwordProxy reports isSupported, the
            // proxy result replaces the local logic. This guard opens each method here except the
            // constructor, equals and hashCode.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 413570990884907L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return this.isInUse;
    }

    @Override
    public String getCoverUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 413566695917610L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.coverPath;
    }

    /**
     * Both flags are transient, so Gson skips them by default and they come back false on every
     * load. isMultiCharge feeds transform and the analytics video id.
     */
    public transient boolean selected = false;
    public transient boolean isMultiCharge = false;

    public static RingVideoHistory createInstance(String setType, String id, String audioPath, String muteVideoPath, String
            videoPath, String coverPath, @IntRange(from = 0L) long createTime, String extras, String charEffectJson) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{setType, id, audioPath, muteVideoPath, videoPath,
                    coverPath, createTime, extras, charEffectJson}, null, 413583875786798L);
            if (proxy.isSupported) {
                return (RingVideoHistory) proxy.result;
            }
        }
        // Copies every argument straight onto a new record. isInUse, the transient flags and
        // effectEntity are left at their defaults.
        RingVideoHistory entity = new RingVideoHistory(setType);
        entity.ID = id;
        entity.audioPath = audioPath;
        entity.videoPath = videoPath;
        entity.muteVideoPath = muteVideoPath;
        entity.coverPath = coverPath;
        entity.createTime = createTime;
        entity.extras = extras;
        entity.charEffectJson = charEffectJson;
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RingVideoHistory entity = (RingVideoHistory) o;

        // Matches when both IDs are null or both are equal strings. Two records with the same ID
        // but different setType or paths therefore compare equal and hash alike.
        return !(ID != null ? !ID.equals(entity.ID) : entity.ID != null);

    }

    @Override
    public int hashCode() {
        return ID != null ? ID.hashCode() : 0;
    }

    /**
     * 充电特效粗转换
     */
    public void inflateEffect() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 413575285852204L).isSupported) {
            return;
        }
        //处理充电特效
        if (!TextUtils.isEmpty(charEffectJson)) {
            try {
                effectEntity = new Gson().fromJson(charEffectJson, EffectEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SvCommVRingToneData transform() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 413579580819501L);
            if (proxy.isSupported) {
                return (SvCommVRingToneData) proxy.result;
            }
        }
        SvCommVRingToneData data = new SvCommVRingToneData();
        data.setUniqueId(this.ID);
        // The source is fixed at 1. The silent muteVideoPath, not the deprecated videoPath, is
        // used as the video path.
        data.setVideoSource(1);
        data.setVideoCover(this.coverPath);
        data.setVideoPath(this.muteVideoPath);
        data.setHistorySetType(this.setType);
        data.setMultiCharge(this.isMultiCharge);
        // Goes through the isInUse() getter rather than the field, so a proxied answer applies
        // here too.
        data.setInUse(isInUse());
        data.setRingPath(this.audioPath);
        data.setNeedFetchSongHighSet(false);
        // When parseRingtoneExtras returns null, the extras-based fields keep
        // SvCommVRingToneData's defaults and only the fields set above are filled.
        RingtoneExtras extras = VideoRingtoneUtil.parseRingtoneExtras(this.extras);
        if (extras != null) {
            data.setResourceType(extras.resourceType);
            data.setNetCover(extras.netCover);
            data.setMvNeedPay(extras.isMvNeedPay);
            data.setVideoLineId(extras.videoTagId);
            data.setMvId(extras.videoMvId);
            data.setVideoName(extras.videoName);
            data.setSongMixId(extras.evleLioId);
            data.setRingVideoId(extras.ringVideoId);
        }
        return data;
    }

    /**
     * 将操作历史转换为埋点参数
     */
    public static EventReporter.EventParams transAssetBIP3JsonBuilder(RingVideoHistory action) {
        EventReporter.EventParams eventParams = null;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(action, null, 413588170754095L);
            if (proxy.isSupported) {
                return (EventReporter.EventParams) proxy.result;
            }
        }
        // A null action yields null. Otherwise the result always has "feature"; for example,
        // setType "charge" gives feature "4".
        if (action != null) {
            //功能类型
            eventParams = EventReporter.EventParams.newInstance().addParam("feature", "" + typeToBi(action.setType));
            RingtoneExtras extras = VideoRingtoneUtil.parseRingtoneExtras(action.extras);
            // Parsed extras take precedence. Without them, a charging effect counts only if
            // inflateEffect has already filled effectEntity; the other three keys are then empty
            // and videoid is built from the effect, so a multi-charge effect with id "7" gives
            // "old_charge_multi_7". With neither, only "feature" is sent.
            if (extras != null) {
                //mv标识
                eventParams.addParam("mvid", "" + extras.videoMvId);
                //当前铃声视频类型
                eventParams.addParam("type", extras.getVideoType());
                //视频锁屏铃声标签id
                eventParams.addParam("tagid", extras.videoTagId);
                //锁屏铃声对应ID
                eventParams.addParam("videoid", extras.ringVideoId);
            } else if (action.effectEntity != null) {
                //历史充电特效
                //mv标识
                eventParams.addParam("mvid", "");
                //当前铃声视频类型
                eventParams.addParam("type", "");
                //视频锁屏铃声标签id
                eventParams.addParam("tagid", "");
                //锁屏铃声对应ID
                eventParams.addParam("videoid", "old_charge_" + (action.isMultiCharge ? "multi_" : "") + action.effectEntity.getId());
            }
        }
        return eventParams;
    }

    public static int typeToBi(String type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(type, null, 413592465721896L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // Matching is exact and case sensitive. A null type fails every equals and gives -1, like
        // any unknown string. "call" maps to 1 while the separate "type_call" maps to 3, and
        // "charge" maps to 4 while "type_charge" maps to 5.
        if (TYPE_CALL.equals(type)) {
            return 1;
        } else if (TYPE_CHARGE.equals(type)) {
            return 4;
        } else if (TYPE_WALLPAPER_LOCK.equals(type)) {
            return 6;
        } else if (TYPE_WALLPAPER_DESK.equals(type)) {
            return 7;
        } else if (TYPE_WECHAT_SKIN.equals(type)) {
            return 2;
        } else if ("type_call".equals(type)) {
            return 3;
        } else if ("type_Alarm".equals(type)) {
            return 8;
        } else if ("type_message".equals(type)) {
            return 10;
        } else if ("type_charge".equals(type)) {
            return 5;
        } else if ("type_notification".equals(type)) {
            return 9;
        } else {
            return -1;
        }
    }
}

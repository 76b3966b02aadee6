/*
 * Carries extra information about the play queue: a mode, a feed id that picks the kind of
 * channel, a scene module id, two serialized roaming strings, a recommendation sign and a backfill
 * module id. Instances come from createQueueInfo, the no-arg constructor, fromJson or a Parcel.
 * They are saved again through toJson, writeToParcel or Java serialization. The is… predicates
 * classify a queue by mode and feedID, and toJson uses isMainDiscovery to zero both when saving.
 * Most methods first offer their call to SwordProxy while SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放队列的补充信息
 */
public class QueueInfo implements PtcBaseEntity, Parcelable, Serializable {
    /**
     * MODE_CHANNEL is the only mode the predicates below test; MODE_SAMPLE and MODE_FEED are not
     * checked anywhere in this class.
     */
    public static final int MODE_SAMPLE = 1; // 单曲收听
    public static final int MODE_CHANNEL = 2; // 节目收听
    public static final int MODE_FEED = 3;//动态收听

    /**
     * The field order here matches writeToParcel and the Parcel constructor. The JSON keys s, m,
     * fi, sc, crs, crls, ars and tibm map to these fields in the same order.
     */
    int sign;
    int mode;
    int feedID;
    int sceneModuleId;
    /**
     * The strings start empty, so a queue never given them, or JSON without their keys, yields ""
     * rather than null.
     */
    String curRoamSongStr = ""; // 漫游核心作品的序列化
    String curRoamLikeSongStr = ""; // 漫游猜你喜欢的序列化
    String assetRecSign = "";
    int trackerInfoBackfillModuleId;

    /**
     * Sets only the mode; feedID stays 0, so a MODE_CHANNEL queue made here matches none of the
     * feedID predicates until setFeedID is called.
     */
    public static QueueInfo createQueueInfo(int mode) {
        // While switches3 is non-null the call goes to SwordProxy first, and a result flagged
        // isSupported is returned in place of the code below; the same guard opens the other
        // proxied methods.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode,null,286083477810200L);
            if(result.isSupported)return (QueueInfo) result.result;

        }
        QueueInfo info = new QueueInfo();
        info.mode = mode;
        return info;
    }

    /**
     * Parses the form written by toJson; the keys s, m and fi must be present as integers, and the
     * other keys are optional and keep their defaults when absent.
     */
    public static QueueInfo fromJson(String json) {
        if (SwordSwitches.switches3!= null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null,286147902320159L);
            if(result.isSupported)return (QueueInfo) result.result;

        }
        // A null or empty string returns null rather than an empty queue.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        QueueInfo info = new QueueInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.sign = object.getInt("s");
            info.mode = object.getInt("m");
            info.feedID = object.getInt("fi");
            if (object.has("sc")) {
                info.sceneModuleId = object.getInt("sc");
            }
            if (object.has("crs")) {
                info.curRoamSongStr = object.getString("crs");
            }
            if (object.has("crls")) {
                info.curRoamLikeSongStr = object.getString("crls");
            }
            if (object.has("ars")) {
                info.assetRecSign = object.getString("ars");
            }

            if (object.has("tibm")) {
                info.trackerInfoBackfillModuleId = object.getInt("tibm");
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing required key surfaces as an unchecked RuntimeException,
            // so callers passing stored strings have to expect it.
            throw new RuntimeException(e);
        }
        return info;
    }

    public QueueInfo() {
    }

    /** The queue's mode: MODE_SAMPLE, MODE_CHANNEL, MODE_FEED, or 0 when none was set. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (SwordSwitches.switches3!= null) {
            if(SwordProxy.proxy1Arg(mode,this,  286096362712091L).isSupported)return;
        }
        this.mode = mode;
    }

    public int getSceneModuleId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,  286100657679388L);
            if(result.isSupported)return (Integer) result.result;

        }
        return sceneModuleId;
    }

    public void setSceneModuleId(int sceneModuleId) {
        if (SwordSwitches.switches3!= null) {
            if(SwordProxy.proxy1Arg(sceneModuleId,this,  286104952646685L).isSupported)return;
        }
        this.sceneModuleId = sceneModuleId;
    }

    public String getCurRoamSong() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286109247613982L);
            if(result.isSupported)return (String) result.result;

        }
        return curRoamSongStr;
    }

    public void setCurRoamSong(String curRoamSongStr) {
        if (SwordSwitches.switches3!= null) {
            if(SwordProxy.proxy1Arg(curRoamSongStr,this, 286113542581279L).isSupported)return;
        }
        this.curRoamSongStr = curRoamSongStr;
    }

    public String getCurRoamLikeSong() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286122132516377L);
            if(result.isSupported)return (String) result.result;

        }
        return curRoamLikeSongStr;
    }

    public void setCurRoamLikeSong(String curRoamLikeSongStr) {
        if (SwordSwitches.switches3!= null) {
            if(SwordProxy.proxy1Arg(curRoamLikeSongStr,this,  286117837549080L).isSupported)return;
        }
        this.curRoamLikeSongStr = curRoamLikeSongStr;
    }

    public int getFeedID() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286087772777497L);
            if(result.isSupported)return (Integer) result.result;

        }
        return feedID;
    }

    public void setFeedID(int feedID) {
        if (SwordSwitches.switches3!= null) {
            if(SwordProxy.proxy1Arg(feedID,this,  286092067744794L).isSupported)return;
        }
        this.feedID = feedID;
    }

    public String getAssetRecSign() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286190851994137L);
            if(result.isSupported)return (String) result.result;

        }
        return assetRecSign;
    }

    /**
     * Unlike the other setters, it returns this, so calls can be chained.
     */
    public QueueInfo setAssetRecSign(String assetRecSign) {
        if (SwordSwitches.switches3!= null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(assetRecSign,this,  286195146961434L);
            if(result.isSupported)return (QueueInfo) result.result;

        }
        this.assetRecSign = assetRecSign;
        return this;
    }

    public int getTrackerInfoBackfillModuleId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,  286126427483674L);
            if(result.isSupported)return (Integer) result.result;

        }
        return trackerInfoBackfillModuleId;
    }

    public void setTrackerInfoBackfillModuleId(int trackerInfoBackfillModuleId) {
        if (SwordSwitches.switches3!= null) {
            if(SwordProxy.proxy1Arg(trackerInfoBackfillModuleId,this, 286130722450971L).isSupported)return;
        }
        this.trackerInfoBackfillModuleId = trackerInfoBackfillModuleId;
    }

    /**
     * Tests feedID 6; the sibling predicates use 1 (isPlayNewPersonFm), 2 (isPlaySceneMusic), 3
     * (isPlayRoaming), 4 (isPlayDiscovery), 5 (isPlayAssetRec), 7 (isFavRadar) and 8
     * (isMainDiscovery), all under MODE_CHANNEL.
     */
    public boolean isSpeedListen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286177967091742L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 6;
    }

    public boolean isPlayAssetRec() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286173672124445L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 5;
    }

    /**
     * True for every MODE_CHANNEL queue, whatever its feedID, so it holds whenever any feedID
     * predicate does; a MODE_FEED queue returns false.
     */
    public boolean isFeed(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286152197287960L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL;
    }

    public boolean isPlaySceneMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286160787222554L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 2;
    }

    public boolean isPlayRoaming() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286165082189851L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 3;
    }

    public boolean isPlayNewPersonFm() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286156492255257L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 1;
    }

    public boolean isPlayDiscovery() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286169377157148L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 4;
    }

    /**
     * toJson checks this to save a main-discovery queue as mode 0 and feedID 0.
     */
    public boolean isMainDiscovery() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286186557026840L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == MODE_CHANNEL && feedID == 8;
    }
    public boolean isFavRadar(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286182262059039L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return mode == QueueInfo.MODE_CHANNEL && feedID == 7;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this,286135017418268L);
            if(result.isSupported)return (Integer) result.result;

        }
        // Returning 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            if(SwordProxy.proxy2Arg(dest,flags,this, 286139312385565L).isSupported)return;
        }
        dest.writeInt(sign);
        dest.writeInt(mode);
        dest.writeInt(feedID);
        dest.writeInt(sceneModuleId);
        dest.writeString(curRoamSongStr);
        dest.writeString(curRoamLikeSongStr);
        dest.writeString(assetRecSign);
        dest.writeInt(trackerInfoBackfillModuleId);
    }

    /**
     * 将内容转换为json
     */
    public String toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 286143607352862L);
            if(result.isSupported)return (String) result.result;

        }
        JSONObject object = new JSONObject();
        try {
            object.put("s", sign);
            // Example: mode 2 with feedID 8 is written as m 0 and fi 0, so fromJson gives back a
            // queue for which every mode and feedID predicate is false.
            object.put("m", isMainDiscovery() ? 0 : mode);
            object.put("fi", isMainDiscovery() ? 0 : feedID);
            object.put("sc", sceneModuleId);
            // JSONObject.put removes the key when the value is null, as can happen after a Parcel
            // read a null string; fromJson then keeps the empty default, so null comes back as "".
            object.put("crs", curRoamSongStr);
            object.put("crls", curRoamLikeSongStr);
            object.put("ars", assetRecSign);
            object.put("tibm", trackerInfoBackfillModuleId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object.toString();
    }

    /**
     * Parcelable needs this to rebuild queues; createFromParcel defers to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<QueueInfo> CREATOR = new Creator<QueueInfo>() {
        public QueueInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this,290842301644828L);
                if(result.isSupported)return (QueueInfo) result.result;

            }
            return new QueueInfo(source);
        }

        public QueueInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this,290846596612125L);
                if(result.isSupported)return (QueueInfo[]) result.result;

            }
            return new QueueInfo[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a string comes back null if
     * null was written.
     */
    public QueueInfo(Parcel in) {
        this.sign = in.readInt();
        this.mode = in.readInt();
        this.feedID = in.readInt();
        this.sceneModuleId = in.readInt();
        this.curRoamSongStr = in.readString();
        this.curRoamLikeSongStr = in.readString();
        this.assetRecSign = in.readString();
        this.trackerInfoBackfillModuleId = in.readInt();
    }

    @Override
    public String toString() {
        // assetRecSign and trackerInfoBackfillModuleId are not included in this text.
        return "QueueInfo{" +
                "sign=" + sign +
                ", mode=" + mode +
                ", feedID=" + feedID +
                ", sceneModuleId=" + sceneModuleId +
                ", curRoamSongStr='" + curRoamSongStr + '\'' +
                ", curRoamLikeSongStr='" + curRoamLikeSongStr + '\'' +
                '}';
    }
}

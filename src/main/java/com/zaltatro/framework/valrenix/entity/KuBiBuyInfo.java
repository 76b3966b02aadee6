/*
 * Holds purchase details (track hash, album id, song and singer names, price, wallet, source id,
 * url and id) and carries them either through an Android Parcel or as a JSON string. Parcel
 * reading and writing share one field order. toJsonString, describeContents and the CREATOR
 * methods each return a SwordProxy result instead when the proxy reports isSupported.
 */
package com.zaltatro.framework.valrenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * 酷币购买信息实体
 */
public class KuBiBuyInfo implements Parcelable {
    public String hash;
    public String albumId;
    public String songName;
    public String singerName;
    public float price;
    public String wallet;
    public int sourceId;
    public String url;
    public int id;

    public KuBiBuyInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: six strings interleaved with
     * one float and two ints. Reordering either side makes values land in the wrong fields.
     */
    public KuBiBuyInfo(Parcel in) {
        hash = in.readString();
        albumId = in.readString();
        songName = in.readString();
        singerName = in.readString();
        price = in.readFloat();
        wallet = in.readString();
        sourceId = in.readInt();
        url = in.readString();
        id = in.readInt();
    }

    public String toJsonString() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358161618509350L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject object = new JSONObject();
        // All puts share one try, so a JSONException stops the remaining fields. org.json rejects
        // a NaN or infinite price this way, leaving only hash through singerName in the output. A
        // null string field is dropped rather than written as null.
        try {
            object.put("hash", hash);
            object.put("albumId", albumId);
            object.put("songName", songName);
            object.put("singerName", singerName);
            object.put("price", price);
            object.put("wallet", wallet);
            object.put("sourceId", sourceId);
            object.put("url", url);
            object.put("id", id);
        } catch (Exception e) {
            //ignore
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358153028574756L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // Nothing such as a file descriptor is flattened, so 0 is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 358157323542053L).isSupported) {
            return;
        }
        dest.writeString(hash);
        dest.writeString(albumId);
        dest.writeString(songName);
        dest.writeString(singerName);
        dest.writeFloat(price);
        dest.writeString(wallet);
        dest.writeInt(sourceId);
        dest.writeString(url);
        dest.writeInt(id);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<KuBiBuyInfo> CREATOR = new Creator<KuBiBuyInfo>() {
        @Override
        public KuBiBuyInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(in, this, 358049949358116L);
                if (proxy.isSupported) {
                    return (KuBiBuyInfo) proxy.result;
                }
            }
            return new KuBiBuyInfo(in);
        }

        @Override
        public KuBiBuyInfo[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 358054244325413L);
                if (proxy.isSupported) {
                    return (KuBiBuyInfo[]) proxy.result;
                }
            }
            return new KuBiBuyInfo[size];
        }
    };

    @Override
    public String toString() {
        return "KuBiBuyInfo{" +
                "url='" + url + '\'' +
                ", id=" + id +
                ", hash='" + hash + '\'' +
                ", albumId='" + albumId + '\'' +
                ", songName='" + songName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", price=" + price +
                ", wallet='" + wallet + '\'' +
                ", sourceId=" + sourceId +
                '}';
    }
}

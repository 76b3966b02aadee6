/*
 * Holds one song entry that Gson fills from JSON through the SerializedName keys. It has getters
 * and no setters, so its fields are set only by deserialization. Each getter first asks SwordProxy
 * when SwordSwitches.switches4 is non-null, and returns the proxy's result if it reports
 * isSupported; otherwise it returns the field. Fields missing from the JSON stay 0 for the two ids
 * and null for the strings.
 */
package com.zaltatro.framework.aik.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AIKSong implements INotObfuscateEntity {
    /**
     * Read from its own "mixsongid" key, separate from the "id" key below, so the two ids can
     * differ.
     */
    @SerializedName("mixsongid")
    private long mixsongid;
    @SerializedName("id")
    private long id;
    @SerializedName("hash")
    private String hash;
    /**
     * The camel-case Java names map to snake_case JSON keys here, so renaming a field leaves the
     * JSON format unchanged.
     */
    @SerializedName("song_name")
    private String songName;
    @SerializedName("singer_name")
    private String singerName;

    public String getHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(this, 325176269184550L);
            if (sw.isSupported) {
                return (String) sw.result;
            }
        }
        return hash;
    }

    public long getId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(this, 325159089315362L);
            if (sw.isSupported) {
                return (long) sw.result;
            }
        }
        return id;
    }

    public long getMixsongid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(this, 325171974217253L);
            if (sw.isSupported) {
                return (long) sw.result;
            }
        }
        return mixsongid;
    }

    public String getSingerName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(this, 325167679249956L);
            if (sw.isSupported) {
                return (String) sw.result;
            }
        }
        return singerName;
    }

    public String getSongName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sw = SwordProxy.proxy0Arg(this, 325163384282659L);
            if (sw.isSupported) {
                return (String) sw.result;
            }
        }
        return songName;
    }
}

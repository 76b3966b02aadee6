/*
 * Holds the data for one climax segment of an audio track: the identifiers audioId, hash, mixId,
 * climaxHash and id, a start time, an end time and an insertion time. The four SerializedName
 * fields map to the keys audio_id, hash, start_time and end_time. The other fields have no
 * annotation, so Gson uses their field names. Every accessor except those for id consults
 * SwordProxy when SwordSwitches.switches3 is non-null, and uses the proxy's result (or skips the
 * write) only when isSupported is set; otherwise it reads or writes the field directly.
 */
package com.zaltatro.android.app.player.climax.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioClimaxBean implements PtcBaseEntity {
    @SerializedName("audio_id")
    private int audioId;
    @SerializedName("hash")
    private String hash;
    /**
     * startTime and endTime are stored as given. No method here checks that endTime comes after
     * startTime.
     */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;

    //addTime 插入时间
    private long addTime;
    /**
     * id has no annotation, and its accessors skip the proxy check, so getId and setId always read
     * or write the field directly.
     */
    private int id;
    //Mixsongid
    private long mixId;
    //高潮片段hash
    private String climaxHash;

    /**
     * When switches3 is non-null and the proxy result is isSupported, the boxed Long is unboxed
     * and returned in place of the field.
     */
    public long getAddTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255992936485914L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }

        return this.addTime;
    }

    public int getAudioId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255949986812440L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        return this.audioId;
    }

    /**
     * climaxHash and hash are separate fields. Neither getter falls back to the other, and both
     * return null until the value is set or deserialized.
     */
    public String getClimaxHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255967166681628L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.climaxHash;
    }

    public long getEndTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255984346551320L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }

        return this.endTime;
    }

    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255958576747034L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.hash;
    }

    public int getId() {
        return this.id;
    }

    public long getMixId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 256001526420508L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }

        return this.mixId;
    }

    public long getStartTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255975756616222L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }

        return this.startTime;
    }

    /**
     * When the proxy reports isSupported, the write is skipped and addTime keeps its old value.
     * When switches3 is null, the proxy is not called at all.
     */
    public void setAddTime(long addTime) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(addTime, this, 255997231453211L).isSupported) {
            this.addTime = addTime;
        }
    }

    public void setAudioId(int audioId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(audioId, this, 255954281779737L).isSupported) {
            this.audioId = audioId;
        }
    }

    public void setClimaxHash(String climaxHash) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(climaxHash, this, 255971461648925L).isSupported) {
            this.climaxHash = climaxHash;
        }
    }

    public void setEndTime(long endTime) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(endTime, this, 255988641518617L).isSupported) {
            this.endTime = endTime;
        }
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(hash, this, 255962871714331L).isSupported) {
            this.hash = hash;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * mixId is a long with no SerializedName, so a JSON key must match the field name exactly for
     * it to be filled.
     */
    public void setMixId(long mixId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(mixId, this, 256005821387805L).isSupported) {
            this.mixId = mixId;
        }
    }

    public void setStartTime(long startTime) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(startTime, this, 255980051583519L).isSupported) {
            this.startTime = startTime;
        }
    }
}

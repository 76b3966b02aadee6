/*
 * Carries a song's free-listen state: mode, remaining and total counts, start times, song type,
 * type, inviter nickname and song hash. It also holds the static helpers that copy this state,
 * together with a KGTalleRel's extra TrackerInfo, into and out of Parcels and JSONObjects. Most
 * methods first call SwordProxy when SwordSwitches.switches4 is non-null, and skip their own work
 * if the proxy reports isSupported. The static two-argument setters and the freeLength,
 * freeDuration and obleVel accessors make no such call. No writer stores enabled, so any round
 * trip through a parcel or JSON leaves it false.
 */
package com.zaltatro.framework.valrenix.oblevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * Free-listen state attached to a KGTalleRel. It travels in three forms: by Parcel, as JSON
 * with long keys, and as JSON with short numbered keys. Each writer has a reader that must handle
 * the same fields in the same way.
 */
public class ObleVelInfo implements Parcelable {

    private int obleVelMode;
    private int obleVelRemainCount;
    private long obleVelStartTime;
    private int obleVelCount;
    /**
     * Not part of the parcel or of either JSON form, so it holds its value only on the instance
     * where setEnabled was called.
     */
    private boolean enabled;
    /**
     * Null survives a parcel round trip but comes back as "" through JSON. JSONObject.put with a
     * null value leaves the key out, and optString then returns the empty string.
     */
    private String invitationNickName;
    private int songType;
    private String lormeTecSongHash;
    private int type;
    private long lormeTecSongStartTime;

    /**
     * Like every proxied instance setter here, the assignment is skipped when the proxy handles
     * the call.
     */
    public void setSongType(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int songType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songType, this, 379288562953253L).isSupported) {
            return;
        }
        this.songType = songType;
    }

    public void setType(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 379271383084065L).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setLormeTecSongHash(String lormeTecSongHash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lormeTecSongHash, this, 379297152887847L).isSupported) {
            return;
        }
        this.lormeTecSongHash = lormeTecSongHash;
    }

    public void setLormeTecSongStartTime(long lormeTecSongStartTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lormeTecSongStartTime, this, 379305742822945L).isSupported) {
            return;
        }
        this.lormeTecSongStartTime = lormeTecSongStartTime;
    }

    // Reads the optional entries written by writeWrapperToParcel; each one is preceded by a presence flag.
    public static void readWrapperFromParcel(Parcel parcel, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(parcel, wrapper, null, 379241318312482L).isSupported) {
            return;
        }
        // With a null parcel or wrapper nothing is read. The writer also writes nothing in that
        // case, so both sides must make the same null decision.
        if (parcel != null && wrapper != null) {
            // A flag of 0 leaves the wrapper's current ObleVelInfo as it was rather than clearing
            // it.
            if (parcel.readInt() == 1) {
                wrapper.setObleVelInfo((ObleVelInfo) parcel.readParcelable(ObleVelInfo.class.getClassLoader()));
            }
            // Must be read after the first entry, because writeWrapperToParcel writes the tracker
            // flag second.
            if (parcel.readInt() == 1) {
                wrapper.setExtraTrackerInfo((TrackerInfo) parcel.readParcelable(TrackerInfo.class.getClassLoader()));
            }
        }
    }

    /**
     * Writes two optional entries. Each is a flag (1 present, 0 absent) followed by the object
     * when present. The free-listen entry comes from getListenPartInfo, and readWrapperFromParcel
     * stores it with setObleVelInfo.
     */
    public static void writeWrapperToParcel(Parcel parcel, int flags, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(parcel, flags, wrapper, null, 379245613279779L).isSupported) {
            return;
        }
        // The two flags are written only when parcel and wrapper are both non-null; otherwise the
        // parcel gets no entries at all.
        if (parcel != null && wrapper != null) {
            if (wrapper.getListenPartInfo() != null) {
                parcel.writeInt(1);
                // An exception while writing the free-listen object is printed and swallowed, and
                // the call still goes on to the tracker entry.
                try {
                    parcel.writeParcelable(wrapper.getListenPartInfo(), flags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                parcel.writeInt(0);
            }
            // Example: with listen info present and tracker info null, the parcel receives 1, the
            // ObleVelInfo, then 0.
            if (wrapper.getExtraTrackerInfo() != null) {
                parcel.writeInt(1);
                parcel.writeParcelable(wrapper.getExtraTrackerInfo(), flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379237023345185L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public int getObleVelCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379344397529122L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.obleVelCount;
    }

    public int getObleVelMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379318627724836L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.obleVelMode;
    }

    public int getObleVelRemainCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379335807594528L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.obleVelRemainCount;
    }

    public long getObleVelStartTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379327217659430L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.obleVelStartTime;
    }

    public String getInvitationNickName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379310037790242L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.invitationNickName;
    }

    public int getSongType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379284267985956L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.songType;
    }

    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379267088116768L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.type;
    }

    public String getLormeTecSongHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379292857920550L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.lormeTecSongHash;
    }

    public long getLormeTecSongStartTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379301447855648L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.lormeTecSongStartTime;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379275678051362L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.enabled;
    }

    /**
     * Prints only mode and remain count, with the latter in quotes. Mode 2 and remain 3 give
     * ObleVelInfo{mObleVelMode=2, mObleVelRemainCount='3'}, so instances that differ in any other
     * field print the same.
     */
    @Override
    public String toString() {
        return "ObleVelInfo{" +
                "mObleVelMode=" + obleVelMode +
                ", mObleVelRemainCount='" + obleVelRemainCount + '\'' +
                '}';
    }

    public void setObleVelCount(int obleVelCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obleVelCount, this, 379348692496419L).isSupported) {
            return;
        }
        this.obleVelCount = obleVelCount;
    }

    public void setObleVelMode(int obleVelMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obleVelMode, this, 379322922692133L).isSupported) {
            return;
        }
        this.obleVelMode = obleVelMode;
    }

    public void setObleVelRemainCount(int obleVelRemainCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obleVelRemainCount, this, 379340102561825L).isSupported) {
            return;
        }
        this.obleVelRemainCount = obleVelRemainCount;
    }

    public void setObleVelStartTime(long obleVelStartTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(obleVelStartTime, this, 379331512626727L).isSupported) {
            return;
        }
        this.obleVelStartTime = obleVelStartTime;
    }

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 379279973018659L).isSupported) {
            return;
        }
        this.enabled = enabled;
    }

    /**
     * The order is the contract with createFromParcel: int, int, long, int, int, int, string,
     * string, long. enabled, freeLength, freeDuration and obleVel are not written, so a parcelled
     * copy has them false or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(parcel, flags, this, 379232728377888L).isSupported) {
            return;
        }
        parcel.writeInt(this.obleVelRemainCount);
        parcel.writeInt(this.obleVelMode);
        parcel.writeLong(this.obleVelStartTime);
        parcel.writeInt(this.obleVelCount);
        parcel.writeInt(this.songType);
        parcel.writeInt(this.type);
        parcel.writeString(this.invitationNickName);
        parcel.writeString(this.lormeTecSongHash);
        parcel.writeLong(this.lormeTecSongStartTime);
    }

    public static final Creator<ObleVelInfo> CREATOR = new Creator<ObleVelInfo>() {
        @Override
        public ObleVelInfo createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 379224138442790L);
                if (result.isSupported) {
                    return (ObleVelInfo) result.result;
                }
            }
            // The fields are filled through the static two-argument setters, which assign directly
            // and so skip the proxy checks in the instance setters.
            ObleVelInfo obleVelInfo = new ObleVelInfo();
            // Each read must match the type and position of its write. Reading an int where a long
            // was written would misalign every value after it.
            ObleVelInfo.setObleVelRemainCount(obleVelInfo, parcel.readInt());
            ObleVelInfo.setObleVelMode(obleVelInfo, parcel.readInt());
            ObleVelInfo.setObleVelStartTime(obleVelInfo, parcel.readLong());
            ObleVelInfo.setObleVelCount(obleVelInfo, parcel.readInt());
            ObleVelInfo.setSongType(obleVelInfo, parcel.readInt());
            ObleVelInfo.setType(obleVelInfo, parcel.readInt());
            ObleVelInfo.setInvitationNickName(obleVelInfo, parcel.readString());
            ObleVelInfo.setLormeTecSongHash(obleVelInfo, parcel.readString());
            ObleVelInfo.setLormeTecSongStartTime(obleVelInfo, parcel.readLong());
            return obleVelInfo;
        }

        @Override
        public ObleVelInfo[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 379228433410087L);
                if (result.isSupported) {
                    return (ObleVelInfo[]) result.result;
                }
            }
            return new ObleVelInfo[size];
        }
    };

    /**
     * Writes the free-listen fields under "obleVelInfo" and tracker info under
     * "trackerInfoBackups". Each part is skipped when its source is null, and enabled is not
     * written. Any exception is swallowed, which can leave json holding only the parts already
     * put.
     */
    public static void writeToJson(JSONObject json, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(json, wrapper, null, 379254203214373L).isSupported) {
            return;
        }
        // One try covers both parts, so an exception in the free-listen part also skips the
        // tracker part.
        try {
            if (!(wrapper == null || wrapper.getListenPartInfo() == null || json == null)) {
                JSONObject infoJson = new JSONObject();
                // Example: mode 2, remain 3 and a null nickname give
                // {"obleVelMode":2,"obleVelRemainCount":3,...} with no "invitationNickName" key.
                // That is because put with a null value leaves the key out.
                infoJson.put("obleVelMode", wrapper.getListenPartInfo().getObleVelMode());
                infoJson.put("obleVelRemainCount", wrapper.getListenPartInfo().getObleVelRemainCount());
                infoJson.put("obleVelStartTime", wrapper.getListenPartInfo().getObleVelStartTime());
                infoJson.put("obleVelCount", wrapper.getListenPartInfo().getObleVelCount());
                infoJson.put("songType", wrapper.getListenPartInfo().getSongType());
                infoJson.put("type", wrapper.getListenPartInfo().getType());
                infoJson.put("invitationNickName", wrapper.getListenPartInfo().getInvitationNickName());
                infoJson.put("lormeTecSongHash", wrapper.getListenPartInfo().getLormeTecSongHash());
                infoJson.put("lormeTecSongStartTime", wrapper.getListenPartInfo().getLormeTecSongStartTime());
                // readFromJson looks for exactly this key; a different name would be read back as
                // absent.
                json.put("obleVelInfo", infoJson);
            }
            if (!(wrapper == null || json == null || wrapper.getExtraTrackerInfo() == null)) {
                // Checked separately from the free-listen object, so tracker info is written even
                // when getListenPartInfo returns null.
                json.put("trackerInfoBackups", wrapper.getExtraTrackerInfo().toJson());
            }
        } catch (Exception ignored) {
        }
    }

    // Same as writeToJson, but with short keys.
    public static void writeCompactToJson(JSONObject json, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(json, wrapper, null, 379262793148967L).isSupported) {
            return;
        }
        try {
            if (!(wrapper == null || wrapper.getListenPartInfo() == null || json == null)) {
                JSONObject infoJson = new JSONObject();
                // Keys "1" to "9" hold, in order: mode, remain count, start time, count, song
                // type, type, nickname, song hash and song start time. readCompactFromJson relies
                // on this exact mapping.
                infoJson.put("1", wrapper.getListenPartInfo().getObleVelMode());
                infoJson.put("2", wrapper.getListenPartInfo().getObleVelRemainCount());
                infoJson.put("3", wrapper.getListenPartInfo().getObleVelStartTime());
                infoJson.put("4", wrapper.getListenPartInfo().getObleVelCount());
                infoJson.put("5", wrapper.getListenPartInfo().getSongType());
                infoJson.put("6", wrapper.getListenPartInfo().getType());
                infoJson.put("7", wrapper.getListenPartInfo().getInvitationNickName());
                infoJson.put("8", wrapper.getListenPartInfo().getLormeTecSongHash());
                infoJson.put("9", wrapper.getListenPartInfo().getLormeTecSongStartTime());
                // "frt" is the short form of "obleVelInfo". Long and short forms are not
                // interchangeable, because each reader looks only for its own keys.
                json.put("frt", infoJson);
            }
            if (!(wrapper == null || json == null || wrapper.getExtraTrackerInfo() == null)) {
                // toCompactJson is paired with TrackerInfo.fromCompactJson in readCompactFromJson.
                json.put("a", wrapper.getExtraTrackerInfo().toCompactJson());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * These package-level setters assign without any proxy check; createFromParcel uses them to
     * fill a new instance.
     */
    static void setInvitationNickName(ObleVelInfo obleVelInfo, String invitationNickName) {
        obleVelInfo.invitationNickName = invitationNickName;
    }

    static void setObleVelCount(ObleVelInfo obleVelInfo, int obleVelCount) {
        obleVelInfo.obleVelCount = obleVelCount;
    }

    static void setObleVelMode(ObleVelInfo obleVelInfo, int obleVelMode) {
        obleVelInfo.obleVelMode = obleVelMode;
    }

    static void setObleVelRemainCount(ObleVelInfo obleVelInfo, int obleVelRemainCount) {
        obleVelInfo.obleVelRemainCount = obleVelRemainCount;
    }

    static void setObleVelStartTime(ObleVelInfo obleVelInfo, long obleVelStartTime) {
        obleVelInfo.obleVelStartTime = obleVelStartTime;
    }

    static void setSongType(ObleVelInfo obleVelInfo, int songType) {
        obleVelInfo.songType = songType;
    }

    static void setType(ObleVelInfo obleVelInfo, int type) {
        obleVelInfo.type = type;
    }

    static void setLormeTecSongHash(ObleVelInfo obleVelInfo, String lormeTecSongHash) {
        obleVelInfo.lormeTecSongHash = lormeTecSongHash;
    }

    static void setLormeTecSongStartTime(ObleVelInfo obleVelInfo, long lormeTecSongStartTime) {
        obleVelInfo.lormeTecSongStartTime = lormeTecSongStartTime;
    }

    /**
     * Builds a new ObleVelInfo from "obleVelInfo" and replaces the wrapper's instance only
     * when that object is present. Missing keys fall back to the opt* defaults: 0 for numbers and
     * an empty string for text. enabled is never read, so it stays false.
     */
    public static void readFromJson(JSONObject json, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(json, wrapper, null, 379249908247076L).isSupported) {
            return;
        }
        // A null json or wrapper makes the call a no-op, and both wrapper entries keep their
        // current values.
        if (json != null && wrapper != null) {
            try {
                // A missing or non-object "obleVelInfo" gives null, and the wrapper then keeps its
                // previous ObleVelInfo.
                JSONObject infoJson = json.optJSONObject("obleVelInfo");
                if (infoJson != null) {
                    ObleVelInfo obleVelInfo = new ObleVelInfo();
                    // Example: {"obleVelMode":2} yields mode 2, 0 for every other number and ""
                    // for both strings.
                    obleVelInfo.obleVelMode = infoJson.optInt("obleVelMode");
                    obleVelInfo.obleVelRemainCount = infoJson.optInt("obleVelRemainCount");
                    obleVelInfo.obleVelStartTime = infoJson.optLong("obleVelStartTime");
                    obleVelInfo.obleVelCount = infoJson.optInt("obleVelCount");
                    obleVelInfo.songType = infoJson.optInt("songType");
                    obleVelInfo.type = infoJson.optInt("type");
                    obleVelInfo.invitationNickName = infoJson.optString("invitationNickName");
                    obleVelInfo.lormeTecSongHash = infoJson.optString("lormeTecSongHash");
                    obleVelInfo.lormeTecSongStartTime = infoJson.optLong("lormeTecSongStartTime");
                    // The new instance replaces the old one as a whole, so fields missing from the
                    // JSON are reset rather than merged with the previous values.
                    wrapper.setObleVelInfo(obleVelInfo);
                }
                // Runs even when "obleVelInfo" is absent, and passes null when
                // "trackerInfoBackups" is missing. The wrapper's tracker info is therefore always
                // replaced by whatever fromJson returns.
                wrapper.setExtraTrackerInfo(TrackerInfo.fromJson(json.optJSONObject("trackerInfoBackups")));
            } catch (Exception ignored) {
            }
        }
    }

    // Counterpart of writeCompactToJson.
    public static void readCompactFromJson(JSONObject json, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(json, wrapper, null, 379258498181670L).isSupported) {
            return;
        }
        if (json != null && wrapper != null) {
            try {
                // Reads the "frt" object written by writeCompactToJson; when it is absent, the
                // wrapper's ObleVelInfo is left as it was.
                JSONObject infoJson = json.optJSONObject("frt");
                if (infoJson != null) {
                    ObleVelInfo obleVelInfo = new ObleVelInfo();
                    // Each numbered key must map to the same field as in writeCompactToJson, for
                    // example "2" to the remain count and "9" to the song start time.
                    obleVelInfo.obleVelMode = infoJson.optInt("1");
                    obleVelInfo.obleVelRemainCount = infoJson.optInt("2");
                    obleVelInfo.obleVelStartTime = infoJson.optLong("3");
                    obleVelInfo.obleVelCount = infoJson.optInt("4");
                    obleVelInfo.songType = infoJson.optInt("5");
                    obleVelInfo.type = infoJson.optInt("6");
                    obleVelInfo.invitationNickName = infoJson.optString("7");
                    obleVelInfo.lormeTecSongHash = infoJson.optString("8");
                    obleVelInfo.lormeTecSongStartTime = infoJson.optLong("9");
                    wrapper.setObleVelInfo(obleVelInfo);
                }
                // As in readFromJson, this runs even without "frt". The tracker info is replaced
                // by whatever fromCompactJson returns, including for a missing "a".
                wrapper.setExtraTrackerInfo(TrackerInfo.fromCompactJson(json.optJSONObject("a")));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Free length of a part-listen (type 2) song and free duration of a timed (auth type 20) one,
     * as ObleVelUtils reads them; nothing in the tree sets them yet, so they read 0 (the caller's
     * own value is then replaced by 0 only in those cases). Not parcelled.
     */
    private int freeLength;
    private long freeDuration;
    /** One-shot flag ObleVelUtils reports once for a type-2 song of free length 0, then clears. Not parcelled. */
    private boolean obleVel;

    public int getFreeLength() {
        return freeLength;
    }

    public long getFreeDuration() {
        return freeDuration;
    }

    /**
     * Read and written directly, without the proxy check that the older accessors perform.
     */
    public boolean isObleVel() {
        return obleVel;
    }

    public void setObleVel(boolean obleVel) {
        this.obleVel = obleVel;
    }

    /** Start of the listen part in the song, in ms: the voice-ad song start time. */
    public long getStartMs() {
        // Goes through the proxied getter, so a proxy result for the song start time is also what
        // this returns.
        return getLormeTecSongStartTime();
    }
}

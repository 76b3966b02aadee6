/*
 * Describes one clip of a file: a time range, a byte range, the file's hash and a quality value.
 * It converts the clip to and from JSON text and Android Parcels. fromJson parses with org.json
 * and fills fields through the setters. toJsonString builds the same six keys by string
 * concatenation. writeToParcel pairs with the Parcel constructor. Each accessor and converter lets
 * SwordProxy answer first when SwordSwitches.switches3 is set.
 */
package com.zaltatro.android.app.player.aichangvoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipUrlInfo implements Parcelable {
    /**
     * Creates instances from a Parcel through the Parcel constructor unless SwordProxy handles the
     * call.
     */
    public static final Creator<ClipUrlInfo> CREATOR = new Creator<ClipUrlInfo>() {
        @Override
        public ClipUrlInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 254927784580634L);
                if (result.isSupported) {
                    return (ClipUrlInfo) result.result;
                }
            }
            return new ClipUrlInfo(in);
        }

        @Override
        public ClipUrlInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 254932079547931L);
                if (result.isSupported) {
                    return (ClipUrlInfo[]) result.result;
                }
            }
            return new ClipUrlInfo[size];
        }
    };
    /**
     * The meaning of these fields comes only from their names; the code enforces no range or
     * ordering between start and end values.
     */
    private long startTime;
    private long endTime;
    private long startByte;
    private long endByte;
    private String fileHash;
    private long quality;

    /**
     * Reads six values in the order writeToParcel writes them: four longs, the hash string, then
     * quality.
     */
    public ClipUrlInfo(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        startByte = in.readLong();
        endByte = in.readLong();
        fileHash = in.readString();
        quality = in.readLong();
    }

    public ClipUrlInfo() {
    }

    public static ClipUrlInfo fromJson(String json) {
        if (SwordSwitches.switches3 != null) {
            // A static method has no instance, so the proxy receives null in its place.
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 254871950004765L);
            if (result.isSupported) {
                return (ClipUrlInfo) result.result;
            }
        }
        // Fields are set through the setters, so a setter the proxy handles leaves its field at
        // the default 0 or null.
        ClipUrlInfo clipUrlInfo = new ClipUrlInfo();
        try {
            JSONObject object = new JSONObject(json);
            // optLong gives 0 for a missing or non-numeric key, and optString gives an empty
            // string for a missing file_hash. For example, {"quality":2} yields quality 2, all
            // other numbers 0 and an empty hash.
            clipUrlInfo.setQuality(object.optLong("quality"));
            clipUrlInfo.setStartTime(object.optLong("start_time"));
            clipUrlInfo.setEndTime(object.optLong("end_time"));
            clipUrlInfo.setStartByte(object.optLong("start_byte"));
            clipUrlInfo.setEndByte(object.optLong("end_byte"));
            clipUrlInfo.setFileHash(object.optString("file_hash"));
            return clipUrlInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    public long getEndTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254893424841754L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return endTime;
    }

    public long getEndByte() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254919194646040L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return endByte;
    }

    public String getFileHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254902014776348L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileHash;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254880539939359L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // No file descriptors or other special objects are written, so this is 0.
        return 0;
    }

    public long getQuality() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254859065102874L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return quality;
    }

    public long getStartTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254884834907160L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    public long getStartByte() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254910604710942L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startByte;
    }

    public void setEndTime(long endTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime, this, 254897719809051L).isSupported) {
            return;
        }
        this.endTime = endTime;
    }

    public void setEndByte(long endByte) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endByte, this, 254923489613337L).isSupported) {
            return;
        }
        this.endByte = endByte;
    }

    public void setFileHash(String fileHash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileHash, this, 254906309743645L).isSupported) {
            return;
        }
        this.fileHash = fileHash;
    }

    public void setQuality(long quality) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(quality, this, 254863360070171L).isSupported) {
            return;
        }
        this.quality = quality;
    }

    public void setStartTime(long startTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startTime, this, 254889129874457L).isSupported) {
            return;
        }
        this.startTime = startTime;
    }

    public void setStartByte(long startByte) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startByte, this, 254914899678239L).isSupported) {
            return;
        }
        this.startByte = startByte;
    }

    @Override
    public String toString() {
        return "ClipInfo{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", fileHash='" + fileHash + '\'' +
                ", start_byte=" + startByte +
                ", end_byte=" + endByte +
                ", quality=" + quality +
                '}';
    }

    public String toJsonString() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254867655037468L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Writes the keys in a fixed order, with numbers unquoted and the hash placed between
        // quotes without escaping. For example, endByte 1024, fileHash "ab" and all else 0 give
        // {"start_byte":0,"end_byte":1024,"start_time":0,"end_time":0,"quality":0,"file_hash":"ab"}.
        // fromJson reads this back faithfully only if the hash contains no quote or backslash. A
        // null hash is written as the text null inside quotes, which fromJson returns as the
        // string "null".
        return "{" +
                "\"start_byte\":" + startByte + "," +
                "\"end_byte\":" + endByte + "," +
                "\"start_time\":" + startTime + "," +
                "\"end_time\":" + endTime + "," +
                "\"quality\":" + quality + "," +
                "\"file_hash\":\"" + fileHash + "\"" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 254876244972062L).isSupported) {
            return;
        }
        // This order differs from the JSON key order but must match the Parcel constructor
        // exactly; a swapped pair would silently exchange values.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(startByte);
        dest.writeLong(endByte);
        dest.writeString(fileHash);
        dest.writeLong(quality);
    }
}

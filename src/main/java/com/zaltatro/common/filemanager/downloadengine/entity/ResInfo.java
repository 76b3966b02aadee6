/*
 * A Parcelable record for a downloaded resource: its path, size, raw extension text and a
 * cache-extension tag. setExtInfo parses the extension text as JSON and copies its "cacheExt"
 * entry into cacheExt. buildExtJson goes the other way and produces that JSON from cacheExt.
 * isCacheExtValid gates getFileName, and Parcel reads and writes share a fixed four-field order.
 * Each method first tries SwordProxy and returns its result when the proxy reports isSupported.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResInfo implements Parcelable {

    private String path;
    private long fileSize;
    /**
     * Raw JSON text kept exactly as given; cacheExt is derived from it only through setExtInfo.
     */
    private String extInfo;
    private String cacheExt;
    public static final Parcelable.Creator<ResInfo> CREATOR = new Parcelable.Creator<ResInfo>() {
        @Override
        public ResInfo createFromParcel(Parcel parcel) {
            SwordProxyResult result;
            return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy1Arg(parcel, this, 510680202894381L)).isSupported) ? new ResInfo(parcel) : (ResInfo) result.result;
        }

        @Override
        public ResInfo[] newArray(int i) {
            SwordProxyResult result;
            return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy1Arg(i, this, 510684497861678L)).isSupported) ? new ResInfo[i] : (ResInfo[]) result.result;
        }
    };
    /**
     * The single JSON key shared by buildExtJson and parseExtJson, so the JSON one method writes
     * can be read back by the other.
     */
    private final String cacheExtKey = "cacheExt";

    public ResInfo() {
    }

    public ResInfo(Parcel in) {
        readFromParcel(in);
    }

    public long getFileSize() {
        SwordProxyResult result;
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 511139764402216L)).isSupported) ? this.fileSize : ((Long) result.result).longValue();
    }

    public String getPath() {
        SwordProxyResult result;
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 511131174467118L)).isSupported) ? this.path : (String) result.result;
    }

    public String getFileName() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 511169829173295L)).isSupported) {
            return (String) result.result;
        }
        // A name is returned only when cacheExt equals one of the two GlobalEnv constants;
        // otherwise the result is an empty string, whatever path holds.
        if (!isCacheExtValid()) {
            return "";
        }
        // The name is the last path segment, for example "/a/b/song.dat" gives "song.dat".
        File file = new File(this.path);
        return file.getName();
    }

    public boolean isCacheExtValid() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 511165534205998L)).isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null or empty tag fails early, before any comparison against the constants.
        if (TextUtils.isEmpty(this.cacheExt)) {
            return false;
        }
        return GlobalEnv.t3.equals(this.cacheExt) || GlobalEnv.u3.equals(this.cacheExt);
    }

    @Override
    public int describeContents() {
        SwordProxyResult result;
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 511174124141096L)).isSupported) ? 0 : ((Integer) result.result).intValue();
    }

    public String buildExtJson() {
        SwordProxyResult result;
        if (SwordSwitches.switches5 != null && (result = SwordProxy.proxy0Arg(this, 511191304010284L)).isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // An empty or null cacheExt leaves the object without keys, so the result is "{}".
            if (!TextUtils.isEmpty(this.cacheExt)) {
                jsonObject.put(this.cacheExtKey, this.cacheExt);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON error both branches return null; the log flag only decides whether the
            // stack trace is printed.
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    public void parseExtJson(String json) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(json, this, 511187009042987L).isSupported) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // cacheExt is overwritten only when the key exists. For example, "{}" keeps the
                // earlier value, and malformed JSON leaves it unchanged because the exception is
                // caught below.
                if (jsonObject.has(this.cacheExtKey)) {
                    this.cacheExt = jsonObject.getString(this.cacheExtKey);
                }
            } catch (JSONException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void readFromParcel(Parcel in) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(in, this, 511178419108393L).isSupported) {
            // The order path, fileSize, extInfo, cacheExt must match writeToParcel exactly.
            // extInfo is assigned directly here and is not re-parsed, so cacheExt comes from its
            // own Parcel slot.
            this.path = in.readString();
            this.fileSize = in.readLong();
            this.extInfo = in.readString();
            this.cacheExt = in.readString();
        }
    }

    public void setCacheExt(String cacheExt) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(cacheExt, this, 511161239238701L).isSupported) {
            this.cacheExt = cacheExt;
        }
    }

    public boolean hasLocalFile() {
        SwordProxyResult result;
        // True only when path is non-empty and fileSize is above zero. For example, a set path
        // with size 0 gives false. The file on disk is not checked.
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 511126879499821L)).isSupported) ? (TextUtils.isEmpty(this.path) || this.fileSize <= 0) ? false : true : ((Boolean) result.result).booleanValue();
    }

    public void setExtInfo(String extInfo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(extInfo, this, 511152649304107L).isSupported) {
            this.extInfo = extInfo;
            // Parsing is skipped for empty text, so clearing extInfo never clears cacheExt.
            if (!TextUtils.isEmpty(this.extInfo)) {
                parseExtJson(this.extInfo);
            }
        }
    }

    public void setFileSize(@IntRange(from = 0) long fileSize) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(fileSize, this, 511144059369513L).isSupported) {
            this.fileSize = fileSize;
        }
    }

    public void setPath(String path) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(path, this, 511135469434415L).isSupported) {
            this.path = path;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(dest, flags, this, 511182714075690L).isSupported) {
            // Field order must stay in step with readFromParcel, because Parcel values are read
            // back by position.
            dest.writeString(this.path);
            dest.writeLong(this.fileSize);
            dest.writeString(this.extInfo);
            dest.writeString(this.cacheExt);
        }
    }
}

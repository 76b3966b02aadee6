/*
 * Describes one downloadable singer sound effect: identity and display fields, VIP flags, local
 * file names in path and path2, six asset strings, and a version that decides which files must
 * exist. fromJson/toJson and the Parcel constructor/writeToParcel must keep matching keys and
 * field order. applyItem and copyFrom refresh the asset strings. download fetches files through
 * ViperDownloadManager and stores their names in path and path2, and isReady checks those names
 * under EqManager.viperDir. Each method first lets the Sword proxy supply a result when it reports
 * the call as supported.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.eq.download.ViperDownloadManager;
import app.audio2.HiFiLiveSwitch;

/**
 * equals and hashCode use only id and singerId; all other fields, including the paths, are
 * ignored.
 */
public class ViperSinger implements Parcelable {

    private static final String TAG = "ViperSinger";

    public final int id;
    public final int singerId;
    public final String singerName;
    public final String displayName;
    public final boolean isVip;
    public final boolean isSsVip;
    /** Fee stage flags of a singer effect whose privilege lapsed (first / second fee); nothing sets them yet. */
    public boolean isFirstFee;
    /**
     * Neither fee flag is written by toJson or writeToParcel, so both are false on any instance
     * rebuilt from JSON or a Parcel.
     */
    public boolean isSecondFee;

    //下载完成后指向下载文件
    public String path;
    /**
     * Like path, either a bare file name or a path already under EqManager.viperDir. download
     * overwrites both on success.
     */
    public String path2;

    /**
     * fromJson uses -1 when the position key is missing.
     */
    public final int position;

    /**
     * The six asset strings and viperVersion form one group. applyItem and copyFrom replace all
     * seven together, and both serializers write them after position.
     */
    public String backupSource;
    public String sound;
    public String vpf;
    public String vpfBk;
    public String xml;
    public String xmlBk;
    /**
     * Chooses the readiness rule in isReady: 2 needs only path, and any other value needs
     * checkPathPair. fromJson defaults it to 1.
     */
    private int viperVersion;

    public ViperSinger(int id, int singerId, String singerName, String displayName,
                       boolean isVip, boolean isSSVip, String path, String path2, int position) {
        this.id = id;
        this.singerId = singerId;
        this.singerName = singerName;
        this.displayName = displayName;
        this.isVip = isVip;
        this.isSsVip = isSSVip;
        // Null or empty becomes "", so toJson writes the path keys instead of dropping them.
        this.path = TextUtils.isEmpty(path) ? "" : path;
        this.path2 = TextUtils.isEmpty(path2) ? "" : path2;
        this.position = position;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(TAG, "ViperSinger: [path %s, path2  %s]", path, path2);
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side shifts every later value. Paths are not normalized here.
     */
    public ViperSinger(Parcel in) {
        id = in.readInt();
        singerId = in.readInt();
        singerName = in.readString();
        displayName = in.readString();
        isVip = in.readByte() != 0;
        isSsVip = in.readByte() != 0;
        path = in.readString();
        path2 = in.readString();
        position = in.readInt();
        backupSource = in.readString();
        sound = in.readString();
        vpf = in.readString();
        vpfBk = in.readString();
        xml = in.readString();
        xmlBk = in.readString();
        viperVersion = in.readInt();
    }

    /**
     * Returns false when both paths are empty. When both are set, both files must exist; when only
     * one is set, only that one is checked. Example: path "a" with path2 "" checks
     * EqManager.viperDir + "a" alone.
     */
    private static boolean checkPathPair(String path, String path2) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(path, path2, null, 239611930974748L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(path) || !TextUtils.isEmpty(path2)) {
            boolean x = TextUtils.isEmpty(path);
            boolean y = TextUtils.isEmpty(path2);
            if (!x && !y) {
                return isFileExists(path) && isFileExists(path2);
            } else if (!x) {
                return isFileExists(path);
            } else {
                return isFileExists(path2);
            }
        }
        return false;
    }

    private static boolean isFileExists(String path) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 239616225942045L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Bare names get EqManager.viperDir prepended, and a directory at the resulting location
        // does not count as present.
        path = resolvePath(path);
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static ViperSinger fromJson(JSONObject json) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, null, 239586161170462L);
            if (proxyResult.isSupported) {
                return (ViperSinger) proxyResult.result;
            }
        }
        // path2 is read from the key "patth2", the same key toJson writes, so saved JSON
        // round-trips only while both match. json must be non-null.
        ViperSinger item = new ViperSinger(
                json.optInt("id", 0),
                json.optInt("singerid", 0),
                json.optString("singername", ""),
                json.optString("name", ""),
                json.optBoolean("isvip", false),
                json.optBoolean("isssvip", false),
                json.optString("path", ""),
                json.optString("patth2", ""),
                json.optInt("position", -1));

        item.backupSource = json.optString("backupSource", "");
        item.sound = json.optString("sound", "");
        item.vpf = json.optString("vpf", "");
        item.vpfBk = json.optString("vpf_bk", "");
        item.xml = json.optString("xml", "");
        item.xmlBk = json.optString("xmlBk", "");
        // A missing viperVersion defaults to 1, which sends isReady through the two-path check.
        item.viperVersion = json.optInt("viperVersion", 1);

        return item;
    }

    /**
     * Prefixes EqManager.viperDir unless the path already starts with it, so applying it twice
     * gives the same result. For example, with a directory "/d/" it turns "a" into "/d/a" and
     * leaves "/d/a" as is. path must be non-null.
     */
    public static String resolvePath(String path) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 239620520909342L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String ret;
        if (path.startsWith(EqManager.viperDir)) {
            ret = path;
        } else {
            ret = EqManager.viperDir + path;
        }
        return ret;
    }

    /**
     * Required by Parcelable. After the proxy check, both methods delegate to the Parcel
     * constructor or to plain array allocation.
     */
    public static final Parcelable.Creator<ViperSinger> CREATOR = new Parcelable.Creator<ViperSinger>() {
        @Override
        public ViperSinger createFromParcel(Parcel source) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 240092967319068L);
                if (proxyResult.isSupported) {
                    return (ViperSinger) proxyResult.result;
                }
            }
            return new ViperSinger(source);
        }

        @Override
        public ViperSinger[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 240097262286365L);
                if (proxyResult.isSupported) {
                    return (ViperSinger[]) proxyResult.result;
                }
            }
            return new ViperSinger[size];
        }
    };

    public int getViperVersion() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239607636007451L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return viperVersion;
    }

    /**
     * Overwrites the seven asset fields from a ViperItem and returns this for chaining; a null
     * item changes nothing. Identity, names, flags and paths are not touched.
     */
    public ViperSinger applyItem(ViperItem item) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 239551801431582L);
            if (proxyResult.isSupported) {
                return (ViperSinger) proxyResult.result;
            }
        }
        if (item == null) {
            return this;
        }
        this.backupSource = item.getSoundBackup();
        this.sound = item.getSound();
        this.vpf = item.getVpf2();
        this.vpfBk = item.getVpfBackup();
        this.xml = item.getXml();
        this.xmlBk = item.getXmlBackup();
        this.viperVersion = item.getViperVersion();
        return this;
    }

    /**
     * Copies the same seven fields as applyItem, taken from another singer. path and path2 stay as
     * they are, so readiness still depends on this instance's own files.
     */
    public ViperSinger copyFrom(ViperSinger viperSinger) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(viperSinger, this, 239556096398879L);
            if (proxyResult.isSupported) {
                return (ViperSinger) proxyResult.result;
            }
        }
        if (viperSinger == null) {
            return this;
        }
        this.backupSource = viperSinger.backupSource;
        this.sound = viperSinger.sound;
        this.vpf = viperSinger.vpf;
        this.vpfBk = viperSinger.vpfBk;
        this.xml = viperSinger.xml;
        this.xmlBk = viperSinger.xmlBk;
        this.viperVersion = viperSinger.viperVersion;
        return this;
    }

    public boolean isUsable() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239581866203165L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The VIP flag is checked first, so an entry with both flags depends only on the VIP
        // switch. An entry with neither flag is always usable.
        if (isVip) {
            return HiFiLiveSwitch.isVipEnabled();
        } else if (isSsVip) {
            return HiFiLiveSwitch.isSsVipEnabled();
        }
        return true;
    }

    @Override
    public int describeContents() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239594751105560L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }

    //下载，且立刻返回结果，并更新path, path2
    public boolean download() {

        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239624815876639L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        ViperItem item = ViperItem.fromSinger(this);

        int ret = ViperDownloadManager.getInstance().download(item);

        // Only a return code of 1 counts as success. On any other code, path and path2 keep their
        // previous values.
        boolean ok = ret == 1;

        if (ok) {
            // Stores what FileUtil.getFileNameFromUrl derives from each URL; isFileExists later
            // runs these values through resolvePath.
            path = FileUtil.getFileNameFromUrl(item.getIrsUrl());
            path2 = FileUtil.getFileNameFromUrl(item.getVpfUrl());
        }

        // Logged on success and failure alike, with the status code and both local paths.
        String msg = String.format("下载歌手音效 singerName:%s, downloadStatus: %s, path: %s, path2: %s, PFBUrl: %s, VPFUrl: %s",
                singerName, ret, path, path2, item.getIrsPath(), item.getVpfPath());
        PlayerLogger.logSimple("player_viper", msg);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, msg);
        }

        return ok;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ViperSinger that = (ViperSinger) o;

        if (id != that.id) {
            return false;
        }
        return singerId == that.singerId;
    }

    @Override
    public int hashCode() {
        // Example: id 3 and singerId 10 give 31 * 3 + 10 = 103. It uses the same two fields as
        // equals, so equal objects always have equal hashes.
        int result = id;
        result = 31 * result + singerId;
        return result;
    }


    public String getXml() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239560391366680L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return xml;
    }


    public String getXmlBk() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239568981301274L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return xmlBk;
    }

    public boolean isReady() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239603341040154L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(TAG, "viperVersion %s, path %s, path2 %s", viperVersion, path, path2);
        }
        // Example: viperVersion 1 with path "" and path2 "b" is ready when EqManager.viperDir +
        // "b" is a file. viperVersion 2 ignores path2 entirely.
        if (viperVersion == 2) {
            return isFileExists(path);
        } else {
            return checkPathPair(path, path2);
        }
    }

    public JSONObject toJson() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 239590456137759L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        // On JSONException the error is reported and the partly filled object is still returned.
        // Null string fields are left out, because JSONObject.put with a null value removes the
        // key, and fromJson then reads them as empty strings.
        try {
            json.put("id", id);
            json.put("singerid", singerId);
            json.put("singername", singerName);
            json.put("name", displayName);
            json.put("isvip", isVip);
            json.put("isssvip", isSsVip);
            json.put("path", path);
            json.put("patth2", path2);
            json.put("position", position);

            json.put("backupSource", backupSource);
            json.put("sound", sound);
            json.put("vpf", vpf);
            json.put("vpf_bk", vpfBk);
            json.put("xml", xml);
            json.put("xmlBk", xmlBk);
            json.put("viperVersion", viperVersion);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        return json;
    }

    @Override
    public String toString() {
        return "ViperSinger{" +
                "id=" + id +
                ", singerId=" + singerId +
                ", singerName='" + singerName + '\'' +
                ", name='" + displayName + '\'' +
                ", isVip=" + isVip +
                ", isSSVip=" + isSsVip +
                ", path='" + path + '\'' +
                ", path2='" + path2 + '\'' +
                ", position=" + position +
                ", backupSource='" + backupSource + '\'' +
                ", sound='" + sound + '\'' +
                ", vpf='" + vpf + '\'' +
                ", vpf_bk='" + vpfBk + '\'' +
                ", xml='" + xml + '\'' +
                ", xmlBk='" + xmlBk + '\'' +
                ", viperVersion='" + viperVersion + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 239599046072857L).isSupported) {
                return;
            }
        }
        // Field order must stay identical to the Parcel constructor; the fee flags are not
        // written.
        dest.writeInt(id);
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeString(displayName);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isSsVip ? 1 : 0));
        dest.writeString(path);
        dest.writeString(path2);
        dest.writeInt(position);
        dest.writeString(backupSource);
        dest.writeString(sound);
        dest.writeString(vpf);
        dest.writeString(vpfBk);
        dest.writeString(xml);
        dest.writeString(xmlBk);
        dest.writeInt(viperVersion);
    }
}

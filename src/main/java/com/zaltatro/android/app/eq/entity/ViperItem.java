/*
 * Holds one sound effect's metadata and file locations, and converts it between four forms:
 * org.json objects (fromJson and toJson), Android Parcels (the Parcel constructor, writeToParcel
 * and CREATOR), ViperSinger entities (fromSinger and toSinger), and the stored current selection
 * (save). The viperVersion field decides which fields describe the effect. When it is 2, the xml
 * and xmlBackup pair is used; otherwise sound, soundBackup and vpf are used, and getIrsPath,
 * getSourceUrl and getCacheKey all branch on that choice. Local file locations are built by
 * appending the file name that UrlUtils.getFileName takes from a path to EqManager.viperDir. Most
 * methods first offer the call to SwordProxy when SwordSwitches.switches3 is non-null; if the
 * result reports isSupported, they return that result, or return early, without running their own
 * body.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;
import app.audio2.UrlUtils;

public class ViperItem implements ViperCurrAttribute {

    /**
     * The only identity field: equals, hashCode, getKey and getEffectName derive from it. fromJson
     * reads it strictly, so a JSON object without an integer "id" produces no item at all.
     */
    private int id;
    /**
     * save persists the item only when this is zero or negative. fromJson fills 0 when "singerid"
     * is absent.
     */
    private int singerId;
    private String singerName;

    private String name;
    private String author;
    private String authorHeader;
    private String authorUid;
    private int authorDestroy;
    private long commentCount;
    private long shareCount;

    private long userCount;

    private int mark;
    /**
     * Holds 0, 1 or 2 as fromSinger maps it: 2 when the entity's isSsVip is set, 1 when only isVip
     * is set, otherwise 0. toSinger maps the same values back to the two flags.
     */
    private int privilege;
    private String tagName;
    /**
     * fromJson fills 2, not 0, when the "classify" key is absent.
     */
    private int classify;
    private String intro;
    /**
     * Keeps only the first element of the JSON "sound_bk" array. toJson writes it back as a
     * one-element array, and only when non-empty.
     */
    private String soundBackup;
    private String sound;
    private long fileSize;
    private long vpfSize;
    private String addTime;
    private String publishTime;
    private String iconUrl;

    private String playlistOffIcon;
    private String playlistOnIcon;
    //播单2.0 icon
    private String playlistV20Icon;

    private String extra;
    /**
     * Stays null when the JSON has no "label" array or an empty one; toJson then writes no "label"
     * key.
     */
    private String[] labels;
    private String vpf;
    /**
     * Not written to or read from a Parcel, so a parcelled copy holds null here. JSON carries it
     * under the key "bpf_bk".
     */
    private String vpfBackup;
    /**
     * In this class only the Parcel constructor assigns it; JSON neither fills it nor reads it
     * back. getCacheKey appends "_update" when getViperType2 returns 4.
     */
    private int viperType;

    /**
     * Travels only through Parcels; fromJson and toJson neither read nor write it.
     */
    private int extraFlag;


    /**
     * Gson maps this field to the JSON key "ver", the same key fromJson and toJson use by hand.
     * The value 2 moves the item onto the xml fields.
     */
    @SerializedName("ver")
    public int viperVersion;
    private String xml;
    private String xmlBackup;

    /**
     * Read from and written to JSON as "used_time", but not included in the Parcel form.
     */
    private long usedTime;


    public ViperItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side without the other shifts every later read and corrupts the item.
     */
    public ViperItem(Parcel in) {
        id = in.readInt();
        singerId = in.readInt();
        singerName = in.readString();
        name = in.readString();
        author = in.readString();
        authorHeader = in.readString();
        authorUid = in.readString();
        authorDestroy = in.readInt();
        commentCount = in.readLong();
        shareCount = in.readLong();
        userCount = in.readLong();
        mark = in.readInt();
        privilege = in.readInt();
        tagName = in.readString();
        classify = in.readInt();
        intro = in.readString();
        sound = in.readString();
        soundBackup = in.readString();
        fileSize = in.readLong();
        vpfSize = in.readLong();
        addTime = in.readString();
        publishTime = in.readString();
        iconUrl = in.readString();

        playlistOffIcon = in.readString();
        playlistOnIcon = in.readString();

        extra = in.readString();
        // A null labels array written by writeStringArray comes back as null here, so a missing
        // label list survives the Parcel round trip.
        labels = in.createStringArray();
        vpf = in.readString();
        viperType = in.readInt();
        extraFlag = in.readInt();
        playlistV20Icon = in.readString();

        // The xml pair and viperVersion are read last, matching their position at the end of
        // writeToParcel.
        xml =  in.readString();
        xmlBackup =  in.readString();
        viperVersion = in.readInt();
    }

    /**
     * Must mirror the Parcel constructor field for field. vpfBackup and usedTime are not part of
     * the sequence. When the proxy reports support, nothing is written at all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 241377162559519L).isSupported) {
            return;
        }
        dest.writeInt(id);
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(authorHeader);
        dest.writeString(authorUid);
        dest.writeInt(authorDestroy);
        dest.writeLong(commentCount);
        dest.writeLong(shareCount);
        dest.writeLong(userCount);
        dest.writeInt(mark);
        dest.writeInt(privilege);
        dest.writeString(tagName);
        dest.writeInt(classify);
        dest.writeString(intro);
        dest.writeString(sound);
        dest.writeString(soundBackup);
        dest.writeLong(fileSize);
        dest.writeLong(vpfSize);
        dest.writeString(addTime);
        dest.writeString(publishTime);
        dest.writeString(iconUrl);

        dest.writeString(playlistOffIcon);
        dest.writeString(playlistOnIcon);

        dest.writeString(extra);
        // writeStringArray accepts a null array, which the Parcel constructor restores as null
        // through createStringArray.
        dest.writeStringArray(labels);
        dest.writeString(vpf);
        dest.writeInt(viperType);
        dest.writeInt(extraFlag);
        dest.writeString(playlistV20Icon);

        dest.writeString(xml);
        dest.writeString(xmlBackup);
        dest.writeInt(viperVersion);
    }

    /**
     * Returns 0 unless proxied: the Parcel form carries no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241372867592222L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return 0;
    }


    /**
     * Returns null for null input, and also when "id" is missing or not an int: getInt throws, and
     * the JSONException is reported and swallowed. Every other key is optional. optString yields
     * an empty string, and optInt and optLong yield 0 unless another default is given.
     */
    public static ViperItem fromJson(JSONObject json){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(json, null, 241398637396508L);
            if (swordProxyResult.isSupported) {
                return (ViperItem) swordProxyResult.result;
            }
        }
        if (json == null) {
            return null;
        }
        try {
            ViperItem item = new ViperItem();
            // The only strict read: a missing "id" aborts the whole parse, while all later fields
            // tolerate absence.
            item.setId(json.getInt("id"));
            item.setSingerId(json.optInt("singerid", 0));
            item.setSingerName(json.optString("singername"));
            item.setName(json.optString("name"));
            item.setAuthor(json.optString("author"));
            item.setAuthorHeader(json.optString("author_header"));
            item.setAuthorUid(json.optString("author_uid"));
            item.setAuthorDestroy(json.optInt("author_destroy", 0));
            item.setCommentCount(json.optLong("comment_count"));
            item.setShareCount(json.optLong("share_count"));
            item.setUserCount(json.optLong("user_count", 0));
            item.setMark(json.optInt("mark"));
            item.setPrivilege(json.optInt("privilege"));
            item.setTagName(json.optString("tag_name"));
            // An absent classify becomes 2, not the 0 the other optInt calls default to.
            item.setClassify(json.optInt("classify", 2));
            item.setFileSize(json.optLong("filesize"));
            item.setVpfSize(json.optLong("vpfsize"));
            item.setIntro(json.optString("intro"));
            item.setSound(json.optString("sound"));
            item.setVpf(json.optString("vpf"));

            item.setAddTime(json.optString("addtime"));
            item.setPublishTime(json.optString("publish_time"));
            item.setIconUrl(json.optString("icon_url"));

            item.setPlaylistOffIcon(json.optString("playlist_off_icon"));
            item.setPlaylistOnIcon(json.optString("playlist_on_icon"));
            item.setPlaylistV20Icon(json.optString("playlist_v20_icon"));

            item.setExtra(json.optString("extra"));
            // The array is sized for any "label" array, but it is stored only when it has
            // elements. For example, "label": [] leaves labels null, and toJson then omits the
            // key.
            String[] labels = null;
            JSONArray jsonArrayLabels = json.optJSONArray("label");
            if (jsonArrayLabels != null) {
                labels = new String[jsonArrayLabels.length()];
            }
            if (jsonArrayLabels != null && jsonArrayLabels.length() > 0) {
                for (int i = 0; i < jsonArrayLabels.length(); i++) {
                    labels[i] = jsonArrayLabels.optString(i);
                }
                item.setLabels(labels);
            }

            // Only the first URL of each backup array is kept. An empty array, or a value that is
            // not an array (optJSONArray gives null), leaves the backup field null on this fresh
            // item.
            if (json.has("sound_bk")) {
                JSONArray jsonArrayBackupSource = json.optJSONArray("sound_bk");
                if (jsonArrayBackupSource != null && jsonArrayBackupSource.length() > 0) {
                    item.setSoundBackup(jsonArrayBackupSource.optString(0));
                }
            }

            // The vpf backup is read from the key "bpf_bk", and toJson writes it back under the
            // same key, so the pair round-trips.
            if (json.has("bpf_bk")) {
                JSONArray jsonArrayBackupSource = json.optJSONArray("bpf_bk");
                if (jsonArrayBackupSource != null && jsonArrayBackupSource.length() > 0) {
                    item.setVpfBackup(jsonArrayBackupSource.optString(0));
                }
            }

            item.setXml(json.optString("xml"));
            item.setViperVersion(json.optInt("ver"));

            // Read after setXml and setViperVersion, but the order does not matter here: all three
            // are independent assignments on the new item.
            if (json.has("xml_bk")) {
                JSONArray jsonArrayBackupSource = json.optJSONArray("xml_bk");
                if (jsonArrayBackupSource != null && jsonArrayBackupSource.length() > 0) {
                    item.setXmlBackup(jsonArrayBackupSource.optString(0));
                }
            }

            // Assigned directly instead of through setUsedTime, so no proxy check runs for this
            // field.
            item.usedTime = json.optLong("used_time");
            return item;
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * Copies only the identifying and file fields from a ViperSinger. Counts, author data, icons,
     * labels, times and classify stay at their Java defaults. Returns null for a null entity.
     */
    public static ViperItem fromSinger(ViperSinger entity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(entity, null, 241415817266200L);
            if (swordProxyResult.isSupported) {
                return (ViperItem) swordProxyResult.result;
            }
        }
        if (entity == null) {
            return null;
        }

        ViperItem item = new ViperItem();
        item.setId(entity.id);
        item.setSingerId(entity.singerId);

        item.setSingerName(entity.singerName);
        item.setName(entity.displayName);

        // Example: isSsVip true and isVip true gives 2, because isSsVip is tested first; isVip
        // alone gives 1; neither gives 0.
        item.setPrivilege(entity.isSsVip ? 2 : (entity.isVip ? 1 : 0));

        item.setSoundBackup(entity.backupSource);
        item.setSound(entity.sound);
        item.setVpf(entity.vpf);

        item.setVpfBackup(entity.vpfBk);

        item.setXml(entity.getXml());
        item.setXmlBackup(entity.getXmlBk());
        item.setViperVersion(entity.getViperVersion());
        return item;
    }

    /**
     * Two items with the same id are equal whatever their other fields hold. Because the getClass
     * comparison is exact, a subclass instance never equals a plain ViperItem.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViperItem viperItem = (ViperItem) o;
        return id == viperItem.id;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing on id alone, so items with equal ids land in the same hash
        // bucket.
        return id;
    }

    /**
     * True only when viperVersion is exactly 2. The value 0 (the fromJson default when "ver" is
     * absent), 1 or 3 all take the sound-and-vpf branch in the callers.
     */
    private boolean isVersionTwo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241231133669405L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return viperVersion == 2;
    }

    /**
     * Version 2 keys on the xml path; other versions concatenate sound and vpf. Example: sound
     * "a.irs", vpf "b.vpf" and viperType 4 give "a.irsb.vpf_update". String concatenation turns a
     * null part into the text null.
     */
    @Override
    public String getCacheKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241265493408285L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isVersionTwo()) {
            String cacheKey = xml;
            if (getViperType2() == 4) {
                cacheKey += "_update";
            }
            return cacheKey;
        } else {
            String cacheKey = sound + vpf;
            if (getViperType2() == 4) {
                cacheKey += "_update";
            }
            return cacheKey;
        }
    }

    /**
     * Writes the keys fromJson reads, so fromJson can rebuild the item, apart from extraFlag and
     * viperType. JSONObject.put drops a key whose value is null, so null strings come back as
     * empty strings. If a JSONException occurs, it is reported and the keys put so far are still
     * returned.
     */
    @Override
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241394342429211L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("singerid", singerId);
            object.put("singername", singerName);
            object.put("name", name);
            object.put("author", author);

            object.put("author_header", authorHeader);
            object.put("author_uid", authorUid);
            object.put("author_destroy", authorDestroy);

            object.put("comment_count", commentCount);
            object.put("share_count", shareCount);
            object.put("user_count", userCount);
            object.put("mark", mark);
            object.put("privilege", privilege);
            object.put("tag_name", tagName);
            object.put("classify", classify);
            object.put("intro", intro);
            object.put("sound", sound);

            object.put("filesize", fileSize);
            object.put("vpfsize", vpfSize);
            object.put("addtime", addTime);
            object.put("publish_time", publishTime);
            object.put("icon_url", iconUrl);

            object.put("playlist_off_icon", playlistOffIcon);
            object.put("playlist_on_icon", playlistOnIcon);
            object.put("playlist_v20_icon", playlistV20Icon);

            object.put("extra", extra);
            object.put("vpf", vpf);
            object.put("xml", xml);

            // Written under "ver", the key both fromJson and the Gson annotation on viperVersion
            // use.
            object.put("ver", viperVersion);

            // A null labels array writes no key, while an empty non-null array writes "label": [],
            // which fromJson turns back into null.
            if (this.labels != null) {
                JSONArray labelArray = new JSONArray();
                for (String label : this.labels) {
                    labelArray.put(label);
                }
                object.put("label", labelArray);
            }

            // Each backup is wrapped in a one-element array and written only when non-empty,
            // matching fromJson's read of element 0.
            if (!TextUtils.isEmpty(xmlBackup)){
                JSONArray backUpSourceArray = new JSONArray();
                backUpSourceArray.put(xmlBackup);
                object.put("xml_bk", backUpSourceArray);
            }

            if (!TextUtils.isEmpty(soundBackup)){
                JSONArray backUpSourceArray = new JSONArray();
                backUpSourceArray.put(soundBackup);
                object.put("sound_bk", backUpSourceArray);
            }

            if (!TextUtils.isEmpty(vpfBackup)){
                JSONArray vpfBkSourceArray = new JSONArray();
                vpfBkSourceArray.put(vpfBackup);
                object.put("bpf_bk", vpfBkSourceArray);
            }
            // The value comes from getViperType, not the viperType field, and fromJson does not
            // read this key back.
            object.put("viper_type", getViperType());
            object.put("used_time", usedTime);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return object;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Decimal text of id; for example, id 1024 gives "1024". getEffectName returns this same
     * string.
     */
    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241097989681182L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return String.valueOf(id);
    }

    public int getSingerId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241171004126239L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return singerId;
    }

    @Override
    public String getBaseName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241085104779291L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return name;
    }

    public String getSingerName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241175299094040L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return singerName;
    }

    /**
     * Returns name, the same value as getBaseName. toSinger passes it as the singer entity's
     * display name.
     */
    public String getDisplayName2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241179594061337L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return name;
    }

    @Override
    @NonNull
    public String getEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241424407200794L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return getKey();
    }

    public String getSound() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241209658832920L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return sound;
    }

    public String getVpf2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241213953800217L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return vpf;
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241080809811994L);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        return id;
    }

    /**
     * Returns tagName, while getBaseName and getDisplayName2 return name.
     */
    @Override
    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241089399746588L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return tagName;
    }

    /**
     * Returns the stored viperType field, which getCacheKey compares with 4. getViperType instead
     * returns a fixed 3.
     */
    public int getViperType2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241338507853342L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return viperType;
    }

    public String getPlaylistV20Icon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241149529289754L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return playlistV20Icon;
    }

    public void setPlaylistV20Icon(String playlistV20Icon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistV20Icon, this, 241153824257051L).isSupported) {
            return;
        }
        this.playlistV20Icon = playlistV20Icon;
    }

    /**
     * Changing the version switches getIrsPath, getSourceUrl and getCacheKey between the xml
     * fields and the sound fields.
     */
    public void setViperVersion(int viperVersion) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(viperVersion, this, 241067924909599L).isSupported) {
            return;
        }
        this.viperVersion = viperVersion;
    }

    /** The effect's viper version (2 = xml based, as isVersionTwo reads it). */
    @Override
    public int getLevel() {
        return getViperVersion();
    }

    public int getViperVersion() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241261198440988L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return viperVersion;
    }

    public void setSingerId(int singerId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singerId, this, 240986320529948L).isSupported) {
            return;
        }
        this.singerId = singerId;
    }

    public void setSingerName(String singerName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singerName, this, 240990615497245L).isSupported) {
            return;
        }
        this.singerName = singerName;
    }

    public void setName(String name) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 240994910464542L).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setAuthor(String author) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(author, this, 240999205431839L).isSupported) {
            return;
        }
        this.author = author;
    }

    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241196773930525L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return privilege;
    }

    public void setAuthorHeader(String authorHeader) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authorHeader, this, 241003500399640L).isSupported) {
            return;
        }
        this.authorHeader = authorHeader;
    }

    public void setAuthorUid(String authorUid) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authorUid, this, 241136644387359L).isSupported) {
            return;
        }
        this.authorUid = authorUid;
    }

    /**
     * The annotation spans the whole int range, so it places no limit on the value.
     */
    public void setAuthorDestroy(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int authorDestroy) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authorDestroy, this, 241140939355160L).isSupported) {
            return;
        }
        this.authorDestroy = authorDestroy;
    }

    public void setCommentCount(long commentCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(commentCount, this, 241119464518171L).isSupported) {
            return;
        }
        this.commentCount = commentCount;
    }

    public void setShareCount(long shareCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(shareCount, this, 241128054452765L).isSupported) {
            return;
        }
        this.shareCount = shareCount;
    }

    public void setUserCount(long userCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userCount, this, 241007795366937L).isSupported) {
            return;
        }
        this.userCount = userCount;
    }

    public void setMark(int mark) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mark, this, 241012090334234L).isSupported) {
            return;
        }
        this.mark = mark;
    }

    /**
     * Expected as 0, 1 or 2, the values fromSinger produces and toSinger tests.
     */
    public void setPrivilege(int privilege) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(privilege, this, 241016385301531L).isSupported) {
            return;
        }
        this.privilege = privilege;
    }

    public void setTagName(String tagName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tagName, this, 241162414191645L).isSupported) {
            return;
        }
        this.tagName = tagName;
    }

    public void setClassify(int classify) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(classify, this, 241020680268828L).isSupported) {
            return;
        }
        this.classify = classify;
    }

    public void setIntro(String intro) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intro, this, 241024975236125L).isSupported) {
            return;
        }
        this.intro = intro;
    }

    /**
     * For items whose version is not 2, this is the main path for getIrsPath and the first part of
     * the cache key.
     */
    public void setSound(String sound) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sound, this, 241029270203422L).isSupported) {
            return;
        }
        this.sound = sound;
    }

    public void setVpf(String vpf) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vpf, this, 241033565170719L).isSupported) {
            return;
        }
        this.vpf = vpf;
    }

    /**
     * JSON stores this value under "bpf_bk"; getVpfBackup and getDescription both return it.
     */
    public void setVpfBackup(String backupVpf) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(backupVpf, this, 241037860138520L).isSupported) {
            return;
        }
        this.vpfBackup = backupVpf;
    }

    public void setFileSize(long fileSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileSize, this, 241042155105817L).isSupported) {
            return;
        }
        this.fileSize = fileSize;
    }

    public void setVpfSize(long vpfSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vpfSize, this, 241046450073114L).isSupported) {
            return;
        }
        this.vpfSize = vpfSize;
    }

    /**
     * For version 2 items, this becomes the main path and the whole cache key, apart from any
     * "_update" suffix.
     */
    public void setXml(String xml) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(xml, this, 241055040007708L).isSupported) {
            return;
        }
        this.xml = xml;
    }

    public void setAddTime(String addTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(addTime, this, 241072219877400L).isSupported) {
            return;
        }
        this.addTime = addTime;
    }

    public void setPublishTime(String publishTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(publishTime, this, 241076514844697L).isSupported) {
            return;
        }
        this.publishTime = publishTime;
    }

    public void setIconUrl(String iconUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iconUrl, this, 241308443081759L).isSupported) {
            return;
        }
        this.iconUrl = iconUrl;
    }

    public void setExtra(String extra) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extra, this, 241334212886045L).isSupported) {
            return;
        }
        this.extra = extra;
    }

    /**
     * Stores the given array reference as is.
     */
    public void setLabels(String[] labels) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(labels, this, 241166709158942L).isSupported) {
            return;
        }
        this.labels = labels;
    }

    public void setSoundBackup(String backupSource) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(backupSource, this, 240982025562651L).isSupported) {
            return;
        }
        this.soundBackup = backupSource;
    }

    public void setXmlBackup(String xmlBackup) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(xmlBackup, this, 241063629942302L).isSupported) {
            return;
        }
        this.xmlBackup = xmlBackup;
    }

    public String getSoundBackup() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 240977730595354L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return soundBackup;
    }

    public void setPlaylistOnIcon(String playlistOnIcon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistOnIcon, this, 241325622951451L).isSupported) {
            return;
        }
        this.playlistOnIcon = playlistOnIcon;
    }

    public String getPlaylistOnIcon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241321327984154L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return playlistOnIcon;
    }

    public void setPlaylistOffIcon(String playlistOffIcon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistOffIcon, this, 241317033016857L).isSupported) {
            return;
        }
        this.playlistOffIcon = playlistOffIcon;
    }

    public String getPlaylistOffIcon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241312738049560L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return playlistOffIcon;
    }

    /**
     * Main effect source: xml for version 2, sound otherwise. getIrsUrl turns it into a local file
     * location.
     */
    @Override
    public String getIrsPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241222543734811L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isVersionTwo()) {
            return xml;
        } else {
            return sound;
        }
    }

    /**
     * Local location of the main effect file: EqManager.viperDir followed by the file name that
     * UrlUtils.getFileName takes from getIrsPath(). Returns an empty string, never null, when the
     * path is null or empty. toSinger passes this to FileUtil.exists.
     */
    @Override
    public String getIrsUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241269788375582L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Follows getIrsPath, so the file name changes along with viperVersion.
        String path = getIrsPath();
        String url = "";
        if (!TextUtils.isEmpty(path)) {
            String fileName = UrlUtils.getFileName(path);
            url = EqManager.viperDir + fileName;
        }
        return url;
    }

    @Override
    public String getVpfPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241235428636702L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return vpf;
    }

    /**
     * Built the same way as getIrsUrl but from vpf, which does not depend on viperVersion. A null
     * or empty vpf gives an empty string.
     */
    @Override
    public String getVpfUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241274083342879L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String path = getVpfPath();
        String url = "";
        String fileName = "";
        if (!TextUtils.isEmpty(path)) {
            fileName = UrlUtils.getFileName(path);
            url = EqManager.viperDir + fileName;
        }
        return url;
    }

    /**
     * The only setter for usedTime; fromJson writes the field directly instead.
     */
    @Override
    public void setUsedTime(long usedTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(usedTime, this, 241347097788440L).isSupported) {
            return;
        }
        this.usedTime = usedTime;
    }

    @Override
    public long getUsedTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241218248767514L);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        return usedTime;
    }

    public String getIconUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241304148114462L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return iconUrl;
    }

    /**
     * Returns 3 for every item when not proxied, regardless of the viperType field. toJson stores
     * this value as "viper_type".
     */
    @Override
    public int getViperType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241093694713885L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        return 3;
    }

    public String getXml() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241050745040411L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return xml;
    }

    /**
     * Backup location that follows the same choice as getIrsPath: xmlBackup for version 2,
     * soundBackup otherwise. Either can be null when the JSON lacked the matching backup array.
     */
    @Override
    public String getSourceUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241226838702108L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isVersionTwo()) {
            return xmlBackup;
        } else {
            return soundBackup;
        }
    }

    /**
     * Returns vpfBackup, the same value as getVpfBackup.
     */
    @Override
    public String getDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241239723603999L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return vpfBackup;
    }

    public String getVpfBackup() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241278378310680L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return vpfBackup;
    }

    public String getXmlBackup() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241059334975005L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return xmlBackup;
    }


    /**
     * Persists this item as the current selection only when getSingerId() is zero or negative;
     * items tied to a singer are skipped entirely. The JSON text is written to DefaultPrefs first,
     * then CommonEnvManager receives a new ViperCurrEntity built from this item.
     */
    @Override
    public void save(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 241359982690331L).isSupported) {
            return;
        }
        if (getSingerId() <= 0) {
            DefaultPrefs.getInstance().setViperCurrInfo(toJson().toString());
            CommonEnvManager.setViperCurrEntity(new ViperCurrEntity(this));
        }
    }

    /**
     * Builds a ViperSinger from the local file locations (getIrsUrl and getVpfUrl), not from the
     * remote paths, and returns whatever the entity's applyItem gives for this item.
     */
    public ViperSinger toSinger() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 241411522298399L);
            if (swordProxyResult.isSupported) {
                return (ViperSinger) swordProxyResult.result;
            }
        }
        // Maps privilege back to the two flags. For example, privilege 1 gives true, false;
        // privilege 2 gives false, true; privilege 0 gives false, false.
        ViperSinger singerEntity = new ViperSinger(getId(), getSingerId(), getSingerName(), getDisplayName2(),
                getPrivilege() == 1, getPrivilege() == 2, getIrsUrl(), getVpfUrl(), 0);
        return singerEntity.applyItem(this);
    }

    /**
     * Part of the Parcelable contract. createFromParcel delegates to the Parcel constructor, so it
     * depends on that constructor's field order.
     */
    public static final Creator<ViperItem> CREATOR = new Creator<ViperItem>() {
        @Override
        public ViperItem createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(in, this, 238186001811480L);
                if (swordProxyResult.isSupported) {
                    return (ViperItem) swordProxyResult.result;
                }
            }
            return new ViperItem(in);
        }

        @Override
        public ViperItem[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(size, this, 238190296778777L);
                if (swordProxyResult.isSupported) {
                    return (ViperItem[]) swordProxyResult.result;
                }
            }
            // The new array's elements are all null until the caller fills them.
            return new ViperItem[size];
        }
    };

    @Override
    public String toString() {
        // Debug text only. Labels go through Arrays.toString, which prints null for a null array.
        // The text includes vpfBackup, xml and viperVersion but leaves out xmlBackup, extra and
        // usedTime.
        return "ViperItem{" +
                "id=" + id +
                ", singerId=" + singerId +
                ", singerName='" + singerName + '\'' +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", authoruid=" + authorUid +
                ", commentcount=" + commentCount +
                ", shareCount=" + shareCount +
                ", usercount=" + userCount +
                ", mark=" + mark +
                ", privilege=" + privilege +
                ", tagname='" + tagName + '\'' +
                ", classify=" + classify +
                ", intro='" + intro + '\'' +
                ", backupSource='" + soundBackup + '\'' +
                ", sound='" + sound + '\'' +
                ", vpf='" + vpf + '\'' +
                ", vpf_bk='" + vpfBackup + '\'' +
                ", filesize=" + fileSize +
                ", vpfsize=" + vpfSize +
                ", xml=" + xml +
                ", viperVersion=" + viperVersion +
                ", addtime='" + addTime + '\'' +
                ", publishtime='" + publishTime + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", lables='" + Arrays.toString(labels) + '\'' +
                ", playlistV20Icon=" + playlistV20Icon +
                '}';
    }
}

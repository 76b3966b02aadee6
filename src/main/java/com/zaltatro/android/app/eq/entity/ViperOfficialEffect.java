/*
 * Describes one official Viper sound effect and moves it between server JSON, Gson, Android
 * Parcels and shared preferences. fromJson builds an instance from a server object and derives
 * builtIn and the privilege fields from the id. toJson writes the matching keys back, and save()
 * stores that JSON and publishes a ViperCurrEntity. writeToParcel and the Parcel constructor carry
 * a fixed field list in one shared order. Download getters only yield values for id -18, and
 * nearly every method first asks SwordProxy when SwordSwitches.switches3 is non-null, returning
 * the proxy's result instead of its own body when that result is supported.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

/**
 * data class
 */
public class ViperOfficialEffect implements ViperCurrAttribute, IZipDownloadEffect {

    /**
     * Identity of the effect: equals and hashCode compare only this value, and the id checks in
     * fromJson, isSpecialEffect and getPrivilege read it. fromJson fills it from "id", whereas
     * Gson maps "id" to apiId, so an instance built by Gson keeps this at 0 unless its JSON has an
     * "effectId" key.
     */
    public int effectId;

    // The 3D (WYF) effect entries of the index info (ViperIndexInfoProtocol "sound"): filled only by
    // Gson from the same-named keys, or set by Stereo3DSoundEffect for its default entry; fromJson
    // and the Parcel constructor never set them. index is the 3D effect's index (0 = default),
    // label its speaker label, scope where it applies, supported whether this device can use it.
    public int index;
    public String label;
    public String scope;
    public boolean supported;
    public String description;
    public String imageUrl;
    public String bgUrl;
    public String tags;
    public String extra;
    //名字
    @SerializedName("name")
    public String title;
    //用于获取评论的所需 id
    @SerializedName("comment_id")
    public String commentId;
    //评论数
    @SerializedName("comment_count")
    public long commentCount = -1;
    //分享数
    @SerializedName("share_count")
    public long shareCount = 0;
    //播放
    @SerializedName("user_count")
    public long userCount = -1;
    /**
     * Filled by Gson and carried through Parcels, but neither fromJson nor toJson reads or writes
     * it, so it is absent from the string save() stores.
     */
    @SerializedName("sound_url")
    public String soundUrl;
    //封面
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("background_url")
    public String backgroundUrl;
    //歌单播放页的未点击图标
    @SerializedName("playlist_off_icon")
    public String playlistOffIcon;
    //歌单播放页的点击图标
    @SerializedName("playlist_on_icon")
    public String playlistOnIcon;
    private int flag = 0;
    /**
     * Set through setState and shown by toString; it survives a Parcel round trip but is not part
     * of toJson.
     */
    public int state;
    //特殊音效时的权限
    public int privilegeWhenSpecial;
    //默认权限
    public int defaultPrivilege;
    /**
     * Returned by getDisplayName and exchanged with JSON under "official_desc".
     */
    public String officialDesc;
    // 是否来自服务器
    public boolean fromServer;
    //是否是内置音效
    public boolean builtIn;
    //使用时长
    public long usedTime;
    //新歌单20封面图
    @SerializedName("playlist_v20_icon")
    public String playlistV20Icon;
    //首页icon
    @SerializedName("index_icon")
    public String indexIcon;
    //首页短描述
    @SerializedName("short_description")
    public String shortDescription;
    //首页长描述
    @SerializedName("long_description")
    public String longDescription;
    /**
     * Gson's target for the "id" key; only toString reads it, and neither the Parcel nor the JSON
     * methods carry it.
     */
    @SerializedName("id")
    public int apiId;

    /**
     * Leaves every field at its initializer, so commentCount and userCount start at -1 and
     * shareCount at 0 until something sets them.
     */
    public ViperOfficialEffect() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later read. Booleans come back from ints, with 1 meaning true,
     * and apiId, flag and the 3D entry fields are not in the stream, so they stay at their
     * defaults.
     */
    public ViperOfficialEffect(Parcel in) {
        this.effectId = in.readInt();
        this.title = in.readString();
        this.commentId = in.readString();
        // Counts are longs and must be read with readLong so the offsets stay aligned with the
        // writeLong calls.
        this.commentCount = in.readLong();
        this.shareCount = in.readLong();
        this.userCount = in.readLong();
        this.soundUrl = in.readString();
        this.iconUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.playlistOffIcon = in.readString();
        this.playlistOnIcon = in.readString();
        this.state = in.readInt();
        this.privilegeWhenSpecial = in.readInt();
        this.defaultPrivilege = in.readInt();
        this.officialDesc = in.readString();
        this.fromServer = in.readInt() == 1;
        this.builtIn = in.readInt() == 1;
        this.usedTime = in.readLong();
        playlistV20Icon = in.readString();
        indexIcon = in.readString();
        shortDescription = in.readString();
        longDescription = in.readString();
    }

    /**
     * Builds an effect from a server JSON object. Under org.json opt rules a missing numeric key
     * gives 0 and a missing text key gives an empty string, so commentCount and userCount become 0
     * here rather than the -1 of the field initializers. The home-page fields come from the v24_*
     * keys, not the keys the Gson annotations name.
     */
    public static ViperOfficialEffect fromJson(JSONObject json){
        if (SwordSwitches.switches3 != null) {
            // When the proxy reports isSupported, its result is cast and returned and the JSON is
            // never parsed here.
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 239289808422937L);
            if (result.isSupported) {
                return (ViperOfficialEffect) result.result;
            }
        }
        ViperOfficialEffect effect = new ViperOfficialEffect();
        effect.effectId = json.optInt("id");
        effect.title = json.optString("name");
        effect.commentId = json.optString("comment_id");
        effect.commentCount = json.optLong("comment_count");
        effect.shareCount = json.optLong("share_count");
        effect.iconUrl = json.optString("icon_url");
        effect.backgroundUrl = json.optString("background_url");
        effect.playlistOffIcon = json.optString("playlist_off_icon");
        effect.playlistOnIcon = json.optString("playlist_on_icon");
        effect.playlistV20Icon = json.optString("playlist_v20_icon");
        effect.indexIcon = json.optString("v24_icon");
        effect.shortDescription = json.optString("v24_short_description");
        effect.longDescription = json.optString("v24_long_description");
        effect.userCount = json.optLong("user_count");
        effect.usedTime = json.optLong("used_time");
        effect.officialDesc = json.optString("official_desc");
        // Marks the instance as server-sourced; the Parcel constructor instead restores this flag
        // from the stream.
        effect.fromServer = true;
        // The checks below recompute builtIn and the privilege fields from the id because toJson
        // writes neither; for example, saved JSON with id -18 reloads with builtIn true and both
        // privileges 0.
        int effectId = effect.effectId;
        // 内置音效 id
        if (effectId == -10 || effectId == -8
                || effectId == -11 || effectId == -13
                || effectId == -14 || effectId == -18
                || effectId == -15) {
            effect.builtIn = true;
        }
        // Id -9 takes its privilege from the remote config key hifiSoundEffectPay, falling back to
        // 2, and getPrivilege returns this field only for that id. Spatial 3D ids instead get
        // defaultPrivilege 2; any other id keeps 0 in both fields.
        if (effectId == -9) {
            effect.privilegeWhenSpecial = ConfigManager2.getInstance().getInt(KGConfigKeys.hifiSoundEffectPay, 2);
        } else if (ViperEffectUtils.isSpatial3DEffectId(effectId)) {
            effect.defaultPrivilege = 2;
        }
        return effect;
    }


    /**
     * Only id -18 counts here; this gates isDownloadComplete, isInstalled, getDownloadUrl and,
     * through the URL, getSavePath.
     */
    private boolean isSpecialEffect() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239306988292125L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return effectId == -18;
    }

    @Override
    public int getLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239268333585948L);
            if (result.isSupported) return (Integer) result.result;
        }
        return 0;
    }

    @Override
    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239122304695834L);
            if (result.isSupported) return (String) result.result;
        }
        return officialDesc;
    }

    @Override
    public String getDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239242563781662L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public String getBaseName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239118009728537L);
            if (result.isSupported) return (String) result.result;
        }
        return this.title;
    }


    @Override
    @NonNull
    public String getEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239328463129114L);
            if (result.isSupported) return (String) result.result;
        }
        // The effect name is the key, which is commentId, so two effects with the same comment id
        // share a name even when equals tells them apart by effectId.
        return getKey();
    }


    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239130894630428L);
            if (result.isSupported) return (String) result.result;
        }
        return this.commentId;
    }

    /**
     * 已下载并已安装
     */
    @Override
    public boolean isInstalled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239311283259422L);
            if (result.isSupported) return (Boolean) result.result;
        }
        //已下载
        if (isDownloadComplete()) {
            // Reached only when isDownloadComplete is true, which holds just for id -18, so this
            // file check on the getDownloadUrl result is the only way the method returns true.
            if (effectId == -18) {
                return ViperEffectUtils.isSpatial3DDownloaded(getDownloadUrl());
            }
        }
        return false;
    }

    /**
     * 已下载
     */
    @Override
    public boolean isDownloadComplete() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239315578226719L);
            if (result.isSupported) return (Boolean) result.result;
        }
        // Completion is decided by the id alone with no file check; the file check lives in
        // isInstalled.
        return isSpecialEffect();
    }

    @Override
    public String getVpfPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239238268814365L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public long getUsedTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239221088945177L);
            if (result.isSupported) return (Long) result.result;
        }
        return usedTime;
    }

    @Override
    @Nullable
    public String getDownloadUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239302693324828L);
            if (result.isSupported) return (String) result.result;
        }
        // Only id -18 has a URL, taken from ViperEffectUtils; every other id returns null, which
        // getSavePath turns into an empty path.
        if (isSpecialEffect()) {
            return ViperEffectUtils.getOfficialEffectUrl(effectId);
        }

        return null;
    }


    @Override
    public String getCacheKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239272628553245L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239186729206297L);
            if (result.isSupported) return (Integer) result.result;
        }
        return 0;
    }

    /**
     * Equality uses effectId alone and requires the exact same runtime class, so a subclass
     * instance never equals a ViperOfficialEffect even with the same id; hashCode returns that id
     * to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ViperOfficialEffect that = (ViperOfficialEffect) o;

        return effectId == that.effectId;

    }

    public String getIconUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239294103390234L);
            if (result.isSupported) return (String) result.result;
        }
        return iconUrl;
    }


    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239216793977880L);
            if (result.isSupported) return (Integer) result.result;
        }
        // Id -9 reads privilegeWhenSpecial, any other id defaultPrivilege; both survive Parcels
        // but not toJson, so a reload through fromJson recomputes them.
        if (effectId == -9) {
            return privilegeWhenSpecial;
        }
        return defaultPrivilege;
    }

    @Override
    @Nullable
    public String getSavePath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239319873194520L);
            if (result.isSupported) return (String) result.result;
        }
        // A missing URL, which covers every id but -18, yields an empty string rather than null;
        // otherwise the path is EqManager.mainPath joined with the file name FileUtil.getFileName
        // takes from the URL.
        String downloadUrl = getDownloadUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            return "";
        }
        return new File(EqManager.mainPath, FileUtil.getFileName(downloadUrl)).getAbsolutePath();
    }

    public void setState( int state ) {
        // As in the other setters, the assignment is skipped entirely when the proxy reports it
        // handled the call.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(state, this, 239169549336605L).isSupported) return;
        this.state = state;
    }

    /**
     * 保存当前音效到 shared pref
     */
    @Override
    public void save() {
        // Stores the toJson string in DefaultPrefs before publishing a new ViperCurrEntity built
        // from this instance; fields toJson omits, such as builtIn, the privileges and soundUrl,
        // are not in the stored string.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 239173844303902L).isSupported) return;
        DefaultPrefs.getInstance().setViperCurrInfo(toJson().toString());
        CommonEnvManager.setViperCurrEntity(new ViperCurrEntity(this));
    }

    @Override
    public int hashCode() {
        return effectId;
    }


    @Override
    public String getIrsPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239229678879771L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public String getIrsUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239276923520542L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public long getFileSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239113714761240L);
            if (result.isSupported) return (Long) result.result;
        }
        return effectId;
    }

    @Override
    public String getVpfUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239281218487839L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public String getSourceUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239233973847068L);
            if (result.isSupported) return (String) result.result;
        }
        return null;
    }

    @Override
    public int getViperType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239126599663131L);
            if (result.isSupported) return (Integer) result.result;
        }
        // Fixed type 1 for official effects; toJson writes it as "viper_type", which fromJson does
        // not read back.
        return 1;
    }

    @Override
    public void setUsedTime(@IntRange(from = -2147483648L, to = 2147483647L) long usedTime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(usedTime, this, 239225383912474L).isSupported) return;
        this.usedTime = usedTime;
    }

    @Override
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 239285513455640L);
            if (result.isSupported) return (JSONObject) result.result;
        }
        // Writes the same keys fromJson reads, including the v24_* ones, so feeding this output
        // back to fromJson restores those fields. A JSONException is reported and the partly
        // filled object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("id", effectId);
            json.put("name", title);
            json.put("comment_id", commentId);
            json.put("comment_count", commentCount);
            json.put("share_count", shareCount);
            json.put("icon_url", iconUrl);
            json.put("background_url", backgroundUrl);
            json.put("playlist_off_icon", playlistOffIcon);
            json.put("playlist_on_icon", playlistOnIcon);
            json.put("playlist_v20_icon", playlistV20Icon);
            json.put("v24_icon", indexIcon);
            json.put("v24_short_description", shortDescription);
            json.put("v24_long_description", longDescription);
            json.put("user_count", userCount);
            json.put("official_desc", officialDesc);
             json.put("viper_type", getViperType());
             json.put("used_time", usedTime);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        // The id printed is apiId, which only Gson fills, so instances from fromJson or a Parcel
        // show 0 there.
        return "ViperOfficialEffect{" +
                "name='" + title + '\'' +
                ", id=" + apiId +
                ", iconUrl='" + iconUrl + '\'' +
                ", v24Icon='" + indexIcon + '\'' +
                ", state=" + state +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor one for one, with booleans written as 1 or
        // 0; apiId, flag and the 3D entry fields are left out.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 239191024173594L).isSupported) return;
        dest.writeInt(this.effectId);
        dest.writeString(this.title);
        dest.writeString(this.commentId);
        dest.writeLong(this.commentCount);
        dest.writeLong(this.shareCount);
        dest.writeLong(this.userCount);
        dest.writeString(this.soundUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.playlistOffIcon);
        dest.writeString(this.playlistOnIcon);
        dest.writeInt(this.state);
        dest.writeInt(this.privilegeWhenSpecial);
        dest.writeInt(this.defaultPrivilege);
        dest.writeString(this.officialDesc);
        dest.writeInt(this.fromServer ? 1 : 0);
        dest.writeInt(this.builtIn ? 1 : 0);
        dest.writeLong(this.usedTime);
        dest.writeString(this.playlistV20Icon);
        dest.writeString(this.indexIcon);
        dest.writeString(shortDescription);
        dest.writeString(longDescription);
    }


    /**
     * Creator the Parcelable framework uses to rebuild instances: createFromParcel delegates to
     * the Parcel constructor and newArray allocates an array of the requested size with null
     * elements, each unless the proxy supplies the result.
     */
    public static final Parcelable.Creator<ViperOfficialEffect> CREATOR = new Parcelable.Creator<ViperOfficialEffect>() {
        @Override
        public ViperOfficialEffect createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 240372140197405L);
                if (result.isSupported) {
                    return (ViperOfficialEffect) result.result;
                }
            }
            return new ViperOfficialEffect(source);
        }

        @Override
        public ViperOfficialEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 240376435164702L);
                if (result.isSupported) {
                    return (ViperOfficialEffect[]) result.result;
                }
            }
            return new ViperOfficialEffect[size];
        }
    };
}

/*
 * Holds one playlist's metadata (two ids, cover URL, creator nickname, name and source type) and
 * converts it between KGMusic, JSON and Android Parcels. Every method except the two constructors
 * first offers the call to SwordProxy when SwordSwitches.switches3 is non-null, and returns that
 * result, or skips its own body, when the result reports isSupported. JSON comes in two shapes:
 * flat keys from toJsonString and fromJsonString, or a nested "localPlayListEntity" object from
 * writeEntityToJson and fromJsonObject. Parcels also come in two shapes: the bare fields via
 * writeToParcel and CREATOR, or a flag-prefixed nullable form via writeEntityToParcel and
 * readFromParcel.
 */
package com.zaltatro.android.mymusic.localmusic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPlayListEntity implements Parcelable {
    /**
     * Filled by fromKGMusic from the track's musiclib id, or from its special id when that id is
     * not positive.
     */
    private int musicLibId;
    private String globalCollectionId;// 歌单的ID
    private String coverUrl;// 歌单封面url
    private String playListCreateUserName; // 歌单创建人的昵称
    private String playListName; // 歌单名字
    /**
     * fromKGMusic never builds an entity whose source would be 2, so entities made that way hold
     * any other value.
     */
    private int playListSource; // 歌单类型

    /**
     * Rebuilds instances through the Parcel constructor, so fields come back in the order
     * writeToParcel wrote them; readFromParcel reaches this creator through readParcelable.
     */
    public static final Parcelable.Creator<LocalPlayListEntity> CREATOR = new Parcelable.Creator<LocalPlayListEntity>()
    {
        @Override
        public LocalPlayListEntity createFromParcel(Parcel paramAnonymousParcel)
        {
            SwordProxyResult localSwordProxyResult;
            if (SwordSwitches.switches3 != null)
            {
                // A supported proxy result replaces the normal construction entirely, and its
                // result is cast to the entity type.
                localSwordProxyResult = SwordProxy.proxy1Arg(paramAnonymousParcel, this, 267606528227354L);
                if (localSwordProxyResult.isSupported) {
                    return (LocalPlayListEntity)localSwordProxyResult.result;
                }
            }
            return new LocalPlayListEntity(paramAnonymousParcel);
        }

        @Override
        public LocalPlayListEntity[] newArray(int paramAnonymousInt)
        {
            SwordProxyResult localSwordProxyResult;
            if (SwordSwitches.switches3 != null)
            {
                localSwordProxyResult = SwordProxy.proxy1Arg(paramAnonymousInt, this, 267610823194651L);
                if (localSwordProxyResult.isSupported) {
                    return (LocalPlayListEntity[])localSwordProxyResult.result;
                }
            }
            return new LocalPlayListEntity[paramAnonymousInt];
        }
    };

    public LocalPlayListEntity()
    {
    }

    /**
     * Each getter returns the proxy's result when it is supported, otherwise the plain field.
     */
    public String getCoverUrl()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269157011444251L);
            if (localSwordProxyResult.isSupported) {
                return (String)localSwordProxyResult.result;
            }
        }
        return this.coverUrl;
    }

    @Override
    public int describeContents()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269114061770777L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer)localSwordProxyResult.result).intValue();
            }
        }
        // Zero, because no special contents such as file descriptors are written.
        return 0;
    }

    public String getGlobalCollectionId()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269139831574559L);
            if (localSwordProxyResult.isSupported) {
                return (String)localSwordProxyResult.result;
            }
        }
        return this.globalCollectionId;
    }

    public int getMusicLibId()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269148421509657L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer)localSwordProxyResult.result).intValue();
            }
        }
        return this.musicLibId;
    }

    public String getPlayListCreateUserName()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269165601378845L);
            if (localSwordProxyResult.isSupported) {
                return (String)localSwordProxyResult.result;
            }
        }
        return this.playListCreateUserName;
    }

    public String getPlayListName()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269174191313439L);
            if (localSwordProxyResult.isSupported) {
                return (String)localSwordProxyResult.result;
            }
        }
        return this.playListName;
    }

    public int getPlayListSource()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 269182781248537L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer)localSwordProxyResult.result).intValue();
            }
        }
        return this.playListSource;
    }

    /**
     * Each setter leaves its field unchanged when the proxy reports the call as supported.
     */
    public void setCoverUrl(String paramString)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(paramString, this, 269161306411548L).isSupported)) {
            return;
        }
        this.coverUrl = paramString;
    }

    public void setGlobalCollectionId(String paramString)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(paramString, this, 269144126542360L).isSupported)) {
            return;
        }
        this.globalCollectionId = paramString;
    }

    public void setMusicLibId(int paramInt)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 269152716476954L).isSupported)) {
            return;
        }
        this.musicLibId = paramInt;
    }

    public void setPlayListCreateUserName(String paramString)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(paramString, this, 269169896346142L).isSupported)) {
            return;
        }
        this.playListCreateUserName = paramString;
    }

    public void setPlayListName(String paramString)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(paramString, this, 269178486281240L).isSupported)) {
            return;
        }
        this.playListName = paramString;
    }

    public void setPlayListSource(int paramInt)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 269187076215834L).isSupported)) {
            return;
        }
        this.playListSource = paramInt;
    }

    public String toJsonString()
    {
        Object localObject;
        if (SwordSwitches.switches3 != null)
        {
            localObject = SwordProxy.proxy0Arg(this, 269126946672668L);
            if (((SwordProxyResult)localObject).isSupported) {
                return (String)((SwordProxyResult)localObject).result;
            }
        }
        // Uses the same flat key names that fromJsonString reads back, so the two round-trip.
        localObject = new JSONObject();
        try
        {
            ((JSONObject)localObject).put("globalCollectionId", this.globalCollectionId);
            ((JSONObject)localObject).put("musicLibId", this.musicLibId);
            ((JSONObject)localObject).put("coverUrl", this.coverUrl);
            ((JSONObject)localObject).put("playListCreateUserName", this.playListCreateUserName);
            ((JSONObject)localObject).put("playListName", this.playListName);
            ((JSONObject)localObject).put("playListSource", this.playListSource);
            return ((JSONObject)localObject).toString();
        }
        catch (Exception localException) {}
        // Any failure while building yields an empty string rather than null, and fromJsonString
        // turns an empty string back into null.
        return "";
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy2Arg(paramParcel, Integer.valueOf(paramInt), this, 269118356738074L).isSupported)) {
            return;
        }
        // This write order must match the read order in the Parcel constructor exactly; reordering
        // either side shifts every later value into the wrong field.
        paramParcel.writeString(this.globalCollectionId);
        paramParcel.writeInt(this.musicLibId);
        paramParcel.writeString(this.coverUrl);
        paramParcel.writeString(this.playListCreateUserName);
        paramParcel.writeString(this.playListName);
        paramParcel.writeInt(this.playListSource);
    }

    /**
     * Does not consult the proxy, unlike the other methods, so CREATOR always ends up reading the
     * fields here.
     */
    public LocalPlayListEntity(Parcel paramParcel)
    {
        this.globalCollectionId = paramParcel.readString();
        this.musicLibId = paramParcel.readInt();
        this.coverUrl = paramParcel.readString();
        this.playListCreateUserName = paramParcel.readString();
        this.playListName = paramParcel.readString();
        this.playListSource = paramParcel.readInt();
    }

    public static LocalPlayListEntity fromKGMusic(KGMusic paramKGMusic)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramKGMusic, null, 269101176868382L);
            if (localSwordProxyResult.isSupported) {
                return (LocalPlayListEntity)localSwordProxyResult.result;
            }
        }
        LocalPlayListEntity localObject = null;
        int linkSource = paramKGMusic.musicLinkSource;
        // Only tracks whose musicLinkSource is 1010 or 1013 carry playlist data; any other value
        // yields null.
        if ((linkSource != 1010) && (linkSource != 1013)) {
            return localObject;
        }
        // A usable playlist needs a positive musiclib id or a non-empty global collection id; with
        // neither, null is returned.
        if ((paramKGMusic.getMusiclibId() <= 0) && (TextUtils.isEmpty(paramKGMusic.getGlobalCollectionId()))) {
            return null;
        }
        // Tracks whose playlist source is 2 are excluded and produce no entity.
        if (paramKGMusic.getPlayListSource() == 2) {
            return null;
        }
        localObject = new LocalPlayListEntity();
        localObject.setCoverUrl(paramKGMusic.getmPlayListPicPath());
        localObject.setPlayListName(paramKGMusic.getPlayListName());
        localObject.setGlobalCollectionId(paramKGMusic.getGlobalCollectionId());
        // Example: musiclib id 0, a non-empty global collection id and special id 55 pass the
        // checks above, and the entity gets musicLibId 55.
        if (paramKGMusic.getMusiclibId() > 0) {
            localObject.setMusicLibId(paramKGMusic.getMusiclibId());
        } else {
            localObject.setMusicLibId(paramKGMusic.getSpecialId());
        }
        localObject.setPlayListSource(paramKGMusic.getPlayListSource());
        localObject.setPlayListCreateUserName(paramKGMusic.getPlayListCreateUserName());
        return localObject;
    }

    public static LocalPlayListEntity fromJsonObject(JSONObject paramJSONObject)
    {
        Object localObject;
        if (SwordSwitches.switches3 != null)
        {
            localObject = SwordProxy.proxy1Arg(paramJSONObject, null, 269135536607262L);
            if (((SwordProxyResult)localObject).isSupported) {
                return (LocalPlayListEntity)((SwordProxyResult)localObject).result;
            }
        }
        // A null object yields null, while a non-null object always yields an entity, even one
        // with default fields.
        if (paramJSONObject != null) {
            try
            {
                LocalPlayListEntity localLocalPlayListEntity = new LocalPlayListEntity();
                // Reads the nested form produced by writeEntityToJson, not the flat form of
                // toJsonString.
                localObject = paramJSONObject.optJSONObject("localPlayListEntity");
                if (localObject != null)
                {
                    // optInt gives 0 and optString gives an empty string for missing keys, so
                    // absent fields become 0 or "" rather than null.
                    localLocalPlayListEntity.musicLibId = ((JSONObject)localObject).optInt("musicLibId");
                    localLocalPlayListEntity.globalCollectionId = ((JSONObject)localObject).optString("globalCollectionId");
                    localLocalPlayListEntity.playListSource = ((JSONObject)localObject).optInt("playListSource");
                    localLocalPlayListEntity.playListName = ((JSONObject)localObject).optString("playListName");
                    localLocalPlayListEntity.coverUrl = ((JSONObject)localObject).optString("coverUrl");
                    localLocalPlayListEntity.playListCreateUserName = ((JSONObject)localObject).optString("playListCreateUserName");
                }
                // If the nested object is missing, this is a fresh entity with every field at its
                // Java default.
                return localLocalPlayListEntity;
            }
            catch (Exception localException) {}
        }
        return null;
    }

    public static LocalPlayListEntity fromJsonString(String paramString)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, null, 269131241639965L);
            if (localSwordProxyResult.isSupported) {
                return (LocalPlayListEntity)localSwordProxyResult.result;
            }
        }
        // Null or empty input returns null, which also covers the empty string toJsonString gives
        // on failure.
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        LocalPlayListEntity localObject = new LocalPlayListEntity();
        try
        {
            // Malformed text throws here before any field is set, so the catch below leaves an
            // entity with all-default fields.
            JSONObject localJSONObject = new JSONObject(paramString);
            localObject.musicLibId = localJSONObject.optInt("musicLibId");
            localObject.globalCollectionId = localJSONObject.optString("globalCollectionId");
            localObject.playListSource = localJSONObject.optInt("playListSource");
            localObject.playListName = localJSONObject.optString("playListName");
            localObject.coverUrl = localJSONObject.optString("coverUrl");
            localObject.playListCreateUserName = localJSONObject.optString("playListCreateUserName");
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        // Returns a non-null entity even when parsing failed; callers cannot tell a bad string
        // from one with empty values.
        return localObject;
    }

    public static LocalPlayListEntity readFromParcel(Parcel paramParcel)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramParcel, null, 269105471835679L);
            if (localSwordProxyResult.isSupported) {
                return (LocalPlayListEntity)localSwordProxyResult.result;
            }
        }
        // Reads the presence flag written by writeEntityToParcel; a null parcel returns null
        // without reading anything.
        if ((paramParcel != null) && (paramParcel.readInt() == 1)) {
            // Unwrapped through CREATOR using this class's loader, so the fields must have been
            // written by writeToParcel.
            return (LocalPlayListEntity)paramParcel.readParcelable(LocalPlayListEntity.class.getClassLoader());
        }
        return null;
    }

    public static void writeEntityToJson(JSONObject paramJSONObject, LocalPlayListEntity paramLocalPlayListEntity)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy2Arg(paramJSONObject, paramLocalPlayListEntity, null, 269122651705371L).isSupported)) {
            return;
        }
        // A null target or null entity makes the call do nothing.
        if ((paramJSONObject != null) && (paramLocalPlayListEntity != null)) {
            try
            {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("globalCollectionId", paramLocalPlayListEntity.globalCollectionId);
                localJSONObject.put("musicLibId", paramLocalPlayListEntity.musicLibId);
                localJSONObject.put("coverUrl", paramLocalPlayListEntity.coverUrl);
                localJSONObject.put("playListCreateUserName", paramLocalPlayListEntity.playListCreateUserName);
                localJSONObject.put("playListName", paramLocalPlayListEntity.playListName);
                localJSONObject.put("playListSource", paramLocalPlayListEntity.playListSource);
                // The nested object is attached only after all its fields were put, so a failure
                // part-way leaves the target unchanged.
                paramJSONObject.put("localPlayListEntity", localJSONObject);
                return;
            }
            catch (Exception localException) {}
        }
    }

    public static void writeEntityToParcel(Parcel paramParcel, int paramInt, LocalPlayListEntity paramLocalPlayListEntity)
    {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy3Arg(paramParcel, Integer.valueOf(paramInt), paramLocalPlayListEntity, null, 269109766803480L).isSupported)) {
            return;
        }
        if (paramParcel != null)
        {
            if (paramLocalPlayListEntity != null)
            {
                // A flag of 1 tells readFromParcel that a parcelable follows.
                paramParcel.writeInt(1);
                paramParcel.writeParcelable(paramLocalPlayListEntity, paramInt);
                return;
            }
            // A flag of 0 with nothing after it lets readFromParcel return null for a missing
            // entity; a null parcel writes nothing at all.
            paramParcel.writeInt(0);
        }
    }
}

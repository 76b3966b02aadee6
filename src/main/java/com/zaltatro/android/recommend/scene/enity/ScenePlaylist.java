package com.zaltatro.android.recommend.scene.enity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scene playlist (a recommended list tied to a scene) the user may favourite. Stored in the
 * scene playlist table (SceneListID, Title, Intro, CoverUrl, Weight, RemoteId, is_active, is_dirty,
 * is_new), synced to the cloud as a fake Playlist, and carried by a queue's ExtraInfo as JSON or
 * a Parcel.
 */
public class ScenePlaylist implements Parcelable {
    public int id;
    public String mainTitleCn;
    public String intro;
    public String coverUrl;
    public String picNetSave;
    private int weight;
    private int serviceID;
    private boolean favActive;
    private boolean favDirty;
    private boolean favNew;
    private boolean hiddenTopItem;
    private boolean dailyTheme;

    public ScenePlaylist() {
    }

    protected ScenePlaylist(Parcel in) {
        id = in.readInt();
        mainTitleCn = in.readString();
        intro = in.readString();
        coverUrl = in.readString();
        picNetSave = in.readString();
        weight = in.readInt();
        serviceID = in.readInt();
        favActive = in.readByte() != 0;
        favDirty = in.readByte() != 0;
        favNew = in.readByte() != 0;
        hiddenTopItem = in.readByte() != 0;
        dailyTheme = in.readByte() != 0;
    }

    public static final Creator<ScenePlaylist> CREATOR = new Creator<ScenePlaylist>() {
        @Override
        public ScenePlaylist createFromParcel(Parcel in) {
            return new ScenePlaylist(in);
        }

        @Override
        public ScenePlaylist[] newArray(int size) {
            return new ScenePlaylist[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(mainTitleCn);
        dest.writeString(intro);
        dest.writeString(coverUrl);
        dest.writeString(picNetSave);
        dest.writeInt(weight);
        dest.writeInt(serviceID);
        dest.writeByte((byte) (favActive ? 1 : 0));
        dest.writeByte((byte) (favDirty ? 1 : 0));
        dest.writeByte((byte) (favNew ? 1 : 0));
        dest.writeByte((byte) (hiddenTopItem ? 1 : 0));
        dest.writeByte((byte) (dailyTheme ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("mainTitleCn", mainTitleCn);
            object.put("intro", intro);
            object.put("coverUrl", coverUrl);
            object.put("picNetSave", picNetSave);
            object.put("weight", weight);
            object.put("serviceID", serviceID);
            object.put("hiddenTopItem", hiddenTopItem);
            object.put("dailyTheme", dailyTheme);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /** Null for a null object; absent keys keep their defaults. */
    public static ScenePlaylist fromJSONObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        ScenePlaylist playlist = new ScenePlaylist();
        playlist.id = object.optInt("id");
        playlist.mainTitleCn = object.optString("mainTitleCn", null);
        playlist.intro = object.optString("intro", null);
        playlist.coverUrl = object.optString("coverUrl", null);
        playlist.picNetSave = object.optString("picNetSave", null);
        playlist.weight = object.optInt("weight");
        playlist.serviceID = object.optInt("serviceID");
        playlist.hiddenTopItem = object.optBoolean("hiddenTopItem");
        playlist.dailyTheme = object.optBoolean("dailyTheme");
        return playlist;
    }

    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getServiceID() { return serviceID; }
    public void setServiceID(int serviceID) { this.serviceID = serviceID; }
    public boolean isFavActive() { return favActive; }
    public void setFavActive(boolean favActive) { this.favActive = favActive; }
    public boolean isFavDirty() { return favDirty; }
    public void setFavDirty(boolean favDirty) { this.favDirty = favDirty; }
    public boolean isFavNew() { return favNew; }
    public void setFavNew(boolean favNew) { this.favNew = favNew; }
    public boolean isHiddenTopItem() { return hiddenTopItem; }
    /** Whether this is a daily theme list rather than a plain theme playlist. */
    public boolean isDailyTheme() { return dailyTheme; }
}

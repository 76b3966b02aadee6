/*
 * Holds per-song playlist data (playlist id, creator name, icon path, an int source and an
 * optional nested Extend of five sort and count ints) and moves it through a Parcel or a JSON
 * object. For Parcels, the protected constructor reads fields in exactly the order writeToParcel
 * writes them, with Extend nested as its own parcelable. For JSON, writeToJson wraps the fields
 * under "welbeRexSongExtra" and parseFromJson reads the same keys back, using Extend.toJson's key
 * names for the inner object. readFromParcel and writeToParcelWith are a matching pair that allow
 * a null instance to travel through a Parcel.
 */
package com.zaltatro.android.welberex.entity.queue;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-song follow-listen extra data. It travels through a Parcel and through JSON nested under the
 * "welbeRexSongExtra" key.
 */
public class WelbeRexSongExtra implements Parcelable {
    /** 歌单信息 */
    private int playListId;
    private String createListUserName;
    private String listIconPath;
    private int source;
    /**
     * Null unless set or parsed from an "extend" object. It is written with writeParcelable, so a
     * null value survives the Parcel round trip as null.
     */
    private Extend extend;

    /**
     * The JSON keys here ("sort", "special_tag", "sortindex", "reverse", "songcount") must stay
     * identical to the ones parseFromJson reads, or values come back as 0.
     */
    public static class Extend implements Parcelable {
        private int sortIndex;
        private int reverse;
        private int songCount;
        private int sort;
        private int specialTag;

        public Extend() {
        }

        /**
         * The read order is sort, specialTag, sortIndex, reverse, songCount, which differs from
         * the field declaration order but must match writeToParcel below field for field.
         */
        protected Extend(Parcel in) {
            sort = in.readInt();
            specialTag = in.readInt();
            sortIndex = in.readInt();
            reverse = in.readInt();
            songCount = in.readInt();
        }

        public static final Creator<Extend> CREATOR = new Creator<Extend>() {
            @Override
            public Extend createFromParcel(Parcel in) {
                return new Extend(in);
            }

            @Override
            public Extend[] newArray(int size) {
                return new Extend[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sort);
            dest.writeInt(specialTag);
            dest.writeInt(sortIndex);
            dest.writeInt(reverse);
            dest.writeInt(songCount);
        }

        /**
         * Returns null for a null extend. writeToJson then puts null under "extend", which makes
         * org.json drop that key, so parseFromJson leaves extend null.
         */
        public static JSONObject toJson(Extend extend) {
            JSONObject json = null;
            if (extend != null) {
                json = new JSONObject();
                try {
                    json.put("sort", extend.sort);
                    json.put("special_tag", extend.specialTag);
                    json.put("sortindex", extend.sortIndex);
                    json.put("reverse", extend.reverse);
                    json.put("songcount", extend.songCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return json;
        }

        /**
         * json会多一层“sound_read”的嵌套，其他跟toJson一样
         */
        public static JSONObject toSoundReadJson(Extend extend) {
            // Unlike toJson, this never returns null: a null extend yields an empty object with no
            // "sound_read" key.
            JSONObject soundRead = new JSONObject();
            JSONObject root = new JSONObject();
            if (extend != null) {
                try {
                    soundRead.put("sort", extend.sort);
                    soundRead.put("special_tag", extend.specialTag);
                    soundRead.put("sortindex", extend.sortIndex);
                    soundRead.put("reverse", extend.reverse);
                    soundRead.put("songcount", extend.songCount);
                    root.put("sound_read", soundRead);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return root;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public int getSort() {
            return sort;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public void setReverse(int reverse) {
            this.reverse = reverse;
        }

        public void setSongCount(int songCount) {
            this.songCount = songCount;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSpecialTag(int specialTag) {
            this.specialTag = specialTag;
        }
    }

    public WelbeRexSongExtra() {

    }

    /**
     * The read order must match writeToParcel: int, string, string, int, then the nested
     * parcelable.
     */
    protected WelbeRexSongExtra(Parcel in) {
        playListId = in.readInt();
        createListUserName = in.readString();
        listIconPath = in.readString();
        source = in.readInt();
        // Extend's class loader lets the Parcel locate Extend.CREATOR by the class name that
        // writeParcelable stored.
        extend = in.readParcelable(Extend.class.getClassLoader());
    }

    public static final Creator<WelbeRexSongExtra> CREATOR = new Creator<WelbeRexSongExtra>() {
        @Override
        public WelbeRexSongExtra createFromParcel(Parcel in) {
            return new WelbeRexSongExtra(in);
        }

        @Override
        public WelbeRexSongExtra[] newArray(int size) {
            return new WelbeRexSongExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playListId);
        dest.writeString(createListUserName);
        dest.writeString(listIconPath);
        dest.writeInt(source);
        dest.writeParcelable(extend, flags);
    }

    /**
     * Expects the wrapper shape that writeToJson produces. Returns null when json is null or has
     * no "welbeRexSongExtra" object. Missing numbers become 0 and missing strings become ""
     * through the opt calls. extend stays null when there is no "extend" object.
     */
    public static WelbeRexSongExtra parseFromJson(JSONObject json) {
        if (json != null) {
            JSONObject fljson = json.optJSONObject("welbeRexSongExtra");
            if (fljson != null) {
                // Any wrapper object gives a non-null result. For example,
                // {"welbeRexSongExtra":{}} yields playListId 0, source 0, both strings "" and
                // extend null.
                WelbeRexSongExtra fle = new WelbeRexSongExtra();
                fle.source = fljson.optInt("source");
                fle.playListId = fljson.optInt("playListId");
                fle.createListUserName = fljson.optString("createListUserName");
                fle.listIconPath = fljson.optString("listIconPath");
                JSONObject extendJson = fljson.optJSONObject("extend");
                if (extendJson != null) {
                    Extend extend = new Extend();
                    extend.sort = extendJson.optInt("sort");
                    extend.specialTag = extendJson.optInt("special_tag");
                    extend.sortIndex = extendJson.optInt("sortindex");
                    extend.songCount = extendJson.optInt("songcount");
                    extend.reverse = extendJson.optInt("reverse");
                    fle.extend = extend;
                }
                return fle;
            }
        }
        return null;
    }

    /**
     * Does nothing if either argument is null; otherwise it adds or replaces only the
     * "welbeRexSongExtra" key in json. A null createListUserName is dropped by org.json's put, so
     * after parseFromJson it comes back as "" rather than null.
     */
    public static void writeToJson(JSONObject json, WelbeRexSongExtra extra) {
        if (json != null && extra != null) {
            JSONObject extraJSON = new JSONObject();
            try {
                extraJSON.put("playListId", extra.getPlayListId());
                extraJSON.put("createListUserName", extra.getCreateListUserName());
                extraJSON.put("listIconPath", extra.getListIconPath());
                extraJSON.put("source", extra.getSource());
                extraJSON.put("extend", Extend.toJson(extra.getExtend()));
                json.put("welbeRexSongExtra", extraJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs with writeToParcelWith and returns null when null was written there. It consumes data
     * from the Parcel's current position, so calls must follow the writer's order.
     */
    public static WelbeRexSongExtra readFromParcel(Parcel in) {
        if (in != null) {
            WelbeRexSongExtra extra =
                in.readParcelable(WelbeRexSongExtra.class.getClassLoader());
            return extra;
        }
        return null;
    }

    /**
     * writeParcelable writes a null marker for a null extra, which readFromParcel turns back into
     * null.
     */
    public static void writeToParcelWith(Parcel dest, int flags, WelbeRexSongExtra extra) {
        if (dest != null) {
            dest.writeParcelable(extra, flags);
        }
    }

    public String getCreateListUserName() {
        return createListUserName;
    }

    public Extend getExtend() {
        return extend;
    }

    public String getListIconPath() {
        return listIconPath;
    }

    public int getPlayListId() {
        return playListId;
    }

    public int getSource() {
        return source;
    }

    public void setCreateListUserName(String createListUserName) {
        this.createListUserName = createListUserName;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public void setListIconPath(String listIconPath) {
        this.listIconPath = listIconPath;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public void setSource(int source) {
        this.source = source;
    }
}

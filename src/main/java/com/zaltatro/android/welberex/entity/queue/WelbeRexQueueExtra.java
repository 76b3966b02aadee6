/*
 * Describes where a play queue came from: a title, a key, a type code and a source type, plus an
 * optional IDetail that can bind songs and turn itself into JSON. setDetail copies the key and
 * type from the detail and derives the source type, and getType may report a TopicDetail queue as
 * type 4. Four IDetail classes follow, returning types 1, 2, 3 and 5. Each bindSong stamps a
 * KGSong with a source-type code and queue metadata. Three of them wrap their toJson output under
 * their own key in fillJson, while SoundDetail hands all JSON work to a RankDetail. Only the four
 * scalar fields are parceled.
 */
package com.zaltatro.android.welberex.entity.queue;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.dalrebex.WelbeRexQueueConverter;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.RankDetail;
import com.zaltatro.android.common.entity.SongIdParser;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;

import org.json.JSONObject;

public class WelbeRexQueueExtra implements Parcelable {

    /**
     * The detail is not written to the Parcel, so an unparceled instance has a null detail and
     * getDetailJson returns null.
     */
    private IDetail detail;
    private String title;
    private int type;
    private String key;
    private int sourceType;

    public IDetail getDetail() {
        return detail;
    }

    /**
     * Builds the detail's own JSON and passes it to fillJson. For SpecialDetail, AlbumDetail and
     * TopicDetail that wraps it under special, album or sound_read. Returns null when no detail is
     * set.
     */
    public JSONObject getDetailJson() {
        if (detail == null)
            return null;

        return detail.fillJson(detail.toJson());
    }

    public String getTitle() {
        return title;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Example: a TopicDetail set through setDetail gives a stored type of 5. With onlyRepeat 1
     * this returns 5; with onlyRepeat 0 or 2 it returns 4. Any other detail or stored type passes
     * through unchanged.
     */
    public int getType() {
        // TopicDetail 的 onlyRepeat 不为 1 时，类型 5 按 4 返回
        if (getRawType() == 5 && getDetail() instanceof TopicDetail) {
            TopicDetail topicDetail = (TopicDetail) getDetail();
            if (topicDetail != null) {
                if (topicDetail.getOnlyRepeat() != 1) {
                    if (type == 5) {
                        return 4;
                    }
                }
            }
        }
        return type;
    }

    /**
     * The stored value without the TopicDetail adjustment, as set by setDetail or setType.
     */
    public int getRawType() {
        return type;
    }

    /**
     * After setDetail, this is true only for a TopicDetail whose onlyRepeat is 1, because every
     * other detail sets the source type to 0.
     */
    public boolean isSourceTypeOne() {
        return sourceType == 1;
    }

    /**
     * Setting null keeps the previous key and type but resets the source type to 0. For a
     * TopicDetail the source type becomes its onlyRepeat. isSourceTypeOne is then true exactly
     * when getType keeps type 5, unless setType or setSourceType is called afterwards.
     */
    public void setDetail(IDetail detail) {
        this.detail = detail;
        if (detail != null) {
            setKey(detail.getKey());
            setType(this.detail.getType());
        }

        if (this.detail instanceof TopicDetail) {
            setSourceType(TopicDetail.onlyRepeatOf((TopicDetail) detail));
        } else {
            setSourceType(0);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WelbeRexQueueExtra() {

    }

    /**
     * Reads in the order writeToParcel writes: type, key, sourceType, title.
     */
    protected WelbeRexQueueExtra(Parcel in) {
        type = in.readInt();
        key = in.readString();
        sourceType = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The detail is not written, so getType after unparceling returns the stored type with no
     * TopicDetail adjustment.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeInt(sourceType);
        dest.writeString(title);
    }

    public static final Creator<WelbeRexQueueExtra> CREATOR = new Creator<WelbeRexQueueExtra>() {
        @Override
        public WelbeRexQueueExtra createFromParcel(Parcel in) {
            return new WelbeRexQueueExtra(in);
        }

        @Override
        public WelbeRexQueueExtra[] newArray(int size) {
            return new WelbeRexQueueExtra[size];
        }
    };

    /**
     * Song-list detail of type 1, keyed by its global collection id. toJson and fromJson use the
     * same keys, so the fields survive a round trip through JSON.
     */
    public static class SpecialDetail implements IDetail {
        private int specialId;
        private int listId;
        private String name;
        private String icon;
        private String intro;
        private long createUserId;
        private int createListId;
        private String createUserName;
        private String globalCollectionId;
        private String duplicateGlobalId;
        private int songCount;
        private int source;
        /**
         * Both flags are raw ints, stored under is_pri and is_edit.
         */
        private int isPrivate;
        private int isEditable;

        public void setPrivate(int aPrivate) {
            isPrivate = aPrivate;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setListId(int listId) {
            this.listId = listId;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSongCount(int songCount) {
            this.songCount = songCount;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setSpecialId(int specialId) {
            this.specialId = specialId;
        }

        @Override
        public int getType() {
            return 1;
        }

        /**
         * Null or empty when no global collection id was set; bindSong then does nothing.
         */
        @Override
        public String getKey() {
            return getGlobalCollectionId();
        }

        public String getIcon() {
            return icon;
        }

        public int getListId() {
            return listId;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public int getCreateListId() {
            return createListId;
        }

        public long getCreateUserId() {
            return createUserId;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getGlobalCollectionId() {
            return globalCollectionId;
        }

        public String getDuplicateGlobalId() {
            return duplicateGlobalId;
        }

        public int getSongCount() {
            return songCount;
        }

        public int getSource() {
            return source;
        }

        public int getSpecialId() {
            return specialId;
        }

        public void setCreateListId(int createListId) {
            this.createListId = createListId;
        }

        public void setCreateUserId(long createUserId) {
            this.createUserId = createUserId;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public void setGlobalCollectionId(String globalCollectionId) {
            this.globalCollectionId = globalCollectionId;
        }

        public void setDuplicateGlobalId(String duplicateGlobalId) {
            this.duplicateGlobalId = duplicateGlobalId;
        }

        /**
         * Branches on whether the owner id parsed from the global collection id equals
         * CommonEnvManager.getUserId(). Both branches may rename this detail, and the rename
         * persists, so later calls for other songs see the changed name.
         */
        @Override
        public void bindSong(KGSong song) {
            // Without a global collection id neither the owner nor the list can be found, so the
            // song is left untouched.
            if (TextUtils.isEmpty(getGlobalCollectionId())) {
                return;
            } else {
                // playListId stays 0 unless this is the current user's list and a stored playlist
                // with this global id is found.
                long userId = SongIdParser.parseThirdLongField(getGlobalCollectionId());
                int playListId = 0;
                if (userId == CommonEnvManager.getUserId()) {//本人歌单处理
                    Playlist playlist = KGPlayListDao.getPlaylistByGlobalId(getGlobalCollectionId());
                    if (playlist != null) {
                        playListId = playlist.getListId();
                    }
                    // The code is chosen from the name as it stands before the rename below. A
                    // name still in the user-prefixed form falls through to 1011 on this call, and
                    // once renamed it maps to 1008 or 1009 on later calls.
                    if (TextUtils.equals(getName(), "我喜欢")) {
                        song.setSourceType(1008);
                    } else if (TextUtils.equals(getName(), "默认收藏")) {
                        song.setSourceType(1009);
                    } else {
                        song.setSourceType(1011);
                    }

                    // When the name equals the current user name plus one of two fixed suffixes,
                    // it is shortened to the matching fixed name, so later calls and getName see
                    // the short form.
                    if (!TextUtils.isEmpty(getName())) {
                        if (TextUtils.equals(getName(), CommonEnvManager.getUserName() + "喜欢的音乐")) {
                            setName("我喜欢");
                        } else if (TextUtils.equals(getName(), CommonEnvManager.getUserName() + "的默认收藏")) {
                            setName("默认收藏");
                        }
                    }
                    song.setSpecialId(getSpecialId());
                } else {//别人歌单
                    // The reverse mapping for another user's list: each short fixed name becomes
                    // the creator name followed by its suffix.
                    if (TextUtils.equals(getName(), "我喜欢")) {
                        setName(getCreateUserName() + "喜欢的音乐");
                    } else if (TextUtils.equals(getName(), "默认收藏")) {
                        setName(getCreateUserName() + "的默认收藏");
                    }
                    song.setSourceType(1013);
                    song.setSpecialId(getSpecialId());
                    // Falls back to the fourth field of the global collection id when the stored
                    // special id is 0 or negative.
                    if (song.getSpecialId() <= 0) {
                        song.setSpecialId(SongIdParser.parseFourthIntField(getGlobalCollectionId()));
                    }
                }

                song.setGlobalCollectionId(getGlobalCollectionId());

                // Uses the name after any rename above.
                song.setListName(getName());
                song.setListSource(getSource());

                // An existing extra keeps its own source, and only a newly made one is tagged with
                // type 1. The creator name, icon and playListId are overwritten either way.
                WelbeRexSongExtra extra = song.getWelbeRexExtra();
                if (extra == null) {
                    extra = new WelbeRexSongExtra();
                    extra.setSource(getType());
                }
                extra.setCreateListUserName(getCreateUserName());
                extra.setListIconPath(getIcon());
                extra.setPlayListId(playListId);
                song.setWelbeRexExtra(extra);
            }
        }

        /**
         * Returns the argument as text, ignoring this detail's fields; null gives null.
         */
        @Override
        public String getDetailText(JSONObject detailJson) {
            if (detailJson != null) {
                return detailJson.toString();
            }
            return null;
        }

        /**
         * A failed put is reported, and the partly filled object is still returned.
         */
        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("specialid", getSpecialId());
                json.put("listid", getListId());
                json.put("name", getName());
                json.put("icon", getIcon());
                json.put("intro", getIntro());
                json.put("create_userid", getCreateUserId());
                json.put("create_listid", getCreateListId());
                json.put("create_username", getCreateUserName());
                json.put("global_collection_id", getGlobalCollectionId());
                json.put("duplicate_global_id", getDuplicateGlobalId());
                json.put("song_count", getSongCount());
                json.put("source", getSource());
                json.put("is_pri", isPrivate());
                json.put("is_edit", isEditable());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }
            return json;
        }

        /**
         * Wraps the toJson output under the key special. Null input or a failed put gives null.
         */
        @Override
        public JSONObject fillJson(JSONObject detailJson) {
            if (detailJson != null) {
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject();
                    dataJson.put("special", detailJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return dataJson;
            }
            return null;
        }

        /**
         * Reads the same keys toJson writes and returns this for chaining. Missing keys leave 0 or
         * empty strings, and a null argument changes nothing and returns null.
         */
        public IDetail fromJson(JSONObject detailJson) {
            if (detailJson == null) {
                return null;
            }
            setSpecialId(detailJson.optInt("specialid"));
            setListId(detailJson.optInt("listid"));
            setName(detailJson.optString("name"));

            setIcon(detailJson.optString("icon"));
            setIntro(detailJson.optString("intro"));
            setCreateUserId(detailJson.optLong("create_userid"));

            setCreateListId(detailJson.optInt("create_listid"));
            setCreateUserName(detailJson.optString("create_username"));
            setGlobalCollectionId(detailJson.optString("global_collection_id"));

            setDuplicateGlobalId(detailJson.optString("duplicate_global_id"));
            setSongCount(detailJson.optInt("song_count"));
            setSource(detailJson.optInt("source"));

            setPrivate(detailJson.optInt("is_pri"));
            setEditable(detailJson.optInt("is_edit"));
            return this;
        }

        /**
         * The lower bound of Integer.MIN_VALUE admits every int.
         */
        public void setEditable(@IntRange(from = Integer.MIN_VALUE) int isEditable) {
            this.isEditable = isEditable;
        }

        /**
         * Returns the raw int flag despite the is prefix, so callers compare it with a number.
         */
        public int isEditable() {
            return isEditable;
        }

        public int isPrivate() {
            return isPrivate;
        }
    }

    /**
     * Album detail of type 2, keyed by the decimal album id.
     */
    public static class AlbumDetail implements IDetail {
        private long albumId;
        private String name;
        private String icon;
        private long singerId; // 歌手id
        private String singerName; // 歌手名字
        private int songCount;
        private int privilege;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public String getKey() {
            return String.valueOf(getAlbumId());
        }

        /**
         * Always sets source code 1017. The name and singer are copied only when the song's album
         * id equals this album id cast to int, and the singer id is narrowed to int in the same
         * way.
         */
        @Override
        public void bindSong(KGSong song) {
            song.setSourceType(1017);
            if (song.getAlbumID() == (int) getAlbumId()) {
                song.setListName(getName());
                song.setSingerName(getSingerName());
                song.setSingerId((int) getSingerId());
            }
            // As in SpecialDetail, an existing extra keeps its source; the icon is set either way.
            WelbeRexSongExtra extra = song.getWelbeRexExtra();
            if (extra == null) {
                extra = new WelbeRexSongExtra();
                extra.setSource(getType());
            }
            extra.setListIconPath(getIcon());
            song.setWelbeRexExtra(extra);
        }

        @Override
        public String getDetailText(JSONObject detailJson) {
            if (detailJson != null) {
                return detailJson.toString();
            }
            return null;
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", getName());
                json.put("album_id", getAlbumId());
                json.put("icon", getIcon());
                json.put("singer_id", getSingerId());
                json.put("singer_name", getSingerName());
                json.put("song_count", getSongCount());
                json.put("privilege", getPrivilege());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }
            return json;
        }

        /**
         * Wraps the toJson output under the key album; null input gives null.
         */
        @Override
        public JSONObject fillJson(JSONObject detailJson) {
            if (detailJson != null) {
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject();
                    dataJson.put("album", detailJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return dataJson;
            }
            return null;
        }

        /**
         * Mirrors toJson with the same keys and returns this. A null argument returns null without
         * touching any field.
         */
        public IDetail fromJson(JSONObject detailJson) {
            if (detailJson == null) {
                return null;
            }
            setName(detailJson.optString("name"));
            setAlbumId(detailJson.optLong("album_id"));
            setIcon(detailJson.optString("icon"));
            setSingerId(detailJson.optLong("singer_id"));
            setSingerName(detailJson.optString("singer_name"));
            setSongCount(detailJson.optInt("song_count"));
            setPrivilege(detailJson.optInt("privilege"));
            return this;
        }

        public String getIcon() {
            return icon;
        }

        public long getAlbumId() {
            return albumId;
        }

        public String getName() {
            return name;
        }

        public int getPrivilege() {
            return privilege;
        }

        public long getSingerId() {
            return singerId;
        }

        public String getSingerName() {
            return singerName;
        }

        public int getSongCount() {
            return songCount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setAlbumId(long albumId) {
            this.albumId = albumId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrivilege(int privilege) {
            this.privilege = privilege;
        }

        public void setSingerId(long singerId) {
            this.singerId = singerId;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public void setSongCount(int songCount) {
            this.songCount = songCount;
        }

    }


    /**
     * Type 3 detail that hands key, text and JSON work to a wrapped RankDetail. Each of those
     * delegates returns null when no RankDetail is held.
     */
    public static class SoundDetail implements IDetail {

        RankDetail soundInfo;

        /**
         * The argument may be null, in which case getKey, toJson, fillJson and getDetailText all
         * return null.
         */
        public SoundDetail(RankDetail soundDetail) {
            this.soundInfo = soundDetail;
        }

        /**
         * Starts from a new RankDetail. Text that fails to parse is caught and printed, leaving
         * that RankDetail fresh or only partly filled.
         */
        public SoundDetail(String detailJson) {
            if (soundInfo == null) {
                soundInfo = new RankDetail();
            }
            try {
                soundInfo.fromJson(new JSONObject(detailJson));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public String getKey() {
            if (soundInfo != null) {
                return soundInfo.getKey();
            }
            return null;
        }

        /**
         * Sets source code 1018 and attaches queue JSON built from the wrapped RankDetail. Unlike
         * the other details it sets no list icon.
         */
        @Override
        public void bindSong(KGSong song) {
            song.setSourceType(1018);
            WelbeRexSongExtra extra = song.getWelbeRexExtra();
            if (extra == null) {
                extra = new WelbeRexSongExtra();
                extra.setSource(getType());
            }
            song.setWelbeRexExtra(extra);
            song.setQueueJson(WelbeRexQueueConverter.toQueueJson(soundInfo));
        }

        /**
         * Delegates to RankDetail, or returns null without one.
         */
        @Override
        public String getDetailText(JSONObject detailJson) {
            if (soundInfo != null) {
                return soundInfo.getDetailText(detailJson);
            }
            return null;
        }

        @Override
        public JSONObject toJson() {
            if (soundInfo != null) {
                return soundInfo.toJson();
            }
            return null;
        }

        @Override
        public JSONObject fillJson(JSONObject detailJson) {
            if (soundInfo != null) {
                return soundInfo.fillJson(detailJson);
            }
            return null;
        }
    }


    /**
     * Topic detail of type 5, keyed by its decimal id. Its onlyRepeat value feeds the outer source
     * type and the type-4 adjustment in getType.
     */
    public static class TopicDetail implements IDetail {

        private int id;
        private String name;
        private String icon;
        private String intro;
        private String publishTime;
        private int songCount;
        private long authorId;
        private String authorName;
        private int specialTag;
        private int published;
        private int onlyRepeat;
        /**
         * Starts at 0, the same default fromJson uses when second_tagid is missing.
         */
        private int secondTagId = 0;

        /**
         * Package-level accessor used by setDetail. It dereferences the argument, so callers must
         * pass a non-null detail; setDetail ensures this with its instanceof check.
         */
        static int onlyRepeatOf(TopicDetail topicDetail) {
            return topicDetail.onlyRepeat;
        }

        public void setPublished(int published) {
            this.published = published;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setSecondTagId(@IntRange(from = Integer.MIN_VALUE) int secondTagId) {
            this.secondTagId = secondTagId;
        }

        public void setSongCount(int songCount) {
            this.songCount = songCount;
        }

        public void setSpecialTag(int specialTag) {
            this.specialTag = specialTag;
        }

        @Override
        public int getType() {
            return 5;
        }

        @Override
        public String getKey() {
            return String.valueOf(getId());
        }

        /**
         * Always sets source code 1021. The name and author are copied only when the song's album
         * id equals this topic's id.
         */
        @Override
        public void bindSong(KGSong song) {
            song.setSourceType(1021);

            if (song.getAlbumID() == getId()) {
                song.setListName(getName());
                song.setSingerName(getAuthorName());
            }
            WelbeRexSongExtra mExtra = song.getWelbeRexExtra();
            if (mExtra == null) {
                mExtra = new WelbeRexSongExtra();
                mExtra.setSource(getType());
            }
            // Sort index and sort are copied to the song only when the extra holds an extend
            // object.
            WelbeRexSongExtra.Extend extend = mExtra.getExtend();
            if (extend != null) {
                song.setSortIndex(extend.getSortIndex());
                song.setSort(extend.getSort());
            }

            mExtra.setListIconPath(getIcon());
            song.setWelbeRexExtra(mExtra);
        }

        /**
         * Returns the argument as text; null gives null.
         */
        @Override
        public String getDetailText(JSONObject detailJson) {
            if (detailJson != null) {
                return detailJson.toString();
            }
            return null;
        }

        /**
         * These keys, songCount and is_puhlish included, must match fromJson exactly, or a round
         * trip loses those values.
         */
        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("album_id", getId());
                json.put("name", getName());
                json.put("icon", getIcon());
                json.put("intro", getIntro());
                json.put("publish_time", getPublishTime());
                json.put("songCount", getSongCount());
                json.put("author_id", getAuthorId());
                json.put("author_name", getAuthorName());
                json.put("special_tag", getSpecialTag());
                json.put("is_puhlish", isPublished());
                json.put("only_repeat", getOnlyRepeat());
                json.put("second_tagid", getSecondTagId());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }
            return json;
        }

        /**
         * Wraps the toJson output under the key sound_read; null input or a failed put gives null.
         */
        @Override
        public JSONObject fillJson(JSONObject detailJson) {
            if (detailJson != null) {
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject();
                    dataJson.put("sound_read", detailJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return dataJson;
            }
            return null;
        }


        /**
         * Reads the keys toJson writes and returns this. A missing second_tagid gives 0, and a
         * null argument returns null without changes.
         */
        public IDetail fromJson(JSONObject detailJson) {
            if (detailJson == null) {
                return null;
            }
            setId(detailJson.optInt("album_id"));
            setName(detailJson.optString("name"));
            setIcon(detailJson.optString("icon"));
            setIntro(detailJson.optString("intro"));
            setPublishTime(detailJson.optString("publish_time"));
            setSongCount(detailJson.optInt("songCount"));
            setAuthorId(detailJson.optInt("author_id"));
            setAuthorName(detailJson.optString("author_name"));
            setSpecialTag(detailJson.optInt("special_tag"));
            setPublished(detailJson.optInt("is_puhlish"));
            setOnlyRepeat(detailJson.optInt("only_repeat"));
            setSecondTagId(detailJson.optInt("second_tagid", 0));
            return this;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public long getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public int getOnlyRepeat() {
            return onlyRepeat;
        }

        public int isPublished() {
            return published;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public int getSecondTagId() {
            return secondTagId;
        }

        public int getSongCount() {
            return songCount;
        }

        public int getSpecialTag() {
            return specialTag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAuthorId(long authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setOnlyRepeat(int onlyRepeat) {
            this.onlyRepeat = onlyRepeat;
        }

    }

}

/*
 * Holds one video work, deserialized by Gson from server JSON and passed between Android
 * components as a Parcelable, with Media as its base class. The Parcel constructor and
 * writeToParcel must keep exactly the same field order, and the nested H265FileBean follows the
 * same pattern. Playback code picks a stream through getPlayUrl, getPlayableLink or
 * getPlayLink264, each falling back from a preferred link to plainer ones, while newMV converts
 * the record into an MV. Identity for equals and hashCode is the id string alone, and updateInfo
 * refreshes an existing instance in place from a newer one.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.player.shortvideo.helper.SvPlayerConfigHelper;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.mv.IAutoPlay;
import com.zaltatro.android.mv.entity.IExposedEntity;
import com.zaltatro.android.mv.entity.MVConverter;
import com.zaltatro.android.treasurevideo.entity.IMusicVideoEntity;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.Media;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.Nullable;

import player.hevc.HevcSupportCache;

public class OpusInfo extends Media implements PtcBaseEntity, Serializable, Parcelable, IMedia, IExposedEntity, IMusicVideoEntity, IAutoPlay, MVConverter {
    /**
     * Most String fields start as the empty string, so an instance built with the no-arg
     * constructor returns "" rather than null from them; fields declared without an initializer
     * start as null, 0 or false.
     */
    public String mark = "";
    public String id = "";
    public String song = "";
    public String img = "";
    public String nick_name = "";
    public String gif = "";
    public String title = "";
    public String filename = "";
    public String link = "";
    public String b_filename = "";
    public String b_link = "";
    public String topic_id = "";
    public String topic_title = "";
    public String topic_mark = "";
    public String song_cover = "";
    /**
     * Defaults to -1 rather than 0, and updateInfo overwrites it unconditionally with the newer
     * record's value.
     */
    public int status = -1;
    public String hash = "";
    public String view_id = "";
    public String gif_cover = "";
    public int star_status;
    public String videoFrom = "";
    public int likes;
    public int collect_count;
    public boolean hasFav;
    public int views;
    public long user_id;
    public long kugou_id;
    public int fans;
    public int live_status;
    public int live_type;
    public int video_label_type;
    public int room_id;
    public String audio_id;
    public String user_audio_id;
    public int lable_type;
    public long stopPlayPosition;
    /**
     * Private, yet getListCover and getListShowCover both return it unchanged, and newMV copies it
     * into the MV singer name.
     */
    private String list_cover = "";
    public int is_star;
    public int flag;
    public String author_name;
    public String audio_name;
    public String cover;
    public String duration;
    public int start;
    public int end;
    public String chords;
    public String dbeats;
    public String tonality;
    public boolean videoHaslike;
    public String recommendId;
    /**
     * Holds the H.265 variant; getPlayUrl and getPlayCover test its linkX before preferring it.
     */
    private H265FileBean h265_file;
    public String typeLabel = "";
    public String ori_size_link = "";
    public String ori_size_filename = "";
    public String ori_size_gif = "";
    public long time;
    /**
     * Starts at 1. updateInfo never copies this field or the other playback counters and flags
     * below it, so in-progress play state survives a data refresh.
     */
    public int replayCount = 1;
    public int silencePlayCount;
    public long playStartTime;
    public long playDuration;
    public boolean protocolError;
    public boolean hasCache;
    public boolean isShowComment;
    public String topCommentId;
    public boolean followStatus;
    public boolean isDelete;

    /**
     * True by default, so on a device where HevcSupportCache reports HEVC support the H.265 file
     * is chosen unless this is cleared; it is one of the conditions checked by getPlayUrl and
     * getPlayCover.
     */
    public boolean mNeedHardDecoder = true;
    public String mhPack = "";
    public long album_audio_id;
    public ShortVideoLabel label;
    /**
     * Parcelled but never copied by updateInfo, so a value set through setChangeVideoInfo survives
     * a refresh.
     */
    private VideoInfo mChangeVideoInfo;
    public int has_original_bgm;
    public int is_original_song;
    public String audio_info_hash;
    public boolean hasLike;

    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR always starts with false here; the
     * same holds for label, hasLike, erect_hdpic and hdpic, which come back null or false.
     */
    public boolean hasExposed;
    public boolean isFromOutShoreVideosCard = false;//来自海外模块的视频

    /**
     * Gson fills this from the relate_songs key. getFirstRelateSongId and getSongName read only
     * element 0, and a null or empty array makes both fall back.
     */
    @SerializedName("relate_songs")
    private RelateSong[] relateSongs;

    @SerializedName("preview")
    private VideoPreview preview;

    /**
     * getFirstChoiceSong returns this only when its album audio id is at least 1.
     */
    @SerializedName("first_choice_song")
    private RelateSong firstChoiceSong;
    @SerializedName("share_h5_url")
    public String sharableLink;

    /**
     * getPlayableLink uses this only when the player config allows hardware H.265; it is separate
     * from h265_file, which getPlayUrl uses instead.
     */
    @SerializedName("play_link_265")
    private String playLink265;
    @SerializedName("resource_type")
    public String resourceType;
    @SerializedName("resource_hash")
    public String resourceHash;
    private int publish;
    /**
     * erect_hdpic and hdpic are the pair getCover(boolean) chooses between; neither is parcelled
     * or copied by updateInfo.
     */
    public String erect_hdpic;//竖版封面
    private String hdpic;//横版封面
    /**
     * Any value above 0 makes isOperation return true.
     */
    public int ad_position;//是否为运营信息流
    @SerializedName("tag")
    public Tag tag;
    @SerializedName("authors")
    private MusicVideoMVAuthor[] musicVideoMVAuthors;
    /**
     * 记录真实来源的统计id
     */
    public String foSource;
    /**
     * Only the value 1 counts as a short video in isShortVideo; any other value, including 2,
     * reads as false.
     */
    @SerializedName("is_shortvideo")//是否是短视频：0 非短视频 1短视频
    public int is_shortvideo;
    public String musicVideoOlexpIds;
    @SerializedName("video_ratio")
    public String video_ratio;
    /**
     * newMV tries the three hashes below in this order: mvhash first, then h264_hash, then
     * h265_hash.
     */
    @SerializedName("mvhash")
    private String mvHash;

    /**
     * Read from the link_expired key and exposed only through getExpiredTimeStamp; nothing in this
     * class compares it with the clock.
     */
    @SerializedName("link_expired")
    private long expiredTimeStamp;
    /**
     * Parcelled as an int of 1 or 0 rather than a byte, so the reading side must use readInt for
     * it.
     */
    public boolean isDataLacking;
    @SerializedName("h264_hash")
    private String mvHashH264;
    @SerializedName("h265_hash")
    private String mvHashH265;

    /**
     * Reads every value in exactly the order writeToParcel writes it, because a Parcel carries no
     * field names. Inserting, removing or reordering a read here without the same change in
     * writeToParcel shifts every later value into the wrong field. Booleans come back from a
     * single byte, with any non-zero value meaning true.
     */
    protected OpusInfo(Parcel in) {
        mark = in.readString();
        id = in.readString();
        song = in.readString();
        likes = in.readInt();
        collect_count = in.readInt();
        hasFav = in.readByte() != 0;
        views = in.readInt();
        img = in.readString();
        user_id = in.readLong();
        nick_name = in.readString();
        gif = in.readString();
        title = in.readString();
        filename = in.readString();
        link = in.readString();
        b_filename = in.readString();
        b_link = in.readString();
        topic_id = in.readString();
        topic_title = in.readString();
        topic_mark = in.readString();
        kugou_id = in.readLong();
        fans = in.readInt();
        live_status = in.readInt();
        live_type = in.readInt();
        video_label_type = in.readInt();
        room_id = in.readInt();
        song_cover = in.readString();
        status = in.readInt();
        audio_id = in.readString();
        hash = in.readString();
        view_id = in.readString();
        gif_cover = in.readString();
        star_status = in.readInt();
        videoFrom = in.readString();
        user_audio_id = in.readString();
        lable_type = in.readInt();
        stopPlayPosition = in.readLong();
        list_cover = in.readString();
        is_star = in.readInt();
        flag = in.readInt();
        author_name = in.readString();
        audio_name = in.readString();
        cover = in.readString();
        duration = in.readString();
        start = in.readInt();
        end = in.readInt();
        chords = in.readString();
        dbeats = in.readString();
        tonality = in.readString();
        videoHaslike = in.readByte() != 0;
        recommendId = in.readString();
        // Each nested Parcelable is read with the class loader of its own type so the parcel can
        // instantiate it.
        h265_file = in.readParcelable(H265FileBean.class.getClassLoader());
        ori_size_link = in.readString();
        ori_size_filename = in.readString();
        ori_size_gif = in.readString();
        time = in.readLong();
        replayCount = in.readInt();
        silencePlayCount = in.readInt();
        playStartTime = in.readLong();
        playDuration = in.readLong();
        protocolError = in.readByte() != 0;
        hasCache = in.readByte() != 0;
        isShowComment = in.readByte() != 0;
        topCommentId = in.readString();
        followStatus = in.readByte() != 0;
        isDelete = in.readByte() != 0;
        mNeedHardDecoder = in.readByte() != 0;
        mhPack = in.readString();
        album_audio_id = in.readLong();
        mChangeVideoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        has_original_bgm = in.readInt();
        is_original_song = in.readInt();
        audio_info_hash = in.readString();
        isFromOutShoreVideosCard = in.readByte() != 0;
        // readParcelableArray returns a plain Parcelable[] that cannot be cast to RelateSong[], so
        // Arrays.copyOf builds a typed array of the same length. A null array written by
        // writeParcelableArray comes back null and leaves the field null.
        Parcelable[] songs = in.readParcelableArray(RelateSong.class.getClassLoader());
        if (songs != null) {
            relateSongs = Arrays.copyOf(songs, songs.length, RelateSong[].class);
        }
        firstChoiceSong = in.readParcelable(RelateSong.class.getClassLoader());
        sharableLink = in.readString();
        preview = in.readParcelable(VideoPreview.class.getClassLoader());
        playLink265 = in.readString();
        resourceType = in.readString();
        resourceHash = in.readString();
        publish = in.readInt();
        ad_position = in.readInt();
        // Same typed-copy step as for the related songs.
        Parcelable[] authorArray = in.readParcelableArray(MusicVideoMVAuthor.class.getClassLoader());
        if (authorArray != null) {
            musicVideoMVAuthors = Arrays.copyOf(authorArray, authorArray.length, MusicVideoMVAuthor[].class);
        }
        foSource = in.readString();
        is_shortvideo = in.readInt();
        musicVideoOlexpIds = in.readString();
        video_ratio = in.readString();
        typeLabel = in.readString();
        mvHash = in.readString();
        expiredTimeStamp = in.readLong();
        // Matches the writeInt that writeToParcel uses for this flag.
        isDataLacking = in.readInt() == 1;
        mvHashH264 = in.readString();
        mvHashH265 = in.readString();
        tag = in.readParcelable(Tag.class.getClassLoader());
    }

    /**
     * 板块化封面数据源
     *
     * @param erect true为竖版，其他的是横版
     * @return 对应生成的封面
     */
    public String getCover(final boolean erect) {
        // With erect true, returns erect_hdpic when it is non-empty, else hdpic. With erect false,
        // returns hdpic unless it is empty, in which case erect_hdpic. Example: erect false, hdpic
        // empty and erect_hdpic "a" gives "a". When both are empty, the result is empty or null.
        if (erect ? !TextUtils.isEmpty(erect_hdpic) : TextUtils.isEmpty(hdpic)) {
            //竖版，如果存在竖版封面，就用竖版封面；否则就沿用横板封面
            //横版，如果存在横板封面，就用横板封面，否则就沿用竖板封面
            return erect_hdpic;
        }
        return hdpic;
    }

    /**
     * Builds the MV using the foSource stored on this record.
     */
    @Nullable
    public MV newMV() {
        return newMV(foSource);
    }

    /**
     * Returns the cover field, which is separate from the hdpic pair used by getCover(boolean).
     */
    public String getCover() {
        return cover;
    }

    /**
     * Converts this record into an MV tagged with the given statistics source. It returns null
     * when no hash is available, so callers must handle null, as the annotation says.
     */
    @Nullable
    public MV newMV(String foSource) {
        // Picks the first non-empty value among mvHash, mvHashH264 and mvHashH265. Example: mvHash
        // empty and mvHashH264 "x" gives "x" even when mvHashH265 is also set.
        String realHash = null;
        if (TextUtils.isEmpty(mvHash)) {
            if (TextUtils.isEmpty(mvHashH264)) {
                realHash = mvHashH265;
            } else {
                realHash = mvHashH264;
            }
        } else {
            realHash = mvHash;
        }
        // When all three hashes are empty, the method returns here before any MV is constructed.
        if (TextUtils.isEmpty(realHash)) return null;
        MV video = new MV(foSource);
        // resourceHash is parsed as a long, with 0 as the supplied fallback, and becomes the MV
        // id.
        video.setMvId(NumberParser.parseLongOrDefault(resourceHash, 0L));
        video.setHash(realHash);
        video.setThumb(nick_name);
        video.setFileId(kugou_id);
        video.setFileFormat(img);
        video.setSingerName(list_cover);
        // Trial mode is set exactly when isShortVideo is true.
        video.setTrialMode(isShortVideo());
        video.setMvType(views);
        video.setDisplayIndex(likes);
        video.setSubTitleText(title);
        // The vertical flag is true when the first related song has a positive album audio id. For
        // a null or empty song list, getFirstRelateSongId returns 0 and the flag is false.
        video.setVerticalFlag(getFirstRelateSongId() > 0L);
        video.getMvExtra().setRelateSongId(getFirstRelateSongId());
        // The author array may be null here; converting it is left to
        // MusicVideoMVAuthor.toAuthorEntities.
        video.setRelated(MusicVideoMVAuthor.toAuthorEntities(musicVideoMVAuthors));
        video.setMark(mark);
        // mark is copied into both the mark and the Wi-Fi URL of the MV.
        video.setWifiUrl(mark);
        video.setHasLyrics(true);
        return video;
    }

    /**
     * The no-arg constructor is available to Gson and to plain construction, so the field
     * initializers above apply.
     */
    public OpusInfo() {

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so the two lists must be
     * edited together. Booleans go out as a single byte, except isDataLacking, which goes out as
     * an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mark);
        dest.writeString(id);
        dest.writeString(song);
        dest.writeInt(likes);
        dest.writeInt(collect_count);
        dest.writeByte((byte) (hasFav ? 1 : 0));
        dest.writeInt(views);
        dest.writeString(img);
        dest.writeLong(user_id);
        dest.writeString(nick_name);
        dest.writeString(gif);
        dest.writeString(title);
        dest.writeString(filename);
        dest.writeString(link);
        dest.writeString(b_filename);
        dest.writeString(b_link);
        dest.writeString(topic_id);
        dest.writeString(topic_title);
        dest.writeString(topic_mark);
        dest.writeLong(kugou_id);
        dest.writeInt(fans);
        dest.writeInt(live_status);
        dest.writeInt(live_type);
        dest.writeInt(video_label_type);
        dest.writeInt(room_id);
        dest.writeString(song_cover);
        dest.writeInt(status);
        dest.writeString(audio_id);
        dest.writeString(hash);
        dest.writeString(view_id);
        dest.writeString(gif_cover);
        dest.writeInt(star_status);
        dest.writeString(videoFrom);
        dest.writeString(user_audio_id);
        dest.writeInt(lable_type);
        dest.writeLong(stopPlayPosition);
        dest.writeString(list_cover);
        dest.writeInt(is_star);
        dest.writeInt(flag);
        dest.writeString(author_name);
        dest.writeString(audio_name);
        dest.writeString(cover);
        dest.writeString(duration);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(chords);
        dest.writeString(dbeats);
        dest.writeString(tonality);
        dest.writeByte((byte) (videoHaslike ? 1 : 0));
        dest.writeString(recommendId);
        // writeParcelable records the class name before the data, so a null here is read back as
        // null by readParcelable.
        dest.writeParcelable(h265_file, flags);
        dest.writeString(ori_size_link);
        dest.writeString(ori_size_filename);
        dest.writeString(ori_size_gif);
        dest.writeLong(time);
        dest.writeInt(replayCount);
        dest.writeInt(silencePlayCount);
        dest.writeLong(playStartTime);
        dest.writeLong(playDuration);
        dest.writeByte((byte) (protocolError ? 1 : 0));
        dest.writeByte((byte) (hasCache ? 1 : 0));
        dest.writeByte((byte) (isShowComment ? 1 : 0));
        dest.writeString(topCommentId);
        dest.writeByte((byte) (followStatus ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (mNeedHardDecoder ? 1 : 0));
        dest.writeString(mhPack);
        dest.writeLong(album_audio_id);
        dest.writeParcelable(mChangeVideoInfo, flags);
        dest.writeInt(has_original_bgm);
        dest.writeInt(is_original_song);
        dest.writeString(audio_info_hash);
        dest.writeByte((byte) (isFromOutShoreVideosCard ? 1 : 0));
        // A null array is allowed; it is written as a marker that readParcelableArray turns back
        // into null.
        dest.writeParcelableArray(relateSongs, flags);
        dest.writeParcelable(firstChoiceSong, flags);
        dest.writeString(sharableLink);
        dest.writeParcelable(preview, flags);
        dest.writeString(playLink265);
        dest.writeString(resourceType);
        dest.writeString(resourceHash);
        dest.writeInt(publish);
        dest.writeInt(ad_position);
        dest.writeParcelableArray(musicVideoMVAuthors, flags);
        dest.writeString(foSource);
        dest.writeInt(is_shortvideo);
        dest.writeString(musicVideoOlexpIds);
        dest.writeString(video_ratio);
        dest.writeString(typeLabel);
        dest.writeString(mvHash);
        dest.writeLong(expiredTimeStamp);
        dest.writeInt(isDataLacking ? 1 : 0);
        dest.writeString(mvHashH264);
        dest.writeString(mvHashH265);
        dest.writeParcelable(tag, flags);
    }

    /**
     * Describes the H.265 stream: a first-frame image, a link and a filename. Gson fills the link
     * and filename from the keys of those names, and the bean is parcelled in the order
     * firstFrameImg, linkX, filenameX.
     */
    public static class H265FileBean implements PtcBaseEntity, Serializable, Parcelable {
        /**
         * Private, yet OpusInfo reads firstFrameImg and linkX directly, which Java permits for a
         * nested class.
         */
        private String firstFrameImg;

        @SerializedName("link")
        private String linkX;

        @SerializedName("filename")
        private String filenameX;

        /**
         * Reads in the same order writeToParcel writes: first-frame image, then link, then
         * filename.
         */
        protected H265FileBean(Parcel in) {
            firstFrameImg = in.readString();
            linkX = in.readString();
            filenameX = in.readString();
        }

        /**
         * Lets the outer class's readParcelable call rebuild this bean.
         */
        public static final Creator<H265FileBean> CREATOR = new Creator<H265FileBean>() {
            @Override
            public H265FileBean createFromParcel(Parcel in) {
                return new H265FileBean(in);
            }

            @Override
            public H265FileBean[] newArray(int size) {
                return new H265FileBean[size];
            }
        };

        public String getFilenameX() {
            return filenameX;
        }

        public String getFirstFrameImg() {
            return firstFrameImg;
        }

        public String getLinkX() {
            return linkX;
        }

        public void setFilenameX(String filenameX) {
            this.filenameX = filenameX;
        }

        public void setFirstFrameImg(String firstFrameImg) {
            this.firstFrameImg = firstFrameImg;
        }

        public void setLinkX(String linkX) {
            this.linkX = linkX;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstFrameImg);
            dest.writeString(linkX);
            dest.writeString(filenameX);
        }

        /**
         * No-arg constructor for Gson and for plain construction.
         */
        public H265FileBean() {

        }
    }

    /**
     * Two records are equal when their id strings match under TextUtils.equals, which treats two
     * nulls as equal. No other field is compared, so two instances with different links but the
     * same id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj != null && obj instanceof OpusInfo) {
            OpusInfo opusInfo = (OpusInfo) obj;
            return TextUtils.equals(id, opusInfo.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the id's hash so that equal ids give equal hashes; a null id uses the inherited
        // hashCode instead.
        return id != null ? id.hashCode() : super.hashCode();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<OpusInfo> CREATOR = new Creator<OpusInfo>() {
        @Override
        public OpusInfo createFromParcel(Parcel in) {
            return new OpusInfo(in);
        }

        @Override
        public OpusInfo[] newArray(int size) {
            return new OpusInfo[size];
        }
    };

    public String getAudio_id() {
        return audio_id;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getB_filename() {
        return b_filename;
    }

    public String getB_link() {
        return b_link;
    }

    public VideoInfo getChangeVideoInfo() {
        return mChangeVideoInfo;
    }

    public String getChords() {
        return chords;
    }

    public String getDbeats() {
        return dbeats;
    }

    public String getDuration() {
        return duration;
    }

    public int getEnd() {
        return end;
    }

    public long getExpiredTimeStamp() {
        return expiredTimeStamp;
    }

    /**
     * Exposure tracking keys on the same id that equals uses.
     */
    public String getExposedId() {
        return id;
    }

    public int getFans() {
        return fans;
    }

    public RelateSong getFirstChoiceSong() {
        // Treats a first-choice song whose album audio id is below 1, such as 0, as absent and
        // returns null; a null field also yields null.
        if (firstChoiceSong != null && firstChoiceSong.getAlbumAudioId() < 1) {
            return null;
        }
        return firstChoiceSong;
    }

    public long getFirstRelateSongId() {
        // Reads the album audio id of element 0 only; a null array, an empty array or a null first
        // element all give 0.
        if (relateSongs != null && relateSongs.length > 0) {
            RelateSong song = relateSongs[0];
            if (song != null) {
                return song.getAlbumAudioId();
            }
        }
        return 0;
    }

    public int getFlag() {
        return flag;
    }

    public String getGif() {
        return gif;
    }

    public String getGif_cover() {
        return gif_cover;
    }

    public H265FileBean getH265File() {
        return h265_file;
    }

    public String getHash() {
        return hash;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIs_star() {
        return is_star;
    }

    public int getLableType() {
        return lable_type;
    }

    public int getLikes() {
        return likes;
    }

    public String getLink() {
        return link;
    }

    public String getListCover() {
        return list_cover;
    }

    public String getListShowCover() {
        return list_cover;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getLive_type() {
        return live_type;
    }

    public String getMark() {
        return mark;
    }

    /**
     * Same id as getId and getExposedId.
     */
    public String getMusicVideoId() {
        return id;
    }

    public MusicVideoMVAuthor[] getMusicVideoMVAuthors() {
        return musicVideoMVAuthors;
    }

    public String getMvHash() {
        return mvHash;
    }

    public String getMvHashH264() {
        return mvHashH264;
    }

    public String getMvHashH265() {
        return mvHashH265;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOri_size_filename() {
        return ori_size_filename;
    }

    public String getOri_size_gif() {
        return ori_size_gif;
    }

    public String getOri_size_link() {
        return ori_size_link;
    }

    public String getPlayCover() {
        // Mirrors the first branch of getPlayUrl, so the cover shown matches the stream being
        // played. With HEVC supported, mNeedHardDecoder true and a non-empty H.265 link, it
        // returns that file's first-frame image even if that image is empty. Otherwise it returns
        // ori_size_gif if set, else gif.
        if (HevcSupportCache.isHevcSupported() && mNeedHardDecoder) {
            if (h265_file != null && !TextUtils.isEmpty(h265_file.linkX)) {
                return h265_file.firstFrameImg;
            }
        }
        if (!TextUtils.isEmpty(ori_size_gif)) {
            return ori_size_gif;
        }
        return gif;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public String getPlayLink264() {
        // Ignores every H.265 source and falls back from ori_size_link to b_link to link. Example:
        // ori_size_link "" and b_link "b" yield "b"; if all are empty, link is returned as it is.
        if (!TextUtils.isEmpty(ori_size_link)) {
            return ori_size_link;
        }
        if (!TextUtils.isEmpty(b_link)) {
            return b_link;
        }
        return link;
    }

    public String getPlayLink265() {
        return playLink265;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    public String getPlayUrl() {
        // The H.265 file link wins only when all three hold: HevcSupportCache reports support,
        // mNeedHardDecoder is true and h265_file has a non-empty link. Otherwise the chain is the
        // same as in getPlayLink264. Example: a device without HEVC support and a set
        // ori_size_link returns ori_size_link, even when h265_file is filled.
        if (HevcSupportCache.isHevcSupported() && mNeedHardDecoder) {
            if (h265_file != null && !TextUtils.isEmpty(h265_file.linkX)) {
                return h265_file.linkX;
            }
        }
        if (!TextUtils.isEmpty(ori_size_link)) {
            return ori_size_link;
        }
        if (!TextUtils.isEmpty(b_link)) {
            return b_link;
        }
        return link;
    }

    public String getPlayableLink() {
        // Uses a different H.265 source from getPlayUrl: playLink265, gated by
        // SvPlayerConfigHelper allowing hardware H.265 rather than by HevcSupportCache or
        // mNeedHardDecoder. When it is not chosen, the usual ori_size_link, b_link, link chain
        // applies.
        if (!TextUtils.isEmpty(playLink265)
                && SvPlayerConfigHelper.getInstance().isHardware265Allowed()) {
            return playLink265;
        } else if (!TextUtils.isEmpty(ori_size_link)) {
            return ori_size_link;
        }
        if (!TextUtils.isEmpty(b_link)) {
            return b_link;
        }
        return link;
    }

    public VideoPreview getPreview() {
        return preview;
    }

    public int getPublish() {
        return publish;
    }

    public RelateSong[] getRelateSongs() {
        return relateSongs;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public String getResourceHash() {
        return resourceHash;
    }

    public String getResourceType() {
        return resourceType;
    }

    public int getRoom_id() {
        return room_id;
    }

    public int getSilencePlayCount() {
        return silencePlayCount;
    }

    public String getSong() {
        return song;
    }

    public String getSongName() {
        // Returns the first related song's name, or an empty string when the array is null, empty
        // or starts with a null entry; later entries are never read.
        RelateSong[] songs = getRelateSongs();
        if (songs != null && songs.length > 0) {
            RelateSong song = songs[0];
            return song != null ? song.getSongName() : "";
        }
        return "";
    }

    public String getSong_cover() {
        return song_cover;
    }

    public int getStar_status() {
        return star_status;
    }

    public int getStart() {
        return start;
    }

    public int getStatus() {
        return status;
    }

    public Tag getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTonality() {
        return tonality;
    }

    public String getTopCommentId() {
        return topCommentId;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_mark() {
        return topic_mark;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getUserAudioId() {
        return user_audio_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public int getVideoFromInt() {
        // Maps the videoFrom label to a code: manual_recommend gives 1, hot_recommend 2,
        // focus_recommend 3 and any other text 0. The empty check has to come first because a
        // switch on a null String throws NullPointerException, so null also yields 0 here.
        if (TextUtils.isEmpty(videoFrom)) return 0;
        int value;
        switch (videoFrom) {
            case "hot_recommend":
                value = 2;
                break;
            case "manual_recommend":
                value = 1;
                break;
            case "focus_recommend":
                value = 3;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    public int getVideo_label_type() {
        return video_label_type;
    }

    public String getView_id() {
        return view_id;
    }

    public boolean isFileCached() {
        // Looks up the download cache entry keyed by the MD5 of getPlayUrl, so any change in which
        // link getPlayUrl picks also changes the cache key looked up.
        String cachePath = FileManagerFacade.getFileAttribute(Md5Hasher.hashOf(getPlayUrl()), null);
        return FileUtil.exists(cachePath);
    }

    /**
     * Returns the stored flag, which isFileCached neither reads nor updates.
     */
    public boolean isHasCache() {
        return hasCache;
    }

    public boolean isOperation() {
        return ad_position > 0;
    }

    public boolean isProtocolError() {
        return protocolError;
    }

    public boolean isShortVideo() {
        return is_shortvideo == 1;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setB_filename(String b_filename) {
        this.b_filename = b_filename;
    }

    public void setB_link(String b_link) {
        this.b_link = b_link;
    }

    public void setChangeVideoInfo(VideoInfo changeVideoInfo) {
        mChangeVideoInfo = changeVideoInfo;
    }

    public void setChords(String chords) {
        this.chords = chords;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDbeats(String dbeats) {
        this.dbeats = dbeats;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFirstChoiceSong(RelateSong firstChoiceSong) {
        this.firstChoiceSong = firstChoiceSong;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setGif_cover(String gif_cover) {
        this.gif_cover = gif_cover;
    }

    public void setH265File(H265FileBean h265_file) {
        this.h265_file = h265_file;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public void setLableType(int lable_type) {
        this.lable_type = lable_type;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setListCover(String list_cover) {
        this.list_cover = list_cover;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public void setMusicVideoMVAuthors(MusicVideoMVAuthor[] musicVideoMVAuthors) {
        this.musicVideoMVAuthors = musicVideoMVAuthors;
    }

    public void setMvHash(String mvHash) {
        this.mvHash = mvHash;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOri_size_filename(String ori_size_filename) {
        this.ori_size_filename = ori_size_filename;
    }

    public void setOri_size_gif(String ori_size_gif) {
        this.ori_size_gif = ori_size_gif;
    }

    public void setOri_size_link(String ori_size_link) {
        this.ori_size_link = ori_size_link;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayLink265(String playLink265) {
        this.playLink265 = playLink265;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setPreview(VideoPreview preview) {
        this.preview = preview;
    }

    public void setProtocolError(boolean protocolError) {
        this.protocolError = protocolError;
    }

    public void setRelateSongs(RelateSong[] relateSongs) {
        this.relateSongs = relateSongs;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public void setResourceHash(String resourceHash) {
        this.resourceHash = resourceHash;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setSilencePlayCount(int silencePlayCount) {
        this.silencePlayCount = silencePlayCount;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setSong_cover(String song_cover) {
        this.song_cover = song_cover;
    }

    public void setStar_status(int star_status) {
        this.star_status = star_status;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTonality(String tonality) {
        this.tonality = tonality;
    }

    public void setTopCommentId(String topCommentId) {
        this.topCommentId = topCommentId;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_mark(String topic_mark) {
        this.topic_mark = topic_mark;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setUserAudioId(String user_audio_id) {
        this.user_audio_id = user_audio_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setVideo_label_type(int video_label_type) {
        this.video_label_type = video_label_type;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    @Override
    public String toString() {
        // Lists a subset of the fields for logging; mark, the MV hashes, the related songs, the
        // authors and several later fields are left out.
        return "OpusInfo{" +
                "id='" + id + '\'' +
                ", song='" + song + '\'' +
                ", likes=" + likes +
                ", views=" + views +
                ", img='" + img + '\'' +
                ", user_id=" + user_id +
                ", nick_name='" + nick_name + '\'' +
                ", gif='" + gif + '\'' +
                ", title='" + title + '\'' +
                ", filename='" + filename + '\'' +
                ", link='" + link + '\'' +
                ", b_filename='" + b_filename + '\'' +
                ", b_link='" + b_link + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", topic_title='" + topic_title + '\'' +
                ", topic_mark='" + topic_mark + '\'' +
                ", kugou_id=" + kugou_id +
                ", fans=" + fans +
                ", live_status=" + live_status +
                ", live_type=" + live_type +
                ", video_label_type=" + video_label_type +
                ", room_id=" + room_id +
                ", song_cover='" + song_cover + '\'' +
                ", status=" + status +
                ", audio_id='" + audio_id + '\'' +
                ", hash='" + hash + '\'' +
                ", view_id='" + view_id + '\'' +
                ", gif_cover='" + gif_cover + '\'' +
                ", star_status=" + star_status +
                ", videoFrom='" + videoFrom + '\'' +
                ", user_audio_id='" + user_audio_id + '\'' +
                ", lable_type=" + lable_type +
                ", list_cover='" + list_cover + '\'' +
                ", is_star=" + is_star +
                ", flag=" + flag +
                ", author_name='" + author_name + '\'' +
                ", audio_name='" + audio_name + '\'' +
                ", cover='" + cover + '\'' +
                ", duration='" + duration + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", chords='" + chords + '\'' +
                ", dbeats='" + dbeats + '\'' +
                ", tonality='" + tonality + '\'' +
                ", videoHaslike=" + videoHaslike +
                ", recommendId='" + recommendId + '\'' +
                ", ori_size_link='" + ori_size_link + '\'' +
                ", ori_size_filename='" + ori_size_filename + '\'' +
                ", ori_size_gif='" + ori_size_gif + '\'' +
                ", time=" + time +
                ", replayCount=" + replayCount +
                ", playStartTime=" + playStartTime +
                ", playDuration=" + playDuration +
                ", protocolError=" + protocolError +
                ", hasCache=" + hasCache +
                ", isShowComment=" + isShowComment +
                ", topCommentId='" + topCommentId + '\'' +
                ", followStatus=" + followStatus +
                ", album_audio_id=" + album_audio_id +
                ", resourceType=" + resourceType +
                ", is_shortvideo=" + is_shortvideo +
                '}';
    }

    /**
     * 使用新数据更新旧数据
     */
    public void updateInfo(OpusInfo newInfo) {
        // Overwrites this instance field by field from newInfo, which must not be null. id is
        // copied too, so equals and hashCode follow the new id, and an instance already held in a
        // HashSet or used as a HashMap key stays filed under its old hash.
        this.id = newInfo.id;
        this.song = newInfo.song;
        this.likes = newInfo.likes;
        this.views = newInfo.views;
        this.img = newInfo.img;
        this.user_id = newInfo.user_id;
        this.nick_name = newInfo.nick_name;
        this.gif = newInfo.gif;
        this.title = newInfo.title;
        this.filename = newInfo.filename;
        this.link = newInfo.link;
        this.b_filename = newInfo.b_filename;
        this.b_link = newInfo.b_link;
        this.topic_id = newInfo.topic_id;
        this.topic_title = newInfo.topic_title;
        this.topic_mark = newInfo.topic_mark;
        this.kugou_id = newInfo.kugou_id;
        this.fans = newInfo.fans;
        this.live_status = newInfo.live_status;
        this.live_type = newInfo.live_type;
        this.video_label_type = newInfo.video_label_type;
        this.room_id = newInfo.room_id;
        this.song_cover = newInfo.song_cover;
        this.status = newInfo.status;
        this.audio_id = newInfo.audio_id;
        this.hash = newInfo.hash;
        this.view_id = newInfo.view_id;
        // gif_cover, videoFrom, recommendId and mhPack are copied only when the newer value is
        // non-empty, so a response that lacks them keeps the old values. Every other copied field
        // is replaced, even by an empty string or null.
        if (!TextUtils.isEmpty(newInfo.gif_cover)) {
            this.gif_cover = newInfo.gif_cover;
        }
        this.star_status = newInfo.star_status;
        if (!TextUtils.isEmpty(newInfo.videoFrom)) {
            this.videoFrom = newInfo.videoFrom;
        }
        if (!TextUtils.isEmpty(newInfo.recommendId)) {
            this.recommendId = newInfo.recommendId;
        }
        this.user_audio_id = newInfo.user_audio_id;
        this.lable_type = newInfo.lable_type;
        this.list_cover = newInfo.list_cover;
        this.is_star = newInfo.is_star;
        this.flag = newInfo.flag;
        this.author_name = newInfo.author_name;
        this.audio_name = newInfo.audio_name;
        this.cover = newInfo.cover;
        this.duration = newInfo.duration;
        this.start = newInfo.start;
        this.end = newInfo.end;
        this.chords = newInfo.chords;
        this.dbeats = newInfo.dbeats;
        this.tonality = newInfo.tonality;
        // Fields not listed in this method keep their current values: mark, the MV hashes, the
        // related songs, preview, the playback counters, and the like and follow flags.
        this.ori_size_link = newInfo.ori_size_link;
        this.ori_size_filename = newInfo.ori_size_filename;
        this.ori_size_gif = newInfo.ori_size_gif;
        if (!TextUtils.isEmpty(newInfo.mhPack)) {
            this.mhPack = newInfo.mhPack;
        }
        this.album_audio_id = newInfo.album_audio_id;

    }
}

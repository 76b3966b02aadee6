/*
 * Holds extra details for a share: where it came from (extraType, one of the FROM_TYPE constants),
 * title, cover, album, artist, start time, duration, sequence, size, source and state. Only the
 * type, album and artist have setters here, and extraSource is the only value with a getter;
 * ExtendTrace reads it in getFo. It is Parcelable, and writeToParcel and the Parcel constructor
 * share one field order.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareExtraInfo implements Parcelable {

    /**
     * Plain int constants from 1 to 23 that name the screen or entry point of the share;
     * setExtraType takes a bare int and does not check membership.
     */
    public @interface FROM_TYPE {
        int SINGLE_MUSIC = 1;//分享单首歌曲
        int PLAYLIST_DETAIL = 2;//分享歌单
        int PLAYLIST_MUSIC_LIST = 3;//分享普通歌单歌曲
        int PLAYLIST_PLAYING_MUSIC_LIST = 4;//歌单展开列表
        int ALBUM_DETAIL = 5;//分享专辑详情
        int ALBUM_MUSIC_LIST = 6;//分享专辑歌曲
        int ALBUM_PLAYING_MUSIC_LIST = 7;//专辑展开列表
        int RANK_DETAIL = 8;//榜单详情
        int RANK_MUSIC_LIST = 9;//榜单分享歌曲
        int RANK_PLAYING_MUSIC_LIST = 10;//榜单展开列表
        int SCENE_PLAYLIST_GUIDE_BAR = 11;//定制电台引导歌单
        int SCENE_MUSIC_LIST = 12;//定制电台菜单歌曲
        int SCENE_PLAYING_MUSIC_LIST = 13;//定制电台展开列表
        int SINGER_DETAIL = 14;//歌手详情
        int PLAYLIST_GUIDE_BAR = 15;//引导歌单
        int PLAYER_FRAGMENT_TOP = 16;//播放页顶部分享
        int SINGLE_PLAYING_MUSIC = 17;//播放页歌曲展开分享
        int LONG_AUDIO_DETAIL = 18;//长音频详情
        int LONG_AUDIO_DETAIL_ONLY_REPEAT = 19;//长音频详情（仅重复）
        int FAV_MAIN_TITLE_MENU_SHARE = 20;//我喜欢页面title菜单的分享
        int PLAYER_FRAGMENT_GUIDE = 21;//播放页引导
        int PLAYER_FRAGMENT_MORE_MENU = 22;//播放面板更多->分享
        int PLAYER_FRAGMENT_RIGHT = 23;//播放页右边的分享按钮
    }

    /**
     * Defaults to SINGLE_MUSIC (1), so an instance that never calls setExtraType reports a
     * single-song share.
     */
    private int extraType = FROM_TYPE.SINGLE_MUSIC; // 来源类型
    private String extraTitle; // 标题
    private long extraStart; // 开始时间
    private String extraCover; // 封面
    private long extraDuration; // 时长
    private long extraSeq; // 序列
    private String extraAlbum; // 所属专辑
    private String extraArtist; // 歌手
    private long extraSize; // 数量
    private String extraSource; // 来源
    private int extraState; // 状态

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public void setExtraAlbum(String extraAlbum) {
        this.extraAlbum = extraAlbum;
    }

    public void setExtraArtist(String extraArtist) {
        this.extraArtist = extraArtist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is: int type, string title, long start, string cover, two longs (duration, seq),
     * strings album and artist, long size, string source, int state. The Parcel constructor reads
     * the same sequence with matching types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.extraType);
        dest.writeString(this.extraTitle);
        dest.writeLong(this.extraStart);
        dest.writeString(this.extraCover);
        dest.writeLong(this.extraDuration);
        dest.writeLong(this.extraSeq);
        dest.writeString(this.extraAlbum);
        dest.writeString(this.extraArtist);
        dest.writeLong(this.extraSize);
        dest.writeString(this.extraSource);
        dest.writeInt(this.extraState);
    }

    public ShareExtraInfo() {
    }

    protected ShareExtraInfo(Parcel in) {
        this.extraType = in.readInt();
        this.extraTitle = in.readString();
        this.extraStart = in.readLong();
        this.extraCover = in.readString();
        this.extraDuration = in.readLong();
        this.extraSeq = in.readLong();
        this.extraAlbum = in.readString();
        this.extraArtist = in.readString();
        this.extraSize = in.readLong();
        this.extraSource = in.readString();
        this.extraState = in.readInt();
    }

    /**
     * The creator delegates to the protected Parcel constructor, which is how nested reads such as
     * ExtendTrace's readParcelable rebuild this type.
     */
    public static final Parcelable.Creator<ShareExtraInfo> CREATOR = new Parcelable.Creator<ShareExtraInfo>() {
        @Override
        public ShareExtraInfo createFromParcel(Parcel source) {
            return new ShareExtraInfo(source);
        }

        @Override
        public ShareExtraInfo[] newArray(int size) {
            return new ShareExtraInfo[size];
        }
    };

    public String getExtraSource() {
        return extraSource;
    }
}

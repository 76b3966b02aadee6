/*
 * Models a response of opus entries grouped by song: a total count plus a list of OpusSongsInfo,
 * each holding per-song details and a list of OpusInfo rows. OpusSongsInfo also keeps two values
 * of its own, an expand flag and a sort type drawn from the SORT_TYPE constants, which start as
 * collapsed and sorted by creation time. None of the classes checks that the counts match their
 * lists, so opusTotalNum and opusNum are whatever the setters were given.
 */
package com.zaltatro.dto.sing.opus;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import java.util.List;

public class SGetOpusSongsList {
    //按创建时间排序
    public static final int SORT_TYPE_CREATE_TIME = 1;
    //按听众排序
    public static final int SORT_TYPE_LISTENER = 2;
    //按评分排序
    public static final int SORT_TYPE_SCORE = 3;

    /**
     * Set independently of songList, so it can differ from songList.size().
     */
    private int opusTotalNum;
    private List<OpusSongsInfo> songList;

    public int getOpusTotalNum() {
        return opusTotalNum;
    }

    /**
     * Returned as stored, so it is null until setSongList is called.
     */
    public List<OpusSongsInfo> getSongList() {
        return songList;
    }

    public void setOpusTotalNum(@IntRange(from = 0) int opusTotalNum) {
        this.opusTotalNum = opusTotalNum;
    }

    public void setSongList(List<OpusSongsInfo> songList) {
        this.songList = songList;
    }

    /**
     * One opus row within a song group. Apart from getScore, the getters return fields exactly as
     * set, including null strings.
     */
    public static class OpusInfo {
        private int activityStatus; //活动状态
        private int commentNum; //评论数
        private String coverImgUrl; //专辑照片地址
        /**
         * A raw long; this class applies no unit or time zone to it.
         */
        private long createTime; //唱时间
        private int giftNum; //礼物数
        private int isSnippet; //是否选过片段
        private String level; //评级
        private int listenNum; //收听数
        private String opusHash; //作品hash
        private long opusId; //作品ID
        private String opusName; //作品名
        private int opusType; //作品类型
        private int praiseNum; //点赞数
        private String score; //得分
        private String songHash; //歌曲hash
        private int status; //作品状态

        public int getActivityStatus() {
            return activityStatus;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public int getIsSnippet() {
            return isSnippet;
        }

        public String getLevel() {
            return level;
        }

        public int getListenNum() {
            return listenNum;
        }

        public String getOpusHash() {
            return opusHash;
        }

        public long getOpusId() {
            return opusId;
        }

        public String getOpusName() {
            return opusName;
        }

        public int getOpusType() {
            return opusType;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * Replaces a null score with an empty string and stores it, so later reads and the field
         * itself see the empty string. Level and the hash strings get no such fallback.
         */
        public String getScore() {
            if (score == null) {
                score = "";
            }
            return score;
        }

        public String getSongHash() {
            return songHash;
        }

        public int getStatus() {
            return status;
        }

        /**
         * These range annotations are checked by lint, not at runtime; the setters store any value
         * passed.
         */
        public void setActivityStatus(@IntRange(to = Long.MAX_VALUE) int activityStatus) {
            this.activityStatus = activityStatus;
        }

        public void setCommentNum(@IntRange(to = Long.MAX_VALUE) int commentNum) {
            this.commentNum = commentNum;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public void setCreateTime(@IntRange(to = Long.MAX_VALUE) long createTime) {
            this.createTime = createTime;
        }

        public void setGiftNum(@IntRange(to = Long.MAX_VALUE) int giftNum) {
            this.giftNum = giftNum;
        }

        public void setIsSnippet(@IntRange(to = Long.MAX_VALUE) int isSnippet) {
            this.isSnippet = isSnippet;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setListenNum(@IntRange(to = Long.MAX_VALUE) int listenNum) {
            this.listenNum = listenNum;
        }

        public void setOpusHash(String opusHash) {
            this.opusHash = opusHash;
        }

        public void setOpusId(@IntRange(to = Long.MAX_VALUE) long opusId) {
            this.opusId = opusId;
        }

        public void setOpusName(String opusName) {
            this.opusName = opusName;
        }

        public void setOpusType(@IntRange(to = Long.MAX_VALUE) int opusType) {
            this.opusType = opusType;
        }

        public void setPraiseNum(@IntRange(to = Long.MAX_VALUE) int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSongHash(String songHash) {
            this.songHash = songHash;
        }

        public void setStatus(@IntRange(to = Long.MAX_VALUE) int status) {
            this.status = status;
        }
    }

    /**
     * Groups the opus rows for one song with that song's name, singer and image, and holds the
     * expand and sort state read through isExpand and getSortType.
     */
    public static class OpusSongsInfo {
        private int opusNum; //歌曲作品数
        private List<OpusInfo> opusList; //歌曲作品信息
        private String singerName; //歌手名
        private long songId; //歌曲ID
        private String songName; //歌名
        private String imgUrl; //歌曲照片url
        /**
         * False until setExpand is called; nothing else in this file reads or changes it.
         */
        private boolean isExpand;
        /**
         * Starts at SORT_TYPE_CREATE_TIME (1); setSortType accepts any int, including values
         * outside the three constants.
         */
        private int mSortType = SORT_TYPE_CREATE_TIME;

        /**
         * Joins song and singer with a spaced dash, and falls back to the song name alone when the
         * singer is null or empty. For example, songName "Moon" with singerName "Ann" gives "Moon
         * - Ann", while singerName "" gives "Moon".
         */
        public String getDisplayName() {
            if (TextUtils.isEmpty(singerName)) {
                return songName;
            } else {
                return songName + " - " + singerName;
            }
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Returned as stored; it can be null, and its size need not equal opusNum.
         */
        public List<OpusInfo> getOpusList() {
            return opusList;
        }

        public int getOpusNum() {
            return opusNum;
        }

        public String getSingerName() {
            return singerName;
        }

        public long getSongId() {
            return songId;
        }

        public String getSongName() {
            return songName;
        }

        public int getSortType() {
            return mSortType;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setOpusList(List<OpusInfo> opusList) {
            this.opusList = opusList;
        }

        public void setOpusNum(@IntRange(to = Long.MAX_VALUE) int opusNum) {
            this.opusNum = opusNum;
        }

        public void setSingerName(String singerName) {
            this.singerName = singerName;
        }

        public void setSongId(@IntRange(to = Long.MAX_VALUE) long songId) {
            this.songId = songId;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public void setSortType(@IntRange(to = Long.MAX_VALUE) int sortType) {
            this.mSortType = sortType;
        }
    }
}

/*
 * Holds a Gson-mapped song-detail response and turns it into KGMusic playback entities; the
 * response carries a status, an error code, a message and a nested data tree. The nested DataBean
 * classes mirror the JSON keys through @SerializedName. toKGMusic walks those classes in a fixed
 * order, so later sections can overwrite values written by earlier ones, the cover image URL above
 * all. getInfoForBI flattens the same tree into a one-line key:value string, and isDiffSinger
 * compares an existing singer array with the response's author list. Almost every accessor first
 * calls SwordProxy when SwordSwitches.switches5 is non-null and returns the proxy's result instead
 * of its own body whenever that result reports isSupported.
 */
package com.zaltatro.common.filemanager.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.entity.QualityMapBean;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.artist.CollectionUtils;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Top-level response object. Gson fills status, errorCode, errMsg and data from the keys named in
 * the annotations, and the nested DataBean tree carries all song details used by the conversion
 * and reporting methods below.
 */
public class MusicInfo implements PtcBaseEntity {
    /**
     * Log tag passed to DebugLog.logDebugPair by getInfoForBI each time it returns early on
     * missing data.
     */
    private static final String TAG = "zhpu_music_info";
    /**
     * Response status as sent by the server; getStatus returns it directly.
     */
    @SerializedName("status")
    private int status;
    /**
     * Numeric error code from the response; this class only stores and exposes it and takes no
     * decision on its value.
     */
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Server error text; setErrMsg lets callers replace it after parsing.
     */
    @SerializedName("errmsg")
    private String errMsg;
    /**
     * Root of the song details. toKGMusic dereferences getData() without a null check, so callers
     * must make sure data is present before converting; getInfoForBI does check it and reports its
     * absence instead.
     */
    @SerializedName("data")
    private DataBean data;

    /**
     * Set through setNeedRefresh and read through getNeedRefresh; no other method in this class
     * looks at it.
     */
    private long needRefresh;

    /**
     * Convenience overload that passes forceAudioInfo as false, so audio hashes and sizes are
     * copied only when the config switch and useAudioInfo are both true.
     */
    public KGMusic toKGMusic(MusicInfo kgMusicInfo, KGMusic kgMusic, boolean useAudioInfo) {
        // When the proxy switch object exists and the proxy reports it handled the call, its
        // result is returned and the conversion below is skipped entirely; the same guard opens
        // almost every method in this file.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(kgMusicInfo, kgMusic, useAudioInfo, this, 501527627450410L);
            if (proxy3Arg.isSupported) {
                return (KGMusic) proxy3Arg.result;
            }
        }
        return toKGMusic(kgMusicInfo, kgMusic, useAudioInfo, false);
    }

    /**
     * Copies the response in kgMusicInfo onto a KGMusic and returns it. The receiver itself is
     * only handed to the proxy; all data comes from the kgMusicInfo argument, whose getData() must
     * be non-null. When kgMusic is given, that same instance is mutated and returned, so fields
     * the response lacks keep their earlier values.
     */
    public KGMusic toKGMusic(MusicInfo kgMusicInfo, KGMusic kgMusic, boolean useAudioInfo, boolean forceAudioInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(kgMusicInfo, kgMusic, useAudioInfo, forceAudioInfo, this, 501531922417707L);
            if (proxy4Arg.isSupported) {
                return (KGMusic) proxy4Arg.result;
            }
        }
        // A null target yields a fresh KGMusic, so the return value is never null when the body
        // runs.
        KGMusic kGMusic = kgMusic == null ? new KGMusic() : kgMusic;
        // Identity and naming fields come from the base block; if the block is missing, none of
        // them are touched and any values already on kgMusic survive.
        DataBean.BaseInfo baseInfo = kgMusicInfo.getData().getBaseInfo();
        if (baseInfo != null) {
            kGMusic.setMixId(baseInfo.getAlbumAudioId());
            kGMusic.setAlbumID(baseInfo.getAlbumId());
            kGMusic.setAlbumName(baseInfo.getAlbumName());
            kGMusic.setAudioId(baseInfo.getAudioId());
            kGMusic.setArtistName(baseInfo.getAuthorName());
            // The integer publish flag is stored as text, for example 1 becomes "1".
            kGMusic.setIsPublish(String.valueOf(baseInfo.getIsPublish()));
            // Only an exact value of 1 counts as hot; 0, 2 or any other number gives false.
            kGMusic.setHot(baseInfo.getIsHot() == 1);
            kGMusic.setTrackName(baseInfo.getSongName());
            // Display and full name are both built as "author - song", for example author A and
            // song B give "A - B"; the AIK branch further down may replace the author part of
            // both.
            kGMusic.setDisplayName(baseInfo.getAuthorName() + " - " + baseInfo.getSongName());
            kGMusic.setFullName(baseInfo.getAuthorName() + " - " + baseInfo.getSongName());
            kGMusic.setSongNameSuffix(baseInfo.getSongNameSuffix());
        }
        // The MV hash is copied only when an mv_info block exists; its video id and hdpic fields
        // are not carried over.
        DataBean.MvInfo dataMvInfo = kgMusicInfo.getData().getMvInfo();
        if (dataMvInfo != null) {
            kGMusic.setMvHashValue(dataMvInfo.videoHash);
        }
        // The album cover becomes the first image URL candidate. The albumInfo reference is kept
        // because the author section below checks it again.
        DataBean.AlbumInfo albumInfo = kgMusicInfo.getData().getAlbumInfo();
        if (albumInfo != null) {
            kGMusic.setImgUrl(albumInfo.getCover());
        }
        // A non-empty union cover overrides the album cover. It is also stored on the
        // transfer-parameter entity, which is created first when the KGMusic has none, so the
        // setter call after it cannot hit a missing entity.
        DataBean.CoverInfo unionCover = kgMusicInfo.getData().getCover();
        if (unionCover != null && !TextUtils.isEmpty(unionCover.unionCover)) {
            kGMusic.setImgUrl(unionCover.unionCover);
            if (kGMusic.getMusicTransParamEnenty() == null) {
                kGMusic.setMusicTransParamEnenty(new MusicTransParamEnenty());
            }
            kGMusic.getMusicTransParamEnenty().setUnionCover(unionCover.unionCover);
        }
        // Only the first user is taken here. Its nickname and picture go onto the first existing
        // TransParamUser, or onto a new one when the list is empty.
        List<DataBean.UserInfo2> userInfos = kgMusicInfo.getData().getUsers();
        if (!CollectionUtils.isEmpty(userInfos)) {
            DataBean.UserInfo2 dataUserInfo = userInfos.get(0);
            if (dataUserInfo != null) {
                if (kGMusic.getMusicTransParamEnenty() == null) {
                    kGMusic.setMusicTransParamEnenty(new MusicTransParamEnenty());
                }
                List<TransParamUser> transParamUsers = kGMusic.getMusicTransParamEnenty().getTransParamUsers();
                // Reusing the existing first entry keeps any of its other properties, while
                // nickname and picture are overwritten below.
                TransParamUser transParamUser = CollectionUtils.isEmpty(transParamUsers) ? null : transParamUsers.get(0);
                if (transParamUser == null) {
                    transParamUser = new TransParamUser();
                }
                // Clearing before adding leaves the list with exactly one entry, so repeated
                // conversions of the same KGMusic do not pile up users.
                transParamUsers.clear();
                transParamUsers.add(transParamUser);
                transParamUser.setNickname(dataUserInfo.nickname);
                transParamUser.setPicUrl(dataUserInfo.pic);
            }
        }
        // forceAudioInfo alone is enough to copy audio data. Otherwise both the config flag (false
        // when unset) and useAudioInfo must be true; for example flag false, useAudioInfo true and
        // force false skips the block, leaving the KGMusic's previous hashes and sizes untouched.
        if ((ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.playerUpdateHashSwitch, false) && useAudioInfo) || forceAudioInfo) {
            DataBean.AudioInfo2 audioInfo = kgMusicInfo.getData().getAudioInfo();
            if (audioInfo != null) {
                kGMusic.setBitrate(audioInfo.getBitrate());
                // The long bitrates are narrowed to int with a plain cast, which keeps only the
                // low 32 bits of the value.
                kGMusic.setBitrateHigh((int) audioInfo.getBitrateHigh());
                kGMusic.setBitrateSuper((int) audioInfo.getBitrateSuper());
                kGMusic.setExtname(audioInfo.getExtname());
                kGMusic.setExtNameSuper(audioInfo.getExtnameSuper());
                kGMusic.setSizeHigh(audioInfo.getFilesizeHigh());
                kGMusic.setSizeSuper(audioInfo.getFilesizeSuper());
                // Read once so the 128 and 320 choices below use the same degradation state.
                boolean isNotDegraded = PlayConfigUtil.instance.isNotDegraded();
                // Prefer the ogg variants when available and not degraded
                String ogg128Hash = (!isNotDegraded || TextUtils.isEmpty(audioInfo.getOgg128Hash())) ? audioInfo.getHash() : audioInfo.getOgg128Hash();
                // The size uses the same condition as the hash on the line above, so a hash and
                // its file size always come from the same variant. For example, not degraded with
                // ogg128Hash "h1" gives hash "h1" and ogg128Filesize, while degraded gives hash
                // and filesize even when an ogg hash exists.
                long ogg128Filesize = (!isNotDegraded || TextUtils.isEmpty(audioInfo.getOgg128Hash())) ? audioInfo.getFilesize() : audioInfo.getOgg128Filesize();
                kGMusic.setHashValue(ogg128Hash);
                kGMusic.setSize(ogg128Filesize);
                // The 320 tier repeats the same rule, choosing hash320 with filesize320 or the ogg
                // 320 hash with its size, again as matched pairs.
                String ogg320Hash = (!isNotDegraded || TextUtils.isEmpty(audioInfo.getOgg320Hash())) ? audioInfo.getHash320() : audioInfo.getOgg320Hash();
                long ogg320Filesize = (!isNotDegraded || TextUtils.isEmpty(audioInfo.getOgg320Hash())) ? audioInfo.getFilesize320() : audioInfo.getOgg320Filesize();
                kGMusic.setHash320(ogg320Hash);
                kGMusic.setSize320(ogg320Filesize);
                // Three durations are copied, one per tier: standard, high and super. The 320 and
                // flac durations held by AudioInfo2 are not carried over.
                kGMusic.setDuration(audioInfo.getTimelength());
                kGMusic.setDurationHigh(audioInfo.getTimelengthHigh());
                kGMusic.setDurationSuper(audioInfo.getTimelengthSuper());
                // The flac hash and size fill the KGMusic sq fields.
                kGMusic.setSqHash(audioInfo.getHashFlac());
                kGMusic.setSqSize(audioInfo.getFilesizeFlac());
                // High and super hashes are set together with their sizes, so each pair on the
                // KGMusic matches the response.
                kGMusic.setHashHigh(audioInfo.getHashHigh());
                kGMusic.setSizeHigh(audioInfo.getFilesizeHigh());
                kGMusic.setHashSuper(audioInfo.getHashSuper());
                kGMusic.setSizeSuper(audioInfo.getFilesizeSuper());
            }
        }
        // Builds one SingerInfo slot per author. A null author or a null base leaves a null slot
        // in the array, so the array length always equals the list size.
        List<DataBean.AuthorInfo2> authorInfos = kgMusicInfo.getData().getAuthors();
        if (CollectionUtils.isNotEmpty(authorInfos)) {
            SingerInfo[] singerInfoArr = new SingerInfo[authorInfos.size()];
            // Without album_info the image URL is reset to empty here, even if a union cover was
            // set above, which lets the first author avatar fill it in the loop.
            if (albumInfo == null) {
                kGMusic.setImgUrl("");
            }
            for (int i = 0; i < authorInfos.size(); i++) {
                DataBean.AuthorInfo2 dataAuthorInfo = authorInfos.get(i);
                if (dataAuthorInfo != null) {
                    DataBean.AuthorInfo2.AuthorBase baseInfo2 = dataAuthorInfo.getAuthorBase();
                    if (baseInfo2 != null) {
                        SingerInfo singerInfo = new SingerInfo();
                        // Name, id and identity are read through the static helpers, which take
                        // the fields directly instead of going through the proxied getters;
                        // identity is stored both as text and as the numeric type.
                        singerInfo.setSingerName(DataBean.AuthorInfo2.AuthorBase.authorNameOf(baseInfo2));
                        singerInfo.setSingerId(DataBean.AuthorInfo2.AuthorBase.authorIdOf(baseInfo2));
                        singerInfo.setAvatar(baseInfo2.getAvatar());
                        singerInfo.setIdentity(String.valueOf(DataBean.AuthorInfo2.AuthorBase.identityOf(baseInfo2)));
                        singerInfo.setType(DataBean.AuthorInfo2.AuthorBase.identityOf(baseInfo2));
                        singerInfoArr[i] = singerInfo;
                        // The first non-empty avatar fills an empty image URL. For example,
                        // authors with avatars "" and "u" leave the URL empty after the first one
                        // and set "u" after the second.
                        if (TextUtils.isEmpty(kGMusic.getImgUrl())) {
                            kGMusic.setImgUrl(singerInfo.getAvatar());
                        }
                    }
                }
            }
            // The array and its JSON form from KGMusic.singerInfoToJson are stored together so
            // both views of the singers agree.
            kGMusic.setSingerInfos(singerInfoArr);
            kGMusic.setSingers(KGMusic.singerInfoToJson(singerInfoArr));
        } else {
            kGMusic.setSingerInfos(null);
            kGMusic.setSingers("");
            kGMusic.setAuthorId(0L);
        }
        // The two quality attributes are packed into one value by QualityEntityUtil.packIntPair
        // before they are stored.
        QualityMapBean qualityMapBean = kgMusicInfo.getData().getQualityMap();
        if (qualityMapBean != null) {
            kGMusic.setQualityMap(QualityEntityUtil.packIntPair(qualityMapBean.getAttr0(), qualityMapBean.getAttr1()));
        }
        // Only attr0 of the class map is copied.
        DataBean.ClassMapInfo classMap = kgMusicInfo.getData().getClassMap();
        if (classMap != null) {
            kGMusic.setClassMapAttr0(classMap.attr0);
        }
        // The AIK branch runs after the singers are set, because it reads getSingerInfos and
        // getDisplayName, which the earlier steps filled in.
        if (kGMusic.isAIKInLib()) {
            // Unlike the earlier user block, which used only the first user's nickname and
            // picture, this loop converts every user with its user id and singer id.
            List<DataBean.UserInfo2> users = kgMusicInfo.getData().getUsers();
            if (CollectionUtils.isNotEmpty(users)) {
                ArrayList<TransParamUser> arrayList = new ArrayList<>();
                for (int i2 = 0; i2 < users.size(); i2++) {
                    DataBean.UserInfo2 userInfo2 = users.get(i2);
                    arrayList.add(new TransParamUser(userInfo2.userId, userInfo2.nickname, userInfo2.pic, userInfo2.singerId));
                }
                // AikMusicHelper combines the users with the existing singer infos; an empty
                // result leaves the display name, full name and artist name as built above.
                String aikSingerName = AikMusicHelper.buildAuthorNames(arrayList, kGMusic.getSingerInfos());
                if (!TextUtils.isEmpty(aikSingerName)) {
                    // Only the author part of the display name is replaced, for example "A - B"
                    // with AIK name "C" goes through replaceSingerPart, and the result is also
                    // used as the full name.
                    String aikDisplayName = AikMusicHelper.replaceSingerPart(kGMusic.getDisplayName(), aikSingerName);
                    kGMusic.setDisplayName(aikDisplayName);
                    kGMusic.setFullName(aikDisplayName);
                    kGMusic.setArtistName(aikSingerName);
                }
                // The users are serialized to JSON and merged into the singers string. On success
                // singerInfos is set to null, so afterwards only the string holds singer data. On
                // a JSONException neither singers nor singerInfos is changed and the stack trace
                // is printed.
                try {
                    kGMusic.setSingers(AikMusicHelper.mergeSingerInfos(new JSONArray(JsonUtils2.toJson(users)), kGMusic.getSingers()));
                    kGMusic.setSingerInfos(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The IP id list is passed on as-is, including null when the response has none.
        kGMusic.setIpIds(kgMusicInfo.getData().getIpIds());
        return kGMusic;
    }

    /**
     * Builds a one-line description of the response for reporting. Each missing level (the object,
     * its data, its base block, or a mix id of 0) returns a fixed message naming that gap instead
     * of throwing, and the same text is logged when DebugLog.anyLogEnabled is set.
     */
    public static String getInfoForBI(MusicInfo musicInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(musicInfo, null, 501536217385004L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        if (musicInfo == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "musicInfo is null");
            }
            return "musicInfo is null";
        } else if (musicInfo.getData() == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "musicInfo_data is null");
            }
            return "musicInfo_data is null";
        } else {
            DataBean.BaseInfo data_base = musicInfo.getData().getBaseInfo();
            if (data_base == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "musicInfo_base is null  ");
                }
                return "musicInfo_base is null  ";
            }
            // A mix id of 0 counts as missing, just like an absent base block.
            long mixId = data_base.getAlbumAudioId();
            if (mixId == 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "musicInfo_base_mixid==0");
                }
                return "musicInfo_base_mixid==0";
            }
            // Output is comma-separated key:value text. For example, mix id 12, author A and song
            // B start as "mixid:12,artistName:A,trackName:B,". Null strings appear as "null"
            // through StringBuilder.append.
            StringBuilder stringBuilder = new StringBuilder();
            try {
                stringBuilder.append("mixid");
                stringBuilder.append(':');
                stringBuilder.append(data_base.getAlbumAudioId());
                stringBuilder.append(',');
                stringBuilder.append("artistName");
                stringBuilder.append(':');
                stringBuilder.append(data_base.getAuthorName());
                stringBuilder.append(',');
                stringBuilder.append("trackName");
                stringBuilder.append(':');
                stringBuilder.append(data_base.getSongName());
                stringBuilder.append(',');
                stringBuilder.append("songname_suffix");
                stringBuilder.append(data_base.getSongNameSuffix());
                stringBuilder.append(',');
                stringBuilder.append("albumName");
                stringBuilder.append(':');
                stringBuilder.append(data_base.getAlbumName());
                stringBuilder.append(',');
                stringBuilder.append("albumId");
                stringBuilder.append(':');
                stringBuilder.append(data_base.getAlbumId());
                // Each optional section adds its leading comma only when its block exists, so
                // absent blocks leave no empty entries.
                DataBean.AlbumInfo albumInfo = musicInfo.getData().getAlbumInfo();
                if (albumInfo != null) {
                    stringBuilder.append(',');
                    stringBuilder.append("cover");
                    stringBuilder.append(':');
                    stringBuilder.append(albumInfo.getCover());
                }
                // The raw hash fields are reported here, not the ogg-or-plain choice that
                // toKGMusic makes, so all four hashes show even when degraded.
                DataBean.AudioInfo2 audioInfo = musicInfo.getData().getAudioInfo();
                if (audioInfo != null) {
                    stringBuilder.append(',');
                    stringBuilder.append("hash");
                    stringBuilder.append(':');
                    stringBuilder.append(audioInfo.getHash());
                    stringBuilder.append(',');
                    stringBuilder.append("hash320");
                    stringBuilder.append(':');
                    stringBuilder.append(audioInfo.getHash320());
                    stringBuilder.append(',');
                    stringBuilder.append("oggHash");
                    stringBuilder.append(':');
                    stringBuilder.append(audioInfo.getOgg128Hash());
                    stringBuilder.append(',');
                    stringBuilder.append("oggHash320");
                    stringBuilder.append(':');
                    stringBuilder.append(audioInfo.getOgg320Hash());
                }
                // The whole author list, including each base block, is serialized with a fresh
                // Gson instance.
                List<DataBean.AuthorInfo2> authors = musicInfo.getData().getAuthors();
                if (CollectionUtils.isNotEmpty(authors)) {
                    stringBuilder.append(',');
                    stringBuilder.append("singers");
                    stringBuilder.append(':');
                    stringBuilder.append(new Gson().toJson(authors));
                }
            } catch (Exception e) {
                stringBuilder.append("exception");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Tells whether the singers on a KGMusic differ from the response's authors. Empty against
     * empty gives false; empty against non-empty, either way round, gives true; different sizes
     * give true; otherwise only the first pair's ids are compared.
     */
    public static boolean isDiffSinger(SingerInfo[] singerInfoArr, List<DataBean.AuthorInfo2> authorInfos) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(singerInfoArr, authorInfos, null, 501540512352301L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        // An empty singer array falls through to the last line, which returns true only when the
        // author list has entries.
        if (CollectionUtils.isNotEmptyArray(singerInfoArr)) {
            if (CollectionUtils.isNotEmpty(authorInfos)) {
                // A size mismatch is enough to report a difference without looking at any ids.
                if (singerInfoArr.length != authorInfos.size()) {
                    return true;
                }
                // A null first entry on either side counts as different.
                SingerInfo singerInfo = singerInfoArr[0];
                if (singerInfo == null) {
                    return true;
                }
                DataBean.AuthorInfo2 authorInfo2 = authorInfos.get(0);
                if (authorInfo2 == null) {
                    return true;
                }
                // Only index 0 is compared. For example, singer ids [5, 9] against author ids [5,
                // 7] give false because the second pair is never checked.
                return singerInfo.getSingerId() != authorInfo2.getAuthorBase().getAuthorId();
            }
            return true;
        }
        return CollectionUtils.isNotEmpty(authorInfos);
    }

    /**
     * Mirrors the data object of the response. Each field maps one JSON key, and every getter
     * except getLyricInfo goes through the proxy guard before returning the field.
     */
    public static class DataBean {
        @SerializedName("base")
        private BaseInfo baseInfo;
        @SerializedName("album_info")
        private AlbumInfo albumInfo;
        @SerializedName("imgs")
        private ImgInfo imgs;
        @SerializedName("lyric")
        private LyricInfo2 lyric;
        /**
         * Drives the singer array and singers JSON in toKGMusic and the singers entry in
         * getInfoForBI.
         */
        @SerializedName("authors")
        private List<AuthorInfo2> authors;
        /**
         * Source of all tier hashes, sizes, bitrates and durations copied in toKGMusic when the
         * audio block runs.
         */
        @SerializedName("audio_info")
        private AudioInfo2 audioInfo;
        @SerializedName("audio_info_ai")
        private AiAudioInfo audioInfoAi;
        @SerializedName("qualitymap")
        private QualityMapBean qualityMap;
        @SerializedName("classmap")
        private ClassMapInfo classMap;
        @SerializedName("extend")
        private Extend extend;
        @SerializedName("ipmap")
        private IPMap ipMap;
        /**
         * Copied unchanged onto the KGMusic at the end of toKGMusic.
         */
        @SerializedName("ip_ids")
        private List<Long> ipIds;
        @SerializedName("climax_info")
        private ClimaxInfo climaxInfo;
        /**
         * The union cover inside this block takes priority over the album cover in toKGMusic.
         */
        @SerializedName("cover")
        private CoverInfo cover;
        /**
         * Read twice by toKGMusic: its first entry feeds the transfer-parameter user, and the
         * whole list feeds the AIK naming branch.
         */
        @SerializedName("users")
        private List<UserInfo2> users;
        @SerializedName("mv_info")
        private MvInfo mvInfo;

        /**
         * Plain getter behind the proxy guard; the field is returned only when the proxy is absent
         * or does not handle the call.
         */
        public AlbumInfo getAlbumInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502339376281135L);
                if (proxy0Arg.isSupported) {
                    return (AlbumInfo) proxy0Arg.result;
                }
            }
            return this.albumInfo;
        }

        public AudioInfo2 getAudioInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502330786346541L);
                if (proxy0Arg.isSupported) {
                    return (AudioInfo2) proxy0Arg.result;
                }
            }
            return this.audioInfo;
        }

        public AiAudioInfo getAudioInfoAi() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502399505824301L);
                if (proxy0Arg.isSupported) {
                    return (AiAudioInfo) proxy0Arg.result;
                }
            }
            return this.audioInfoAi;
        }

        public List<AuthorInfo2> getAuthors() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502365146085421L);
                if (proxy0Arg.isSupported) {
                    return (List) proxy0Arg.result;
                }
            }
            return this.authors;
        }

        public BaseInfo getBaseInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502322196411947L);
                if (proxy0Arg.isSupported) {
                    return (BaseInfo) proxy0Arg.result;
                }
            }
            return this.baseInfo;
        }

        /**
         * The assignment runs when the switch object is null or the proxy reports it did not
         * handle the call; a handled call leaves baseInfo unchanged.
         */
        public void setBaseInfo(BaseInfo baseInfo2) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(baseInfo2, this, 502326491379244L).isSupported) {
                this.baseInfo = baseInfo2;
            }
        }

        public ClassMapInfo getClassMap() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502390915889707L);
                if (proxy0Arg.isSupported) {
                    return (ClassMapInfo) proxy0Arg.result;
                }
            }
            return this.classMap;
        }

        public ClimaxInfo getClimaxInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502296426607661L);
                if (proxy0Arg.isSupported) {
                    return (ClimaxInfo) proxy0Arg.result;
                }
            }
            return this.climaxInfo;
        }

        public Extend getExtend() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502343671248936L);
                if (proxy0Arg.isSupported) {
                    return (Extend) proxy0Arg.result;
                }
            }
            return this.extend;
        }

        public ImgInfo getImgs() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502408095758895L);
                if (proxy0Arg.isSupported) {
                    return (ImgInfo) proxy0Arg.result;
                }
            }
            return this.imgs;
        }

        public IPMap getIpMap() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502305016542255L);
                if (proxy0Arg.isSupported) {
                    return (IPMap) proxy0Arg.result;
                }
            }
            return this.ipMap;
        }

        public List<Long> getIpIds() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502313606477353L);
                if (proxy0Arg.isSupported) {
                    return (List) proxy0Arg.result;
                }
            }
            return this.ipIds;
        }

        public LyricInfo2 getLyric() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502378030987816L);
                if (proxy0Arg.isSupported) {
                    return (LyricInfo2) proxy0Arg.result;
                }
            }
            return this.lyric;
        }

        public MvInfo getMvInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502373736020015L);
                if (proxy0Arg.isSupported) {
                    return (MvInfo) proxy0Arg.result;
                }
            }
            return this.mvInfo;
        }

        public QualityMapBean getQualityMap() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502356556150827L);
                if (proxy0Arg.isSupported) {
                    return (QualityMapBean) proxy0Arg.result;
                }
            }
            return this.qualityMap;
        }

        public CoverInfo getCover() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502287836673067L);
                if (proxy0Arg.isSupported) {
                    return (CoverInfo) proxy0Arg.result;
                }
            }
            return this.cover;
        }

        /**
         * Same guard as setBaseInfo: a handled proxy call skips storing the cover.
         */
        public void setCover(CoverInfo coverInfo) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(coverInfo, this, 502292131640364L).isSupported) {
                this.cover = coverInfo;
            }
        }

        /**
         * Returns the same lyric field as getLyric but skips the proxy guard, so it can differ
         * from getLyric only when the proxy supplies its own result.
         */
        public LyricInfo2 getLyricInfo() {
            return this.lyric;
        }

        public List<UserInfo2> getUsers() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502382325955113L);
                if (proxy0Arg.isSupported) {
                    return (List) proxy0Arg.result;
                }
            }
            return this.users;
        }

        /**
         * Core identity and naming of the song, read by toKGMusic for the KGMusic base fields and
         * by getInfoForBI for the description text.
         */
        public static class BaseInfo {
            @SerializedName("big_pack_id")
            private long bigPackId;
            /**
             * Used as the mix id; getInfoForBI treats 0 as missing.
             */
            @SerializedName("album_audio_id")
            private long albumAudioId;
            @SerializedName("album_id")
            private long albumId;
            @SerializedName("album_name")
            private String albumName;
            @SerializedName("audio_group_id")
            private long audioGroupId;
            @SerializedName("audio_id")
            private long audioId;
            @SerializedName("author_name")
            private String authorName;
            /**
             * Stored as a long; toKGMusic treats only the value 1 as hot.
             */
            @SerializedName("is_hot")
            private long isHot;
            /**
             * An integer flag that toKGMusic turns into text with String.valueOf.
             */
            @SerializedName("is_publish")
            private int isPublish;
            @SerializedName("language")
            private String language;
            @SerializedName("publish_date")
            private String publishDate;
            /**
             * Combined with the author name into the display and full name of the KGMusic.
             */
            @SerializedName("songname")
            private String songName;
            @SerializedName("songname_suffix")
            private String songNameSuffix;
            @SerializedName("version")
            private long version;
            @SerializedName("wide_audio_id")
            private long wideAudioId;

            /**
             * Getters in this class follow the same proxy guard; the numeric ones unbox the proxy
             * result, so a handled call must supply a Long or Integer of the matching type.
             */
            public long getAlbumAudioId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502163282619438L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.albumAudioId;
            }

            public long getAlbumId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502176167521833L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.albumId;
            }

            public String getAlbumName() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502197642358318L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.albumName;
            }

            public long getAudioId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502171872554536L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.audioId;
            }

            public String getAuthorName() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502189052423724L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.authorName;
            }

            public long getIsHot() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502236297064495L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.isHot;
            }

            public int getIsPublish() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502206232293416L);
                    if (proxy0Arg.isSupported) {
                        return ((Integer) proxy0Arg.result).intValue();
                    }
                }
                return this.isPublish;
            }

            public String getSongNameSuffix() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502244886999593L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.songNameSuffix;
            }

            public String getSongName() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502180462489130L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.songName;
            }

            /**
             * Setters let callers change the author and song name after parsing, which alters the
             * names toKGMusic builds later.
             */
            public void setAuthorName(String str) {
                if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 502193347391021L).isSupported) {
                    this.authorName = str;
                }
            }

            public void setSongName(String str) {
                if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 502184757456427L).isSupported) {
                    this.songName = str;
                }
            }
        }

        /**
         * Parcelable holder for one string. writeToParcel and the Parcel constructor must handle
         * the fields in the same order, so any field added to one must be added to the other.
         */
        public static class Extend implements Parcelable {
            @SerializedName("hash_spectrum_nost")
            public String hashSpectrumNost;

            @Override
            public int describeContents() {
                // Returns 0 because the parcel carries no file descriptors, unless the proxy
                // supplies another value.
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501239864636975L);
                    if (proxy0Arg.isSupported) {
                        return ((Integer) proxy0Arg.result).intValue();
                    }
                }
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy2Arg(parcel, i, this, 501235569669678L).isSupported) {
                        return;
                    }
                }
                // The only value written; the Parcel constructor reads it back with readString.
                parcel.writeString(this.hashSpectrumNost);
            }

            public Extend() {
            }

            /**
             * Reads exactly what writeToParcel wrote and skips the proxy guard, since it is a
             * constructor.
             */
            public Extend(Parcel parcel) {
                this.hashSpectrumNost = parcel.readString();
            }

            /**
             * Creator the Android Parcel machinery uses to rebuild Extend instances; both methods
             * keep the proxy guard.
             */
            public static final Parcelable.Creator<Extend> CREATOR = new Parcelable.Creator<Extend>() {
                @Override
                public Extend createFromParcel(Parcel parcel) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(parcel, this, 501226979735084L);
                        if (proxy1Arg.isSupported) {
                            return (Extend) proxy1Arg.result;
                        }
                    }
                    return new Extend(parcel);
                }

                @Override
                public Extend[] newArray(int i) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, this, 501231274702381L);
                        if (proxy1Arg.isSupported) {
                            return (Extend[]) proxy1Arg.result;
                        }
                    }
                    return new Extend[i];
                }
            };
        }

        /**
         * Album block. Its cover is the first image URL candidate in toKGMusic and the cover entry
         * in getInfoForBI.
         */
        public static class AlbumInfo {
            @SerializedName("album_id")
            private long albumId;
            @SerializedName("album_name")
            private String albumName;
            @SerializedName("category")
            private long category;
            @SerializedName("cover")
            private String cover;
            @SerializedName("has_dycovers")
            private int hasDycovers;
            @SerializedName("is_publish")
            private long isPublish;
            @SerializedName("publish_date")
            private String publishDate;

            public long getAlbumId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 503065225765416L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.albumId;
            }

            public String getAlbumName() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 503069520732713L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.albumName;
            }

            public String getCover() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 503090995569198L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.cover;
            }
        }

        /**
         * One author entry. Its base block supplies the singer data in toKGMusic and the id
         * compared by isDiffSinger.
         */
        public static class AuthorInfo2 {
            @SerializedName("base")
            private AuthorBase baseInfo;
            @SerializedName("sisp")
            private long sisp;

            /**
             * May return null. toKGMusic checks for that, while isDiffSinger calls getAuthorId on
             * the result directly.
             */
            public AuthorBase getAuthorBase() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501488972744233L);
                    if (proxy0Arg.isSupported) {
                        return (AuthorBase) proxy0Arg.result;
                    }
                }
                return this.baseInfo;
            }

            /**
             * Author details. The id is held as an int and widened to long by getAuthorId.
             */
            public static class AuthorBase {
                @SerializedName("author_id")
                private int authorId;
                @SerializedName("author_name")
                private String authorName;
                @SerializedName("avatar")
                private String avatar;
                @SerializedName("birthday")
                private String birthday;
                @SerializedName("country")
                private String country;
                @SerializedName("identity")
                private int identity;
                @SerializedName("is_publish")
                private long isPublish;
                @SerializedName("language")
                private String language;
                @SerializedName("type")
                private int type;

                /**
                 * Package-level static readers used by toKGMusic. They read the fields directly,
                 * so they never go through the proxy guard and need a non-null argument.
                 */
                static int authorIdOf(AuthorBase authorBase) {
                    return authorBase.authorId;
                }

                static String authorNameOf(AuthorBase authorBase) {
                    return authorBase.authorName;
                }

                /**
                 * Returns the numeric identity that toKGMusic stores both as text and as the
                 * singer type.
                 */
                static int identityOf(AuthorBase authorBase) {
                    return authorBase.identity;
                }

                /**
                 * Widens the int id to long, for example 42 becomes 42L; isDiffSinger compares
                 * this value with the first singer's id.
                 */
                public long getAuthorId() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 503112470406187L);
                        if (proxy0Arg.isSupported) {
                            return ((Long) proxy0Arg.result).longValue();
                        }
                    }
                    return (long) this.authorId;
                }

                /**
                 * Avatar URL; toKGMusic uses the first non-empty one as a fallback image.
                 */
                public String getAvatar() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 503138240210473L);
                        if (proxy0Arg.isSupported) {
                            return (String) proxy0Arg.result;
                        }
                    }
                    return this.avatar;
                }
            }
        }

        /**
         * Audio tiers of the song. Each tier has a hash, a file size, a duration and for some a
         * bitrate, plus the ogg variants and several effect hashes read elsewhere.
         */
        public static class AudioInfo2 {
            @SerializedName("bitrate")
            private int bitrate;
            @SerializedName("bitrate_flac")
            private long bitrateFlac;
            @SerializedName("bitrate_high")
            private long bitrateHigh;
            @SerializedName("bitrate_super")
            private long bitrateSuper;
            /**
             * Public field without a JSON annotation; this class neither reads nor writes it.
             */
            public long extraFlag;
            @SerializedName("extname")
            private String extname;
            @SerializedName("extname_super")
            private String extnameSuper;
            @SerializedName("filesize")
            private long filesize;
            @SerializedName("filesize_320")
            private long filesize320;
            @SerializedName("filesize_flac")
            private long filesizeFlac;
            @SerializedName("filesize_high")
            private long filesizeHigh;
            @SerializedName("filesize_super")
            private long filesizeSuper;
            @SerializedName("hash")
            private String hash;
            @SerializedName("hash_320")
            private String hash320;
            @SerializedName("hash_flac")
            private String hashFlac;
            @SerializedName("hash_high")
            private String hashHigh;
            @SerializedName("hash_super")
            private String hashSuper;
            @SerializedName("hash_viper_atmos")
            private String hashViperAtmos;
            @SerializedName("hash_dolby")
            private String hashDolby;
            @SerializedName("hash_viper_clear")
            private String hashViperClear;
            @SerializedName("hash_viper_tape")
            private String hashViperTape;
            /**
             * Has no JSON annotation and is set through setHashPlain; toKGMusic does not copy it.
             */
            private String hashPlain;
            @SerializedName("hash_multitrack")
            private String hashMultitrack;
            @SerializedName("ogg_128_filesize")
            private long ogg128Filesize;
            @SerializedName("ogg_128_hash")
            private String ogg128Hash;
            @SerializedName("ogg_320_filesize")
            private long ogg320Filesize;
            @SerializedName("ogg_320_hash")
            private String ogg320Hash;
            @SerializedName("timelength")
            private long timelength;
            @SerializedName("timelength_320")
            private long timelength320;
            @SerializedName("timelength_flac")
            private long timelengthFlac;
            @SerializedName("timelength_high")
            private long timelengthHigh;
            @SerializedName("timelength_super")
            private long timelengthSuper;

            /**
             * Effect-variant hash getters such as this one are not used by toKGMusic and only
             * expose the field behind the proxy guard.
             */
            public String getHashViperTape() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502953556613678L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashViperTape;
            }

            public String getHashPlain() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502781757919278L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashPlain;
            }

            /**
             * Stores the value unless the proxy handles the call, in which case the field stays as
             * it was.
             */
            public void setHashPlain(String str) {
                if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 502786052886575L).isSupported) {
                    this.hashPlain = str;
                }
            }

            public int getBitrate() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502807527723564L);
                    if (proxy0Arg.isSupported) {
                        return ((Integer) proxy0Arg.result).intValue();
                    }
                }
                return this.bitrate;
            }

            /**
             * Returned as long; toKGMusic narrows it to int when copying.
             */
            public long getBitrateHigh() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502867657266730L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.bitrateHigh;
            }

            public long getBitrateSuper() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502889132103215L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.bitrateSuper;
            }

            public String getDolbyHash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502936376744490L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashDolby;
            }

            public String getExtname() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502893427071016L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.extname;
            }

            public String getExtnameSuper() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502902017005610L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.extnameSuper;
            }

            public long getFilesize() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502798937788970L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.filesize;
            }

            public long getFilesize320() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502820412625455L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.filesize320;
            }

            public long getFilesizeFlac() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502837592495147L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.filesizeFlac;
            }

            public long getFilesizeHigh() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502859067332136L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.filesizeHigh;
            }

            public long getFilesizeSuper() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502880542168621L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.filesizeSuper;
            }

            /**
             * Standard hash; toKGMusic uses it whenever the ogg 128 hash is empty or playback is
             * degraded.
             */
            public String getHash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502790347854376L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hash;
            }

            /**
             * 320 hash; used the same way as a fallback for the ogg 320 hash.
             */
            public String getHash320() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502811822690861L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hash320;
            }

            public String getHashFlac() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502829002560553L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashFlac;
            }

            public String getHashHigh() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502850477397038L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashHigh;
            }

            public String getHashSuper() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502871952234027L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashSuper;
            }

            public String getMultitrackHash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502970736483370L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashMultitrack;
            }

            public long getOgg128Filesize() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502919196874798L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.ogg128Filesize;
            }

            /**
             * An empty or null value makes toKGMusic fall back to the standard hash and filesize.
             */
            public String getOgg128Hash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502910606940204L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.ogg128Hash;
            }

            public long getOgg320Filesize() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502932081777193L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.ogg320Filesize;
            }

            @Override
            public String toString() {
                // Reads the fields directly instead of through the proxied getters. The
                // hashViperTape value is printed under the label viperMasterHash, and hashPlain
                // and extraFlag are left out of the text.
                return "AudioInfoBean{hash='" + this.hash + "', filesize=" + this.filesize + ", timelength=" + this.timelength + ", bitrate=" + this.bitrate + ", hash320='" + this.hash320 + "', filesize320=" + this.filesize320 + ", timelength320=" + this.timelength320 + ", hashFlac='" + this.hashFlac + "', filesizeFlac=" + this.filesizeFlac + ", timelengthFlac=" + this.timelengthFlac + ", bitrateFlac=" + this.bitrateFlac + ", hashHigh='" + this.hashHigh + "', filesizeHigh=" + this.filesizeHigh + ", timelengthHigh=" + this.timelengthHigh + ", bitrateHigh=" + this.bitrateHigh + ", hashSuper='" + this.hashSuper + "', filesizeSuper=" + this.filesizeSuper + ", timelengthSuper=" + this.timelengthSuper + ", bitrateSuper=" + this.bitrateSuper + ", extname='" + this.extname + "', extnameSuper='" + this.extnameSuper + "', ogg128Hash='" + this.ogg128Hash + "', ogg128Filesize=" + this.ogg128Filesize + ", ogg320Hash='" + this.ogg320Hash + "', ogg320Filesize=" + this.ogg320Filesize + ", dolbyHash='" + this.hashDolby + "'" + ", viperAtmosHash='" + this.hashViperAtmos + "'" + ", viperMasterHash='" + this.hashViperTape + "'" + ", vieprClearHash='" + this.hashViperClear + "'" + ", multitrackHash='" + this.hashMultitrack + "'" + '}';
            }

            /**
             * An empty or null value makes toKGMusic fall back to hash320 and filesize320.
             */
            public String getOgg320Hash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502923491842095L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.ogg320Hash;
            }

            public long getTimelength() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502803232756267L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.timelength;
            }

            public long getTimelengthHigh() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502863362299433L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.timelengthHigh;
            }

            public long getTimelengthSuper() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502884837135918L);
                    if (proxy0Arg.isSupported) {
                        return ((Long) proxy0Arg.result).longValue();
                    }
                }
                return this.timelengthSuper;
            }

            public String getViperClearHash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502962146548776L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashViperClear;
            }

            public String getViperAtmosHash() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 502944966679084L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.hashViperAtmos;
            }
        }

        /**
         * Image block holding only a version string; toKGMusic does not read it.
         */
        public static class ImgInfo {
            @SerializedName("version")
            public String version;
        }

        /**
         * Lyric block holding only the lyric id, returned by both getLyric and getLyricInfo.
         */
        public static class LyricInfo2 {
            @SerializedName("lyric_id")
            public String lyricId;
        }

        /**
         * Parcelable holder for one long; the field defaults to 0 when the JSON omits it, and it
         * is written and read back as a single long.
         */
        public static class IPMap implements Parcelable {
            @SerializedName("attr0")
            public long attr0 = 0L;

            @Override
            public int describeContents() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 503279974133290L);
                    if (proxy0Arg.isSupported) {
                        return ((Integer) proxy0Arg.result).intValue();
                    }
                }
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy2Arg(parcel, i, this, 503275679165993L).isSupported) {
                        return;
                    }
                }
                // The only value written; the Parcel constructor reads it back with readLong in
                // the same position.
                parcel.writeLong(this.attr0);
            }

            public IPMap() {
            }

            public IPMap(Parcel parcel) {
                this.attr0 = parcel.readLong();
            }

            /**
             * Creator used to rebuild IPMap instances from a Parcel; both methods keep the proxy
             * guard.
             */
            public static final Parcelable.Creator<IPMap> CREATOR = new Parcelable.Creator<IPMap>() {
                @Override
                public IPMap createFromParcel(Parcel parcel) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(parcel, this, 503267089230895L);
                        if (proxy1Arg.isSupported) {
                            return (IPMap) proxy1Arg.result;
                        }
                    }
                    return new IPMap(parcel);
                }

                @Override
                public IPMap[] newArray(int i) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, this, 503271384198696L);
                        if (proxy1Arg.isSupported) {
                            return (IPMap[]) proxy1Arg.result;
                        }
                    }
                    return new IPMap[i];
                }
            };
        }

        /**
         * Video block; only videoHash is carried onto the KGMusic.
         */
        public static class MvInfo {
            @SerializedName("video_hash")
            public String videoHash;
            @SerializedName("video_id")
            public long videoId;
            @SerializedName("hdpic")
            public long hdPic;
        }

        /**
         * Single attribute copied to the KGMusic class map field by toKGMusic.
         */
        public static class ClassMapInfo {
            @SerializedName("attr0")
            public long attr0;
        }

        /**
         * Highlight range of the song; the start and end times are numbers while timelength
         * arrives as a string.
         */
        public static class ClimaxInfo {
            @SerializedName("end_time")
            public long endTime;
            @SerializedName("start_time")
            public long startTime;
            @SerializedName("timelength")
            public String timelength;
        }

        /**
         * Hashes for AI and effect audio variants, one string per JSON key, each exposed through
         * its own proxied getter; none of them is read by toKGMusic.
         */
        public static class AiAudioInfo {
            @SerializedName("hash_magic_dj")
            private String magicDj;
            @SerializedName("hash_magic_ancient")
            private String magicAncient;
            @SerializedName("hash_magic_guitar")
            private String magicGuitar;
            @SerializedName("hash_magic_saxophone")
            private String magicSaxophone;
            @SerializedName("hash_magic_surnay")
            private String magicSurnay;
            @SerializedName("hash_magic_acappella")
            private String magicAcappella;
            @SerializedName("hash_magic_subwoofer")
            private String magicSubwoofer;
            @SerializedName("hash_magic_piano")
            private String magicPiano;
            @SerializedName("hash_aik_gem")
            private String aikGem;
            @SerializedName("hash_aik_faye")
            private String aikFaye;
            @SerializedName("hash_aik_andy")
            private String aikAndy;
            @SerializedName("hash_aik_jacky")
            private String aikJacky;
            @SerializedName("hash_aik_crayon")
            private String aikCrayon;
            @SerializedName("hash_aik_spongebob")
            private String aikSpongebob;
            @SerializedName("hash_aik_loli")
            private String aikLoli;
            @SerializedName("hash_aik_jay")
            private String aikJay;
            @SerializedName("hash_clip_aik_gem")
            private String clipAikGem;
            @SerializedName("hash_clip_aik_faye")
            private String clipAikFaye;
            @SerializedName("hash_clip_aik_andy")
            private String clipAikAndy;
            @SerializedName("hash_clip_aik_jacky")
            private String clipAikJacky;
            @SerializedName("hash_clip_aik_crayon")
            private String clipAikCrayon;
            @SerializedName("hash_clip_aik_spongebob")
            private String clipAikSpongebob;
            @SerializedName("hash_clip_aik_loli")
            private String clipAikLoli;
            @SerializedName("hash_clip_aik_jay")
            private String clipAikJay;
            /**
             * Public field without a JSON annotation; this class neither reads nor writes it.
             */
            public long aiFlag;

            /**
             * Each getter in this class returns one hash field behind the proxy guard and may
             * return null when the key was absent.
             */
            public String getAikAndy() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501776735557164L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikAndy;
            }

            public String getAikCrayon() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501819685230638L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikCrayon;
            }

            public String getAikFaye() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501785325491758L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikFaye;
            }

            public String getAikGem() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501793915426856L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikGem;
            }

            public String getAikJacky() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501768145622570L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikJacky;
            }

            public String getAikJay() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501759555687976L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikJay;
            }

            public String getAikLoli() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501802505361450L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikLoli;
            }

            public String getAikSpongebob() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501811095296044L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.aikSpongebob;
            }

            public String getClipAikAndy() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501845455034924L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikAndy;
            }

            public String getClipAikCrayon() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501888404708398L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikCrayon;
            }

            public String getClipAikFaye() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501854044969518L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikFaye;
            }

            public String getClipAikGem() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501862634904616L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikGem;
            }

            public String getClipAikJacky() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501836865100330L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikJacky;
            }

            public String getClipAikJay() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501828275165736L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikJay;
            }

            public String getClipAikLoli() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501871224839210L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikLoli;
            }

            public String getClipAikSpongebob() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501879814773804L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.clipAikSpongebob;
            }

            public String getMagicAcappella() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501725195949096L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicAcappella;
            }

            public String getMagicAncient() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501699426144810L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicAncient;
            }

            public String getMagicDj() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501708016079404L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicDj;
            }

            public String getMagicGuitar() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501750965752878L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicGuitar;
            }

            public String getMagicPiano() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501690836210216L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicPiano;
            }

            public String getMagicSaxophone() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501742375818284L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicSaxophone;
            }

            public String getMagicSubwoofer() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501716606013998L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicSubwoofer;
            }

            public String getMagicSurnay() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501733785883690L);
                    if (proxy0Arg.isSupported) {
                        return (String) proxy0Arg.result;
                    }
                }
                return this.magicSurnay;
            }
        }

        /**
         * Cover block whose non-empty union cover overrides the album cover in toKGMusic and is
         * also stored on the transfer-parameter entity.
         */
        public static class CoverInfo {
            @SerializedName("union_cover")
            public String unionCover;
        }

        /**
         * A user tied to the song. Nickname and picture fill the transfer-parameter user, while
         * all four fields are used in the AIK branch, where the list is also serialized to JSON.
         */
        public static class UserInfo2 {
            @SerializedName("t_nickname")
            public String nickname;
            @SerializedName("t_pic")
            public String pic;
            @SerializedName("userid")
            public long userId;
            @SerializedName("singerid")
            public long singerId;
        }
    }

    /**
     * Returns the field directly without the proxy guard that the other accessors use.
     */
    public int getStatus() {
        return this.status;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501506152613421L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.errorCode;
    }

    public String getErrMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501510447580718L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return this.errMsg;
    }

    /**
     * Replaces the stored message unless the proxy handles the call.
     */
    public void setErrMsg(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 501514742548015L).isSupported) {
            this.errMsg = str;
        }
    }

    /**
     * May return null; toKGMusic relies on it being set, and getInfoForBI reports a null result as
     * "musicInfo_data is null".
     */
    public DataBean getData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501519037515816L);
            if (proxy0Arg.isSupported) {
                return (DataBean) proxy0Arg.result;
            }
        }
        return this.data;
    }

    /**
     * Stores the data tree unless the proxy handles the call, so the conversion methods see the
     * new tree from then on.
     */
    public void setData(DataBean dataBean) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(dataBean, this, 501523332483113L).isSupported) {
            this.data = dataBean;
        }
    }

    public long getNeedRefresh() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 501497562678827L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return this.needRefresh;
    }

    public void setNeedRefresh(@IntRange(from = 0L) long needRefresh) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(needRefresh, this, 501501857646124L).isSupported) {
                return;
            }
        }
        this.needRefresh = needRefresh;
    }

    @Override
    public String toString() {
        // DataBean does not override toString, so the data part prints as Object's default
        // class-name-and-hash form, not its contents.
        return "MusicInfo{status=" + this.status + ", errorCode=" + this.errorCode + ", errMsg='" + this.errMsg + "', data=" + this.data + '}';
    }
}

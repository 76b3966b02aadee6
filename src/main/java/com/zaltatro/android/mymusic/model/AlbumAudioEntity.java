/*
 * Holds one matched song record: the outer entity carries song-level text, ids and the album-audio
 * id, and links an AudioInfo2 with per-file details, an AlbumInfo, a list of Author entries and a
 * list of further entities of its own type. Most accessors first check SwordSwitches.switches3;
 * when it is non-null the call is routed to SwordProxy with the instance, any argument and a fixed
 * id, and a result whose isSupported is true takes the place of the method's own body. Among the
 * setters, only setPublishDate does more than store its argument: it also derives publishYear from
 * a yyyy-MM-dd date. Some accessors, such as setHash, the matchMsg pair, the quality-file fields
 * and getImgUrl, skip that check and touch their field directly. toString prints most outer fields
 * and nests the toString of AudioInfo2.
 */
package com.zaltatro.android.mymusic.model;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Plain holder with no constructor logic. setPublishDate and setSingerName return this so calls
 * can be chained; every other setter returns void.
 */
public class AlbumAudioEntity {

    /**
     * Read and written only through getTagInfo and setTagInfo; toString leaves it out.
     */
    private String tagInfo;
    /**
     * Raw text exactly as passed to setPublishDate, kept even when it cannot be parsed; toString
     * prints it under the label publishTime.
     */
    private String publishDate;
    /**
     * Written only by setPublishDate: the parsed year as decimal text, or null after a failed
     * parse; no setter assigns it directly.
     */
    private String publishYear;
    private String audioName;
    //歌曲语言
    private String language;
    //专辑标签里面的发行年份
    private String publishYearFromTag;
    private String audioSuffixName;
    //类目风格
    private String genreTags;
    private String singerName;
    private String albumName;

    private long singerId;
    private long albumId;

    //albumaudio
    private long albumAudioId;

    /**
     * Both bpm values are kept as text; no method here parses or range-checks them.
     */
    private String bpmType;
    private String bpm;

    //audio
    private AudioInfo2 audioInfo;
    /**
     * The entity's own hash, independent of the hash and hash128 held on audioInfo; nothing copies
     * one to the other.
     */
    private String hash;

    private AlbumInfo albumInfo;
    /**
     * Further entities of this same type. toString prints the whole list through each element's
     * toString, so the list must never contain this entity, directly or through nested lists, or
     * printing recurses without end.
     */
    private List<AlbumAudioEntity> allAlbumAudioEntityList;

    /**
     * Author has no toString, so the outer toString prints each entry in Object's default
     * class-name-and-hash-code form.
     */
    private List<Author> authors;
    /** The match service's note on this result, reported as match_msg with the local match list. */
    private String matchMsg;

    /**
     * When SwordProxy reports isSupported, the argument is dropped and the field keeps its old
     * value; otherwise the argument is stored as is, null included. The other proxied void setters
     * below follow the same rule.
     */
    public void setTagInfo(String tagInfo) {
        // The && short-circuits, so proxy1Arg runs only while switches3 is non-null; with
        // switches3 null the method is a plain field store.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tagInfo, this, 272107654020634L).isSupported) {
            return;
        }
        this.tagInfo = tagInfo;
    }

    /**
     * With switches3 null SwordProxy is never called; otherwise a supported result is cast to
     * String and returned in place of the field. The other proxied getters work the same way with
     * their own result types.
     */
    public String getTagInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272111948987931L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tagInfo;
    }

    /**
     * Returns what setPublishDate derived, e.g. "1998" after setPublishDate("1998-07-15"), or null
     * if no date has been set yet or the last parse failed.
     */
    public String getPublishYear() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 271995984869400L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return publishYear;
    }

    /**
     * Stores the raw text and, when it parses, the year it names, then returns this. If SwordProxy
     * reports isSupported, its result is returned instead and neither publishDate nor publishYear
     * changes; that result must be an AlbumAudioEntity or the cast throws.
     */
    public AlbumAudioEntity setPublishDate(String publishTime) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(publishTime, this, 271987394934302L);
            if (result.isSupported) {
                return (AlbumAudioEntity) result.result;
            }
        }
        // publishDate is assigned before any check, so empty or unparseable text is still kept as
        // given.
        this.publishDate = publishTime;
        // On null or empty input publishYear is left as it was, not cleared, so a year from an
        // earlier call survives a later empty date.
        if (TextUtils.isEmpty(publishTime))
            return this;

        // Built on each call with the default locale and time zone. SimpleDateFormat is lenient by
        // default, so "2020-13-01" rolls over to January 2021 and yields "2021".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse(String) reads from the start and ignores trailing text, so "1998-07-15
            // 12:00:00" still yields 1998, while "15/07/1998" fails on the first separator and
            // throws ParseException.
            Date date = simpleDateFormat.parse(publishTime);
            // 转成Calendar
            Calendar calendar = Calendar.getInstance();
            // The Calendar uses the default time zone, as the formatter did, so the midnight the
            // text parsed to falls on the same day and year.
            calendar.setTimeInMillis(date.getTime());
            // 获取年份
            int year = calendar.get(Calendar.YEAR);
            // A year below 1 is stored as null rather than as a number.
            if (year < 1) {
                this.publishYear = null;
            } else {
                // Concatenation gives plain decimal text, e.g. 1998 becomes "1998".
                this.publishYear = year + "";
            }
        } catch (ParseException e) {
            // A failed parse also clears any year stored by an earlier call.
            this.publishYear = null;
        }
        return this;
    }

    /**
     * Kept apart from publishYear: setPublishDate neither reads nor writes it, so the two years
     * can differ.
     */
    public void setPublishYearFromTag(String publishYearFromTag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(publishYearFromTag, this, 272056114412062L).isSupported) {
            return;
        }
        this.publishYearFromTag = publishYearFromTag;
    }

    /**
     * The song-level name, separate from the audioName field inside AudioInfo2 that
     * AudioInfo2.toString prints.
     */
    public String getAudioName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272068999314457L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audioName;
    }

    /**
     * Chainable like setPublishDate; if SwordProxy reports isSupported, its result is returned
     * instead of this and singerName is not changed.
     */
    public AlbumAudioEntity setSingerName(String singerName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerName, this, 272021754673182L);
            if (result.isSupported) {
                return (AlbumAudioEntity) result.result;
            }
        }
        this.singerName = singerName;
        return this;
    }

    /**
     * Returns 0 until setAlbumAudioId is called. A supported proxy result must hold a Long,
     * because it is unboxed into the primitive return value.
     */
    public long getAlbumAudioId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272137718792217L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return albumAudioId;
    }

    /**
     * null until setAlbumInfo is called; the stored object itself is returned, so changes made
     * through it show in this entity.
     */
    public AlbumInfo getAlbumInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272129128857119L);
            if (result.isSupported) {
                return (AlbumInfo) result.result;
            }
        }
        return albumInfo;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity's list. The
     * cast on the proxy path is unchecked, so element types are not verified there.
     */
    public List<AlbumAudioEntity> getAllAlbumAudioEntityList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272142013759514L);
            if (result.isSupported) {
                return (List<AlbumAudioEntity>) result.result;
            }
        }
        return allAlbumAudioEntityList;
    }

    /**
     * null until setAudioInfo is called; the per-file hashes, sizes and quality-file fields are
     * read through the returned object.
     */
    public AudioInfo2 getAudioInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272120538922525L);
            if (result.isSupported) {
                return (AudioInfo2) result.result;
            }
        }
        return audioInfo;
    }

    public String getAudioSuffixName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272077589249051L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audioSuffixName;
    }

    public List<Author> getAuthors() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272099064086040L);
            if (result.isSupported) {
                return (List<Author>) result.result;
            }
        }
        return authors;
    }

    public String getBpm() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272094769118239L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bpm;
    }

    public String getBpmType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272090474150942L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bpmType;
    }

    public String getGenreTags() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272004574803994L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return genreTags;
    }

    /**
     * Reads the entity-level hash, not audioInfo.getHash(); the two are set separately.
     */
    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272043229510171L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hash;
    }

    /**
     * Unlike the proxied setters, this always stores the value, whatever switches3 holds.
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getLanguage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272081884216348L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return language;
    }

    public String getSingerName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272017459705885L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singerName;
    }

    /**
     * The long is boxed to pass to proxy1Arg; when the result reports isSupported the id is not
     * stored.
     */
    public void setAlbumAudioId(long albumAudioId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumAudioId, this, 272133423824920L).isSupported) {
            return;
        }
        this.albumAudioId = albumAudioId;
    }

    /**
     * Keeps the given reference, so later changes to that AlbumInfo show through getAlbumInfo.
     */
    public void setAlbumInfo(AlbumInfo albumInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumInfo, this, 272124833889822L).isSupported) {
            return;
        }
        this.albumInfo = albumInfo;
    }

    /**
     * Stores the caller's list itself, so later changes to it by the caller show here and in
     * toString.
     */
    public void setAllAlbumAudioEntityList(List<AlbumAudioEntity> allAlbumAudioEntityList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(allAlbumAudioEntityList, this, 272146308726811L).isSupported) {
            return;
        }
        this.allAlbumAudioEntityList = allAlbumAudioEntityList;
    }

    public void setAudioInfo(AudioInfo2 audioInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audioInfo, this, 272116243955228L).isSupported) {
            return;
        }
        this.audioInfo = audioInfo;
    }

    public void setAudioName(String audioName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audioName, this, 272047524477468L).isSupported) {
            return;
        }
        this.audioName = audioName;
    }

    public void setAudioSuffixName(String audioSuffixName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(audioSuffixName, this, 272073294281754L).isSupported) {
            return;
        }
        this.audioSuffixName = audioSuffixName;
    }

    public void setAuthors(List<Author> authors) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authors, this, 272103359053337L).isSupported) {
            return;
        }
        this.authors = authors;
    }

    public void setBpm(String bpm) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bpm, this, 272064704347160L).isSupported) {
            return;
        }
        this.bpm = bpm;
    }

    public void setBpmType(String bpmType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bpmType, this, 272060409379359L).isSupported) {
            return;
        }
        this.bpmType = bpmType;
    }

    public void setGenreTags(String genreTags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(genreTags, this, 272000279836697L).isSupported) {
            return;
        }
        this.genreTags = genreTags;
    }

    public void setLanguage(String language) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(language, this, 272051819444765L).isSupported) {
            return;
        }
        this.language = language;
    }

    /**
     * A plain accessor with no proxy check, returning null until setMatchMsg is called.
     */
    public String getMatchMsg() {
        return matchMsg;
    }

    public void setMatchMsg(String matchMsg) {
        this.matchMsg = matchMsg;
    }

    /**
     * Per-file details of a matched song: hashes, sizes, bitrates, cover, lyrics and source links,
     * artists and tags. The first group of accessors uses the same switches3 and SwordProxy check
     * as the outer class; the quality-file fields further down, getSize, getSize320, getDuration
     * and the songNameSuffix pair read and write their fields directly.
     */
    public static class AudioInfo2 {
        private String hash;
        private String audioName;
        private String title;
        /**
         * Both artists and tags hold Artist2 entries, each with a name, a String id and an avatar
         * URL.
         */
        private List<Artist2> artists;
        private String coverUrl;
        private long length;
        private long timestamp;
        private long sampleRate;
        private long frameCount;
        private long channels;

        private long fileSize;
        private long bitrate;
        private long lowBitrate;
        private long hqFileSize;
        private long channelCount;

        private long coverSize;

        private long duration;
        private long version;
        private String hash128;
        private long bitDepth;
        private long quality;
        private String encoding;
        private String coverHash;
        private long trackLength;
        private String mvHash;

        private long maxBitrate;
        private long minBitrate;
        private long highBitrate;

        private String lyricsUrl;
        private List<Artist2> tags;
        private String extension;
        private String sourceUrl;

        /**
         * Stored as given, with no range or unit check; a field never set keeps Java's default of
         * 0.
         */
        public void setLength(long length) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(length, this, 272279452715034L).isSupported) {
                return;
            }
            this.length = length;
        }

        public void setTimestamp(long timestamp) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(timestamp, this, 272395416833565L).isSupported) {
                return;
            }
            this.timestamp = timestamp;
        }

        public void setFrameCount(long frameCount) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(frameCount, this, 272429776572445L).isSupported) {
                return;
            }
            this.frameCount = frameCount;
        }

        public void setCoverUrl(String coverUrl) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coverUrl, this, 272464136311325L).isSupported) {
                return;
            }
            this.coverUrl = coverUrl;
        }

        public void setCoverHash(String coverHash) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coverHash, this, 272455546376731L).isSupported) {
                return;
            }
            this.coverHash = coverHash;
        }

        /**
         * getFileSize and getSize both read this field, but only getFileSize goes through the
         * proxy check.
         */
        public void setFileSize(long fileSize) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileSize, this, 272210733237274L).isSupported) {
                return;
            }
            this.fileSize = fileSize;
        }

        /**
         * bitrate, lowBitrate, highBitrate, maxBitrate and minBitrate are each stored as given;
         * nothing keeps them in order, so minBitrate may end up above maxBitrate.
         */
        public void setBitrate(long bitrate) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitrate, this, 272227913106462L).isSupported) {
                return;
            }
            this.bitrate = bitrate;
        }

        public void setLowBitrate(long lowBitrate) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lowBitrate, this, 272240798008857L).isSupported) {
                return;
            }
            this.lowBitrate = lowBitrate;
        }

        /**
         * This is also the value getSize320 reports, so one call changes what both getHqFileSize
         * and getSize320 return.
         */
        public void setHqFileSize(long hqFileSize) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hqFileSize, this, 272253682910748L).isSupported) {
                return;
            }
            this.hqFileSize = hqFileSize;
        }

        /**
         * Writes the long highBitrate, which is separate from the int bitrateHigh of the
         * high-quality file further down; setting one does not change the other.
         */
        public void setHighBitrate(long highbitrate) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(highbitrate, this, 272270862780440L).isSupported) {
                return;
            }
            this.highBitrate = highbitrate;
        }

        public void setCoverSize(long coverSize) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coverSize, this, 272378236964377L).isSupported) {
                return;
            }
            this.coverSize = coverSize;
        }

        public void setTrackLength(long trackLength) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(trackLength, this, 272412596703257L).isSupported) {
                return;
            }
            this.trackLength = trackLength;
        }

        public void setTags(List<Artist2> tags) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tags, this, 272206438269977L).isSupported) {
                return;
            }
            this.tags = tags;
        }

        /**
         * AudioInfo2's own hash, the first value its toString prints; it is independent of the
         * outer entity's hash.
         */
        public void setHash(String hash) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 272215028204571L).isSupported) {
                return;
            }
            this.hash = hash;
        }

        /**
         * Stored separately from hash; toString prints it under the key hash_128.
         */
        public void setHash128(String hash128) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash128, this, 272223618139165L).isSupported) {
                return;
            }
            this.hash128 = hash128;
        }

        public void setExtension(String extension) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extension, this, 272236503041560L).isSupported) {
                return;
            }
            this.extension = extension;
        }

        public void setEncoding(String encoding) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(encoding, this, 272249387943451L).isSupported) {
                return;
            }
            this.encoding = encoding;
        }

        public void setMvHash(String mvHash) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvHash, this, 272266567812639L).isSupported) {
                return;
            }
            this.mvHash = mvHash;
        }

        public void setTitle(String title) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 272369647029279L).isSupported) {
                return;
            }
            this.title = title;
        }

        public void setSourceUrl(String sourceUrl) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sourceUrl, this, 272404006768159L).isSupported) {
                return;
            }
            this.sourceUrl = sourceUrl;
        }

        public void setVersion(long version) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(version, this, 272438366507039L).isSupported) {
                return;
            }
            this.version = version;
        }

        public void setLyricsUrl(String lyricsUrl) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lyricsUrl, this, 272472726245919L).isSupported) {
                return;
            }
            this.lyricsUrl = lyricsUrl;
        }

        public void setArtists(List<Artist2> artists) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(artists, this, 272197848334879L).isSupported) {
                return;
            }
            this.artists = artists;
        }

        public void setSampleRate(long sampleRate) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sampleRate, this, 272232208073759L).isSupported) {
                return;
            }
            this.sampleRate = sampleRate;
        }

        public void setChannels(long channels) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(channels, this, 272245092976154L).isSupported) {
                return;
            }
            this.channels = channels;
        }

        public void setQuality(long quality) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(quality, this, 272257977878045L).isSupported) {
                return;
            }
            this.quality = quality;
        }

        public long getTimestamp() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272391121866268L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return timestamp;
        }

        /**
         * getDuration reads this back without the proxy check; durationHigh and durationSuper are
         * separate fields.
         */
        public void setDuration(long duration) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 272275157747737L).isSupported) {
                return;
            }
            this.duration = duration;
        }

        public long getFrameCount() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272425481605148L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return frameCount;
        }

        public void setMaxBitrate(long maxBitrate) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(maxBitrate, this, 272386826898971L).isSupported) {
                return;
            }
            this.maxBitrate = maxBitrate;
        }

        public String getCoverHash() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272451251409434L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return coverHash;
        }

        public void setMinBitrate(long minBitrate) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(minBitrate, this, 272421186637851L).isSupported) {
                return;
            }
            this.minBitrate = minBitrate;
        }

        /**
         * A supported proxy result must hold a Long to be unboxed; with switches3 null this
         * returns the same field that getSize returns.
         */
        public long getFileSize() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272292337616925L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return fileSize;
        }

        public long getBitrate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272305222519320L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return bitrate;
        }

        public long getLowBitrate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272318107421211L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return lowBitrate;
        }

        public long getHqFileSize() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272330992323102L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return hqFileSize;
        }

        public long getHighBitrate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272348172192794L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return highBitrate;
        }

        public long getCoverSize() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272373941997080L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return coverSize;
        }

        public long getTrackLength() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272408301735960L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return trackLength;
        }

        public List<Artist2> getTags() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272202143302680L);
                if (result.isSupported) {
                    return (List<Artist2>) result.result;
                }
            }
            return tags;
        }

        public String getHash() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272296632584222L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return hash;
        }

        public String getHash128() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272300927551519L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return hash128;
        }

        public String getExtension() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272313812453914L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return extension;
        }

        public String getEncoding() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272326697355805L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return encoding;
        }

        public String getMvHash() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272343877225497L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return mvHash;
        }

        public String getTitle() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272365352061982L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return title;
        }

        public String getSourceUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272399711800862L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return sourceUrl;
        }

        public long getVersion() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272434071539742L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return version;
        }

        public long getChannelCount() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272442661474840L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return channelCount;
        }

        /**
         * Prints only hash, hash128 and audioName, under the label AudioInfo; the outer toString
         * embeds this text for its audioInfo field.
         */
        @Override
        public String toString() {
            return "AudioInfo{" + "hash='" + hash + '\'' + ", hash_128='" + hash128 + '\'' +
                    ", audio_name='" + audioName + '\'' + '}';
        }

        public String getLyricsUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272468431278622L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return lyricsUrl;
        }

        /**
         * Returns the stored list, not a copy; the proxy-path cast is unchecked, so element types
         * are not verified there.
         */
        public List<Artist2> getArtists() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272193553367582L);
                if (result.isSupported) {
                    return (List<Artist2>) result.result;
                }
            }
            return artists;
        }

        public long getSampleRate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272309517486617L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return sampleRate;
        }

        public long getMaxBitrate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272382531931674L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return maxBitrate;
        }

        public long getMinBitrate() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272416891670554L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return minBitrate;
        }

        public void setBitDepth(long bitDepth) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitDepth, this, 272262272845342L).isSupported) {
                return;
            }
            this.bitDepth = bitDepth;
        }

        /*
         * The per-quality files of the matched song, which MusicInfoMatchManager copies onto the
         * local song (KGMusic holds the same set): the primary (preferred) standard and SQ files,
         * the 320 file, the SQ file, and the high and super quality files with their duration,
         * bitrate and privilege. Plain fields with accessors, set by whoever parses the match.
         */
        private String primaryHash;
        private long primarySize;
        private String hash320;
        private String primarySqHash;
        private long primarySqSize;
        private String sqHash;
        private long sqSize;
        private String hashHigh;
        private long sizeHigh;
        private long durationHigh;
        /**
         * The high-quality file keeps its bitrate as an int and its privilege as a long, while the
         * super-quality file keeps both as ints, so values beyond the int range cannot be held in
         * bitrateHigh, bitrateSuper or privilegeSuper.
         */
        private int bitrateHigh;
        private long privilegeHigh;
        private String hashSuper;
        private long sizeSuper;
        private long durationSuper;
        private int bitrateSuper;
        private int privilegeSuper;
        /**
         * Only the super-quality file carries its own extension name among these quality-file
         * fields.
         */
        private String extNameSuper;

        /** The size of the standard file (the one getHash names): fileSize. */
        public long getSize() {
            return fileSize;
        }

        /** The size of the 320 file: hqFileSize. */
        public long getSize320() {
            return hqFileSize;
        }

        public String getPrimaryHash() {
            return primaryHash;
        }

        public void setPrimaryHash(String primaryHash) {
            this.primaryHash = primaryHash;
        }

        public long getPrimarySize() {
            return primarySize;
        }

        public void setPrimarySize(long primarySize) {
            this.primarySize = primarySize;
        }

        /**
         * There is no separate size field for this hash; the matching size is hqFileSize, read
         * through getSize320.
         */
        public String getHash320() {
            return hash320;
        }

        public void setHash320(String hash320) {
            this.hash320 = hash320;
        }

        public String getPrimarySqHash() {
            return primarySqHash;
        }

        public void setPrimarySqHash(String primarySqHash) {
            this.primarySqHash = primarySqHash;
        }

        public long getPrimarySqSize() {
            return primarySqSize;
        }

        public void setPrimarySqSize(long primarySqSize) {
            this.primarySqSize = primarySqSize;
        }

        /**
         * sqHash and sqSize are separate from primarySqHash and primarySqSize; setting one pair
         * leaves the other unchanged.
         */
        public String getSqHash() {
            return sqHash;
        }

        public void setSqHash(String sqHash) {
            this.sqHash = sqHash;
        }

        public long getSqSize() {
            return sqSize;
        }

        public void setSqSize(long sqSize) {
            this.sqSize = sqSize;
        }

        public String getHashHigh() {
            return hashHigh;
        }

        public void setHashHigh(String hashHigh) {
            this.hashHigh = hashHigh;
        }

        public long getSizeHigh() {
            return sizeHigh;
        }

        public void setSizeHigh(long sizeHigh) {
            this.sizeHigh = sizeHigh;
        }

        public long getDurationHigh() {
            return durationHigh;
        }

        public void setDurationHigh(long durationHigh) {
            this.durationHigh = durationHigh;
        }

        public int getBitrateHigh() {
            return bitrateHigh;
        }

        public void setBitrateHigh(int bitrateHigh) {
            this.bitrateHigh = bitrateHigh;
        }

        public long getPrivilegeHigh() {
            return privilegeHigh;
        }

        public void setPrivilegeHigh(long privilegeHigh) {
            this.privilegeHigh = privilegeHigh;
        }

        public String getHashSuper() {
            return hashSuper;
        }

        public void setHashSuper(String hashSuper) {
            this.hashSuper = hashSuper;
        }

        public long getSizeSuper() {
            return sizeSuper;
        }

        public void setSizeSuper(long sizeSuper) {
            this.sizeSuper = sizeSuper;
        }

        public long getDurationSuper() {
            return durationSuper;
        }

        public void setDurationSuper(long durationSuper) {
            this.durationSuper = durationSuper;
        }

        public int getBitrateSuper() {
            return bitrateSuper;
        }

        public void setBitrateSuper(int bitrateSuper) {
            this.bitrateSuper = bitrateSuper;
        }

        public int getPrivilegeSuper() {
            return privilegeSuper;
        }

        public void setPrivilegeSuper(int privilegeSuper) {
            this.privilegeSuper = privilegeSuper;
        }

        public String getExtNameSuper() {
            return extNameSuper;
        }

        public void setExtNameSuper(String extNameSuper) {
            this.extNameSuper = extNameSuper;
        }

        /** The duration setDuration stored (LocalMusicUtil copies it onto the built song). */
        public long getDuration() {
            return duration;
        }

        /** The song name suffix of the match, which LocalMusicUtil copies onto the local song. */
        private String songNameSuffix;

        public String getSongNameSuffix() {
            return songNameSuffix;
        }

        public void setSongNameSuffix(String songNameSuffix) {
            this.songNameSuffix = songNameSuffix;
        }
    }

    /**
     * Album details attached to an entity through setAlbumInfo. It has no toString, so the outer
     * toString prints it in Object's default form.
     */
    public static class AlbumInfo {
        private long albumId;
        private String albumName;
        private String coverUrl;
        private String albumDesc;
        private int trackCount;

        /**
         * Independent of the outer entity's albumId field; nothing in these classes copies one to
         * the other. A supported proxy result must hold a Long to be unboxed.
         */
        public long getAlbumId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272150603694108L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return albumId;
        }


        public String getAlbumName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272154898661405L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return albumName;
        }

        /** The album's cover image URL (coverUrl). */
        public String getImgUrl() {
            return coverUrl;
        }

        public String getAlbumDesc() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 272167783563800L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return albumDesc;
        }

        public void setAlbumId(long albumId) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumId, this, 272172078531097L).isSupported) {
                return;
            }
            this.albumId = albumId;
        }

        public void setAlbumName(String albumName) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumName, this, 272176373498394L).isSupported) {
                return;
            }
            this.albumName = albumName;
        }

        public void setAlbumDesc(String albumDesc) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumDesc, this, 272189258400285L).isSupported) {
                return;
            }
            this.albumDesc = albumDesc;
        }

        public void setTrackCount(int trackCount) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(trackCount, this, 272184963432988L).isSupported) {
                return;
            }
            this.trackCount = trackCount;
        }

        /**
         * Feeds getImgUrl, which returns this value without the proxy check.
         */
        public void setCoverUrl(String coverUrl) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coverUrl, this, 272180668465691L).isSupported) {
                return;
            }
            this.coverUrl = coverUrl;
        }
    }

    /**
     * One entry of the outer entity's authors list, holding a numeric id, a name, an int type and
     * an avatar URL, each stored as given.
     */
    public static class Author {
        private long authorId;
        private String authorName;
        private int authorType;
        //头像
        private String avatarUrl;

        public long getAuthorId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271944445260828L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return authorId;
        }

        public String getAuthorName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271953035195422L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return authorName;
        }

        /**
         * A supported proxy result must hold an Integer, because it is unboxed into the int return
         * value.
         */
        public int getAuthorType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271961625130520L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return authorType;
        }

        public String getAvatarUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271970215065114L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return avatarUrl;
        }

        public void setAuthorId(@IntRange(from = Integer.MIN_VALUE) long authorId) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authorId, this, 271948740228125L).isSupported) {
                return;
            }
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authorName, this, 271957330162719L).isSupported) {
                return;
            }
            this.authorName = authorName;
        }

        /**
         * For an int, a lower bound of Integer.MIN_VALUE admits every value, so the annotation
         * rules nothing out.
         */
        public void setAuthorType(@IntRange(from = Integer.MIN_VALUE) int authorType) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(authorType, this, 271965920097817L).isSupported) {
                return;
            }
            this.authorType = authorType;
        }

        public void setAvatarUrl(String avatarUrl) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(avatarUrl, this, 271974510032411L).isSupported) {
                return;
            }
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * An entry of AudioInfo2's artists or tags list. Unlike Author, its id is a String, so nothing
     * here parses or converts it.
     */
    public static class Artist2 {
        private String name;
        private String id;
        private String avatarUrl;

        public String getName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271931560358937L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return name;
        }

        public String getId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271922970423839L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return id;
        }

        public String getAvatarUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 271940150293531L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return avatarUrl;
        }

        public void setName(String name) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, this, 271927265391640L).isSupported) {
                return;
            }
            this.name = name;
        }

        public void setId(String id) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 271918675456542L).isSupported) {
                return;
            }
            this.id = id;
        }

        public void setAvatarUrl(String avatarUrl) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(avatarUrl, this, 271935855326234L).isSupported) {
                return;
            }
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * Builds a one-line dump of most outer fields without any proxy check. tagInfo and matchMsg
     * are left out, publishDate appears under the label publishTime, and nested objects use their
     * own toString, so audioInfo shows only its hashes and name.
     */
    @Override
    public String toString() {
        return "AlbumAudioEntity{" +
                ", audioInfo=" + audioInfo +
                ", singerName='" + singerName + '\'' +
                "publishTime='" + publishDate + '\'' +
                ", publishYear='" + publishYear + "'" +
                ", audioName='" + audioName + '\'' +
                ", language='" + language + '\'' +
                ", publishYearFromTag='" + publishYearFromTag + '\'' +
                ", audioSuffixName='" + audioSuffixName + '\'' +
                ", genreTags='" + genreTags + '\'' +
                ", albumName='" + albumName + '\'' +
                ", singerId=" + singerId +
                ", albumId=" + albumId +
                ", albumAudioId=" + albumAudioId +
                ", bpmType='" + bpmType + '\'' +
                ", bpm='" + bpm + '\'' +
                ", hash='" + hash + '\'' +
                ", albumInfo=" + albumInfo +
                ", allAlbumAudioEntityList=" + allAlbumAudioEntityList +
                ", authors=" + authors +
                '}';
    }
}

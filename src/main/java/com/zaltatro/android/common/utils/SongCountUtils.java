/*
 * Counts how many songs in a list or array carry a given hash or quality-map bit, and formats a
 * byte count as megabytes or gigabytes. Every counting method returns 0 for a null or empty input
 * and skips null songs. Each array variant wraps its array with Arrays.asList and hands it to the
 * matching list method, so both forms count the same way. Each method first offers its call to
 * SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's result when it reports
 * the call supported.
 */
package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class SongCountUtils
{

    public static String formatSize(long size)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, null, 300321294608411L);
            if (proxyResult.isSupported)
            {
                return (String) proxyResult.result;
            }
        }
        try
        {
            String p;
            final DecimalFormat df = new DecimalFormat("#.#");
            // size is divided by 1024 twice to get megabytes and once more to get gigabytes, and
            // each is shown with at most one decimal by the #.# pattern.
            double mVal = size / 1024.0 / 1024.0;
            double gVal = mVal / 1024.0;
            String g = df.format(gVal), m = df.format(mVal);
            // The unit is chosen from the rounded gigabyte text, not from the raw value. 536870912
            // bytes gives 512M and 1610612736 gives 1.5G, while 1073689600 bytes (about 0.99995
            // GB) formats as "1", so it shows as 1G, not 1024M.
            if (Float.parseFloat(g) < 1.0)
                p = m + "M";
            else
                p = g + "G";
            return p;
        }
        catch (Exception e)
        {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * 统计带标题的歌曲数量
     */
    public static int countSongsWithTitle(List<KGSong> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300359949314588L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.isEmpty()) {
            return count;
        }
        for(KGSong song : songs)
        {
            if (song == null) {
                continue;
            }
            // A song counts when it has a non-empty Dolby hash or when QualityEntityUtil.hasDolby
            // accepts its quality map; only songs with neither are skipped. For example, a list
            // holding a null, a song with a Dolby hash and a song with neither gives 1.
            if (TextUtils.isEmpty(song.getDolbyHash()) && !QualityEntityUtil.hasDolby(song.getQualityMap())) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * 统计带标题的歌曲数量(数组形式)
     *
     * @param songs 歌曲列表
     */
    public static int countSongsWithTitleArray(KGSong[] songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300355654347291L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Arrays.asList gives a fixed-size list view of the array, so the list method sees exactly
        // the array's entries, nulls included, and skips the nulls itself.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithTitle(songList);
    }

    public static int countSongsWithArtist(List<KGSong> songs, boolean doubleUserFilter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songs, doubleUserFilter, null, 300351359379994L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.isEmpty()) {
            return count;
        }
        for(KGSong song : songs)
        {
            if(song != null)
            {
                // Counts songs whose getHighestHash is non-empty. There is no quality-map fallback
                // here, so a song with only a quality bit is not counted.
                if(song.getHighestHash() != null && !TextUtils.isEmpty(song.getHighestHash()))
                {
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * 统计带艺人的歌曲数量(数组形式)
     *
     * @param songs              歌曲列表
     */
    public static int countSongsWithArtistArray(KGSong[] songs, boolean doubleUserFilter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songs, doubleUserFilter, null, 300347064412697L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // An empty array has already returned 0, so the list method only ever sees at least one
        // entry.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithArtist(songList, false);
    }

    public static int countSongsWithAlbum(List<KGSong> songs, boolean doubleUserFilter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songs, doubleUserFilter, null, 300329884543005L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.isEmpty()) {
            return count;
        }
        for(KGSong song : songs)
        {
            if(song != null)
            {
                // Counts songs whose super hash is non-empty. As in the count above, no
                // quality-map bit is consulted, so a null or empty hash always leaves the song
                // out.
                if (song.getSuperHash() != null && !TextUtils.isEmpty(song.getSuperHash())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 统计带专辑的歌曲数量(数组形式)
     *
     * @param songs              歌曲列表
     */
    public static int countSongsWithAlbumArray(KGSong[] songs, boolean doubleUserFilter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songs, doubleUserFilter, null, 300334179510302L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Wraps the array without building a separate list, then counts with the list method.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithAlbum(songList, false);
    }

    public static int countSongsWithLyric(List<KGSong> songs, boolean doubleUserFilter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songs, doubleUserFilter, null, 300342769445400L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.isEmpty()) {
            return count;
        }
        for(KGSong song : songs)
        {
            if(song != null)
            {
                // Counts songs whose HiFi-high hash is non-empty; a null hash is treated as empty,
                // and no quality-map bit is checked.
                if (!TextUtils.isEmpty(song.getHifiHighHash())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 统计带歌词的歌曲数量(数组形式)
     *
     * @param songs              歌曲列表
     */
    public static int countSongsWithLyricArray(KGSong[] songs, boolean doubleUserFilter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songs, doubleUserFilter, null, 300338474477599L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Wraps the array and counts with the list method; only the HiFi-high hash decides the
        // count.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithLyric(songList, false);
    }

    public static int countSongsWithQualityLink(List<KGSong> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300385719118874L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.isEmpty()) {
            return count;
        }

        // Each non-null song is tested on both its hash and its quality-map bit, so a song with
        // only the bit set still counts. For example, an empty Viper-clear hash with
        // hasViperClearBit true adds 1.
        for(KGSong song : songs)
        {
            if(song != null)
            {
                // 链接为空，同时vipclear不为1，跳过
                if (TextUtils.isEmpty(song.getViperClearHash()) && !QualityEntityUtil.hasViperClearBit(song.getQualityMap())) {
                    continue;
                }
                count++;
            }
        }
        return count;
    }

    /**
     * 统计带高清播放链接的歌曲数量(数组形式)
     *
     * @param songs              歌曲列表
     */
    public static int countSongsWithQualityLinkArray(KGSong[] songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300381424151577L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Wraps the array and counts with countSongsWithQualityLink, so the hash-or-bit rule
        // applies to array entries too.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithQualityLink(songList);
    }

    public static int countSongsWithHiFi(List<KGSong> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300394309053468L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.isEmpty()) {
            return count;
        }
        for(KGSong song : songs)
        {
            if(song != null)
            {
                long qualityBits = song.getQualityMap();
                // The debug line is formatted only when logging is enabled, so no formatting work
                // is done per song otherwise.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("xj2", "countQualityMusicNum: [  songs %s, qualityMap %s, hashViperHiFi %s]", song.getSongName(), qualityBits, song.getViperHifiHash());
                }

                // Either a non-empty Viper HiFi hash or the HiFi bit in qualityBits is enough to
                // count the song; e.g. a song with no hash but the bit set adds 1.
                if (!TextUtils.isEmpty(song.getViperHifiHash()) || QualityEntityUtil.hasViperHiFiBit(qualityBits)) {
                    count ++;
                }
            }
        }
        return count;
    }

    public static int countSongsWithHiFiArray(KGSong[] songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300390014086171L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Wraps the array and counts with countSongsWithHiFi, so a debug line is also logged for
        // each non-null array entry when logging is on.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithHiFi(songList);
    }

    /**
     * 统计带专辑封面的歌曲数量
     *
     * @param songs 歌曲列表
     */
    public static int countSongsWithCover(List<KGSong> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300377129184280L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int num = 0;
        if (songs == null || songs.isEmpty()) {
            return num;
        }

        // The count is driven by the Viper mastertape hash or its quality-map bit, and either one
        // is enough.
        for(KGSong song : songs)
        {
            if(song != null)
            {
                // 封面为空，同时vipmaster不为1，跳过
                if (TextUtils.isEmpty(song.getViperMastertapeHash()) && !QualityEntityUtil.hasViperMastertapeBit(song.getQualityMap())) {
                    continue;
                }
                num++;
            }
        }
        return num;
    }

    /**
     * 统计带专辑封面的歌曲数量(数组形式)
     *
     * @param songs 歌曲列表
     */
    public static int countSongsWithCoverArray(KGSong[] songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300368539249182L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Wraps the array and counts with countSongsWithCover, so array entries follow the same
        // mastertape hash-or-bit rule.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithCover(songList);
    }

    /**
     * 统计带时长的歌曲数量
     *
     * @param songs 歌曲列表
     */
    public static int countSongsWithSize(List<KGSong> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300372834216479L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int num = 0;
        if (songs == null || songs.isEmpty()) {
            return num;
        }

        // Counts songs with a non-empty Viper hash or with the Viper bit in their quality map;
        // e.g. two songs, one with only the bit and one with neither, give 1.
        for(KGSong song : songs)
        {
            if(song != null)
            {
                // 时长为空，同时vip不为1，跳过
                if (TextUtils.isEmpty(song.getViperHash()) && !QualityEntityUtil.hasViperBit(song.getQualityMap()))
                {
                    continue;
                }
                num++;
            }
        }
        return num;
    }

    /**
     * 统计带时长的歌曲数量(数组形式)
     *
     * @param songs 歌曲列表
     */
    public static int countSongsWithSizeArray(KGSong[] songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, null, 300364244281885L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int count = 0;
        if (songs == null || songs.length <= 0) {
            return count;
        }
        // Wraps the array and counts with countSongsWithSize under the same Viper hash-or-bit
        // rule.
        List<KGSong> songList = Arrays.asList(songs);
        return countSongsWithSize(songList);
    }


}

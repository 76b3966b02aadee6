/*
 * Looks up album cover information for songs and returns AlbumBaseInfo entries tagged with a song
 * key and a media type. loadAndCategorize sorts songs into three instance lists (positive album
 * ID, non-empty hash, or neither). fetchInBatches then sends each group, 50 songs per split, to
 * the album-detail, hash-matching or local protocol. When the local or hash source returns null or
 * a different count, or the album-detail source returns a different count, entries with only key
 * and type are built instead. loadCloudCovers is a separate path that returns null rather than
 * building such entries.
 */
package com.zaltatro.android.mymusic;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.localmusic.protocol.AlbumDetailFetcher;
import com.zaltatro.android.mymusic.localmusic.protocol.AlbumMatcher;
import com.zaltatro.android.mymusic.localmusic.protocol.CloudAlbumCoverProtocol;
import com.zaltatro.android.mymusic.localmusic.protocol.LocalMusicAlbumProtocol;
import com.zaltatro.android.mymusic.model.AlbumBaseInfo;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicCoverLoader {

    /**
     * Songs with neither a positive album ID nor a hash, fetched through the local protocol as
     * media type 1. All three lists live on the loader and are only appended to, so a second
     * loadAndCategorize on the same instance also fetches the first call's songs.
     */
    private List<KGMusic> plainSongs = new ArrayList<>();
    /**
     * Songs whose album ID is positive, fetched through the album-detail lookup as media type 3.
     */
    private List<KGMusic> albumSongs = new ArrayList<>();
    /**
     * Songs with no positive album ID but a non-empty hash, fetched through hash matching as media
     * type 2.
     */
    private List<KGMusic> hashSongs = new ArrayList<>();

    /**
     * 把歌曲列表转换为 AlbumBaseInfo 列表（带 musicKey 和 mediaType）
     *
     * @param list      歌曲列表
     * @param mediaType 媒体类型：1=本地，2=云端，3=接口
     * @return 对应的 AlbumBaseInfo 实体列表
     */
    private List<AlbumBaseInfo> buildEntries(List<KGMusic> list, int mediaType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, mediaType, this, 271901495587354L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // These placeholder entries carry only the song key and media type, with no album ID, name
        // or cover. There is one per input song, in input order.
        List<AlbumBaseInfo> albumList = new ArrayList();
        for (KGMusic kGMusic : list) {
            AlbumBaseInfo albumBaseInfo = new AlbumBaseInfo();
            albumBaseInfo.setMusicKey(buildSongKey(kGMusic));
            albumBaseInfo.setMediaType(mediaType);
            albumList.add(albumBaseInfo);
        }
        return albumList;
    }

    /**
     * 查询接口歌曲封面
     *
     * @param songs KGMusic 歌曲列表
     * @return AlbumBaseInfo 集合
     */
    private List<AlbumBaseInfo> queryAlbumEntries(List<KGMusic> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songs, this, 271884315717662L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<AlbumBaseInfo> list = new ArrayList();
        int songSize = songs.size();
        // A null song is sent as album ID -1, so positions in ids still match positions in songs.
        // The long album ID is narrowed to int, so an ID above 2147483647 would wrap.
        int[] ids = new int[songSize];
        for (int i = 0; i < songs.size(); i++) {
            KGMusic song = (KGMusic) songs.get(i);
            if (song != null) {
                ids[i] = (int) song.getAlbumID();
            } else {
                ids[i] = -1;
            }
        }
        AlbumDetailInfo albumEntries = AlbumDetailFetcher.fetchAlbumDetail(ids);
        // A missing response or data list gives an empty result, not placeholders, so these songs
        // are absent from the caller's combined list.
        if (albumEntries == null || albumEntries.data == null) {
            return list;
        }
        List<AlbumDetailInfo.Data> respData = albumEntries.data;
        int rSize = respData.size();
        int mediaType = 3;
        // Results are paired with songs by index, so a count mismatch makes pairing impossible.
        // Every song then gets a type-3 placeholder.
        if (rSize != songSize) {
            return buildEntries(songs, mediaType);
        }
        for (int i2 = 0; i2 < albumEntries.data.size(); i2++) {
            KGMusic song2 = (KGMusic) songs.get(i2);
            AlbumDetailInfo.Data data = (AlbumDetailInfo.Data) albumEntries.data.get(i2);
            String key = buildSongKey(song2);
            AlbumBaseInfo baseInfo = new AlbumBaseInfo();
            baseInfo.setMusicKey(key);
            baseInfo.setMediaType(mediaType);
            // A null element still yields an entry with key and type, keeping one entry per song.
            if (data == null) {
                list.add(baseInfo);
            } else {
                baseInfo.setAlbumId(data.album_id);
                baseInfo.setName(data.album_name);
                baseInfo.setPublishDate(data.publish_date);
                baseInfo.setCover(data.sizable_cover);
                baseInfo.setAuthorName(data.author_name);
                list.add(baseInfo);
            }
        }
        return list;
    }

    /**
     * 查询本地歌曲封面，输入本地的KGMusic，返回对应的AlbumBaseInfo
     *
     * @param songs 本地歌曲列表
     * @return 封面实体列表
     */
    private List<AlbumBaseInfo> queryLocalEntries(List<KGMusic> songs) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songs, this, 271892905652760L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<AlbumBaseInfo> uiList = new LocalMusicAlbumProtocol(songs).requestAlbumList();
        // The protocol's list must line up one-to-one with songs. On null or a size mismatch,
        // every song gets a type-1 placeholder.
        if (uiList == null || uiList.size() != songs.size()) {
            List<AlbumBaseInfo> uiList2 = buildEntries(songs, 1);
            return uiList2;
        }
        // Each returned entry is stamped in place with the key of the song at the same index,
        // replacing any key the protocol set.
        for (int i = 0; i < uiList.size(); i++) {
            KGMusic song = (KGMusic) songs.get(i);
            AlbumBaseInfo dto = (AlbumBaseInfo) uiList.get(i);
            dto.setMusicKey(buildSongKey(song));
            dto.setMediaType(1);
        }
        return uiList;
    }

    /**
     * 查询云端歌曲封面
     *
     * @param songs KGMusic 云端歌曲列表
     * @return AlbumBaseInfo 集合
     */
    private List<AlbumBaseInfo> queryCloudEntries(List<KGMusic> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songs, this, 271888610684959L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        AlbumMatcher albumMatcher = new AlbumMatcher();
        List<AlbumBaseInfo> uiList = albumMatcher.fetchAlbumsByHash(songs);
        // The same alignment rule as the local path applies, with type-2 placeholders on null or a
        // size mismatch.
        if (uiList == null || uiList.size() != songs.size()) {
            List<AlbumBaseInfo> uiList2 = buildEntries(songs, 2);
            return uiList2;
        }
        for (int i = 0; i < uiList.size(); i++) {
            KGMusic song = (KGMusic) songs.get(i);
            AlbumBaseInfo dto = (AlbumBaseInfo) uiList.get(i);
            dto.setMusicKey(buildSongKey(song));
            dto.setMediaType(2);
        }
        return uiList;
    }

    /**
     * 组装KGMusic的key（专辑id + hash + 歌名），以便匹配歌曲封面
     *
     * @param kGMusic KGMusic 歌曲
     * @return 歌曲的key
     */
    public String buildSongKey(KGMusic kGMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult e1 = SwordProxy.proxy1Arg(kGMusic, this, 271897200620057L);
            if (e1.isSupported) {
                return (String) e1.result;
            }
        }
        String hash = kGMusic.getHashValue();
        long albumId = kGMusic.getAlbumID();
        String songName = kGMusic.getDisplayName();
        // The pieces are joined with no separator, starting from the album ID as text, and an
        // empty hash or name is skipped. Example: album 123, hash "H", name "Song" gives
        // "123HSong"; with no hash it gives "123Song".
        String key = "" + albumId;
        if (!TextUtils.isEmpty(hash)) {
            key = key + hash;
        }
        if (!TextUtils.isEmpty(songName)) {
            key = key + songName;
        }
        return key;
    }

    /**
     * 分批（每批最多50首）获取封面
     *
     * @param songs     歌曲列表
     * @param mediaType 媒体类型：1=本地，2=云端，3=接口
     * @return 封面实体列表
     */
    public List<AlbumBaseInfo> fetchInBatches(List<KGMusic> songs, int mediaType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(songs, mediaType, this, 271880020750365L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<AlbumBaseInfo> resultList = new ArrayList();
        List<List<KGMusic>> songLists = new ArrayList();
        // Only lists longer than 50 are split, passing 50 as the batch size to
        // FeeListUtils.splitList. A list of 50 or fewer goes as one batch.
        if (songs.size() > 50) {
            songLists = FeeListUtils.splitList(songs, 50);
        } else {
            songLists.add(songs);
        }
        for (int i = 0; i < songLists.size(); i++) {
            List<KGMusic> batch = (List) songLists.get(i);
            // Results are appended batch by batch in order. Any media type other than 1, 2 or 3
            // contributes nothing.
            if (mediaType == 1) {
                resultList.addAll(queryLocalEntries(batch));
            } else if (mediaType == 2) {
                resultList.addAll(queryCloudEntries(batch));
            } else if (mediaType == 3) {
                resultList.addAll(queryAlbumEntries(batch));
            } else {
                resultList.addAll(new ArrayList());
            }
        }
        return resultList;
    }

    @Nullable
    public List<AlbumBaseInfo> loadAndCategorize(List<KGMusic> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(songs, this, 271875725783068L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (songs == null || songs.isEmpty()) {
            return null;
        }
        Iterator it = songs.iterator();
        while (it.hasNext()) {
            KGMusic song = (KGMusic) it.next();
            // Each song lands in exactly one bucket, checked in this order: positive album ID,
            // then non-empty hash, else plain. A song with album ID 0 and a hash goes to the hash
            // bucket.
            if (song.getAlbumID() > 0) {
                this.albumSongs.add(song);
            } else if (!TextUtils.isEmpty(song.getHashValue())) {
                this.hashSongs.add(song);
            } else {
                this.plainSongs.add(song);
            }
        }
        List<AlbumBaseInfo> results = new ArrayList();
        //优先顺序 接口>云盘>本地
        if (!this.albumSongs.isEmpty()) {
            // The output is grouped by bucket rather than kept in input order, so only the music
            // key ties an entry to its song.
            results.addAll(fetchInBatches(this.albumSongs, 3));
        }
        if (!this.hashSongs.isEmpty()) {
            results.addAll(fetchInBatches(this.hashSongs, 2));
        }
        if (!this.plainSongs.isEmpty()) {
            results.addAll(fetchInBatches(this.plainSongs, 1));
        }
        return results;
    }

    public List<AlbumBaseInfo> loadCloudCovers(ArrayList<KGMusic> cloudSongs) {
        int count;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(cloudSongs, this, 271905790554651L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Returns null on empty input, a null response or a count mismatch. Unlike the other
        // paths, it builds no placeholder entries.
        if (cloudSongs == null || cloudSongs.isEmpty()) {
            return null;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("coverDebug", "访问接口初始化");
        }
        List<AlbumBaseInfo> cloudCovers = new CloudAlbumCoverProtocol().fetchCloudAlbumCovers(cloudSongs);
        if (DebugLog.getReportLogEnabled()) {
            // The debug line shows -1 when the response is null, next to the input size.
            StringBuilder append = new StringBuilder().append("接口返回数量：");
            if (cloudCovers == null) {
                count = -1;
            } else {
                count = cloudCovers.size();
            }
            StringBuilder sb = append.append(count).append(" ** 源数据数量：");
            DebugLog.logErrorPair("coverDebug", sb.append(cloudSongs.size()).toString());
        }
        if (cloudCovers == null) {
            return null;
        }
        if (cloudCovers.size() != cloudSongs.size()) {
            return null;
        }
        // Only the music key is set here; the media type is left as the protocol returned it.
        for (int i = 0; i < cloudCovers.size(); i++) {
            AlbumBaseInfo album = (AlbumBaseInfo) cloudCovers.get(i);
            album.setMusicKey(buildSongKey((KGMusic) cloudSongs.get(i)));
        }
        return cloudCovers;
    }
}

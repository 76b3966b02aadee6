/*
 * Narrows a list of songs to those that still need fetching at a given quality. Each filter
 * removes duplicate songs by a key and finds the matching local music files. It keeps the files
 * whose quality and presence pass addIfQualified, then drops songs that already have a download
 * task or a qualifying local file. The filters poll the cancelled flag between stages and inside
 * loops, and return null when it is set. They also return null for empty input or when no song
 * survives, so callers cannot tell these cases apart.
 */
package com.zaltatro.framework.valrenix;

import android.os.SystemClock;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.task2.LoadableHolder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseProvider {
    /**
     * Volatile so that a change made on another thread is seen by the polling checks inside the
     * filter loops.
     */
    private volatile boolean cancelled = false;

    private static final String TAG = "k0";

    /**
     * Appends musics.get(i) to qualifiedMusics when its file meets a target quality and exists.
     * When directDownload is set and a matching cloud file is found, the target is that cloud
     * file's quality. Otherwise the target is the song's nearest available quality to the
     * requested one, falling back to the requested quality when that comes back as QUALITY_NONE.
     */
    private static void addIfQualified(boolean directDownload, List<LocalMusic> musics,
            int i, int quality, ArrayList<LocalMusic> qualifiedMusics) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy5Arg(directDownload, musics, i, quality, qualifiedMusics, null, 378983620270630L).isSupported) {
                return;
            }
        }
        int checkDownQuality;
        if (directDownload && i < musics.size() && CaltaBexManager.getInstance().findCloudFile(
                musics.get(i).getMixId(), musics.get(i).getSid()) != null) {
            com.zaltatro.android.caltabex.bean.CaltaBexFile es = CaltaBexManager.getInstance().findCloudFile(musics.get(i).getMixId(), musics.get(i).getSid());
            if (es != null) {
                checkDownQuality = es.getQualityType();
            } else {
                checkDownQuality = quality;
            }
        } else {
            // This branch reads musics.get(i) without a bounds test, so callers must pass an i
            // below musics.size(); both filters loop within that range.
            AudioQuality newCheckDownQuality = musics.get(i).getNearestSongQuality(AudioQuality.fromType(quality));
            LMFileLog.log("LocalEvbeVik", "newCheckDownQuality="+newCheckDownQuality.getType()+" checkQuality="+quality+" "+musics.get(i).getDisplayName());
            if (newCheckDownQuality == AudioQuality.QUALITY_NONE) {
                checkDownQuality = quality;
            } else {
                checkDownQuality = newCheckDownQuality.getType();
            }
        }

        // Entries without a file are never added.
        if (i >= musics.size() || musics.get(i).getKgFile() == null) {
            return;
        }

        // A file counts when AudioQuality.compare ranks its quality at or above the target and
        // isFileExist reports it present.
        if (AudioQuality.compare(musics.get(i).getKgFile().getQualityType(),checkDownQuality)>= 0&&musics.get(i).isFileExist()) {
            qualifiedMusics.add(musics.get(i));
        }
    }


    private long startTime = 0;

    /**
     * Returns the milliseconds since this object was constructed, taken from the monotonic
     * elapsedRealtime clock; it is used only in cancellation log lines.
     */
    private long getElapsedTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 378992210205728L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return SystemClock.elapsedRealtime() - startTime;
    }

    // Prefers the mix id, then the hash plus album id, then the hash alone
    private static String buildSongKey(long mixId, long albumId, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Long.valueOf(mixId), Long.valueOf(albumId), hash, null, 378987915237927L);
            if (proxy3Arg.isSupported) {
                return (String) proxy3Arg.result;
            }
        }
        // For example, mixId 7 gives "7"; mixId 0 with albumId 12 and hash "ab" gives "ab12"; both
        // ids zero gives "ab".
        return mixId > 0 ? String.valueOf(mixId) : albumId > 0 ? hash + albumId : hash;
    }

    public DatabaseProvider() {
        startTime = SystemClock.elapsedRealtime();
    }

    public Collection<KGSong> filterSongs(Collection<KGSong> collection, int checkQuality, List<LoadableHolder<KGSong>> holders, boolean directDownload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(collection, Integer.valueOf(checkQuality), holders, Boolean.valueOf(directDownload), this, 378970735368739L);
            if (proxy4Arg.isSupported) {
                return (Collection) proxy4Arg.result;
            }
        }
        // Same as filterSongsDetailed with cloudOnly false.
        return filterSongsDetailed(collection, checkQuality, holders, directDownload, false);
    }

    public Collection<KGSong> filterSongsDetailed(Collection<KGSong> collection, int checkQuality, List<LoadableHolder<KGSong>> localHolders, boolean directDownload, boolean cloudOnly) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(collection, Integer.valueOf(checkQuality), localHolders, Boolean.valueOf(directDownload), Boolean.valueOf(cloudOnly), this, 378975030336036L);
            if (proxy5Arg.isSupported) {
                return (Collection) proxy5Arg.result;
            }
        }
        ArrayList<KGSong> temp = null;

        // Null or empty input falls through to the final return null.
        if (collection == null || collection.size() == 0) {
            // nothing
        } else {
            // Per-hash marks built from the holders; containsKeyFlag turns each mark into an int
            // that is compared with the encrypt types below.
            HashMap<String, Boolean> disposeSongInfo = BelriVikUtils.getFeeMarkedHashes(localHolders);
            if (cancelled) {
                DebugLog.logInfo(TAG,
                        "getExcuteTime:" + getElapsedTime());
                return null;
            }
            // These keys differ from buildSongKey. The key is hash plus mixId when mixId is
            // positive, else hash plus album id when the album id is non-zero, else the hash
            // alone. A later song with the same key replaces the earlier value but keeps the first
            // position. For example, two songs with hash "h" and mixId 5 collapse to one entry
            // under "h5".
            LinkedHashMap<String, KGSong> tempSongHashMap = new LinkedHashMap<String, KGSong>();
            for (KGSong m : collection) {
                if (m.getMixId() > 0) {
                    tempSongHashMap.put(m.getHash() + m.getMixId(), m);
                } else if (m.getAlbumID() != 0) {
                    tempSongHashMap.put(m.getHash() + m.getAlbumID(), m);
                } else {
                    tempSongHashMap.put(m.getHash(), m);
                }
            }

            if (cancelled) {
                DebugLog.logInfo(TAG,
                        "getExcuteTime:" + getElapsedTime());
                return null;
            }
            // The preset array is one slot short, so toArray allocates a new array of exact size;
            // the map is non-empty here, so the length is never negative.
            KGSong[] temSongHashContainer = tempSongHashMap.values().toArray(new KGSong[tempSongHashMap.values().size() - 1]);
            temp = new ArrayList<>(Arrays.asList(temSongHashContainer));
            //开始获取本地文件
            ArrayList<LocalMusic> temLocalMusics = LocalMusicRouter.toLocalMusics(temp, cloudOnly);
            ArrayList<LocalMusic> qualifiedMusics = new ArrayList<>();
            if (cancelled) {
                DebugLog.logInfo(TAG,
                        "getExcuteTime:" + getElapsedTime());
                return null;
            }
            for (int i = 0; i < temLocalMusics.size(); i++) {
                if (cancelled) {
                    DebugLog.logInfo(TAG,
                            "getExcuteTime:" + getElapsedTime());
                    return null;
                }
                addIfQualified(directDownload, temLocalMusics, i, checkQuality, qualifiedMusics);
            }
            // Download tasks are keyed by hash. A song is dropped when its mark equals the task's
            // encrypt type, or, with cloudOnly set, when the task's type is 0 and the mark is 1.
            // Songs with a null hash are kept.
            LinkedHashMap<String, DownloadTask> disposeInfo = BelriVikUtils.getDownloadTasksByQuality(collection,checkQuality);
            if (disposeInfo != null) {
                for (int i = 0; i < temp.size(); i++) {
                    if (cancelled) {
                        DebugLog.logInfo(TAG,
                                "getExcuteTime:" + getElapsedTime());
                        return null;
                    }
                    if (temp.get(i).getHash() == null) {
                        continue;
                    }
                    if (disposeInfo.containsKey(temp.get(i).getHash())) {
                        if (BelriVikUtils.containsKeyFlag(disposeSongInfo,temp.get(i).getHash()) == disposeInfo.get(temp.get(i).getHash()).getEncryptType()) {
                            // After remove(i) the next song shifts into slot i, so i-- makes the
                            // loop re-check that slot instead of skipping it.
                            temp.remove(i);
                            i--;
                        } else if (cloudOnly && disposeInfo.get(temp.get(i).getHash()).getEncryptType() == 0
                                && BelriVikUtils.containsKeyFlag(disposeSongInfo,temp.get(i).getHash()) == 1) {
                            temp.remove(i);
                            i--;
                        }
                    }
                }
            }
            // Matches the remaining songs against qualifying local files by mixId alone and
            // applies the same encrypt-type rules. The break is needed because after a removal
            // temp.get(i) is a different song.
            for (int i = 0; i < temp.size(); i++) {
                for (int j = 0; j < qualifiedMusics.size(); j++) {
                    if (cancelled) {
                        DebugLog.logInfo(TAG,
                                "getExcuteTime:" + getElapsedTime());
                        return null;
                    }
                    if (temp.get(i).getHash() == null) {
                        continue;
                    }

                    if (temp.get(i).getMixId() == qualifiedMusics.get(j).getMixId()) {
                        if (BelriVikUtils.containsKeyFlag(disposeSongInfo,temp.get(i).getHash()) == qualifiedMusics.get(j).getFileEncryptType()) {
                            temp.remove(i);
                            i--;
                            break;
                        } else if (cloudOnly && qualifiedMusics.get(j).getFileEncryptType() == 0
                                && BelriVikUtils.containsKeyFlag(disposeSongInfo,temp.get(i).getHash()) == 1) {
                            temp.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            temp.trimToSize();

            // An empty result becomes null rather than an empty list.
            if (temp.size() > 0) {
                return temp;
            } else {
                return null;

            }
        }
        return null;
    }

    /**
     * Works like filterSongsDetailed, but finds local files by scanning the local music list with
     * buildSongKey. It drops a song on any existing download task for its hash, or on any
     * qualifying file with the same mixId, without comparing encrypt types. Cancellation returns
     * null without logging.
     */
    public Collection<KGSong> filterLocalSongs(Collection<KGSong> collection, int checkQuality, boolean directDownload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(collection,Integer.valueOf(checkQuality),Boolean.valueOf(directDownload),this,378979325303333L);
            if (proxy3Arg.isSupported) {
                return (Collection) proxy3Arg.result;
            }
        }
        ArrayList<KGSong> temp = null;

        if (collection == null || collection.size() == 0) {
            // nothing
        } else {
            
            if (cancelled) {
                return null;
            }

            LinkedHashMap<String, KGSong> tempSongHashMap = new LinkedHashMap<String, KGSong>();

            for (KGSong m : collection) {
                // A song and a local entry match only when buildSongKey gives both the same
                // string. For example, entries with mixId 0, album 12 and hash "ab" both map to
                // "ab12".
                String key = buildSongKey(m.getMixId(), m.getAlbumID(), m.getHash());
                tempSongHashMap.put(key, m);
            }

            if (cancelled) {
                return null;
            }

            KGSong[] temSongHashContainer = tempSongHashMap.values()
                    .toArray(new KGSong[tempSongHashMap.values().size() - 1]);

            temp = new ArrayList<KGSong>(Arrays.asList(temSongHashContainer));

            List<LocalMusic> temLocalMusics = new ArrayList<LocalMusic>();

            // Iterates over a copy of the shared list, so changes made to that list elsewhere
            // during the scan do not disturb this iterator.
            ArrayList<LocalMusic> localMusics = new ArrayList<LocalMusic>(MyLocalMusicManager.localMusicList.getList());

            Iterator<LocalMusic> it = localMusics.iterator();
            while (it.hasNext()) {
                LocalMusic localMusic = it.next();
                String key = buildSongKey(localMusic.getMixId(),
                        localMusic.getAlbumID(), localMusic.getHashValue());
                if (tempSongHashMap.containsKey(key)) {
                    temLocalMusics.add(localMusic);
                }
            }

            ArrayList<LocalMusic> qualifiedMusics = new ArrayList<LocalMusic>();

            if (cancelled) {
                return null;
            }

            for (int i = 0; i < temLocalMusics.size(); i++) {
                if (cancelled) {
                    return null;
                }
                addIfQualified(directDownload, temLocalMusics, i, checkQuality, qualifiedMusics);
            }
            AbstractMap<String,DownloadTask> disposeInfo = BelriVikUtils.getDownloadTasksByQuality(collection,checkQuality);
            if (disposeInfo!=null) {
                for(int i = 0; i < temp.size(); i++){
                    if (cancelled) {
                        return null;
                    }
                    if (temp.get(i).getHash()==null) {
                        continue;
                    }
                    if (disposeInfo.containsKey(temp.get(i).getHash())) {
                        temp.remove(i);
                        i--;
                    }
                }
            }

            for (int i = 0; i < temp.size(); i++) {

                for (int j = 0; j < qualifiedMusics.size(); j++) {
                    if (cancelled) {
                        return null;
                    }
                    if (temp.get(i).getHash()==null) {
                        continue;
                    }
                    if (temp.get(i).getMixId() == qualifiedMusics.get(j).getMixId()) {
                        temp.remove(i);
                        i--;
                        break;
                    }
                }
            }

            temp.trimToSize();

            if (!temp.isEmpty()) {
                return temp;
            } else {
                return null;
            }
        }
        return null;

    }

}

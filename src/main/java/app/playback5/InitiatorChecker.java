/*
 * Checks and fills in the Initiator values attached to downloads, collect actions, queued songs
 * and player operations. Every method first offers its arguments to SwordProxy when
 * SwordSwitches.switches5 is non-null, and skips its own body when the proxy reports the call as
 * supported; methods that return a value then return the proxy's result instead. The check methods
 * report through ErrorReporter only while DebugLog.anyLogEnabled is set, and all of them use
 * isEmptyInitiator to decide whether an initiator is missing. The setters write a source string
 * into Initiator.detail, while fillOperationSource stores a cleaned playlist path on an operation
 * record.
 */
package app.playback5;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.datacollect.senter.vo.nano.PlayerOperationVo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

import app.download6.FileHolderType;

public class InitiatorChecker {
    /**
     * Only holders of type FILE_HOLDER_TYPE_DOWNLOAD are checked; other holder types pass
     * unreported. The result of isEmptyInitiator is passed to ErrorReporter.error together with
     * the message.
     */
    public static void checkDownloadInitiator(int fileHolderType, Initiator initiator) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(Integer.valueOf(fileHolderType), initiator, null, 435282050889770L).isSupported) {
            // With no logging enabled the check ends here, so a missing initiator goes unreported
            // in that configuration.
            if (!DebugLog.anyLogEnabled) {
                return;
            }
            if (fileHolderType == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) {
                ErrorReporter.error("FILE_HOLDER_TYPE_DOWNLOAD 类型的下载任务，必须携带有效的Initiator。参见FileHolderPool.java。关于：", isEmptyInitiator(initiator));
            }
        }
    }

    /**
     * Uses the same pattern for collect actions but has no type filter, so every call made while
     * logging is enabled reaches ErrorReporter.error with the emptiness result.
     */
    public static void checkCollectInitiator(Initiator initiator) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy1Arg(initiator, null, 435286345857067L).isSupported) {
            if (!DebugLog.anyLogEnabled) {
                return;
            }
            ErrorReporter.error("收藏操作必须携带有效的initiator，详见：", isEmptyInitiator(initiator));
        }
    }

    /**
     * The type is generic so that any list element can be passed. Only KGTalleRel values are
     * checked, through their own getInitiator, and anything else, including null, is ignored.
     */
    public static <T> void logSongInitiatorWarning(T song) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy1Arg(song, null, 435277755922473L).isSupported) {
            if (!DebugLog.anyLogEnabled) {
                return;
            }
            if (song instanceof KGTalleRel) {
                KGTalleRel talleRel = (KGTalleRel) song;
                ErrorReporter.error("入列歌曲必须携带有效的initiator，详见：", isEmptyInitiator(talleRel.getInitiator()));
            }
        }
    }

    /**
     * Runs logSongInitiatorWarning over a whole list, using one sample element to decide whether
     * the list holds KGTalleRel items at all.
     */
    public static <T> void checkListInitiators(List<T> songList) {
        Object obj = null;
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy1Arg(songList, null, 435273460955176L).isSupported) {
            if (!DebugLog.anyLogEnabled) {
                return;
            }
            // Finds the first non-null element, and only when it is a KGTalleRel is every
            // element passed on. Nulls and other types are then dropped by
            // logSongInitiatorWarning's instanceof test. For example, [null, wrapper, other]
            // passes all three, but only the wrapper is checked.
            if (songList != null && songList.size() > 0) {
                int i = 0;
                while (true) {
                    // The loop stops at the end of the list or as soon as obj is non-null. A list
                    // of only nulls leaves obj null, so nothing is checked.
                    if (i >= songList.size() || obj != null) {
                        break;
                    }
                    obj = (T) songList.get(i);
                    i++;
                }
                if (obj instanceof KGTalleRel) {
                    for (T t : songList) {
                        logSongInitiatorWarning(t);
                    }
                }
            }
        }
    }

    /**
     * Returns the first non-empty source that MusicActionTask.normalizeSource produces, skipping
     * null songs. For [null, song giving "", song giving "x"] it returns "x". If the list is null
     * or empty, or no song yields a source, it returns "fo.null", so this path never returns null
     * or an empty string.
     */
    private static String resolveSource(List<KGMusic> songList) {
        byte[] bArr = SwordSwitches.switches5;
        String str = null;
        if (bArr != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(songList, null, 435320705595947L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songList != null && songList.size() > 0) {
            Iterator<KGMusic> it = songList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                KGMusic music = it.next();
                if (music != null) {
                    // str is overwritten for each non-null song, so an empty result from an
                    // earlier song is replaced as soon as a later song yields text.
                    str = MusicActionTask.normalizeSource(music.getSource());
                    if (!TextUtils.isEmpty(str)) {
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(str)) {
            return "fo.null";
        }
        return str;
    }

    /**
     * A null input becomes an empty string. Otherwise the source is set on a PlaybackRecord and
     * read back with getSource, then a trailing "$%&主态" or an embedded "$%&客态" marker is removed.
     */
    private static String normalizePlaylistSource(String sourceFrom) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(sourceFrom, null, 435316410628650L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (sourceFrom == null) {
            return "";
        }
        PlaybackRecord playbackRecord = new PlaybackRecord();
        playbackRecord.setSource(sourceFrom);
        String source = playbackRecord.getSource();
        if (!TextUtils.isEmpty(source)) {
            if (source.endsWith("$%&主态")) {
                playbackRecord.setSource(source.replace("$%&主态", ""));
            }
            if (source.contains("$%&客态")) {
                playbackRecord.setSource(source.replace("$%&客态", ""));
            }
        }
        String source2 = playbackRecord.getSource();
        // Only paths containing one of the three personal-center playlist segments are cut at the
        // first ';'. For example, "a/个人中心/收藏歌单;b" gives "a/个人中心/收藏歌单", and any other source is
        // returned whole.
        String[] split = (source2.contains("/个人中心/自建歌单") || source2.contains("/个人中心/收藏歌单") || source2.contains("/个人中心/发布歌单")) ? source2.split(";") : null;
        return split != null ? split[0] : source2;
    }

    /**
     * An initiator counts as missing when it is null, when isEmpty() is true or when it is of the
     * default type. The null test comes first, so it guards the two method calls.
     */
    private static boolean isEmptyInitiator(Initiator initiator) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(initiator, null, 435290640824364L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (initiator == null || initiator.isEmpty() || initiator.isDefaultType()) {
            return true;
        }
        return false;
    }

    /**
     * Copies the file's source into initiator.detail and ignores a null initiator. When the
     * initiator is non-null, kgFile must be non-null.
     */
    public static void setInitiatorPath(Initiator initiator, KGFile kgFile) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(initiator, kgFile, null, 435307820694056L).isSupported) {
            if (initiator != null) {
                initiator.detail = kgFile.getSource();
            }
        }
    }

    /**
     * detail receives the result of resolveSource, which falls back to "fo.null" when no song has
     * a source.
     */
    public static void setSongsSource(Initiator initiator, List<KGMusic> songList) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(initiator, songList, null, 435299230758958L).isSupported) {
            if (initiator != null) {
                initiator.detail = resolveSource(songList);
            }
        }
    }

    /**
     * operationVo must be non-null. A null str yields an empty source rather than null, because
     * normalizePlaylistSource maps null to "".
     */
    public static void fillOperationSource(PlayerOperationVo.InitiatorVo operationVo, String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(operationVo, str, null, 435294935791661L).isSupported) {
            operationVo.source = normalizePlaylistSource(str);
        }
    }

    /**
     * Stores sourceFrom unchanged, without the normalization that fillOperationSource applies; a
     * null value is stored as null.
     */
    public static void setInitiatorFrom(Initiator initiator, String sourceFrom) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(initiator, sourceFrom, null, 435312115661353L).isSupported) {
            if (initiator != null) {
                initiator.detail = sourceFrom;
            }
        }
    }
}

/*
 * Static helpers for the local music library. They load stored songs in the user's chosen order,
 * sort them further, and derive the labels songs are grouped under: tempo, language, decade,
 * quality, genre, folder, album key and singer key. They also compare local tags with a match
 * result (AlbumAudioEntity) to decide whether a song's name needs correcting, and copy match
 * results into LocalMusic, KGMusic and KGFile objects. Other methods delete songs, start
 * downloads, request storage permission and fetch missing keys. Most methods first hand their
 * arguments to SwordProxy when SwordSwitches.switches3 is set and return its result when it
 * reports isSupported, so each body below that check runs only otherwise. parseLanguage and
 * pickEarlierLanguage share the static cantoneseIndex, which parseLanguage resets to -1 before it
 * calls pickEarlierLanguage.
 */
package localmusic;

import app.artist.ArtistNameHelper;
import app.artist.MusicQualityUtil;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.correctname.CorrectNameUtil;
import app.download.manager.FileManagerFacade;
import app.realtime.ConfigManager2;
import app.sands2.SandManager;
import app.segment.WordSegmenter;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import addtoplaylist.LocalMusicOptionDialog;
import localmatch.IntelligentMatchEntity;
import resids.StringRes2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.entity.SongTag;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.android.mymusic.AlbumMatchSwitch;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.android.mymusic.localmusic.MusicInfoMatchManager;
import com.zaltatro.android.mymusic.localmusic.protocol.GetMggKeyProtocol;
import com.zaltatro.android.mymusic.model.AlbumAudioEntity;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class LocalMusicUtil {
    /**
     * Scratch state shared by parseLanguage and pickEarlierLanguage: the index, within the
     * language text being parsed, of the earliest label recorded so far, or -1 when none is
     * recorded. It only has meaning during one parseLanguage call, because that call resets it.
     */
    private static int cantoneseIndex = -1;
    public static volatile boolean enabled = false;

    private static Map<String, String> cache = new HashMap<>();

    /**
     * Loads the stored songs in the order given by SettingPrefs.getLocalAudioSortType. Orders 0
     * and 7 use getUserAddedSorted, with 7 reversed; 2 and 22 use getByPlayCount, with 22
     * reversed. Orders 13 and 14 pass their number to loadLocalMusics, 1 and 3 pass theirs to
     * loadMusicsSortedByFileName, and 6 uses getByWeight. Any other value matches no case, so null
     * is returned. filterShortDuration reaches the DAO only for orders 2 and 22.
     */
    public static List<LocalMusic> queryLocalMusic(boolean filterShortDuration) {
        // When switches3 is set, SwordProxy sees the argument first; a supported result is cast
        // and returned and no DAO query runs.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filterShortDuration, null, 268736104643097L);
            if (result.isSupported) {
                return (List<LocalMusic>) result.result;
            }
        }
        int order = SettingPrefs.getInstance().getLocalAudioSortType();
        List<LocalMusic> list = null;
        switch (order) {
            case 0: {
                list = LocalMusicDao.getUserAddedSorted();
                break;
            }
            case 7: {
                list = LocalMusicDao.getUserAddedSorted();
                // Collections.reverse works in place on the list the DAO returned, so order 7 is
                // exactly order 0 read backwards.
                Collections.reverse(list);
                break;
            }
            case 13: {
                list = LocalMusicDao.loadLocalMusics(13);
                break;
            }
            case 14: {
                list = LocalMusicDao.loadLocalMusics(14);
                break;
            }
            case 1: {
                list = LocalMusicDao.loadMusicsSortedByFileName(1);
                break;
            }
            case 3: {
                list = LocalMusicDao.loadMusicsSortedByFileName(3);
                break;
            }
            case 22: {
                list = LocalMusicDao.getByPlayCount(filterShortDuration);
                // Order 22 is the in-place reverse of what order 2 returns for the same
                // filterShortDuration value.
                Collections.reverse(list);
                break;
            }
            case 6: {
                list = LocalMusicDao.getByWeight();
                break;
            }
            case 2: {
                list = LocalMusicDao.getByPlayCount(filterShortDuration);
                break;
            }
        }
        return list;
    }

    /**
     * 判断音乐名字 是否有前缀 ，有前缀则返回 前缀后面的字符，和前缀长度
     */
    @NonNull
    public static String[] splitByPrefix(String musicName, List<String> prefixList) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(musicName, prefixList, null, 268933673141279L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        // strings[0] receives the name with the prefix removed and strings[1] the prefix length as
        // text. Both slots stay null when no prefix matches, so the @NonNull array can still hold
        // nulls and callers must check its contents.
        String[] strings = new String[2];
        // The loop does not stop at the first match: every matching prefix overwrites both slots,
        // so the last matching entry in prefixList wins. For "01 Song" with ["0", "01"], "0" first
        // gives {"1 Song", "1"}, and "01" then gives {" Song", "2"}.
        for (String prefix : prefixList) {
            // Null and empty prefixes are skipped before startsWith is called.
            if (TextUtils.isEmpty(prefix)) {
                continue;
            }
            if (musicName.startsWith(prefix)) {
                String replacedMusicName = musicName.replaceFirst(prefix, "");
                strings[0] = replacedMusicName;
                strings[1] = String.valueOf(prefix.length());
            }
        }
        return strings;
    }

    /**
     * 提取音乐作品名后最后一串数字
     */
    public static int parseTrailingNumber(String tracker) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tracker, null, 268946558043674L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Null or empty input gives 0 straight away.
        if (TextUtils.isEmpty(tracker)) {
            return 0;
        }

        // Only the text after the last underscore is parsed. "track_12" gives 12, "a_b_x" gives 0
        // because "x" is not a number, and "track_99999999999" gives 0 because it overflows int.
        int index = tracker.lastIndexOf("_");
        int length = tracker.length();
        String cut = "";
        // index > 0 rejects a leading underscore and index + 1 < length rejects a trailing one.
        // For "_12" or "track_", cut stays "", Integer.valueOf throws, and the catch returns 0.
        if (index > 0 && index + 1 < length) {
            cut = tracker.substring(index + 1, length);
        }

        int lastNumber = 0;
        try {
            lastNumber = Integer.valueOf(cut);
        } catch (Exception e) {
            lastNumber = 0;
        }
        return lastNumber;
    }

    public static ArrayList<LocalMusic> getAvailableMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 268985212749851L);
            if (result.isSupported) {
                return (ArrayList<LocalMusic>) result.result;
            }
        }
        // Reads the shared MyLocalMusicManager.localMusicList and copies out each entry that is
        // non-null and not isInvalid, keeping list order. The returned ArrayList is new, and it is
        // empty rather than null when the shared song list is null. The LocalMusic objects in it
        // are the shared instances.
        LetterIndexedList<LocalMusic> musicList = MyLocalMusicManager.localMusicList;
        ArrayList<LocalMusic> availList = new ArrayList<LocalMusic>();
        if (musicList.getSongs() != null) {

            for (int i = 0; i < musicList.getSongs().size(); i++) {
                LocalMusic music = musicList.getSongs().get(i);
                if (music == null || music.isInvalid())
                    continue;

                availList.add(music);
            }
        }
        return availList;
    }

    public static String getTempoName(LocalMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 268761874446879L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The tempo label comes from getVolume, the field updateMusicFromMatch fills with the
        // matched BPM. Math.round takes it to the nearest int first: 65.4 becomes 65 and gives
        // "慢歌", while 65.5 becomes 66 and gives "中速". A rounded value below 10 or above 500,
        // including the 0 stored when no BPM was available, gives "未知节奏".
        int volumeInt = Math.round(music.getVolume());
        if (volumeInt >= 10 && volumeInt <= 65) {
            return "慢歌";
        } else if (volumeInt >= 66 && volumeInt <= 97) {
            return "中速";
        } else if (volumeInt >= 98 && volumeInt <= 500) {
            return "快歌";
        } else {
            return "未知节奏";
        }
    }

    /**
     * 本地音乐使用匹配结果的hash值， 统计和合并的时候使用。 没有匹配结果的使用原始的hashvalue。
     */
    public static String getFileHash(LocalMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 268912198304794L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only matchStatus 1 switches to the KGFile hash; every other status, including 2, returns
        // the song's own hash.
        if (music.getMatchStatus() != 1) {
            return music.getHashValue();
        } else {
            // A status-1 song without a KGFile gives "" rather than falling back to getHashValue.
            if (music.getKgFile() != null) {
                return music.getKgFile().getHashValue();
            } else {
                return "";
            }
        }
    }

    /**
     * 有匹配结果的返回0， 没有匹配结果的返回mixId
     */
    public static long getEffectiveMixId(LocalMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 268907903337497L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Status 2 counts as unmatched here, unlike in isMatchedForSetting and
        // needsNameCorrection, which accept both 1 and 2.
        if (music.getMatchStatus() == 1) {
            return 0;
        } else {
            return music.getMixId();
        }
    }

    /**
     * 有匹配结果的返回匹配的sId， 否则返回原始sId
     */
    public static long getEffectiveSid(LocalMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 268903608370200L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // A status-1 song whose getMatchSid is 0 or negative falls back to getSid.
        if (music.getMatchStatus() == 1 && music.getMatchSid() > 0) {
            return music.getMatchSid();
        } else {
            return music.getSid();
        }
    }


    /**
     * 获取音乐库中歌曲的流派
     */
    public static Set<String> getGenreSet(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268633025426457L);
            if (result.isSupported) {
                return (Set<String>) result.result;
            }
        }
        // The genre text is split on "," without trimming, so "流行, 摇滚" yields "流行" and " 摇滚",
        // keeping the leading space, as two distinct entries. A leading comma adds an empty entry,
        // while trailing commas add nothing, because split drops trailing empty strings.
        // Duplicates collapse in the set.
        Set<String> set = new HashSet<>();
        String[] genres;
        // A null or empty genre yields the single entry "其它流派".
        if (!TextUtils.isEmpty(localMusic.getGenre())) {
            // 多个流派逗号分割
            genres = localMusic.getGenre().split(",");
        } else {
            genres = new String[]{"其它流派"};
        }
        for (String genre : genres) {
            set.add(genre);
        }
        return set;
    }

    /**
     * The song's label ids (its related mix ids, the keys of the label counts) as text, for the
     * label filter. Null when the song has none.
     */
    public static Set<String> getLabels(LocalMusic localMusic) {
        // The set is new and holds each id's decimal text: id 123 becomes "123". An empty id set
        // yields an empty set; only a null id set yields null.
        Set<Long> ids = localMusic.getRelatedMixIds();
        if (ids == null) {
            return null;
        }
        Set<String> set = new HashSet<>();
        for (Long id : ids) {
            set.add(String.valueOf(id));
        }
        return set;
    }

    /**
     * 获取音乐库中歌曲的流派
     */
    public static List<String> getGenreList(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268637320393754L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        // The same split as getGenreSet, but the list keeps the text's order and its repeats, so
        // "a,a" gives two entries.
        List<String> list = new ArrayList<String>();
        String[] genres;
        if (!TextUtils.isEmpty(localMusic.getGenre())) {
            // 多个流派逗号分割
            genres = localMusic.getGenre().split(",");
        } else {
            genres = new String[]{"其它流派"};
        }
        for (String genre : genres) {
            list.add(genre);
        }
        return list;
    }

    /**
     * 拼接歌手名字
     */
    public static String joinSingerNames(List<AlbumAudioEntity.Artist2> artistsArray) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(artistsArray, null, 268641615361051L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty list gives "".
        if (artistsArray == null || artistsArray.isEmpty()) {
            return "";
        }
        // Null artists and artists with empty names are skipped; two artists named A and B give
        // "A,B".
        StringBuilder singerNames = new StringBuilder();
        int size = artistsArray.size();
        for (int i = 0; i < size; i++) {
            AlbumAudioEntity.Artist2 artist = artistsArray.get(i);
            if (artist != null && !TextUtils.isEmpty(artist.getName())) {
                singerNames.append(artist.getName());
                if (i != size - 1) {
                    // 非最后一个追加分隔符
                    singerNames.append(",");
                }
            }
        }
        return singerNames.toString();
    }

    public static String normalizeLanguage(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268684565034525L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An exact match for one of the ten known labels is returned as it is. Anything else, such
        // as a value naming several languages, goes to parseLanguage, which searches for those
        // labels as substrings.
        String lang = localMusic.getLanguage();
        if (TextUtils.isEmpty(lang)) {
            return "其它语言";
        }
        // Null or empty input returns "其它语言" before this switch, so lang is never null here.
        switch (lang) {
            case "粤语":
                return "粤语";
            case "国语":
                return "国语";
            case "闽南语":
                return "闽南语";
            case "英语":
                return "英语";
            case "日语":
                return "日语";
            case "韩语":
                return "韩语";
            case "法语":
                return "法语";
            case "泰语":
                return "泰语";
            case "伴奏":
                return "伴奏";
            case "纯音乐":
                return "纯音乐";
            default:
                return parseLanguage(lang);
        }
    }

    /**
     * 获取音乐音质名称
     */
    public static String getQualityName(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268628730459160L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The quality type comes from MusicQualityUtil.getMusicQuality and is compared with each
        // AudioQuality type in turn. HIFI_HIGH and HIFI_SUPER share the label "Hi-Res", and any
        // type not listed gives "未知音质".
        int musicQuality = MusicQualityUtil.getMusicQuality(localMusic);
        if (AudioQuality.QUALITY_LOW.getType() == musicQuality) {
            return "流畅";
        } else if (AudioQuality.QUALITY_STANDARD.getType() == musicQuality) {
            return "标准";
        } else if (AudioQuality.QUALITY_HIGHEST.getType() == musicQuality) {
            return "高品";
        } else if (AudioQuality.QUALITY_SUPER.getType() == musicQuality) {
            return "无损";
        } else if (AudioQuality.QUALITY_HIFI_HIGH.getType() == musicQuality
                || AudioQuality.QUALITY_HIFI_SUPER.getType() == musicQuality) {
            return "Hi-Res";
        } else if (AudioQuality.QUALITY_DOLBY.getType() == musicQuality) {
            return "杜比全景声";
        } else if (AudioQuality.QUALITY_VIPER.getType() == musicQuality) {
            return "蝰蛇全景声";
        } else if (AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == musicQuality) {
            return "蝰蛇母带";
        } else if (AudioQuality.QUALITY_VIPER_CLEAR.getType() == musicQuality) {
            return "蝰蛇超清";
        } else if (AudioQuality.QUALITY_VIPER_HIFI.getType() == musicQuality) {
            return "蝰蛇HiFi";
        } else {
            return "未知音质";
        }
    }

    /**
     * 获取音乐所属文件夹
     */
    public static String getFileName(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268710334838811L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The result is the KGFile's parent path when it is set; otherwise it is the parent folder
        // name that FileUtil derives from the file path. The song must have a KGFile, since both
        // branches call getKgFile().
        String folder = localMusic.getKgFile().getParenPath();
        if (TextUtils.isEmpty(folder)) {
            folder = FileUtil.getParentFolderName(localMusic.getKgFile().getFilePath());
        }
        return folder;
    }

    public static long getTagId(SongClassification child) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(child, null, 268723219740702L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns the SongTag id stored as the classification's tag, or -1 when the tag is missing
        // or of another type. Classifications built by groupByAlbum carry a String tag, the
        // English part of the album name, so they give -1.
        Object obj = child.getTag();
        if (obj != null && obj instanceof SongTag) {
            return ((SongTag) obj).getTagId();
        } else {
            return -1;
        }
    }

    public static String getPublishYearRange(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268620140524062L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty year gives "发行年份不详". Any other value goes to toDecade, which keeps years after
        // 2010 as they are and folds earlier ones into ten-year ranges.
        String pubYear = localMusic.getPublishYear();
        if (TextUtils.isEmpty(pubYear)) {
            return "发行年份不详";
        } else {
            return toDecade(pubYear);
        }
    }

    public static String normalizeSinger(String artistName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(artistName, null, 268757579479582L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Produces the key addToSingerMap files a song under: the name lower-cased, or "未知歌手" for
        // a null or empty name. "Band" and "BAND" both give "band".
        if (!TextUtils.isEmpty(artistName)) {
            return artistName.toLowerCase();
        } else {
            return "未知歌手";
        }
    }

    private static String parseLanguage(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 268688860001822L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The "纯音乐" and "伴奏" substring checks come before any language label, so "纯音乐,英语" returns
        // "纯音乐".
        if (TextUtils.isEmpty(str)) {
            return "其它语言";
        }
        if (str.contains("纯音乐")) {
            return "纯音乐";
        }

        if (str.contains("伴奏")) {

            return "伴奏";

        }
        // cantoneseIndex is static and still holds the value from the previous call, so it is
        // reset here. The "粤语" check then seeds it with that label's index, or leaves it at -1
        // when the label is absent.
        cantoneseIndex = -1;
        String lan = "";
        // 多种语言同时出现时，取最先出现的那一种
        if (str.contains("粤语")) {
            lan = "粤语";
            cantoneseIndex = str.indexOf("粤语");
        }
        // Each later label goes through pickEarlierLanguage, and its return value replaces lan
        // whether it is the label or "". For "国语/粤语", "粤语" records index 3; "国语" at index 0 starts
        // earlier, so lan becomes "国语" and the record moves to 0.
        if (str.contains("国语")) {
            lan = pickEarlierLanguage(str, "国语");
        }
        if (str.contains("日语")) {
            lan = pickEarlierLanguage(str, "日语");
        }
        if (str.contains("法语")) {
            lan = pickEarlierLanguage(str, "法语");
        }
        if (str.contains("泰语")) {
            lan = pickEarlierLanguage(str, "泰语");
        }
        if (str.contains("英语")) {
            lan = pickEarlierLanguage(str, "英语");
        }
        if (str.contains("韩语")) {
            lan = pickEarlierLanguage(str, "韩语");
        }
        if (str.contains("闽南语")) {
            lan = pickEarlierLanguage(str, "闽南语");
        }

        // If lan ends empty, the fallback "其它语言" is returned.
        if (!TextUtils.isEmpty(lan)) {
            return lan;
        }
        return "其它语言";
    }

    public static String trimPublishYear(String cloudPublishYear) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cloudPublishYear, null, 268645910328348L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Empty input and the placeholder itself both give the placeholder. Any other value is
        // only trimmed, so " 1998 " becomes "1998"; it is not folded into a decade here.
        if (TextUtils.isEmpty(cloudPublishYear) || "发行年份不详".equals(cloudPublishYear)) {
            return "发行年份不详";
        }
        return cloudPublishYear.trim();
    }

    /**
     * 转年代
     */
    private static String toDecade(String pubYear) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pubYear, null, 268624435491359L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Text that Integer.parseInt rejects, such as "1998年" or "1998 " with its space, ends in
        // the empty catch and gives "发行年份不详".
        try {
            // A year after 2010 is returned as the original string, so "2015" stays "2015".
            int y = Integer.parseInt(pubYear);
            if (y > 2010) {
                return pubYear + "";
            }
            // 2001-2010
            // 1991-2000
            // 1981-1990
            // 1971-1980
            // 1961-1970
            // 1951-1960
            // 1941-1950
            // 1931-1940
            // 1921-1930
            // 1911-1920
            int yGap = y - 1;
            // y - 1 is truncated to its decade, and the range runs from that value + 1 to that
            // value + 10. 1995 gives 1994, then 1990, then "1991-2000"; 2000 gives 1999, then
            // 1990, then "1991-2000"; 2010 gives "2001-2010".
            y = yGap / 10 * 10;
            int y1 = y + 1;
            int y2 = y + 10;
            return y1 + "-" + y2;
        } catch (Exception e) {
        }
        return "发行年份不详";
    }

    private static String pickEarlierLanguage(final String mid, final String lan) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mid, lan, null, 268693154969119L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // mid is the whole language text and lan is the label being tested. When nothing is
        // recorded yet, lan's index becomes the record and lan is returned. When an index is
        // recorded, lan wins only if it occurs and starts before that index, and the record then
        // moves to lan's position. Otherwise "" is returned and the record is unchanged.
        String mLan = lan;
        int i_Mandarin = mid.indexOf(lan);
        // parseLanguage calls this only after contains(lan) succeeded, so i_Mandarin is at least 0
        // in practice.
        if (cantoneseIndex > -1) {
            if (i_Mandarin > -1 && i_Mandarin < cantoneseIndex) {
                cantoneseIndex = i_Mandarin;
            } else {
                mLan = "";
            }
        } else
            cantoneseIndex = i_Mandarin;
        return mLan;
    }

    public static boolean isFilePathValid(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 269071112096799L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Valid means only that FileUtil reports a file at the path. updateMggKeys uses this to
        // skip songs whose file is gone.
        return FileUtil.isFileExist(path);
    }

    public static boolean isCollectionName(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, null, 268950853010971L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only for a non-empty name starting with the literal "collection_3"; null and ""
        // give false.
        if (!TextUtils.isEmpty(name)) {
            return name.startsWith("collection_3");
        } else {
            return false;
        }
    }

    public static boolean isSameMusicList(List<SongClassification> oldList, List<SongClassification> newList) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(oldList, newList, null, 268942263076377L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Two null lists count as different. A null list and an empty list count as the same,
        // because both sizes are 0 and the loops below compare nothing. Lists of unequal size are
        // never the same.
        if (oldList == null && newList == null) {
            return false;
        }
        int oldSize = (oldList != null ? oldList.size() : 0);
        int newSize = (newList != null ? newList.size() : 0);
        if (oldSize != newSize) {
            return false;
        }
        boolean same = true;
        // Old entries are indexed by name; when two entries share a name, the later one replaces
        // the earlier one in the map.
        Map<String, SongClassification> oldMaps = new HashMap<>();
        if (oldList != null) {
            for (SongClassification child : oldList) {
                oldMaps.put(child.getName(), child);
            }
        }

        // A new entry whose name is also in oldList makes the lists differ when its count differs:
        // "Music" with count 12 against the old "Music" with 11 gives false. sortByMode mode 18
        // relies on this result to decide whether to return the stored folder list.
        if (newList != null) {
            for (SongClassification child : newList) {
                if (oldMaps.containsKey(child.getName())) {
                    SongClassification oldChild = oldMaps.get(child.getName());
                    String oldName = oldChild.getName();
                    String newName = child.getName();
                    int oldCount = oldChild.getCount();
                    int newCount = child.getCount();
                    if (!oldName.equals(newName) || oldCount != newCount) {
                        same = false;
                        break;
                    }
                }
            }
        }
        return same;
    }

    public static boolean isValidBpm(float bpmNum) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bpmNum, null, 268766169414680L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Accepts 10 to 500 inclusive on the raw float. getTempoName applies the same bounds, but
        // only after rounding.
        return bpmNum >= 10 && bpmNum <= 500;
    }

    private static void notifyCanceled(IStoragePermissionListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, null, 269088291966491L).isSupported) {
            return;
        }
        // A null listener is ignored, so requestStoragePermission callers may pass none.
        if (listener != null) {
            listener.onCanceled();
        }
    }

    private static void notifyDenied(IStoragePermissionListener listener, List list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(listener, list, null, 269083996999194L).isSupported) {
            return;
        }
        // The denied-permission list is not passed on; the listener only receives the no-argument
        // onDenied.
        if (listener != null) {
            listener.onDenied();
        }
    }

    private static void notifyGranted(IStoragePermissionListener listener, String permission, List list) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(listener, permission, list, null, 269079702031897L).isSupported) {
            return;
        }
        // The granted permission and list are not passed on; the listener only receives the
        // no-argument onGranted.
        if (listener != null) {
            listener.onGranted();
        }
    }

    /**
     * Reads the localMatchTime config value. The default 7 * 24 * 60 * 60 * 1000 is 604,800,000,
     * which fits in an int, so the multiplication cannot overflow before it reaches getLong.
     */
    public static long getRefreshInterval() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 269066817129502L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // 默认 7 天
        return ConfigManager2.getInstance().getLong(KGConfigKeys.localMatchTime, 7 * 24 * 60 * 60 * 1000);
    }

    //是否打开更新
    public static boolean shouldOpenMatch() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 269062522162205L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // -1 关闭；否则用 mid 末位与配置值比较决定是否打开
        int openNum = ConfigManager2.getInstance().getInt(KGConfigKeys.LOCAL_MATCH_OPEN_NUM, 9);
        if (openNum == -1) {
            return false;
        }
        // mResult starts as openNum >= 9. It keeps that value when the value from getMid is one
        // character long or ends in non-digits, because substring or parseInt then throws into the
        // catch. An empty value returns false before either step.
        boolean mResult = openNum >= 9;
        int subMidStr = -1;
        try {
            String specificId = SystemUtils.getMid(AppState.getContext());
            if (TextUtils.isEmpty(specificId)) {
                return false;
            }
            // The parsed two-digit number is kept in subMidStr only for the debug log; the
            // decision uses its last digit.
            subMidStr = Integer.parseInt(specificId.substring(specificId.length() - 2));
            mResult = subMidStr % 10 <= openNum;
        } catch (Throwable e) {
            if (DebugLog.isDebug) {
                e.printStackTrace();
            }
            DebugLog.reportException(e);
        }
        if (DebugLog.isDebug) {
            DebugLog.e("LOCAL_MATCH", "openMatchV2: openNum=" + openNum + ",mResult:" + mResult + ", subMidStr:" + subMidStr);
        }
        return mResult;
    }

    public static void addToSingerMap(Map<String, List<LocalMusic>> singerMap, String singerName, LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(singerMap, singerName, localMusic, null, 268753284512285L).isSupported) {
            return;
        }
        // Songs are grouped under the same key normalizeSinger gives. The first song for a key
        // creates a new list and puts it into singerMap, and later songs are appended in call
        // order, so "Band" and "band" share one list.
        String key = (!TextUtils.isEmpty(singerName) ? singerName.toLowerCase() : "未知歌手");
        List<LocalMusic> songs = null;
        if (singerMap.containsKey(key)) {
            songs = singerMap.get(key);
        } else {
            songs = new ArrayList<LocalMusic>();
            singerMap.put(key, songs);
        }
        songs.add(localMusic);
    }

    /**
     * Removes songs from the library and from everything that refers to them, then returns the
     * number of rows LocalMusicDao.deleteLocalMusic reports deleted. A null list returns 0 before
     * any side effect, and null entries are skipped in the first pass.
     */
    public static int deleteLocalMusic(ArrayList<LocalMusic> deleteList, DelegateFragment fragment, int delFlag, boolean supportSpecialDisk) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(deleteList, fragment, delFlag, supportSpecialDisk, null,
                    268993802684445L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (deleteList == null) {
            return 0;
        }
        ArrayList<LocalMusic> deleteCacheMusic = new ArrayList<LocalMusic>();
        LocalMusic deleteCurrentPlayMusic = null;
        // The first pass runs for every non-null song before any row is deleted, so its side
        // effects happen even when the DAO delete later removes nothing.
        for (int index = 0; index < deleteList.size(); index++) {
            LocalMusic music = deleteList.get(index);
            if (music == null) {
                continue;
            }
            // The song currently playing is held back from the batch and removed from the playback
            // service on its own, after the others.
            if (PlaybackServiceUtil.isCurrentFile(new KGFile().setFileId(music.getFileId()))) {
                deleteCurrentPlayMusic = music;
            } else {
                deleteCacheMusic.add(music);
            }
            // For each song, file jobs are checked with delFlag and supportSpecialDisk, the song's
            // download task row is deleted, and its id is removed from SandManager.
            FileManagerFacade.checkJobWithFlag(music.getFileId(), delFlag, supportSpecialDisk);
            DownloadTaskDao.deleteBySongFileId(music.getSid(), music.getFileId(), 0);
            SandManager.getInstance().removeId(music.getId());
            // Other KGFile records with the same local path get their jobs checked with the same
            // flags, so every record for that file is treated alike.
            String path = music.getLocalPath();
            if (!TextUtils.isEmpty(path)) {
                List<KGFile> fileList = KGFileDao.listByFilePath(path);
                if (fileList != null) {
                    for (KGFile file : fileList) {
                        DebugLog.logToFile("BLUE", "while deleting local music with file delete: foud other file records with same path, we will also delte it  " + file.getFileId() + ", " + file.getMusicName());
                        FileManagerFacade.checkJobWithFlag(file.getFileId(), delFlag, supportSpecialDisk);
                    }
                }
            }
        }
        // songList is sized from deleteCacheMusic, which holds only non-null songs, so every slot
        // receives a real file id.
        if (deleteCacheMusic.size() > 0) {
            long[] songList = new long[deleteCacheMusic.size()];
            for (int i = 0; i < deleteCacheMusic.size(); i++) {
                if (deleteCacheMusic.get(i) != null) {
                    songList[i] = deleteCacheMusic.get(i).getFileId();
                }
            }
            PlaybackServiceUtil.removeIds(songList);
        }
        if (deleteCurrentPlayMusic != null) {
            PlaybackServiceUtil.removeIds(new long[]{(deleteCurrentPlayMusic.getFileId())});
        }

        // The DAO receives every entry as an array, null entries included.
        int arrSize = deleteList.size();
        LocalMusic[] musicArray = new LocalMusic[arrSize];
        deleteList.toArray(musicArray);
        int deleteCount = LocalMusicDao.deleteLocalMusic(musicArray);
        // The broadcast carries the first entry's file id as "_id". When more than one row was
        // deleted, it also carries every entry's file id under "key_intent_del_file_id_list", with
        // -1 in the slot of a null entry. For [A, null, B] with two rows deleted, the array is {A,
        // -1, B}.
        if (deleteCount > 0 && deleteList.get(0) != null) {
            Intent intent = new Intent("com.zaltatro.android.delete_audio_over");
            intent.putExtra("_id", (deleteList.get(0).getFileId()));
            if (deleteCount > 1) {
                long[] songList = new long[arrSize];
                for (int i = 0; i < arrSize; i++) {
                    LocalMusic temp = musicArray[i];
                    if (temp != null) {
                        songList[i] = temp.getFileId();
                    } else {
                        songList[i] = -1;
                    }
                }
                intent.putExtra("key_intent_del_file_id_list", songList);
            }
            BroadcastUtils.sendBroadcast(intent);
        }

        // When exactly one row was deleted, the first entry's file path is removed from
        // ScanUtil.ExitSongsCache. The path comes from the entry's KGFile, or else from a
        // FileManagerFacade lookup; a failed lookup passes null.
        if (deleteCount == 1) {
            LocalMusic item = deleteList.get(0);
            String filePath = null;
            if (item.getKgFile() == null) {
                KGFile file = FileManagerFacade.getKGFile(item.getFileId());
                if (file != null) {
                    filePath = file.getFilePath();
                }
            } else {
                filePath = item.getKgFile().getFilePath();
            }
            ScanUtil.ExitSongsCache.removeExitSongs(filePath);
        }

        // FileManagerFacade.hasJob is called with the local holder for each song only when every
        // entry was deleted.
        if (deleteCount > 0 && deleteCount == deleteList.size()) {
            for (LocalMusic localMusic : deleteList) {
                FileManagerFacade.hasJob(localMusic.getFileId(), FileHolderFactory.localHolder);
            }
        }
        return deleteCount;
    }


    public static KGSong toKGSong(LocalMusic item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(item, null, 269006687586840L);
            if (result.isSupported) {
                return (KGSong) result.result;
            }
        }
        // Null gives null. Otherwise the new KGSong takes its source from the item, and the m4a,
        // 320 and SQ sizes and the file id are narrowed to int by cast.
        if (item == null) {
            return null;
        }
        KGSong mylist = new KGSong(item.getSource());
        mylist.setHashValue(item.getHashValue());
        mylist.setDisplayName(item.getDisplayName());
        mylist.setSize(item.getSize());
        mylist.setM4aSize((int) item.getM4aSize());
        mylist.setHash320(item.getHash320());
        mylist.setSize320((int) item.getSize320());
        mylist.setSqHash(item.getSqHash());
        mylist.setSqSize((int) item.getSqSize());
        mylist.setFileId((int) item.getFileId());
        mylist.setFromType(1001);
        // When CaltaBexManager.uploadMusic(item, false) returns true, the mix id, audio id and
        // cloud keys come from the cloud record. If no cloud record is found, none of them is set,
        // the mix id included. Otherwise the local mix id is used.
        if (CaltaBexManager.getInstance().uploadMusic(item, false)) {
            KGMusic cloudFileInfo = CaltaBexManager.getInstance().findCloudFile(item.getMixId(), item.getSid());
            if (cloudFileInfo != null && cloudFileInfo.getCaltaBexInfo() != null) {
                mylist.setMixId(cloudFileInfo.getCaltaBexInfo().getMixId());
                mylist.setAudioId(cloudFileInfo.getAudioId());
                mylist.setCloudFileKey(cloudFileInfo.getCaltaBexInfo().getFileKey());
                mylist.setCaltaBexInfo(cloudFileInfo.getCaltaBexInfo());
                mylist.setCloudFileId(cloudFileInfo.getCaltaBexInfo().getCloudFileId());
            }
        } else {
            mylist.setMixId(item.getMixId());
        }
        return mylist;
    }

    public static void deleteLocalMusicAsync(final LocalMusic music, final DelegateFragment fragment, final int delFlag, final boolean supportSpecialDisk, final RemoveResultCallback dynamicListAdapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(music, fragment, delFlag, supportSpecialDisk,
                dynamicListAdapter, null, 268989507717148L).isSupported) {
            return;
        }
        // On the main thread, the method posts a copy of itself with the same arguments to
        // ThreadUtils2.runInBackground and returns at once; that call takes the else branch. The
        // deletion and onRemoveResult therefore run on the background thread, not on the caller's.
        if (ThreadUtils2.isMainThread()) {
            ThreadUtils2.runInBackground(new Runnable() {
                @Override
                public void run() {
                    deleteLocalMusicAsync(music, fragment, delFlag, supportSpecialDisk, dynamicListAdapter);
                }
            });
        } else {
            // A single song is wrapped in a list so the batch deleteLocalMusic does the work, and
            // its row count goes to the callback.
            ArrayList<LocalMusic> deleteList = new ArrayList<LocalMusic>();
            deleteList.add(music);
            int count = LocalMusicUtil.deleteLocalMusic(deleteList, fragment, delFlag,
                    supportSpecialDisk);
            if (dynamicListAdapter != null) {
                dynamicListAdapter.onRemoveResult(count);
            }
        }
    }

    /**
     * 路径是否位于 GlobalEnv.SPECIAL_DIR 下
     */
    public static boolean isInSpecialDir(LocalMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 268860658696222L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The check is a substring match, so GlobalEnv.SPECIAL_DIR anywhere in the path counts,
        // not only as the leading folder. A null song or an empty path gives false.
        if (music == null) {
            return false;
        }
        String path = music.getLocalPath();
        if (!TextUtils.isEmpty(path)) {
            return path.contains(GlobalEnv.SPECIAL_DIR);
        }
        return false;
    }

    public static void logError(String tag, String msg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tag, msg, null, 268804824120857L).isSupported) {
            return;
        }
        // Builds "<userId> <tag> <msg> " from the parts that are present, each followed by a
        // space, and reports it under the fixed ERM code. For a logged-in user 42, tag "scan" and
        // an empty msg, the text is "42 scan ".
        StringBuilder content = new StringBuilder();
        if (CommonEnvManager.isLoggedIn()) {
            content.append(CommonEnvManager.getUserId());
            content.append(" ");
        }
        if (!TextUtils.isEmpty(tag)) {
            content.append(tag);
            content.append(" ");
        }
        if (!TextUtils.isEmpty(msg)) {
            content.append(msg);
            content.append(" ");
        }
        // With no user logged in and both tag and msg empty, s is "" and nothing is reported.
        String s = content.toString();
        if (!TextUtils.isEmpty(s)) {
            ERM.getInstance().reportError(10817517, s);
        }
    }

    public static boolean isInScanPath(LocalMusic music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 268856363728925L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses ScanUtil.isInDownloadDir with the same true flag as updateMusicFromMatch. Songs
        // this reports true for skip the name comparison there.
        return ScanUtil.isInDownloadDir(music.getLocalPath(), true);
    }

    /**
     * 读取配置开关，默认值 true
     */
    public static boolean isFeatureEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 269058227194908L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a stored false under localMatchV2 turns the switch off; a missing value reads as
        // true.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.localMatchV2, true);
    }

    public static boolean isHiResMusic(LocalMusic data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 268847773794331L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data == null) {
            return false;
        }
        // A cached song counts as Hi-Res regardless of its tag. Otherwise it needs the Hi-Res tag
        // and isFlagged must be false. Null gives false.
        if (data.isCached() || (data.hasHiResTag() && !data.isFlagged())) {
            return true;
        }
        return false;
    }

    /**
     * 下载音乐
     */
    public static void downloadMusic(final LocalMusic music, final DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(music, fragment, null, 268998097651742L).isSupported) {
            return;
        }
        // A song without a hash can still be downloaded when CaltaBexManager.uploadMusic(music,
        // false) returns true, the same test toKGSong uses to take ids and keys from the cloud
        // record. Otherwise a toast is shown and nothing is queued.
        if (TextUtils.isEmpty(music.getHashValue())) {
            if (!CaltaBexManager.getInstance().uploadMusic(music, false)) {
                fragment.showToast("第三方歌源，无法下载");
                return;
            }
        }
        // The request holds this one song, converted through toKGSong and toKGMusic, with the
        // local sid copied over because toKGSong sets none. It is saved under the path SdcardUtils
        // gives for CachePaths.defaultDir.
        KGMusic[] kgMusicList = new KGMusic[1];
        KGSong mylist = toKGSong(music);
        String savePath = SdcardUtils.getSdcardPath(CachePaths.defaultDir);
        // The trace model records a single-song selection of category "单曲" from "下载弹窗", with the
        // KGSong's source path as source id.
        final DownloadTraceModel model = new DownloadTraceModel();
        model.setSelectType(MusicActionTask.SelectMode.Single);
        model.setCategory("单曲");
        model.setExtra3("下载弹窗");
        model.setTypeId(1);
        model.setSourceId(mylist.getSourcePath());

        kgMusicList[0] = (mylist.toKGMusic());
        kgMusicList[0].setSid(music.getSid());
        fragment.downloadMusicWithSelector(kgMusicList, savePath, model);
        GlobalVariableAccess.getInstance().setLong(10043, music.getFileId());
        GlobalVariableAccess.getInstance().setParcelableArray(10085, null);
    }

    /**
     * 是否有修改信息
     */
    public static boolean hasLocalUpdate(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268852068761628L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any positive update time counts as a local change; 0 or a negative time counts as none.
        return localMusic.getLocalMusicUpdateTime() > 0;
    }

    /**
     * 要不要纠错
     */
    public static boolean needsNameCorrection(LocalMusic localMusic, IntelligentMatchEntity intelligentMatchEntity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(localMusic, intelligentMatchEntity, null, 268890723467805L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The comparison runs only when matchStatus is 1 or 2, the song's mix id is positive and
        // equal to the entity's, and correctNameStatus is 1; in every other case the result is
        // false.
        boolean needCorrectName = false;
        int matchStatus = localMusic.getMatchStatus();
        int correctNameStatus = localMusic.getCorrectNameStatus();
        long entityMixId = intelligentMatchEntity.getMatchMixId();
        long localMixId = localMusic.getMixId();
        if ((matchStatus == 1 || matchStatus == 2) && localMixId > 0 && entityMixId > 0 && entityMixId == localMixId && correctNameStatus == 1) {
            String matchArtistName = intelligentMatchEntity.getMatchArtistName();
            String matchTrackerName = intelligentMatchEntity.getMatchTrackerName();
            String fileArtistName = localMusic.getArtistName();
            String fileTrackerName = localMusic.getTrackName();
            // Both match names must be non-empty, or the result stays false. Empty file names are
            // compared as "".
            if (!TextUtils.isEmpty(matchArtistName) && !TextUtils.isEmpty(matchTrackerName)) {
                // Spaces are removed from all four names and the comparisons ignore case, so
                // "Hello World" and "helloworld" count as equal.
                matchArtistName = matchArtistName.replaceAll(" ", "");
                matchTrackerName = matchTrackerName.replaceAll(" ", "");
                if (!TextUtils.isEmpty(fileArtistName)) {
                    fileArtistName = fileArtistName.replaceAll(" ", "");
                } else {
                    fileArtistName = "";
                }
                if (!TextUtils.isEmpty(fileTrackerName)) {
                    fileTrackerName = fileTrackerName.replaceAll(" ", "");
                } else {
                    fileTrackerName = "";
                }


                // The track name is checked first: any difference means correction is needed,
                // whatever the artists are.
                if (!matchTrackerName.equalsIgnoreCase(fileTrackerName)) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebug("MusicInfoMatchManager", "safeCheckShowCorrectName: " + fileArtistName + " " + fileTrackerName + " " + matchArtistName + " " + matchTrackerName);
                    }
                    needCorrectName = true;
                } else if (!matchArtistName.equalsIgnoreCase(fileArtistName)) {
                    // 继续检查歌手包含问题
                    if (matchArtistName.contains("、") && !TextUtils.isEmpty(fileArtistName) && fileArtistName.contains("、")) {
                        // When both artist strings list several singers joined by "、", correction
                        // is needed only if some match singer is missing from the file's list.
                        // Match "A、B" against file "B、A、C" needs none. A multi-singer match
                        // against a single file artist, or any other artist difference, falls to
                        // the else branch and needs correction.
                        needCorrectName = !containsAllSingers(matchArtistName, fileArtistName);
                    } else {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebug("MusicInfoMatchManager", "safeCheckShowCorrectName: " + fileArtistName + " " + fileTrackerName + " " + matchArtistName + " " + matchTrackerName + " true");
                        }
                        needCorrectName = true;
                    }
                }

            }
        }
        return needCorrectName;
    }

    /**
     * Both names are lower-cased and split on "、". The result is true as soon as one match singer
     * also appears in the file's list: "A、B" and "b、C" share "b". Empty input on either side gives
     * false. Unlike containsAllSingers, one shared singer is enough.
     */
    public static boolean hasCommonSinger(String matchArtistName, String fileArtistName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(matchArtistName, fileArtistName, null, 268916493272091L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 使用 "、" 分割歌手名字
        if (!TextUtils.isEmpty(matchArtistName) && !TextUtils.isEmpty(fileArtistName)) {
            matchArtistName = matchArtistName.toLowerCase();
            fileArtistName = fileArtistName.toLowerCase();
            String[] fileArtists = fileArtistName.split("、");
            Set<String> fileSingerSet = new HashSet<>();
            if (fileArtists != null && fileArtists.length > 0) {
                for (String artist : fileArtists) {
                    fileSingerSet.add(artist);
                }
            }
            String[] matchArtists = matchArtistName.split("、");
            if (matchArtists != null && matchArtists.length > 0) {
                for (String matchArtist : matchArtists) {
                    if (fileSingerSet.contains(matchArtist)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 发送intent 更新列表
     */
    public static void sendRenameBroadcast(long mid2) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mid2, null, 268882133533211L).isSupported) {
            return;
        }
        // An id of -1 returns at once. Otherwise the KGFile is read back by id, and the broadcast
        // carries the id, the file's stored music name and refresh source 6. An id with no stored
        // file sends nothing.
        if (mid2 == -1) {
            return;
        }
        KGFile file = KGFileDao.findById(mid2);
        if (file != null) {
            String oldDisplayName = file.getMusicName();
            KGIntent intent = new KGIntent("com.zaltatro.android.song.change.name.success");
            intent.putExtra("_id", mid2);
            intent.putExtra("musicname", oldDisplayName);
            intent.putExtra("refresh_source", 6);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * True when every singer in apiSinger also appears in localSinger, after both are lower-cased
     * and split on "、"; extra local singers are allowed. The array named apiSingers holds
     * localSinger's parts and localSingers holds apiSinger's. API "A、B" against local "b、a、c"
     * gives true; API "A、D" gives false.
     */
    public static boolean containsAllSingers(String apiSinger, String localSinger) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(apiSinger, localSinger, null, 268895018435102L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(apiSinger) || TextUtils.isEmpty(localSinger)) {
            return false;
        }

        // 将歌手名转换为小写并分割
        apiSinger = apiSinger.toLowerCase();
        localSinger = localSinger.toLowerCase();
        // 按“、”分割歌手名
        String[] apiSingers = localSinger.split("、");
        Set<String> localSingerSet = new HashSet<>();
        boolean hasApiSingers = false;
        // split drops trailing empty strings, so a value made only of separators, such as "、",
        // yields an empty array. As localSinger it leaves hasApiSingers false, so the result is
        // false.
        if (apiSingers != null && apiSingers.length > 0) {
            for (String s : apiSingers) {
                localSingerSet.add(s);
            }
            hasApiSingers = true; // 标记 localSinger 中有歌手
        }

        // 提取 apiSinger 中的歌手列表
        String[] localSingers = apiSinger.split("、");
        // An apiSinger made only of separators also yields an empty array and takes the else
        // branch, returning false.
        if (localSingers != null && localSingers.length > 0) {
            // 检查 apiSinger 中的每个歌手是否都在 localSingerSet 中
            for (String artist : localSingers) {
                if (!localSingerSet.contains(artist)) {
                    return false; // 如果有歌手不在 localSingerSet 中，返回 false
                }
            }
        } else {
            return false; // 如果 apiSinger 中没有歌手，返回 false
        }

        return hasApiSingers; // 只有当 localSinger 中有歌手时才返回 true
    }


    /**
     * With isNewFirst true, songs are ordered by getPlayCount ascending, with ties broken by id
     * descending. False reverses the whole order, including null handling, so nulls then come
     * first.
     */
    public static void sortByMixId(List<LocalMusic> localMusics, final boolean isNewFirst) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(localMusics, isNewFirst, null, 268791939218462L).isSupported) {
            return;
        }
        // A list that ListUtil.sizeOf reports as holding at most one element is left untouched.
        if (ListUtil.sizeOf(localMusics) <= 1) {
            return;
        }
        Collections.sort(localMusics, new Comparator<LocalMusic>() {
            // diff is a field of the comparator object, but every compare call assigns it before
            // returning, so nothing carries over between comparisons.
            int diff = 0;

            public int compare(LocalMusic music1, LocalMusic music2) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(music1, music2, this, 269363169877531L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                if (music1 == null && music2 == null) {
                    diff = 0;
                } else if (music1 == null) {
                    diff = 1;
                } else if (music2 == null) {
                    diff = -1;
                } else {
                    long mixId1 = music1.getPlayCount();
                    long mixId2 = music2.getPlayCount();

                    diff = Long.compare(mixId1, mixId2);
                    if (diff == 0) {
                        // Equal play counts put the higher id first: ids 9 and 5 at the same count
                        // come out 9, 5 when isNewFirst is true and 5, 9 when it is false.
                        diff = -Long.compare(music1.getId(), music2.getId());
                    }
                }

                if (!isNewFirst) {
                    diff = -diff;
                }

                return diff;
            }
        });
    }

    /**
     * Works like containsAllSingers, but runs normalizeName on both strings after lower-casing and
     * before splitting on "、", so Chinese names are compared in WordSegmenter's segmented form.
     * updateMusicFromMatch passes names that are already normalized and free of spaces, so they
     * are normalized a second time here.
     */
    public static boolean containsAllSingersNormalized(String apiSinger, String localSinger) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(apiSinger, localSinger, null, 268899313402399L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 检查输入参数是否为空
        if (TextUtils.isEmpty(apiSinger) || TextUtils.isEmpty(localSinger)) {
            return false;
        }

        // 将歌手名转换为小写进行标准化
        apiSinger = apiSinger.toLowerCase();
        localSinger = localSinger.toLowerCase();

        // 对apiSinger和localSinger进行标准化处理
        String normalizedApiSinger = normalizeName(apiSinger);
        String normalizedLocalSinger = normalizeName(localSinger);

        // 按照、分割localSinger,构建歌手名集合
        String[] localSingers = normalizedLocalSinger.split("、");
        Set<String> singerSet = new HashSet<>();
        boolean hasLocalSinger = false;

        // 标记localSinger中是否有歌手信息
        if (localSingers != null && localSingers.length > 0) {
            for (String singer : localSingers) {
                singerSet.add(singer);
            }
            hasLocalSinger = true;
        }

        // 分割apiSinger,按照、
        String[] apiSingers = normalizedApiSinger.split("、");
        if (apiSingers != null && apiSingers.length > 0) {
            // 检查apiSinger中的每个歌手是否都存在于localSinger
            for (String singer : apiSingers) {
                if (!singerSet.contains(singer)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return hasLocalSinger;
    }

    /**
     * Sorts by getId ascending when isNewFirst is true, with nulls last. False negates every
     * comparison, so ids run descending and nulls come first. A list that ListUtil.sizeOf reports
     * as holding at most one element is left as it is.
     */
    public static void sortById(List<LocalMusic> localMusics, final boolean isNewFirst) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(localMusics, isNewFirst, null, 268783349283868L).isSupported) {
            return;
        }
        if (ListUtil.sizeOf(localMusics) <= 1) {
            return;
        }
        Collections.sort(localMusics, new Comparator<LocalMusic>() {
            int diff = 0;

            public int compare(LocalMusic lhs, LocalMusic rhs) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 267692427574302L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                if (lhs == null && rhs == null) {
                    diff = 0;
                } else if (lhs == null) {
                    diff = 1;
                } else if (rhs == null) {
                    diff = -1;
                } else {
                    diff = Long.compare(lhs.getId(), rhs.getId());
                }
                if (!isNewFirst) {
                    diff = -diff;
                }
                return diff;
            }
        });
    }

    /**
     * Statuses -3, -2, -1 and 3 are the only ones treated as not normal. Any other value,
     * including 0, 1 and 2, gives true.
     */
    public static boolean isNormalType(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268864953663519L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int matchStatus = localMusic.getMatchStatus();
        return matchStatus != -2 && matchStatus != -1 && matchStatus != 3 && matchStatus != -3;
    }


    /**
     * Orders songs by getVolume, the field holding the tempo. Nulls go last, and songs whose
     * getTempoName is "未知节奏" go after known ones. Order 13 puts higher values first and any other
     * order puts lower values first: volumes 70 and 120 come out 120, 70 for order 13 and 70, 120
     * otherwise.
     */
    public static void sortByTempo(List<LocalMusic> localMusics, final int order) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(localMusics, order, null, 268779054316571L).isSupported) {
            return;
        }
        Collections.sort(localMusics, new Comparator<LocalMusic>() {
            public int compare(LocalMusic lhs, LocalMusic rhs) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 267705312476697L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                if (lhs == null && rhs == null) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }

                // Equal values compare as 0 before the unknown-tempo checks, so the stable
                // Collections.sort keeps such songs in their existing relative order.
                if (lhs.getVolume() == rhs.getVolume()) {
                    return 0;
                }

                // getTempoName rounds the volume first, so 9.4 counts as unknown while 9.6,
                // rounded to 10, counts as known.
                if (getTempoName(lhs).equals("未知节奏")) {
                    return 1;
                }
                if (getTempoName(rhs).equals("未知节奏")) {
                    return -1;
                }

                // Reached only when both tempos are known and the volumes differ.
                if (lhs.getVolume() < rhs.getVolume()) {
                    return (order == 13) ? 1 : -1;
                }
                if (lhs.getVolume() == rhs.getVolume()) {
                    return 0;
                }
                return (order == 13) ? -1 : 1;
            }
        });
    }


    /**
     * Only statuses 1 and 2 can count as matched. With CorrectNameUtil.isAutoCorrectEnabled, the
     * song must then have correctNameStatus 2; without it, correctNameStatus 1. A status-1 song
     * with correctNameStatus 1 therefore counts only while auto-correct is off.
     */
    public static boolean isMatchedForSetting(LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 268886428500508L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int matchStatus = localMusic.getMatchStatus();
        int correctNameStatus = localMusic.getCorrectNameStatus();
        if (matchStatus != 1 && matchStatus != 2) {
            return false;
        }
        // The auto-correct switch is read on every call, so the same song can flip between matched
        // and unmatched when that setting changes.
        if (CorrectNameUtil.isAutoCorrectEnabled()) {
            return correctNameStatus == 2;
        }

        if (correctNameStatus != 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Nulls go last. Other songs are ordered by LocalMusicDao.compareKGFilesByRank on their
     * getKgFile values, which are passed as they are, null included.
     */
    public static void sortByFile(List<LocalMusic> localMusics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusics, null, 268796234185759L).isSupported) {
            return;
        }
        if (ListUtil.sizeOf(localMusics) <= 1) {
            return;
        }
        Collections.sort(localMusics, new Comparator<LocalMusic>() {
            public int compare(LocalMusic lhs, LocalMusic rhs) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 269092586933788L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // 检查两个音乐对象是否为空
                if (lhs == null && rhs == null) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }

                return LocalMusicDao.compareKGFilesByRank(lhs.getKgFile(), rhs.getKgFile());

            }
        });
    }

    /**
     * Nulls go last. Other songs are ordered by LocalMusicDao.compareKGFiles on their KGFile
     * objects, which are passed as they are.
     */
    public static void sortByFolder(List<LocalMusic> localMusics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusics, null, 268800529153560L).isSupported) {
            return;
        }
        if (ListUtil.sizeOf(localMusics) <= 1) {
            return;
        }
        Collections.sort(localMusics, new Comparator<LocalMusic>() {
            public int compare(LocalMusic lhs, LocalMusic rhs) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 267675247705114L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // 检查两个音乐对象是否为空
                if (lhs == null && rhs == null) {
                    return 0;
                }
                if (lhs == null) {
                    return 1;
                }
                if (rhs == null) {
                    return -1;
                }

                return LocalMusicDao.compareKGFiles(lhs.getKgFile(), rhs.getKgFile());
            }
        });
    }

    /**
     * Requests TakingUserImageUtil.STORAGE_PERMISSIONS through KGPermission, with a rationale
     * dialog built from the storage permission strings. The listener gets onCanceled from two
     * routes, the business-code callback through notifyCanceled and the rationale's cancel
     * listener. A denial gives onDenied and a grant gives onGranted. isBackground goes to
     * setBusinessCodeAndCallback together with the fixed business code string.
     */
    public static void requestStoragePermission(Activity activity, final IStoragePermissionListener listener,
                                                boolean isBackground) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(activity, listener, isBackground, null, 268959442945565L).isSupported) {
            return;
        }

        KGPermission
                .with(activity)
                .runtime()
                .permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.storagePermissionTitle)
                        .setContentResId(StringRes2.storagePermissionContent)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .setBusinessCodeAndCallback(isBackground, "bc238bd8-ba37-11eb-9033-e0d55e1f5c86",
                                () -> notifyCanceled(listener))
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                            @Override
                            public void callback() {
                                // This route calls onCanceled directly rather than through
                                // notifyCanceled, with the same null check.
                                if (SwordSwitches.switches3 != null
                                        && SwordProxy.proxy0Arg(this, 270170623740959L).isSupported) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onCanceled();
                                }
                            }
                        })
                        .build())
                .onDenied(list -> notifyDenied(listener, list))
                .onGranted((permissions, all) -> notifyGranted(listener, permissions, all))
                .start();
    }

    /**
     * Nulls go last. When both track numbers are 0, the higher id comes first. In every other pair
     * track numbers ascend, so a song numbered 0 sorts before numbered ones: tracks 3, 0 and 1
     * come out 0, 1, 3.
     */
    public static void sortByTrackOrder(List<LocalMusic> localMusics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusics, null, 268787644251165L).isSupported) {
            return;
        }
        if (ListUtil.sizeOf(localMusics) <= 1) {
            return;
        }
        Collections.sort(localMusics, new Comparator<LocalMusic>() {
            int diff = 0;

            public int compare(LocalMusic lhs, LocalMusic rhs) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 269367464844828L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // 检查两个音乐对象是否为空
                if (lhs == null && rhs == null) {
                    diff = 0;
                } else if (lhs == null) {
                    diff = 1;
                } else if (rhs == null) {
                    diff = -1;
                } else if (lhs.getTrackNumber() == 0 && rhs.getTrackNumber() == 0) {
                    // 序号都为0，按照id降序
                    diff = -Long.compare(lhs.getId(), rhs.getId());
                } else {
                    // 否则按序号升序排序
                    diff = Integer.compare(lhs.getTrackNumber(), rhs.getTrackNumber());
                }
                return diff;
            }
        });
    }

    /**
     * 将音乐列表按专辑名称分组，并合并具有相同专辑的歌曲。
     */
    public static ArrayList<SongClassification> groupByAlbum(List<LocalMusic> localMusics) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusics, null, 268839183859737L);
            if (result.isSupported) {
                return (ArrayList<SongClassification>) result.result;
            }
        }
        // Returns one SongClassification per album name, counted case-insensitively, and removes
        // every counted song from localMusics. The input must therefore be a modifiable list, and
        // afterwards it holds only null entries and songs whose album is empty or "未知专辑". For
        // albums "Fly", "fly" and "", the result is one entry named "Fly" with count 2, and the ""
        // song stays in the input.
        ArrayList<SongClassification> albumAllList = new ArrayList<SongClassification>();
        // 检查输入列表是否为空
        if (localMusics == null || localMusics.isEmpty()) {
            return albumAllList;
        }

        // 使用哈希表来存储专辑信息，键为专辑名称（小写），值为专辑信息的对象
        Map<String, SongClassification> albumHashList = new HashMap<String, SongClassification>();

        // 遍历音乐列表
        Iterator<LocalMusic> iterator = localMusics.iterator();
        // Removal goes through the iterator, which allows removing entries while looping over the
        // list.
        while (iterator.hasNext()) {
            LocalMusic localMusic = iterator.next();
            // 确保专辑名称不是"未知专辑"或空
            if (localMusic != null && !"未知专辑".equals(localMusic.getAlbumName())
                    && !TextUtils.isEmpty(localMusic.getAlbumName())) {
                // 将专辑名称转换为小写
                String key = localMusic.getAlbumName().toLowerCase();
                SongClassification childInfo = null;
                // 如果哈希表中没有该专辑
                if (!albumHashList.containsKey(key)) {
                    // 创建新的专辑信息对象
                    childInfo = new SongClassification();
                    childInfo.setCount(1); // 初始计数为1
                    childInfo.setName(localMusic.getAlbumName()); // 设置专辑名称
                    // 拼音
                    String displayName = childInfo.getName();
                    // NameSplitter.split gives the Chinese part at index 0 and the English part at
                    // index 1. These parts and their pinyin are stored in the year, tag, subtitle
                    // and publisher fields; sortByMode mode 20 later reads the Chinese part back
                    // through getYear.
                    String[] tempName = NameSplitter.split(displayName);
                    String chineseNamePinyin = NameSplitter.toPinyin(tempName[0].toCharArray());
                    String englishName = tempName[1];
                    String englishNamePinyin = NameSplitter.toPinyin(englishName.toCharArray());
                    childInfo.setYear(tempName[0]); // 中文专辑名
                    childInfo.setTag(tempName[1]); // 英文专辑名
                    childInfo.setSubtitle(chineseNamePinyin); // 中文名拼音
                    childInfo.setPublisher(englishNamePinyin); // 英文名拼音
                    // 如果歌曲的艺术家名称不为空，设置艺术家名称
                    if (!TextUtils.isEmpty(localMusic.getArtistName())) {
                        childInfo.setArtist(localMusic.getArtistName());
                    }
                    // 将该专辑信息对象放入哈希表
                    albumHashList.put(key, childInfo);
                } else {
                    // 如果专辑已存在，增加该专辑的计数
                    childInfo = albumHashList.get(key);
                    childInfo.setCount(childInfo.getCount() + 1);
                }
                // 从原始列表中移除已处理的歌曲
                iterator.remove();
            }
        }

        // 将哈希表中的专辑信息对象添加到最终列表中
        Set<Map.Entry<String, SongClassification>> albumEntrySet = albumHashList.entrySet();
        // The result follows HashMap iteration order, not the order in which albums appear in the
        // input.
        for (Map.Entry<String, SongClassification> entry : albumEntrySet) {
            albumAllList.add(entry.getValue());
        }
        return albumAllList;
    }

    /**
     * 根据指定的排序模式对音乐对象列表进行排序。
     */
    public static ArrayList<SongClassification> sortByMode(int order, ArrayList<SongClassification> musicLists) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(order, musicLists, null, 268929378173982L);
            if (result.isSupported) {
                return (ArrayList<SongClassification>) result.result;
            }
        }
        // Sorts musicLists in place by mode and returns it, except that mode 18 may return
        // MyLocalMusicManager's stored folder list instead. Modes 17 and 21 use
        // SongClassification.compareTo, 16 and 19 put the latest getLastModified first, 15 and 20
        // compare names or their pinyin, and other modes leave the list unchanged. An exception
        // from any sort is printed, and the list is returned in whatever order it then holds.
        try {
            switch (order) {
                case 17:
                case 21:
                    Collections.sort(musicLists, new Comparator<SongClassification>() {
                        public int compare(SongClassification lhs, SongClassification rhs) {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 270462681521691L);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                            }
                            return lhs.compareTo(rhs);
                        }
                    });
                    break;
                case 16:
                case 19:
                    // Arguments are swapped in Long.compare, so larger lastModified values come
                    // first.
                    Collections.sort(musicLists, new Comparator<SongClassification>() {
                        public int compare(SongClassification lhs, SongClassification rhs) {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 269376054779422L);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                            }
                            return Long.compare(rhs.getLastModified(), lhs.getLastModified());
                        }
                    });
                    break;
                case 15:

                    Collections.sort(musicLists, new Comparator<SongClassification>() {
                        public int compare(SongClassification lhs, SongClassification rhs) {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 269388939681817L);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                            }
                            // 检查两个音乐对象是否为空
                            if (lhs == null && rhs == null) {
                                return 0;
                            }
                            if (lhs == null) {
                                return 1;
                            }
                            if (rhs == null) {
                                return -1;
                            }
                            // Mode 15 sorts on getYear. On first use, an empty year is filled with
                            // the pinyin of the folder name and written back through setYear, so
                            // later comparisons and later sorts reuse the cached key. A
                            // classification with neither year nor folder name is cached with "".
                            String ltrackname = lhs.getYear();
                            String rtrackname = rhs.getYear();
                            String lFileName = lhs.getFolderName();
                            String rFileName = rhs.getFolderName();
                            if (TextUtils.isEmpty(ltrackname)) {
                                if (TextUtils.isEmpty(lFileName)) {
                                    lFileName = "";
                                    ltrackname = "";
                                } else {
                                    ltrackname = NameSplitter.getPinyin(lFileName);
                                }
                                lhs.setYear(ltrackname);
                            }

                            if (TextUtils.isEmpty(rtrackname)) {
                                if (TextUtils.isEmpty(rFileName)) {
                                    rFileName = "";
                                    rtrackname = "";
                                } else {
                                    rtrackname = NameSplitter.getPinyin(rFileName);
                                }
                                rhs.setYear(rtrackname);
                            }

                            // compareByMatchStatus receives the character types of both folder
                            // names, the names, and the sort keys. A classification whose year was
                            // already set passes its folder name unchanged here, which may be
                            // empty.
                            return LocalMusicDao.compareByMatchStatus(LocalMusicDao.getTitleCharType(lFileName), LocalMusicDao.getTitleCharType(rFileName), lFileName, rFileName, ltrackname, rtrackname);

                        }
                    });
                    break;

                case 20:
                    Collections.sort(musicLists, new Comparator<SongClassification>() {
                        public int compare(SongClassification lhs, SongClassification rhs) {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 269393234649114L);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                            }
                            // 检查两个音乐对象是否为空
                            if (lhs == null && rhs == null) {
                                return 0;
                            }
                            if (lhs == null) {
                                return 1;
                            }
                            if (rhs == null) {
                                return -1;
                            }

                            // Mode 20 does the same with getName in place of the folder name. For
                            // entries from groupByAlbum, the year field already holds the Chinese
                            // part of the album name, so that text is the key; pinyin of the name
                            // is used only when that part is empty.
                            String lYear = lhs.getYear();
                            String rYear = rhs.getYear();
                            String lFileName = lhs.getName();
                            String rFileName = rhs.getName();
                            if (TextUtils.isEmpty(lYear)) {
                                if (TextUtils.isEmpty(lFileName)) {
                                    lFileName = "";
                                    lYear = "";
                                } else {
                                    lYear = NameSplitter.getPinyin(lFileName);
                                }
                                lhs.setYear(lYear);
                            }

                            if (TextUtils.isEmpty(rYear)) {
                                if (TextUtils.isEmpty(rFileName)) {
                                    rFileName = "";
                                    rYear = "";
                                } else {
                                    rYear = NameSplitter.getPinyin(rFileName);
                                }
                                rhs.setYear(rYear);
                            }

                            return LocalMusicDao.compareByMatchStatus(LocalMusicDao.getTitleCharType(lFileName), LocalMusicDao.getTitleCharType(rFileName), lFileName, rFileName, lYear, rYear);
                        }
                    });
                    break;
                case 18:
                    // Without a custom folder order: when MyLocalMusicManager already holds a
                    // non-empty filtered folder list that isSameMusicList judges equal to
                    // musicLists, that stored list is returned as it is, in place of musicLists.
                    // Otherwise musicLists is sorted by compareTo. Both compareTo branches sort
                    // the same way.
                    if (!SettingPrefs.getInstance().hasSetCustomFolderSort()) {
                        ArrayList<SongClassification> downloadFolders = null;
                        if (MyLocalMusicManager.folderFilteredList.getSongs() != null && !MyLocalMusicManager.folderFilteredList.getSongs().isEmpty()) {
                            if (isSameMusicList(MyLocalMusicManager.folderFilteredList.getSongs(), musicLists)) {
                                downloadFolders = MyLocalMusicManager.folderFilteredList.getSongs();
                                return downloadFolders;
                            }
                            Collections.sort(musicLists, new Comparator<SongClassification>() {
                                public int compare(SongClassification lhs, SongClassification rhs) {
                                    if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 267593643324959L);
                                        if (result.isSupported) {
                                            return (Integer) result.result;
                                        }
                                    }
                                    return lhs.compareTo(rhs);
                                }
                            });
                        } else {
                            Collections.sort(musicLists, new Comparator<SongClassification>() {
                                public int compare(SongClassification lhs, SongClassification rhs) {
                                    if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 267696722541599L);
                                        if (result.isSupported) {
                                            return (Integer) result.result;
                                        }
                                    }
                                    return lhs.compareTo(rhs);
                                }
                            });
                        }
                    } else {
                        // With a custom folder order, the higher getSortIndex comes first.
                        Collections.sort(musicLists, new Comparator<SongClassification>() {
                            public int compare(SongClassification lhs, SongClassification rhs) {
                                if (SwordSwitches.switches3 != null) {
                                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 270174918708760L);
                                    if (result.isSupported) {
                                        return (Integer) result.result;
                                    }
                                }
                                return rhs.getSortIndex() - lhs.getSortIndex();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DebugLog.printException(e);
        }
        return musicLists;
    }

    /**
     * Both names must be non-empty, and either both contain Chinese or neither does; a mixed pair
     * is never the same. Chinese names are first replaced by WordSegmenter's segmented form, then
     * compared ignoring case, so "ABC" and "abc" match.
     */
    public static boolean isSameArtist(String artistName1, String artistName2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(artistName1, artistName2, null, 268963737912862L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(artistName1) || TextUtils.isEmpty(artistName2)) {
            return false;
        }
        boolean isChineseArtist1 = StringUtils2.containsChinese(artistName1);
        boolean isChineseArtist2 = StringUtils2.containsChinese(artistName2);
        if (isChineseArtist1 == isChineseArtist2) {
            if (isChineseArtist1) {
                artistName1 = WordSegmenter.getInstance().segment(artistName1);
            }
            if (isChineseArtist2) {
                artistName2 = WordSegmenter.getInstance().segment(artistName2);
            }
            return artistName1.equalsIgnoreCase(artistName2);
        }
        return false;
    }

    /**
     * Requests keys for songs whose files exist and have a hash but no key in MggKeyManager yet.
     * Logged-out calls change nothing.
     */
    public static void updateMggKeys(ArrayList<LocalMusic> localMusics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusics, null, 269075407064600L).isSupported) {
            return;
        }
        // LocalMusicOptionDialog.dialogShown works as a guard: once a logged-in call sets it,
        // every later call returns here, and nothing in this class sets it back.
        if (LocalMusicOptionDialog.dialogShown) {
            return;
        }
        if (CollectionUtils.isEmpty(localMusics)) {
            return;
        }
        if (CommonEnvManager.isLoggedIn()) {
            LocalMusicOptionDialog.dialogShown = true;
            List<GetMggKeyProtocol.Resource> resources = new ArrayList<>();
            for (LocalMusic item : localMusics) {
                if (item != null && isFilePathValid(item.getLocalPath())) {
                    KGFile kgFile = item.getKgFile();
                    if (kgFile != null) {
                        // The KGFile's source hash is preferred to its own hash. Songs with
                        // neither are skipped, as are songs without a KGFile and songs whose path
                        // FileUtil cannot find.
                        String fileHash = TextUtils.isEmpty(kgFile.getSourceHash()) ? kgFile.getHashValue() : kgFile.getSourceHash();
                        if (TextUtils.isEmpty(fileHash)) {
                            continue;
                        }
                        String existMggKey = MggKeyManager.INSTANCE.getMggKey(fileHash);

                        if (TextUtils.isEmpty(existMggKey)) {
                            resources.add(new GetMggKeyProtocol.Resource(item.getMixId(), fileHash, AudioQuality.fromType(kgFile.getQualityType())));
                        }
                    }
                }
            }
            // fetchMggKeys is called even when resources is empty, for example when every song
            // already has a key.
            MusicInfoMatchManager.fetchMggKeys(resources);
        }
    }

    /**
     * Empty input gives "". Text containing Chinese is replaced by WordSegmenter's segmented form,
     * and anything else is returned unchanged; case is never altered here.
     */
    public static String normalizeName(String input) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(input, null, 268968032880159L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        boolean ischinese = StringUtils2.containsChinese(input);
        if (ischinese) {
            return WordSegmenter.getInstance().segment(input);
        }
        return input;
    }

    /**
     * Copies a match result into a KGFile. The album name is copied only when isUpdateAlbumInfo is
     * set and the album id is positive, the mix id is always copied, and the names go through
     * updateFileNames when isUpdateName is set.
     */
    public static void updateFileInfo(final AlbumAudioEntity entity, final KGFile file, boolean isUpdateName, boolean isUpdateAlbumInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(entity, file, isUpdateName, isUpdateAlbumInfo, null,
                268809119088154L).isSupported) {
            return;
        }
        if (isUpdateAlbumInfo) {
            // 专辑信息
            AlbumAudioEntity.AlbumInfo albumInfo = entity.getAlbumInfo();
            if (albumInfo != null && albumInfo.getAlbumId() > 0) {
                file.setAlbumName(albumInfo.getAlbumName());
            }
        }
        // mixId
        file.setMixId(entity.getAlbumAudioId());
        if (isUpdateName) {
            String nameTracker = entity.getSingerName();
            updateFileNames(entity.getAudioName(), nameTracker, file);
        }
        if (DebugLog.isLogEnabled() && entity.getAudioInfo() != null) {
            DebugLog.logInfo("updateKGFileMusicInfo kgFile name " + file.getMusicName() + "filehash " + file.getFileHash() + " musichash " + file.getMusicHash() + " hifi-h " + entity.getAudioInfo().getHashHigh());
        }

        // 文件 hash 与 hifi 的 hash 相同时，更新文件音质
        if (entity.getAudioInfo() != null && (StringUtils2.equalsIgnoreCase(file.getFileHash(), entity.getAudioInfo().getHashHigh()) || StringUtils2.equalsIgnoreCase(file.getFileHash(), entity.getAudioInfo().getHashSuper()))) {
            // When the file hash equals the match's high or super Hi-Res hash, ignoring case, the
            // quality becomes HIFI_HIGH or HIFI_SUPER. If both hashes equal the file hash,
            // HIFI_HIGH wins because it is tested first.
            file.setQualityType((StringUtils2.equalsIgnoreCase(file.getFileHash(), entity.getAudioInfo().getHashHigh()) ? AudioQuality.QUALITY_HIFI_HIGH : AudioQuality.QUALITY_HIFI_SUPER).getType());
            DebugLog.logInfo("updateKGFileMusicInfo match hifi " + file.getMusicName());
        }
    }

    /**
     * Builds a new KGMusic from a match result. When audio info exists, it sets hash type 300, the
     * primary hash and size when a primary hash exists or the plain pair otherwise, the 320 pair,
     * and the Hi-Res high and super fields as they are. Without audio info no hash fields are set.
     */
    public static KGMusic buildKGMusic(AlbumAudioEntity entity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, null, 268920788239388L);
            if (result.isSupported) {
                return (KGMusic) result.result;
            }
        }
        KGMusic music = new KGMusic();
        AlbumAudioEntity.AudioInfo2 hashData = entity.getAudioInfo();
        if (hashData != null) {
            music.setHashType(300);
            if (!TextUtils.isEmpty(hashData.getPrimaryHash())) {
                music.setHashValue(hashData.getPrimaryHash());
                music.setSize(hashData.getPrimarySize());
            } else {
                music.setHashValue(hashData.getHash());
                music.setSize(hashData.getSize());
            }
            music.setHash320(hashData.getHash320());
            music.setSize320(hashData.getSize320());
            music.setDuration(hashData.getDuration());

            // The SQ pair follows the same preference; when neither SQ hash is set, the SQ fields
            // stay unset.
            if (!TextUtils.isEmpty(hashData.getPrimarySqHash())) {
                music.setSqHash(hashData.getPrimarySqHash());
                music.setSqSize(hashData.getPrimarySqSize());
            } else if (!TextUtils.isEmpty(hashData.getSqHash())) {
                music.setSqHash(hashData.getSqHash());
                music.setSqSize(hashData.getSqSize());
            }

            music.setHashHigh(hashData.getHashHigh());
            music.setSizeHigh(hashData.getSizeHigh());
            music.setDurationHigh(hashData.getDurationHigh());
            music.setBitrateHigh(hashData.getBitrateHigh());
            music.setPrivilegeHigh(hashData.getPrivilegeHigh());

            music.setHashSuper(hashData.getHashSuper());
            music.setSizeSuper(hashData.getSizeSuper());
            music.setDurationSuper(hashData.getDurationSuper());
            music.setBitrateSuper(hashData.getBitrateSuper());
            music.setPrivilegeSuper(hashData.getPrivilegeSuper());
            music.setExtNameSuper(hashData.getExtNameSuper());

            music.setSongNameSuffix(hashData.getSongNameSuffix());
        }
        // All three flags are true, so the album, display name and mix id are filled through
        // updateKGMusicInfo as well.
        updateKGMusicInfo(entity, music, true, true, true);
        return music;
    }

    /**
     * Shorthand for updateFileTags with tag rebuilding on. The track name comes first, matching
     * updateFileInfo, which passes getAudioName before getSingerName.
     */
    public static void updateFileNames(String matchTrackerName, String matchArtistName, KGFile file) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(matchTrackerName, matchArtistName, file, null, 268813414055451L).isSupported) {
            return;
        }
        updateFileTags(matchTrackerName, matchArtistName, file, true);
    }

    /**
     * Trims the string, then removes one bracketed group at its very end, opened by "(", "[" or
     * the full-width "（" and closed by ")", "]" or "）". Null or empty input gives "".
     */
    public static String removeTrailingBrackets(String str) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 268972327847960L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            // 处理空字符串情况
            return "";
        }

        // Only the input is trimmed; text left in front of a removed group keeps its trailing
        // space, so "Song (Live)" becomes "Song ".
        str = str.trim();
        String regex = "(\\(|\\[|\uFF08)[^\\(|\uFF08|\\[)]*(\\)|\\]|\uFF09)$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        // find confirms a match. replaceAll then scans again from the start, and because the
        // pattern ends in $, only the last group can go: "A (B) (C)" becomes "A (B) ".
        if (m.find()) {
            return m.replaceAll("");
        }

        return str;
    }

    /**
     * Both names must be non-empty, or the file is left untouched.
     */
    public static void updateFileTags(String matchTrackerName, String matchArtistName, KGFile file, boolean isUpdateTags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(matchTrackerName, matchArtistName, file, isUpdateTags,
                null, 268817709022748L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(matchTrackerName) || TextUtils.isEmpty(matchArtistName)) {
            return;
        }
        // 拼出 "歌手 - 歌名" 作为显示名
        String fixedTag = matchArtistName + " - " + matchTrackerName;
        String displayName = fixedTag;
        // The music name becomes "artist - track", such as "A - B", and the singer and track name
        // are set from the two arguments.
        file.setMusicName(displayName);
        String trackname = matchTrackerName;
        String artistName = matchArtistName;
        file.setSinger(artistName);
        file.setTrackName(trackname);

        // With isUpdateTags, each of the three names is split by NameSplitter into a Chinese and
        // an English part, and each part and its pinyin are stored, so these fields follow the new
        // names. The file-name parts come from getMusicName, which already holds the "artist -
        // track" text set above.
        if (isUpdateTags) {
            // 修复歌手名
            String[] tempArtist = NameSplitter.split(artistName);
            String chineseArtistPy = NameSplitter.toPinyin(tempArtist[0].toCharArray());
            String englishArtistPy = NameSplitter.toPinyin(tempArtist[1].toCharArray());
            // 修复歌曲名
            String[] tempTrack = NameSplitter.split(trackname);
            String chineseTrackPy = NameSplitter.toPinyin(tempTrack[0].toCharArray());
            String englishTrackPy = NameSplitter.toPinyin(tempTrack[1].toCharArray());

            // 修复文件名
            String[] tempName = NameSplitter.split(file.getMusicName());
            String chineseNamePy = NameSplitter.toPinyin(tempName[0].toCharArray());
            String englishNamePy = NameSplitter.toPinyin(tempName[1].toCharArray());

            file.setNameChinese(tempName[0]);
            file.setNameEnglish(tempName[1]);
            file.setNameChinesePinyin(chineseNamePy);
            file.setNameEnglishPinyin(englishNamePy);

            file.setArtistChinese(tempArtist[0]);
            file.setArtistEnglish(tempArtist[1]);
            file.setArtistChinesePinyin(chineseArtistPy);
            file.setArtistEnglishPinyin(englishArtistPy);

            file.setTrackChinese(tempTrack[0]);
            file.setTrackEnglish(tempTrack[1]);
            file.setTrackChinesePinyin(chineseTrackPy);
            file.setTrackEnglishPinyin(englishTrackPy);
        }
    }

    /**
     * For a match with a positive sid, the sid is remapped. An existing KugouSongsDao record with
     * the same mix id and hash supplies the new sid; otherwise the match is inserted and the id
     * the insert returns is used. updateSid then moves references from the raw sid to the new one,
     * the file's music hash is updated for path and mid, and the playback service gets the new
     * hash for the path.
     */
    public static void fixSid(String path, long mid, KGMusic matchMusic) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(path, mid, matchMusic, null, 268843478827034L).isSupported) {
            return;
        }
        long rawsid = matchMusic.getSid();
        if (matchMusic.getSid() > 0) {
            KGMusic mKgSong = KugouSongsDao.queryByMixIdAndHash(matchMusic.getMixId(), matchMusic.getHashValue());
            long sId;
            if (mKgSong != null) {
                sId = mKgSong.getSid();
                KugouSongsDao.updateSid(rawsid, mKgSong.getSid(), false, "re fix 1:" + mKgSong.getMixId());
            } else {
                sId = KugouSongsDao.insert(matchMusic);
                KugouSongsDao.updateSid(rawsid, sId, false, "re fix 2:" + matchMusic.getMixId());
            }
            KGFileDao.updateMusicHash(path, mid, matchMusic.getHashValue());
            // Only a LocalMusic match is updated in memory and saved: the raw sid is kept as
            // origin sid, and the new sid is set.
            if (matchMusic instanceof LocalMusic) {
                LocalMusic localMusic = (LocalMusic) matchMusic;
                localMusic.setOriginSid(rawsid);
                localMusic.setSid(sId);
                LocalMusicDao.update(localMusic);
            }
            PlaybackServiceUtil.updateTrackMeta(-1, path, matchMusic.getHashValue());
        } else {
            // With no positive sid nothing is written; the match only takes an existing record's
            // sid, in memory.
            KGMusic mKgSong = KugouSongsDao.queryByMixIdAndHash(matchMusic.getMixId(), matchMusic.getHashValue());
            if (mKgSong != null) {
                matchMusic.setSid(mKgSong.getSid());
            }
        }
    }

    /**
     * Copies a match result into a KGMusic: cover url, album, names, language, publish year, song
     * name suffix and, when updateMId is set, the mix id.
     */
    public static void updateKGMusicInfo(AlbumAudioEntity entity, KGMusic localMusic, boolean updateAlbum, boolean updateDName, boolean updateMId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(entity, localMusic, updateAlbum, updateDName,
                updateMId, null, 268830593924639L).isSupported) {
            return;
        }
        if (DebugLog.isLogEnabled()) {
            DebugLog.d("updateKGMusicInfo" + localMusic);
        }
        // 语言
        String apiLanguage = entity.getLanguage();
        // 发行年份
        String apiPublishYear = entity.getPublishYear();
        // musicLibraryId
        long apiMixId = entity.getAlbumAudioId();
        // 歌手名
        String apiSingerName = entity.getSingerName();
        // 歌曲名
        String apiTrackName = entity.getAudioName();
        // 专辑信息
        AlbumAudioEntity.AlbumInfo albumInfo = entity.getAlbumInfo();
        // The cover url is taken whenever album info exists, whatever updateAlbum says.
        if (albumInfo != null) {
            localMusic.setImgUrl(albumInfo.getImgUrl());
        }
        long oldAlbumId = localMusic.getAlbumID();
        // With album info, updateAlbum set and no album yet (id 0 or less), a positive match album
        // id and its name are taken; a non-positive match id changes nothing. In every other case
        // the album is cleared, unless AlbumMatchSwitch.isKeepOldAlbum is on and an album is
        // already set. A song with album id 5, updateAlbum true and the keep switch off therefore
        // loses its album.
        if (albumInfo != null && updateAlbum && oldAlbumId <= 0) {
            if (albumInfo.getAlbumId() > 0) {
                localMusic.setAlbumID(albumInfo.getAlbumId());
                localMusic.setAlbumName(albumInfo.getAlbumName());
            }
        } else if (!AlbumMatchSwitch.isKeepOldAlbum() || oldAlbumId <= 0) {
            // Clearing also empties the KGFile's album name for a LocalMusic, so song and file
            // agree.
            localMusic.setAlbumID(0);
            localMusic.setAlbumName("");

            if (localMusic instanceof LocalMusic) {
                KGFile file = ((LocalMusic) localMusic).getKgFile();
                if (file != null) {
                    file.setAlbumName("");
                }
            }
        }
        // updateDisplayName changes nothing when either match name is empty.
        if (updateDName) {
            LocalMusicUtil.updateDisplayName(apiTrackName, apiSingerName, localMusic);
        }
        // Language and publish year are overwritten even when the entity's values are null or
        // empty.
        localMusic.setLanguage(apiLanguage);
        localMusic.setPublishYear(apiPublishYear);
        // 音频信息
        AlbumAudioEntity.AudioInfo2 audioInfo2 = entity.getAudioInfo();
        if (audioInfo2 != null) {
            localMusic.setSongNameSuffix(audioInfo2.getSongNameSuffix());
        }
        if (updateMId) {
            localMusic.setMixId(apiMixId);
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebug("MusicInfoMatchManager", "updateKGMusicInfo trackerName: " + localMusic.getTrackName() + " updateMixId: " + updateMId + " mixId: " + localMusic.getMixId());
        }
    }

    /**
     * The title initial a song is filtered by: the same letter LetterIndexedList gives a song
     * (type 1), the first char of the sort name when the sort type is 1 or 3 and it is a to z,
     * otherwise "#".
     */
    public static String getTitleInitial(LocalMusic data) {
        if (data == null || data.getSong() == null) {
            return "#";
        }
        String sortName = data.getSong().getSortName();
        int sortType = data.getSong().getSortType();
        char firstChar;
        if (!TextUtils.isEmpty(sortName) && (sortType == 3 || sortType == 1)
                && (firstChar = sortName.charAt(0)) >= 'a' && firstChar <= 'z') {
            return "" + firstChar;
        }
        return "#";
    }

    /**
     * Gives the key songs share an album under: the album id as text, or the lower-cased album
     * name when the id is 0 or -1 or the song is cached. Id 42 gives "42", and id -1 with album
     * "Fly" gives "fly", the same key groupByAlbum uses. A cached song always uses its name when
     * it has one, and id 0 with no name gives "0".
     */
    public static String getAlbumKey(LocalMusic data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 268714629806108L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        long albumID = data.getAlbumID();
        if (albumID == -1) {
            albumID = 0;
        }
        if (data.isCached()) {
            albumID = 0;
        }
        if (albumID == 0) {
            if (!TextUtils.isEmpty(data.getAlbumName())) {
                return data.getAlbumName().toLowerCase();
            }
        }
        return String.valueOf(albumID);
    }

    /**
     * Both names must be non-empty, or nothing changes. The display name becomes "artist - track",
     * and the track and artist names are set.
     */
    public static void updateDisplayName(String matchTrackerName, String matchArtistName, KGMusic localMusic) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(matchTrackerName, matchArtistName, localMusic, null, 268826298957342L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(matchTrackerName) || TextUtils.isEmpty(matchArtistName)) {
            return;
        }
        // 拼出 "歌手 - 歌名" 作为显示名
        String fixedTag = matchArtistName + " - " + matchTrackerName;
        localMusic.setDisplayName(fixedTag);
        // For a LocalMusic with a KGFile, the file's music name, track name and singer get the
        // same values, so song and file stay in step.
        if (localMusic instanceof LocalMusic) {
            LocalMusic localMusic1 = (LocalMusic) localMusic;
            if (localMusic1.getKgFile() != null) {
                KGFile file = localMusic1.getKgFile();
                file.setMusicName(localMusic.getDisplayName());
                file.setTrackName(matchTrackerName);
                file.setSinger(matchArtistName);
            }
        }
        localMusic.setTrackName(matchTrackerName);
        localMusic.setArtistName(matchArtistName);
    }

    /**
     * The same key rule as getAlbumKey, applied to a classification: an id of 0 or -1 falls back
     * to the lower-cased name when one is set. There is no cached case here.
     */
    public static String getAlbumKeyFromEntity(SongClassification data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 268727514707999L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        long albumID = data.getAlbumId();
        if (albumID == -1) {
            albumID = 0;
        }
        if (albumID == 0) {
            if (!TextUtils.isEmpty(data.getName())) {
                return data.getName().toLowerCase();
            }
        }
        return String.valueOf(albumID);
    }

    /**
     * Applies a match result to a LocalMusic in memory: the song name suffix, the tempo (through
     * setVolume), the mix id, the genre, and the current time as add time and timestamp. It then
     * compares names to decide whether the song needs name correction. Nothing is saved here.
     */
    public static void updateMusicFromMatch(AlbumAudioEntity entity, LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(entity, localMusic, null, 268834888892440L).isSupported) {
            return;
        }
        // musicLibraryId
        long matchMixId = entity.getAlbumAudioId();
        int matchStatus = localMusic.getMatchStatus();
        // 曲风流派
        String apiGenre = entity.getGenreTags();
        // 音频信息
        AlbumAudioEntity.AudioInfo2 audioInfo2 = entity.getAudioInfo();
        if (audioInfo2 != null) {
            localMusic.setSongNameSuffix(audioInfo2.getSongNameSuffix());
        }

        // A bpmType of "0" leaves the tempo at 0, and so does an empty or unparsable bpm string;
        // getTempoName labels 0 as unknown. "120.5" is stored as 120.5.
        boolean noTempo = "0".equals(entity.getBpmType());
        float apiTempo = 0;
        if (!noTempo) {
            String tempoStr = entity.getBpm();
            try {
                if (!TextUtils.isEmpty(tempoStr)) {
                    apiTempo = Float.valueOf(tempoStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The tempo goes into the volume field, which getTempoName and sortByTempo read back.
        localMusic.setVolume(apiTempo);

        localMusic.setMixId(matchMixId);
        // 流派字段
        localMusic.setGenre(apiGenre);
        localMusic.setAddTime(System.currentTimeMillis());
        localMusic.setTimestamp(System.currentTimeMillis());

        // A missing KGFile is loaded by file id and kept on the song. When no file is found, the
        // name check is skipped.
        KGFile kgFile = localMusic.getKgFile();
        if (kgFile == null) {
            kgFile = KGFileDao.findById(localMusic.getFileId());
            localMusic.setKgFile(kgFile);
        }
        if (kgFile != null) {
            // A file that ScanUtil places in the download directory returns here, after the
            // metadata above was applied, so this method never changes its correctNameStatus.
            final boolean isInWhiteList = ScanUtil.isInDownloadDir(kgFile.getFilePath(), true);
            if (isInWhiteList) {
                return;
            }

            if (DebugLog.isDebug) {
                DebugLog.logDebug("LocalMusicUtil", " filterMusicRemarks: before  matchArtistName: " + entity.getSingerName() + " matchTrackerName: " + entity.getAudioName() + " artistName: " + kgFile.getSinger() + " trackerName: " + kgFile.getTrackName());
            }
            // Names on both sides lose one trailing bracketed group, then their spaces, and then
            // go through normalizeName; the local artist first passes
            // ArtistNameHelper.fixArtistName with the file path. Match track "Song (Live)" and
            // local track "Song" both become "Song".
            String matchArtistName = removeTrailingBrackets(entity.getSingerName());
            String matchTrackerName = removeTrailingBrackets(entity.getAudioName());
            String artistName = removeTrailingBrackets(kgFile.getSinger());
            String trackerName = removeTrailingBrackets(kgFile.getTrackName());
            String matchArtistNameNoSpace;
            String matchTrackerNameNoSpace;
            String artistNameNoSpace;
            String trackerNameNoSpace;

            if (DebugLog.isDebug) {
                DebugLog.logDebug("LocalMusicUtil", " filterMusicRemarks:  matchArtistName: " + matchArtistName + " matchTrackerName: " + matchTrackerName + " artistName: " + artistName + " trackerName: " + trackerName);
            }
            if (!TextUtils.isEmpty(matchArtistName) && !TextUtils.isEmpty(matchTrackerName)) {
                matchArtistNameNoSpace = matchArtistName.replaceAll(" ", "");
                matchTrackerNameNoSpace = matchTrackerName.replaceAll(" ", "");
                if (!TextUtils.isEmpty(artistName)) {
                    // fixArtistName receives the file path along with the local artist name.
                    artistNameNoSpace = ArtistNameHelper.fixArtistName(artistName, kgFile.getFilePath()).replaceAll(" ", "");
                    artistNameNoSpace = normalizeName(artistNameNoSpace);
                } else {
                    artistNameNoSpace = "";
                }

                matchArtistNameNoSpace = normalizeName(matchArtistNameNoSpace);

                if (!TextUtils.isEmpty(trackerName)) {
                    trackerNameNoSpace = trackerName.replaceAll(" ", "");
                    trackerNameNoSpace = normalizeName(trackerNameNoSpace);
                } else {
                    trackerNameNoSpace = "";
                }

                matchTrackerNameNoSpace = normalizeName(matchTrackerNameNoSpace);

                boolean isSameSong = false;
                if (DebugLog.isDebug) {
                    DebugLog.logDebug("LocalMusicUtil", "updateLocalMusicInfo artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace);
                }
                // The song counts as the same only when the tracks match ignoring case and the
                // artists either match ignoring case or both list several singers, with every
                // match singer found in the local list.
                if (!matchTrackerNameNoSpace.equalsIgnoreCase(trackerNameNoSpace)) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebug("LocalMusicUtil", "updateLocalMusicInfo !matchTrackerNameNoSpace.equalsIgnoreCase(trackerNameNoSpace)  simple artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace + " matchTrackerNameNoSpace: " + matchTrackerNameNoSpace + " matchArtistNameNoSpace: " + matchArtistNameNoSpace);
                    }
                } else {
                    if (matchArtistNameNoSpace.equalsIgnoreCase(artistNameNoSpace)) {
                        isSameSong = true;
                    } else if (matchArtistNameNoSpace.contains("、") && !TextUtils.isEmpty(artistNameNoSpace) && artistNameNoSpace.contains("、")) {
                        isSameSong = containsAllSingersNormalized(matchArtistNameNoSpace, artistNameNoSpace);
                        if (DebugLog.isDebug) {
                            DebugLog.logDebug("LocalMusicUtil", "updateLocalMusicInfo !matchTrackerNameNoSpace.equalsIgnoreCase(trackerNameNoSpace)2 artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace);
                        }
                    } else {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebug("LocalMusicUtil", "updateLocalMusicInfo !matchTrackerNameNoSpace.equalsIgnoreCase(trackerNameNoSpace)3 artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace);
                        }
                    }
                }
                if (DebugLog.isDebug) {
                    DebugLog.logDebug("LocalMusicUtil", "updateLocalMusicInfo setCorrectNameStatus artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace + " isSameSong: " + isSameSong);
                }
                // A differing song with status 1 or 2 is logged. If the match also has a positive
                // mix id, the old correctNameStatus is saved through setQuality and
                // correctNameStatus becomes 1. The save must come before the overwrite, or the old
                // value is lost.
                if (!isSameSong) {
                    boolean needCorrect = (matchStatus == 2 || matchStatus == 1);
                    if (needCorrect) {
                        LMFileLog.logMessage("LOCAL_MATCH", "updateLocalMusicInfo setCorrectNameStatus artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace + " isSameSong: " + isSameSong + " matchStatus: " + matchStatus + " needCorrect: " + needCorrect);
                    }


                    if (matchMixId > 0 && needCorrect) {
                        if (DebugLog.isDebug) {
                            DebugLog.logWarn("LocalMusicUtil", "updateLocalMusicInfo setCorrectNameStatus artistName: " + artistNameNoSpace + " trackerName: " + trackerNameNoSpace + " isSameSong: " + isSameSong);
                        }
                        localMusic.setQuality(localMusic.getCorrectNameStatus());
                        localMusic.setCorrectNameStatus(1);
                    }
                }
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebug("MusicInfoMatchManager", "updateLocalMusicInfo trackerName: " + localMusic.getTrackName() + " matchTrackerName: " + entity.getAudioName() + " mixId: " + localMusic.getMixId() + " correctName: " + localMusic.getCorrectNameStatus() + " genre: " + apiGenre);
        }
    }

    /**
     * Whole values drop the decimal point: 120.0 gives "120", and 120.5 gives "120.5".
     */
    public static String formatBpm(float apiTempo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(apiTempo, null, 268770464381977L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        int number = (int) apiTempo;
        if (number == apiTempo) {
            return String.valueOf(number);
        } else {
            return String.valueOf(apiTempo);
        }
    }

    /**
     * Uses the same matched-or-own split as getFileHash and getEffectiveSid. The matched branch
     * reads the KGFile's hash and getMatchSid directly, so a status-1 song must have a KGFile
     * here.
     */
    public static void fillUploadFile(CaltaBexUploadFile file, LocalMusic localMusic) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(file, localMusic, null, 268877838565914L).isSupported) {
            return;
        }
        if (localMusic.getMatchStatus() == 1) {
            file.setHashValue(localMusic.getKgFile().getHashValue());
            file.setSid(localMusic.getMatchSid());
        } else {
            file.setHashValue(localMusic.getHashValue());
            file.setSid(localMusic.getSid());
        }
    }

    /**
     * The same list as queryLocalMusic with filterShortDuration true; the flag matters only for
     * the play-count orders 2 and 22.
     */
    public static List<LocalMusic> getAllLocalMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 268731809675800L);
            if (result.isSupported) {
                return (List<LocalMusic>) result.result;
            }
        }
        return queryLocalMusic(true);
    }

    /**
     * The stored songs (not deleted) whose track, artist or album name is null or "", for
     * MyLocalMusicManager.fixIllegalNames. Never null.
     */
    public static List<LocalMusic> loadIllegalMusics() {
        List<LocalMusic> illegalList = new ArrayList<LocalMusic>();
        ArrayList<LocalMusic> all = LocalMusicDao.getLocalMusicWithFile(0);
        if (all == null) {
            return illegalList;
        }
        // A song is kept when any one of the three names is null or empty; null rows are dropped,
        // and the list keeps the DAO's order.
        for (LocalMusic music : all) {
            if (music != null && (TextUtils.isEmpty(music.getTrackName()) || TextUtils.isEmpty(music.getArtistName())
                    || TextUtils.isEmpty(music.getAlbumName()))) {
                illegalList.add(music);
            }
        }
        return illegalList;
    }

    /**
     * The top 20 songs MyLocalMusicManager.saveTop20LocalMusic stored ("hash:path" entries joined
     * by ","), or "" when none were saved.
     */
    public static String getSavedTop20() {
        return com.zaltatro.common.utils.PreferenceUtils.getString(AppState.getContext(), "save_top20_local_music", "");
    }

    /**
     * The lost-song check (MyLocalMusicManager instruction 4): each saved top-20 entry whose file
     * still exists on disk but whose hash is no longer in the current local list is logged as lost.
     * Returns how many were lost.
     */
    public static int checkLostSongs(String savedTop20) {
        if (TextUtils.isEmpty(savedTop20)) {
            return 0;
        }
        HashSet<String> hashes = new HashSet<>();
        // With no current list the hash set stays empty, so every saved file that still exists
        // counts as lost.
        List<LocalMusic> current = MyLocalMusicManager.localMusicList == null ? null : MyLocalMusicManager.localMusicList.getList();
        if (current != null) {
            for (LocalMusic music : current) {
                if (music != null && music.getHashValue() != null) {
                    hashes.add(music.getHashValue());
                }
            }
        }
        int lost = 0;
        // Entries are split at their first ':', so a path may contain ':' but a hash cannot.
        // Entries without ':', entries starting with it and entries with an empty path are
        // skipped: in "h1:/a.mp3,bad,:x,h2:" only "h1:/a.mp3" is checked.
        for (String entry : savedTop20.split(",")) {
            int sep = entry.indexOf(':');
            if (sep <= 0) continue;
            String hash = entry.substring(0, sep);
            String path = entry.substring(sep + 1);
            // An entry counts as lost only when its file still exists on disk and its hash is
            // absent from the current list; a missing file is not counted.
            if (!hashes.contains(hash) && !TextUtils.isEmpty(path) && new java.io.File(path).exists()) {
                lost++;
                DebugLog.e("zhpu_song_save", "lost : " + entry);
            }
        }
        return lost;
    }
}

/*
 * Static helpers for the audio-effect ("magic") feature: detecting effect qualities and effect
 * lyrics, building a placeholder word-by-word lyric, composing record keys, converting a
 * channel-balance value into percentages or volumes, and deciding whether an effect may play for
 * free. Every public method first asks SwordProxy for a result whenever SwordSwitches.switches3 is
 * non-null and returns it directly if isSupported is set; only otherwise does its own logic run.
 * The methods share no mutable state; the one cached value is the effect switch read once at class
 * load. Effect names, qualities and flags are looked up through MusicMagicManager by a key string.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.norritia.NorriTiaServiceHelper;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicMagicUtils {

    /**
     * 配置中的音效开关
     */
    private static final boolean magicEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeys.MUSIC_MAGIC_ENABLE, true);

    /**
     * 是否为人声伴奏
     */
    public static boolean isMagicAcappella(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(music, null, 244551143438874L);
            if (proxy1Arg.isSupported) {
                return (boolean) proxy1Arg.result;
            }
        }
        // A null track is never treated as a cappella.
        if (music == null) {
            return false;
        }
        return music.getPlayQualityType() == AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType();
    }

    /**
     * 格式化音效比例
     */
    public static String formatRatio(@IntRange(from = Integer.MIN_VALUE) int[] ratio) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ratio, null, 244611272982040L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // Arrays shorter than two give null, as does a ratio of exactly 1, so callers only get
        // text when the ratio differs from 1: {3, 2} gives 1.5 and returns "1.5", while {2, 2}
        // returns null.
        if (ratio == null || ratio.length < 2) {
            return null;
        }
        float result = ratio[0] / (float) ratio[1];
        if (result != 1f) {
            return String.format("%.1f", result);
        }
        return null;
    }

    /**
     * 生成音效歌词
     */
    public static LyricData buildMagicLyric(@IntRange(from = Integer.MIN_VALUE) int quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(quality, null, 244624157883931L);
            if (proxy1Arg.isSupported) {
                return (LyricData) proxy1Arg.result;
            }
        }
        // Only AI-music qualities get a lyric; the quality must also map to a magic key, otherwise
        // null is returned.
        if (!AudioQuality.isAiMusic(quality)) {
            return null;
        }
        String key = MusicMagicManager.getMagicKey(AudioQuality.valueOfType(quality));
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String name = MusicMagicManager.getAiName(key);
        String temp;
        // Without an AI name the fixed default text is used; otherwise the name is inserted into
        // the same sentence, which is the shape isMagicLyric recognises.
        if (TextUtils.isEmpty(name)) {
            temp = "已开启AI音乐，请欣赏";
        } else {
            temp = String.format("已开启%s，请欣赏", name);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logFormat("player_viper_magic", "tempLyric is %s", temp);
        }

        // One row that starts at 0 and lasts Long.MAX_VALUE, so the single line stays shown for
        // the whole track.
        LyricData data = new LyricData();
        data.setLyricType(1);
        data.setRowBeginTime(new long[]{0});
        data.setRowDelayTime(new long[]{Long.MAX_VALUE});
        // 逐字歌词，需要两个时间
        final int size = temp.length();
        final int step = 400;
        String[] words = new String[size];
        long[] begins = new long[size + 1];
        long[] delays = new long[size + 1];
        // Each character lasts 400 ms, and the arrays hold one extra slot with delay 0 after the
        // last character. For a 3-character text, begins is {0, 400, 800, 1200} and delays is
        // {400, 400, 400, 0}.
        for (int i = 0; i <= size; i++) {
            begins[i] = i * step;
            delays[i] = i == size ? 0 : step;
            if (i != size) {
                words[i] = String.valueOf(temp.charAt(i));
            }
        }

        data.setWordBeginTime(new long[][]{begins});
        data.setWordDelayTime(new long[][]{delays});
        data.setWords(new String[][]{words});

        HashMap<String, String> headers = new HashMap<>();
        // The quality is stored as a decimal string under "aimusic", so a reader of the lyric can
        // tell which quality produced it.
        headers.put("aimusic", quality + "");
        data.setHeaders(headers);
        return data;
    }

    /**
     * 构建播放记录的关键字
     */
    public static String buildPlaybackKey(PlaybackRecord item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(item, null, 244585503177754L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // Expects a non-null item; MV records always yield an empty key.
        if (item.isMV()) {
            return "";
        }
        String trackCode = item.getFileHash();
        String hashOrKey = item.getFileKey();
        String magicKeys = "";
        // The pieces are joined in a fixed order: the labelled file hash with "#", the file key
        // with no separator, then device info, source id, lyric path, album and owner, each
        // followed by "#". Empty fields are skipped. For example, hash "H", key "K", no device id
        // and owner "O" give the label followed by "H#KO#".
        if (!TextUtils.isEmpty(trackCode)) {
            magicKeys = magicKeys + "文件hash:" + trackCode + "#";
        }
        if (!TextUtils.isEmpty(hashOrKey)) {
            magicKeys = magicKeys + hashOrKey;
        }
        magicKeys = appendDeviceInfo(magicKeys);

        String sid = item.getSourceId();
        if (!TextUtils.isEmpty(sid)) {
            magicKeys = magicKeys + sid + "#";
        }
        String inherentName = item.getLyricPath();
        if (!TextUtils.isEmpty(inherentName)) {
            magicKeys = magicKeys + inherentName + "#";
        }
        String album = item.getAlbumName();
        if (!TextUtils.isEmpty(album)) {
            magicKeys += album + "#";
        }
        String author = item.getOwnerName();
        if (!TextUtils.isEmpty(author)) {
            magicKeys += author + "#";
        }
        return magicKeys;
    }

    /**
     * 构建魔法的关键词
     */
    public static String buildMagicKey(PlaybackRecord item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(item, null, 244581208210457L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // An empty key is returned unless the record's source type is an effect quality and the
        // quality that MusicMagicManager holds for the record's media id has that same type.
        if (!AudioQuality.isMagicQuality(item.getSourceType())) {
            return "";
        }
        String magicKey = item.getMediaId();
        AudioQuality quality = MusicMagicManager.getQuality(magicKey);
        if (quality == null || quality.getType() != item.getSourceType()) {
            return "";
        }
        // The display name is followed by "#", then the device info, matching the separator style
        // of buildPlaybackKey.
        String display = MusicMagicManager.getDisplayName(magicKey) + "#";
        return appendDeviceInfo(display);
    }

    /**
     * 获取声道平衡的百分比
     */
    public static Pair<String, String> getBalancePercent(@IntRange(from = Integer.MIN_VALUE) int balance) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(balance, null, 244602683046942L);
            if (proxy1Arg.isSupported) {
                return (Pair<String, String>) proxy1Arg.result;
            }
        }
        // Balance is centred on 100: values above 100 move the shares one way and values below
        // move them the other, at half a percentage point per unit.
        int value = balance - 100;
        int max;
        int value1;
        int value2;
        // Example: balance 150 gives value 50 and max 25, so value1 is 75 and value2 is 25;
        // balance 40 gives value -60 and max 30, so value1 is 20 and value2 is 80.
        if (value > 0) {
            max = (int) (value / 100f * 50);
            value1 = 50 + max;
            value2 = 50 - max;
        } else if (value < 0) {
            max = (int) (Math.abs(value) / 100f * 50);
            value1 = 50 - max;
            value2 = 50 + max;
        } else {
            value1 = 50;
            max = 0;
            value2 = 50;
        }
        // The pair is (value2%, value1%), so 150 returns ("25%", "75%"). When the shift truncates
        // to 0, as with balance 101 (0.5 becomes 0) or exactly 100, both strings are empty.
        if (max > 0) {
            return new Pair<>(value2 + "%", value1 + "%");
        }
        return new Pair<>("", "");
    }

    /**
     * 计算音效等级
     */
    public static int calcMagicLevel(@IntRange(from = Integer.MIN_VALUE) int volume,
                                     @IntRange(from = Integer.MIN_VALUE) int balance) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(volume, balance, null, 244606978014239L);
            if (proxy2Arg.isSupported) {
                return (int) proxy2Arg.result;
            }
        }
        // Volume takes precedence: a volume below 100 maps above 100 (volume 80 gives 120).
        // Otherwise a balance below 100 is returned as is (60 gives 60), and anything else gives
        // 100.
        if (volume < 100) {
            return 200 - volume;
        } else if (balance < 100) {
            return balance;
        }
        return 100;
    }

    /**
     * 返回配置中的音效开关
     */
    public static boolean isMagicEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 244564028340765L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        return magicEnabled;
    }

    /**
     * 判断音效是否可以免费播放
     */
    public static boolean isMagicObleVel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 244568323308062L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // The answer comes from NorriTiaServiceHelper; canFreePlayForMagic and canPlayMagicQuality
        // both depend on it.
        return NorriTiaServiceHelper.isMagicObleVel();
    }

    /**
     * 判断是否为音效歌词
     */
    public static boolean isMagicLyric(String[][] lyric) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(lyric, null, 244619862916634L);
            if (proxy1Arg.isSupported) {
                return (boolean) proxy1Arg.result;
            }
        }
        // Null or empty lyrics, or a null first row, are not effect lyrics; only the first row's
        // words are checked.
        if (lyric == null || lyric.length == 0) {
            return false;
        }
        String[] firstRow = lyric[0];
        if (firstRow == null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        // The words are joined with no separator, reversing the one-character-per-word split that
        // buildMagicLyric performs.
        for (int i = 0; i < firstRow.length; i++) {
            builder.append(firstRow[i]);
        }
        String result = builder.toString();
        if (result.equals("已开启AI音乐，请欣赏")) {
            return true;
        }
        try {
            // matches() requires the whole line to fit: the fixed prefix including "AI", then 1 to
            // 20 arbitrary characters, then the fixed suffix. A lyric built from an AI name that
            // begins with "AI" and has 1 to 20 more characters is therefore recognised.
            Pattern pattern = Pattern.compile("已开启AI.{1,20}，请欣赏");
            Matcher matcher = pattern.matcher(result);
            return matcher.matches();
        } catch (Exception e) {
            DebugLog.printException(e);
            return false;
        }
    }

    /**
     * 是否开启音效设置开关
     */
    public static boolean isMagicConfigOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 244615567949337L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        // Unlike magicEnabled, this switch is read from ConfigManager2 on every call and defaults
        // to true.
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.MUSIC_MAGIC_CONFIG_ON, true);
    }

    /**
     * 音效名为空或属于拉伸/变速类时返回 true
     */
    public static boolean isStretchOrSpeed(String curName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(curName, null, 244576913243160L);
            if (proxy1Arg.isSupported) {
                return (boolean) proxy1Arg.result;
            }
        }
        // A null or empty name counts as a match; otherwise only the three exact names "stretch",
        // "speed" and "speed_stretch" match.
        if (TextUtils.isEmpty(curName)) {
            return true;
        }
        return "stretch".equals(curName) || "speed".equals(curName) || "speed_stretch".equals(curName);
    }

    /**
     * 判断音效是否可以免费播放
     *
     * @param from 调用此方法的地方
     */
    public static boolean canFreePlayForMagic(KGTalleRel kgTalleRel, String from) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(kgTalleRel, from, null, 244572618275359L);
            if (proxy2Arg.isSupported) {
                return (boolean) proxy2Arg.result;
            }
        }
        if (DebugLog.debugEnabled) {
            // Only when debugging is enabled, this log line calls isMagicObleVel an extra time.
            DebugLog.e("MusicMagicUtils", "canFreePlayForMagic: " + " form:" + from + "  isMagicObleVelAidl:" + isMagicObleVel() + " >> " + LBookUtils.getWrapperLabel(kgTalleRel));
        }

        boolean needFreePlay = false;
        // A null relation or null music gives false.
        if (kgTalleRel != null && kgTalleRel.getMusic() != null) {
            KGMusic kgMusic = kgTalleRel.getMusic();
            MusicMagicDataWrapper musicMagicDataWrapper = PlaybackServiceUtil.getMusicMagicData(kgTalleRel);
            // With effect data present and the feature check passing, a red-flagged song is
            // refused at once. Otherwise free play requires a known quality for the data's magic
            // key, and the relation's magic flags must contain every bit of the flag registered
            // for that key.
            if (musicMagicDataWrapper != null && isMagicObleVel()) { //魔法歌曲
                // 红标歌曲不能免费播放
                Boolean redSong = MusicPkgFeeUtilsV3.checkRedSong(kgMusic.getMusicTransParamEnenty());
                if (redSong != null && redSong) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.e("MusicMagicUtils", "canPlayMagicQuality: isRedSong, musicName: " + kgMusic.getTrackName() + ",getMusicTransParamEnenty: " + kgMusic.getMusicTransParamEnenty());
                    }

                    return needFreePlay;
                }

                String md5 = musicMagicDataWrapper.getMagicKey();
                AudioQuality audioQuality = MusicMagicManager.getQuality(md5);
                needFreePlay = audioQuality != null && QualityEntityUtil.hasAllBits(kgTalleRel.getMagicFlags(), MusicMagicManager.getMagicFlag(md5));

                if (DebugLog.debugEnabled) {
                    DebugLog.e("MusicMagicUtils", "canFreePlayForMagic:" + "magicQuality=" + audioQuality);
                }
            } else {
                // Without effect data, or when the feature check fails, a user-selected effect
                // quality is allowed outright; anything else leaves the result false.
                if (kgTalleRel.isUserSel() && kgTalleRel.getUserSelQuality() != null && AudioQuality.isMagicQuality(kgTalleRel.getUserSelQuality().getType())) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.e("MusicMagicUtils", "needFreePlayForMagic: music isUserSel userSelQuality=" + kgTalleRel.getUserSelQuality());
                    }
                    return true;
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.e("MusicMagicUtils", "canFreePlayForMagic:" + "result:" + needFreePlay);
        }
        return needFreePlay;
    }

    private static String appendDeviceInfo(String magicKeys) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(magicKeys, null, 244589798145051L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        // 适配到蓝牙设备上去
        String address = CommonEnvManager.getVoiceHistoryId();
        if (!TextUtils.isEmpty(address)) {
            magicKeys = magicKeys + "蓝牙:" + address + "#";
        }
        return magicKeys;
    }

    /**
     * 音质音效
     * */
    public static boolean canPlayMagicQuality(KGMusic music, @IntRange(from = Integer.MIN_VALUE) int quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(music, quality, null, 244559733373468L);
            if (proxy2Arg.isSupported) {
                return (boolean) proxy2Arg.result;
            }
        }
        // The music object is only checked for null; the outcome depends on the quality being an
        // effect quality and on isMagicObleVel.
        if (music == null) {
            return false;
        }
        return AudioQuality.isMagicQuality(quality) && isMagicObleVel();
    }

    /**
     * 获取声道平衡的数值
     */
    public static Pair<Integer, Integer> getBalanceVolumes(@IntRange(from = Integer.MIN_VALUE) int balance) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(balance, null, 244594093112348L);
            if (proxy1Arg.isSupported) {
                return (Pair<Integer, Integer>) proxy1Arg.result;
            }
        }
        // Uses the same centring on 100 as getBalancePercent, but lowers one side to 0–100 and
        // keeps the other at 100. Balance 150 gives (50, 100), balance 40 gives (100, 40), and 100
        // gives (100, 100).
        int value = balance - 100;
        if (value > 0) {
            return new Pair<>((int) (100 * (1 - value / 100f)), 100);
        } else if (value < 0) {
            return new Pair<>(100, (int) (100 * (1 - Math.abs(value) / 100f)));
        } else {
            return new Pair<>(100, 100);
        }
    }
}

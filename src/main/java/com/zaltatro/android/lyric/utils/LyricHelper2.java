/*
 * Static helpers for lyric display, preloading and sharing. Seek requests are posted to a
 * main-thread handler that moves LyricManager and redraws it. Feature, rollout and bucket flags,
 * plus a threshold and the special-song list, are read from ConfigManager2 once, cached in static
 * fields and never cleared here. preloadQueueSongs broadcasts metadata for queue neighbours.
 * appendLyricForShare fills a StringBuilder with LRC text, either from a cached file under two
 * hours old or by downloading a special lyric and converting it through exportLyricFile.
 */
package com.zaltatro.android.lyric.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric.entiy.SpecialLyricResult;
import com.zaltatro.framework.lyric.LyricHashResolver;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.protocol.LyricAiProtocol;
import com.zaltatro.framework.lyric.LyricDownloadTask2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.entity.ShareSong;

import app.realtime.ConfigManager2;
import app.degrade.PlayConfigUtil;
import app.user.CommonEnvManager;
import app.errorreport.ExceptionHandler;
import app.lyric.LyricLanguage;
import app.broadcast.BroadcastUtils;
import logging.TagLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LyricHelper2 {


    /**
     * Bound to the main looper, so LyricManager seeking and refreshing run on the main thread
     * whichever thread calls seekLyric; message what 0 carries the target position in arg1.
     */
    private static final Handler lyricHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    // A failed seek is only printed, so refresh still runs and the display is
                    // redrawn either way.
                    LyricManager.getInstance().seekTo(msg.arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LyricManager.getInstance().refresh();
            }
        }
    };

    /**
     * configLoaded marks that isRolloutEnabled has computed configEnabled; until then
     * configEnabled is just its default.
     */
    private static boolean configLoaded = false;
    private static boolean configEnabled = false;
    /**
     * Read once when the class loads; getRefreshInterval depends on it.
     */
    private static boolean compactFrameMode = DefaultPrefs.getInstance().isCompactFrameMode();
    /**
     * For these lazily filled caches, null means not computed yet.
     */
    private static List<String> specialSongIds = null;
    private static Boolean showLyricSwitch = null;
    private static volatile Boolean bucketFlagOne = null;
    private static volatile Boolean bucketFlagTwo = null;
    private static volatile Boolean bucketFlagThree = null;
    private static volatile Integer cachedThreshold = null;

    /**
     * The config string is split on '#' on first call, so "a#b" gives ["a","b"], and songHash must
     * equal one entry exactly. In debug mode with an empty config, a fixed list is used instead.
     */
    public static boolean isSpecialSong(String songHash) {

        if (specialSongIds == null) {
            String ids = ConfigManager2.getInstance().getString(KGConfigKeys.SPECIAL_LYRIC_SONG_IDS);
            // Arrays.asList returns a fixed-size list, which is why the debug fallback builds a
            // new ArrayList instead of adding to this one.
            specialSongIds = Arrays.asList(ids.split("#"));

            if (TextUtils.isEmpty(ids) && DebugLog.isDebugMode()) {
                specialSongIds = new ArrayList<String>();
                specialSongIds.add("19525574");
                specialSongIds.add("19525553");
                specialSongIds.add("14336409");
                specialSongIds.add("167121554");
                specialSongIds.add("167121821");
            }
        }

        // String.valueOf turns a null songHash into "null" rather than throwing, so null simply
        // finds no match.
        String sHash = String.valueOf(songHash);

        for (String id : specialSongIds) {
            if (sHash.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the outer array and each row, so callers can replace words without touching the
     * source; string elements are shared, null rows stay null, and any exception yields null.
     */
    public static String[][] copyWords(String[][] words) {
        if (words == null) {
            return null;
        }
        try {
            String[][] new_words = new String[words.length][];
            for (int i = 0; i < words.length; i++) {
                String[] w0 = words[i];
                if (w0 != null) {
                    new_words[i] = Arrays.copyOf(w0, w0.length);
                }
            }
            return new_words;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing if the queue has no item at playIndex; isClear is passed through unchanged in
     * the broadcast extras.
     */
    private static void sendPreloadBroadcast(PlayQueue<KGTalleRel> pq, @IntRange(from = 0) int playIndex, boolean isClear) {
        KGTalleRel info = pq.getItem(playIndex);
        if (info == null) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.music.preload_queue");
        intent.putExtra("id", info.getSongId());
        intent.putExtra("display", info.getDisplayName());
        intent.putExtra("track", info.getTrackName());
        intent.putExtra("artist", info.getArtistName());
        intent.putExtra("hashValue", info.getHashValue());
        intent.putExtra("mineType", info.getMimeType());
        intent.putExtra("netReturnDuration", info.getNetReturnDuration());
        intent.putExtra("mixId", info.getMixId());
        intent.putExtra("songQuality", info.getSongQuality());
        intent.putExtra("extraId", info.getExtraId());
        intent.putExtra("playingHashValue", LyricHashResolver.getPlayingHash(info));
        intent.putExtra("isClear", isClear);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Runs the network request synchronously on the calling thread, so it must not be called where
     * blocking is not allowed. On every early return sb is left untouched.
     */
    public static void appendLyricForShare(final ShareSong song, final StringBuilder sb) {
        if (song == null || TextUtils.isEmpty(song.hashValue)) {
            return;
        }

        if (sb == null) {
            return;
        }
        // This cache path is also the export target below, so a successful download refreshes the
        // cached LRC for the next share.
        String lrcLocalPath = GlobalEnv.LYRIC_DIR + song.hashValue + "-" + song.audioId + ".lrc";
        File localFile = new File(lrcLocalPath);
        if (localFile.exists()) {
            if (localFile.canRead()) {
                // The window is 7,200,000 ms: a file modified 90 minutes ago is reused, one from
                // three hours ago falls through to a fresh download, as does an unreadable file.
                long lastModified = localFile.lastModified();
                long ts = System.currentTimeMillis();
                // 过期时间2小时
                if ((ts - lastModified) < 1000 * 60 * 60 * 2) {
                    // 已经存在并且没有过期, 直接使用文件中的LRC内容;
                    String content = new String(FileUtil.readBytes(lrcLocalPath));
                    sb.append(content);
                    return;
                }
            }
        }
        // Only status 1 with non-null data and a non-empty lyric_file URL goes on to a download.
        final SpecialLyricResult specialLyricResult = LyricAiProtocol.requestSpecialLyric(song.hashValue, song.audioId);
        if (specialLyricResult == null) {
            return;
        }
        if (specialLyricResult.status != 1) {
            return;
        }
        if (specialLyricResult.data == null) {
            return;
        }
        if (TextUtils.isEmpty(specialLyricResult.data.lyric_file)) {
            return;
        }
        String specialLyricCover = null;
        // The extension decides the conversion path, because exportLyricFile chooses KRC parsing
        // or a plain copy by file suffix; any other content_type aborts.
        switch (specialLyricResult.data.content_type) {
            case 0:
                // KRC
                specialLyricCover = song.hashValue + "-" + song.audioId + ".krc";
                break;
            case 1:
                // LRC
                specialLyricCover = song.hashValue + "-" + song.audioId + ".lrc";
                break;
            default:
                return;
        }
        try {
            boolean success = false;
            final Request request = new Request.Builder().url(specialLyricResult.data.lyric_file).build();
            // No retry on connection failure, with 30-second connect and read timeouts.
            OkHttpClient okHttpClient = KGOKHttpClientExt.onlyCallByKGHttpClient2()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("lyric", "手机酷狗歌词下载");
            }
            Call call = okHttpClient.newCall(request);
            try {
                // An IOException here leaves success false; a non-successful HTTP status also
                // skips the write, and other exceptions reach the outer catch and are only logged.
                Response response = call.execute();
                if (response.isSuccessful()) {
                    success = LyricDownloadTask2.writeResponseToFile(response,
                            GlobalEnv.LYRIC_DIR, specialLyricCover);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (success) {
                // Converts or copies the downloaded file into lrcLocalPath and appends the LRC
                // text to sb.
                LyricHelper2.exportLyricFile(GlobalEnv.LYRIC_DIR + specialLyricCover, lrcLocalPath, sb);
            }
        } catch (Exception e) {
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("lyric", "手机酷狗歌词下载失败，msg = " + e.getMessage());
            }
        }
    }


    /**
     * Returns 0 for a null or failed holder, or when lyric data or words are missing; otherwise it
     * returns the number of lyric rows.
     */
    public static int getWordCount(LyricHolder curLyricHolder) {
        if (curLyricHolder == null || curLyricHolder.failed || curLyricHolder.lyricData == null || curLyricHolder.lyricData.getWords() == null) {
            return 0;
        }
        return curLyricHolder.lyricData.getWords().length;
    }

    /**
     * 48 only when the user is in the rollout and compact frame mode is on; every other
     * combination gives 60.
     */
    public static int getRefreshInterval() {
        if (!LyricHelper2.isLyricSampled() || !compactFrameMode) {
            return 60;
        } else {
            return 48;
        }
    }



    /**
     * Falls back to a built-in default page when the configured link is empty.
     */
    public static String getExamineUrl() {
        String link = ConfigManager2.getInstance().getString(KGConfigKeysBase.lyricExamineH5);
        return TextUtils.isEmpty(link) ? "https://pc.service.example/apps/examine/index.html" : link;
    }

    /**
     * Double-checked lazy read on a volatile field, so the config lookup happens once, defaulting
     * to 0.
     */
    public static int getThresholdValue() {
        if (cachedThreshold == null) {
            synchronized (LyricHelper2.class) {
                if (cachedThreshold == null) {
                    cachedThreshold = ConfigManager2.getInstance().getInt(KGConfigKeysBase.LYRIC_THRESHOLD, 0);
                }
            }
        }
        return cachedThreshold.intValue();
    }

    /**
     * Compares by reference (==), not equals, so only the same instance counts as contained.
     */
    public static boolean containsItem(List<LyricLanguage> langList, LyricLanguage target) {
        if (CollectionUtils.isEmpty(langList)) {
            return false;
        }
        for (LyricLanguage category : langList) {
            if (category == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the user's mid-hundred result is below the configured threshold: with threshold
     * 30, result 12 gives true and 45 gives false. The default 0 is false for any non-negative
     * result.
     */
    public static boolean isBucketFlagThree() {
        if (bucketFlagThree == null) {
            synchronized (LyricHelper2.class) {
                if (bucketFlagThree == null) {
                    int threshold = ConfigManager2.getInstance().getInt(KGConfigKeysBase.LYRIC_BUCKET_THREE, 0);
                    int result = PlayConfigUtil.instance.getMidHundredResult();
                    bucketFlagThree = result < threshold;
                }
            }
        }
        return bucketFlagThree.booleanValue();
    }

    /**
     * Same rule as isBucketFlagThree but computed without the lock; the volatile field makes the
     * stored value visible to other threads.
     */
    public static boolean isBucketFlagTwo() {
        if (bucketFlagTwo == null) {
            int threshold = ConfigManager2.getInstance().getInt(KGConfigKeysBase.LYRIC_BUCKET_TWO, 0);
            int result = PlayConfigUtil.instance.getMidHundredResult();
            bucketFlagTwo = result < threshold;
        }
        return bucketFlagTwo.booleanValue();
    }

    public static boolean isBucketFlagOne() {
        if (bucketFlagOne == null) {
            int threshold = ConfigManager2.getInstance().getInt(KGConfigKeysBase.LYRIC_BUCKET_ONE, 0);
            int result = PlayConfigUtil.instance.getMidHundredResult();
            bucketFlagOne = result < threshold;
        }
        return bucketFlagOne.booleanValue();
    }

    /**
     * Needs both bucket one membership and the feature switch, which defaults to true when unset.
     */
    public static boolean isFeatureEnabled() {
        return isBucketFlagOne() && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.LYRIC_FEATURE_SWITCH, true);
    }

    /**
     * Enabled when the rollout switch equals 1 and the user's bucket (user id modulo 100) is at
     * least the configured percent. For example, user id 1234 gives bucket 34, which passes with
     * percent 20 and fails with percent 50.
     */
    public static boolean isRolloutEnabled() {
        if (configLoaded) {
            return configEnabled;
        } else {
            synchronized (LyricHelper2.class) {
                if (configLoaded) {
                    return configEnabled;
                } else {
                    int rolloutPercent = CmtUtils.parseInt(ConfigManager2.getInstance().getString(KGConfigKeysBase.LYRIC_ROLLOUT_PERCENT));
                    // bucket of this user in [0, 100)
                    long bucket = CommonEnvManager.getUserId() % 100L;
                    configLoaded = true;
                    configEnabled = ConfigManager2.getInstance().getInt(KGConfigKeysBase.LYRIC_ROLLOUT_SWITCH) == 1 && bucket >= rolloutPercent;
                    return configEnabled;
                }
            }
        }
    }

    /**
     * Cached on first call, defaulting to true when the key is missing.
     */
    public static boolean isShowLyricEnabled() {
        if (showLyricSwitch == null) {
            showLyricSwitch = ConfigManager2.getInstance().getBoolean(KGConfigKeys.SHOW_LYRIC_SWITCH, true);
        }
        return showLyricSwitch;
    }

    /**
     * Exceptions from reset are passed to the global handler instead of reaching the caller.
     */
    public static void resetLyricManager() {
        try {
            LyricManager.getInstance().reset();
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    /**
     * Only runs for bucket one users. Each i from 1 to the configured count (default 1) broadcasts
     * the queue index peekNextNextIndex(i) if it is in range. The first one is sent with isClear
     * true and is followed by the previous song, so with count 2 the order is next(1) with clear,
     * previous, next(2).
     */
    public static void preloadQueueSongs(PlayQueue<KGTalleRel> mQueue) {
        if (mQueue == null) {
            return;
        }

        if (isBucketFlagOne() == false) {
            return;
        }

        int preloadCount = ConfigManager2.getInstance().getInt(KGConfigKeys.preload_lyric_num, 1);
        if (preloadCount <= 0) {
            return;
        }

        for (int i = 1; i <= preloadCount; ++i) {
            int result = mQueue.peekNextNextIndex(i);
            if (result >= 0 && result <= mQueue.size() - 1) {
                sendPreloadBroadcast(mQueue, result, i == 1);
                if (i == 1) {
                    int lastIndex = mQueue.getPreviousIndex();
                    if (lastIndex >= 0 && lastIndex <= mQueue.size() - 1) {
                        sendPreloadBroadcast(mQueue, lastIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Posting returns at once; the actual seek happens later on the main thread.
     */
    public static void seekLyric(long progress) {
        try {
            postSeekMessage(progress);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    private static void postSeekMessage(long progress) {
        try {
            // Message arg1 is an int, so progress is narrowed with a cast before posting.
            lyricHandler.obtainMessage(0, (int) progress, 0).sendToTarget();
        } catch (Throwable e2) {
            DebugLog.reportException(e2);
        }
    }

    public static void pushLyricData(LyricData lyricData) {
        try {
            // Logs the current lyrics and row count, or "null" when there is no data or no words.
            TagLog.log("LoadLyric", "pushLyric-setLyricData:%s", lyricData != null && lyricData.getWords() != null ? lyricData.getCurrentLyrics() + " length:" + lyricData.getWords().length : "null");
            LyricManager.getInstance().setLyricData(lyricData);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }


    public static boolean isLyricSampled() {
        return isRolloutEnabled() ;
    }


    /**
     * Picks a path by suffix. A .krc file is parsed and rewritten as LRC, one "[mm:ss.cc]text"
     * line per row, and an .lrc file is copied. The result goes to targetLyricFilePath and is
     * appended to lyricBuilder when one is given. Any other suffix, or a KRC with no rows, returns
     * false.
     */
    public static boolean exportLyricFile(String krcFilePath, String targetLyricFilePath, final StringBuilder lyricBuilder) {
        if (krcFilePath == null) {
            return false;
        }
        if (krcFilePath.endsWith(".krc")) {
            LyricHolder krcHolder = LyricManager.getInstance().loadLyric(krcFilePath);
            if (getWordCount(krcHolder) < 1) {
                return false;
            }
            // Anything already in lyricBuilder stays at the front and is written into the target
            // file together with the converted rows.
            StringBuilder filterBuilder = lyricBuilder;
            if (filterBuilder == null) {
                filterBuilder = new StringBuilder();
            }

            final StringBuilder finalBuilder = filterBuilder;
            long[] rowBeginTime = krcHolder.lyricData.getRowBeginTime();
            String[][] words = krcHolder.lyricData.getWords();

            if (words == null || words.length <= 0) {
                return false;
            }

            if (rowBeginTime == null || rowBeginTime.length <= 0) {
                return false;
            }
            // Rows and start times are paired by index, stopping at the shorter array.
            for (int i = 0; i < rowBeginTime.length && i < words.length; ++i) {
                long start = rowBeginTime[i];
                String[] con = words[i];
                StringBuilder line = new StringBuilder();
                // The word fragments of a row are joined without separators to form the line text.
                for (String s : con) {
                    line.append(s);
                }
                // A zero start time is written directly as the opening timestamp.
                if (start == 0) {
                    finalBuilder.append("[00:00.00]");
                    finalBuilder.append(line);
                    finalBuilder.append("\n");
                } else {
                    // Example: 83456 ms gives minute 1, remaining 23456, second 23, centisecond
                    // 456/10 = 45, so "[01:23.45]"; %02d is a minimum width, so 100 or more
                    // minutes prints three digits.
                    long minute = TimeUnit.MILLISECONDS.toMinutes(start);
                    long remainingMillis = start - TimeUnit.MINUTES.toMillis(minute);
                    long second = TimeUnit.MILLISECONDS.toSeconds(remainingMillis);
                    long centisecond = (remainingMillis - TimeUnit.SECONDS.toMillis(second)) / 10;
                    finalBuilder.append("[");
                    finalBuilder.append(String.format("%02d:%02d.%02d", minute, second, centisecond));
                    finalBuilder.append("]");
                    finalBuilder.append(line);
                    finalBuilder.append("\n");
                }
            }
            // The old target is deleted before writing so the file holds only the new text; an
            // empty builder falls through to return false.
            if (finalBuilder.length() > 0) {
                File targetFile = new File(targetLyricFilePath);
                FileUtil.deleteFile(targetFile);
                FileUtil.writeString(targetLyricFilePath, finalBuilder.toString());
                return true;
            }
        } else if (krcFilePath.endsWith(".lrc")) {
            if (!krcFilePath.equals(targetLyricFilePath)) {
                // Copying is skipped when source and target are the same path.
                FileUtil.copyFile(new File(krcFilePath), new File(targetLyricFilePath), Boolean.TRUE);
            }
            if (lyricBuilder != null) {
                String content = new String(FileUtil.readBytes(krcFilePath));
                lyricBuilder.append(content);
            }
            return true;
        }
        return false;
    }

}

/*
 * Gathers static helpers for long-audio and novel features: null-safe reads of fields from a
 * KGTalleRel wrapper, download and lyric broadcasts, a lyric-request state kept in global variable
 * slot 247, number and time formatting, type-code and type-string checks, and finishing a novel
 * download once its tasks are done. The lyric state moves 1 on reset, 2 on start and 3 on end, and
 * only the end step broadcasts, on a worker thread. finishNovelDownload reads the task and book
 * DAOs, updates the book record and broadcasts completion; finishNovelDownloadAsync runs it on a
 * worker thread. Most methods first offer the call to SwordProxy and return its result when the
 * proxy reports the call as supported.
 */
package com.zaltatro.common.audiobook.utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.DimenRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.StringRes;

import app.context2.AppState;

import app.broadcast.BroadcastUtils;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.FileHolderType;

import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.novel.download.NovelBookDao;
import app.novel.download.NovelDownloadTaskDao;

import app.download7.LocalNovelEntity;

import galnofen.NovelTaskSupplementManager;

import app.realtime.ConfigManager2;

import app.timing2.TimeConstants;

import app.vip.ad.VipFreeAdUtils;

/**
 * EvbeVik 包下各种工具类
 */

public class LBookUtils {
    /**
     * Built during class initialisation through createFileHolder with no initiator, so the proxy
     * check there also runs at that moment.
     */
    private static final FileHolder defaultFileHolder = createFileHolder(null);
    private static PerformanceMonitor pageLogger = new PerformanceMonitor("gehu.PageMulti");

    private static Boolean cachedFlag = null;
    public static final ConfigKey VIP_ENTRANCE_STYLE_IDS_KEY = new ConfigKey("listen.switchparam.evbevik.vip_entrance_style_ids");
    public static final ConfigKey VIP_ENTRANCE_ANIM_TIMES_KEY = new ConfigKey("listen.switchparam.evbevik.vip_entrance_anim_times");
    private static final long timeoutSeconds = TimeConstants.millisPerDay * 60L;

    /**
     * Every caller receives the same static holder, so a change made to it is seen by all of them.
     */
    public static final FileHolder getDefaultFileHolder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391782623003682L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }
        return defaultFileHolder;
    }

    public static final FileHolder createFileHolder(Initiator initiator) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(initiator, null, 391786917970979L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }
        // Resource-type holder with a fixed label; the given initiator, which may be null, is
        // attached to it afterwards.
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), "\u770b\u5c0f\u8bf4\u4e0b\u8f7d");
        holder.setInitiator(initiator);
        return holder;
    }

    public static void sendAddToDownloadBroadcast(String mBook, boolean canAddToDownload) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mBook, canAddToDownload, null, 391791212938276L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.add_to_download_novel_manager");
        intent.putExtra("bookid", mBook);
        // The "status" extra carries canAddToDownload, and receivers read it together with
        // "bookid".
        intent.putExtra("status", canAddToDownload);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void sendDeleteNovelOverBroadcast(String mBook) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mBook, null, 391795507905573L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.delete_novel_over");
        intent.putExtra("bookid", mBook);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void sendDownloadNovelCompleteBroadcast(String mBook) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mBook, null, 391812687775265L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.download_novel_complete");
        intent.putExtra("bookid", mBook);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Sends the same action and extra as sendDownloadNovelCompleteBroadcast; the two methods
     * differ only in their proxy id.
     */
    public static void notifyNovelDownloadComplete(String mBook) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mBook, null, 391825572677156L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.download_novel_complete");
        intent.putExtra("bookid", mBook);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void sendNovelChapterCompleteBroadcast(String mBook, KGFile kgFile) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mBook, kgFile, null, 391816982742562L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.download_novel_chapter_complete");
        intent.putExtra("bookid", mBook);
        intent.putExtra("file", kgFile);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * The flag b is used only in the log line; the state becomes 3 whether loading succeeded or
     * not.
     */
    public static void notifyLyricLoadEnd(final boolean b) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, null, 391859932416036L).isSupported) {
            return;
        }
        setLyricRequestState(3);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("gehu.lyricReq", "setMusicLyricEndLoad:" + getLyricRequestState() + ", suc:" + b + ",ProcessName=" + AppState.getProcessName());
        }
        // The state is already 3 before this runs, so a receiver of the lyrloadend broadcast that
        // reads the state sees the end value; the broadcast itself may arrive after this method
        // has returned.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                KGIntent intent = new KGIntent("com.zaltatro.android.music.lyrloadend");
                BroadcastUtils.sendBroadcast(intent);
            }
        });
    }

    public static void resetLyricRequest() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 391842752546848L).isSupported) {
            return;
        }
        // State 1 is the reset value; it differs from the 0 that getLyricRequestState returns when
        // the slot has never been written.
        setLyricRequestState(1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("gehu.lyricReq", "setMusicLyricReset:" + getLyricRequestState());
        }
    }

    public static void notifyLyricStartLoad() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 391847047514145L).isSupported) {
            return;
        }
        // State 2 sits between reset (1) and end (3), set by notifyLyricStartLoad and
        // notifyLyricLoadEnd.
        setLyricRequestState(2);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("gehu.lyricReq", "setMusicLyricStartLoad:" + getLyricRequestState());
        }
    }

    // 247 为歌词请求状态所在的全局变量 id
    private static void setLyricRequestState(@IntRange(from = 0) int state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(state, null, 391864227383333L).isSupported) {
            return;
        }
        // getLyricRequestState reads this same slot, so the two must keep using the same id.
        GlobalVariableAccess.getInstance().setInt(247, state);
    }

    public static String formatFloat(@FloatRange(from = 0) float f) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(f, null, 391902882089510L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Zero and negative values give "0". Otherwise "#.##" keeps at most two decimals and drops
        // trailing zeros: 3.456f gives "3.46", 2.0f gives "2" and 2.5f gives "2.5".
        if (f <= 0) return "0";
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(f);
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp unix时间戳
     * @return 时间戳对应的时间
     */
    public static String formatTimestamp(@IntRange(from = 0) long timestamp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(timestamp, null, 391645184048162L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Zero or negative gives "" without calling formatTime, which would also return "" for it.
        if (timestamp <= 0) {
            return "";
        }
        // The pattern gives a 19-character "yyyy-MM-dd HH:mm:ss" string in the default time zone.
        return formatTime(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化时间
     *
     * @param timestamp unix时间戳
     * @param pattern   格式化样式
     * @return 时间戳对应的时间
     */
    public static String formatTime(@IntRange(from = 0) long timestamp, String pattern) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(timestamp, pattern, null, 391666658884647L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (timestamp <= 0 || TextUtils.isEmpty(pattern)) {
            return "";
        }
        // Date reads the value as milliseconds since the epoch, so a value counted in seconds
        // formats to a time close to the epoch.
        Date date = new Date(timestamp);
        // A new formatter is made on each call and uses the default locale and time zone; an
        // invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static LyricData createDemoLyric() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391877112285728L);
            if (result.isSupported) {
                return (LyricData) result.result;
            }
        }
        LyricData lyricData = new LyricData();
        lyricData.setLyricType(1);
        // A single row starts at 0 and, with a Long.MAX_VALUE delay, never ends.
        lyricData.setRowBeginTime(new long[]{0L});
        lyricData.setRowDelayTime(new long[]{Long.MAX_VALUE});
        // The sentence has 19 characters and only the first 17 become words; charAt needs the
        // sentence to stay at least 17 characters long.
        String sentence = "Cylevel\u672a\u97f3 \u5176\u5b9e\u4f60\u4e5f\u53ef\u4ee5\u73a9\u97f3\u4e50";
        final int length = 17;
        String[] sentenceWords = new String[length];
        // The begin and delay arrays hold one entry more than the words array: entry 17 begins at
        // 6800 with a delay of 0 and has no matching word.
        long[] beginScert = new long[length + 1];
        long[] delayScert = new long[length + 1];
        for (int i = 0; i <= length; i++) {
            // Each word starts 400 ms after the previous one, for example i = 3 begins at 1200 and
            // runs 400 ms.
            beginScert[i] = 400 * i;
            delayScert[i] = i == length ? 0 : 400;
            if (i != length) {
                sentenceWords[i] = String.valueOf(sentence.charAt(i));
            }
        }
        lyricData.setWordBeginTime(new long[][]{beginScert});
        lyricData.setWordDelayTime(new long[][]{delayScert});
        lyricData.setWords(new String[][]{sentenceWords});
        return lyricData;
    }

    public static int getDimenPixelSize(@DimenRes int dimen) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dimen, null, 391619414243876L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An id that doesn't exist makes Resources throw NotFoundException.
        return AppState.getContext().getResources().getDimensionPixelSize(dimen);
    }

    private static int getLyricRequestState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391868522350630L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 is the default, meaning no lyric state has been written to slot 247 yet.
        return GlobalVariableAccess.getInstance().getInt(247, 0);
    }

    public static long getWrapperId(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391718198493219L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The result is whatever VipFreeAdUtils.getWrapperDuration gives for data; null handling
        // is left to that call.
        return VipFreeAdUtils.getWrapperDuration(data);
    }

    public static String getWrapperHash(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391713903525922L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the wrapper's getSource value, or "" for a null wrapper.
        return data == null ? "" : data.getSource();
    }

    public static int getWrapperQuality(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391653773982756L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the wrapper's getFreeForAd value, or 0 for a null wrapper.
        return data == null ? 0 : data.getFreeForAd();
    }

    public static long getWrapperMixId(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391726788427813L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return data == null ? 0 : data.getMixId();
    }

    public static String getWrapperSource(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391735378362407L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the wrapper's getHashValue2 value, or "" for a null wrapper.
        return data == null ? "" : data.getHashValue2();
    }

    public static String getWrapperLabel(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391705313591328L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null wrapper gives the marker "music-null" rather than "", so a missing wrapper can be
        // told apart from an empty display name.
        return data == null ? "music-null" : data.getSongDisplayName();
    }

    public static String getWrapperTrackName(KGTalleRel data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 391709608558625L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return data == null ? "" : data.getTrackName();
    }

    /**
     * The key starts with "valrovel_txt", which is the prefix isNovelTxtKey tests for, so keep
     * the two in step. A null bookId yields "valrovel_txt_null".
     */
    public static String buildNovelTxtKey(@IntRange(from = 0) long userId, String bookId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(userId, bookId, null, 391829867644453L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // userId does not enter the key: user 7 and user 9 both get "valrovel_txt_b1" for bookId
        // "b1".
        return "valrovel_txt_" + bookId;
    }

    public static String getStringRes(@StringRes int stringRes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(stringRes, null, 391628004178470L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An unknown string id makes Resources throw NotFoundException.
        return AppState.getContext().getString(stringRes);
    }

    public static long parseDateTime(String deadline) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(deadline, null, 391649479015459L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Starts with the current time, so any string that fails to parse, including null, returns
        // now instead of throwing; callers cannot tell a bad deadline apart from the current
        // moment.
        Date date = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse reads from the start of the string and can succeed with text left over after
            // the date.
            date = format.parse(deadline);
        } catch (Exception e) {
        }
        return date.getTime();
    }

    /**
     * 是否开启“确认处理服务器数据异常”逻辑
     */
    public static boolean isBrokenErrConfirmEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391894292154916L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // When the config key is absent this returns true, so the behaviour is on by default.
        boolean flag = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.BROKEN_ERR_CONFIRM_ENABLE, true);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LBookUtils", "isBrokenErrConfirmEnable:" + flag);
        }
        return flag;
    }

    public static boolean isEvbeVikTypeCode(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 391889997187619L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only 21, 18, 36 and 120 give true; every other value, negatives included, falls through
        // to false.
        switch (type) {
            case 21:
            case 18:
            case 36:
            case 120:
                return true;
        }
        return false;
    }

    public static boolean isNovelTypeCode(@IntRange(from = 0) int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 391585054504996L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only 1018, 1023, 1024 and 1025 count as novel codes.
        return 1018 == type || 1023 == type || 1025 == type || 1024 == type;
    }

    public static boolean isEvbeVikMini(String type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 391696723656230L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // The comparison ignores case, so "evbevikmini" matches; null or empty was already
        // rejected above.
        return "EvbeVikMini".equalsIgnoreCase(type);
    }

    public static boolean isEvbeVikType(String type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 391692428688933L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Every type accepted by isEvbeVikMini is accepted here too.
        return "EvbeVik".equalsIgnoreCase(type) || "EvbeVikMini".equalsIgnoreCase(type);
    }

    public static boolean isPlaybackEvbeVik() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 391851342481442L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Online playback must be active and BelriVikUtils.hasFlag128Param must accept the current
        // trans param; the second call is skipped when the first is false.
        return PlaybackServiceUtil.isOnlinePlaybackActive() && BelriVikUtils.hasFlag128Param(PlaybackServiceUtil.getMusicTransParam());
    }

    public static boolean isNovelTxtKey(String localPath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localPath, null, 391838457579047L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Case-sensitive prefix test: "valrovel_txt_b1" gives true, while "" and null give false
        // because of the empty check.
        return !TextUtils.isEmpty(localPath) && localPath.startsWith("valrovel_txt");
    }

    /**
     * 下载中列表上的数据是否是小说
     */
    public static boolean isNovelDownloading(KGDownloadingInfo info) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 391834162611750L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null info gives false without reading any path.
        return info != null && isNovelTxtKey(info.getLocalPath());
    }

    /**
     * Does its DAO reads and writes on the calling thread; finishNovelDownloadAsync performs the
     * same work on a worker thread.
     */
    public static void finishNovelDownload(String mBookId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mBookId, null, 391804097840167L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        // Nothing happens while any task for this book and user is still unfinished.
        if (!NovelDownloadTaskDao.hasUnfinishedTasks(mBookId, userId)) {
            LocalNovelEntity entity = NovelBookDao.queryBook(mBookId, userId);
            int complete = NovelDownloadTaskDao.countDownloadedTasks(mBookId, userId);
            // The book is kept open when fewer tasks have downloaded than its total: total 20 with
            // 18 done returns here, while 20 of 20 goes on.
            if (entity != null && entity.getTotal() > complete) {
                return;
            }
            // A missing book record, or one already complete, is left alone, so a repeated call
            // does not resend the completion broadcast.
            if (entity != null && !entity.isComplete()) {
                entity.setState(1);
                entity.setLastTotal(entity.getTotal());
                long size = NovelDownloadTaskDao.sumDownloadedSize(mBookId, userId);
                // The stored sizes change only when the summed size is positive; a sum of 0 keeps
                // the earlier values.
                if (size > 0) {
                    entity.setTotalFileSize(size);
                    entity.setLastTotalFileSize(size);
                }
                NovelBookDao.updateBook(entity);
                AppState.setCacheValue(AppState.getContext().getString(R.string.download_finish_info_novel, entity.getBookName()), R.drawable.common_toast_succeed);
                // Uses the id stored on the entity, not the mBookId argument, for the broadcast
                // and for the removal from NovelTaskSupplementManager.
                sendDownloadNovelCompleteBroadcast(entity.getBookId());
                NovelTaskSupplementManager.getInstance().removeId(entity.getBookId());
            }
        }
    }

    public static void finishNovelDownloadAsync(final String mBookId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mBookId, null, 391799802872870L).isSupported) {
            return;
        }
        // Returns at once; any result or failure of the worker run does not reach the caller.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LBookUtils.finishNovelDownload(mBookId);
            }
        });
    }

    /**
     * Source retention means this annotation exists only at compile time and is absent from the
     * compiled classes.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /** Album (book) id of a long-audio wrapper; 0 for none. */
    public static long getAlbumId(KGTalleRel data) {
        return data == null ? 0 : data.getAlbumId();
    }

    /** Album (book) name of a long-audio wrapper; "" for none. */
    public static String getAlbumName(KGTalleRel data) {
        return data == null ? "" : data.getAlbumName();
    }

    /** Audio id of a long-audio wrapper; 0 for none. */
    public static long getAudioId(KGTalleRel data) {
        return data == null ? 0 : data.getAudioId();
    }

    /** File key of a long-audio wrapper; "" for none. */
    public static String getFileKey(KGTalleRel data) {
        return data == null ? "" : data.getFileKey();
    }

    /** Track id of a long-audio wrapper; "" for none. */
    public static String getTrackId(KGTalleRel data) {
        return data == null ? "" : data.getTrackId();
    }

    /** Source name of the wrapper (where the play came from); "" for none. */
    public static String getSourceName(KGTalleRel data) {
        return data == null ? "" : data.getSourceName();
    }

    /**
     * A stream error code (positive) comes from fetching the stream, which a network retry may
     * cure; 0 or below means there was no stream error, so the file itself is broken.
     */
    public static boolean isRetryableError(int streamErrorCode) {
        return streamErrorCode > 0;
    }

    /** Listen-book (novel) mode: the playing source is a novel text key (isNovelTxtKey), read aloud rather than a song. */
    public static boolean isObtaNo() {
        // A null or empty current file path gives false through isNovelTxtKey.
        return isNovelTxtKey(PlaybackServiceUtil.getCurrentFilePath());
    }

    /** The lyric shown in listen-book mode: a novel text read aloud has no timed lyric, so none (the shown lyric is cleared). */
    public static LyricData getLyricData() {
        // Returns null unconditionally, so every caller must handle a null LyricData.
        return null;
    }
}

/*
 * Debug-log helpers, one per feature area, each writing "name >>> msg" under its own fixed tag so
 * one topic can be picked out by its tag. Every method except log first asks SwordProxy with its
 * own id and skips logging entirely when the call is reported supported. Most write through
 * DebugLog.logDebugPair, and a few use logWarning, logErrorPair or logInfoWithStack instead; apart
 * from the tag, that is the only difference between them. A null name or msg is concatenated as
 * the text null rather than failing.
 */
package app.lbook;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LBookLogger {

    public static void logAiRemote(String name, String msg) {
        // The && short-circuits, so proxy2Arg runs only when switches4 is non-null; the same guard
        // opens every method below except log.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390915039597088L).isSupported) {
            return;
        }
        // The caller's name comes first, then the separator: name "play" and msg "ok" are logged
        // as "play >>> ok".
        DebugLog.logDebugPair("jdoe.AIremote", name + " >>> " + msg);
    }

    public static void logAudioLocal(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390799075478053L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.audiolocal", name + " >>> " + msg);
    }

    public static void logAutoBuy(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390884974825505L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.autobuy", name + " >>> " + msg);
    }

    public static void logFeeSource(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390842025151527L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.feesource", name + " >>> " + msg);
    }

    public static void logFreeMode(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390803370445350L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.freemode", name + " >>> " + msg);
    }

    public static void logHistory(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390902154694693L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.history", name + " >>> " + msg);
    }

    public static void logMineCard(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390966579205156L).isSupported) {
            return;
        }
        // The tag suffix here is logMineLBookCard, not the method's name, so logs for this topic
        // must be looked up under that suffix.
        DebugLog.logDebugPair("jdoe.logMineLBookCard", name + " >>> " + msg);
    }

    /**
     * This is one of the topics written through logWarning instead of logDebugPair, along with
     * logNovelTmp, logQualitySound, logTaskDone and logVipPay.
     */
    public static void logMixIdOpt(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390773305673767L).isSupported) {
            return;
        }
        DebugLog.logWarning("jdoe.mixIdOpt", name + " >>> " + msg);
    }

    public static void logNovelDownload(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390949399335968L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.NovelDownload", name + " >>> " + msg);
    }

    public static void logNovelInfo(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390957989270562L).isSupported) {
            return;
        }
        // This is the only helper that goes through logInfoWithStack, so its entries differ in
        // form from the debug-pair topics.
        DebugLog.logInfoWithStack("jdoe.logNovelInfo", name + " >>> " + msg);
    }

    public static void logNovelProgress(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390953694303265L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.NovelProgress", name + " >>> " + msg);
    }

    public static void logNovelTask(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390833435216933L).isSupported) {
            return;
        }
        // Tag suffixes differ in case across related topics (noveltask here, but NovelDownload and
        // NovelProgress above), so each must be matched exactly as written.
        DebugLog.logDebugPair("jdoe.noveltask", name + " >>> " + msg);
    }

    public static void logNovelTmp(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390962284237859L).isSupported) {
            return;
        }
        DebugLog.logWarning("jdoe.logNovelTmp", name + " >>> " + msg);
    }

    public static void logExternEnter(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390837730184230L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.externEnter", name + " >>> " + msg);
    }

    public static void logPartListen(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390983759074848L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.partListen", name + " >>> " + msg);
    }

    public static void logPlayerReward(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390807665412647L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.playerreward", name + " >>> " + msg);
    }

    public static void logPlayerScroll(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390996643976739L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.playerScroll", name + " >>> " + msg);
    }

    public static void logPlaylistOpt(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 391009528878630L).isSupported) {
            return;
        }
        // The tag suffix is PlaylistOptGet, which is longer than the method name suggests.
        DebugLog.logDebugPair("jdoe.PlaylistOptGet", name + " >>> " + msg);
    }

    public static void logQualitySound(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390764715739173L).isSupported) {
            return;
        }
        DebugLog.logWarning("jdoe.qualitySound", name + " >>> " + msg);
    }

    public static void logTask(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390816255347745L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.task", name + " >>> " + msg);
    }

    public static void logTaskDone(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390811960380448L).isSupported) {
            return;
        }
        DebugLog.logWarning("jdoe.TaskDone", name + " >>> " + msg);
    }

    public static void logTaskLevel(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390829140249636L).isSupported) {
            return;
        }
        // This is the only helper that writes through logErrorPair.
        DebugLog.logErrorPair("jdoe.taskLevel", name + " >>> " + msg);
    }

    public static void logTrackerUpgrade(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390769010706470L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("jdoe.trackerUpgrade", name + " >>> " + msg);
    }

    public static void logVipPay(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 390734650967590L).isSupported) {
            return;
        }
        DebugLog.logWarning("jdoe.vipPay", name + " >>> " + msg);
    }

    public static void logLbWebpay(String name, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(name, msg, null, 391035298682916L).isSupported) {
            return;
        }
        // This tag uses the rsm prefix instead of the prefix shared by the other helpers.
        DebugLog.logDebugPair("rsm.lbWebpay", name + " >>> " + msg);
    }

    /**
     * General lbook/musical-note stage log, under the plain "jdoe" tag.
     */
    public static void log(String name, String msg) {
        // There is no SwordProxy check here, so every call reaches DebugLog, under the bare shared
        // prefix with no topic suffix.
        DebugLog.logDebugPair("jdoe", name + " >>> " + msg);
    }
}

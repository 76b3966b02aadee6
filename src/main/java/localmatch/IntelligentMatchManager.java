/*
 * Counts the stored local songs by category at most about once a day, on a background thread, and
 * reports the counts as one trace event. scanIfDue compares the last scan time with now and calls
 * scheduleScan. scheduleScan uses the isScanning flag so only one scan is queued, then runs
 * scanAndReportCounts on the Schedulers.io() thread. Both the success and the error callback clear
 * the flag and store the current time. That stored time is what scanIfDue reads next.
 */
package localmatch;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import localmusic.LocalMusicUtil;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IntelligentMatchManager {
    private IntelligentMatchManager() {
    }

    /**
     * Set on the calling thread when a scan is queued, and cleared in either background callback.
     */
    private boolean isScanning = false;

    private boolean isSpecialType(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, this, 269796961581080L);
            if(proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Null is never counted as special. The classifiers here all return false for null, so a
        // null entry ends up in the other bucket.
        if (null == localMusic) {
            return false;
        }

        int status = localMusic.getMatchStatus();
        // Status 1 is a matched song. Status -2 is what restoreLocalMusic in
        // AudioFingerPrinterUtil gives a formerly matched song.
        return status == 1 || status == -2;
    }

    private boolean isInLocalFolder(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, this, 269792666613279L);
            if(proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        if (null == localMusic) {
            return false;
        }
        KGFile kgFile = localMusic.getKgFile();
        String fileSource = "";
        if (kgFile != null) {
            fileSource = kgFile.getFileSource();
        }
        // Only a non-empty source other than this one folder name counts as local folder. For
        // example, no linked file gives an empty source and false.
        if (!TextUtils.isEmpty(fileSource) && !fileSource.equals("/音乐云盘")) {
            return true;
        }
        return false;
    }

    private boolean hasNoMixId(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, this, 269801256548377L);
            if(proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        if (null == localMusic) {
            return false;
        }

        // Zero and negative mix ids both count as having none.
        return localMusic.getMixId() <= 0;
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first used by getInstance. That
     * gives lazy creation without explicit locking.
     */
    private static class SingletonHolder {
        public static IntelligentMatchManager INSTANCE = new IntelligentMatchManager();
    }

    public static IntelligentMatchManager getInstance() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 269775486744091L);
            if(proxyResult.isSupported) {
                return (IntelligentMatchManager) proxyResult.result;
            }
        }

        return SingletonHolder.INSTANCE;
    }

    private void scheduleScan() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269784076678685L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        // 防止重复触发扫描
        if (isScanning) {
            return;
        }
        isScanning = true;

        // just("") emits a single item, so call runs once. subscribeOn moves that run onto the io
        // scheduler.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String aVoid) {

                // SO switch
                if(SwordSwitches.switches3 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                            com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(aVoid, this, 269762601842200L);
                    if(proxyResult.isSupported) {
                        return ;
                    }
                }

                scanAndReportCounts();
                // Cleared only after counting and reporting finish, so a new scan cannot start
                // while this one runs.
                isScanning = false;
                CommonSettingPrefs.getInstance().setLastMatchScanTime(System.currentTimeMillis());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Clearing the flag on error keeps a failed scan from blocking later ones. Saving
                // the time means the next try still waits a day.
                isScanning = false;
                CommonSettingPrefs.getInstance().setLastMatchScanTime(System.currentTimeMillis());
            }
        });
    }

    private void scanAndReportCounts() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269788371645982L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        List<LocalMusic> localMusics = LocalMusicUtil.queryLocalMusic(false);

        List<LocalMusic> localFolderList = new ArrayList<>();
        List<LocalMusic> specialList = new ArrayList<>();
        List<LocalMusic> noMixIdList = new ArrayList<>();
        List<LocalMusic> otherList = new ArrayList<>();

        // The if-else chain puts each song in exactly one bucket, so the four counts add up to the
        // total. The order decides ties. A local-folder song with status 1 counts only as local
        // folder.
        for (LocalMusic localMusic : localMusics) {
            if (isInLocalFolder(localMusic)) {
                localFolderList.add(localMusic);
            } else if (isSpecialType(localMusic)) {
                specialList.add(localMusic);
            } else if (hasNoMixId(localMusic)) {
                noMixIdList.add(localMusic);
            } else {
                otherList.add(localMusic);
            }
        }

        int totalCount = localMusics.size();
        int localFolderCount = localFolderList.size();
        int specialCount = specialList.size();
        int noMixIdCount = noMixIdList.size();
        int otherCount = otherList.size();

        // Reports the total and the four bucket counts as strings in the order total, local
        // folder, special, no mix id, other.
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.YB)
                .setIvar1(String.valueOf(totalCount))
                .setIvarr2(String.valueOf(localFolderCount))
                .setIvar3(String.valueOf(specialCount))
                .setIvar4(String.valueOf(noMixIdCount))
                .setIvar5(String.valueOf(otherCount)));

    }

    public void scanIfDue() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 269779781711388L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        // The interval is 24 * 3600 * 1000 = 86,400,000 ms, one day, which fits in an int. For
        // example, a scan stored 23 hours ago is not due. One stored 25 hours ago schedules a new
        // scan.
        if (CommonSettingPrefs.getInstance().getLastMatchScanTime() < System.currentTimeMillis() - 24 * 3600 * 1000) {
            scheduleScan();
        }
    }
}

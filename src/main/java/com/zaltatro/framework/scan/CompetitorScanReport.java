/*
 * Counts audio files found under a fixed set of folder fragments, grouped into four categories,
 * and sends the totals as one trace event. init reads the on/off switch, fills the fragment table
 * once and marks every fragment unseen with -1. countFile is then called for each scanned file,
 * and flushReport adds up each category, reports it and clears both maps. Because that clear also
 * empties the fragment table, init must run again before a later countFile can match anything.
 */
package com.zaltatro.framework.scan;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 竞品应用扫描统计
 */
public class CompetitorScanReport {
    // 统计音乐路径: 0-QQ音乐，1-网易云，2-酷我，3-12530
    private final LinkedHashMap<String, Integer> pathToCategory = new LinkedHashMap<>();
    /**
     * Audio file count per fragment; -1 means init registered the fragment but no file has matched
     * yet.
     */
    private final HashMap<String, Integer> pathCounts = new HashMap<>();
    /**
     * Matched case-sensitively against the end of the name, so "SONG.MP3" is not counted.
     */
    private final String[] audioExtensions = {".mp3", ".m4a", ".wma", ".ogg", ".aac", ".wav", ".ape", ".flac", ".m4r", ".amr", ".ncm"};
    private boolean enabled;

    /**
     * Adds path counts into their category: the first path seen for a category sets its value and
     * later ones add max(0, count), e.g. counts 2 and 3 give 5. A category whose fragments all
     * stayed unseen reports -1.
     */
    private void reportResults() {
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.competitorScanReport);

        // 处理统计数量
        SparseIntArray countMap = new SparseIntArray();
        for (String path : pathCounts.keySet()) {
            Integer category = pathToCategory.get(path);
            if (category == null) {
                continue;
            }
            Integer count = pathCounts.get(path);
            if (count == null) {
                count = -1;
            }
            int currentCategoryCount = countMap.get(category, -1);
            if (currentCategoryCount == -1) {
                countMap.put(category, count);
            } else {
                int positiveCount = Math.max(0, count);
                countMap.put(category, positiveCount + currentCategoryCount);
            }

        }

        // Category 1 goes to ivar1 and category 0 to ivar2, so the field order differs from the
        // category numbering.
        for (int i = 0; i < countMap.size(); i++) {
            int category = countMap.keyAt(i);
            int categoryCount = countMap.valueAt(i);
            if (1 == category) {
                task.setIvar1("" + categoryCount); // 网易云
            } else if (0 == category) {
                task.setIvar2("" + categoryCount); // QQ音乐
            } else if (2 == category) {
                task.setIvar3("" + categoryCount); // 酷我
            } else if (3 == category) {
                task.setIvar4("" + categoryCount); // 12530
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("CompetitorScanReport", "count result= " + pathCounts.toString());
        }

        EasyTraceReporter.reportDefault(task);
        clearCounts();
    }

    private void clearCounts() {
        pathCounts.clear();
        pathToCategory.clear();
    }

    private boolean isAudioFile(@NonNull String fileName) {
        for (String str : audioExtensions) {
            if (fileName.endsWith(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the full file name. The first fragment in insertion order that the name contains wins,
     * so where two fragments of a category overlap, the one inserted first gets the count; -1 is
     * taken as 0 before adding one.
     */
    public void countFile(String parentFileName) {
        if (!enabled) {
            return;
        }
        String path = null;
        for (String currPath : pathToCategory.keySet()) {
            if (parentFileName.contains(currPath)) {
                path = currPath;
                break;
            }
        }
        if (path != null && isAudioFile(parentFileName)) {
            Integer count = pathCounts.get(path);
            if (count == null || count == -1) {
                count = 0;
            }
            pathCounts.put(path, count + 1);
        }
    }

    /**
     * Exceptions from building or sending the report go to DebugLog.reportException instead of
     * propagating.
     */
    public void flushReport() {
        try {
            if (!enabled) {
                return;
            }
            reportResults();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public void init() {
        // The switch defaults to 1 (enabled) when the config has no value; when it is off the maps
        // are left untouched, and countFile and flushReport do nothing.
        enabled = ConfigManager2.getInstance().getInt(CommonConfigKeys.competitorScanReportSwitch, 1) == 1;
        if (!enabled) {
            return;
        }

        // Fragments are added only when the table is empty, so after flushReport clears it this
        // refills it.
        if (pathToCategory.isEmpty()) {
            // 网易云
            pathToCategory.put("/Download/netease/cloudmusic/Music", 1);
            pathToCategory.put("/netease/cloudmusic/Music/", 1);
            // QQ音乐
            pathToCategory.put("/Music/qqmusic/song/", 0);
            pathToCategory.put("/qqmusic/song/", 0);
            // 酷我
            pathToCategory.put("/KuwoMusic/music/", 2);
            pathToCategory.put("/Download/KuwoMusic/music/", 2);
            // 12530
            pathToCategory.put("/12530/download", 3);
        }

        // Resets every fragment to -1 on each init, dropping any count from before.
        for (String path : pathToCategory.keySet()) {
            pathCounts.put(path, -1);
        }
    }
}

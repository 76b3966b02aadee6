/*
 * Reports, in the background, which file hashes were found under which short path. submitHashInfos
 * stores the list and runs buildReports on the TaskExecutor; buildReports groups entries by up to
 * the last three names of each source path, skips file names FilterUtil rejects, and packs each
 * group into chunks that sendStat hands to the APM reporter. getShortDir results are cached per
 * full path in shortDirCache.
 */
package com.zaltatro.common.p2psharelibrary;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.apm.DataCollectApmEntity;
import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.scan.FilterUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HashSourceReporter {
    private List<HashInfo> hashInfos;
    private HashMap<String, String> shortDirCache = new HashMap<String, String>();
    private HashMap<String, List<HashInfo>> dirGroups = new HashMap<String, List<HashInfo>>();

    private void buildReports() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404117769261602L).isSupported) {
            return;
        }

        // 过滤掉不同文件的信息
        for (HashInfo info : hashInfos) {
            // Entries without a source path, without a short path, or with a rejected file name
            // are dropped.
            if (TextUtils.isEmpty(info.getSourcePath())) continue;

            String shortdir = this.getShortDir(info.getSourcePath());

            if (TextUtils.isEmpty(shortdir)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("HashSourceReporterStat", "can't get short dir of " + info.getSourcePath());
                }
                continue;
            }

            if (!FilterUtil.acceptFileName(info.getFileName()))
                continue;

            if (!dirGroups.containsKey(shortdir)) {
                dirGroups.put(shortdir, new ArrayList<HashInfo>());
            }

            dirGroups.get(shortdir).add(info);
        }

        // 为每个目录生成一个Report
        for (String shortdir : dirGroups.keySet()) {
            // Each entry is the hash, char 3, then the file name, and entries are joined by char
            // 2.
            StringBuilder info = new StringBuilder();

            for (HashInfo hinfo : dirGroups.get(shortdir)) {
                if (info.length() != 0) {
                    info.append((char) 2);
                }
                info.append(hinfo.getHash());
                info.append((char) 3);
                info.append(hinfo.getFileName());

                // 大约3K时发送一次
                if (info.length() > 3 * 1024) {
                    sendStat(shortdir, info.toString());
                    info.setLength(0);
                }
            }

            if (info.length() > 0) {
                sendStat(shortdir, info.toString());
            }
        }
    }

    private void sendStat(String dir, String shortnames_hashes) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dir, shortnames_hashes, this, 404122064228899L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("HashSourceReporterStat", "send stat: " + dir + ", " + shortnames_hashes);
        }
        // The record carries the short path, the packed hash and name string, and the ABI type,
        // turned into a string by the "" + concatenation.
        DataCollectApmEntity entity = new DataCollectApmEntity(30051);
        //上报文件的
        entity.putExtra("dir", dir);
        entity.putExtra("hashnames", shortnames_hashes);
        entity.putExtra("package", "" + ApmReporter.getAbiType());
        ApmMgrDelegate.getInstance().reportEntity(entity);
    }

    private String getShortDir(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 404126359196196L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Only non-empty results are stored in the cache, at the end of this method.
        if (shortDirCache.containsKey(path))
            return shortDirCache.get(path);

        if (TextUtils.isEmpty(path))
            return "";

        List<String> dirs = new ArrayList<String>();

        try {
            File file = new File(path);

            // Collects names from the leaf upward, stopping at three names or at the root, whose
            // name is empty. Example: "/sdcard/a/b/c.txt" gives c.txt, b, a and the result
            // "/a/b/c.txt"; "/x" gives "/x"; "/" gives "".
            while (true) {
                String name = file.getName();
                if (TextUtils.isEmpty(name))
                    break;

                // For a relative path such as "a" this becomes null, the next getName throws, and
                // the catch keeps the names gathered so far, giving "/a".
                file = file.getParentFile();

                dirs.add(name);

                if (dirs.size() >= 3)
                    break;
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.reportException(e);
            }
        }

        if (dirs.isEmpty())
            return "";

        StringBuilder shortDir = new StringBuilder();

        // Reverses the leaf-first list so the result reads from root to leaf, each name preceded
        // by '/'.
        for (int i = dirs.size(); i > 0; --i) {
            shortDir.append('/').append(dirs.get(i - 1));
        }

        String result = shortDir.toString();

        shortDirCache.put(path, result);

        return result;

    }

    public void submitHashInfos(List<HashInfo> infos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(infos, this, 404113474294305L).isSupported) {
            return;
        }

        // Null or empty input schedules nothing.
        if (infos == null)
            return;
        if (infos.isEmpty())
            return;

        hashInfos = infos;


        // 提交一个Runnable对象
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the build is caught so it does not escape on the executor
                // thread; it is reported only when logging is enabled.
                try {
                    buildReports();
                } catch (Throwable t) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.reportException(t);
                    }

                }
            }
        });


    }
}

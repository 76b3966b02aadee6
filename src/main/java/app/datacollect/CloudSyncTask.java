/*
 * Runs one cloud file-list sync. It checks the remote version and file total, and pages through
 * the full list in pages of 100 for CaltaBexManager only when these differ from local state or the
 * stored list is not marked ready and valid. CaltaBexManager's cloud-available flag serves as the
 * in-progress marker: run() sets it before the remote calls and clears it in every result branch.
 * Each run builds a fresh SyncReporter, fills in status, failure stage, error code and response
 * time, then submits it to SyncManager through TaskExecutor. setMode must be called before run()
 * for the report to carry a mode other than 0.
 */
package app.datacollect;

import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.procotol.FileListProtocol;
import com.zaltatro.android.caltabex.procotol.VersionProtocol;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.caltabex.dao.CaltaBexDao;

import cloudsync.SyncManager;
import cloudsync.SyncReporter;

import caltabex.CloudFileList;

import java.util.ArrayList;

/**
 * 云盘文件列表同步任务。
 */
public class CloudSyncTask implements Runnable {
    /**
     * Trigger mode copied into each run's SyncReporter; it stays 0 unless setMode is called first.
     */
    private int mode;
    /**
     * Report for the current run, replaced by every run() that gets past the early returns;
     * reportSyncResult's runnable reads this field when it executes, not when it is queued.
     */
    private SyncReporter syncState;



    /**
     * 分页拉取云文件列表。
     *
     * @param totalCount 未使用
     * @param pageCount 页数，首页成功后按首页结果重新计算
     * @return 聚合后的 CloudFileList
     */
    private CloudFileList fetchAllCloudFiles(int totalCount, int pageCount) {
        CloudFileList cloudFileList = new CloudFileList();
        ArrayList<CaltaBexFile> all = new ArrayList<>();


        // The first page is fetched on its own because its quota total replaces the caller's page
        // count: a total of 250 gives ceil(2.5) = 3 pages, so the loop below fetches pages 2 and
        // 3.
        FileListProtocol.FileListResult firstResult = new FileListProtocol().fetchPage(1, 100);
        if (firstResult != null && firstResult.resultCode == 1) {
            pageCount = (int) Math.ceil(firstResult.quota.getTotalCount() / 100.0);
            all.addAll(firstResult.files);
            // File count is used as a success flag (1 ok, 0 failed), and each page overwrites it,
            // so after the loop it reflects only the last page fetched.
            cloudFileList.setFileCount(1);
        } else {
            cloudFileList.setFileCount(0);
            if (firstResult != null) {
                // On failure the error code is kept in offset and the response time in total;
                // run() reads both back into the report.
                cloudFileList.setOffset(firstResult.errorCode);
                cloudFileList.setTotal(firstResult.responseTime);
            }
        }
        // If the first page failed, pageCount keeps the caller's value and the remaining pages are
        // still requested.
        for (int i = 1; i < pageCount; ++i) {
            FileListProtocol.FileListResult protocolResult = new FileListProtocol().fetchPage(i + 1, 100);
            if (protocolResult != null && protocolResult.resultCode == 1) {
                all.addAll(protocolResult.files);
                cloudFileList.setFileCount(1);
            } else {
                cloudFileList.setFileCount(0);
                if (protocolResult != null) {
                    cloudFileList.setOffset(protocolResult.errorCode);
                    cloudFileList.setTotal(protocolResult.responseTime);
                }
            }
        }
        cloudFileList.setFiles(all);
        return cloudFileList;
    }

    /**
     * Hands the report to TaskExecutor instead of calling SyncManager inline; run() calls it last,
     * after every branch has finished the report.
     */
    private void reportSyncResult() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SyncManager.getInstance().report(syncState);
            }
        });
    }

    /**
     * 记录本次同步触发方式。
     *
     * @param mode 同步模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // 标记已置位时通知结束并直接返回
        if (CaltaBexManager.getInstance().isCloudAvailable()) {
            CaltaBexManager.notifyListenersEnd();
            return;
        }
        // Without a network it returns before touching the flag, the sync time or the report, so
        // nothing is reported for this run.
        if (NetworkUtils.isNetworkUnavailable(AppState.getContext())) {
            return;
        }
        CaltaBexUtils.saveCloudSyncTime(System.currentTimeMillis());
        syncState = new SyncReporter();
        syncState.setMode(this.mode);
        // Stored cloud count, compared with the remote version below to decide whether the list
        // changed.
        int orignalCount = CaltaBexManager.getInstance().getCloudCount();
        CaltaBexManager.getInstance().setCloudAvailable(true);
        CaltaBexManager.notifyListenersStart();
        syncState.markStart();

        VersionProtocol.VersionResult result = new VersionProtocol().fetchVersion();
        if (result.resultCode == 1) {
            syncState.setTotalCount(result.quota.getTotalCount());
            // A full refresh is needed when the remote version differs from the stored count, the
            // remote total differs from the local count, or the prefs say the stored list is not
            // ready or not valid; otherwise the else branch reuses the cached list.
            if (result.quota.getVersion() != orignalCount || result.quota.getTotalCount() != CaltaBexManager.getInstance().getCount() || !CommonSettingPrefs.getInstance().isCloudListReady() || !CommonSettingPrefs.getInstance().isCloudListValid()) {
                // An unchanged version with fewer remote files than local ones sets the clear
                // flag, e.g. remote 8 against local 10; any other change clears it.
                if (result.quota.getVersion() == orignalCount && result.quota.getTotalCount() < CaltaBexManager.getInstance().getCount()) {
                    CaltaBexManager.getInstance().setClearFlag(true);
                } else {
                    CaltaBexManager.getInstance().setClearFlag(false);
                }
                // A zero total skips paging: records with upload status 3 are deleted and an empty
                // CloudFileList's files become the cloud list.
                if (result.quota.getTotalCount() != 0) {
                    int count = (int) Math.ceil(result.quota.getTotalCount() / 100.0);
                    CloudFileList fileList = fetchAllCloudFiles(result.quota.getVersion(), count);
                    // Success marks the stored list ready and valid, so the next run can skip the
                    // refresh if version and counts still match.
                    if (fileList.getFileCount() == 1) {
                        CommonSettingPrefs.getInstance().setCloudListReady(true);
                        CommonSettingPrefs.getInstance().setCloudListValid(true);
                        CaltaBexManager.getInstance().updateCloudFiles(fileList.getFiles());
                        CaltaBexManager.getInstance().setCloudFiles(CaltaBexManager.getInstance().getCloudFiles(true));
                        syncState.setListFetched(true);
                        syncState.setStatus(1);
                        syncState.finish();
                        CaltaBexManager.notifyCacheComplete(true);
                    } else {
                        syncState.setListFetched(true);
                        syncState.setStatus(0);
                        syncState.setErrorCode(fileList.getOffset());
                        // Failure stage 2 marks a failed list fetch; stage 1 in the outer else
                        // marks a failed version request.
                        syncState.setFailStage(2);
                        syncState.setResponseTime(fileList.getTotal());
                        syncState.finish();
                        CaltaBexManager.notifyCacheComplete(false);
                    }
                    CaltaBexManager.getInstance().setCloudAvailable(false);
                } else {
                    CaltaBexDao.deleteByUploadStatus(3);
                    CloudFileList fileList = new CloudFileList();
                    fileList.setFileCount(1);
                    CaltaBexManager.getInstance().setCloudFiles(fileList.getFiles());
                    syncState.setListFetched(false);
                    syncState.setStatus(1);
                    syncState.finish();
                    CaltaBexManager.notifyCacheComplete(true);
                    CaltaBexManager.getInstance().setCloudAvailable(false);
                }
            } else {
                CaltaBexManager.getInstance().setCloudFiles(CaltaBexManager.getInstance().getCloudFiles(true));
                syncState.setListFetched(false);
                syncState.setStatus(1);
                syncState.finish();
                CaltaBexManager.notifyCacheComplete(true);
                CaltaBexManager.getInstance().setCloudAvailable(false);
            }
        } else {
            syncState.setStatus(0);
            syncState.setErrorCode(result.errorCode);
            syncState.setFailStage(1);
            syncState.setResponseTime(result.responseTime);
            syncState.finish();
            if (result.errorCode == 30258) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_mcloud", " 云盘慢同步");
                }
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_mcloud", "同步失败");
            }
            if (result.errorCode == 20017 || result.errorCode == 20018) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.token_illegal"));
            }
            // Listeners are told the cache failed, and the in-progress flag is cleared here too,
            // so a later run is not turned away.
            CaltaBexManager.notifyCacheComplete(false);
            CaltaBexManager.getInstance().setCloudAvailable(false);
        }
        // Every branch after the network check reaches this point, so each finished sync sets the
        // upload-pending flag and submits its report.
        CaltaBexManager.getInstance().setUploadPending(true);
        reportSyncResult();
    }
}

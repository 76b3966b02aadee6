/*
 * Uploads locally cached data-collection records on one WorkScheduler: scheduleLoop starts a task
 * that repeats every 60,000 ms, and sendAtOnce queues a single extra pass, both handled by
 * SenderScheduler. Each pass first makes sure a START_UP record has been saved through
 * DataCollectDao. It then resends records that failed before, then drains new records from
 * DataCollectCenter until the center's start time drops to zero or below, stopping at the first
 * failed upload. sendRecord turns a record into CsccEntity items and sends them through
 * CsccManager, updating EventCountBackModel counters. It then deletes the rows on success or saves
 * their first post time on failure, and records holding page 33 also feed StartupKpiReporter.
 */
package com.zaltatro.common.datacollect;

import android.os.Build;
import android.util.Log;

import app.realtime.ConfigManager2;
import com.zaltatro.common.datacollect.cache.DataCollectCenter;
import com.zaltatro.common.datacollect.cache.DataCollectDao;
import com.zaltatro.common.datacollect.cache.DataCollectFixHelper;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.datacollect.senter.CsccManager;
import com.zaltatro.common.datacollect.senter.MachineInfo;
import com.zaltatro.common.datacollect.senter.vo.nano.MobileActionVo;
import com.zaltatro.common.datacollect.senter.vo.nano.PageDataListVo;
import com.zaltatro.common.datacollect.senter.vo.nano.PhoneStartupDataVo;
import com.zaltatro.common.datacollect.util.CrashReporter;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import patch.AppInfoProvider;
import message.MessageEncoder;
import app.eventstats.EventCountBackModel;
import app.eventstats.EventCountForceModel;
import app.eventstats.StartupKpiReporter;
import datacollect.pairreport.PairReporter;
import result.SendResult;
import model.UploadData;
import app.user.CommonEnvManager;

public class DataCollectSender {
    /**
     * Created eagerly when the class is initialised, so getInstance needs no lazy creation or
     * locking on its normal path.
     */
    private static volatile DataCollectSender instance = new DataCollectSender();
    private WorkScheduler scheduler;
    /**
     * Becomes true once cacheStartUpData has succeeded; after that ensureStartUpCached returns at
     * once for the life of this instance.
     */
    private boolean startUpSent = false;

    private DataCollectSender()
    {
        scheduler = new SenderScheduler("DataCollectSenter");
    }

    public static DataCollectSender getInstance()
    {
        // When SwordSwitches.switches5 is set and the proxy reports the call as supported, the
        // proxy's result replaces the normal one; the same check opens every method below, and
        // otherwise execution falls through to the code after it.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(null, 429651348680747L);
            if (spr.isSupported) {
                return (DataCollectSender) spr.result;
            }
        }
        return instance;
    }
    /**
     * Dispatches the two instruction codes declared below; as an inner class it reaches the
     * enclosing sender through DataCollectSender.this.
     */
    private class SenderScheduler extends WorkScheduler {
        SenderScheduler(String name) {
            super(name);
        }
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(instruction, this, 429840327244335L).isSupported) {
                    return;
                }
            }
            // For WHAT_LOOP_TASK, returning here also skips the reschedule at the end of that
            // case, so the loop stops while collection is disabled and runs again only when
            // scheduleLoop queues it anew.
            if (!DataCollectConfig.getInstance().isEnabled()) {
                // 数据采集未开启时不处理
                return;
            }
            switch (instruction.what) {
                case WHAT_LOOP_TASK:
                    // 聚合器心跳检测
                    DebugLog.logDebugPair("siganid", "WHAT_LOOP_TASK");
                    DebugLog.logDebugPair("siganid", "DataCollector.asSupport().addHeartBeat()");
                    DataCollector.getSupportCollector().addHeartBeat();
                    ConfigManager2.getInstance().reloadCache();
                    // 有待发数据则直接发送，否则先缓存startUp
                    try {
                        if (DataCollectCenter.getInstance().getDbStartTime() != 0) {
                            triggerSendPending(DataCollectSender.this);
                        } else {
                            // 没缓存过startUp 把startUp缓存起来
                            triggerStartUpCache(DataCollectSender.this);
                            DataCollectFixHelper.clearAbnormalFlag();
                        }
                    } catch (Exception e) {
                        // Reporting instead of rethrowing lets control reach the reschedule below,
                        // so one failing pass does not end the loop.
                        DebugLog.reportException(e);
                    }
                    // 继续轮训
                    sendEmptyInstructionDelayed(WHAT_LOOP_TASK, 1 * 60 * 1000);
                    break;
                // Same send-or-cache branch as the loop task but without the heartbeat and config
                // reload, and it never reschedules itself, so each sendAtOnce adds one pass
                // without starting another loop.
                case SENT_AT_ONCE:
                    // 外部触发，不等下次轮询而是直接启动发送
                    try {
                        DebugLog.logDebugPair("siganid", "SENT_AT_ONCE");
                        if (DataCollectCenter.getInstance().getDbStartTime() != 0) {
                            triggerSendPending(DataCollectSender.this);
                        } else {
                            // 没缓存过startUp 把startUp缓存起来
                            triggerStartUpCache(DataCollectSender.this);
                            DataCollectFixHelper.clearAbnormalFlag();
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    break;
            }
        }
    }

    /**
     * 轮询任务
     */
    private static final int WHAT_LOOP_TASK = 0x0;
    /**
     * 启动发送的延迟
     */
    private static final long INIT_SENT_DELAY = 1;

    /**
     * 立即发送的标志
     *
     */
    private static final int SENT_AT_ONCE = 0x1;


    /**
     * Queues the first loop task after INIT_SENT_DELAY; the handler re-queues WHAT_LOOP_TASK
     * itself, so one call keeps polling going while collection stays enabled.
     */
    void scheduleLoop() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 429659938615341L).isSupported) {
                return;
            }
        }
        DebugLog.logInfoWithStack("teststartup", "prepare ");
        scheduler.sendEmptyInstructionDelayed(WHAT_LOOP_TASK, INIT_SENT_DELAY);
    }

    /**
     * Hands the runnable to the same scheduler that handles the send instructions;
     * DataCollectStateManager uses it to add a heartbeat there.
     */
    void postTask(Runnable runnable) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(runnable, this, 429655643648044L).isSupported) {
                return;
            }
        }
        scheduler.post(runnable);
    }

    /**
     * Queues one SENT_AT_ONCE pass after INIT_SENT_DELAY instead of waiting for the next loop
     * task; the loop itself is neither started nor reset.
     */
    public void sendAtOnce() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 429664233582638L).isSupported) {
                return;
            }
        }
        DebugLog.logInfoWithStack("teststartup", "sentAtOnce ");
        scheduler.sendEmptyInstructionDelayed(SENT_AT_ONCE, INIT_SENT_DELAY);
    }

    /**
     * Static helpers through which SenderScheduler reaches the instance methods.
     */
    private static void triggerStartUpCache(DataCollectSender sender) {
        sender.ensureStartUpCached();
    }

    private static void triggerSendPending(DataCollectSender sender) {
        sender.sendCachedData();
    }


    /**
     * Tries cacheStartUpData at most three times per call and stops at the first success: the test
     * runs after ++count, so count goes 1, 2, 3 over three attempts, and a third failure ends the
     * loop with startUpSent still false, leaving the next call to try again.
     */
    private void ensureStartUpCached() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 429707183256616L).isSupported) {
                return;
            }
        }
        if (startUpSent) {
            return;
        }
        int count = 0;
        do {
            startUpSent = cacheStartUpData();
        } while (++count < 3 && !startUpSent);
    }

    /**
     * Returns true when any page in the record has pageId 33, and then reports a normal database
     * read; on an exception such as a null page list it reports checkstartDataError and returns
     * the flag as found so far.
     */
    private boolean checkNewStartData(UploadData record)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(record, this, 429677118485033L);
            if (spr.isSupported) {
                return ((Boolean) spr.result).booleanValue();
            }
        }
        boolean startDataNew = false;
        try {
            List<PageDataListVo.PageData> pageDatas = record.getPageDataList();
            for(int i=0;i<pageDatas.size();i++)
            {
                // 33 为启动数据
                if (pageDatas.get(i).pageId == 33) {
                    startDataNew = true;
                    break;
                }
            }
            if(startDataNew)
            {
                StartupKpiReporter.getInstance().reportGetFromDbNormal();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StartupKpiReporter.getInstance().reportMessage("checkstartDataError");
        }
        return startDataNew;
    }
    /**
     * Reports only for records flagged by checkNewStartData, either success or the reason from
     * sendResultInfo; records without page 33 report nothing.
     */
    private void handleNewDataResult(boolean startDataNew,boolean sendResult,SendResult sendResultInfo)
    {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(Boolean.valueOf(startDataNew), Boolean.valueOf(sendResult), sendResultInfo, this, 429681413452330L).isSupported) {
                return;
            }
        }
        try
        {
            if(startDataNew)
            {
                if(sendResult)
                {
                    StartupKpiReporter.getInstance().reportSentSuccess();
                }
                else
                {
                    StartupKpiReporter.getInstance().reportMessage(sendResultInfo.getReason());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StartupKpiReporter.getInstance().reportMessage("checkstartDataError");
        }
    }

    /**
     * Same pageId 33 test as checkNewStartData, but a match is reported as a resent read, matching
     * its use on the failed-record list in sendCachedData.
     */
    private boolean checkFailedStartData(UploadData record)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(record, this, 429672823517736L);
            if (spr.isSupported) {
                return ((Boolean) spr.result).booleanValue();
            }
        }
        boolean startDataFailed = false;
        try {
            List<PageDataListVo.PageData> pageDatas = record.getPageDataList();
            for(int i=0;i<pageDatas.size();i++)
            {
                // 33 为启动数据
                if (pageDatas.get(i).pageId == 33) {
                    startDataFailed = true;
                    break;
                }
            }
            ArrayList<byte[]> allPageDatas = record.getPageDataBytes();
            for(int i=0; i<allPageDatas.size(); i++)
            {
                Long uper_time = record.getUploadTimeMap().get(Arrays.hashCode(allPageDatas.get(i)));
            }
            if(startDataFailed)
            {
                StartupKpiReporter.getInstance().reportGetFromDbResent();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StartupKpiReporter.getInstance().reportMessage("checkstartDataError");
        }
        return startDataFailed;
    }

    /**
     * Counterpart of handleNewDataResult for the failed-record stage, driven by the flag from
     * checkFailedStartData.
     */
    private void handleSendResult(boolean startDataFailed,boolean sendResult,SendResult sendInfo)
    {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(Boolean.valueOf(startDataFailed), Boolean.valueOf(sendResult), sendInfo, this, 429685708419627L).isSupported) {
                return;
            }
        }
        try
        {
            if(startDataFailed)
            {
                if(sendResult)
                {
                    StartupKpiReporter.getInstance().reportSentSuccess();
                }
                else
                {
                    StartupKpiReporter.getInstance().reportMessage(sendInfo.getReason());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StartupKpiReporter.getInstance().reportMessage("checkstartDataError");
        }
    }

    /**
     * Yields at most one entity, built from the record's MobileAction encoded with MessageEncoder;
     * a record without one gives an empty list, which sendRecord still passes to CsccManager.send.
     */
    private ArrayList<CsccEntity> buildCsccEntities(UploadData record) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(record, this, 429702888288815L);
            if (spr.isSupported) {
                return (ArrayList) spr.result;
            }
        }
        ArrayList<CsccEntity> csccEntities = new ArrayList<>();
        // 处理MobileAction
        MobileActionVo.MobileAction mobileAction = record.getMobileAction();
        if (mobileAction != null) {
            byte[] bytes = MessageEncoder.encode(mobileAction);
            CsccEntity csccEntity = new CsccEntity(10122, bytes, 1);
            csccEntities.add(csccEntity);
        }
        return csccEntities;
    }

    /**
     * Builds a StartupData from the center's start time, machine id, patch version, SDK level and
     * user id, and saves it under START_UP. Any Throwable, including a NumberFormatException from
     * Short.parseShort on the patch version, makes it return false so that ensureStartUpCached can
     * retry.
     */
    private boolean cacheStartUpData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(this, 429711478223913L);
            if (spr.isSupported) {
                return ((Boolean) spr.result).booleanValue();
            }
        }
        try {
            // 更新startUpTime
            long mBootTime = DataCollectCenter.getInstance().getStartTime();
            // 拼装startUpData
            PhoneStartupDataVo.StartupData startupData = new PhoneStartupDataVo.StartupData();
            int machineId = (int) MachineInfo.getInstance().getMachineId();
            // This local holds Build.VERSION.SDK_INT narrowed to short and goes into sdkVersion
            // below; the record's patchVersion comes from AppInfoProvider instead.
            short patchVersion = (short) Build.VERSION.SDK_INT;
            startupData.patchVersion = Short.parseShort(AppInfoProvider.getPatchVersion());
            startupData.sdkVersion = patchVersion;
            startupData.userId = CommonEnvManager.getUserIdInt();
            startupData.machineId = machineId;

            DebugLog.logDebugPair("siganid", "mBootTime:" + mBootTime);
            DebugLog.logDebugPair("siganidperformSendBootData", "machineId:" + machineId);
            startupData.bootTime = mBootTime;

            // The saved row uses mBootTime as its time, the same value written into bootTime
            // above.
            DataCollectDao.getInstance().saveRecord("START_UP", MessageEncoder.encode(startupData), mBootTime, "");
            DebugLog.logDebugPair("siganid", "startUp data has cache ");
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs one full pass in a fixed order: START_UP is ensured before anything is read, failed
     * records go before new ones, and the first failure in either stage ends the pass, so later
     * data waits for the next pass.
     */
    private void sendCachedData() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 429690003386924L).isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("siganid", "data senter ");
        // 发送前先确保已缓存StartUp
        DebugLog.logDebugPair("siganid", "缓存启动数据");
        ensureStartUpCached();

        // 1、取出并发送失败的数据
        DebugLog.logDebugPair("siganid", "发送失败数据");
        ArrayList<UploadData> failedRecords = DataCollectCenter.getInstance().getAllPageData();
        DebugLog.logDebugPair("siganid", "找到失败数据：" + failedRecords.size() + "条");
        // Example: with three failed records where the second one fails to send, the first is sent
        // and deleted, the second keeps its row, and the third and all new data wait for a later
        // pass.
        for (UploadData failedRecord : failedRecords) {
            boolean startDataFailed = checkFailedStartData(failedRecord);
            SendResult sendResultInfo = sendRecord(failedRecord);
            boolean sendResult = sendResultInfo.isSuccess();
            handleSendResult(startDataFailed, sendResult,sendResultInfo);
            if (!sendResult) {// 发送失败
                return;
            }
        }

        // 2、取出并发送新数据
        DebugLog.logDebugPair("siganid", "发送新数据");
        // Re-read after each success because sendRecord deletes the sent rows; the loop ends once
        // the center reports zero or less.
        long newestStartTime = DataCollectCenter.getInstance().getDbStartTime();
        while (newestStartTime > 0) {
            UploadData normalSentData = DataCollectCenter.getInstance().getNormalSentData();
            // A null record while the start time is still positive ends the pass without the
            // statistic reports at the bottom.
            if (normalSentData == null) {
                CrashReporter.debug("获取数据为null");
                return;
            }
            boolean startDataNew = checkNewStartData(normalSentData);
            SendResult sendResultInfo = sendRecord(normalSentData);
            boolean sendResult = sendResultInfo.isSuccess();
            handleNewDataResult(startDataNew,sendResult,sendResultInfo);
            if (sendResult) { // 发送成功，继续发送后面的数据
                newestStartTime = DataCollectCenter.getInstance().getDbStartTime();
            } else {// 发送失败
                // The debug message is logged only when the record carried ids, so a failed record
                // with no ids ends the pass without it.
                if (!normalSentData.getIds().isEmpty()) {
                    CrashReporter.debug("数据发送失败:" + sendResultInfo.getReason());
                }
                return;
            }
        }
        // 没找到正常的数据, 发送统计值
        EventCountForceModel.getInstance().reportForceData();
        EventCountBackModel.getInstance().reportBackData();
    }

    /**
     * Sends one record and updates its rows and counters; the SendResult returned decides whether
     * sendCachedData goes on.
     */
    private SendResult sendRecord(UploadData record) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy1Arg(record, this, 429694298354221L);
            if (spr.isSupported) {
                return (SendResult) spr.result;
            }
        }
        SendResult sendResultInfo;
        // A negative start or end time marks the record unusable: it comes back as a failure with
        // reason normal stop, which also ends the caller's loop, and nothing is deleted.
        if (record.getStartTime() < 0 || record.getEndTime() < 0) {// 无效数据提前退出
            Log.d("siganid", "停止发送：处理后ids个数：" + record.getIds().size());
            return new SendResult(false,0,"normal stop");
        }
        ArrayList<CsccEntity> csccEntities = buildCsccEntities(record);
        DebugLog.logDebugPair("siganid", "从数据库去出总个数：");
        // A firstPostTime above zero means an earlier send was attempted, so the ids count as
        // repeat sends; in both branches they are also added to the prepared count below.
        if (record.getFirstPostTime() > 0) { // 非首次发送
            EventCountBackModel.getInstance().addRepeatSendCount(record.getIds().size());
        } else {
            EventCountBackModel.getInstance().addNonRepeatSendCount(record.getIds().size());
        }
        EventCountBackModel.getInstance().addPreparedSendCount(record.getIds().size());
        // The callback is set on the shared CsccManager before every send and captures this
        // record, so a non-zero time reported for this send stores the first post time for this
        // record's start and end range, but only if none was stored before.
        CsccManager.getInstance().setSendTimeCallBack(new CsccManager.ThisSendTimeCallBack(){

            @Override
            public void onSendTime(long time) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(Long.valueOf(time), this, 429715773191210L).isSupported) {
                        return;
                    }
                }
                DebugLog.logDebugPair("siganid","把当前数据发到重发队列："+time);
                if (record.getFirstPostTime() == 0 && time != 0){
                    DataCollectDao.getInstance().updateFirstPostTime(time, record.getStartTime(), record.getEndTime());
                }
            }
        });
        // The record's firstPostTime, zero on a first attempt, is passed along with the entities.
        sendResultInfo = CsccManager.getInstance().send(csccEntities, record.getFirstPostTime());
        if (sendResultInfo.isSuccess()) {// 发送成功
            DebugLog.logDebugPair("siganid", "发送成功");
            EventCountBackModel.getInstance().addSendSuccessCount(record.getIds().size());
            // Pair data goes out before the rows are deleted; sendMatchData catches its own
            // exceptions, so this order cannot stop sent rows from being removed.
            sendMatchData(record);
            boolean deleteRes = DataCollectDao.getInstance().deleteByIds(record.getIds());
            DebugLog.logDebugPair("siganid", "删除记录成功" + record.getIds() + " deleteRes:" + deleteRes);
            // If deleting by ids fails, the failure is reported and the rows are removed by their
            // time values instead.
            if (!deleteRes) {
                DataCollectFixHelper.getInstance().reportDelFailed(record.getIds().size());
                DataCollectDao.getInstance().deleteByTimes(record.getTimes());
            }
        } else {// 发送失败
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("siganid", "发送失败：dataCollectCacheInfo.getFirstPostTime()：" + record.getFirstPostTime() + " reason:" + sendResultInfo.getReason());
            }
            EventCountBackModel.getInstance().addSendFailCount(record.getIds().size());
            // Same first-post-time rule as the callback, using the send time carried in the
            // result; a zero send time leaves the row unchanged.
            if (record.getFirstPostTime() == 0 && sendResultInfo.getSendTime() != 0) { // 首次发送保存最初的发送时间
                DataCollectDao.getInstance().updateFirstPostTime(sendResultInfo.getSendTime(), record.getStartTime(), record.getEndTime());
            }
        }
        return sendResultInfo;
    }

    /**
     * Called only after a successful upload; exceptions from PairReporter are reported and not
     * rethrown, so sendRecord still reaches the deletion of the sent rows.
     */
    private void sendMatchData(UploadData record) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(record, this, 429698593321518L).isSupported) {
                return;
            }
        }
        // 数据上传成功后发送匹配数据
        try {
            PairReporter.getInstance().reportPairs(record.getPairData());
            DebugLog.logDebugPair("siganid", "发送匹配数据成功");
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

}

/*
 * Stores sampled exception records and uploads them in batches, driving all work through
 * instructions that handleInstruction processes. The constructor posts INIT, which loads the
 * stored record count, and a SEND delayed by 60 seconds; each SEND flushes and then posts the next
 * one. enqueue posts ADD, whose handler samples by trace id, trims the store once it holds 5000
 * records, cleans the message and inserts it. A flush reads all stored records, packs them ten to
 * an entity and sends them through ExceptionSender. It deletes them only after a send that returns
 * true.
 */
package com.zaltatro.common.exceptionreport;

import androidx.annotation.NonNull;

import com.zaltatro.common.datacollect.senter.vo.nano.ExceptionDataListVo;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import message.MessageEncoder;
import exceptionreport.ExceptionDao;
import exceptionreport.ExceptionRecord;
import report.SampleConfig2;

/**
 * 异常统计。
 * 统计数据写入本地存储，每隔60秒把数据发送到上报地址。
 * 本地存储达到最大条数时丢弃较早的数据。
 */
public class ExceptionReportScheduler extends WorkScheduler {

    private ExceptionDao store;
    /**
     * In-memory mirror of the stored row count. INIT loads it, each insert adds one, and each
     * deleteRange subtracts what it reports; trimming checks this value instead of querying the
     * store.
     */
    private long recordCount = 0L;
    private ExceptionSender sender;

    ExceptionReportScheduler(String name) {
        super(name);

        store = new ExceptionDao();
        recordCount = 0;
        sender = new ExceptionSender();

        // 立即初始化记录数，60秒后首次发送
        sendEmptyInstruction(INSTRUCTION_INIT);
        // INIT is posted here, before any ADD can be, because enqueue needs this constructed
        // object. The first flush comes 60 seconds later.
        sendEmptyInstructionDelayed(INSTRUCTION_SEND, 60000);
    }

    /**
     * 添加新数据
     */
    void enqueue(int traceId, int errorCode, String message) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(traceId, errorCode, message, this, 427177447481387L).isSupported) {
            return;
        }
        // The trace id and code travel in arg1 and arg2 and the message in obj; handleInstruction
        // reads them back for INSTRUCTION_ADD.
        sendInstruction(obtainInstruction(INSTRUCTION_ADD, traceId, errorCode, message));
    }

    /**
     * 操作指令：初始化
     */
    private static final int INSTRUCTION_INIT = 0;

    /**
     * 操作指令：添加新数据
     */
    private static final int INSTRUCTION_ADD = 1;

    /**
     * 操作指令：发送数据到上报地址
     */
    private static final int INSTRUCTION_SEND = 2;

    /**
     * 存储条数最大值
     */
    private final static long MAX_RECORD_COUNT = 5000L;

    /**
     * 每个上报实体包含的最大记录数
     */
    private final static int MAX_SENT_WINDOW = 10;

    /**
     * 发送一批数据到上报地址
     */
    private void flushReports() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427207512252970L).isSupported) {
            return;
        }
        checkThread();

        // sendBatch makes both checks again; failing them here skips reading and packing the
        // store.
        if (!NetworkUtils.isNetworkAvailable(AppState.getApplicationContext())) {
            return;                           // 网络不可用，不发送数据
        }
        if (!SystemUtils.canUpload(AppState.getApplicationContext())) {
            return;
        }

        int sendCnt = 0;
        int entityListSize = 0;
        boolean continueSend = true;
        // Each pass reads every stored record, sends them, and deletes them only if sendBatch
        // returned true, so the next pass normally finds the store empty and breaks. A false
        // return stops the loop and leaves the records for the next SEND. sendCnt counts passes
        // that sent, and entityListSize counts records rather than entities.
        do {
            List<ExceptionRecord> cachedRecords = pendingRecords();
            if (cachedRecords.isEmpty()) {
                break;                        // 没有待处理的数据，不发送数据
            }
            List<CsccEntity> cachedEntities = buildEntities(cachedRecords);
            continueSend = sender.sendBatch(cachedEntities);
            if (continueSend) {
                discardSent(cachedRecords);
            }
            sendCnt++;
            entityListSize += cachedRecords.size();
        } while (continueSend);

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack(
                "ExceptionReport",
                "EntityListSize: " + entityListSize + " sendCnt: " + sendCnt + " send "
                    + (continueSend ? "success" : "failed"));
    }

    @NonNull
    private List<ExceptionRecord> pendingRecords() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427181742448684L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        checkThread();
        return store.getAll();
    }

    /**
     * 构造
     */
    private List<CsccEntity> buildEntities(List<ExceptionRecord> cachedRecords) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cachedRecords, this, 427190332383278L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        checkThread();
        List<CsccEntity> entities = new ArrayList<>();

        // 填入信息
        int start = 0;
        int end;
        int end2 = cachedRecords.size();
        // Cuts the records into windows of MAX_SENT_WINDOW. With 23 records, the windows [0,10),
        // [10,20) and [20,23) yield three entities holding 10, 10 and 3 items. An empty input
        // yields an empty list.
        while (start < end2) {
            ExceptionDataListVo.ExceptionBatch batch = new ExceptionDataListVo.ExceptionBatch();

            List<ExceptionDataListVo.ExceptionItem> items = new ArrayList<>();
            end = start + MAX_SENT_WINDOW;
            end = Math.min(end, end2);
            while (start < end) {
                ExceptionRecord data = cachedRecords.get(start);

                ExceptionDataListVo.ExceptionItem i = new ExceptionDataListVo.ExceptionItem();
                i.eventId = data.getEventId();
                i.crc = data.getCrc();
                i.message = data.getMessage();
                items.add(i);
                start++;

                // Rebuilt after every item, so once the inner loop ends it holds the whole window.
                batch.items = items.toArray(new ExceptionDataListVo.ExceptionItem[items.size()]);
            }

            entities.add(new CsccEntity(
                10019, null, MessageEncoder.toByteArray(batch), false,
                2));
        }

        return entities;
    }

    /**
     * 丢弃已经发送的数据
     */
    private void discardSent(List<ExceptionRecord> cachedRecords) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(cachedRecords, this, 427186037415981L).isSupported) {
            return;
        }
        checkThread();

        // Deletes ids from the first record through the last, so it covers exactly the sent
        // records only when getAll returns them in id order.
        if (!cachedRecords.isEmpty()) {
            long start = cachedRecords.get(0).getId();
            long end = cachedRecords.get(cachedRecords.size() - 1).getId();

            int discarded = store.deleteRange(start, end);
            recordCount -= discarded;
        }
    }

    /**
     * 处理添加的数据
     */
    private void handleRecord(int traceId, int errorCode, String message) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(traceId, errorCode, message, this, 427198922318376L).isSupported) {
            return;
        }
        checkThread();

        // Sampling is decided per trace id string; records whose id is not sampled are logged and
        // dropped.
        if (SampleConfig2.getInstance().isSampled(String.valueOf(traceId))) {
            // 将要增加异常数据：检查超限
            trimRecords();

            // 添加数据
            message = message == null ? "" : message;
            // Cuts the message to 100 characters, then replaces each newline, carriage return and
            // tab with "|", so "a\nb" becomes "a|b". Each replacement swaps one character for one,
            // so the length stays at most 100.
            message = message.length() > 100 ? message.substring(0, 100) : message;
            message = message.replaceAll("[\\n\\r\\t]", "|");

            store.insert(traceId, errorCode, message);
            recordCount++;

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack(
                    "ExceptionReport", String.format("Add exception, as sample, [%d,%d,%s]",
                    traceId, errorCode, message));
        } else {
            DebugLog.logInfoWithStack(
                "ExceptionReport", String.format("Add exception, not sample, [%d,%d,%s]",
                traceId, errorCode, message));
        }
    }

    /**
     * 如果存储的数据超过上限，丢弃一些数据
     */
    private void trimRecords() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427203217285673L).isSupported) {
            return;
        }
        checkThread();

        // Triggers at 5000 counted records and deletes ids from the smallest up to smallest +
        // recordCount/2. With a minimum id of 120 and 5000 records, that is deleteRange(120,
        // 2620), about half the records only when ids are dense.
        if (recordCount >= MAX_RECORD_COUNT) {
            long start = store.getMinId();
            // 丢弃约一半的记录
            long end = start + recordCount / 2L;

            int discarded = store.deleteRange(start, end);
            recordCount -= discarded;

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack(
                    "ExceptionReport", String.format("discard %d records.", discarded));
        }
    }

    // 只调用补丁代理，没有其他操作
    private void checkThread() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 427211807220267L);
        }
    }

    @Override
    public void handleInstruction(WorkInstruction cmd) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cmd, this, 427194627350575L).isSupported) {
            return;
        }
        // An unknown instruction code falls through the switch and is ignored.
        switch (cmd.what) {
            case INSTRUCTION_INIT:
                recordCount = store.getCount();
                break;
            case INSTRUCTION_ADD:
                handleRecord(cmd.arg1, cmd.arg2, (String) cmd.obj);
                break;
            case INSTRUCTION_SEND:
                flushReports();
                // The next SEND is posted after the flush returns, so the period is 60 seconds
                // plus the flush time. A flush that returns early still keeps the cycle going.
                sendEmptyInstructionDelayed(INSTRUCTION_SEND, 60000);
                break;
        }
    }

}

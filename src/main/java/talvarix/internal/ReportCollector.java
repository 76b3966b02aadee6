/*
 * Tracks one report Record per task id. insertRecord creates the record, the update methods mark
 * steps and codes on it, and finishRecord removes it and derives a final code. A separate sparse
 * array of pending flags marks tasks inserted with the tag option, and hasPending reads it. An
 * app-event listener registered in the constructor marks every open record as expired. records,
 * pendingFlags and flagCodes are each locked on themselves, but Record fields are changed outside
 * any lock.
 */
package talvarix.internal;

import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.BitSet;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ReportCollector {
    /**
     * Open records keyed by task id, which the update methods receive as seq. Lookups go through
     * get, while finishRecord and the expiry listener work on the backing map directly.
     */
    KeyedCache<Integer, Record> records = new KeyedCache();
    /**
     * Maps a task id to its code for records inserted with tag set; any entry makes hasPending
     * true.
     */
    private SparseIntArray pendingFlags = new SparseIntArray();
    private ProcessContext config = null;
    private ClientConfig callback = null;
    private PowerManager powerManager = null;
    /**
     * Per-flag codes, read by getFlagCode and cleared by removeFlag.
     */
    public SparseIntArray flagCodes = new SparseIntArray();

    static {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    static final class Record {
        public BitSet steps = new BitSet();
        public int code = 0;
        public java.lang.String tag = "";
        public java.lang.String message = "";
        public boolean screenOn = false;
        public boolean expired = false;
        public long elapsed = 0;
        public int resultCode = 0;
        public int errorCode = 0;
        public int returnCode = 0;
        public long createdTime = System.currentTimeMillis();
        public long updatedTime = System.currentTimeMillis();
        public java.lang.String label = "";
        public java.lang.String extraInfo = "";
        public boolean skipCheck = false;
        public boolean finished = false;

        private Record() {
        }
    }

    public ReportCollector(ProcessContext context, ClientConfig reportCallback) {
        this.config = context;
        this.callback = reportCallback;
        try {
            // If the PowerManager lookup fails, the field stays null and screenOn is never
            // sampled.
            this.powerManager = (PowerManager) AppContext2.appContext.getSystemService("power");
        } catch (Throwable th) {
        }
        AppEventCenter eventCenter = AppEventCenter.getInstance();
        // On each app event, if any record is open, the extra info is refreshed once and all open
        // records are flagged expired; finishRecord then uses that flag when it converts the code.
        AppEventCenter.AppEventListener listener = new AppEventCenter.AppEventListener() {
            @Override
            public final void onEvent() {
                synchronized (ReportCollector.this.records) {
                    if (ReportCollector.this.records.map.size() > 0) {
                        AccountUtils.refreshExtraInfo(AppContext2.appContext);
                        for (Map.Entry<Integer, Record> value : ReportCollector.this.records.map.entrySet()) {
                            value.getValue().expired = true;
                        }
                    }
                }
            }
        };
        // The listener is added under the center's lock only if it is absent, and each new
        // collector adds its own instance.
        synchronized (eventCenter.listenerLock) {
            if (!eventCenter.listeners.contains(listener)) {
                eventCenter.listeners.add(listener);
            }
        }
    }

    public final void removeFlag(byte flagNo) {
        synchronized (this.flagCodes) {
            this.flagCodes.delete(flagNo);
        }
    }

    /**
     * Delegates to updateRecord with code 0 and no label. So a step other than 41, 33 or 52 resets
     * returnCode to 0, and step 41 or 33 resets resultCode.
     */
    public final void recordStep(int flagNo, int seq, int step) {
        updateRecord(flagNo, seq, step, 0, null);
    }

    /**
     * A seq with no open record is ignored. flagNo overwrites the record's code on every call, so
     * the last update wins. For example, step 33 with code 7 sets resultCode to 7, step 52 sets
     * errorCode, and any other step, such as 40, sets returnCode.
     */
    public final void updateRecord(int flagNo, int seq, int step, int code, java.lang.String label) {
        Record record;
        synchronized (this.records) {
            record = (Record) this.records.get(Integer.valueOf(seq));
        }
        if (record != null) {
            record.code = flagNo;
            record.steps.set(step, true);
            if (label != null) {
                record.label = label;
            }
            if (step == 41 || step == 33) {
                record.resultCode = code;
            } else if (step == 52) {
                record.errorCode = code;
            } else {
                record.returnCode = code;
            }
            record.updatedTime = System.currentTimeMillis();
        }
    }

    public final void addRecord(int taskId, int code, long elapsed, java.lang.String message) {
        addRecordFlagged(taskId, code, elapsed, message, false);
    }

    public final void addRecordFlagged(int taskId, int code, long elapsed, java.lang.String message, boolean skipCheck) {
        insertRecord(taskId, code, elapsed, message, skipCheck, false, null);
    }

    /**
     * Replaces any record already stored under the same task id. The code argument goes only into
     * pendingFlags, and only when tag is true; the Record's own code stays 0 until an update sets
     * it.
     */
    public final void insertRecord(int taskId, int code, long elapsed, java.lang.String message, boolean skipCheck, boolean tag, java.lang.String tagStr) {
        Record record = new Record();
        record.tag = tagStr;
        record.message = message;
        record.elapsed = elapsed;
        record.skipCheck = skipCheck;
        // screenOn is sampled once, at insert time, and an exception leaves it false.
        if (this.powerManager != null) {
            try {
                record.screenOn = this.powerManager.isScreenOn();
            } catch (Throwable th) {
            }
        }
        synchronized (this.records) {
            this.records.put(Integer.valueOf(taskId), record);
        }
        if (tag) {
            synchronized (this.pendingFlags) {
                this.pendingFlags.append(taskId, code);
            }
        }
    }

    public final void setRecordTag(int taskId, java.lang.String tag) {
        Record record;
        synchronized (this.records) {
            record = (Record) this.records.get(Integer.valueOf(taskId));
        }
        if (record != null) {
            record.tag = tag;
        }
    }

    /**
     * For each non-null packet, updates the record whose seq equals the packet's flags, with the
     * packet's type as the flag number. A positive tag builds a label such as "3/5" for tag 3 and
     * five packets. With tag 0 or less the label is null, so any existing label is kept. A null
     * holder or an empty packet list does nothing.
     */
    public final void reportAll(int step, ReportDataHolder.ReportData2 pkt2Report, int code, int tag) {
        if (pkt2Report != null) {
            if (pkt2Report.packets != null && pkt2Report.packets.size() > 0) {
                java.lang.String label;
                int size = pkt2Report.packets.size();
                for (DataPacket next : pkt2Report.packets) {
                    if (next != null) {
                        if (tag <= 0) {
                            label = null;
                        } else {
                            label = String.format("%d/%d", new Object[]{Integer.valueOf(tag), Integer.valueOf(size)});
                        }
                        updateRecord(next.type, next.flags, step, code, label);
                    }
                }
            }
        }
    }

    /** Whether sends are still under way (a pending flag is set), as hasPending tells. */
    public final boolean isBusy() {
        return hasPending();
    }

    /**
     * True while any task inserted with tag set has not yet been finished.
     */
    public final boolean hasPending() {
        boolean z;
        synchronized (this.pendingFlags) {
            z = this.pendingFlags.size() > 0;
        }
        return z;
    }

    /**
     * Returns false when no record exists. Otherwise it removes the record and its pending flag
     * and returns whether step 50 was reached. A nonzero returnCode becomes -2700 if step 36 was
     * reached. Failing that, when convert gives -50000 and the record expired, the code becomes
     * code + 50000 - 550000; for example, -100 becomes -500100.
     */
    public final boolean finishRecord(int taskId, boolean expired) {
        Record record;
        synchronized (this.records) {
            record = (Record) this.records.get(Integer.valueOf(taskId));
        }
        if (record == null) {
            return false;
        }
        synchronized (this.records) {
            this.records.map.remove(Integer.valueOf(taskId));
        }
        synchronized (this.pendingFlags) {
            this.pendingFlags.delete(taskId);
        }
        boolean calledByService = record.steps.get(50);
        record.steps.get(51);
        boolean hasErrorCode = record.steps.get(36);
        int code = record.returnCode;
        if (code != 0) {
            if (hasErrorCode) {
                code = -2700;
            } else {
                int converted = ErrorCodes.convert(code);
                if (converted == -50000 && record.expired) {
                    code = (code - converted) - 550000;
                }
            }
        }
        if (this.config != null && !record.skipCheck) {
            int flagNo = record.code;
            // Flag numbers strictly between 10000 and 20000 are reduced by 10000, so 10794 becomes
            // 794 and then falls under the exclusions checked next.
            if (flagNo > 10000 && flagNo < 20000) {
                flagNo -= 10000;
            }
            if (flagNo != 999 && flagNo != 794 && flagNo != 797 && flagNo != 782 && (code == 0 || expired)) {
                TextUtils.isEmpty(record.tag);
            }
        }
        return calledByService;
    }

    /**
     * Returns -1 when no code is stored for the flag.
     */
    public final int getFlagCode(byte flagNo) {
        int i;
        synchronized (this.flagCodes) {
            i = this.flagCodes.get(flagNo, -1);
        }
        return i;
    }

    /**
     * Marks step 62 on the record for seq; 62 is neither 41 nor 52, so the value lands in
     * returnCode.
     */
    public final void recordWithCode(int code, int seq, int value) {
        updateRecordWithName(code, seq, 62, value, null);
    }

    /**
     * Works like updateRecord but stores the text in extraInfo instead of label. Only step 41
     * writes resultCode here, so step 33 sets returnCode.
     */
    public final void updateRecordWithName(int flagNo, int seq, int step, int code, java.lang.String extra) {
        Record record;
        synchronized (this.records) {
            record = (Record) this.records.get(Integer.valueOf(seq));
        }
        if (record != null) {
            record.code = flagNo;
            if (extra != null) {
                record.extraInfo = extra;
            }
            record.steps.set(step, true);
            if (step == 41) {
                record.resultCode = code;
            } else if (step == 52) {
                record.errorCode = code;
            } else {
                record.returnCode = code;
            }
            record.updatedTime = System.currentTimeMillis();
        }
    }
}

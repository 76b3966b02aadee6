/*
 * Writes player event sequences to files on a background looper, batching repeated saves and
 * cancelling them on removal. onPlayerEvent queues a sequence only when its head event is
 * PlayerOpenStart and playback has started. addToCache records it in pendingList and asks
 * CacheHandler to save after a delay, while remove takes it out of pendingList and schedules an
 * immediate delete. The handler then calls saveFile or deleteFile, and saveFile writes only
 * sequences still pending, so a removal that arrives before the delay expires prevents the write.
 * listLock guards pendingList and fileLock guards file work, and saveFile never holds both at
 * once.
 */
package sequencecache;

import android.os.Message;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.LooperUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import player.report.EventSequence;
import app.context2.AppState;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SequenceCacher {

    private final Object fileLock = new Object();
    private final Object listLock = new Object();
    /**
     * Sequences with a save scheduled but not yet written; membership here is what lets a delayed
     * save go ahead.
     */
    private final List<EventSequence> pendingList = new ArrayList();
    private SequenceCacher.CacheHandler handler = new SequenceCacher.CacheHandler(this);
    public static final String cacheDir = GlobalEnv.O + ".nopo/";

    public SequenceCacher() {
    }

    private void log(int level, String msg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(level, msg, this, 434972813239850L).isSupported) {
            return;
        }
        // Positive levels log as errors, and zero and below log as info.
        if (level > 0) {
            DebugLog.logErrorPair("Sequence", msg);
        } else {
            DebugLog.logInfoWithStack("Sequence", msg);
        }

    }

    private void removeFromCache(EventSequence sequence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 434951338402861L).isSupported) {
            return;
        }
        synchronized (this.listLock) {
            this.log(0, "call remove >> " + sequence.getSequenceId());
            this.pendingList.remove(sequence);
            // Scheduled inside listLock, so this delete and a concurrent scheduleSave reach the
            // handler in the same order as the list updates.
            this.handler.scheduleDelete(sequence);
        }
    }

    private void addToCache(EventSequence sequence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 434947043435564L).isSupported) {
            return;
        }
        synchronized (this.listLock) {
            this.log(0, "call save >> " + sequence.getSequenceId());
            // No duplicate entries are added, but the save is rescheduled on every call, which
            // pushes the write back.
            if (!this.pendingList.contains(sequence)) {
                this.pendingList.add(sequence);
            }

            this.handler.scheduleSave(sequence);
        }
    }

    public String getFilePath(EventSequence sequence) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sequence, this, 434968518272553L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    public byte[] serialize(EventSequence sequence) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sequence, this, 434964223305256L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        return null;
    }

    void deleteFile(EventSequence sequence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 434959928337455L).isSupported) {
            return;
        }
        synchronized (this.fileLock) {
            this.log(1, "real remove !!!  >> " + sequence.getSequenceId());
            String filePath = this.getFilePath(sequence);
            if (FileUtil.isExist(filePath)) {
                (new File(filePath)).delete();
            }

        }
    }

    void saveFile(EventSequence sequence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 434955633370158L).isSupported) {
            return;
        }
        // Check and removal are one step under listLock, so one pending entry yields one write;
        // the write itself runs after the list lock is released.
        synchronized (this.listLock) {
            if (!this.pendingList.contains(sequence)) {
                return;
            }

            this.pendingList.remove(sequence);
        }

        synchronized (this.fileLock) {
            this.log(1, "real save !!!  >> " + sequence.getSequenceId());
            FileUtil.writeToFile(this.getFilePath(sequence), this.serialize(sequence));
        }
    }

    public void remove(EventSequence sequence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 434942748468267L).isSupported) {
            return;
        }
        if (sequence != null) {
            this.removeFromCache(sequence);
        }

    }

    public void onPlayerEvent(EventSequence sequence) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 434938453500970L).isSupported) {
            return;
        }
        // Any other sequence is ignored, and so is a null one.
        if (sequence != null && sequence.getHead().event.eventType == BaseEvent2.EventType.PlayerOpenStart && sequence.isPlayStarted()) {
            this.addToCache(sequence);
        }

    }

    /**
     * Message what 1 means save and 2 means delete; all work runs on the looper named
     * SequenceCacher.
     */
    private static class CacheHandler extends SafeHandler {
        /**
         * A weak reference lets the owner be collected; messages arriving after that are dropped.
         */
        private WeakReference<SequenceCacher> ownerRef;

        CacheHandler(SequenceCacher owner) {
            super(LooperUtils.getLooper("SequenceCacher"));
            this.ownerRef = new WeakReference(owner);
        }

        public void scheduleDelete(EventSequence sequence) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 435037237750313L).isSupported) {
                return;
            }
            // Cancels any queued save and earlier delete for the same object, so no save queued
            // before this delete runs after it. removeMessages matches obj by identity.
            this.removeMessages(1, sequence);
            this.removeMessages(2, sequence);
            this.sendMessage(Message.obtain(this, 2, sequence));
        }

        public void scheduleSave(EventSequence sequence) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sequence, this, 435032942783016L).isSupported) {
                return;
            }
            this.removeMessages(1, sequence);
            // Replacing any queued save debounces repeated calls: the file is written 5000 ms
            // after the last call, or at once when AppState.debugFlag is set. A queued delete is
            // not cancelled.
            this.sendMessageDelayed(Message.obtain(this, 1, sequence), AppState.debugFlag ? 0L : 5000L);
        }

        @Override
        public void handleMessage(Message msg) {
            SequenceCacher owner = (SequenceCacher) this.ownerRef.get();
            EventSequence sequence = (EventSequence) msg.obj;
            if (owner != null && sequence != null) {
                switch (msg.what) {
                    case 1:
                        owner.saveFile(sequence);
                        break;
                    case 2:
                        owner.deleteFile(sequence);
                }

            }
        }
    }
}

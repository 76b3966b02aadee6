/*
 * Buffers records per integer id until listeners for that id subscribe, then hands the buffered
 * records to them and reports each record's first delivery. enqueue puts a record into a bounded
 * per-id queue and into streams with FALSE. registerListener stores a PushHandler under the id and
 * drains that queue through dispatchPending, which flips the record's streams flag to true and
 * batches a status report to CloudService. Subscriber lists are guarded by synchronizing on
 * subscribers and the delivery flags by synchronizing on streams, on top of the concurrent maps.
 */
package talvarix.internal;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class ConchService implements ListenerRegistry {
    /**
     * Per-id queues, created lazily by enqueue with a capacity of 10 records.
     */
    private Map<Integer, LinkedBlockingQueue<ParcelableRecord>> queues = new ConcurrentHashMap();
    /**
     * Maps each record seen by enqueue to whether its first delivery has been reported; the shown
     * code never removes entries.
     */
    Map<ParcelableRecord, Boolean> streams = new ConcurrentHashMap();
    Map<Integer, List<PushHandler>> subscribers = new ConcurrentHashMap();

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Builds a report row; with a null packet, reportCount and subType keep their defaults, and
     * status is taken as given (dispatchPending passes 1).
     */
    public static TaskInfo2 newRecord(long j, long j2, ConchPacket conchPacket, int i) {
        TaskInfo2 taskInfo2 = new TaskInfo2();
        taskInfo2.timeStamp = j;
        taskInfo2.sequenceId = j2;
        if (conchPacket != null) {
            taskInfo2.reportCount = conchPacket.errorCode;
            taskInfo2.subType = conchPacket.flag;
        }
        taskInfo2.status = i;
        return taskInfo2;
    }

    private LinkedBlockingQueue<ParcelableRecord> getQueue(int i) {
        LinkedBlockingQueue<ParcelableRecord> linkedBlockingQueue;
        try {
            linkedBlockingQueue = this.queues.get(Integer.valueOf(i));
        } catch (Throwable th) {
            Logger2.logError("ConchService", th);
            linkedBlockingQueue = null;
        }
        return linkedBlockingQueue;
    }

    /**
     * Adds the handler once per id (a handler already in the list returns before any dispatch),
     * then drains the id's buffered records on the calling thread when z is true or on the
     * AccountService executor when it is false.
     */
    private void registerListener(int i, PushHandler pushHandler, boolean z) {
        try {
            synchronized (this.subscribers) {
                List<PushHandler> list = this.subscribers.get(Integer.valueOf(i));
                if (list == null) {
                    list = new ArrayList<>();
                    this.subscribers.put(Integer.valueOf(i), list);
                }
                if (list.contains(pushHandler)) {
                    return;
                }
                list.add(pushHandler);
            }
            if (z) {
                dispatchPending(i, pushHandler);
            } else {
                ServiceRegistry.getService(AccountService.class).execute(new Runnable() {
                    @Override
                    public final void run() {
                        ConchService.this.dispatchPending(i, pushHandler);
                    }
                }, "load_cache");
            }
        } catch (Throwable th) {
            Logger2.logError("ConchService", th);
        }
    }

    public void addListener(int i, PushHandler pushHandler) {
        registerListener(i, pushHandler, false);
    }

    @Override // talvarix.internal.ListenerRegistry
    public final void addListeners(List<Integer> list, PushHandler pushHandler) {
        if (list != null && list.size() != 0) {
            for (Integer num : list) {
                // z is true only off the main thread, so a call from the main thread moves the
                // queue draining to the background executor.
                registerListener(num.intValue(), pushHandler, Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId());
            }
        }
    }

    /**
     * A record already waiting in the queue is not added twice; when the queue is full the oldest
     * record is dropped to make room, e.g. an 11th distinct record evicts the first. The queue is
     * put back into the map each time so that a newly created one becomes visible.
     */
    public final boolean enqueue(int i, ParcelableRecord parcelableRecord) {
        synchronized (this.streams) {
            if (!this.streams.containsKey(parcelableRecord)) {
                this.streams.put(parcelableRecord, Boolean.FALSE);
            }
        }
        try {
            LinkedBlockingQueue<ParcelableRecord> linkedBlockingQueue = this.queues.get(Integer.valueOf(i));
            if (linkedBlockingQueue == null) {
                linkedBlockingQueue = new LinkedBlockingQueue<>(10);
            }
            if (!linkedBlockingQueue.contains(parcelableRecord) && !linkedBlockingQueue.offer(parcelableRecord)) {
                linkedBlockingQueue.poll();
                linkedBlockingQueue.offer(parcelableRecord);
            }
            this.queues.put(Integer.valueOf(i), linkedBlockingQueue);
        } catch (Throwable th) {
            Logger2.logError("ConchService", th);
        }
        // After buffering, an EnqueueTask for the same id and record is scheduled on the
        // AccountService executor.
        ServiceRegistry.getService(AccountService.class).execute(new EnqueueTask(this, i, parcelableRecord), "load_cache");
        return true;
    }

    /**
     * True only when the id has a non-null, non-empty handler list.
     */
    public final boolean hasListeners(int i) {
        boolean z;
        synchronized (this.subscribers) {
            z = this.subscribers.containsKey(Integer.valueOf(i)) && this.subscribers.get(Integer.valueOf(i)) != null && this.subscribers.get(Integer.valueOf(i)).size() > 0;
        }
        return z;
    }

    @Override // talvarix.internal.ListenerRegistry
    public void removeListener(int i, PushHandler pushHandler) {
        synchronized (this.subscribers) {
            List<PushHandler> list = this.subscribers.get(Integer.valueOf(i));
            if (list != null) {
                if (!list.contains(pushHandler)) {
                    return;
                }
                list.remove(pushHandler);
            }
        }
    }

    @Override // talvarix.internal.ListenerRegistry
    public final void removeListeners(List<Integer> list, PushHandler pushHandler) {
        if (list != null && list.size() != 0) {
            for (Integer num : list) {
                addListener(num.intValue(), pushHandler);
            }
        }
    }

    /**
     * Polling empties the queue, so each buffered record goes to one handler only; a second
     * handler added later for the same id sees nothing until enqueue adds more.
     */
    private void dispatchPending(int i, PushHandler pushHandler) {
        if (pushHandler == null) {
            return;
        }
        try {
            LinkedBlockingQueue<ParcelableRecord> queue = getQueue(i);
            if (queue == null) {
                return;
            }
            TaskInfoBatch batch = new TaskInfoBatch();
            batch.records = new ArrayList<>();
            while (true) {
                ParcelableRecord poll = queue.poll();
                if (poll == null) {
                    break;
                }
                pushHandler.onMessageFallback(i, poll.timestamp, poll.sequence, poll.payload);
                // Only a record whose flag is still false produces a report row. If a new record A
                // and a record B that was enqueued again after an earlier delivery are drained,
                // both reach the handler but the batch holds only A.
                synchronized (this.streams) {
                    if (this.streams.containsKey(poll) && !this.streams.get(poll).booleanValue()) {
                        TaskInfo2 newRecord = newRecord(poll.timestamp, poll.sequence, poll.payload, 1);
                        batch.records.add(newRecord);
                        this.streams.put(poll, true);
                    }
                }
            }
            // The report request is sent only when at least one row was collected.
            if (batch.records.size() > 0) {
                ServiceRegistry.getService(CloudService.class).sendRequest(13, batch, new ReportResponseHolder(), 2, null);
            }
        } catch (Throwable th) {
        }
    }
}

/*
 * Holds download items in two concurrent queues, urgent and normal. addItems files each item by
 * its urgency and skips duplicates, which are judged by QueueItem equality, meaning its key. An
 * item that arrives urgent is moved out of the normal queue. next drains urgent items first and
 * only then falls back to normal ones. removeItems drops items with a given tag from one of the
 * two queues.
 */
package download.queue;

import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.queue.IFAResDownloadQueue;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.logging.Logger2;

public class DualPriorityDownloadQueue implements IFAResDownloadQueue {
    private final Queue<QueueItem> normalQueue;
    private final Queue<QueueItem> urgentQueue;

    public DualPriorityDownloadQueue() {
        this.urgentQueue = new ConcurrentLinkedQueue<>();
        this.normalQueue = new ConcurrentLinkedQueue<>();
    }

    private QueueItem pollFromQueue(Queue<QueueItem> queue) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queue, this, 603357007052343L);
            if (result.isSupported) {
                return (QueueItem) result.result;
            }
        }
        // ConcurrentLinkedQueue holds no nulls, so poll yields null only once the queue is empty;
        // the loop then sees isEmpty and ends with null.
        if (queue == null) {
            return null;
        }
        while (!queue.isEmpty()) {
            QueueItem queueItem = queue.poll();
            if (queueItem != null) {
                return queueItem;
            }
        }
        return null;
    }

    private void removeItemsByTag(Queue<QueueItem> queue, String tag) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(queue, tag, this, 603344122150452L).isSupported) || queue == null) {
            return;
        }
        // A null tag is matched as "", so it removes items tagged "" but not items with a null
        // tag.
        if (tag == null) {
            tag = "";
        }
        // The concurrent queue's iterator is weakly consistent and supports remove, so adds from
        // other threads during the scan do not throw.
        Iterator<QueueItem> iterator = queue.iterator();
        while (iterator.hasNext()) {
            QueueItem queueItem = iterator.next();
            if (queueItem != null && tag.equals(queueItem.getTag())) {
                Logger2.log("FAResDownloadQueue", "FAResDownloadQueue removeItems --> remove queue item:" + queueItem);
                iterator.remove();
            }
        }
    }

    @Override
    public void removeItems(String key, boolean isNormal) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, isNormal, this, 603339827183155L).isSupported) {
            return;
        }
        // True clears matching items from urgentQueue and false clears them from normalQueue.
        if (isNormal) {
            removeItemsByTag(this.urgentQueue, key);
        } else {
            removeItemsByTag(this.normalQueue, key);
        }
    }

    @Override
    public void addItems(List<QueueItem> items) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(items, this, 603331237248561L).isSupported) || items == null || items.isEmpty()) {
            return;
        }
        for (QueueItem item : items) {
            // Example: A already waiting as normal and then added as urgent ends up only in
            // urgentQueue, so next returns it once and early.
            if (item.isUrgent()) {
                if (!this.urgentQueue.contains(item)) {
                    this.urgentQueue.add(item);
                }
                this.normalQueue.remove(item);
            } else if (!this.urgentQueue.contains(item) && !this.normalQueue.contains(item)) {
                this.normalQueue.add(item);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 603361302020144L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.urgentQueue.isEmpty() && this.normalQueue.isEmpty();
    }

    @Override
    public QueueItem next() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 603352712085046L);
            if (result.isSupported) {
                return (QueueItem) result.result;
            }
        }
        QueueItem queueItem = pollFromQueue(this.urgentQueue);
        return queueItem == null ? pollFromQueue(this.normalQueue) : queueItem;
    }
}

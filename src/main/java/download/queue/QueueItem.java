/*
 * Wraps a resource download item with a tag and an urgency flag. equals and hashCode use only a
 * key built from the item's task name, item name and download URL. Two wrappers that differ in tag
 * or urgency therefore compare equal. The download queue relies on this to skip duplicates and to
 * move an item from its normal queue to its urgent one.
 */
package download.queue;

import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueueItem {
    private FAResDownloadItem item;
    private boolean isUrgent;
    private String key;
    private String tag;

    public QueueItem(String tag, boolean isUrgent, FAResDownloadItem item) {
        this.tag = tag;
        this.item = item;
        this.isUrgent = isUrgent;
        // The item must be non-null. Example: task "t", name "n", URL "u" give "t_n_u"; a null
        // part becomes "null" through string concatenation.
        this.key = item.getTaskName() + "_" + item.getItemName() + "_" + item.getDownloadUrl();
    }

    public FAResDownloadItem getItem() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 603374186922035L);
            if (result.isSupported) {
                return (FAResDownloadItem) result.result;
            }
        }
        return this.item;
    }

    public String getTag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 603369891954738L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.tag;
    }

    public boolean isUrgent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 603378481889332L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isUrgent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QueueItem queueItem = (QueueItem) obj;
        String str = this.key;
        String str2 = queueItem.key;
        return str != null ? str.equals(str2) : str2 == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal items share a hash code.
        String str = this.key;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "QueueItem{tag='" + this.tag + "', name=" + this.key + ", isUrgent=" + this.isUrgent + ", item=" + this.item + '}';
    }
}

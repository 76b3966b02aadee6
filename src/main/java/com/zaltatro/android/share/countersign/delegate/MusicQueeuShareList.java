/*
 * A ShareList subclass that carries an untyped queue payload through a getter and setter.
 */
package com.zaltatro.android.share.countersign.delegate;

import com.zaltatro.framework.share.entity.ShareList;

public class MusicQueeuShareList extends ShareList{
    private Object queueData;

    public Object getQueueData() {
        return queueData;
    }

    public void setQueueData(Object queueData) {
        this.queueData = queueData;
    }
}

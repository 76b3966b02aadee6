// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served by any registry): no push service, so no message is ever delivered.
// MiPushMessage: a pushed message as the receiver callbacks get it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private int passThrough;
    private int notifyId;

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", passThrough=" + passThrough + ", notifyId=" + notifyId + "}";
    }
}

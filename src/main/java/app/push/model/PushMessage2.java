/*
 * Holds one push message (time, data bytes, tag, id and an expired flag) and copies arrays of them
 * into and out of Intent extras. The extras use a push.count entry plus one key per field,
 * suffixed with the element index, so writeToIntent and writeArrayToIntent produce what fromIntent
 * reads back.
 */
package app.push.model;

import android.content.Intent;

public final class PushMessage2 {
    private long    time    = 0;
    private byte[]  data    = null;
    private String  tag     = null;
    private String  id      = null;
    private boolean expired;

    private PushMessage2(long time) {
        setTime(time);
    }

    /**
     * Stamps the current time; fromIntent overwrites it with the stored value.
     */
    public static PushMessage2 create() {
        return new PushMessage2(System.currentTimeMillis());
    }

    public static PushMessage2[] fromIntent(Intent intent) {
        // A missing count gives an empty array. For index 2 the fields come from keys such as
        // push.time2 and push.tag2, and absent time and expired extras default to 0 and false.
        int count = intent.getIntExtra("push.count", 0);
        PushMessage2[] list = new PushMessage2[count];

        for (int i = 0; i < count; i++) {
            String index = String.valueOf(i);
            list[i] = PushMessage2.create();
            list[i].setTime(intent.getLongExtra("push.time"+index, 0));
            list[i].setData(intent.getByteArrayExtra("push.data"+index));
            list[i].setExpired(intent.getBooleanExtra("push.expired"+index, false));
            list[i].setTag(intent.getStringExtra("push.tag"+index));
            list[i].setId(intent.getStringExtra("push.id"+index));
        }
        return list;
    }

    public static void writeToIntent(Intent intent, PushMessage2 message) {
        // Writes the message as element 0 of a one-element list, matching the key scheme
        // fromIntent reads.
        intent.putExtra("push.count", 1);
        intent.putExtra("push.type", 1);
        intent.putExtra("push.time0", message.getTime());
        intent.putExtra("push.data0", message.getData());
        intent.putExtra("push.expired0", message.isExpired());
        intent.putExtra("push.tag0", message.getTag());
        intent.putExtra("push.id0", message.getId());
    }

    /**
     * Each element i is written under keys ending in i, and push.count is set to the array length.
     */
    public static void writeArrayToIntent(Intent intent, PushMessage2[] messages) {
        intent.putExtra("push.count", messages.length);
        for (int i = 0; i < messages.length; i++) {
            intent.putExtra("push.type", 1);
            intent.putExtra("push.time"+String.valueOf(i), messages[i].getTime());
            intent.putExtra("push.data"+String.valueOf(i), messages[i].getData());
            intent.putExtra("push.expired"+String.valueOf(i), messages[i].isExpired());
            intent.putExtra("push.tag"+String.valueOf(i), messages[i].getTag());
            intent.putExtra("push.id"+String.valueOf(i), messages[i].getId());
        }
    }

    public byte[] getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public boolean isExpired() {
        return expired;
    }

    public long getTime() {
        return time;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Holds one outgoing JSON message with resend bookkeeping: the constructor records its id and
 * first delivery time, and updateRequest moves the delivery time forward, writes it into the
 * message and counts the attempt.
 */
package com.zaltatro.fanxing.realsing;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class RealSingSocketRequest {
    public long messageId;
    public long deliveryTime;
    public long initTime;
    public JSONObject message;
    public JSONObject head;
    /**
     * Counts the first send as 1; each accepted update adds one.
     */
    public int requestTimes = 1;
    public int type;
    public boolean needAck = true;

    public RealSingSocketRequest(JSONObject message, long messageId, long deliveryTime){
        this.message = message;
        this.messageId = messageId;
        this.deliveryTime = deliveryTime;
        // Keeps the first delivery time after deliveryTime moves on.
        initTime = deliveryTime;
    }

    /**
     * Synchronized so the compare, write and count happen together. Older or equal times are
     * ignored: with 1000 stored, 900 does nothing, while 1500 stores 1500, sets "deliveryTime" in
     * the message and raises requestTimes to 2.
     */
    public synchronized void updateRequest(long deliveryTime) throws JSONException {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(deliveryTime, this, 647552219651129L).isSupported) {
            return;
        }
        if (deliveryTime > this.deliveryTime) {
            this.deliveryTime = deliveryTime;
            message.put("deliveryTime", deliveryTime);
            requestTimes++;
            Log.i("RealSingSocketRequest", "MsgCenter " + "updateRequest messageId:" + messageId + ", deliveryTime:" + this.deliveryTime + ", requestTimes:" + requestTimes);
        }
    }
}

/*
 * Sends service events to client Messengers and push data to the app as broadcasts. The four
 * sendEvent overloads all end in the four-argument form, which tries every Messenger added through
 * setMessenger. Push and reborn broadcasts use one action built from the client name and are
 * limited to this app's package.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.tencent.base.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import app.push.model.PushMessage2;

public class WnsNotify {
    /**
     * Registered client Messengers; every access locks the list itself, so adding and iterating
     * cannot overlap.
     */
    private static ArrayList<Messenger> CLIENT_MESSENGER = new ArrayList();
    /**
     * Built once when the class loads, from the client name at that moment.
     */
    public static final String PUSH_ACTION = String.format("wns.push.to.%s", new Object[]{Global.getClientName()});

    public static final boolean sendEvent(int what) {
        return sendEvent(what, 0);
    }

    public static final boolean sendEvent(int what, int arg1) {
        return sendEvent(what, arg1, null);
    }

    public static final boolean sendEvent(int what, int arg1, Object extra) {
        return sendEvent(what, arg1, extra, null);
    }

    /**
     * Returns true if at least one Messenger accepted the message, and false when none are
     * registered or every send failed.
     */
    public static boolean sendEvent(int what, int arg1, Object extra, String extra2) {
        boolean result = false;
        synchronized (CLIENT_MESSENGER) {
            Iterator it = CLIENT_MESSENGER.iterator();
            while (it.hasNext()) {
                Messenger messenger = (Messenger) it.next();
                if (sendEventImpl(messenger, what, arg1, extra, extra2)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private static boolean sendEventImpl(Messenger messenger, int what, int arg1, Object extra, String extra2) {
        if (messenger == null) {
            return false;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        // The extra is mapped by type: a String or Long goes into the data Bundle under
        // event.extra, an Integer goes into arg2, and any other Serializable goes into the Bundle.
        // Other types are dropped.
        if (extra != null) {
            if (extra instanceof String) {
                msg.getData().putString("event.extra", extra.toString());
            } else if (extra instanceof Integer) {
                msg.arg2 = ((Integer) extra).intValue();
            } else if (extra instanceof Long) {
                msg.getData().putLong("event.extra", ((Long) extra).longValue());
            } else if (extra instanceof Serializable) {
                msg.getData().putSerializable("event.extra", (Serializable) extra);
            }
        }
        if (extra2 != null) {
            msg.getData().putString("event.extra2", extra2);
        }
        // A failed send, for example to a process that has died, only gives false; the Messenger
        // stays in the list.
        try {
            messenger.send(msg);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void sendPush(PushMessage2 aMsg) {
        Intent intent = new Intent(PUSH_ACTION);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(Global.getContext().getPackageName());
        PushMessage2.writeToIntent(intent, aMsg);
        Global.sendBroadcast(intent, Global.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendPush(PushMessage2[] aMsgs) {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.getContext().getPackageName());
        PushMessage2.writeArrayToIntent(intent, aMsgs);
        Global.sendBroadcast(intent, Global.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendReborn() {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.getContext().getPackageName());
        // Carries no message payload, only the push type 2, unlike the two sendPush methods.
        intent.putExtra("push.type", 2);
        Global.sendBroadcast(intent, Global.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    static void setMessenger(Messenger msgr) {
        if (msgr != null) {
            synchronized (CLIENT_MESSENGER) {
                CLIENT_MESSENGER.add(msgr);
            }
        }
    }
}

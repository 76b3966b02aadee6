/*
 * Batches statistics reports and sends them to the server through CloudService. report turns an id
 * and strings into an IdListRequest and posts it to a Handler on the AccountService looper; that
 * handler adds it to pendingItems and, after five quiet seconds, sends a snapshot of everything
 * pending. When the send succeeds, StatReportCallback runs a runnable that posts the snapshot back
 * as message 3. All list work happens in handleMessage, on that one looper thread.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StatReporter2 {

    /**
     * Stays null if creating it in the constructor throws.
     */
    Handler handler = null;
    /**
     * Touched only from handleMessage, so it needs no lock; items leave it only through message 3.
     */
    ArrayList<IdListRequest> pendingItems = new ArrayList<IdListRequest>();

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * The first call builds the singleton through Holder's class initialization; the item is then
     * handed to the handler thread.
     */
    static public void report(int id, String... infos) {
        Holder.instance.addReportItem(id, infos);
    }

    public StatReporter2() {
        try {
            AccountService as = ServiceRegistry.getService(AccountService.class);
            handler = new Handler(as.getLooper()) {
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case 1:
                                // check if need report
                                if (null != pendingItems && pendingItems.size() > 0) {
                                    ArrayList<IdListRequest> snapshot = new ArrayList<IdListRequest>();
                                    snapshot.addAll(pendingItems);
                                    final Runnable onReportFinish = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Message msg = handler.obtainMessage();
                                                msg.what = 3;
                                                msg.obj = snapshot;
                                                msg.sendToTarget();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    reportItem(snapshot, onReportFinish);
                                }
                                break;
                            case 2:
                                // got new item add to list
                                IdListRequest idList = (IdListRequest) msg.obj;
                                pendingItems.add(idList);
                                // Dropping the queued flush and rescheduling it restarts the timer
                                // on every item: items at 0 s, 3 s and 4 s are sent together at 9
                                // s.
                                removeMessages(1);
                                sendEmptyMessageDelayed(1, 5000);
                                break;
                            // obj is the snapshot from onReportFinish, which runs only after a
                            // successful send.
                            case 3:
                                ArrayList<IdListRequest> toRemove = (ArrayList<IdListRequest>)msg.obj;
                                if (null != toRemove) {
                                    Iterator<IdListRequest> itToRemove = pendingItems.iterator();
                                    while (itToRemove.hasNext()) {
                                        for (IdListRequest item : toRemove) {
                                            if (item.equals(itToRemove.next())) {
                                                itToRemove.remove();
                                            }
                                        }

                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            };
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    @SdkMark(code = 58)
    static final class Holder {
        /**
         * Created when Holder is first initialized, which the JVM does once under its own lock, so
         * all report callers share one instance.
         */
        private static StatReporter2 instance;
        static {
            SdkLoadIndicator_58.trigger();
            instance = new StatReporter2();
        }
    }

    private void addReportItem(int type, String... infos) {
        // Each info is followed by ";": report(7, "a", "b") gives the single entry "a;b;", and a
        // null element appends "null;".
        StringBuilder sb = new StringBuilder();
        if (null != infos) {
            for (String arg : infos) {
                sb.append(arg);
                sb.append(";");
            }
        }

        IdListRequest item = new IdListRequest();
        item.type = type;
        item.subType = (int) (System.currentTimeMillis() / 1000);
        item.version = 1;
        // With no infos the builder is empty and stringList is not assigned.
        if (!TextUtils.isEmpty(sb)) {
            item.stringList = new ArrayList<String>();
            item.stringList.add(sb.toString());
        }

        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = item;
        // Message 2 hands the item to the handler thread instead of touching pendingItems here.
        handler.sendMessage(msg);
    }

    /**
     * Called from message 1 on the handler thread. Without a CloudService it returns without
     * sending, and any Throwable is swallowed; in both cases onReportFinish never runs.
     */
    void reportItem(ArrayList<IdListRequest> snapshot, final Runnable onReportFinish) {
        try {
            if (null != snapshot && snapshot.size() > 0) {
                ServerListMessage serverListMessage = new ServerListMessage();
                serverListMessage.items = new ArrayList<IdListRequest>();
                for (IdListRequest item : snapshot) {
                    serverListMessage.items.add(item);
                }

                if (serverListMessage.items != null && serverListMessage.items.size() > 0) {
                    CloudService cs = ServiceRegistry.getService(CloudService.class);
                    if (null == cs) {
                        return;
                    }
                    cs.sendSharkWithTimeout(3651, serverListMessage, null, new StatReportCallback(this, onReportFinish), 10000L);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}

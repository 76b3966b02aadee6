/*
 * A lazily created singleton that holds three handlers: a connectivity broadcast receiver, a
 * delayed runnable that the receiver schedules, and a push listener for server commands. When the
 * network reconnects, the runnable is posted again five seconds out, so a burst of change
 * broadcasts collapses into one run. The runnable refreshes a stat service and reads a pending
 * command from shared preferences. The push listener decodes a string list and, for command 6047,
 * writes cloud switches and an interval into the config store, reporting result 1 on success or 2
 * when the parameters are rejected. The handler field starts null, and a broadcast received while
 * it is null does nothing because the exception is swallowed.
 */
package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 网络状态控制。
 */
@SdkMark(code = 58)
public class NetStateController {

    private static volatile NetStateController instance = null;
    public Handler handler = null;
    public BroadcastReceiver networkReceiver;
    private Runnable cmdRunnable;
    public PushHandler commandListener;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Double-checked locking on the class object. The volatile field makes the unsynchronized
     * first check see a fully built instance.
     */
    public static NetStateController getInstance() {
        if (instance == null) {
            synchronized (NetStateController.class) {
                if (instance == null) {
                    instance = new NetStateController();
                }
            }
        }
        return instance;
    }

    private NetStateController() {
        this.handler = null;
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context ctx, Intent intent) {
                // Broadcasts without an action are ignored.
                if (intent == null || intent.getAction() == null) { return; }
                try {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                        if (info != null && info.isConnected()) {
                            // Removing before posting leaves at most one pending run. Three
                            // connect broadcasts close together therefore give a single run five
                            // seconds after the last one.
                            handler.removeCallbacks(cmdRunnable);
                            handler.postDelayed(cmdRunnable, 5000L);
                        }
                    }
                } catch (Throwable e) { }
            }
        };
        this.cmdRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // If the refresh or the instance lookup throws, the logger is flushed and the
                    // pending command is not read.
                    ServiceRegistry.getService(StatService.class).refresh();
                    SharedInstance.getInstance();
                } catch (Throwable e) {
                    Logger2.flush();
                    return;
                }

                try {
                    // Mode 4 is the SharedPreferences multi-process flag, so values written by
                    // other processes are read again.
                    String pendingCmd = AppContext.getContext()
                            .getSharedPreferences("talvarix", 4)
                            .getString("talvarix_cmd", null);

                    if (TextUtils.isEmpty(pendingCmd)) {
                        return;
                    }

                    // Any result other than exactly four parts ends the run. A first or third part
                    // that is not an integer throws, and the error is swallowed.
                    String[] parts = pendingCmd.split("#$@");
                    if (parts.length != 4) {
                        return;
                    }

                    Integer.parseInt(parts[0]);
                    Integer.parseInt(parts[2]);
                } catch (Throwable t) { }
            }
        };
        this.commandListener = new PushHandler() {
            @Override
            public final void onMessage(int cmd, long seq, long timestamp, ConchPacket packet) {
                try {
                    // A throw in either command branch flushes the logger and skips the result
                    // report.
                    StringListMessage msg = PacketDecoder.decode(packet.data, new StringListMessage());
                    switch (cmd) {
                        case 6047:
                            // When hasParams rejects the list for five entries, result 2 is
                            // reported and nothing is stored.
                            if (!EventDispatcher2.hasParams(msg, 5)) {
                                EventDispatcher2.reportResult(seq, timestamp, packet, 2);
                                break;
                            }

                            String switch1 = msg.list.get(0);
                            String switch2 = msg.list.get(1);
                            String switch3 = msg.list.get(2);
                            String interval = msg.list.get(3);
                            String switch4 = msg.list.get(4);

                            KvStore config = ServiceRegistry.getService(ConfigService.class).getStore();

                            // Each setting is written only when its text is non-empty, so an empty
                            // string leaves the setting unchanged. "1" means true and any other
                            // text means false.
                            if (!TextUtils.isEmpty(switch1)) { config.putBoolean(CloudKeys.KEY_SWITCH_1, "1".equals(switch1)); }

                            if (!TextUtils.isEmpty(switch2)) { config.putBoolean(CloudKeys.KEY_SWITCH_2, "1".equals(switch2)); }

                            if (!TextUtils.isEmpty(switch3)) { config.putBoolean(CloudKeys.KEY_SWITCH_3, "1".equals(switch3)); }

                            // The interval is parsed as an int and stored as a long. Non-numeric
                            // text throws, which skips the later writes and the report, while
                            // switches already written stay in place.
                            if (!TextUtils.isEmpty(interval)) { config.putLong(CloudKeys.KEY_INTERVAL, Integer.parseInt(interval)); }

                            if (!TextUtils.isEmpty(switch4)) { config.putBoolean(CloudKeys.KEY_SWITCH_4, "1".equals(switch4)); }

                            EventDispatcher2.reportResult(seq, timestamp, packet, 1);
                            break;
                        case 8024:
                            // Command 8024 needs its first item, and its optional third item, to
                            // parse as integers; otherwise the exception path runs.
                            if (!EventDispatcher2.hasParams(msg, 1)) {
                                EventDispatcher2.reportResult(seq, timestamp, packet, 2);
                                break;
                            }

                            ArrayList<String> items = msg.list;
                            Integer.parseInt(items.get(0));
                            if (items.size() > 1) { items.get(1); }
                            if (items.size() > 2) { Integer.parseInt(items.get(2)); }
                            if (items.size() > 3) { items.get(3); }

                            SharedInstance.getInstance();

                            EventDispatcher2.reportResult(seq, timestamp, packet, 1);
                            break;
                    }
                } catch (Throwable t) { Logger2.flush(); }
            }

            @Override
            public final void onMessageFallback(int cmd, long seq, long timestamp, ConchPacket packet) { }
        };
    }
}

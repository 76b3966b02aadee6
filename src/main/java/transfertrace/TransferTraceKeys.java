package transfertrace;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Trace points of the song transfer page's Bluetooth and Wi-Fi entries (ScanAndWifiFragment
 * reports them through EasyTraceReporter.reportSimple). The code shows no ids for them, so they
 * take the next ids of the 11000 block the page's other points (EasyTraceEvents
 * ENTER_TRANSFER_PAGE / CLICK_PC_TRANSFER / CLICK_WIFI_TRANSFER) use.
 */
public class TransferTraceKeys {
    /** The Bluetooth transfer entry was opened. */
    public static final EasyTraceEvent BLUETOOTHENTER = new EasyTraceEvent(11005, "", "", "");
    /** The Wi-Fi transfer entry was opened. */
    public static final EasyTraceEvent WIFIENTER = new EasyTraceEvent(11006, "", "", "");
}

package talvarix.internal;

import sdk.SdkMark;

/**
 * The SIM an order report is about: its IMSI and its slot index (OrderReportRequest sends both).
 */
@SdkMark(code = 58)
public final class PhoneInfo {
    public String imsi;
    public int simIndex;
}

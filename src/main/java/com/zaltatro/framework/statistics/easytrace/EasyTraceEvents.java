package com.zaltatro.framework.statistics.easytrace;

/**
 * Shared easytrace trace points (see EasyTraceEvent) that the VIP energy widget and the song
 * transfer page name under EasyTraceEvents. The code uses them without showing their ids, so each
 * takes an id of its own from the 11000 block, which keeps every point apart from the other
 * holders' blocks.
 */
public class EasyTraceEvents {
    /** A VIP energy report (svar1/svar2/svar3 carry the action and its details). */
    public static final EasyTraceEvent VIP_ENERGY = new EasyTraceEvent(11001, "", "", "");
    /** The song transfer page was entered. */
    public static final EasyTraceEvent ENTER_TRANSFER_PAGE = new EasyTraceEvent(11002, "", "", "");
    /** Transfer from a PC was tapped. */
    public static final EasyTraceEvent CLICK_PC_TRANSFER = new EasyTraceEvent(11003, "", "", "");
    /** Transfer over Wi-Fi was tapped. */
    public static final EasyTraceEvent CLICK_WIFI_TRANSFER = new EasyTraceEvent(11004, "", "", "");
}

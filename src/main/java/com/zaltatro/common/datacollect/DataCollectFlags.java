/*
 * Holds four public static boolean switches that stay false until some caller assigns them.
 */
package com.zaltatro.common.datacollect;

public class DataCollectFlags {
    public static boolean isDataCollectEnabled;
    public static boolean isRealtimeEnabled;
    public static boolean isLiveReportEnabled;
    public static boolean isDebugLogEnabled;
}

package com.zaltatro.ringtone;

public class RingtoneState {
    public static int pendingCount = 0;
    /** Source (mode) of the latest ringtone set from mix info (RingtoneSetHelper); 0 when none was given. */
    public static int sourceId = 0;
}

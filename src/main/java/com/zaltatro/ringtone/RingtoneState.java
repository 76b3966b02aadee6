package com.zaltatro.ringtone;

public class RingtoneState {
    public static int pendingCount = 0;
}

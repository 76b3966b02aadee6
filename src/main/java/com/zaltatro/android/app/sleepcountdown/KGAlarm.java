package com.zaltatro.android.app.sleepcountdown;

/**
 * One alarm of the alarm list (ActivityFragments.alarmList holds them). No code of the tree reads a
 * member of it, so it declares none.
 */
public class KGAlarm {
}

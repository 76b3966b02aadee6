/*
 * Gives access to enabled alarm rows through the content resolver, ordered by _id, and keeps a
 * shared static alarm list that starts empty.
 */
package com.zaltatro.framework.database;

import android.database.Cursor;

import com.zaltatro.android.app.sleepcountdown.KGAlarm;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;

import app.context2.AppState;

import java.util.ArrayList;

public class ActivityFragments {

	public static ArrayList<KGAlarm> alarmList = new ArrayList<>(0);

	/**
	 * Queries the enabled alarms; lazy alarms are left out when excludeLazy is true.
	 */
	public static Cursor queryEnabledAlarms(boolean excludeLazy) {
		String conditionSQL = "enabled=1";
		if (excludeLazy) {
			conditionSQL = "enabled=1 AND is_lazy_alarm=0";
		}
		// The caller owns the returned cursor and must close it; ContentResolver.query may also
		// return null.
		return AppState.getContext().getContentResolver().query(KugouMedia.Alarms.subUri, null, conditionSQL, null, "_id");
	}
}

/*
 * Keeps a static queue of toast records and dumps them as text, filtered by tag.
 */
package app.toast;

import android.os.Looper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.Queue;

public class ToastLog {
	private static Queue<ToastRecord> records = new LinkedList<>();

	private static class ToastRecord {

		@Override
		public String toString() {
			// Prints the class name, the tag in hex, the timestamp and texts, then the detail on
			// the next line; tag 255 prints as ff.
			return this.getClass().getName() + "{" + Integer.toHexString(tag)
					+ "} timestamp:" + timestamp + " texts:" + texts + "\n"
					+ detail;
		}

		private int tag;
		private long timestamp;
		private String texts;
		private String detail;
		
		static int tagOf(ToastRecord r){
			return r.tag;
		}
	}

	/**
	 * Without a hook result, the dump starts with the current time and the queue size. A tag of 0,
	 * or a call from a non-main thread, returns only that header. Otherwise each record whose tag
	 * equals the argument is appended on its own line; for example, records tagged 5, 7, 5 dumped
	 * with tag 5 add two records.
	 */
	public static String dumpRecords(int tag) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 428848189784616L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String dump = "\ntimestamp:" + System.currentTimeMillis()
				+ " record size:" + records.size();
		if (0 == tag) {
			return dump;
		}

		if (Looper.myLooper() != Looper.getMainLooper()) {
			return dump;
		}

		for (ToastRecord r : records) {
			if (ToastRecord.tagOf(r) != tag)
				continue;

			dump += "\n" + r;
		}
		return dump;
	}
}

/*
 * Keeps a per-ticket history of tested host lists, each stored as a batch stamped with the day it
 * was last seen, plus a best host that follows the first entry of the latest recorded list. The
 * constructor loads the JSON history from the app cache directory and drops batches outside a
 * 15-day window. recordHosts merges a new list into its ticket, fires the callback when a batch is
 * created or the best host changes, and marks the history dirty. Writing is deferred: a change
 * makes a save due about five minutes later, recordHosts then returns true, and the caller is
 * expected to call saveHistory. The public methods lock on this instance around the shared map and
 * save flags.
 */
package com.zaltatro.common.filemanager.job;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlHostHistory {
	/***
	 * 当某个ticket记录了新的hosts集合或最佳host发生变化时回调
	 */
	public interface UrlHostCallback {
		/**
		 * newHosts is the recorded list only when it created a new batch, otherwise null; allHosts
		 * is the union of every batch of the ticket; newbest is null unless the best host changed.
		 */
		void onHostsUpdated(String ticket, String[] newHosts, String[] allHosts, String oldbest,
				String newbest);
	}

	/**
	 * Dirty flag, set by scheduleSave and cleared only by saveHistory.
	 */
	private boolean saveScheduled;
	/**
	 * elapsedRealtime value after which a pending save is due; it is set only by the first change
	 * after a save, so later changes do not push it back.
	 */
	private long saveDeadline;
	/**
	 * ticket和对应hosts记录之间的字典, key是ticket
	 */
	private Map<String, HostTicket> tickets = new HashMap<String, UrlHostHistory.HostTicket>();
	private UrlHostCallback callback;

	/**
	 * If loading throws, the field keeps its empty map, so the instance still works with no
	 * history.
	 */
	public UrlHostHistory(UrlHostCallback callback) {
		this.callback = callback;
		try {
			tickets = loadHistory(getHistoryFile("url_host_history.json"));
		} catch (Throwable e) {
			if (DebugLog.debugEnabled)
				e.printStackTrace();
		}

		// clear expired batches
		pruneOldBatches();
	}

	/**
	 * Comma-joins into sb, e.g. {"a","b"} appends "a,b"; appends nothing for a null or empty
	 * array.
	 */
	public static void joinHosts(StringBuilder sb, String[] hosts) {
		if (sb != null && hosts != null && hosts.length > 0) {
			sb.append(hosts[0]);
			for (int i = 1; i < hosts.length; ++i) {
				sb.append(',');
				sb.append(hosts[i]);
			}
		}
	}

	/**
	 * Sections with no data are left out; e.g. ticket "t", newHosts and allHosts {"a","b"}, no old
	 * best and new best "a" give "ticket:t; new hosts:a,b; all hosts:a,b; new best:a;".
	 */
	public static String buildDescription(String ticket, String[] newHosts, String[] allHosts, String oldbest,
			String newbest) {
		StringBuilder b = new StringBuilder();
		b.append("ticket:");
		b.append(ticket);
		b.append(";");
		if (newHosts != null && newHosts.length > 0) {
			b.append(" new hosts:");
			joinHosts(b, newHosts);
			b.append(';');
		}
		if (allHosts != null && allHosts.length > 0) {
			b.append(" all hosts:");
			joinHosts(b, allHosts);
			b.append(';');
		}
		if (!TextUtils.isEmpty(oldbest)) {
			b.append(" old best:");
			b.append(oldbest);
			b.append(";");
		}
		if (!TextUtils.isEmpty(newbest)) {
			b.append(" new best:");
			b.append(newbest);
			b.append(";");
		}
		return b.toString();
	}

	/**
	 * A save is scheduled only if some batch was removed; tickets left with no batches stay in the
	 * map.
	 */
	private void pruneOldBatches() {
		String dateText;
		String cutoffDateText;
		boolean changed = false;
		dateText = getTodayDate();
		cutoffDateText = getCutoffDate();
		for (HostTicket i : tickets.values()) {
			if (i.removeExpiredBatches(dateText, cutoffDateText)) {
				changed = true;
			}
		}
		if (changed) {
			scheduleSave();
		}
	}

	/**
	 * yyyy-MM-dd text sorts in the same order as the dates, which lets isExpired compare dates as
	 * strings; a new formatter per call means none is shared between threads.
	 */
	private static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private static String getCutoffDate() {
		Date cutoffDate = new Date();
		// 15 days × 86400 s × 1000 ms = 1,296,000,000 ms; the L suffix keeps the product in long
		// arithmetic.
		cutoffDate.setTime(cutoffDate.getTime() - 15L * 86400 * 1000);
		return formatDate(cutoffDate);
	}

	private static String getTodayDate() {
		Date date = new Date();
		return formatDate(date);
	}

	/**
	 * A missing or unreadable file yields an empty map; on malformed JSON, parsing stops at the
	 * error but tickets already read are kept, and a later duplicate ticket replaces an earlier
	 * one.
	 */
	private static Map<String, HostTicket> loadHistory(String historyFile) {
		String jsonString = null;
		Map<String, HostTicket> tickets = new HashMap<String, HostTicket>();
		try {
			byte[] bytes = FileUtil.readFileBytes(historyFile);
			jsonString = new String(bytes, "UTF-8");
			if (DebugLog.debugEnabled) {
				DebugLog.logDebug("pre tcp: load json: " + jsonString);
			}
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONArray historyArray = json.optJSONArray("history");
				if (historyArray != null) {
					for (int i = 0; i < historyArray.length(); ++i) {
						JSONObject jsonTicket = historyArray.getJSONObject(i);
						HostTicket t = HostTicket.fromJson(jsonTicket);
						if (t != null)
							tickets.put(t.ticket, t);
					}
				}
			} catch (JSONException e) {
			}
		}
		return tickets;
	}

	private static String getHistoryFile(String name) {
		return new File(app.context2.AppState.getContext().getCacheDir(), name).getAbsolutePath();
	}

	/**
	 * 300000 ms is the five-minute delay before isSaveDue reports true.
	 */
	private void scheduleSave() {
		if (!saveScheduled) {
			saveScheduled = true;
			saveDeadline = SystemClock.elapsedRealtime() + 300000;
		}
	}

	private boolean isSaveDue() {
		return saveScheduled && SystemClock.elapsedRealtime() > saveDeadline;
	}

	/**
	 * Output has the form {"history":[ticket,...]}; null for an empty map means saveHistory writes
	 * nothing.
	 */
	private String toJsonString() {
		if (tickets == null || tickets.isEmpty())
			return null;
		try {
			JSONObject json = new JSONObject();
			JSONArray ticketArray = new JSONArray();
			for (HostTicket i : tickets.values()) {
				ticketArray.put(i.toJson());
			}
			json.put("history", ticketArray);
			return json.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/***
	 * 获取ticket记录的最佳host
	 * 
	 * @param ticket
	 *            hosts集合的标识符
	 * @return 返回最佳的host,如果尚无记录,返回null.
	 */
	public String getBestHost(String ticket) {
		// Blank tickets return null; a ticket loaded from JSON with no best host gives the empty
		// string, as optString returns that for a missing key.
		if (TextUtils.isEmpty(ticket))
			return null;
		HostTicket t;
		synchronized (this) {
			t = tickets.get(ticket);
			if (t == null)
				return null;
			return t.best;
		}
	}

	/***
	 * 立即保存URL HOST历史缓存<br/>
	 * 历史缓存变化后约5分钟才视为需要写入磁盘.
	 * 
	 * @return 成功,返回true; 失败或历史缓存没有变化,返回false
	 */
	public boolean saveHistory() {
		// The flag is cleared before writing, so a failed or skipped write is not retried until
		// another change schedules a save.
		String jsonString;
		synchronized (this) {
			if (!saveScheduled)
				return false;
			saveScheduled = false;
			saveDeadline = 0;
			jsonString = toJsonString();
			if (DebugLog.debugEnabled) {
				DebugLog.logDebug("pre tcp: save json: " + jsonString);
			}
		}
		// JSON is built under the lock, but file I/O happens outside it; writing a temp file and
		// renaming it means the history file is replaced only by a complete, non-empty file.
		if (!TextUtils.isEmpty(jsonString)) {
			boolean result = false;
			try {
				String tempFile = getHistoryFile("url_host_history.tmp");
				File f = new File(tempFile);
				FileUtil.deleteFile(f);
				FileUtil.writeFile(tempFile, jsonString.getBytes("UTF-8"));
				if (FileUtil.getFileLength(tempFile) > 0) {
					String jsonFile = getHistoryFile("url_host_history.json");
					result = f.renameTo(new File(jsonFile));
				}
			} catch (Throwable e) {
			}
			return result;
		}
		return false;
	}

	/***
	 * 记录ticket的一组测试过的hosts到URL HOST历史缓存<br/>
	 * 如果URL Host历史缓存改变了, 会安排在一段时间后通过 {@link #saveHistory()} 写入磁盘<br/>
	 * 如果产生了新的hosts集合或最佳host改变了，该方法就会产生一个UrlHostCallback回调
	 * 
	 * @param ticket
	 *            作为 hosts的标识符
	 * @param hosts
	 *            一个host name测试的集合
	 * @return 如果有未保存的改变且已到写入时间,返回true,有必要调用{@link #saveHistory()}将改变写入磁盘.
	 */
	public boolean recordHosts(String ticket, String[] hosts) {
		// The return value reports whether any earlier or current change is overdue, so it can be
		// true even when this call changed nothing.
		if (TextUtils.isEmpty(ticket) || hosts == null || hosts.length <= 0)
			return false;
		synchronized (this) {
			if (tickets == null)
				tickets = new HashMap<String, UrlHostHistory.HostTicket>();
			HostTicket t = tickets.get(ticket);
			if (t == null) {
				// The ticket is added before its list is checked, so a list rejected by
				// recordBatch still leaves an empty ticket in the map.
				t = HostTicket.newTicket(ticket);
				if (DebugLog.debugEnabled) {
					DebugLog.logDebug("pre tcp new ticket: " + ticket);
				}
				tickets.put(ticket, t);
			}
			if (t.recordBatch(hosts, getTodayDate(), callback)) {
				scheduleSave();
			}
			return isSaveDue();
		}
	}

	/**
	 * One history entry per ticket; best is the first host of the most recently recorded list.
	 */
	static class HostTicket {
		/** 标识码标识URL集合的hosts */
		public String ticket;
		/** hosts最佳集合 */
		public String best;
		/** 记录批处理检测到的hosts集合 */
		public List<HostBatch> batches;

		// json host_v1: {"ticket": string, "best": string, "batches": json_array}
		static HostTicket fromJson(JSONObject json) throws JSONException {
			// Returns null when the ticket name is blank or no valid batch is left; a non-object
			// entry in batches throws, which ends the whole load.
			if (json == null)
				return null;
			HostTicket ticket = new HostTicket();
			ticket.ticket = json.optString("ticket");
			ticket.best = json.optString("best");
			if (TextUtils.isEmpty(ticket.ticket))
				return null;
			JSONArray batchArray = json.optJSONArray("batches");
			if (batchArray != null && batchArray.length() > 0) {
				ticket.batches = new ArrayList<HostBatch>();
				for (int i = 0; i < batchArray.length(); ++i) {
					JSONObject batchJson = batchArray.getJSONObject(i);
					HostBatch batch = HostBatch.fromJson(batchJson);
					if (batch != null)
						ticket.batches.add(batch);
				}

				if (ticket.batches.isEmpty())
					return null;
				return ticket;
			}
			return null;
		}

		public static HostTicket newTicket(String name) {
			HostTicket t = new HostTicket();
			t.ticket = name;
			t.batches = new ArrayList<UrlHostHistory.HostBatch>();
			return t;
		}

		/***
		 * 从该ticket中移除日期不在有效范围内的过期hosts 批处理
		 * 
		 * @param todayText
		 *            当前日期
		 * @param deadlineText
		 *            截至日期，hosts结果必须比这个日期新
		 * @return true有 false没有删除
		 */
		public boolean removeExpiredBatches(String todayText, String deadlineText) {
			boolean changed = false;
			// Walking backwards keeps the indices still to visit valid after each removal.
			for (int i = batches.size(); i > 0; --i) {
				if (batches.get(i - 1).isExpired(todayText, deadlineText)) {
					HostBatch batch = batches.get(i - 1);
					batches.remove(i - 1);
					changed = true;
				}
			}
			return changed;
		}

		/***
		 * 获取该ticket所有返回结果的集合
		 * 
		 * @return 衹为缓存的hosts排列的集合
		 */
		public String[] getAllHosts() {
			// Union in first-seen order, e.g. batches {a,b} and {b,c} give {a,b,c}.
			ArrayList<String> hosts = new ArrayList<String>();
			for (HostBatch batch : batches) {
				for (String h : batch.hosts) {
					if (hosts.indexOf(h) < 0)
						hosts.add(h);
				}
			}
			return hosts.toArray(new String[0]);
		}

		// json host_v1: {"ticket": string, "best": string, "batches": json_array}
		JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("ticket", ticket);
			json.put("best", best);
			JSONArray batches = new JSONArray();
			if (this.batches != null && !this.batches.isEmpty()) {
				for (HostBatch i : this.batches) {
					batches.put(i.toJson());
				}
			}
			json.put("batches", batches);
			return json;
		}

		/***
		 * 将新的测试主机结果集应用到内部集合,记录批处理
		 * 
		 * @param newHosts
		 *            新主机集合.
		 * @param todayText
		 *            当前日期字串.
		 * @param callback
		 *            一个接入新Host对old host 更替上的监听器.
		 * @return 如果内部hosts集合改变了,返回 true; 没有变化,返回false.
		 */
		public boolean recordBatch(String[] newHosts, String todayText, UrlHostCallback callback) {
			if (newHosts == null || newHosts.length == 0){
				return false;
			}
			
			// One null or empty entry rejects the whole list, leaving the ticket unchanged.
			for (int i = 0; i < newHosts.length; ++i){
				if (TextUtils.isEmpty(newHosts[i])){
					return false;
				}
			}

			// Status ends at 1 (same batch, same day), 2 (same batch, date refreshed), 3 (new
			// batch) or 4 (best changed, which overrides the others).
			int status = 0;// 1:equals 2:update_date 3: create, 4: update_best
			String[] oldHosts = null;
			String oldHost = this.best;
			int matchResult;
			if (!batches.isEmpty()) {
				for (HostBatch i : batches) {
					// The first matching batch wins, and matchBatch refreshes that batch's date as
					// a side effect.
					matchResult = i.matchBatch(newHosts, todayText);
					if (matchResult > 0) {
						// match result: 1:equals 2:update_date
						status = matchResult;
						break;
					}
				}
			}
			if (status == 0) {
				batches.add(HostBatch.newBatch(newHosts, todayText)); // 3
				status = 3;
				if (DebugLog.debugEnabled) {
					DebugLog.logDebug("pre tcp new batch: " + newHosts.toString() + " " + todayText);
				}
				oldHosts = newHosts;
			}
			String newBest = null;
			// Best follows the first host of the latest list whenever it differs, whether or not a
			// batch matched.
			if (TextUtils.isEmpty(this.best) || !this.best.equals(newHosts[0])) {
				newBest = newHosts[0];
				this.best = newBest;
				status = 4;
			}

			// The callback runs only for a new batch or a best-host change, not for a date
			// refresh.
			if (status >= 3 && callback != null) {
				callback.onHostsUpdated(ticket, oldHosts, getAllHosts(), oldHost, newBest);
			}

			// True for statuses 2 to 4, the cases that alter saved state; e.g. the same hosts on
			// the same day with an unchanged first host return false.
			return status > 1;
		}
	}

	public static class HostBatch {
		/** 这个批处理定义日期文本 */
		public String date;
		/** 主机集合 */
		public String[] hosts;

		// json information_v1: {"hostArray":[string], "date": string}
		public static HostBatch fromJson(JSONObject json) throws JSONException {
			// Empty host strings are dropped; null when the date is missing or no host is left.
			if (json == null)
				return null;
			String date = json.optString("date");
			if (TextUtils.isEmpty(date))
				return null;
			JSONArray hostArray = json.optJSONArray("hostArray");
			if (hostArray != null && hostArray.length() > 0) {
				ArrayList<String> hostList = new ArrayList<String>();
				for (int h = 0; h < hostArray.length(); ++h) {
					String host = hostArray.getString(h);
					if (!TextUtils.isEmpty(host)) {
						hostList.add(host);
					}
				}
				if (hostList.isEmpty())
					return null;
				HostBatch batch = new HostBatch();
				batch.date = date;
				batch.hosts = hostList.toArray(new String[0]);
				return batch;
			}
			return null;
		}

		/**
		 * Copies the array, so later changes to the caller's array do not reach the batch.
		 */
		public static HostBatch newBatch(String[] hosts, String date) {
			HostBatch batch = new HostBatch();
			batch.date = date;
			batch.hosts = new String[hosts.length];
			for (int h = 0; h < hosts.length; ++h) {
				batch.hosts[h] = hosts[h];
			}
			return batch;
		}

		/**
		 * 判断一个hosts集合和date是否可以被视为相同的批处理结果集.
		 * 
		 * @param hosts
		 *            被检测的主机.
		 * @param date
		 *            检测结果时的日期
		 * @return 如果hosts和日期都相同, 返回1; hosts相同但日期被更新,返回2; 不符合,返回0.
		 */
		public int matchBatch(String[] hosts, String date) {
			// The comparison ignores order, e.g. {a,b} matches {b,a}; it only checks that each
			// stored host appears in the new list of equal length.
			if (this.hosts == null || hosts == null || this.hosts.length != hosts.length) {
				return 0;
			}
			int i, j;
			for (i = 0; i < this.hosts.length; ++i) {
				for (j = 0; j < hosts.length; ++j) {
					if (this.hosts[i].equals(hosts[j]))
						break;
				}
				if (j == hosts.length)
					return 0;
			}
			// A match on a new day moves the batch's date forward, which restarts its 15-day
			// window.
			if (!this.date.equals(date)) {
				if (DebugLog.debugEnabled) {
					DebugLog.logDebug("pre tcp update Batch.date " + this.date + " to " + date);
				}
				this.date = date;
				return 2;
			}
			return 1;
		}

		/**
		 * 检测这个batch的日期是否不在有效范围内
		 * 
		 * @param todayText
		 *            当前日期字串
		 * @param deadlineText
		 *            截至日期
		 * @return 过期,返回true;否则返回false
		 */
		public boolean isExpired(String todayText, String deadlineText) {
			// A batch is kept only when cutoff < date <= today: one dated exactly at the cutoff,
			// or after today, counts as expired.
			if (TextUtils.isEmpty(date))
				return true;
			if (todayText.compareTo(date) >= 0 && deadlineText.compareTo(date) < 0) {
				return false;
			}
			return true;
		}

		// json information_v1: {"hostArray":[string], "date": string}
		public JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject();
			JSONArray hostArray = new JSONArray();
			if (hosts != null && hosts.length > 0) {
				for (String i : hosts) {
					hostArray.put(i);
				}
			}
			json.put("hostArray", hostArray);
			json.put("date", date);
			return json;
		}

	}
}

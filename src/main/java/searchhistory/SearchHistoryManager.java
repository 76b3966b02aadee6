/*
 * Keeps search history as a shared static list, newest first and capped at 50 entries, mirrored
 * into a database. addHistory and removeHistory edit the list under its lock and store the new
 * count. They then queue a background task that clears the database table and rewrites the whole
 * list. loadHistory replaces the list from the database and trims it to 50. When the database is
 * empty, loadHistory instead imports a pipe-separated text file and deletes it.
 */
package searchhistory;

import android.text.TextUtils;

import com.zaltatro.android.recommend.RecommendUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.SearchHistoryEntity;
import com.zaltatro.framework.database.SearchHistoryUtils;
import com.zaltatro.framework.database.SearchHistoryList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SearchHistoryManager {
	/**
	 * Public and reassigned by loadHistory; the other methods lock on whichever instance it holds
	 * at that moment.
	 */
	static public SearchHistoryList searchHistory = new SearchHistoryList();

	static void persistHistory() {
		writeHistoryToDb();
	}

	public static void addHistory(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		synchronized (searchHistory) {
			int pos = searchHistory.indexOf(new SearchHistoryEntity(keyword, 0));
			int index = 0;
			long noticeTime = 0;
			// A repeated keyword keeps its notice time and has its index raised by one, so an
			// entry at index 3 returns at index 4; a new keyword starts at 1.
			if (pos >= 0) {
				index = searchHistory.get(pos).getIndex();
				noticeTime = searchHistory.get(pos).getNoticeTime();
				searchHistory.remove(keyword);
			}
			SearchHistoryEntity newItem = new SearchHistoryEntity(keyword, ++index);
			newItem.setSearchTime(System.currentTimeMillis());
			newItem.setNoticeTime(noticeTime);
			// Inserting at position 0 keeps the list newest first.
			searchHistory.add(0, newItem);

			// Only one entry was added, so dropping the last one restores the 50-entry cap.
			if (searchHistory.size() > 50) {// 控制到50个数值
				searchHistory.remove(searchHistory.size() - 1);
			}
		}
		
		RecommendUtil.setPendingTag(keyword);
	
		CommonSettingPrefs.getInstance().setSearchHistoryCount(searchHistory.size());
		TaskExecutor
				.getInstance()
				.execute(new Runnable() {
					@Override
					public void run() {
						persistHistory();
					}
				});
	}

	/**
	 * 读取搜索历史记录
	 */
	static public void loadHistory() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("MainSearchHistoryManager", "历史 读取数据库");
		}
		searchHistory = SearchHistoryUtils.querySearchHistory(null);
		if (searchHistory == null || searchHistory.size() == 0) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("MainSearchHistoryManager", "历史 数据库不存在，读取文件");
			}
			if (FileUtil.isExist(GlobalEnv.SEARCH_HISTORY_PATH)) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("MainSearchHistoryManager", "历史 存在文件");
				}
				searchHistory = new SearchHistoryList();
				BufferedReader br = null;
				try {
					String s;
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(new PathFile(GlobalEnv.SEARCH_HISTORY_PATH)),
							"UTF-8"));
					while ((s = br.readLine()) != null) {
						// Each file line is split on '|' and every piece becomes an entry with
						// index 0 and the current time, so "a|b" yields two entries.
						for (int i = 0; i < s.split("\\|").length; i++) {
							synchronized (searchHistory) {
								SearchHistoryEntity entity = new SearchHistoryEntity();
								entity.setName(s.split("\\|")[i]);
								entity.setIndex(0);
								entity.setSearchTime(System
										.currentTimeMillis());
								searchHistory.add(entity);
							}
						}
					}
					// An IOException is swallowed; whatever was read is kept and the file is still
					// deleted below.
					br.close();
				} catch (IOException e) {

				}
				FileUtil.deleteFile(GlobalEnv.SEARCH_HISTORY_PATH);
				if (searchHistory.size() > 0) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("MainSearchHistoryManager",
								"历史 将文件保存到数据库");
					}
					// 保存到数据库
					SearchHistoryUtils.insertSearchHistory(searchHistory);
				}
			}
		} else { // 把50条以上的删掉
			if (searchHistory.size() > 50) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("MainSearchHistoryManager", "超过50，历史数据有:"
							+ searchHistory.size());
				}
				// Removes from the end down to index 50, leaving the first 50; with 53 entries it
				// removes indexes 52, 51 and 50.
				for (int index = searchHistory.size() - 1; index > 49; index--) {
					searchHistory.remove(index);
				}
				// The database is rewritten only if clearing it succeeded, so rows are not
				// duplicated.
				if (SearchHistoryUtils.clearSearchHistory()) {
					SearchHistoryUtils.insertSearchHistory(searchHistory);
				}
			}
		}
	}

	public static void removeHistory(String keyword) {
		if(TextUtils.isEmpty(keyword)){
			return;
		}
		synchronized (searchHistory) {
			if (searchHistory.contains(keyword))
				searchHistory.remove(keyword);
			// Once the list is empty, any leftover history file is deleted too, so loadHistory
			// cannot import it again.
			if (searchHistory.size() <= 0 && FileUtil.isExist(GlobalEnv.SEARCH_HISTORY_PATH)) {
				FileUtil.deleteFile(GlobalEnv.SEARCH_HISTORY_PATH);
			}
		}
		CommonSettingPrefs.getInstance().setSearchHistoryCount(searchHistory.size());
		TaskExecutor
				.getInstance()
				.execute(new Runnable() {
					@Override
					public void run() {
						persistHistory();
					}
				});
	}

	/**
	 * 写到数据库
	 */
	private static void writeHistoryToDb() {
		// The table is cleared outside the lock and the list is inserted under it, so the write
		// reflects the list as it stands then.
		SearchHistoryUtils.clearSearchHistory();
		synchronized (searchHistory) {
			SearchHistoryUtils.insertSearchHistory(searchHistory);
		}
	}

}

/*
 * Singleton that reads stored page-event batches from DataCollectDao, rebuilds them into paired
 * show and hide events, and keeps start times in DataCollectorPrefs. getAllPageData and
 * getNormalSentData fetch batches and pass each one through processPages. processPages uses
 * getStartTime as the default launch time, and it uses hasHiddenEventForLastPage and
 * removeLastShownPage to hold back the final shown page. Each method, though not the constructor,
 * first calls SwordProxy with its own id. When that result isSupported, it returns the proxy
 * result instead of running its body.
 */
package com.zaltatro.common.datacollect.cache;

import android.util.Log;

import app.context2.AppState;
import app.eventstats.EventCountBackModel;
import app.eventstats.StartupKpiReporter;
import com.zaltatro.common.datacollect.senter.vo.nano.PageDataListVo.PageData;
import com.zaltatro.common.datacollect.util.CrashReporter;
import com.zaltatro.common.datacollect.vo.PageEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import codec.EncodeException;
import message.MessageEncoder;
import model.DataCollectInfo;
import model.UploadData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataCollectCenter {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile DataCollectCenter instance = null;

	boolean pending = false;

	private DataCollectCenter() {
	}

	public static DataCollectCenter getInstance() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy0Arg(null, 430759450259501L);
			if (proxyResult.isSupported) {
				return (DataCollectCenter) proxyResult.result;
			}
		}
		// The unsynchronized check skips the lock once the instance exists. The second check
		// inside the lock stops two racing threads from each creating one.
		if (instance == null) {
			synchronized (DataCollectCenter.class) {
				if (instance == null) {
					instance = new DataCollectCenter();
				}
			}
		}
		return instance;
	}

	public long getDbStartTime() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy0Arg(this, 430785220063787L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		// Returns the DAO's record count, not a stored timestamp.
		return DataCollectDao.getInstance().getRecordCount();
	}

	public long getStartTime() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy0Arg(this, 430832464704558L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		// When the key has never been written, this returns the current time, so callers treat
		// "now" as the start.
		return DataCollectorPrefs.getInstance().getLong(
				"data_collect_starttime",
				System.currentTimeMillis());
	}
	
	public ArrayList<UploadData> getAllPageData() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy0Arg(this, 430789515031084L);
			if (proxyResult.isSupported) {
				return (ArrayList<UploadData>) proxyResult.result;
			}
		}
		// With the debug flag on and a fix needed, no batches are returned at all.
		if(DebugLog.flag16Enabled && DataCollectFixHelper.needsFix()) {
			return new ArrayList<UploadData>();
		}
		
		ArrayList<DataCollectInfo> infos = DataCollectDao.getInstance().findDataCollectInfos();
		ArrayList<UploadData> rlt = new ArrayList<UploadData>();
		for(DataCollectInfo info : infos) {
			// Each info row gives a start/end window. Windows with no stored data are skipped and
			// not included in the result.
			UploadData data = DataCollectDao.getInstance().queryUploadPairs(info.getStartTime(), info.getEndTime());
			if(data == null) {
				continue;
			}
			try {
				// If processing throws, the batch keeps whatever state it had reached and is still
				// added with its id.
				data =  processPages(data);
			} catch (Exception e) {
				DebugLog.reportException(e);
				DebugLog.logDebugPair("siganid", "去重错误了");
			}
			data.setId(info.getId());
			rlt.add(data);
		}
		return rlt;
	}
	public long getLastStartTime() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy0Arg(this, 430841054639656L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		long now = System.currentTimeMillis();
		// Passing "now" as the default tells an absent key apart from a stored one. If the prefs
		// return exactly that value, the older SettingPrefs store is read instead, again
		// defaulting to now.
		if (DataCollectorPrefs.getInstance().getLong(
				"data_collect_last_starttime",
				now) == now) {
			// 旧数据的 lastStartTime 存在 SettingPrefs 里
			return 
					SettingPrefs.getInstance()
					.getLong("data_collect_last_starttime",
							now);
		}
		return 
				DataCollectorPrefs.getInstance()
				.getLong("data_collect_last_starttime",
						now);
	}

	public UploadData getNormalSentData() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy0Arg(this, 430823874769964L);
			if (proxyResult.isSupported) {
				return (UploadData) proxyResult.result;
			}
		}
		
		StartupKpiReporter.getInstance().reportEvent("startTogetNormalSentData");
		UploadData rlt = null;
		// With the fix switch on, users who need the fix get queryUploadData instead of
		// queryUploadPairs. With the switch off, everyone gets the pairs query.
		if(DataCollectFixHelper.getInstance().isSwitchOpen()) {
			if(!DataCollectFixHelper.needsFix()) {
				CrashReporter.log("【getNormalSentData】正常发送...");
				rlt = DataCollectDao.getInstance().queryUploadPairs(0, 0);
			}
			if(DataCollectFixHelper.needsFix()) {
				CrashReporter.log("【getNormalSentData】错误用户，且只发送当天数据...");
				rlt =  DataCollectDao.getInstance().queryUploadData(0, 0);
			}
		} else {
			rlt = DataCollectDao.getInstance().queryUploadPairs(0, 0);
		}
		if (rlt == null) {
			CrashReporter.debug("dataCollectCacheInfo is null");
			return null;
		}
		
		try {
			rlt  = processPages(rlt);
		} catch (Exception e) {
			CrashReporter.debug("bi获取异常" + Log.getStackTraceString(e));
			DebugLog.reportException(e);
		}
		// The number of pending record ids after processing is added to the from-DB counter. If
		// processPages held back the last page, that count is one lower.
		if(rlt != null && rlt.getPendingIds().size()>0){
			EventCountBackModel.getInstance().addFromDbCount(rlt.getPendingIds().size());
		}
		return rlt;
	}
	
	/**
	 * Rebuilds data's page list in place. It keeps show events, lifecycle events and the hide
	 * events it derives, and drops every other type. The list is re-sorted at the end.
	 */
	private UploadData processPages(UploadData data) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy1Arg(data, this, 430793809998381L);
			if (proxyResult.isSupported) {
				return (UploadData) proxyResult.result;
			}
		}
		DebugLog.logDebugPair("siganid", "开始处理");
		data.sortPages();
		int i = 0;
		List<PageData> hidePageDatas = new ArrayList<PageData>();
		List<PageData> showPageDatas = new ArrayList<PageData>();
		List<PageData> allElses = new ArrayList<PageData>();
		List<PageData> noUsePageDatas = new ArrayList<PageData>();
		// Default launch time. A type 10 event later in the batch replaces it.
		long lastTime = DataCollectCenter.getInstance().getStartTime();
		PageData lastShowPageData = null;
		PageData last = null;
		
		// 按事件类型分类整理，并为切换掉的展示页面补出对应的隐藏事件
		for (i = 0; i < data.getPages().size(); i++) {
			PageData pd = (PageData) data.getPages().get(i);
			
			if (PageEvent.isPageShowType(pd.type)) {
				
				try {
					// The copy is made before pd's source or lastPathHash is changed below. This
					// way the last shown page is kept exactly as it was stored.
					lastShowPageData = PageData.parseFrom(MessageEncoder.encode(pd));
				} catch (EncodeException e) {
					e.printStackTrace();
				}
				
			}
			
			if (PageEvent.isPageShowType(pd.type)
					&& last == null) {
				DebugLog.logDebugPair("siganid", "这里二次执行了");
				// 第一个展示页面，没有来源时使用固定来源值
				if (pd.source == 0) {
					pd.source = 798347426;
				}
				showPageDatas.add(pd);
			} else if (PageEvent.isPageShowType(pd.type) && last != null) {
				// 当页面发生了切换时
				if (last.time < lastTime && pd.time > lastTime) {
					// 本次启动后的第一个展示页面
					if (pd.source == 0) {
						pd.source = 798347426;
					}
					showPageDatas.add(pd);
					DebugLog.logDebugPair("siganid", "当前展示页面是单次启动的第一个界面：" + pd.pathHash + " time：" + pd.time);
				} else {
					PageData lastClone = null;
					try {
						lastClone = PageData.parseFrom(MessageEncoder.encode(last));
						lastClone.type = PageEvent.mapSourceType(last.type);
						lastClone.time = pd.time;
					} catch (EncodeException e) {
						e.printStackTrace();
					}
					hidePageDatas.add(lastClone);
					pd.lastPathHash = last.pathHash;
					if (pd.type == 5) {
						DebugLog.logDebugPair("siganid", "这里开始添加web页面");
					}
					showPageDatas.add(pd);
				}

			} else if (PageEvent.isAppLifecycleType(pd.type) || pd.type > 10000){
				allElses.add(pd);
				if (pd.type == 10) {
					// 用这个事件的时间作为app的启动时间
					lastTime = pd.time;
					DebugLog.logDebugPair("siganid", "设置app的启动时间：" + lastTime);
				}
				if (pd.type == 12 && last != null) {
					// 为上一个展示页面补出隐藏事件
					PageData tempHide = null;
					try {
						tempHide = PageData.parseFrom(MessageEncoder.encode(last));
						tempHide.type = PageEvent.mapSourceType(last.type);
						tempHide.time = pd.time;
					} catch (EncodeException e) {
						e.printStackTrace();
					}
					hidePageDatas.add(tempHide);
				} else if (pd.type > 10000) {
					try {
						PageData tempHide = PageData.parseFrom(MessageEncoder.encode(pd));
						// 减去 10000 还原出原本的事件类型
						tempHide.type = pd.type - 10000;
						tempHide.time = pd.time;
						hidePageDatas.add(tempHide);
						allElses.remove(pd);
					} catch (EncodeException e) {
						e.printStackTrace();
					}
				}
			} else {
				
				if (!PageEvent.isPageShowType(pd.type)
						&& !PageEvent.isAppLifecycleType(pd.type)) {
					// These pages are never added back below, so they leave the batch.
					noUsePageDatas.add(pd);
				}
				
			}
			
			// 只有展示事件才记为上一个页面
			if (PageEvent.isPageShowType(pd.type)) {
				last = pd;
			}
		}
		
		if (showPageDatas.size() > 0) {
			// Only the last show event seen in sorted order is checked. If no later hide exists
			// for it and the stored data version matches the app's version code, it is withheld.
			boolean hasLastShown = hasHiddenEventForLastPage(hidePageDatas, lastShowPageData);
			
			if (!hasLastShown) {
				// 只有数据版本与当前版本一致时才保留最后一个展示页面
				if(DataCollectDao.getInstance().getCurDataVersion() != DeviceInfoUtils.getVersionCode(AppState.getContext())) {
					DebugLog.logDebugPair("siganid", "非本版本数据最后一个页面展示立即发送不做保留");
				} else {
					removeLastShownPage(showPageDatas, lastShowPageData, data);
				}
			}
		}
		
		// Rebuilds the list as shows, lifecycle events and hides, then sorts again so the derived
		// hides fall into time order.
		data.getPages().clear();
		data.getPages().addAll(showPageDatas);
		data.getPages().addAll(allElses);
		data.getPages().addAll(hidePageDatas);
		DebugLog.logDebugPair("siganid", "处理后");
		data.sortPages();
		return data;
	}

	/**
	 * 当前隐藏列表是否有包含最后一个展示界面的隐藏事件
	 * @param hidePageDatas
	 * @param lastShowPageData
	 */
	boolean hasHiddenEventForLastPage(List<PageData> hidePageDatas, PageData lastShowPageData) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy2Arg(hidePageDatas, lastShowPageData,
							this, 430806694900776L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// A match needs the same pathHash and a strictly later time. A hide at the same
		// millisecond does not count.
		for (PageData pd : hidePageDatas) {
			if (pd.time > lastShowPageData.time && pd.pathHash == lastShowPageData.pathHash) {
				DebugLog.logDebugPair("siganid", "当前隐藏列表有包含最后一个展示页面的隐藏事件");
				return true;
			}
		}
		DebugLog.logDebugPair("siganid", "当前隐藏列表没有包含最后一个展示页面的隐藏事件");
		return false;
	}
	
	void removeLastShownPage(List<PageData> showPageDatas, PageData lastShowPageData, UploadData uploadData) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy3Arg(showPageDatas, lastShowPageData,
							uploadData, this, 430815284835370L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Looks up the stored record id by the hash of the page's encoded bytes, so
		// lastShowPageData must still encode as it was stored.
		Long lastId = (Long) uploadData.getHashIdMap().get(Arrays.hashCode(MessageEncoder.encode(lastShowPageData)));
		

		// Because the pages were sorted, the tail of the show list is normally the last shown
		// page. It is only removed if type, pathHash and time all match.
		PageData removePageData = showPageDatas.get(showPageDatas.size() - 1);
		
		if (removePageData.type == lastShowPageData.type 
				&& removePageData.pathHash == lastShowPageData.pathHash
				&& removePageData.time == lastShowPageData.time) {
			showPageDatas.remove(removePageData);
		}
		DebugLog.logDebugPair("siganid", "最后一个的id：" + lastId + "path:" + lastShowPageData.pathHash);
		DebugLog.logDebugPair("siganid", "showPageDatas.size：" + showPageDatas.size());
		// The id is taken out of the pending ids whether or not the tail matched, so that record
		// is not among those handed on with this batch.
		uploadData.getPendingIds().remove(lastId);
		
		DebugLog.logDebugPair("siganid", "移除最后一个id不删除：" + lastId + "path:" + lastShowPageData.pathHash);
	}
	
	public void setStartTime(long tm) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy1Arg(tm, this, 430828169737261L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Read back by getStartTime, which processPages uses as its default launch time.
		DataCollectorPrefs.getInstance().putLong(
				"data_collect_starttime", tm);
	}

	/**
	 * 迁移至了Prefs
	 */
	public void setLastStartTime(long tm) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult =
					SwordProxy.proxy1Arg(tm, this, 430836759671855L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Writes only to DataCollectorPrefs. getLastStartTime falls back to SettingPrefs only when
		// this key is absent.
		DataCollectorPrefs.getInstance().putLong(
				"data_collect_last_starttime", tm);
	}
}

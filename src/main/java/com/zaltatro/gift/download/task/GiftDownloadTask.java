/*
 * Runs one gift animation download synchronously on the calling thread. run() first checks state,
 * priority limits and disk space, then succeeds early if the unpacked directory or the temp zip
 * already exists; otherwise it starts a CDN download and blocks until the download ends. runAsCDN
 * either passes the task to GiftDomainManager.queryQPS or calls afterCheckQPS directly, and
 * afterCheckQPS picks a domain and hands a RequestTask to the download agent. The agent's listener
 * retries on the next domain after an error, and each of its final outcomes goes through
 * notifyFinish, which records the result, clears running and wakes the wait loop. Results reach
 * the owner through AnimationDownloadTaskCallBack, and a backup item and platform can replace the
 * primary ones through switchPlatformInfo.
 */
package com.zaltatro.gift.download.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.watch.gift.service.download.entity.AnimationDownloadItem;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.task.AnimationDownloadPriority;
import com.zaltatro.gift.AnimationDownloadTaskQueue;
import com.zaltatro.gift.GiftDomainManager;
import com.zaltatro.gift.GiftDownloadConfig;
import com.zaltatro.gift.GiftDownloadController;
import com.zaltatro.gift.agent.IGiftDownloadAgent;
import com.zaltatro.gift.entity.GiftDownloadPlatformInfo;
import com.zaltatro.gift.utils.FileUtil;

import app.request.RequestTask;

import java.io.File;
import java.util.List;

import logger.Logger2;

public class GiftDownloadTask extends BaseGiftDownloadTask
{

	/**
	 * Next id to hand out: the constructor copies it and then increments it, so ids start at 1.
	 */
	private static int ID_SEED = 1;
	
	/**
	 * Used only as a prefix in debug log lines.
	 */
	private int id;

	/**
	 * Set by afterCheckQPS; when it is null or empty, getCurrentDomain uses the GiftDomainManager
	 * default list for the platform instead.
	 */
	private List<String> mSupportDomainList;

	/**
	 * Backup item; hasOherNeedDown needs both this and backDownloadPlatformInfo to be non-null,
	 * and switchPlatformInfo promotes both to primary.
	 */
	private AnimationDownloadItem backitem;

	private AnimationDownloadItem giftDownItem;

	private GiftDownloadPlatformInfo giftDownloadPlatformInfo;

	private GiftDownloadPlatformInfo backDownloadPlatformInfo;

	/**
	 * runAsCDN queries QPS only when both this flag and getNeedQPS() are true.
	 */
	private boolean mNeedQPSFromConfig;

	private AnimationDownloadTaskCallBack callBack;

	private String mDestPath;

	private String mFileName;
	
	/**
	 * Counts CDN errors in the current attempt and also selects the domain index; notifyFinish
	 * resets it to 0.
	 */
	private int currentRetryTime;
	
	/**
	 * onError retries while the counter is at most 3, so a failing download makes four requests in
	 * total before it reports result 2.
	 */
	private int maxRetryTime = 3;
	
	/**
	 * Result codes as this class sets them: 0 success or cached file, 1 stopped, 2 error after
	 * retries or empty destination path, 3 abandoned by the QPS check.
	 */
	private int downloadRet;
	
	/**
	 * For stop and error it is the RequestTask status; otherwise 15 for an empty path, 3 for an
	 * abandon, and 0 for success.
	 */
	private int downloadErrorCode;
	
	/**
	 * Set only when a network download starts, so it stays 0 when a cached zip is reported through
	 * afterDownload.
	 */
	private long downloadStartTime;
	
	/**
	 * Reason the last checkCanDownload refused, which run reports: 1 already running or finished,
	 * 2 controller rule, 3 too many unzip errors, 4 not enough disk space; -1 when it allowed the
	 * download.
	 */
	private int errorStep = -1;
	
	
	
	public GiftDownloadTask(AnimationDownloadItem animItem, boolean needQPS, AnimationDownloadTaskCallBack animDownloadTaskCallBack, GiftDownloadPlatformInfo downloadPlatformInfo) {
		giftDownItem = animItem;
		callBack = animDownloadTaskCallBack;
		finish = false;
		running = false;
		canP2P = false;
		tryCdnIfP2PFail = false;
		id = ID_SEED;
		this.mNeedQPSFromConfig = needQPS;
		giftDownloadPlatformInfo = downloadPlatformInfo;
		createTime=System.currentTimeMillis();
		ID_SEED++;
	}
	
	/**
	 * Synchronized so that testing running and setting it happen together; a second run() while
	 * the first is active fails with errorStep 1.
	 */
	private synchronized boolean checkCanDownload()
	{
		errorStep = -1;
		if (running || finish)
		{
			Logger2.debug("TestAnimDownload","AnimationDownloadTask checkCanDownload false 1");
			errorStep = 1;
			return false;
		}
		//只在priority在DEFAULT或以下才会去进行规则限制
		if ((getPriority().ordinal() <= AnimationDownloadPriority.DEFAULT.ordinal()) && !GiftDownloadController.getInstance().checkCanDown(giftDownloadPlatformInfo.platformId))
		{
			Logger2.debug("TestAnimDownload","AnimationDownloadTask checkCanDownload false 2");
			errorStep = 2;
			return false;
		}
		// Like the controller rule above, this applies only at DEFAULT priority or lower, so
		// higher priorities skip both checks but still need disk space.
		if ((getPriority().ordinal() <= AnimationDownloadPriority.DEFAULT.ordinal()) && giftDownItem.unZipErrorCount >= 3)
		{
			Logger2.debug("TestAnimDownload","AnimationDownloadTask checkCanDownload false 4");
			errorStep = 3;
			return false;
		}
		
		
		if (!GiftDownloadController.getInstance().hasEnoughDiskSpace(giftDownItem, getPriority(), getPlatFormId()))
		{
			Logger2.debug("TestAnimDownload","AnimationDownloadTask checkCanDownload false 3");
			errorStep = 4;
			return false;
		}
		Logger2.debug("TestAnimDownload","AnimationDownloadTask checkCanDownload true");
		// Cleared only by updateInnerState, which also decides whether the task counts as
		// finished.
		running = true;
		return true;
	}
	
	/**
	 * Starts one download request through the agent; the listener may call this again with the
	 * next domain's URL after an error.
	 */
	private void downLoadAsCDN(final String resUrl)
	{
		Logger2.debug("TestAnimDownload","AnimationDownloadTask downLoadAsCDN giftId:"+giftDownItem.giftId+"  order:"+giftDownItem.order+"  resUrl:"+resUrl+"  mDestPath:"+mDestPath);
		// The tag carries the item so that listener callbacks can set its isLoading flag.
		final RequestTask task = new RequestTask(resUrl, mFileName, mDestPath, resUrl + "_" + giftDownItem.giftId,"zip",false,false,0).setRetryCount(giftDownItem.giftId).setTag(giftDownItem);
		AnimationDownloadTaskQueue.MyDebugLog(id+" runAsCDN " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", path=" + mDestPath + ", url="+ giftDownItem.giftUrl);
		IGiftDownloadAgent downloadAgent = GiftDownloadController.getInstance().getDownloadAgent();
		if(downloadAgent == null){
			if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
			GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask downLoadAsCDN downloadAgent == null return ",System.currentTimeMillis()+"");
			}
			return;
		}
		downloadAgent.download(task, new IGiftDownloadAgent.DownloadListener() {
			
			@Override
			public void onStop(RequestTask requestTask) {
				Logger2.debug("TestAnimDownload","AnimationDownloadTask downLoadAsCDN giftId:"+giftDownItem.giftId+"  resUrl:"+resUrl+"  onStop!");
				AnimationDownloadTaskQueue.MyDebugLog(id+" onStop " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
				Object obj = requestTask.tag;
				if (obj != null) {
					((AnimationDownloadItem) obj).isLoading = false;
				}
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask downLoadAsCDN onStop ",System.currentTimeMillis()+"");
				}
				// Any outcome reported by the listener marks the task as a CDN task, whatever
				// canP2P set earlier.
				isCdnTask = true;
				notifyFinish(1, requestTask.getStatus());
			}
			
			@Override
			public void onStart(RequestTask requestTask) {
				Logger2.debug("TestAnimDownload","AnimationDownloadTask downLoadAsCDN giftId:"+giftDownItem.giftId+"  resUrl:"+resUrl+"  onStart!");
				Object obj = requestTask.tag;
				if (obj != null) {
					((AnimationDownloadItem) obj).isLoading = true;
				}
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask downLoadAsCDN onStart ",System.currentTimeMillis()+"");
				}
				requestTask.startTime = SystemClock.elapsedRealtime();
			}
			
			@Override
			public void onProgress(RequestTask requestTask, long current, long total) {
				
			}
			
			@Override
			public void onError(RequestTask requestTask) {
				Logger2.debug("TestAnimDownload","AnimationDownloadTask downLoadAsCDN giftId:"+giftDownItem.giftId+"  resUrl:"+resUrl+"  onError!");
				AnimationDownloadTaskQueue.MyDebugLog(id+" onError " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask downLoadAsCDN onError ",System.currentTimeMillis()+"");
				}
				// Retry rotates domains: with two domains, the first error makes the counter 1 and
				// selects index 1, and the second error makes it 2 and selects index 0 again.
				currentRetryTime ++;
				if (currentRetryTime <= maxRetryTime) {
					downLoadAsCDN(getCurrentUrl());
				} else {
					Object obj = requestTask.tag;
					if (obj != null) {
						((AnimationDownloadItem) obj).isLoading = false;
					}
					isCdnTask = true;
					notifyFinish(2, requestTask.getStatus());
				}
			}
			
			@Override
			public void onComplete(RequestTask requestTask) {
				Logger2.debug("TestAnimDownload","AnimationDownloadTask downLoadAsCDN giftId:"+giftDownItem.giftId+"  resUrl:"+resUrl+"  onComplete!");
				Logger2.debug("TestAnimDownload","AnimationDownloadTask downLoadAsCDN onComplete path:"+requestTask.url+"   isExist:"+new File(requestTask.url).exists());
				AnimationDownloadTaskQueue.MyDebugLog(id+" onComplete " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
				Object obj = requestTask.tag;
				if (obj != null) {
					((AnimationDownloadItem) obj).isLoading = false;
				}
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask downLoadAsCDN onComplete ",System.currentTimeMillis()+"");
				}
				isCdnTask = true;
				notifyFinish(0, 0);
			}
		});
	}
	
	/**
	 * Also stores the built URL on the item as downloadUrl.
	 */
	private String getCurrentUrl() {
		String domain = getCurrentDomain();
		String url = GiftDownloadConfig.getInstance().fixGiftResUrl(giftDownItem.giftUrl, domain);
		giftDownItem.downloadUrl = url;
		return url;
	}
	
	/**
	 * Falls back to platform id 1 when no platform info is set.
	 */
	private int getPlatFormId()
	{
		if (getPlatformInfo() != null)
		{
			return getPlatformInfo().platformId;
		}
		return 1;
	}
	
	/**
	 * Picks domains round-robin by currentRetryTime modulo the list size; returns null when both
	 * the supported list and the default list are null or empty.
	 */
	private String getCurrentDomain() {
		String currentDomain = null;
		if (mSupportDomainList != null && !mSupportDomainList.isEmpty()) {
			int index = currentRetryTime % mSupportDomainList.size();
			currentDomain = mSupportDomainList.get(index);
		} else {
			List<String> defaultDomain = GiftDomainManager.getInstance().getDefaultDomain(getPlatFormId());
			if (defaultDomain != null && !defaultDomain.isEmpty()) {
				int index = currentRetryTime % defaultDomain.size();
				currentDomain = defaultDomain.get(index);
			}
		}
		return currentDomain;
	}
	
	
	
	/**
	 * Writes the result under the task lock; notifyAll wakes the wait loop in runAsCDN, and
	 * resetting the retry count makes a later run start again from the first domain.
	 */
	private void notifyFinish(int ret, int errorCode) {
		downloadRet = ret;
		synchronized (this) {
			currentRetryTime = 0;
			downloadErrorCode = errorCode;
			updateInnerState(downloadRet);
			notifyAll();
		}
	}
	
	/**
	 * Only result 0 marks the task finished; any other result leaves it able to run again, because
	 * checkCanDownload rejects only running or finished tasks.
	 */
	private void updateInnerState(int ret) {
		if (ret == 0) {
			finish = true;
		} else {
			finish = false;
		}
		running = false;
	}
	
	private void runAsCDN()
	{
		Logger2.debug("TestAnimDownload","AnimationDownloadTask runAsCDN giftId:"+giftDownItem.giftId);
		if (getNeedQPS() && mNeedQPSFromConfig) {
			if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
				GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask needQPS ??? ",System.currentTimeMillis()+"");
			}
			AnimationDownloadTaskQueue.MyDebugLog(id+" needQPS " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
			GiftDomainManager.getInstance().queryQPS(this);
		} else {
			afterCheckQPS(false, GiftDomainManager.getInstance().getDefaultDomainList(getPlatFormId()));
		}
		
		// Checks running again after every wake-up and ignores interrupts, so the loop returns
		// only after notifyFinish has cleared running.
		while (true) {
			synchronized (this) {
				if (!running) {
					break;
				}
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	@Override
	public void run() {
		try {
			if (!checkCanDownload()) {
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask run checkCanDownload errorStep"+errorStep,System.currentTimeMillis()+"");
				}
				return;
			}
			// The file name and the temp zip path both come from the item, and the relative
			// animation directory is derived from the file name.
			mFileName = giftDownItem.parseFileName();
			mDestPath = giftDownItem.getTmpZipAbsPath();
			
			giftDownItem.animDirPath = File.separator + mFileName;
			giftDownItem.isLoading = true;
			// Initial guess from canP2P; listener callbacks set it to true, and an abandon in
			// afterCheckQPS sets it to false.
			isCdnTask = !canP2P;
			Logger2.debug("TestAnimDownload","AnimationDownloadTask run mFileName:"+mFileName+"  mDestPath:"+mDestPath+"   mCurrentDomain:"+getCurrentDomain()+"   isCdnTask:"+isCdnTask+", seqNo="+giftDownItem.seqNo);
			callBack.startDown(giftDownItem, giftDownloadPlatformInfo.platformId, backitem, backDownloadPlatformInfo != null ? backDownloadPlatformInfo.platformId : -1);
			// When the unpacked directory already exists, the task reports hasDown and returns
			// without calling afterDownload.
			if(FileUtil.isFileExist(giftDownItem.getAnimDirAbsolutePath())){
				giftDownItem.hasDownload = true;
				giftDownItem.downloadTime = System.currentTimeMillis();
				downloadRet = 0;
				downloadErrorCode = 0;
				updateInnerState(downloadRet);

				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask run hasDown ",System.currentTimeMillis()+"");
				}
				callBack.hasDown(giftDownItem, giftDownloadPlatformInfo.platformId, backitem, backDownloadPlatformInfo != null ? backDownloadPlatformInfo.platformId : -1);
				return;
			}
			
			// An empty destination path counts as failure 2/15, but the code still falls through
			// to afterDownload below.
			if (TextUtils.isEmpty(mDestPath)) {
				Logger2.debug("TestAnimDownload","AnimationDownloadTask run mDestPath is empty");
				downloadRet = 2;
				downloadErrorCode = 15;
				updateInnerState(downloadRet);
				AnimationDownloadTaskQueue.MyDebugLog(id+" onError " + Thread.currentThread().getName() + " => null path, giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask run mDestPath is null ",System.currentTimeMillis()+"");
				}
			}else if(FileUtil.isFileExist(mDestPath)){
				// An existing temp zip counts as success without a network request, and
				// afterDownload still runs with a start time of 0.
				Logger2.debug("TestAnimDownload","AnimationDownloadTask run mDestPath is exist");
				downloadRet = 0;
				downloadErrorCode = 0;
				updateInnerState(downloadRet);
				AnimationDownloadTaskQueue.MyDebugLog(id+" found cache, afterDownload " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl + ", cachePath=" + mDestPath);
				if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
					GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask run mDestPath file exist ",System.currentTimeMillis()+"");
				}
			} else {
				// Elapsed-realtime clock, the same clock that onStart uses for the request's
				// startTime.
				downloadStartTime = SystemClock.elapsedRealtime();
				runAsCDN();
				
				AnimationDownloadTaskQueue.MyDebugLog(id+" afterDownload " + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
			}

			// True for every priority except Immediately.
			boolean noNeedImmediateDown = (getPriority().ordinal() != AnimationDownloadPriority.Immediately.ordinal());
			callBack.afterDownload(giftDownItem, downloadRet, downloadErrorCode, downloadStartTime,  isCdnTask, noNeedImmediateDown, giftDownloadPlatformInfo.platformId, backitem, backDownloadPlatformInfo != null ? backDownloadPlatformInfo.platformId : -1, ImmediatelyAddTime, reportKey);
		} catch (Exception e) {
			// If an exception is thrown, only exception is reported; afterDownload is not called
			// for this run.
			if(callBack != null){
				callBack.exception(giftDownItem, giftDownloadPlatformInfo.platformId, backitem, backDownloadPlatformInfo != null ? backDownloadPlatformInfo.platformId : -1);
			}
			AnimationDownloadTaskQueue.MyDebugLog(id+" found cache, afterDownload " + e.getMessage());
		}
	}
	
	@Override
	public AnimationDownloadItem getItem() {
		return giftDownItem;
	}

	@Override
	public GiftDownloadPlatformInfo getPlatformInfo() {
		return giftDownloadPlatformInfo;
	}

	@Override
	public boolean hasOherNeedDown() {
		return backDownloadPlatformInfo!=null && backitem!=null;
	}
	
	/**
	 * getCurrentUrl builds every later request URL from this value.
	 */
	@Override
	public void setSuffixDownloadUrl(String value) {
		giftDownItem.giftUrl =value;
	}

	@Override
	public void setBackGiftDownloadInfo(AnimationDownloadItem item, GiftDownloadPlatformInfo p2pfo) {
		backitem = item;
		backDownloadPlatformInfo = p2pfo;
	}
	@Override
	public void updateAnimItem(AnimationDownloadItem item) {
		giftDownItem =item;
	}

	@Override
	public void switchPlatformInfo() {
		// Promotes the backup item and platform to primary and clears the backup, so
		// hasOherNeedDown then returns false.
		giftDownloadPlatformInfo = backDownloadPlatformInfo;
		backDownloadPlatformInfo = null;
		giftDownItem = backitem;
		backitem = null;
	}
	
	/**
	 * Order of calls within run: startDown before any file check, then hasDown if the unpacked
	 * directory exists, or afterDownload otherwise; exception replaces afterDownload when
	 * something throws. The backup platform id is passed as -1 when no backup exists.
	 */
	public interface AnimationDownloadTaskCallBack
	{
		public void startDown(AnimationDownloadItem animItem, int giftPlatformId, AnimationDownloadItem backitem, int backGiftPlatformId);
		public void hasDown(AnimationDownloadItem animItem, int giftPlatformId, AnimationDownloadItem backitem, int backGiftPlatformId);
		public void afterDownload(AnimationDownloadItem animItem, int downloadRet, int downloadErrorCode, long startPlayAnimTime,
									boolean isCDN, boolean endNoNeedDown, int giftPlatformId, AnimationDownloadItem backitem, 
									int backGiftPlatformId, long playQueueTime, String messageSessionId);
		public void exception(AnimationDownloadItem animItem, int giftPlatformId, AnimationDownloadItem backitem, int backGiftPlatformId);
	}

	/**
	 * Stores the domain list and clears the QPS flag; an abandon ends with result 3 and no
	 * request, and otherwise the download starts on the domain that currentRetryTime selects,
	 * which is index 0 on a fresh attempt.
	 */
	@Override
	public void afterCheckQPS(boolean abandon, List<String> domainList) {
		Logger2.debug("TestAnimDownload","AnimationDownloadTask afterCheckQPS giftId:"+giftDownItem.giftId+"  abandon:"+abandon);
		AnimationDownloadTaskQueue.MyDebugLog(id + " afterCheckQPS("+ abandon+")" + Thread.currentThread().getName() + " => giftName="+giftDownItem.giftName+", url="+ giftDownItem.giftUrl);
		mSupportDomainList = domainList;
		setNeedQPS(false);
		
		if (abandon) {
			isCdnTask = false;
			notifyFinish(3, 3);
		} else {
			if (!TextUtils.isEmpty(reportKey) && ImmediatelyAddTime > 0) {
				GiftDownloadController.getInstance().report(reportKey, giftDownItem.giftId+":GiftDownloadTask downLoadAsCDN start "+getCurrentUrl(),System.currentTimeMillis()+"");
				}
			downLoadAsCDN(getCurrentUrl());
		}
		
	}
	
}

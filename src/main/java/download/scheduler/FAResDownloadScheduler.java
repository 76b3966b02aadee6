/*
 * Schedules resource downloads one at a time on a dedicated handler thread. Callers register
 * download tasks and a provider, then queue items through scheduleItems. Each message 1 makes
 * handleRequestNext take the next queue item. It either answers from the item's local unzip path,
 * or lets the owning task intercept or run a QPS check before realDownload hands the item to the
 * provider. The volatile currentItem is the single in-flight slot: it is set before the download
 * and cleared, followed by another message 1, on cancel, error or completion, so the queue keeps
 * draining. Outer callbacks from startDownload are grouped per task_item key in wrappers that fan
 * out one result and then drop themselves.
 */
package download.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFADownloadItemProcessCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadQPSCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.provider.IFAResDownloadProvider;
import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.IFAResDownloadScheduler;
import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.queue.IFAResDownloadQueue;
import com.zaltatro.fanxing.allinone.base.faresdownload.task.IFAResDownloadTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;
import download.queue.DualPriorityDownloadQueue;
import download.queue.QueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FAResDownloadScheduler implements IFAResDownloadScheduler {

	private final static String TAG = "FAResDownloadScheduler";

	/**
	 * Filled by scheduleItems on the caller's thread, trimmed by pauseTask, and drained one item
	 * per message by handleRequestNext on the handler thread.
	 */
	private final IFAResDownloadQueue queue;
	/**
	 * Read once into a local in handleRequestNext and realDownload; while it is null,
	 * handleRequestNext leaves the queue untouched and nothing downloads.
	 */
	private IFAResDownloadProvider provider;
	private final Handler handler;

	/**
	 * 任务列表 key->task
	 */
	private final Map<String, IFAResDownloadTask> tasks = new ConcurrentHashMap<>();

	/**
	 * 对外回调的包装 key->OuterCallbackWrapper
	 */
	private final Map<String, OuterCallbackWrapper> wrappers = new ConcurrentHashMap<>();

	/**
	 * Non-null while an item is being checked or downloaded; volatile so a clear made inside a
	 * callback is seen when the handler thread next tests it.
	 */
	private volatile FAResDownloadItem currentItem;

	private static volatile FAResDownloadScheduler instance;

	/** The process's one scheduler (one handler thread and queue), made on first use. */
	public static FAResDownloadScheduler getInstance() {
		// Double-checked locking: the volatile field lets threads that skip the lock see a fully
		// built scheduler.
		if (instance == null) {
			synchronized (FAResDownloadScheduler.class) {
				if (instance == null) {
					instance = new FAResDownloadScheduler();
				}
			}
		}
		return instance;
	}

	/**
	 * Public, so further instances can be made; each one starts its own handler thread and owns
	 * separate queue, task and wrapper maps.
	 */
	public FAResDownloadScheduler() {
		queue = new DualPriorityDownloadQueue();
		HandlerThread handlerThread = new HandlerThread("FAResDownloadScheduler");
		handlerThread.start();
		handler = new MessageHandler(handlerThread.getLooper());
	}

	private String buildKey(FAResDownloadItem item) {
		// Every method opens with this step: when SwordProxy reports the call supported, its
		// result is used and the body below is skipped.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 603296877509681L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if (item == null) {
			return "";
		}
		return buildKey(item.getTaskName(), item.getItemName());
	}

	private String buildKey(String taskName, String itemName) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(taskName, itemName, this,
					603292582542384L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// Null parts become empty strings, e.g. ("skin", "red") gives "skin_red" and (null, "red")
		// gives "_red"; a null item gives "".
		String realTaskName = taskName == null ? "" : taskName;
		String realItemName = itemName == null ? "" : itemName;
		String key = realTaskName + "_" + realItemName;
		return key;
	}

	@Override
	public void submitTask(IFAResDownloadTask downloadTask) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(downloadTask, this, 603262517770801L).isSupported) {
				return;
			}
		}
		// Tasks are stored under getTaskKey, but the other methods look them up by task name, so
		// the two must match for a task to be found; a second task with a key already present is
		// ignored, and the first one keeps its scheduler link.
		if (downloadTask != null && !tasks.containsKey(downloadTask.getTaskKey())) {
			tasks.put(downloadTask.getTaskKey(), downloadTask);
			downloadTask.setScheduler(this);
		}
	}

	@Override
	public void setProvider(IFAResDownloadProvider downloadProvider) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(downloadProvider, this, 603258222803504L).isSupported) {
				return;
			}
		}
		this.provider = downloadProvider;
	}

	@Override
	public void startDownload(String taskName, String itemName, boolean highPriority, boolean force,
			final IFAResDownloadOuterCallback outerCallback) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy5Arg(taskName, itemName, highPriority, force, outerCallback,
					this, 603288287574583L).isSupported) {
				return;
			}
		}
		// Failures are reported synchronously: code 1 for an empty task name, code 2 for a task
		// that was never submitted.
		if (TextUtils.isEmpty(taskName)) {
			if (outerCallback != null) {
				outerCallback.onError(1, "task name not empty");
			}
			return;
		}
		IFAResDownloadTask downloadTask = tasks.get(taskName);
		if (downloadTask == null) {
			if (outerCallback != null) {
				outerCallback.onError(2, "ERROR_CODE_NOT_INIT_TASK");
			}
			return;
		}
		// Callers asking for the same task and item share one wrapper, so a single result reaches
		// all of them.
		if (outerCallback != null) {
			String key = buildKey(taskName, itemName);
			OuterCallbackWrapper outerCallbackWrapper = wrappers.get(key);
			if (outerCallbackWrapper == null) {
				outerCallbackWrapper = new OuterCallbackWrapper(key);
				wrappers.put(key, outerCallbackWrapper);
			}
			outerCallbackWrapper.addCallback(outerCallback);
		}
		// The task is given the caller's own callback, not the wrapper; the wrapper is reached
		// only through handleRequestNext's lookup by the same task_item key.
		downloadTask.downloadByItemName(itemName, highPriority, force, outerCallback);
	}

	@Override
	public void pauseTask(String taskName, boolean urgent) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy2Arg(taskName, urgent, this, 603305467444275L).isSupported) {
				return;
			}
		}
		if (TextUtils.isEmpty(taskName)) {
			return;
		}
		// Only drops items still waiting in the queue; an item already held in currentItem keeps
		// downloading.
		queue.removeItems(taskName, urgent);
	}

	@Override
	public void schedule(String taskName, String itemName, int expand) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy3Arg(taskName, itemName, expand, this, 603266812738098L)
					.isSupported) {
				return;
			}
		}
		Logger2.log(TAG, "FAResDownloadScheduler startDownloadTask taskName:" + taskName
				+ "  target:" + itemName);
		if (TextUtils.isEmpty(taskName)) {
			return;
		}
		IFAResDownloadTask downloadTask = tasks.get(taskName);
		if (downloadTask == null) {
			return;
		}
		// Delegates entirely to the task; nothing is queued here unless the task later calls
		// scheduleItems.
		downloadTask.requestTargetDownload(itemName, expand);
	}

	@Override
	public void scheduleItems(String taskName, boolean urgent, List<FAResDownloadItem> items) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy3Arg(taskName, urgent, items, this, 603301172476978L).isSupported) {
				return;
			}
		}
		if (items != null && !items.isEmpty()) {
			List<QueueItem> queueItems = new ArrayList<>();
			for (FAResDownloadItem item : items) {
				// A null task name is queued as "", which no registered task name can match in
				// handleRequestNext's lookup.
				String realTaskName = taskName == null ? "" : taskName;
				queueItems.add(new QueueItem(realTaskName, urgent, item));
			}
			queue.addItems(queueItems);
		}
		// Posted even when items is null or empty, which just lets handleRequestNext retry work
		// already queued.
		sendMessage(1);
	}

	@Override
	public String resolveLocalPath(String taskName, String itemName) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(taskName, itemName, this,
					603309762411572L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// Returns null for an empty task name, an unknown task or an unknown item; otherwise
		// whatever unzip path the item reports, which may itself be null.
		if (TextUtils.isEmpty(taskName)) {
			return null;
		}
		IFAResDownloadTask downloadTask = tasks.get(taskName);
		if (downloadTask == null) {
			return null;
		}
		FAResDownloadItem item = downloadTask.findItemByName(itemName);
		if (item == null) {
			return null;
		}
		return item.getLocalUnzipPath();
	}

	private void handleRequestNext() {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy0Arg(this, 603314057378869L).isSupported) {
				return;
			}
		}
		IFAResDownloadProvider downloadProvider = provider;

		// Nothing happens while an item is in flight; the finishing callback posts the next
		// message instead.
		boolean currentIdle = currentItem == null;
		if (!queue.isEmpty() && downloadProvider != null && currentIdle) {
			QueueItem queueItem = queue.next();
			if (queueItem == null) {
				// Each early exit below posts message 1 while currentItem is still null, so the
				// loop moves to the next item and only stops once the queue is empty.
				sendMessage(1);
				return;
			}
			final FAResDownloadItem item = queueItem.getItem();
			if (item == null) {
				sendMessage(1);
				return;
			}

			String key = buildKey(item);
			// Null when no caller registered through startDownload; otherwise a wrapper, so
			// reporting through it also removes it from wrappers.
			IFAResDownloadOuterCallback outerCallback = wrappers.get(key);

			// 本地有就走本地的

			String localUnzipPath = item.getLocalUnzipPath();
			// A non-null local path counts as already downloaded: success is reported at once and
			// the provider is not called.
			if (localUnzipPath != null) {
				if (outerCallback != null) {
					outerCallback.onComplete(localUnzipPath);
				}
				sendMessage(1);
				return;
			}
			String taskName = item.getTaskName();
			IFAResDownloadTask downloadTask = tasks.get(taskName);
			if (downloadTask == null) {
				if (outerCallback != null) {
					outerCallback.onError(2,
							"ERROR_CODE_NOT_INIT_TASK handleRequestNext no downloadTask");
				}
				sendMessage(1);
				return;
			}

			// 开始请求前的回调
			boolean interceptByStart = downloadTask.downloadItem(item, queueItem.isUrgent());
			if (interceptByStart) {
				if (outerCallback != null) {
					outerCallback.onError(7,
							"ERROR_CODE_DOWNLOAD_INTERCEPT handleRequestNext no downloadTask");
				}
				sendMessage(1);
				return;
			}

			// Set before the QPS check so that no second item starts while the QPS answer is
			// pending.
			currentItem = item;

			// 请求QPS
			boolean needJudge = downloadTask.removeItem(item, queueItem.isUrgent());
			if (needJudge) {
				downloadTask.setQpsCallback(new IFAResDownloadQPSCallback() {
					@Override
					public void onResult(boolean abandon) {
						if (SwordSwitches.switches6 != null) {
							if (SwordProxy.proxy1Arg(abandon, this, 603206683194932L)
									.isSupported) {
								return;
							}
						}
						Logger2.log(TAG, "FAResDownloadScheduler requestQPS abandon:" + abandon);
						// On abandon the slot is freed and the queue is retried after 5 * 1000 =
						// 5000 ms instead of at once.
						if (abandon) {
							if (outerCallback != null) {
								outerCallback.onError(6, "ERROR_CODE_DOWNLOAD_ABANDON_BY_QPS");
							}
							currentItem = null;
							sendMessageDelayed(1, 5 * 1000);
						} else {
							realDownload(item, outerCallback);
						}
					}
				});
			} else {
				realDownload(item, outerCallback);
			}
		}
	}

	private void realDownload(final FAResDownloadItem item,
			final IFAResDownloadOuterCallback outerCallback) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy2Arg(item, outerCallback, this, 603318352346166L).isSupported) {
				return;
			}
		}
		IFAResDownloadProvider downloadProvider = this.provider;
		if (downloadProvider == null) {
			return;
		}
		if (item == null) {
			return;
		}
		Logger2.log(TAG, "FAResDownloadScheduler realDownload item:" + item.getItemName());
		// The provider's callbacks end the in-flight slot; only cancel, error and complete call
		// finishCurrent.
		downloadProvider.download(item, new IFAResDownloadCallback() {

			// Clears the slot and posts message 1; the order matters, because handleRequestNext
			// only takes a new item when currentItem is null.
			private void finishCurrent() {
				if (SwordSwitches.switches6 != null) {
					if (SwordProxy.proxy0Arg(this, 603236747966515L).isSupported) {
						return;
					}
				}
				currentItem = null;
				sendMessage(1);
			}

			@Override
			public void onCancel(FAResDownloadItem item) {
				if (SwordSwitches.switches6 != null) {
					if (SwordProxy.proxy1Arg(item, this, 603228158031921L).isSupported) {
						return;
					}
				}
				Logger2.log(TAG, "FAResDownloadScheduler handleRequestNext download onStop:" + item);
				if (item != null) {
					if (outerCallback != null) {
						// A cancel is reported as error 5, but only when the provider passes a
						// non-null item.
						outerCallback.onError(5, "ERROR_CODE_DOWNLOAD_STOP");
					}
				}
				finishCurrent();
			}

			@Override
			public void onError(FAResDownloadItem item, int errorCode, String errorInfo) {
				if (SwordSwitches.switches6 != null) {
					if (SwordProxy.proxy3Arg(item, errorCode, errorInfo, this,
							603232452999218L).isSupported) {
						return;
					}
				}
				Logger2.log(TAG, "FAResDownloadScheduler handleRequestNext download onError:" + item
						+ "  errorCode:" + errorCode + "   errorMsg:" + errorInfo);
				if (item != null) {
					if (outerCallback != null) {
						// Provider codes are shifted into their own range, e.g. provider code 3
						// reaches the caller as 10003.
						outerCallback.onError(errorCode + 10000, errorInfo);
					}
				}
				finishCurrent();
			}

			@Override
			public void onStart(FAResDownloadItem item) {
				if (SwordSwitches.switches6 != null) {
					if (SwordProxy.proxy1Arg(item, this, 603215273129526L).isSupported) {
						return;
					}
				}
			}

			@Override
			public void onComplete(final FAResDownloadItem completedItem) {
				if (SwordSwitches.switches6 != null) {
					if (SwordProxy.proxy1Arg(completedItem, this, 603223863064624L).isSupported) {
						return;
					}
				}
				Logger2.log(TAG, "FAResDownloadScheduler handleRequestNext download onComplete:"
						+ completedItem);
				if (completedItem != null) {
					String taskName = completedItem.getTaskName();
					if (!TextUtils.isEmpty(taskName)) {
						IFAResDownloadTask faResDownloadTask = tasks.get(taskName);
						if (faResDownloadTask != null) {
							// The success path waits for the task's processing step: the outer
							// callback gets the unzip path and the slot is freed only in
							// onProcessed, so the next item waits until processing ends.
							faResDownloadTask.processItem(completedItem,
									new IFADownloadItemProcessCallback() {
										@Override
										public void onProcessed() {
											if (SwordSwitches.switches6 != null) {
												if (SwordProxy.proxy0Arg(this, 603210978162229L)
														.isSupported) {
													return;
												}
											}
											if (outerCallback != null) {
												outerCallback
														.onComplete(completedItem.getLocalUnzipPath());
											}
											finishCurrent();
										}
									});
						} else {
							// The task was removed or never found by this name, so the finished
							// download is reported as error 2.
							if (outerCallback != null) {
								outerCallback.onError(2, "ERROR_CODE_NOT_INIT_TASK");
							}
							finishCurrent();
						}
					} else {
						// With no task name, or a null item below, the slot is freed but no outer
						// callback is told.
						finishCurrent();
					}
				} else {
					finishCurrent();
				}
			}

			@Override
			public void onProgress(FAResDownloadItem item, long progress, long interval) {
				if (SwordSwitches.switches6 != null) {
					if (SwordProxy.proxy3Arg(item, progress, interval, this, 603219568096823L)
							.isSupported) {
						return;
					}
				}
			}
		});
	}

	private void sendMessage(int what) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy1Arg(what, this, 603322647313463L).isSupported) {
				return;
			}
		}
		// Work is posted to the handler thread instead of run inline, so handleRequestNext always
		// runs there, one message at a time.
		handler.sendEmptyMessage(what);
	}

	private void sendMessageDelayed(int what, long delayed) {
		if (SwordSwitches.switches6 != null) {
			if (SwordProxy.proxy2Arg(what, delayed, this, 603326942281264L).isSupported) {
				return;
			}
		}
		handler.sendEmptyMessageDelayed(what, delayed);
	}

	/**
	 * Bound to the scheduler's HandlerThread looper; only what 1 has meaning, and other values are
	 * ignored.
	 */
	private class MessageHandler extends Handler {

		public MessageHandler(@NonNull Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				handleRequestNext();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Fans one result out to every caller waiting on the same task_item key and then detaches
	 * itself.
	 */
	private class OuterCallbackWrapper implements IFAResDownloadOuterCallback {

		/**
		 * Guarded by the synchronized methods below, since addCallback runs on caller threads
		 * while results may arrive from elsewhere.
		 */
		private List<IFAResDownloadOuterCallback> callbacks = new ArrayList<>();
		private String key;

		public OuterCallbackWrapper(String key) {
			this.key = key;
		}

		private void removeFromScheduler() {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy0Arg(this, 603253927835703L).isSupported) {
					return;
				}
			}
			// Removing the wrapper after a result means the next startDownload for this key starts
			// with a fresh, empty wrapper.
			wrappers.remove(key);
		}

		public synchronized void addCallback(IFAResDownloadOuterCallback outerCallback) {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(outerCallback, this, 603241042933812L).isSupported) {
					return;
				}
			}
			if (outerCallback == null) {
				return;
			}
			int size = callbacks.size();
			final int MAX = 100;
			// With 100 callbacks already held, the 101st gets onError(10000) at once and is not
			// stored.
			if (size >= MAX) {
				outerCallback.onError(10000, "has so many call back");
				return;
			}
			callbacks.add(outerCallback);
		}

		@Override
		public synchronized void onComplete(String localPath) {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy1Arg(localPath, this, 603245337901109L).isSupported) {
					return;
				}
			}
			Logger2.log(TAG, "IFAResDownloadOuterCallbackWrapper onComplete localPath:" + localPath);
			if (callbacks != null && !callbacks.isEmpty()) {
				// Each waiting callback is told once, then the list is cleared so none of them can
				// be reached again.
				for (IFAResDownloadOuterCallback callback : callbacks) {
					callback.onComplete(localPath);
				}
				callbacks.clear();
			}
			removeFromScheduler();
		}

		@Override
		public synchronized void onError(int errorCode, String errorMsg) {
			if (SwordSwitches.switches6 != null) {
				if (SwordProxy.proxy2Arg(errorCode, errorMsg, this, 603249632868406L).isSupported) {
					return;
				}
			}
			Logger2.log(TAG, "IFAResDownloadOuterCallbackWrapper onError errorCode:" + errorCode
					+ "   errorMsg:" + errorMsg);
			if (callbacks != null && !callbacks.isEmpty()) {
				for (IFAResDownloadOuterCallback callback : callbacks) {
					callback.onError(errorCode, errorMsg);
				}
				callbacks.clear();
			}
			removeFromScheduler();
		}
	}

}

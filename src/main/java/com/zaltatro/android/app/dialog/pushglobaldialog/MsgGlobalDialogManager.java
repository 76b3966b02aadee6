/*
 * Routes push messages to a global popup dialog. dispatchMsg shows a message at once over the top
 * activity when the app is in the foreground and that screen is not excluded; otherwise it stores
 * the message in a priority queue. A foreground callback, registered the first time a message is
 * stored, drains that queue and shows at most the newest unexpired entry. A list of shown message
 * ids, filled by showDialog and checked by dispatchMsg and enqueueMsg, stops an id from being
 * shown twice. The manager is a lazily created singleton, and destroy unregisters the callback and
 * drops the instance.
 */
package com.zaltatro.android.app.dialog.pushglobaldialog;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import app.context2.AppState;
import app.core2.ForegroundMonitor;
import app.msgcenter3.MsgJumpHelper;

import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.event.FxCloseLiveRoomEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 类描述：全局推送消息弹窗管理类
 */
public class MsgGlobalDialogManager {

	/**
	 * Class names matched against both the top activity and the current top fragment; a match
	 * stops immediate display and queues the message instead.
	 */
	public final static String[] ignoredActivityNames = {
			KGFelxoWebFragment.class.getName()
	};
	private WeakReference<? extends Context> contextRef;
	/**
	 * Ids recorded by showDialog whether or not the dialog had content; never pruned, so each id
	 * blocks later dispatches for the instance's lifetime.
	 */
	private List<Long> shownMsgIds;

	private ForegroundHelper.ForegroundNotifyCallback foregroundCallback;
	/**
	 * Ordered by QueuedMsg.compareTo, so poll returns the most recently queued message first;
	 * created on the first enqueue.
	 */
	private BlockingQueue<QueuedMsg> msgQueue;  //存放待展示的消息
	private PushMsgGlobalDialog dialog;
	private MsgJumpHelper clickHandler;

	private static volatile MsgGlobalDialogManager instance = null;

	private MsgGlobalDialogManager() {
	}

	/**
	 * Double-checked locking on the volatile field; only the first call's contextRef is kept, and
	 * later arguments are ignored until destroy clears the instance.
	 */
	public static MsgGlobalDialogManager getInstance(
			WeakReference<? extends Context> contextRef) {
		if (instance == null) {
			synchronized (MsgGlobalDialogManager.class) {
				if (instance == null) {
					instance = new MsgGlobalDialogManager();
					instance.initContext(contextRef);
				}
			}
		}
		return instance;
	}

	private void initContext(WeakReference<? extends Context> contextRef) {
		if (shownMsgIds == null) {
			shownMsgIds = new ArrayList<>(2);
		}
		this.contextRef = contextRef;
	}


	/**
	 * 初始化前台回调和消息队列
	 */
	private void ensureInitialized() {
		// The callback and queue are created together once; later calls do nothing while the
		// callback exists.
		if (foregroundCallback == null) {

			foregroundCallback = new ForegroundHelper.ForegroundNotifyCallback() {
				@Override
				public void onBackground() {
				}

				//返回到全局前台
				@Override
				public void onForeground() {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair(
								"MsgGlobalDialogManager",
								"返回前台"
										+ ((msgQueue != null && msgQueue
										.size() > 0) ? msgQueue.size() : " none msg"));
					}
					if (msgQueue != null) {

						// Polls newest first. An expired head is discarded and the loop goes on,
						// while the first unexpired item clears the rest, so at most one message
						// is dispatched per return to foreground. For example, with entries queued
						// 2 and 12 minutes ago, the 2-minute one is dispatched and the other is
						// dropped by clear.
						while (msgQueue.size() > 0) {
							QueuedMsg item = msgQueue.poll();
							if (item != null &&                   //有效期在10分钟内
									!isExpired(item)) {
								msgQueue.clear();

								// A chat message of type 274 is not dispatched; since the queue
								// was just cleared, the loop ends with nothing shown.
								if (item.msg.tag.equals("chat:")
										&& item.msg.type == 274) {  //私信信息
									SystemUtils.getServerTime();
									long addtime = item.msg.addtime;
									continue;
								}
								// Goes back through dispatchMsg, so the foreground, exclusion and
								// shown-id checks apply again.
								dispatchMsg(item.msg);
							}
						}
					}
				}
			};
			registerForegroundCallback();

			if (msgQueue == null) {
				msgQueue = new PriorityBlockingQueue<>(3);
			} else {
				msgQueue.clear();
			}
		}
	}

	private void registerForegroundCallback() {
		if (foregroundCallback != null) {
			ForegroundHelper.getInstance().addForegroundCallback(
					foregroundCallback);
		}
	}

	/**
	 * Compares msgid by value against each unboxed stored id; a null entity counts as not shown.
	 */
	private boolean isAlreadyShown(MsgEntity msgEntity) {
		if (msgEntity != null) {
			for (Long shwonMsgId : shownMsgIds) {
				if (msgEntity.msgid == shwonMsgId) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * True if any listed name matches the activity's class or the current top fragment's class, so
	 * a listed fragment suppresses the dialog in whatever activity hosts it.
	 */
	private boolean isExcludedActivity(Activity activity) {
		synchronized (ignoredActivityNames) {
			for (String name : ignoredActivityNames) {
				if (name.equals(activity.getClass().getName())
						|| isExcludedFragment(name)) {
					return true;
				}
			}
			return false;
		}
	}

	private boolean isExcludedFragment(String str) {
		AbsFrameworkFragment fragment = TopFragmentProvider
				.getCurrentFragment();
		if (fragment != null) {
			return str.equals(fragment.getClass().getName());
		}
		return false;
	}

	private boolean isExpired(QueuedMsg item) {
		// elapsedRealtime keeps counting through deep sleep, so time spent in the background
		// counts toward the 600000 ms limit.
		return (SystemClock.elapsedRealtime() - item.timestamp) > (10 * 60 * 1000);  //10分钟
	}


	private void release() {
		if (msgQueue != null) {
			msgQueue.clear();
		}
		dialog = null;
		if (foregroundCallback != null) {
			ForegroundHelper.getInstance().removeForegroundCallback(
					foregroundCallback);
		}
		foregroundCallback = null;
		clickHandler = null;
	}

	public static void destroy() {
		if (instance != null) {
			instance.release();
		}
		instance = null;
	}

	/**
	 * Pairs a message with the elapsedRealtime at which it was queued, used for both expiry and
	 * ordering.
	 */
	private static class QueuedMsg implements Comparable<QueuedMsg> {

		public long timestamp;
		public MsgEntity msg;

		public QueuedMsg(MsgEntity msgEntity) {
			msg = msgEntity;
			timestamp = SystemClock.elapsedRealtime();
		}

		@Override
		public int compareTo(QueuedMsg other) {
			// Reversed order: with a queued at 100 and b at 200, a.compareTo(b) gives 1, so the
			// later item b ranks lower and is polled first.
			long result = (other.timestamp - timestamp);
			if (result > 0) {
				return 1;
			} else if (result < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	private void clearDialogRefs() {
		dialog = null;
		clickHandler = null;
	}


	//弹窗展示
	private void showDialog(final Activity activity, MsgEntity msgEntity) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("MsgGlobalDialogManager", "showDialog:" + activity.getClass().getName());
		}
		if (activity.isFinishing()) {
			return;
		}
		// Only one dialog is tracked; a still-visible previous one is dismissed before it is
		// replaced.
		if(dialog != null  && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}

		dialog = new PushMsgGlobalDialog(activity, msgEntity);
		dialog.setClickListener(new PushMsgGlobalDialog.OnMsgGlobalDialogClickListener() {  //点击事件处理

			@Override
			public void onCloseClick() {
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(),FunctionPart1.PUSH_DIALOG_CLOSE));
				clearDialogRefs();
			}

			@Override
			public void onPushClick(MsgSystemEntity entity) {
				EventBus.getDefault().post(new FxCloseLiveRoomEvent());//关闭直播间
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(),FunctionPart1.PUSH_DIALOG_CLICK));

				// The jump uses the activity captured when the dialog was shown, together with the
				// context given to getInstance.
				clickHandler = new MsgJumpHelper(activity, contextRef.get());
				clickHandler.handleJump(entity);
				clearDialogRefs();
			}
		});
		//有有效内容才展示
		if (dialog != null && dialog.hasContent()) {
			BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(),FunctionPart1.PUSH_DIALOG_SHOW));
			dialog.show();   //开始显示全局弹窗
		}
		// Recorded even when hasContent is false, so a message lacking title, image or content is
		// never retried.
		shownMsgIds.add(msgEntity.msgid);
	}


	private void enqueueMsg(MsgEntity msgEntity) {
		// The first stored message triggers creation of the queue and registration of the
		// foreground callback.
		ensureInitialized();
		if (msgQueue != null && !isAlreadyShown(msgEntity)) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("MsgGlobalDialogManager", "store msg:" + msgEntity.message);
			}
			msgQueue.add(new QueuedMsg(msgEntity));
		}
	}


	/**
	 * 分发推送消息：前台直接展示，否则暂存
	 * @param msgEntity 推送消息
	 */
	public void dispatchMsg(final MsgEntity msgEntity) {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("MsgGlobalDialogManager", "当前是否前台:" + ForegroundMonitor.getInstance().isForeground());
		}
		if (ForegroundMonitor.getInstance().isForeground()) {   //APP处于全局前台
			final Activity current = ForegroundHelper.getInstance().getTopActivity();  //获取当前activity
			// A null or finishing top activity drops the message without queuing it.
			if (current != null && !current.isFinishing()) {
				if (!isExcludedActivity(current)   //不显示全局弹框的页面
						&& !isAlreadyShown(msgEntity)) { //判断这个弹窗自定义msgId是否展示过了
					// showDialog creates and shows a dialog, so it is posted to the activity's UI
					// thread.
					current.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showDialog(current, msgEntity);
						}
					});
				} else if (isExcludedActivity(current) && !isAlreadyShown(msgEntity)) {
					// On an excluded screen the message waits in the queue and is only looked at
					// again when the foreground callback next fires.
					enqueueMsg(msgEntity);
				}
			}
		} else {  //APP非处于全局前台
			enqueueMsg(msgEntity);
		}
	}
}

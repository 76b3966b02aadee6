/*
 * Keeps one cached ImsiIdentifyResult per process and shares it between processes through global
 * broadcasts. The foreground process builds the result (MccMncUtils first, then telephony-based
 * fallbacks), stores it and broadcasts it as an update; other processes keep what they receive
 * and, when empty, send a query broadcast that makes the foreground process re-broadcast after a
 * one-second debounce. SIM-state and connectivity broadcasts clear the cache; in the foreground
 * they also queue the action and schedule a rebuild, after which one cache-changed broadcast is
 * sent per queued action. Broadcast handling and rebuilds both run as instructions on a single
 * WorkScheduler.
 */
package app.simInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.jalmerex.ImsiIdentifyResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import device.info.DeviceInfo2;
import app.logging.Logger2;
import app.account3.SubscriptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 缓存IMSI识别结果，并通过广播在进程间同步
 */
public class ImsiCacheManager {
	/**
	 * Current result, or null after a reset or before one is built or received; written only
	 * inside synchronized methods.
	 */
	private ImsiIdentifyResult cache;
	/**
	 * Pending five-second delayed call; each refresh cancels it and replaces it, so at most one is
	 * outstanding across all instances.
	 */
	private static volatile Subscription delayedSubscription;
	private static volatile ImsiCacheManager instance;

	/**
	 * Number of extra refreshes already scheduled because both slots came back empty; capped at 3,
	 * and set back to 0 by the constructor and by resetCache.
	 */
	private int retryCount = 0;

	/**
	 * Instruction 1 rebuilds the cache and then flushes queued actions; instruction 2 broadcasts
	 * the cache. CacheReceiver also posts its intents here, so receiver work and these
	 * instructions run one after another.
	 */
	private final WorkScheduler worker = new WorkScheduler("ImsiSandBoxCacheManagerLog") {
		@Override
		public void handleInstruction(WorkInstruction msg) {
			if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(msg, this, 312042258997796L).isSupported) {
				int type = msg.what;
				if (type == 1) {
					refreshImsiIdentifyResult();
					// Flushing after the refresh means listeners of the cache-changed broadcast
					// are notified only once the new cache is stored and synced.
					flushPendingActions();
				} else if (type == 2) {
					if (DebugLog.anyLogEnabled) {
						Logger2.logForce("ImsiSandBoxCacheManagerLog", "delaySyncCache");
					}
					syncCache();
				}
			}
		}
	};
	/**
	 * Elapsed-realtime of the last query broadcast, used to send at most one query every three
	 * seconds; starts at 0.
	 */
	private long lastQueryElapsed;
	/**
	 * Actions from resetCache that still need a cache-changed broadcast; guarded by the instance
	 * lock.
	 */
	private final List<String> pendingActions = new LinkedList<>();
	/**
	 * Lazily created empty result, returned instead of null.
	 */
	private ImsiIdentifyResult fallbackResult;

	/**
	 * The foreground process listens for queries and answers them; every other process listens for
	 * updates, so each side only hears the messages meant for it. The foreground process also
	 * schedules its first build 500 ms after creation.
	 */
	private ImsiCacheManager() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
		if (!AppState.isForeProcess()) {
			intentFilter.addAction("com.zaltatro.android.action.action_sim_update_cache");
		} else {
			intentFilter.addAction("com.zaltatro.android.action.action_sim_query_cache");
		}
		// The receiver holds the manager only weakly.
		BroadcastUtils.registerGlobalReceiver(new CacheReceiver(ImsiCacheManager.this), intentFilter);
		if (AppState.isForeProcess()) {
			retryCount = 0;
			worker.sendEmptyInstructionDelayed(1, 500L);
		}
	}

	/**
	 * Works only on API 29 and above: it chooses the slot whose first subscription id equals the
	 * default data subscription and builds the value as operator + subId + suffix. Example:
	 * operator "46000", slot 1 holds subscription 2 and it is the default, so imsi1 = "46000" +
	 * "2" + suffix and dataStatus1 is set. Returns null below API 29, when no slot matches, when
	 * the operator is empty, or when any call throws.
	 */
	private ImsiIdentifyResult createImsiFromTelephony() {
		String simOperator;
		boolean isImsi0;
		String dataStatus;
		String subId;
		int useSubId;
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312016489193510L);
			if (proxyResult.isSupported) {
				return (ImsiIdentifyResult) proxyResult.result;
			}
		}

		ImsiIdentifyResult result = null;

		if (Build.VERSION.SDK_INT >= 29) {
			try {
				TelephonyManager tm = (TelephonyManager)AppState.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				simOperator = "";
				isImsi0 = true;
				dataStatus = "";
				subId = "";
				if (tm != null) {
					// The int data state becomes its decimal string by concatenation with "".
					dataStatus = dataStatus + tm.getDataState();
					simOperator = tm.getSimOperator();
					SubscriptionManager sm = (SubscriptionManager)AppState.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
					int defautlId = SubscriptionManager.getDefaultDataSubscriptionId();
					// If the subscription service is unavailable, the resulting exception is
					// caught below and the method returns null.
					int[] sub0 = sm.getSubscriptionIds(0);
					int[] sub1 = sm.getSubscriptionIds(1);
					// 优先使用与默认数据卡一致的卡槽
					if (sub0 != null && sub0.length > 0 && sub0[0] == defautlId) {
						useSubId = sub0[0];
						isImsi0 = true;
						subId = String.valueOf(useSubId);
					} else if (sub1 != null && sub1.length > 0 && sub1[0] == defautlId) {
						isImsi0 = false;
						useSubId = sub1[0];
						subId = String.valueOf(useSubId);
					}
					Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiFromTelephonyManager simOperator:" + simOperator + ",dataState_0:" + dataStatus + ",sub0:" + Arrays.toString(sub0) + ",sub1:" + Arrays.toString(sub1) + ",defautlId:" + defautlId);
				}

				// If neither slot matched, subId is still "" and no result is built.
				if (!TextUtils.isEmpty(simOperator) &&
						!TextUtils.isEmpty(subId)) {
					result = new ImsiIdentifyResult();
					if (isImsi0) {
						result.imsi0 = simOperator + subId + CommonSettingPrefs.getInstance().getImsiSuffix();
						result.dataStatus0 = dataStatus;
					} else {
						result.imsi1 = simOperator + subId + CommonSettingPrefs.getInstance().getImsiSuffix();
						result.dataStatus1 = dataStatus;
					}
					Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiFromTelephonyManager result:" + result);
				}
			} catch (Throwable e) {
				Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiFromTelephonyManager downgrade e:" + Log.getStackTraceString(e));
			}
		}
		return result;
	}

	/**
	 * Debounces query replies: each call drops any pending sync and schedules a new one, so a
	 * burst of queries less than one second apart produces one update broadcast.
	 */
	private void scheduleSyncCache() {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 312029374095905L).isSupported) {
			this.worker.removeInstructions(2);
			this.worker.sendEmptyInstructionDelayed(2, 1000L);
		}
	}

	/**
	 * Resets SimInfoManager even when nothing is queued, then sends one cache-changed broadcast
	 * per queued action, keeping duplicates and queue order, and empties the queue.
	 */
	private synchronized void flushPendingActions() {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 312003604291619L).isSupported) {
			SimInfoManager.resetSimInfo(false);
			Iterator<String> iterator = this.pendingActions.iterator();

			while(iterator.hasNext()) {
				String action = iterator.next();
				KGIntent intent = new KGIntent(new KGIntent("com.zaltatro.android.action.action_sim_cache_changed"));
				intent.putExtra("parameter", action);
				BroadcastUtils.sendGlobalBroadcast(intent);
			}
			if (!this.pendingActions.isEmpty()) {
				if (DebugLog.anyLogEnabled) {
					Logger2.logForce("ImsiSandBoxCacheManagerLog", "action:" + this.pendingActions);
				}
				this.pendingActions.clear();
			}
		}
	}

	/**
	 * Double-checked locking; the volatile field makes sure other threads see a fully built
	 * instance.
	 */
	public static ImsiCacheManager getInstance() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 311999309324322L);
			if (proxyResult.isSupported) {
				return (ImsiCacheManager) proxyResult.result;
			}
		}
		if (instance == null) {
			synchronized(ImsiCacheManager.class) {
				if (instance == null) {
					instance = new ImsiCacheManager();
				}
			}
		}

		return instance;
	}

	/**
	 * In a non-foreground process this only clears the cache, so the next getImsiIdentifyResult
	 * sends a query. In the foreground it queues the action, restarts the retry budget and pushes
	 * the rebuild to one second after the latest event, merging bursts of changes.
	 */
	private synchronized void resetCache(String action) {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(action, this, 312025079128608L).isSupported) {
			this.cache = null;
			if (DebugLog.anyLogEnabled) {
				Logger2.logForce("ImsiSandBoxCacheManagerLog", "reset action:" + action + ",name:" + AppState.getProcessName());
			}

			if (AppState.isForeProcess()) {
				this.pendingActions.add(action);
				this.retryCount = 0;
				this.worker.removeInstructions(1);
				this.worker.sendEmptyInstructionDelayed(1, 1000L);
			}
		}
	}

	/**
	 * Receives results from update broadcasts in non-foreground processes.
	 */
	private synchronized void setupCache(ImsiIdentifyResult result) {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(result, this, 312037964030499L).isSupported) {
			this.cache = result;
			if (DebugLog.anyLogEnabled) {
				Logger2.logForce("ImsiSandBoxCacheManagerLog", "setupCache result:" + result + ",name:" + AppState.getProcessName());
			}

		}
	}

	/**
	 * Nothing is sent while the cache is null. Removing instruction 2 afterwards cancels any
	 * debounced sync, since the current value has just gone out.
	 */
	private synchronized void syncCache() {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 312033669063202L).isSupported) {
			if (DebugLog.anyLogEnabled) {
				Logger2.logForce("ImsiSandBoxCacheManagerLog", "syncCache");
			}
			if (this.cache != null) {
				Intent intent = new KGIntent("com.zaltatro.android.action.action_sim_update_cache");
				intent.putExtra("imsi_result", this.cache);
				BroadcastUtils.sendGlobalBroadcast(intent);
			}

			this.worker.removeInstructions(2);
		}
	}

	/**
	 * Callers are synchronized, so creating this lazily races with no one; every caller gets the
	 * same empty object.
	 */
	private ImsiIdentifyResult getFallbackResult() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312007899258916L);
			if (proxyResult.isSupported) {
				return (ImsiIdentifyResult) proxyResult.result;
			}
		}

		if (this.fallbackResult == null) {
			this.fallbackResult = new ImsiIdentifyResult();
		}

		return this.fallbackResult;
	}

	/**
	 * Sources are tried in order: MccMncUtils; telephony subscriptions when that result has both
	 * slots empty; then operator plus suffix in slot 0; then the empty fallback. The chosen result
	 * is cached, broadcast to other processes, and a UnicomProxyManager check is scheduled five
	 * seconds later on the io scheduler.
	 */
	public synchronized void refreshImsiIdentifyResult() {
		if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 312020784160807L).isSupported) {
			ImsiIdentifyResult result = MccMncUtils.queryImsiResult(AppState.getContext());
			ImsiIdentifyResult tmpResult;
			// A null query result skips this block and goes to the downgrade path below; a
			// non-null empty one is kept when telephony also yields nothing.
			if (result != null && TextUtils.isEmpty(result.imsi0) && TextUtils.isEmpty(result.imsi1)) {
				tmpResult = this.createImsiFromTelephony();
				if (tmpResult != null) {
					result = tmpResult;
				}

				Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiIdentifyResult retryCount:" + this.retryCount + ",tmpResult:" + tmpResult);
				// With retryCount 0, 1 and 2 a retry is scheduled, so at most three extra attempts
				// are made, ten seconds apart; each attempt also flushes queued actions.
				if (this.retryCount < 3L) {
					++this.retryCount;
					this.worker.removeInstructions(1);
					this.worker.sendEmptyInstructionDelayed(1, 10000L);
				}
			}

			// Reached only when MccMncUtils returned null.
			if (result == null) {
				String simOperator = "";
				String dataState = "";

				try {
					TelephonyManager tm = (TelephonyManager)AppState.getContext().getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						dataState = dataState + tm.getDataState();
						simOperator = tm.getSimOperator();
					}
				} catch (Throwable e) {
					Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiIdentifyResult downgrade e:" + Log.getStackTraceString(e));
				}

				if (!TextUtils.isEmpty(simOperator)) {
					Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiIdentifyResult downgrade");
					result = new ImsiIdentifyResult();
					// Example: operator "46001" gives imsi0 = "46001" + suffix, with no
					// subscription id, unlike the API 29 path.
					result.imsi0 = simOperator + CommonSettingPrefs.getInstance().getImsiSuffix();
					result.dataStatus0 = dataState;
				} else {
					Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiIdentifyResult downgrade return null");
					result = this.getFallbackResult();
				}
			}

			Logger2.logForce("ImsiSandBoxCacheManagerLog", "createImsiIdentifyResult result:" + result);
			// The cache must be set before syncCache, which only broadcasts a non-null cache.
			this.cache = result;
			this.syncCache();
			SubscriptionUtils.unsubscribeArray(delayedSubscription);
			delayedSubscription = Observable.just("").delay(5L, TimeUnit.SECONDS)
					.subscribeOn(Schedulers.io())
					.subscribe(new Action1<String>() {
						@Override
						public void call(String s) {
							if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(s, this, 311797445858339L).isSupported) {
								UnicomProxyManager.canUseUnicomProxy();
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
						}
					});

		}
	}

	/**
	 * Never returns null: with no cache it returns the shared empty fallback. A non-foreground
	 * process also broadcasts a query, at most once per three seconds; the foreground process
	 * answers with an update that setupCache stores, so a later call sees the real value. In the
	 * foreground an empty cache is left to the scheduled rebuild.
	 */
	public synchronized ImsiIdentifyResult getImsiIdentifyResult() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312012194226213L);
			if (proxyResult.isSupported) {
				return (ImsiIdentifyResult) proxyResult.result;
			}
		}
		ImsiIdentifyResult tmpResult = this.cache;
		if (tmpResult == null) {
			if (!AppState.isForeProcess()) {
				long newElapsed = SystemClock.elapsedRealtime();
				// Because lastQueryElapsed starts at 0, the first query goes out only once the
				// device has been up more than three seconds.
				if (Math.abs(newElapsed - this.lastQueryElapsed) > 3000L) {
					if (DebugLog.anyLogEnabled) {
						Logger2.logForce("ImsiSandBoxCacheManagerLog", "getImsiIdentifyResult start query");
					}

					this.lastQueryElapsed = newElapsed;
					KGIntent intent = new KGIntent("com.zaltatro.android.action.action_sim_query_cache");
					BroadcastUtils.sendGlobalBroadcast(intent);
				}
			}

			tmpResult = this.getFallbackResult();
		}

		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("ImsiSandBoxCacheManagerLg", "getImsiIdentifyResult name:" + AppState.getProcessName() + ",cache result:" + tmpResult);
		}

		return tmpResult;
	}

	/**
	 * The weak reference keeps the receiver from holding the manager alive; if the manager is
	 * gone, intents are ignored.
	 */
	private static class CacheReceiver extends BroadcastReceiver {
		private final WeakReference<ImsiCacheManager> managerRef;

		public CacheReceiver(ImsiCacheManager manager) {
			this.managerRef = new WeakReference<>(manager);
		}

		public void handleIntent(Intent intent) {
			if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(intent, this, 311995014357025L).isSupported) {
				String action = intent.getAction();
				// System events clear the cached result everywhere. On a SIM change the foreground
				// process also clears the dual-SIM order result, and the cache in DeviceInfo2 is
				// cleared as well.
				if ("android.intent.action.SIM_STATE_CHANGED".equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
					if ("android.intent.action.SIM_STATE_CHANGED".equals(action) && AppState.isForeProcess()) {
						DualSimInfoManager.getInstance(AppState.getContext()).clearOrderResult();
					}

					ImsiCacheManager manager = this.managerRef.get();
					if (manager != null) {
						manager.resetCache(action);
					}

					DeviceInfo2.clearSubscriberIdCache();
				} else {
					ImsiCacheManager manager;
					if ("com.zaltatro.android.action.action_sim_update_cache".equals(action)) {
						manager = this.managerRef.get();
						if (manager != null) {
							// A missing extra leaves the current cache unchanged.
							ImsiIdentifyResult result = (ImsiIdentifyResult) intent.getParcelableExtra("imsi_result");
							if (result != null) {
								manager.setupCache(result);
							}
						}
					} else if ("com.zaltatro.android.action.action_sim_query_cache".equals(action) && AppState.isForeProcess()) {
						manager = this.managerRef.get();
						if (manager != null) {
							manager.scheduleSyncCache();
						}
					}
				}

			}
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(context, intent, this, 311990719389728L).isSupported) {
				final ImsiCacheManager manager = this.managerRef.get();
				if (manager != null) {
					manager.worker.post(new Runnable() {
						public void run() {
							CacheReceiver.this.handleIntent(intent);
						}
					});
				}
			}
		}
	}
}

/*
 * Shares one partial wake lock among many KGWakeLocker handles. Each locker posts its lock and
 * unlock requests to a dedicated high-priority looper thread. The manager keeps refCount of
 * lockers currently locked, acquiring the wake lock when the count goes from 0 to 1 and releasing
 * it when it returns to 0. The wake lock itself is not reference-counted, so refCount is the only
 * counting, and syncLock guards both.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import app.context2.AppState;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.StateEvent;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

public class WakeLockManager {

	private static final String TAG = "WakeLockManager";

	/**
	 * volatile so the double-checked getInstance sees a fully constructed manager.
	 */
	private static volatile WakeLockManager instance;
	private PowerManager.WakeLock wakeLock = null;
	private final byte[] syncLock = new byte[0];
	private final Looper looper;
	private int refCount = 0;

	private WakeLockManager() {
		HandlerThread handlerThread = new HandlerThread("wakelockChecker");
		handlerThread.setPriority(Thread.MAX_PRIORITY);
		handlerThread.start();
		// getLooper is called after start because it waits for the started thread to prepare its
		// looper.
		looper = handlerThread.getLooper();
	}

	public static WakeLockManager getInstance() {
		if (instance == null) {
			synchronized (WakeLockManager.class) {
				if (instance == null) {
					instance = new WakeLockManager();
					instance.initWakeLock(AppState.getContext(), PowerManager.PARTIAL_WAKE_LOCK);
				}
			}
		}
		return instance;
	}

	private void initWakeLock(Context context, int levelAndFlags) {

		synchronized (syncLock) {
			try {
				final boolean lockHeld;
				// On a repeat call, an old held lock is released and the new one acquired, so the
				// device stays awake across the swap apart from a brief gap.
				if (wakeLock != null) {
					if (wakeLock.isHeld()) {
						wakeLock.release();
						lockHeld = true;
					} else {
						lockHeld = false;
					}
					wakeLock = null;
				} else {
					lockHeld = false;
				}

				// With no PowerManager, or with a swallowed SecurityException, wakeLock can stay
				// null. adjustLock and forceRelease then do nothing, and isLocked returns false.
				final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				if (null == pm) {
					return;
				}
				wakeLock = pm.newWakeLock(levelAndFlags | PowerManager.ON_AFTER_RELEASE, WakeLockManager.class.getName());
				// Not reference-counted, so a single release drops the lock however many acquire
				// calls came before.
				wakeLock.setReferenceCounted(false);
				// re-acquire if the previous lock was held
				if (lockHeld) {
					wakeLock.acquire();
				}

			} catch (SecurityException se) {
			}
		}
	}

	private void adjustLock(boolean increment) {
		synchronized (syncLock) {
			try {
				if (wakeLock == null) {
					return;
				}
				if (increment) {
					refCount++;
					// Example: three lockers lock, so refCount goes 1, 2, 3 and only the first
					// acquires. As they unlock it drops 2, 1, 0, and only the last releases.
					if (refCount == 1 && !wakeLock.isHeld()) {
						try {
							wakeLock.acquire();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						Log.i(TAG, "WakeLockManager WakeLock acquire, isHeld" + wakeLock.isHeld() + " " + refCount);
					}
				} else {
					refCount--;
					if (refCount == 0 && wakeLock.isHeld()) {
						wakeLock.release();
						Log.i(TAG, "WakeLockManager WakeLock release, isHeld" + wakeLock.isHeld() + " " + refCount);
					}
				}
			} catch (SecurityException se) {
			}
		}
	}

	@Deprecated
	public KGWakeLocker createLocker(String reason) {
		return newLocker(reason);
	}

	public boolean isLocked() {
		synchronized (syncLock) {
			return wakeLock != null && wakeLock.isHeld();
		}
	}


	public KGWakeLocker newLocker(String reason) {
		return new KGWakeLocker(reason, this, looper);
	}

	/**
	 * Releases at once regardless of refCount, which is left unchanged.
	 */
	public void forceRelease() {
		synchronized (syncLock) {
			try {
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}

			} catch (SecurityException e) {
			}
		}

	}

	/**
	 * KGWakeLocker对WakeLock的引用计数做了封装，加锁/解锁在looper线程上执行
	 */
	public static class KGWakeLocker {
		private static final int MSG_TYPE_LOCK = 1;
		private static final int MSG_TYPE_UNLOCK = 2;
		private static final int MSG_TYPE_UNLOCK_DELAYED = 3;
		/**
		 * Each locker counts at most once toward refCount, because the locked flag turns repeated
		 * lock or unlock messages into no-ops.
		 */
		private final Handler handler;
		private final Object syncLock = new Object();
		/*
		 * 当前锁的状态只有在持有syncLock时才可以访问
		 */
		private boolean locked;

		public KGWakeLocker(final String reason, final WakeLockManager wakeLockManager, Looper looper) {
			this.handler = new SafeHandler(looper, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case MSG_TYPE_LOCK: {
							synchronized (syncLock) {
								if (!locked) {
									wakeLockManager.adjustLock(true);

									// The state event carries the reason together with the current
									// refCount.
									DataCollector.getCollector().postStateEvent(StateEvent.createWakeLockState(true,
											reason + "=" + wakeLockManager.refCount));
									if (DebugLog.getReportLogEnabled()) {
										DebugLog.logInfoWithStack(TAG, reason + " " + "KGWakeLocker lock@" + hashCode());
									}
									locked = true;
								}
							}
							break;
						}
						case MSG_TYPE_UNLOCK: {
							synchronized (syncLock) {
								if (locked) {
									wakeLockManager.adjustLock(false);

									DataCollector.getCollector().postStateEvent(StateEvent.createWakeLockState(false,
											reason + "=" + wakeLockManager.refCount));
									if (DebugLog.getReportLogEnabled()) {
										DebugLog.logInfoWithStack(TAG, reason + " " + "KGWakeLocker unlock@" + hashCode());
									}
									locked = false;
								}
							}
							break;
						}
						case MSG_TYPE_UNLOCK_DELAYED: {
							// The delayed message does not unlock directly; it goes through
							// unlock(), which posts a fresh unlock message.
							unlock();
							break;
						}
					}
					return false;
				}
			});
		}

		public void lock() {
			// Clearing pending messages makes the latest call win. For example,
			// unlockDelayed(5000) followed 2 s later by lock() cancels the delayed unlock and
			// keeps the lock held.
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(MSG_TYPE_LOCK);
		}

		public void unlock() {

			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(MSG_TYPE_UNLOCK);

		}

		public void unlockDelayed(long delayMs) {
			// A zero or negative delay unlocks at once.
			if (delayMs <= 0) {
				unlock();
			} else {
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(MSG_TYPE_UNLOCK_DELAYED, delayMs);
			}
		}

	}

}

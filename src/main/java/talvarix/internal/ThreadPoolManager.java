/*
 * A singleton task runner behind the AccountService interface. Each Runnable is wrapped in a
 * NamedTask carrying a generated thread name and priority, and onBeforeExecute applies them to the
 * worker thread just before it runs. Two TrackingThreadPool executors are built, each with a
 * bounded queue and a rejection handler that starts a plain new thread instead of dropping the
 * task. All four execute methods submit to commonExecutor. The class also hands out SafeHandler
 * instances for a given looper or the main looper.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class ThreadPoolManager implements AccountService, TrackingThreadPool.BeforeExecuteListener {
	@SdkMark(code = 58)
	final class NamedTask implements Runnable {
		/**
		 * Holds the display name, type 1, the priority (default 5, which executeHigh and
		 * executeLow override), the wrapped runnable and the creation time.
		 */
		private AccountService.TaskInfo2 meta;
		private boolean silent;

		public NamedTask(Runnable task, String name, boolean silent) {
			super();
			this.meta = new AccountService.TaskInfo2();
			String taskName = name;
			if ((taskName == null) || (taskName.length() == 0)) {
				taskName = task.getClass().getName();
			}
			// For example, name "sync" with silent set gives "talvarix__s_sync". A null or empty name
			// uses the runnable's class name.
			this.meta.name = new StringBuilder("talvarix_").append(silent ? "_s_" : "").append(taskName).toString();
			this.meta.type = 1;
			this.meta.priority = 5;
			this.meta.runnable = task;
			this.meta.createTime = System.currentTimeMillis();
			this.silent = silent;
		}

		@Override
		public final void run() {
			// Silent tasks catch any throwable and report event 410009 with the message and the
			// top stack frame. The frame is written as class-method-line with "$" replaced by "#",
			// for example "[a.B#C-run-42]". Non-silent tasks let exceptions reach the executor.
			if (this.silent) {
				try {
					if (this.meta != null) {
						if (this.meta.runnable == null) {
							return;
						}
						this.meta.runnable.run();
						return;
					}

					return;
				} catch (Throwable error) {
					try {
						// An empty stack trace throws here and is swallowed by the inner catch, so
						// nothing is reported.
						StackTraceElement[] stackTrace = error.getStackTrace();
						String location = stackTrace[0].getClassName() + "-" + stackTrace[0].getMethodName() + "-" + stackTrace[0].getLineNumber();
						Logger2.logInfo("ThreadPoolManager", location);
						EventService eventService = ServiceRegistry.getService(EventService.class);
						int eventId = 410009;
						String message = error.getMessage() + "[" + location.replace("$", "#") + "]";
						eventService.report(eventId, message);
					} catch (Throwable ignored) {
					}

					return;
				}
			}

			if (this.meta != null) {
				if (this.meta.runnable == null) {
					return;
				}
				this.meta.runnable.run();
			}
		}
	}

	private static volatile ThreadPoolManager instance;

	protected TrackingThreadPool commonExecutor;
	protected TrackingThreadPool specExecutor;

	static {
		SdkLoadIndicator_58.trigger();
	}

	@Override
	public final Handler createHandler(Looper looper) {
		try {
			return new SafeHandler(looper == null ? Looper.getMainLooper() : looper);
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	public final Looper getLooper() {
		return Looper.getMainLooper();
	}

	private ThreadPoolManager() {
		super();

		this.commonExecutor = null;
		this.specExecutor = null;

		// The queue holds 20 tasks. A rejected task runs on a new, unpooled thread named
		// "talvarix_COMMON_" plus the current millis, which never passes through onBeforeExecute.
		this.commonExecutor = new TrackingThreadPool(4, 6, TimeUnit.SECONDS, new ArrayBlockingQueue(20),
				new RejectedExecutionHandler() {
					@Override
					public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
						new Thread(runnable, "talvarix_COMMON_" + System.currentTimeMillis()).start();
					}
				});

		// This runs only when getBuildVersion() returns 9 or more. Once on, idle core threads may
		// also time out and exit.
		if (CompliancePhoneInfoUtil.getBuildVersion() >= 9) {
			this.commonExecutor.allowCoreThreadTimeOut(true);
		}

		// Registering as listener is what lets the pool call onBeforeExecute to name each worker
		// thread and set its priority.
		this.commonExecutor.listener = this;

		this.specExecutor = new TrackingThreadPool(2, 4, TimeUnit.SECONDS, new ArrayBlockingQueue(10),
				new RejectedExecutionHandler() {
					@Override
					public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
						new Thread(runnable, "talvarix_SPEC_" + System.currentTimeMillis()).start();
					}
				});
		if (CompliancePhoneInfoUtil.getBuildVersion() >= 9) {
			this.specExecutor.allowCoreThreadTimeOut(true);
		}

		this.specExecutor.listener = this;
	}

	public static ThreadPoolManager getInstance() {
		if (ThreadPoolManager.instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (ThreadPoolManager.instance == null) {
					ThreadPoolManager.instance = new ThreadPoolManager();
				}
			}
		}

		return ThreadPoolManager.instance;
	}

	@Override
	public final boolean executeHigh(Runnable runnable, String name) {
		NamedTask task = new NamedTask(runnable, name, false);
		// 10 and 1 match Thread.MAX_PRIORITY and Thread.MIN_PRIORITY, and they are applied to the
		// worker thread in onBeforeExecute.
		task.meta.priority = 10;
		return this.commonExecutor.tryExecute(task);
	}

	@Override
	public final boolean executeLow(Runnable runnable, String name) {
		NamedTask task = new NamedTask(runnable, name, false);
		task.meta.priority = 1;
		return this.commonExecutor.tryExecute(task);
	}

	@Override
	public final boolean executeSpec(Runnable runnable, String name) {
		return this.commonExecutor.tryExecute(new NamedTask(runnable, name, true));
	}

	@Override
	public final boolean execute(Runnable runnable, String name) {
		return this.commonExecutor.tryExecute(new NamedTask(runnable, name, false));
	}

	@Override
	public final void onBeforeExecute(Thread thread, Runnable runnable) {
		// Other runnables leave the thread's current name and priority as they are.
		if (!(runnable instanceof NamedTask)) {
			return;
		}

		NamedTask task = (NamedTask) runnable;
		thread.setName(task.meta.name);
		thread.setPriority(task.meta.priority);
	}
}

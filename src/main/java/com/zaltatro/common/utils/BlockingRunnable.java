package com.zaltatro.common.utils;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A runnable that waits for a target runnable to complete execution.
 */
public class BlockingRunnable implements Runnable {
	private final Runnable target;
	/**
	 * Read and written only under this object's monitor. It is never reset, so once it is true,
	 * await returns true at once.
	 */
	private boolean finished;

	public BlockingRunnable(Runnable target) {
		this.target = target;
	}

	/**
	 * Waits for the runnable to complete.
	 */
	public boolean await(long timeoutMillis) {
		synchronized (this) {
			if (timeoutMillis > 0) {
				// The remaining time is recomputed on every loop, because wait() can return early.
				// Interrupts are swallowed and the wait goes on.
				final long endMillis = SystemClock.uptimeMillis() + timeoutMillis;
				while (!finished) {
					long waitMillis = endMillis - SystemClock.uptimeMillis();
					if (waitMillis <= 0) {
						return false;
					}
					try {
						wait(waitMillis);
					} catch (InterruptedException ex) {
					}
				}
			} else {
				// A timeout of zero or less waits with no limit.
				while (!finished) {
					try {
						wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}
		return true;
	}

	/**
	 * Runs the runnable on the specified handler's thread and waits for it to
	 * complete.
	 *
	 * This method can be useful for waiting for the handler thread to process all
	 * pending messages prior to returning.
	 *
	 * @param handler The handler on which to run the message, or null to start a
	 *                thread.
	 * @return True if successful, or false if the handler could not enqueue the
	 *         message.
	 */
	public boolean runAndWait(Handler handler, long timeoutMillis) {
		if (handler == null) {
			new Thread(this).start();
		} else if (!handler.post(this)) {
			return false;
		}
		return await(timeoutMillis);
	}

	@Override
	public void run() {
		try {
			target.run();
		} finally {
			synchronized (this) {
				finished = true;
				notifyAll();
			}

		}
	}

}

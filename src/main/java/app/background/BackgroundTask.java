/*
 * A Runnable whose run method does nothing, alongside a process-wide volatile running flag
 * readable from any thread.
 */
package app.background;

public class BackgroundTask implements Runnable {

	public static volatile boolean running = false;

	public BackgroundTask() {

	}

	@Override
	public void run() {
	}
	
}

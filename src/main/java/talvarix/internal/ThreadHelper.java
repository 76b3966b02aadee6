/*
 * Static helpers for routing work. New HandlerThreads and worker and pool posts are delegated to
 * the SocketManager singleton, postToMain uses a Handler on the main looper, and getCommonLooper
 * lazily starts one shared HandlerThread.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class ThreadHelper
{
    private static Handler mainHandler;
    private static Looper commonLooper;

    static
    {
        SdkLoadIndicator_58.trigger();
        mainHandler = new Handler(Looper.getMainLooper());
        commonLooper = null;
    }
    
    // General method for creating thread
    public static HandlerThread newHandlerThread(String threadName, int priority)
    {
    	return SocketManager.getInstance().newHandlerThread(threadName, priority);
    }
    
    // Create executor
    public static ExecutorService createExecutor()
    {
    	// Returns a new single-thread executor on each call, and the caller must shut it down.
    	return Executors.newSingleThreadExecutor();
    }
    
    // Execute task
    public static void postToWorker(Runnable task)
    {
    	SocketManager.getInstance().postToWorker(task);
    }
    
    // Get a common looper
    public static Looper getCommonLooper()
    {
        // Locking on the class ensures concurrent first calls start only one thread.
        // HandlerThread.getLooper blocks until that thread's looper is ready.
        synchronized (ThreadHelper.class) 
        {
            if (commonLooper == null) {
                HandlerThread thread = ThreadHelper.newHandlerThread("Shark-CommonLooper", -1);
                thread.start();
                commonLooper = thread.getLooper();
            }
        }
        return commonLooper;
    }
    
    public static void postToPool(Runnable task)
    {
    	SocketManager.getInstance().postToPool(task);
    }
    
    /**
     * Execute task on main thread 
     */
    public static void postToMain(Runnable task)
    {
        mainHandler.post(task);
    }
}

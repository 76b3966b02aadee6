/*
 * Writes an hprof heap dump of the current process to a given directory. Before dumping, it shows
 * a red, centered toast on the main thread that names the process, and waits until that toast has
 * been shown. dumpHeap hands a SyncResult to showDumpingToast, blocks up to five seconds for the
 * main looper to fill it, then dumps and cancels the toast through the main handler. A busy flag,
 * set for each dump and cleared in finally, makes any call that finds it set return false at once.
 */
package app.heap;

import android.content.Context;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.monitor8.MonitorUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HeapDumper {

    private final Handler mainHandler;
    private final Context appContext;
    private AtomicBoolean dumping = new AtomicBoolean(false);

    public HeapDumper(Context appContext) {
        // Keeps only the application context so no Activity is held; the handler targets the main
        // looper because the toast is created, shown and cancelled there.
        this.appContext = appContext.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void cancelToast(final Toast toast) {
        if (SwordSwitches.switches6 != null) {
            final boolean ret = SwordProxy.proxy1Arg(toast, this, 585163525315635L).isSupported;
            if (ret) {
                return;
            }
        }


        // Posted rather than called directly so the cancel runs on the main thread, whatever
        // thread dumpHeap runs on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        });
    }

    private void showDumpingToast(final SyncResult<Toast> toastResult) {
        if (SwordSwitches.switches6 != null) {
            final boolean ret = SwordProxy.proxy1Arg(toastResult, this, 585159230348338L).isSupported;
            if (ret) {
                return;
            }
        }


        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Toast toast = new Toast(appContext);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                final TextView textView = new TextView(appContext);
                textView.setBackgroundColor(Color.RED);
                final String name = MonitorUtils.getProcessNameForPid(appContext, Process.myPid());
                textView.setText(name + ": 正在dump内存");
                toast.setView(textView);
                toast.show();
                // Hand the toast over once the main queue is idle, i.e. after it has been shown
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (SwordSwitches.switches6 != null) {
                            final SwordProxyResult ret = SwordProxy.proxy0Arg(this, 585150640413744L);
                            if (ret.isSupported) {
                                return (Boolean) ret.result;
                            }
                        }


                        toastResult.set(toast);
                        // Returning false removes this idle handler after its first run, so the
                        // toast is handed over exactly once.
                        return false;
                    }
                });
            }
        });
    }

    public boolean dumpHeap(String dir, String prefix) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult ret = SwordProxy.proxy2Arg(dir, prefix, this, 585154935381041L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }


        MonitorUtils.logDebug("zlx_monitor", "pid: " + Process.myPid() + "isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        if (dumping.get()) {
            return false;
        }

        dumping.set(true);

        try {
            File dumpDir = new File(dir);

            if (!dumpDir.exists()) {
                dumpDir.mkdirs();
            }

            // The dump file is dir joined with prefix exactly as given; nothing is appended to the
            // name.
            File dumpFile = new File(dir, prefix);

            final SyncResult<Toast> toastResult = new SyncResult<>();
            showDumpingToast(toastResult);

            // If the main thread is blocked, for example when dumpHeap itself is called on it, the
            // posted toast code never runs. In that case the wait ends after 5 seconds and the
            // call returns false without dumping.
            if (!toastResult.await(5, TimeUnit.SECONDS)) {
                MonitorUtils.logDebug("zlx_monitor", "Did not dump heap");
                return false;
            }

            final Toast toast = toastResult.get();
            // dumpHprofData blocks until the file is written and can throw IOException, which the
            // catch below logs and turns into false.
            Debug.dumpHprofData(dumpFile.getAbsolutePath());
            cancelToast(toast);
            return true;
        } catch (Exception e) {
            MonitorUtils.logError("zlx_monitor", "Could not dump heap: " + Log.getStackTraceString(e));
            return false;
        } finally {
            // Cleared in finally so that a timeout or an exception still lets later calls dump.
            dumping.set(false);
        }
    }

}

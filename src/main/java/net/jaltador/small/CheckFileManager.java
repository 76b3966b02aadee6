/*
 * Counts back-to-back startups that never got past their first seconds, using marker files in the
 * cache dir. markChecked runs once per foreground process: it schedules reportErrors for 3 seconds
 * later and advances the markers from nothing to One, from One to Two, and from Two to Three.
 * reportErrors sends a trace for Two, for Three and for resourceError, then deletes all markers on
 * a worker thread. A marker therefore survives to the next start only when the process ends within
 * that delay.
 */
package net.jaltador.small;

import android.os.Handler;
import android.os.Looper;

import app.context2.AppState;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import java.io.File;
import java.io.IOException;

import app.stats.EasyTraceReporter;

public class CheckFileManager {
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    static volatile CheckFileManager instance;
    boolean checked = false;
    boolean reported = false;
    boolean resourceError = false;
    /**
     * Stays null if reading the context's cache dir threw. markChecked then does nothing.
     */
    String cacheDir;
    String fileNameOne = "checkFileInOne";//只是记录启动状态
    String fileNameTwo = "checkFileInTwo";//FileTwo存在时会上报错误
    String fileNameThree = "checkFileInThree";//FileThree是一个辅助标记位，如果存在证明这个错误来了不止2次了
    String noPluginFileName = "EnterNoPluginModel";

    private CheckFileManager() {
        try {
            cacheDir = AppState.getContext().getCacheDir().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void clearCheckFiles(CheckFileManager c) {
        c.deleteCheckFiles();
    }

    /**
     * Runs reportErrors on the main thread after 3000 ms, and any exception it throws is only
     * printed.
     */
    private void scheduleReport() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    reportErrors();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3 * 1000);
    }

    public static CheckFileManager getInstance() {
        if (instance == null) {
            synchronized (CheckFileManager.class) {
                if (instance == null) {
                    instance = new CheckFileManager();
                }
            }
        }
        return instance;
    }

    private void deleteCheckFiles() {
        File file = new File(cacheDir, fileNameThree);
        if (file.exists()) {
            file.delete();
        }
        file = new File(cacheDir, fileNameTwo);
        if (file.exists()) {
            file.delete();
        }
        file = new File(cacheDir, fileNameOne);
        if (file.exists()) {
            file.delete();
        }
    }

    //就回填到上一次的状态，让所有错误信息重新来过
    private void scheduleCleanup() {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    CheckFileManager.clearCheckFiles(CheckFileManager.this);
                }
            }
        });
    }

    /**
     * Only the first call in a foreground process does anything. The report is scheduled before
     * the markers move, so it sees the state this start leaves behind. Example: a previous start
     * that died early left One, so this call renames it to Two, and 3 s later reportFileTwoError
     * sends its trace.
     */
    public void markChecked() {
        try {
            if (cacheDir == null) return;
            if (!AppState.isForeProcess())
                return;
            if (checked) return;
            checked = true;
            scheduleReport();
            File a1 = new File(cacheDir, fileNameThree);
            //存在FileThree，就没有后面的必要了
            if (a1.exists()) return;

            File f2 = new File(cacheDir, fileNameTwo);
            //存在FileTwo，就把名字改成FileThree
            if (f2.exists()) {
                // After the rename Two is gone, so only the Three trace is sent for this start.
                f2.renameTo(new File(cacheDir, fileNameThree));
                return;
            }

            File f1 = new File(cacheDir, fileNameOne);
            //FileOne存在
            if (f1.exists()) {
                //FileOne改成FileTwo
                f1.renameTo(new File(cacheDir, fileNameTwo));
            } else {
                //如果FileOne不存在就新建一个FileOne
                try {
                    f1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasCheckFileThree() {
        try {
            return new File(cacheDir, fileNameThree).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs at most once per instance. Cleanup is scheduled even when nothing was reported, so a
     * start that lives past the delay resets the count.
     */
    public void reportErrors() {
        if (reported) return;
        reported = true;
        reportFileTwoError();
        if (hasCheckFileThree()) {
            FunctionTraceTask FunctionTraceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.Xm);
            FunctionTraceTask.setAbsSvar3("错误文件次数3次，屏蔽插件之后进入的主程序");
            EasyTraceReporter.report(FunctionTraceTask);
        }

        if (resourceError) {
            FunctionTraceTask FunctionTraceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.Xm);
            FunctionTraceTask.setAbsSvar3("加载资源时检验主程序资源失败，停止加载插件");
            EasyTraceReporter.report(FunctionTraceTask);
        }
        //没有也要清空
        scheduleCleanup();
    }

    public void reportFileTwoError() {
        try {
            File f2 = new File(cacheDir, fileNameTwo);
            //FileTwo存在
            if (!f2.exists()) {
                return;
            }

            FunctionTraceTask FunctionTraceTask = new FunctionTraceTask(AppState.getContext(), FunctionPart1.Xm);
            FunctionTraceTask.setAbsSvar3("错误文件次数2次，屏蔽插件之后进入的主程序");
            EasyTraceReporter.report(FunctionTraceTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Although it is registered as a crash-bean filler, it adds nothing to the report. Its only effect
 * is terminating a process looked up through AppUtils once all of its conditions hold.
 */
package app.crash2;

import android.content.Context;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.statisticsprocess.StatisticsProcessAdapter;

import app.util9.AppUtils;

/**
 * Kills the com.norratra.venus process by pid when a crash from it matches a known graphics
 * error. Crash type 1007 is left alone.
 */
public class VenusGraphicsCrashHandler implements StatisticsProcessAdapter {

    /**
     * Package-private and mutable, and compared exactly against the crash's processName.
     */
    String targetPackage = "com.norratra.venus";

    @Override
    public void fillCrashBean(CrashBean crashBean, Context context) {
        // Returns unless all three conditions hold: the process name matches, the text matches a
        // known error, and the type is not 1007.
        if (!targetPackage.equals(crashBean.processName) || !isKnownGraphicsError(crashBean)
                || crashBean.crashType == 1007) {
            return;
        }

        int pid = AppUtils.getVenusPid(context);
        // Only a positive pid is killed; a zero or negative result leaves everything untouched.
        if (pid > 0) {
            android.os.Process.killProcess(pid);
        }
    }

    private boolean isKnownGraphicsError(CrashBean crashBean) {
        // Matching is by substring, so any report that contains one of these phrases anywhere
        // counts.
        return crashBean.contains("Could not read input channel file descriptors from parcel")
                || crashBean.contains("Surface was already locked")
                || crashBean.contains("eglChooseConfig failed EGL_NOT_INITIALIZED")
                || crashBean.contains("eglGetDisplay failed EGL_BAD_PARAMETER")
                || crashBean.contains("createWindowSurface failed EGL_BAD_ALLOC")
                || crashBean.contains("eglMakeCurrent failed EGL_BAD_ALLOC")
                || crashBean.contains("Cursor window allocation of 2048 kb failed")
                || crashBean.contains("Adding window failed");
    }
}

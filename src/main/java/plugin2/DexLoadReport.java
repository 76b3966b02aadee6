/*
 * Holds the outcome of a dex load (success flag, error text, throwable) and renders it in toString
 * as a marked text block. The block also carries process, device and storage facts that are
 * gathered when toString runs. The static helpers read free external space, the external mount
 * state, build identifiers and an install-location flag. Each helper can be answered by SwordProxy
 * instead when SwordSwitches.switches6 is set. The public fields are read only by toString, so
 * they must be set before the report is rendered to appear in it.
 */
package plugin2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import app.context2.AppState;
import com.zaltatro.common.constant.GlobalEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * 功能：DEX加载报告
 */

public class DexLoadReport {
    public boolean success;
    public String errorInfo;
    public Throwable throwable;

    private String logcat;
    private String memoryInfo;

    public static long getAvailableSdSizeMb() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527099861575732L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // Stays 0 when StatFs throws, so a 0 MB result means either no free space or an unreadable
        // path.
        long j = 0;
        try {
            StatFs statFs = new StatFs(GlobalEnv.r);
            // Casting the block size to long keeps the product from overflowing int. Example: 4096
            // × 262144 = 1,073,741,824 bytes, divided by 1048576 (1024 × 1024) gives 1024 MB.
            j = (((long) statFs.getBlockSize()) * statFs.getAvailableBlocks()) / 1048576;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public static boolean isExternalStorageMounted() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527104156543029L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            // Any state other than the literal "mounted", or an exception, counts as not mounted.
            return Environment.getExternalStorageState().equals("mounted");
        } catch (Exception e) {
            return false;
        }
    }

    private static String getDeviceBuildInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527108451510326L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Yields "DISPLAY,DEVICE," with a trailing comma, which the report prints as is.
        return Build.DISPLAY + "," + Build.DEVICE + ",";
    }

    private static boolean isInstalledOnSdcard() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527112746477623L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        PackageManager packageManager = AppState.getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppState.getContext().getPackageName(), 0);
            // Tests a single bit (1 << 18) of the application flags for this app's own package.
            if ((applicationInfo.flags & 262144) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        // Sections are separated by CRLF pairs so the block reads the same in any log viewer.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\r\n\r\n");
        stringBuffer.append(">>>>>>> START DEX RESULT").append("\r\n");
        stringBuffer.append("进程：").append(AppState.processName).append("@").append(android.os.Process.myPid()).append("； ");
        stringBuffer.append("系统版本：").append(Build.VERSION.SDK_INT).append("； ");
        stringBuffer.append("机器内存：").append(this.memoryInfo).append("； ");
        stringBuffer.append("内存储总容量（MB）：").append(StorageUtils.getSystemTotalKb() / 1024).append("； ");
        stringBuffer.append("内存储可用容量(MB)：").append(StorageUtils.getSystemAvailableKb() / 1024).append("； ");
        // Read once so the availability entry and the conditional size entry below agree.
        boolean isExternalStorageMounted = isExternalStorageMounted();
        stringBuffer.append("外存储可用性：").append(isExternalStorageMounted).append("； ");
        // The free external space entry is written only when storage is mounted.
        if (isExternalStorageMounted) {
            stringBuffer.append("外存储可用容量（MB）：").append(getAvailableSdSizeMb()).append("； ");
        }
        stringBuffer.append("是否安装在SD卡：").append(isInstalledOnSdcard()).append("； ");
        try {
            // If the directory is missing or unreadable, list() returns null, the resulting
            // exception is swallowed, and the LibCount entry is left out.
            int libCount = new File("/data/data/com.norratra.venus/lib").list().length;
            stringBuffer.append("LibCount：").append(libCount).append("； ");
        } catch (Exception e) {
        }
        stringBuffer.append("手机信息：").append(getDeviceBuildInfo()).append("\r\n").append("\r\n");
        stringBuffer.append("【类加载器 ClassLoader】：").append("\r\n").append(AppState.getContext().getClassLoader()).append("\r\n").append("\r\n");
        stringBuffer.append("【异常描述 ErrorInfo】：").append("\r\n").append(this.errorInfo).append("\r\n");
        // Renders the full stack trace text of the stored throwable.
        stringBuffer.append("\r\n").append("【异常明细 Exception】：").append("\r\n").append(Log.getStackTraceString(this.throwable)).append("\r\n");
        stringBuffer.append("\r\n").append("【日志信息 Logcat】：").append("\r\n").append(this.logcat).append("\r\n");
        // The START and END markers bracket the block so it can be found inside a longer log.
        stringBuffer.append("<<<<<<< END DEX RESULT").append("\r\n\r\n");
        return stringBuffer.toString();
    }
}

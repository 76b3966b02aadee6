/*
 * Static helpers for a crash-reporting layer that hold no shared state. fillCrashInfo fills a
 * CrashBean with the stack trace, process and thread details, version and patch identifiers, and
 * one line per plugin. isNetworkAvailable gates requestHttp, which sends through a compressed
 * CrashHttpClient only when a usable connection exists. getNetworkType classifies that connection
 * more finely. The file helpers copy, read, write and remove files, and most of them log I/O
 * failures instead of throwing; saveToFolder and saveToFileWithError build on saveToFile's write
 * pattern and on appendIfNotNull.
 */
package app.util9;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.CrashMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.List;

import app.context2.AppState;
import app.crash3.CrashHttpClient;
import device.info.DeviceInfo2;
import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import patch.AppInfoProvider;

public class AppUtils {

    /**
     * The thread must be non-null because its id and name are read at the end. The stack has every
     * newline replaced with "<br />", so a two-line trace becomes one line joined by that tag.
     */
    public static void fillCrashInfo(@NonNull CrashBean bean, Thread t, Throwable e, Context context) {
        String stack = Log.getStackTraceString(e);
        if (!TextUtils.isEmpty(stack)) {
            bean.content.append(stack.replace("\n","<br />"));
        }

        bean.timestamp = System.currentTimeMillis();
        bean.pid = Process.myPid();
        bean.processName = AppState.processName;

        // Each value goes on its own line, and the leading newline separates this block from any
        // info the bean already holds.
        bean.appendInfo("\n" + "crashVersion=" + DeviceInfo2.getCrashVersion(context) + "\n");
        bean.appendInfo("gitVersion=" + DeviceInfo2.getLocalIdHex() + "\n");
        bean.appendInfo("patchId=" + getPatchId() + "\n");
        bean.appendInfo("packageChannelID=" + DeviceInfo2.getChannelCode(context) + "\n");

        // 逐个记录插件的名称和版本
        for (Plugin pl : Plugin.values()) {
            // Each plugin has its own try, so a plugin whose version lookup throws is reported and
            // skipped while the remaining plugins are still recorded.
            try {
                String pluginInfo = pl.getName() + ":" + Small.getBundleVersion(pl);
                bean.appendInfo(pluginInfo + "\n");
            } catch (Exception ex) {
                DebugLog.reportException(ex);
            }
        }

        // The thread id and name come last and end with "<br />" rather than a newline.
        bean.appendInfo(" tid: " + t.getId() + " " + t.getName() + "<br />");
    }

    /**
     * 复制文件, 源文件不存在或是文件夹时不做处理
     */
    public static void copyFile(String src, String dst) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        // A missing source or a directory source returns silently, so callers cannot tell a
        // skipped copy from a successful one.
        if (!srcFile.exists()) { // if srcFile no exists
            return;
        }
        if (srcFile.isDirectory()) { // srcFile can't be a directory
            return;
        }
        BufferedInputStream fis = null;
        OutputStream fos = null;
        try {
            // Parent folders are made only when the destination is new. An existing destination is
            // truncated by the FileOutputStream below, so it is overwritten, not appended to.
            if (!dstFile.exists()) { // not exists dstFile
                createParentDirs(dst);
                dstFile.createNewFile();
            }
            fis = new BufferedInputStream(new FileInputStream(srcFile));
            fos = new BufferedOutputStream(new FileOutputStream(dstFile));
            // The buffer is 5120 bytes (1024 * 5), so a 12000-byte file is copied in three reads
            // of 5120, 5120 and 1760 bytes.
            byte[] buff = new byte[1024 * 5];
            int read;
            while ((read = fis.read(buff)) != -1) {
                fos.write(buff, 0, read);
            }
            fos.flush();
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // The input is closed before the output, and both closes share one try.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
        }
    }

    private static void createParentDirs(String dst) {
        File file = new File(dst);
        // Only the parent chain is created here; the file itself is created by the caller.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
    }


    /**
     * 如果dir是一个空文件夹，则删除
     */
    public static boolean deleteEmptyDir(File dir) {
        if (dir == null || !dir.exists())
            return false;

        if (!dir.isDirectory())
            return false;

        // dir.list() can return null on an I/O error, and that case falls through to the delete
        // attempt.
        String[] list = dir.list();
        if (list != null && list.length > 0)
            return false;

        return dir.delete();
    }

    public static String getChannel(Context context) {
        return DeviceInfo2.getImeiSafe(context);
    }

    /**
     * 返回当前的网络类型
     */
    public static String getNetworkType(Context context) {
        // Returns "unknown" when the service is missing, the lookup throws, or there is no active
        // network.
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con == null)
            return "unknown";

        NetworkInfo info = null;
        try {
            info = con.getActiveNetworkInfo();
        } catch (Exception e) {
            return "unknown";
        }

        if (info == null) return "unknown";
        // Ethernet is reported as "wifi" as well, so callers see a single label for any
        // non-cellular wired or wireless link.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For mobile networks the subtype picks the generation; any subtype not listed falls
            // to the default and is counted as "3G".
            int networkType = info.getSubtype();

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case 11: // TelephonyManager.NETWORK_TYPE_IDEN://2G
                    return "2G";

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";

                default:
                    DebugLog.logDebug("musicbox getNetworkType returns a unknown value:" + networkType);
                    // 未知类型按3G处理
                    return "3G";
            }
        }
        // Connected types that are neither wifi, ethernet nor mobile also return "3G".
        return "3G";
    }

    /**
     * 获得构建的信息
     */
    public static String getBuildInfo() {
        // Fields are separated by CRLF and the text ends with a blank line, so several blocks can
        // be concatenated. HMOS comes from SystemUtils and is not a Build field.
        StringBuilder strB = new StringBuilder();
        strB.append("ID=" + Build.ID);
        strB.append("\r\nDISPLAY=" + Build.DISPLAY);
        strB.append("\r\nHMOS="+ SystemUtils.getHmVersion());
        strB.append("\r\nBOARD=" + Build.BOARD);
        strB.append("\r\nBRAND=" + Build.BRAND);
        strB.append("\r\nCPU_ABI=" + Build.CPU_ABI);
        strB.append("\r\nDEVICE=" + Build.DEVICE);
        strB.append("\r\nFINGERPRINT=" + Build.FINGERPRINT);
        strB.append("\r\nHOST=" + Build.HOST);
        strB.append("\r\nMANUFACTURER=" + Build.MANUFACTURER);
        strB.append("\r\nMODEL=" + Build.MODEL);
        strB.append("\r\nPRODUCT=" + Build.PRODUCT);
        strB.append("\r\nTAGS=" + Build.TAGS);
        strB.append("\r\nTIME=" + Build.TIME);
        strB.append("\r\nTYPE=" + Build.TYPE);
        strB.append("\r\nUSER=" + Build.USER);
        strB.append("\r\n\r\n");

        return strB.toString();
    }

    public static String getPatchId() {
        return AppInfoProvider.getPatchVersion();
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 在运行中的进程里查找指定进程的pid, 找不到返回-1
     */
    public static int getVenusPid(Context context) {
        // The first running process whose name equals the fixed string wins, and its pid is
        // returned. A null or empty process list gives -1.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = SystemUtils.getRunningAppProcesses(context);
        if (appProcesses != null && appProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if ("com.norratra.venus.support".equals(appProcess.processName)) {
                    return appProcess.pid;
                }
            }
        }
        return -1;
    }

    public static int getVersionCode(Context context) {
        // A failed package lookup leaves the default, so callers cannot tell the value 1 apart
        // from a failure.
        int version = 1;
        try {
            String pkName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
        } catch (Exception e) {
            // 获取失败时返回1
        }
        return version;
    }

    /**
     * 计算字符串的MD5, 再把16进制的结果转成10进制字符串
     */
    public static String hexToDecimal(String hexStr) {
        try {
            BigInteger returnValue = new BigInteger("0");
            BigInteger sixteenvalue = new BigInteger("16");
            Md5Hasher getMd5 = new Md5Hasher();
            // The digest string is read as hexadecimal, one digit at a time from the most
            // significant end. For "1f", that gives 1*16 + 15*1 = 31.
            String md5hex = getMd5.digest(hexStr);
            int hexLen = md5hex.length();
            for (int i = 0; i < hexLen; i++) {
                // A character that is not a hex digit throws, and the catch below turns that into
                // the result "0".
                BigInteger member = new BigInteger("" + md5hex.charAt(i), 16)
                        .multiply(sixteenvalue.pow(hexLen - 1 - i));
                returnValue = returnValue.add(member);
            }
            return returnValue.toString();
        } catch (Exception e) {
        }
        return "0";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        // Being connected is not checked, only that the active network reports itself as
        // available.
        return (info != null && info.isAvailable());
    }

    // 只要100K的内容,多的truncate
    public static String truncate(String log) {
        if (log == null) return "";
        // The limit is 102400 characters (1024 * 100), not bytes. A 150000-character log keeps its
        // first 102400 characters, and a null log becomes "".
        return log.substring(0, Math.min(1024 * 100, log.length()));
    }

    /**
     * readLine drops line terminators and the lines are joined with nothing between them, so a
     * file holding "a\nb" yields "ab". Open and read errors propagate to the caller, and the
     * reader is still closed.
     */
    public static String readFileToString(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            CrashMgr.writeTestFile("test." + "ioException");
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;
            line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }

        return sb.toString();
    }

    public static void requestHttp(Context context, RequestPackage request, ResponsePackage<Object> response) throws Exception {
        // The check happens before any client is created, so a missing network always surfaces as
        // this exception rather than as a request failure.
        if (!isNetworkAvailable(context)) {
            DebugLog.logWarning("AppUtils", "Utils.requestHttp请求网络失败,没有网络");
            throw new Exception("Utils.requestHttp请求网络失败,没有网络");
        }
        AbsHttpClient httpClient = new CrashHttpClient(context);
        // Compression is switched on before execute, and the response is filled by the client's
        // execute call.
        httpClient.setCompressEnabled(true);
        httpClient.execute(request, response);
    }

    /**
     * Any parse failure returns the default. For example, null, "12a" and " 5" all give
     * defaultValue because parseInt does not trim.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return ret;
    }


    /**
     * A null builder makes this a no-op, which lets callers pass null when they do not want error
     * codes.
     */
    public static void appendIfNotNull(StringBuilder builder, String append) {
        if (builder != null) {
            builder.append(append);
        }
    }

    public static boolean saveToFile(File file, String content, boolean append) {
        // Empty content counts as invalid as well as null, so an empty file is never written by
        // this method.
        if (file == null || TextUtils.isEmpty(content)) {
            DebugLog.logDebug("saveToFile error file,content:" + file + "," + content);
            return false;
        }

        File parent = file.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        FileOutputStream out = null;
        try {
            // The append flag chooses between adding to the file and replacing its contents. The
            // finally below closes the stream even after the true return.
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            DebugLog.logDebug("saveToFile successed " + file.getAbsolutePath());
            return true;
        } catch (FileNotFoundException e) {
            DebugLog.reportException(e);
        } catch (IOException e) {
            DebugLog.reportException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugLog.reportException(e);
                }
            }
        }

        return false;
    }

    public static boolean saveToFolder(String folderPath, String fileName, String content, boolean append) {
        // All three arguments must be non-empty. The folder is created when it is missing, and the
        // result is whatever saveToFile returns for the file inside it.
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            DebugLog.logDebug("saveToFile error folderPath,fileName,content:" + folderPath + "," + fileName + "," + content);
            return false;
        }

        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return saveToFile(new File(folder, fileName), content, append);
    }

    /**
     * Mirrors saveToFile but appends a code to the error builder for each failure path: _1 for
     * invalid input, _2 for a stream that could not open, _3_ followed by the delete result for a
     * write error, and _4 when the file is missing after writing.
     */
    public static boolean saveToFileWithError(File file, String content, boolean append, StringBuilder error) {
        if (file == null || TextUtils.isEmpty(content)) {
            DebugLog.logDebug("saveToFile error file,content:" + file + "," + content);
            appendIfNotNull(error, "_saveToFileWithError2_1");
            return false;
        }

        File parent = file.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            DebugLog.logDebug("saveToFile successed " + file.getAbsolutePath());
            // The existence check after a successful write adds a final confirmation before true
            // is returned.
            if (!file.exists()) {
                appendIfNotNull(error, "_saveToFileWithError2_4");
                return false;
            } else {
                return true;
            }
        } catch (FileNotFoundException e) {
            DebugLog.logException(e);
            appendIfNotNull(error, "_saveToFileWithError2_2");
        } catch (IOException e) {
            DebugLog.logException(e);
            // On a write error the file is deleted, and the true or false result of that delete is
            // embedded in the code, for example "_saveToFileWithError2_3_true".
            appendIfNotNull(error, "_saveToFileWithError2_3_" + file.delete());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugLog.logException(e);
                }
            }
        }

        return false;
    }
}

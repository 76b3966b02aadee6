/*
 * Gathers device and process information for the player: CPU load sampled from /proc/stat, the CPU
 * hardware name from /proc/cpuinfo, screen size and density, and total and used memory from
 * ActivityManager, plus two strings that callers store and read back under the instance lock. One
 * lazily created instance is shared. init must supply a Context before the screen, density and
 * memory queries return real values, and release drops the instance so the next getInstance starts
 * with no Context. Every public method first consults SwordProxy when SwordSwitches.switches6 is
 * non-null, and returns the proxy's result instead of running its own body when the proxy reports
 * support. The static run helper executes an external command and returns its combined output.
 */
package com.zaltatro.common.player.fxplayer;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * before the constructor's writes are visible.
     */
    private static volatile SystemUtil sInstance = null;
    /**
     * Set only by init and null until then, which makes getDpi return 1, the screen getters return
     * 0 and the memory getters return -1.
     */
    private Context mContext = null;
    private String mLinkInfo;
    private String mRequestString = null;
    /**
     * Fetched lazily from mContext by the two memory methods and kept for later calls.
     */
    private ActivityManager mActivityManager = null;

    private SystemUtil() {
    }

    public static SystemUtil getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 580280147427378L);
            if (proxyResult.isSupported) {
                return (SystemUtil) proxyResult.result;
            }
        }
        // Checked once without the lock for the common case and again inside it, so two racing
        // threads create only one instance.
        if (sInstance == null) {
            synchronized (SystemUtil.class) {
                if (sInstance == null) {
                    sInstance = new SystemUtil();
                }
            }
        }
        return sInstance;
    }

    public static void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 580284442394675L).isSupported) {
            return;
        }
        // The next getInstance builds a fresh instance whose Context, link info and request string
        // are all null, so init has to run again.
        sInstance = null;
    }

    /**
     * Synchronized on the class, so at most one command runs at a time across all callers.
     */
    public static synchronized String run(String[] strings, String dir) throws IOException {
        InputStream in = null;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(strings, dir, null, 580305917231664L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer msg = new StringBuffer();
        try {
            ProcessBuilder builder = new ProcessBuilder(strings);
            // A command is started only when dir is given; with a null dir nothing runs and an
            // empty string is returned.
            if (dir != null) {
                builder.directory(new File(dir));
                // Merges stderr into stdout so the single stream read below carries both.
                builder.redirectErrorStream(true);
                Process process = builder.start();
                in = process.getInputStream();

                // Reads 1024-byte chunks until end of stream, decodes each with the platform
                // default charset and appends it.
                byte[] re = new byte[1024];
                int len;
                while ((len = in.read(re)) != -1) {
                    String temp = new String(re, 0, len);
                    msg.append(temp);
                }
            }

            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, including a command that cannot start, is printed, and whatever output
            // was gathered so far is returned.
            e.printStackTrace();
        }

        return msg.toString();
    }

    /**
     * Returns the fraction of CPU time spent busy between two reads of /proc/stat, from 0 to 1, or
     * -1 when the rate cannot be computed.
     */
    public double getCPURate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580310212198961L);
            if (proxyResult.isSupported) {
                return (double) proxyResult.result;
            }
        }
        // Once a read of /proc/stat has failed this flag stays false, and every later call returns
        // -1 at once.
        if (!canReadCpuInfo) {
            return -1;
        }
        FileReader freader = null;
        BufferedReader buffer = null;

        long[] cpuInfo = new long[2];
        long[] cpuIdleTime = new long[2];
        int cpuLine = 0;
        // Matches only numbers preceded by a space, so the digit in a name such as cpu0 is skipped
        // and only the counters are summed.
        Pattern pattern = Pattern.compile(" [0-9]+");

        // Pass 0 takes the first sample and pass 1 the second. Each pass adds every counter of
        // every cpu line into the total, and adds column 3, the idle counter, into the idle sum.
        for (int infoLine = 0; infoLine < 2; ++infoLine) {
            int curLine = 0;
            cpuInfo[infoLine] = 0L;
            cpuIdleTime[infoLine] = 0L;

            try {
                freader = new FileReader("/proc/stat");
                buffer = new BufferedReader(freader, 8192);

                while (true) {
                    String line = buffer.readLine();
                    // 第二轮只读取第一轮记录的 cpu 行数
                    if (line == null || infoLine != 0 && curLine >= cpuLine) {
                        break;
                    }

                    line = line.toLowerCase();
                    if (line.startsWith("cpu")) {
                        ++curLine;
                        Matcher matcher = pattern.matcher(line);

                        // column counts the numbers within one line from 0, so column 3 is the
                        // fourth counter.
                        for (int column = 0; matcher.find(); ++column) {
                            String value = matcher.group(0);

                            try {
                                long number = Long.parseLong(value.trim());
                                cpuInfo[infoLine] += number;
                                if (column == 3) {
                                    cpuIdleTime[infoLine] += number;
                                }
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // The first pass sleeps 50 ms after each line it reads and records how many
                    // cpu lines it has seen so far. This sets the gap between the two samples and
                    // the line count at which the second pass stops.
                    if (infoLine == 0) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        cpuLine = curLine;
                    }
                }
            } catch (IOException ex) {
                // Disables every later call through canReadCpuInfo; the current call still runs on
                // to the checks below.
                this.canReadCpuInfo = false;
            } finally {
                try {
                    if (buffer != null) {
                        buffer.close();
                    }

                    if (freader != null) {
                        freader.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        long total1 = cpuInfo[0];
        long total2 = cpuInfo[1];
        long idle1 = cpuIdleTime[0];
        long idle2 = cpuIdleTime[1];
        // Requires both samples and a change between them, which also keeps the division below
        // from being by zero.
        if (total1 > 0L && total2 > 0L && total1 != total2) {
            // Busy time is total minus idle, and the rate is the busy delta over the total delta.
            // Example: total 1000 with idle 800, then total 1100 with idle 860, gives (240 - 200)
            // / 100 = 0.4.
            double cpuRate = 1.0D * (double) (total2 - idle2 - (total1 - idle1)) / (double) (total2 - total1);
            return cpuRate;
        }

        return -1.0D;
    }

    /**
     * Instance state shared across calls to getCPURate; it starts true so the first call tries to
     * read.
     */
    private boolean canReadCpuInfo = true;

    public Context getContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580293032329269L);
            if (proxyResult.isSupported) {
                return (Context) proxyResult.result;
            }
        }
        return this.mContext;
    }

    /**
     * Returns the text after the first colon on the first line containing Hardware. The text is
     * not trimmed, so any leading space is kept. Returns null when no such line exists or the file
     * cannot be read.
     */
    public String getCpuName() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580314507166258L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            FileReader reader = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(reader);
            String text = null;

            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
                    String[] tempArray = text.split(":");
                    return tempArray[1];
                }
            }

            br.close();
        } catch (IOException ex) {
        }

        return null;
    }

    public int getDpi() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580327392068149L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Falls back to 1 when init has not supplied a Context.
        return this.mContext != null ? this.mContext.getResources().getDisplayMetrics().densityDpi
                : 1;
    }

    public String getLinkInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580335982002743L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Every read and write of mLinkInfo and mRequestString synchronizes on this instance, so a
        // value set on one thread is visible to another.
        synchronized (this) {
            return this.mLinkInfo;
        }
    }

    public int getScreenHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580323097100852L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int Height = 0;
        if (this.mContext != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) this.mContext
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Real metrics cover the whole display including system bars; if that call throws, the
            // older getHeight value is used instead.
            try {
                display.getRealMetrics(dm);
                Height = dm.heightPixels;
            } catch (Exception e) {
                Height = display.getHeight();
            }
        }
        return Height;
    }

    public int getScreenWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580318802133555L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Same approach as getScreenHeight: 0 without a Context, real metrics first, and getWidth
        // if they throw.
        int width = 0;
        if (this.mContext != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) this.mContext
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                display.getRealMetrics(dm);
                width = dm.widthPixels;
            } catch (Exception e) {
                width = display.getWidth();
            }
        }
        return width;
    }

    public String getStreamQualityRequestString() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580344571937841L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        synchronized (this) {
            return this.mRequestString;
        }
    }

    public int getSysteTotalMemorySize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580297327296566L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Looks up the ActivityManager once and reuses it; with no Context or no service the
        // result is -1.
        if (this.mContext != null && this.mActivityManager == null) {
            this.mActivityManager = (ActivityManager) this.mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (this.mActivityManager == null) {
            return -1;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        this.mActivityManager.getMemoryInfo(mi);
        // Converts bytes to whole megabytes, for example 4,294,967,296 bytes / 1024 / 1024 = 4096.
        long totalMem = mi.totalMem / 1024L / 1024L;
        return (int) totalMem;
    }

    public double getSystemMemoryUsage() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580301622263863L);
            if (proxyResult.isSupported) {
                return (double) proxyResult.result;
            }
        }
        double value = -1.0D;
        try {
            if (this.mContext != null && this.mActivityManager == null) {
                this.mActivityManager = (ActivityManager) this.mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
            }

            if (this.mActivityManager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                this.mActivityManager.getMemoryInfo(info);
                long free = info.availMem;
                long total = info.totalMem;
                // Used share is one minus the available share, so 1 GB available of 4 GB total
                // gives 0.75; a non-positive figure yields -1.
                value = free > 0L && total > 0L ? 1.0D - (double) free / total : -1.0D;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Must run before the Context-based getters report real values; calling it again replaces the
     * stored Context.
     */
    public void init(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 580288737361972L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mContext = context;
    }

    public void setLinkInfo(String linkInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(linkInfo, this, 580331687035446L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (this) {
            this.mLinkInfo = linkInfo;
        }
    }

    public void setStreamQualityRequestString(String request) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(request, this, 580340276970544L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (this) {
            this.mRequestString = request;
        }
    }
}

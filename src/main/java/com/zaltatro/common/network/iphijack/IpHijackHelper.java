/*
 * Singleton that pings two lists of hosts on a worker thread and returns a text summary of which
 * hosts answered. One list comes from a comma-separated config value, the other is a fixed set of
 * Base64-encoded names decoded just before pinging. Each list is pinged only if shouldPing passes
 * for its configured threshold, and within a list hosts are tried in random order until one
 * answers. pingAsync refuses to run soon after start or while another run is flagged, and
 * otherwise runs runPing off the calling thread and passes the result to the callback.
 */
package com.zaltatro.common.network.iphijack;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.Base64Codec;
import app.context2.AppState;
import debug.DebugConfig;
import app.realtime.ConfigManager2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 劫持监控
 */
public class IpHijackHelper {
    /**
     * Includes the channel id, read once when the class initializes.
     */
    public static final String logTag = "dev_net_" + SystemUtils.getChannelId2(AppState.getContext());

    public interface IAfterPing {
        void onPingFinished(String pingResult);
    }

    /**
     * Base64 entries, decoded by pingHosts when isEncoded is true.
     */
    private List<String> encodedDomains = new ArrayList<>();
    private List<String> configDomains = new ArrayList<>();
    /**
     * Set for the duration of runPing; pingAsync checks it to answer NO_PING instead of starting
     * another run.
     */
    public AtomicBoolean pinging = new AtomicBoolean(false);
    /**
     * Field initializers run before the constructor body, so this value is already loaded when the
     * constructor calls parseConfigDomains.
     */
    private String pingHostsConfig = ConfigManager2.getInstance().getString(CommonConfigKeys.gatewayAckDomainBackup);

    /**
     * Both thresholds default to 100, which passes for every two-digit suffix in shouldPing.
     */
    private int pingPrimaryThreshold = ConfigManager2.getInstance().getInt(CommonConfigKeys.gatewayAckRandomPingMainDomain, 100);
    private int pingSecondaryThreshold = ConfigManager2.getInstance().getInt(CommonConfigKeys.gatewayAckRandomPingOtherDomain, 100);

    private IpHijackHelper() {
        parseConfigDomains();
        encodedDomains.add("d3d3LmJhaWR1LmNvbQ==");
        encodedDomains.add("d3d3LnFxLmNvbQ==");
        encodedDomains.add("d3d3LnRhb2Jhby5jb20=");
        encodedDomains.add("d3d3LnhpYW9taS5jb20=");
        encodedDomains.add("d3d3LmRvdXlpbi5jb20=");
        encodedDomains.add("d3d3LnRvdXRpYW8uY29t");
        encodedDomains.add("d3d3LnRlbmNlbnQuY29t");
        encodedDomains.add("d3d3LmFsaXBheS5jb20=");
        encodedDomains.add("d3d3LjEyMzA2LmNu");
        encodedDomains.add("d3d3LjE2My5jb20=");
        encodedDomains.add("d3d3LndlaWJvLmNvbQ==");
    }

    public static IpHijackHelper getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 394204984594470L);
            if (swordResult.isSupported) {
                return (IpHijackHelper) swordResult.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    private void parseConfigDomains() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 394209279561767L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // A missing or empty config leaves configDomains empty, so pinging that list returns an
        // empty string.
        if (TextUtils.isEmpty(pingHostsConfig)) {
            return;
        }

        // Entries are kept exactly as split, without trimming, so "a, b" yields "a" and " b";
        // trailing empty entries are dropped by split.
        String[] arr = pingHostsConfig.split(",");
        if (arr != null && arr.length > 0) {
            for (String domain : arr) {
                configDomains.add(domain);
            }
        }
    }

    private int ping(String domain) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(domain, this, 394226459431459L);
            if (swordResult.isSupported) {
                return (int) swordResult.result;
            }
        }
        // Returns the ping exit code, where 0 means a reply arrived; -1 is kept if starting or
        // waiting on the process throws.
        int returnVal = -1;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Sends one echo request with a 10-second deadline; waitFor blocks the calling thread
            // until the process exits.
            Process ipProcess = runtime.exec("ping -c 1 -w 10 " + domain);
            returnVal = ipProcess.waitFor();
            // Output is read only for logging, after the process has exited.
            if (DebugLog.anyLogEnabled) {
                InputStream in = ipProcess.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        in));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                Log.d("dev_net", "ping return: " + buffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Synchronized so two runs on the same instance never ping at once.
     */
    private synchronized String pingHosts(List<String> domains, boolean isEncoded) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(domains, isEncoded, this, 394222164464162L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            Log.d(logTag, "PING ING...");
        }
        int count = domains.size();
        Random random = new Random();
        int ran;
        StringBuilder pingResult = new StringBuilder();
        Set<Integer> randomSet = new HashSet<>();
        // Draws random indexes and skips repeats, so each host is tried at most once and in random
        // order; the loop ends once every index is used or a host answers. With three hosts where
        // index 2 fails and index 0 answers, the result is "<host2>-FAIL;<host0>-SUCCESS;" and
        // index 1 is never pinged. An empty list returns an empty string at once.
        while (randomSet.size() != count) {
            ran = random.nextInt(count);
            if (randomSet.contains(ran)) {
                continue;
            }
            randomSet.add(ran);
            String domain = domains.get(ran);
            if (isEncoded) {
                // The decoded bytes are turned into text with the platform default charset.
                domain = new String(Base64Codec.decode(domains.get(ran)));
            }
            int result = ping(domain);
            if (DebugLog.anyLogEnabled) {
                Log.d(logTag, "ping " + domain + "--" + (result == 0 ? "SUCCESS" : "FAIL"));
            }
            pingResult.append(domain);
            pingResult.append("-");
            pingResult.append(result == 0 ? "SUCCESS" : "FAIL");
            pingResult.append(";");
            if (result == 0) {
                break;
            }
        }
        return pingResult.toString();
    }

    /**
     * 判断当前手机mid值的末两位是否小于threshold，传100时总是命中
     */
    public boolean shouldPing(@IntRange(from = Integer.MIN_VALUE) int threshold) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(threshold, this, 394230754398756L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        // Always false unless DebugConfig is enabled.
        if (!DebugConfig.isEnabled()) {
            return false;
        }
        // Compares the threshold with the last two characters of the app identifier read as an
        // integer; with suffix "42", threshold 50 passes and 40 fails. An identifier that is
        // empty, one character long or not numeric at the end throws inside the try and yields
        // false.
        try {
            String identifier = SystemUtils.getAppIdentifier(AppState.getContext());
            String substring = "";
            if (!TextUtils.isEmpty(identifier)) {
                substring = identifier.substring(identifier.length() - 2);
            }
            if (DebugLog.anyLogEnabled) {
                Log.d(logTag, "当前手机mid末两位：");
            }
            if (Integer.valueOf(threshold).compareTo(Integer.valueOf(substring)) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String runPing() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 394217869496865L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        // The config list is checked before the fixed list, so its results come first in the
        // combined summary.
        StringBuilder pingResult = new StringBuilder();
        pinging.set(true);
        if (shouldPing(pingPrimaryThreshold)) {
            pingResult.append(pingHosts(configDomains, false));
        }
        if (shouldPing(pingSecondaryThreshold)) {
            pingResult.append(pingHosts(encodedDomains, true));
        }
        pinging.set(false);
        return pingResult.toString();
    }

    public void pingAsync(final IAfterPing callback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(callback, this, 394213574529568L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Within 20 seconds of AppState.startTime the callback gets an empty string synchronously,
        // on the caller's thread.
        if (SystemClock.elapsedRealtime() - AppState.startTime < 20000) {
            callback.onPingFinished("");
            if (DebugLog.anyLogEnabled) {
                Log.d(logTag, "启动时长小于20s，规避合规问题不ping");
            }
            return;
        }
        // While a run is flagged, the callback gets "NO_PING" at once instead of waiting.
        if (pinging.get()) {
            if (DebugLog.anyLogEnabled) {
                Log.d(logTag, "NO_PING");
            }
            callback.onPingFinished("NO_PING");
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                callback.onPingFinished(runPing());
            }
        });
    }


    /**
     * The holder delays building the instance, and with it the config reads, until getInstance is
     * first called; JVM class initialization runs it once.
     */
    private static class SingletonHolder {
        private static IpHijackHelper INSTANCE = new IpHijackHelper();

        static IpHijackHelper getInstance() {
            return INSTANCE;
        }

    }
}

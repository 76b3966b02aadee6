/*
 * Sends two APM events built from a FrontInterceptApmInfo: sendSongAuthApm reports under event
 * 42333 and sendUserAuthApm under event 42332. A caller creates the info object, which stamps its
 * start time on construction, then fills in the outcome through the setters and passes it to one
 * send method. Each send method opens the event with that start time, puts its parameters and then
 * closes the event with end. Every method and accessor first offers the call to SwordProxy when
 * SwordSwitches.switches4 is set. If the proxy reports isSupported, the method returns early or
 * returns the proxy result instead.
 */
package app.braleren;

import android.os.SystemClock;

import netapm.NetApmData;
import app.stats2.ApmReportFactory;
import app.user2.UserLabelManager;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

public class FeeApmReporter {

    public static void sendSongAuthApm(FrontInterceptApmInfo frontInterceptApmInfo) {
        // When the proxy handles the call, nothing below runs, so no event is opened or ended.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(frontInterceptApmInfo, null, 384378099274790L).isSupported) {
            return;
        }
        // Opens event 42333 with the creation time of the info object, not the time of this call;
        // the three-second check below uses the same value.
        AutoApmStatsPrimary.getInstance().putLong("42333", frontInterceptApmInfo.getStartTime());
        if (frontInterceptApmInfo.isSuccess()) {
            AutoApmStatsPrimary.getInstance().putParam("42333", "state", "1");
        } else {
            AutoApmStatsPrimary.getInstance().putParam("42333", "state", "0");
            // On failure, te, position and fs are read from NetApmData. A missing one is replaced
            // with ApmReportFactory.createDefault() and stored back on the info object before
            // those reads.
            if (frontInterceptApmInfo.getNetApmData() == null) {
                frontInterceptApmInfo.setNetApmData(ApmReportFactory.createDefault());
            }
            AutoApmStatsPrimary.getInstance().putParam("42333", "te", frontInterceptApmInfo.getNetApmData().getTe());
            AutoApmStatsPrimary.getInstance().putParam("42333", "position", String.valueOf(frontInterceptApmInfo.getNetApmData().getPosition()));
            AutoApmStatsPrimary.getInstance().putParam("42333", "fs", frontInterceptApmInfo.getNetApmData().getFs());
        }
        // sid and hash are sent on both success and failure; a null hash is passed to putParam as
        // it is.
        AutoApmStatsPrimary.getInstance().putParam("42333", "sid", String.valueOf(frontInterceptApmInfo.getEvleLio()));
        AutoApmStatsPrimary.getInstance().putParam("42333", "hash", frontInterceptApmInfo.getHash());
        // Flags reports made more than three seconds after creation, on the same elapsedRealtime
        // clock the constructor used. For example, a start of 10,000 ms and a current time of
        // 13,500 ms give 3,500 > 3,000, so state_1 is "1"; exactly 3,000 ms gives "0".
        if (SystemClock.elapsedRealtime() - frontInterceptApmInfo.getStartTime() > TimeUnit.SECONDS.toMillis(3L)) {
            AutoApmStatsPrimary.getInstance().putParam("42333", "state_1", "1");
        } else {
            AutoApmStatsPrimary.getInstance().putParam("42333", "state_1", "0");
        }
        AutoApmStatsPrimary.getInstance().end("42333");
        // The log line carries a stack trace and is built only when DebugLog.anyLogEnabled is set,
        // so toString is not called otherwise.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelApmUtils", "sendSongAuthApm:" + frontInterceptApmInfo.toString());
        }
    }

    /**
     * Follows the same steps as sendSongAuthApm under event 42332, except that it sends no sid or
     * hash, and its state_1 reflects the user match rather than elapsed time.
     */
    public static void sendUserAuthApm(FrontInterceptApmInfo frontInterceptApmInfo) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(frontInterceptApmInfo, null, 384373804307493L).isSupported) {
            return;
        }
        AutoApmStatsPrimary.getInstance().putLong("42332", frontInterceptApmInfo.getStartTime());
        if (frontInterceptApmInfo.isSuccess()) {
            AutoApmStatsPrimary.getInstance().putParam("42332", "state", "1");
        } else {
            AutoApmStatsPrimary.getInstance().putParam("42332", "state", "0");
            if (frontInterceptApmInfo.getNetApmData() == null) {
                frontInterceptApmInfo.setNetApmData(ApmReportFactory.createDefault());
            }
            AutoApmStatsPrimary.getInstance().putParam("42332", "te", frontInterceptApmInfo.getNetApmData().getTe());
            AutoApmStatsPrimary.getInstance().putParam("42332", "position", String.valueOf(frontInterceptApmInfo.getNetApmData().getPosition()));
            AutoApmStatsPrimary.getInstance().putParam("42332", "fs", frontInterceptApmInfo.getNetApmData().getFs());
        }
        // seq carries the encoded label text of the current user from UserLabelManager, not a
        // value taken from the info object.
        AutoApmStatsPrimary.getInstance().putParam("42332", "seq", UserLabelManager.getInstance().getEncodedLabelText());
        AutoApmStatsPrimary.getInstance().putParam("42332", "state_1", frontInterceptApmInfo.isMatchUser() ? "1" : "0");
        AutoApmStatsPrimary.getInstance().end("42332");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelApmUtils", "sendUserAuthApm:" + frontInterceptApmInfo.toString());
        }
    }

    /**
     * Mutable carrier for one measurement, handed from the code that runs the check to one of the
     * send methods. startTime has no setter; it is fixed when the object is created.
     */
    public static class FrontInterceptApmInfo {

        private long startTime;
        private boolean isSuccess;
        private long evleLio;
        private String hash;
        private boolean matchUser;
        private NetApmData netApmData;

        {
            // Runs before the constructor body, so every instance starts timing at creation on the
            // monotonic elapsedRealtime clock, which the send methods compare against.
            startTime = SystemClock.elapsedRealtime();
        }

        public FrontInterceptApmInfo() {
        }

        /**
         * Like every accessor here, it returns the proxy result when SwordProxy handles the call
         * and the stored field otherwise; the setters likewise skip the assignment when the proxy
         * handles them.
         */
        public String getHash() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 384541308034596L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return hash;
        }

        public long getEvleLio() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 384532718100002L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return evleLio;
        }

        public NetApmData getNetApmData() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 384549897969190L);
                if (proxyResult.isSupported) {
                    return (NetApmData) proxyResult.result;
                }
            }
            return netApmData;
        }

        public long getStartTime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 384515538230310L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return startTime;
        }

        public boolean isMatchUser() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 384506948295716L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return matchUser;
        }

        public boolean isSuccess() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 384524128165408L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return isSuccess;
        }

        public void setHash(String hash) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(hash, this, 384545603001893L).isSupported) {
                return;
            }
            this.hash = hash;
        }

        public void setMatchUser(boolean matchUser) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(matchUser, this, 384511243263013L).isSupported) {
                return;
            }
            this.matchUser = matchUser;
        }

        public void setEvleLio(long evleLio) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(evleLio, this, 384537013067299L).isSupported) {
                return;
            }
            this.evleLio = evleLio;
        }

        public void setNetApmData(NetApmData netApmData) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(netApmData, this, 384554192936487L).isSupported) {
                return;
            }
            this.netApmData = netApmData;
        }

        public void setSuccess(boolean success) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(success, this, 384528423132705L).isSupported) {
                return;
            }
            isSuccess = success;
        }

        @Override
        public String toString() {
            // Reads the fields directly rather than through the getters, so the text shows the
            // stored values even when the proxy would answer the getters.
            return "FeeFrontInterceptApmInfo{" +
                    "startTime=" + startTime +
                    ", isSuccess=" + isSuccess +
                    ", evleLio=" + evleLio +
                    ", hash='" + hash + '\'' +
                    ", matchUser=" + matchUser +
                    ", netApmData=" + netApmData +
                    '}';
        }

    }

}

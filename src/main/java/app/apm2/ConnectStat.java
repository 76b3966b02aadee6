/*
 * Holds the timing and outcome of one connection attempt to a host. Callers record a start
 * timestamp and the moments DNS and connect finished, then call calcDnsTime and calcConnectTime to
 * turn those into durations measured from the start. The getters return the stored durations and
 * flags, and toString formats them into one line. Every method except toString first offers the
 * call to SwordProxy when SwordSwitches.switches6 is set. When the proxy reports isSupported, the
 * method returns early or returns the proxy's result; otherwise the plain field logic runs.
 */
package app.apm2;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ConnectStat {
    String host;
    boolean ipv6;
    /**
     * Origin for both durations, so set it before either calc method runs; an unset value of 0
     * makes each duration equal to the raw end timestamp.
     */
    long startTime;
    long dnsEnd;
    long connectEnd;
    /**
     * dnsTime and connectTime stay 0 until their calc method runs; setting an end time alone does
     * not update them.
     */
    long dnsTime;
    long connectTime;
    boolean success;
    String exception;


    public void calcConnectTime(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 560003606520881L).isSupported) {
            return;
        }
        // Measured from startTime, not from dnsEnd, so it includes the DNS phase: start 1000,
        // dnsEnd 1030 and connectEnd 1120 give connectTime 120 while dnsTime is 30. If connectEnd
        // is still 0, start 1000 gives -1000.
        connectTime = connectEnd - startTime;
    }
    public void calcDnsTime(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 560007901488178L).isSupported) {
            return;
        }
        dnsTime = dnsEnd - startTime;
    }


    /**
     * Returns the value stored by the last calcConnectTime, not a fresh difference, so later
     * setter calls show up only after that method runs again.
     */
    public long getConnectTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559956361879606L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return connectTime;
    }

    public long getDnsTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559952066912309L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return dnsTime;
    }

    public String getException() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 559977836716595L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return exception;
    }

    public String getHost() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 560012196455475L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return host;
    }

    public boolean isIpv6() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 560016491422772L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ipv6;
    }

    public boolean isSuccess() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 560020786390069L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return success;
    }

    public void setConnectEnd(long connectEnd) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(connectEnd, this, 559964951814704L).isSupported) {
            return;
        }
        this.connectEnd = connectEnd;
    }

    public void setDnsEnd(long dnsEnd) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dnsEnd, this, 559969246782001L).isSupported) {
            return;
        }
        this.dnsEnd = dnsEnd;
    }

    public void setException(String exception) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(exception, this, 559973541749298L).isSupported) {
            return;
        }
        this.exception = exception;
    }

    public void setHost(String host) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(host, this, 559990721618486L).isSupported) {
            return;
        }
        this.host = host;
    }

    public void setIpv6(boolean ipv6) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(ipv6, this, 559995016585783L).isSupported) {
            return;
        }
        this.ipv6 = ipv6;
    }

    public void setStartTime(long startTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(startTime, this, 559982131683892L).isSupported) {
            return;
        }
        this.startTime = startTime;
    }

    public void setSuccess(boolean success) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(success, this, 559999311553584L).isSupported) {
            return;
        }
        this.success = success;
    }

    @Override
    @NonNull
    public String toString() {
        // Reads the fields directly, bypassing the getters and the proxy; an unset host or
        // exception prints as null.
        return "host:" + host + " isIpv6:" + ipv6 + " isSuccess:" + success + " connectTime:" + connectTime + " dnsTime:" + dnsTime + " exception:" + exception;
    }
}

/*
 * Chooses between IPv4-only and mixed IPv6/IPv4 DNS answers for OkHttp, based on a score of past
 * IPv6 connection outcomes, and records per-connection timing for upload. registerListeners
 * installs a Dns that sends every lookup through resolve, and an EventListener whose callbacks
 * open, fill and close a ConnectStat kept in threadRecords under the current thread's id. Each
 * finished connection passes through recordResult, which counts the attempt and, for IPv6
 * connections only, moves successScore and resets attemptCount; resolve compares those two fields
 * to pick the lookup mode.
 */
package com.zaltatro.common.datacollect;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import app.apm2.ConnectStat;
import app.eventstats.StartupKpiReporter;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.network.DnsManager;
import com.zaltatro.common.network.EventListenerManager;
import com.zaltatro.common.network.IpUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Protocol;

public class Ipv6DnsResolver {
    private Ipv6Scheduler scheduler = new Ipv6Scheduler("Ipv6");

    private Ipv6DnsResolver() {
    }

    /**
     * Returns the record that dnsStart or connectStart opened on this thread, or null when none is
     * open. Records are matched to events by thread id, so all events of one connection must
     * arrive on the same thread to share a record.
     */
    ConnectStat currentRecord() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 436308548088873L);
            if (swordProxyResult.isSupported) {
                return (ConnectStat) swordProxyResult.result;
            }
        }
        ConnectStat status = this.threadRecords.get(Thread.currentThread().getId());
        return status == null ? null : status;
    }

    // Interleaves IPv6 and IPv4 addresses, IPv6 first; leftover IPv4 addresses go last.
    public static List<InetAddress> lookupDualStack(String str) throws UnknownHostException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, null, 436338612860456L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        // Addresses that IpUtils classes as neither IPv4 nor IPv6 are dropped. If none remain, the
        // result is an empty list rather than an exception, unlike lookupIpv4Only.
        for (InetAddress inetAddress : InetAddress.getAllByName(str)) {
            if (IpUtils.isIpv4(inetAddress)) {
                linkedBlockingQueue.add(inetAddress);
            } else if (IpUtils.isIpv6(inetAddress)) {
                arrayList2.add(inetAddress);
            }
        }
        // Example: IPv4 A, B, C and IPv6 X, Y give X, A, Y, B, and then C from the drain below.
        // With only IPv4 answers this loop adds nothing, and the drain returns them in lookup
        // order.
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            InetAddress inetAddress2 = (InetAddress) it.next();
            arrayList.add(inetAddress2);
            InetAddress inetAddress3 = (InetAddress) linkedBlockingQueue.poll();
            if (inetAddress3 != null) {
                arrayList.add(inetAddress3);
            }
        }
        if (linkedBlockingQueue.size() > 0) {
            arrayList2 = new ArrayList();
            linkedBlockingQueue.drainTo(arrayList2);
            arrayList.addAll(arrayList2);
        }
        return arrayList;
    }

    /**
     * Keeps only the IPv4 answers, in lookup order, and throws UnknownHostException when there are
     * none. An IPv6-only host therefore fails in this mode instead of falling back.
     */
    public static List<InetAddress> lookupIpv4Only(String str) throws UnknownHostException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, null, 436334317892655L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        List<InetAddress> arrayList = new ArrayList();
        for (InetAddress inetAddress : InetAddress.getAllByName(str)) {
            if (IpUtils.isIpv4(inetAddress)) {
                arrayList.add(inetAddress);
            }
        }
        if (arrayList.size() != 0) {
            return arrayList;
        }
        throw new UnknownHostException();
    }


    /**
     * Backs the installed Dns: with successScore s, lookups stay IPv4-only while attemptCount is
     * below 2^s. Example: at s 0 the test 1 < 1 is false, so dual stack is used. One IPv6 failure
     * makes s 1 and attemptCount 1, giving IPv4-only until one more result raises attemptCount to
     * 2. At s 3 the window lasts seven results.
     */
    public List<InetAddress> resolve(String str) throws UnknownHostException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 436330022925358L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // After IPv6 failures, resolve IPv4 only until 2^score attempts have passed
        if (((double) this.attemptCount) < Math.pow(2.0d, (double) this.successScore)) {
            return lookupIpv4Only(str);
        }
        return lookupDualStack(str);
    }

    /**
     * Hands this resolver's Dns and EventListener to the DnsManager and EventListenerManager
     * singletons. Calling it again creates new instances, which are backed by the same resolver
     * state.
     */
    public void registerListeners() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 436317138023467L).isSupported) {
            System.out.println(" initListener 1");
            Dns r0 = new Dns() {
                public List<InetAddress> lookup(String str) throws UnknownHostException {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 435398015008301L);
                        if (swordProxyResult.isSupported) {
                            return (List) swordProxyResult.result;
                        }
                    }
                    return Ipv6DnsResolver.this.resolve(str);
                }
            };
            // The listener builds each ConnectStat in event order. dnsStart opens it, dnsEnd
            // stamps the DNS time, and connectStart marks whether the target is IPv6. connectEnd,
            // connectFailed or callFailed then close it through recordResult.
            EventListener r2 = new EventListener() {
                public void callEnd(Call call) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(call, this, 429032873380907L).isSupported) {
                        super.callEnd(call);
                    }
                }

                // recordResult removes the thread's record. A callFailed that follows
                // connectFailed on the same thread therefore finds no record and only adds one to
                // attemptCount.
                public void callFailed(Call call, IOException iOException) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(call, iOException, this, 429037168348204L).isSupported) {
                        super.callFailed(call, iOException);
                        Ipv6DnsResolver.this.recordResult(false, iOException.toString());
                    }
                }


                public void callStart(Call call) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(call, this, 429007103576621L).isSupported) {
                        super.callStart(call);
                    }
                }


                public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(call, inetSocketAddress, proxy, protocol, this, 429024283446313L).isSupported) {
                        super.connectEnd(call, inetSocketAddress, proxy, protocol);
                        Ipv6DnsResolver.this.recordResult(true, null);
                    }
                }


                public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException iOException) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy5Arg(call, inetSocketAddress, proxy, protocol, iOException, this, 429028578413610L).isSupported) {
                        super.connectFailed(call, inetSocketAddress, proxy, protocol, iOException);
                        Ipv6DnsResolver.this.recordResult(false, iOException.toString());
                    }
                }


                // Opens a record when none is open on this thread. This way the IPv6 flag, which
                // decides whether the outcome moves successScore, always has a record to land on.
                public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(call, inetSocketAddress, proxy, this, 429019988479016L).isSupported) {
                        super.connectStart(call, inetSocketAddress, proxy);
                        ConnectStat currentRecord = Ipv6DnsResolver.this.currentRecord();
                        if (currentRecord == null) {
                            currentRecord = Ipv6DnsResolver.this.startRecord(inetSocketAddress.getHostName());
                        }
                        currentRecord.setIpv6(IpUtils.isIpv6(inetSocketAddress.getAddress()));
                    }
                }


                // DNS timing is kept only when dnsStart opened a record on this thread. Otherwise
                // the event is dropped, including the superclass call.
                public void dnsEnd(Call call, String str, List<InetAddress> list) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(call, str, list, this, 429015693511215L).isSupported) {
                        ConnectStat currentRecord = Ipv6DnsResolver.this.currentRecord();
                        if (currentRecord != null) {
                            currentRecord.setDnsEnd(SystemClock.elapsedRealtime());
                            currentRecord.calcDnsTime();
                            super.dnsEnd(call, str, list);
                        }
                    }
                }


                // Starts a fresh record for each lookup, replacing any record still open on this
                // thread.
                public void dnsStart(Call call, String str) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(call, str, this, 429011398543918L).isSupported) {
                        Ipv6DnsResolver.this.startRecord(str);
                        super.dnsStart(call, str);
                    }
                }
            };
            DebugLog.logDebugPair("siganid", " initListener " + r2);
            DnsManager.getInstance().setDns(r0);
            EventListenerManager.getInstance().setEventListener(r2);
        }
    }

    private class Ipv6Scheduler extends WorkScheduler {
        Ipv6Scheduler(String str) {
            super(str);
        }

        public void handleInstruction(WorkInstruction workInstruction) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(workInstruction, this, 436561951162924L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
        }

    }

    /**
     * Counts every outcome in attemptCount first. lowerScore or raiseScore then reset it to 1, so
     * only outcomes after the latest IPv6 result count toward leaving IPv4-only mode.
     */
    void recordResult(boolean success, String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(success, str, this, 436312843056170L).isSupported) {
            this.attemptCount += 1;
            ConnectStat currentRecord = currentRecord();
            if (currentRecord != null) {
                // An IPv6 success lowers the score, shortening the IPv4-only window, and an IPv6
                // failure raises it. IPv4 outcomes leave the score alone.
                if (currentRecord.isIpv6()) {
                    if (success) {
                        lowerScore();
                    } else {
                        raiseScore();
                    }
                }
                currentRecord.setConnectEnd(SystemClock.elapsedRealtime());
                currentRecord.calcConnectTime();
                currentRecord.setSuccess(success);
                if (str != null) {
                    currentRecord.setException(str);
                }
                // The record is removed before the optional upload, so the next event on this
                // thread starts a new one. The upload happens only when DataCollectConfig enables
                // it.
                this.threadRecords.remove(Long.valueOf(Thread.currentThread().getId()));
                if (DataCollectConfig.getInstance().isIpv6UploadEnabled()) {
                    StartupKpiReporter.getInstance().reportIpv6Upload(currentRecord);
                    DebugLog.logDebugPair("siganid", "ipv6UploadInfo:" + currentRecord);
                }
            }
        }
    }

    ConnectStat startRecord(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 436304253121576L);
            if (swordProxyResult.isSupported) {
                return (ConnectStat) swordProxyResult.result;
            }
        }
        ConnectStat m = new ConnectStat();
        m.setStartTime(SystemClock.elapsedRealtime());
        m.setHost(str);
        this.threadRecords.put(Thread.currentThread().getId(), m);
        return m;
    }

    /**
     * Adds one to successScore, capped at 100, and restarts the attempt count. Each IPv6 failure
     * therefore doubles the next IPv4-only window: scores 1, 2 and 3 need attemptCount 2, 4 and 8.
     */
    void raiseScore() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 436321432990764L).isSupported) {
            successScore = successScore + 1;
            successScore = successScore > 100 ? 100 : successScore;
            this.attemptCount = 1;
        }
    }

    /**
     * Takes one from successScore, stopping at 0, and restarts the attempt count. At score 0,
     * resolve uses dual stack, since attemptCount starts at 1 and only grows until the next reset.
     */
    void lowerScore() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 436325727958061L).isSupported) {
            successScore = successScore - 1;
            successScore = successScore < 0 ? 0 : successScore;
            this.attemptCount = 1;
        }
    }

/**
 * Open ConnectStat records, keyed by the id of the thread that started them. An entry lives from
 * dnsStart or connectStart until recordResult removes it.
 */
Map<Long, ConnectStat> threadRecords = new HashMap();
    static Ipv6DnsResolver instance;

    /**
     * Creates the single instance on first use under a lock on DnsManager.class. It checks again
     * inside the lock, so concurrent first calls create only one instance.
     */
    public static Ipv6DnsResolver getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 436291368219181L);
            if (swordProxyResult.isSupported) {
                return (Ipv6DnsResolver) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new Ipv6DnsResolver();
                }
            }
        }
        return instance;
    }
/**
 * IPv6 outcome score, kept between 0 and 100; a higher score means a longer IPv4-only stretch in
 * resolve.
 */
private int successScore = 0;

    /**
     * Outcomes counted since the last score change, starting at 1.
     */
    private int attemptCount = 1;

}

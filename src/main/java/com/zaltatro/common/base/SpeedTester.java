/*
 * Keeps, per domain, a list of CDN node hosts that later requests can resolve through, built by
 * timing a download from each node. A test starts from a connectivity broadcast, a track-prepared
 * broadcast, or scheduleTest. startTest then waits one second and calls queryCdnNodes, which
 * fetches the node list on the io scheduler and hands it to parseCdnData. parseCdnData rewrites
 * each domain's file URL once per node and calls testNodes, whose SpeedTestRunner calls back into
 * measureConnect per URL and fills the results map that getDnsNodes later reads under lock. Tests
 * only run in the master process and are gated by isTestAllowed and a ten-minute staleness window.
 */
package com.zaltatro.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.speedtest.IDownloadEvent;
import com.norratra.speedtest.IDownloadService;
import com.norratra.speedtest.ILogEvent;
import com.norratra.speedtest.ISpeedTestEvent;

import app.user.CommonEnvManager;

import app.context2.AppState;

import app.broadcast.BroadcastUtils;

import dns.HostDnsChecker;

import app.server.header.QuaroNex;

import app.degrade.PlayConfigUtil;

import app.realtime.ConfigManager2;

import app.speedtest.SpeedTestConfig;
import app.speedtest.SpeedTestRunner;

import app.stats.EasyTraceReporter;

import java.io.File;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A process-wide singleton. Only an instance created in the master process registers broadcasts
 * and reads the sampling rate.
 */
public class SpeedTester {
    private String tag = "SpeedTester";
    protected Subscription subscription;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile SpeedTester instance = null;
    protected SpeedTestRunner downloader = null;
    /**
     * Ring of the last node ids that getDnsNodes served. recordNode appends and drops the oldest,
     * so it never holds more than 20 entries.
     */
    public static List<String> recentNodes = Collections.synchronizedList(new ArrayList<String>());
    protected OkHttpClient httpClient = null;
    protected ArrayList<String> domains = null;
    /**
     * Domain to list of node hosts from the latest test. Writes from parseCdnData and reads from
     * getDnsNodes both synchronize on lock.
     */
    protected HashMap<String, ArrayList<String>> nodesByDomain = new HashMap<>();
    protected final Object lock = new Object();
    /**
     * Set when testNodes begins. At 0 (no test yet), isStale is true.
     */
    protected long lastTestTime = 0;
    /**
     * Chance in the range 0 to 1 that a finished test is reported. It stays 100.0f outside the
     * master process, where shouldSample is then always true.
     */
    protected float percent = 100.0f;

    /**
     * Only the master-process constructor registers this receiver, so it never fires elsewhere.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When SwordSwitches.switches5 is set and SwordProxy reports isSupported, the method
            // returns early (with the proxy's result where it has one) and skips its own body.
            // Most methods in this class open with the same guard.
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, intent, this,
                    422534587765290L).isSupported) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // A connectivity change starts a test whenever the network is up. The staleness check
            // is not applied here, unlike the track-prepared branch.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                    DebugLog.logDebugPair(tag, "doTest net work changed");
                    startTest();
                }
            } else if (action.equals("com.zaltatro.android.music_prepared")) {
                long duration = QuaroNex.getInstance().getPlayDuration();
                boolean stateNormal = QuaroNex.getInstance().isCurrentStateDownload();
                // After a track is prepared, a test runs only in the master process, with a
                // duration above 5000, a stale last test and the download state reported by
                // QuaroNex.
                if (AppState.isMasterProcess() && duration > 5000 && isStale() && stateNormal) {
                    DebugLog.logDebugPair(tag, "doTest music prepared ");
                    startTest();
                }
            }
        }
    };

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private SpeedTester() {
        if (AppState.isMasterProcess()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("com.zaltatro.android.music_prepared");
            BroadcastUtils.registerAllReceivers(networkReceiver, intentFilter);
            // Turns the configured value into a fraction. For example, 30 gives 0.3, and -250
            // gives abs 250, capped to 100, which gives 1.0.
            percent = Math.min(Math.abs(ConfigManager2.getInstance()
                    .getFloat(KGConfigKeys.listenSwitchparamSpeedtestSample)), 100.0f) / 100.0f;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "pick percent d " + percent);
            }
        }
    }

    public static SpeedTester getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 424716431183918L);
            if (proxyResult.isSupported) {
                return (SpeedTester) proxyResult.result;
            }
        }
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each building an instance.
        if (instance == null) {
            synchronized (SpeedTester.class) {
                if (instance == null)
                    instance = new SpeedTester();
            }
        }
        return instance;
    }

    /**
     * Decides once per finished test whether its per-node timings are reported. Debug builds
     * always report.
     */
    private boolean shouldSample() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 424720726151215L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (AppState.debugBuild) {
            return true;
        }
        // nextFloat lies in [0, 1). With percent 0.3, about three tests in ten are reported; with
        // 1.0, every test is reported; with 0, none are.
        return (new SecureRandom()).nextFloat() < percent;
    }

    /**
     * Extracts a node id from a served URL into recentNodes. Empty or null URLs are ignored.
     */
    private void recordNode(String url) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(url, this,
                424733611053610L).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Keeps the part between the last "mx" and the following "_"
        int index = url.lastIndexOf("mx");
        // index must be above 0, so an "mx" at the very start is ignored. index2 must leave at
        // least one character. For example, ".../a_mx34_b" stores "34", while "mx_" stores
        // nothing.
        if (index > 0) {
            int index2 = url.indexOf("_", index);
            if (index2 > (index + 2)) {
                String midx = url.substring(index + 2, index2);
                recentNodes.add(midx);
                // The add and the trim are two separate calls on the synchronized list. The size
                // check keeps it at 20 after each add.
                if (recentNodes.size() > 20) {
                    recentNodes.remove(0);
                }
            }
        }
    }

    public boolean isStale() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 424746495955501L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // 10 * 60 * 1000 is 600000 ms. A test is stale once more than ten minutes have passed
        // since testNodes last began.
        return ((System.currentTimeMillis() - lastTestTime) > (10 * 60 * 1000));
    }

    /**
     * Times one GET to a node URL in milliseconds, including reading the whole body. It writes the
     * HTTP status into errorCode[0], or 400 when no response object came back. It returns -1 on
     * any exception, leaving errorCode as the caller set it.
     */
    long measureConnect(String downloadUrl, int[] errorCode, String domain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(downloadUrl, errorCode, domain, this,
                    424759380857896L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        try {
            long begin = System.currentTimeMillis();
            // A new Retrofit is built per call, with the node URL itself as the only base URL, so
            // each node is hit directly.
            Retrofit testRetrofit = new MultiUrlRetrofitBuilder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrls(new String[]{downloadUrl})
                    .name("SpeedTester")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .applyDefaults()
                    .build();

            // The request goes to the node's address but carries the original domain as Host. This
            // lets the node pick the right site.
            Map<String, String> headers = new HashMap<>();
            headers.put("Host", domain);

            DownloadService service = testRetrofit.create(DownloadService.class);
            Response<ResponseBody> response = service.getResult(headers).execute();
            if (response != null) {
                errorCode[0] = response.code();
                Object result = response.body();

                // A non-null body means success; its bytes are read fully before closing so the
                // timing covers the download. Otherwise the error body, if any, is logged and
                // closed.
                if (result instanceof ResponseBody) {
                    ResponseBody body = (ResponseBody) result;
                    byte[] content = body.bytes();
                    body.close();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(tag, "connectCDN succeed host " + domain + " url " + downloadUrl + " contentlength " + content.length);
                    }
                } else {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair(tag, "connectCDN failed" + errorCode[0] + " msg " + errorBody.toString()
                                    + " host " + domain + " url " + downloadUrl);
                        }
                        errorBody.close();
                    }
                }
            } else {
                errorCode[0] = 400;
            }
            // The elapsed time is returned for both success and HTTP errors. Callers only treat
            // values above 0 as success.
            long end = System.currentTimeMillis();
            return end - begin;
        } catch (Exception e) {
            DebugLog.logErrorPair(tag, "connectCDN failed " + e.getMessage());
        }
        return -1;
    }

    /**
     * Synchronized, so concurrent triggers check downloader and replace subscription one at a
     * time.
     */
    public synchronized void startTest() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this,
                424742200988204L).isSupported) {
            return;
        }

        if (!AppState.isMasterProcess()) {
            return;
        }

        // A non-null downloader means a run is in progress, so this call is dropped.
        if (downloader != null) {
            return;
        }

        if (!isTestAllowed()) {
            return;
        }

        // Unsubscribing the pending one-second delay makes a burst of triggers collapse into a
        // single node query.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // delaySubscription holds the empty item for one second before queryCdnNodes runs off the
        // caller's thread.
        subscription = Observable.just("").delaySubscription(1L, TimeUnit.SECONDS).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this,
                                423621214507055L).isSupported) {
                            return;
                        }
                        queryCdnNodes();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logErrorPair(tag, "doTest error " + throwable.getMessage());
                    }
                });
    }

    /**
     * Runs a test 10 seconds later, but only if no node lists exist by then. It does nothing
     * outside the master process.
     */
    public void scheduleTest() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this,
                424737906020907L).isSupported) {
            return;
        }

        if (!AppState.isMasterProcess()) {
            return;
        }

        ThreadUtils2.scheduleOnScheduler(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebugPair(tag, "doTest on start ");
                // nodesByDomain is read here without taking lock.
                if (nodesByDomain.isEmpty()) {
                    startTest();
                }
            }
        }, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Replaces all node lists with the outcome of a new test. The map is emptied first, so
     * getDnsNodes returns null for every domain until testing finishes. It stays empty for good if
     * the data is rejected.
     */
    public void parseCdnData(DataResult dataResult) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dataResult, this,
                424763675825193L).isSupported) {
            return;
        }

        try {
            synchronized (lock) {
                nodesByDomain.clear();
            }
            HashMap<String, ArrayList<String>> nodesByDomain_new = new HashMap<>();
            // Mode 1 with a non-null list is the only shape handled. Anything else leaves the map
            // cleared.
            if (dataResult.data == null ||
                    dataResult.data.mode != 1 ||
                    dataResult.data.list == null) {
                return;
            }
            if (dataResult.status == 1) {
                for (int i = 0; i < dataResult.data.list.length; i++) {
                    if (dataResult.data.list[i].nodes == null ||
                            TextUtils.isEmpty(dataResult.data.list[i].domain) ||
                            TextUtils.isEmpty(dataResult.data.list[i].file)) {
                        continue;
                    }

                    // The file URL is split around the first occurrence of the domain. A file that
                    // does not contain its domain is skipped.
                    int start = dataResult.data.list[i].file.indexOf(dataResult.data.list[i].domain);
                    if (start == -1) {
                        continue;
                    }

                    String prefix = dataResult.data.list[i].file.substring(0, start);
                    String suffix = dataResult.data.list[i].file
                            .substring(start + dataResult.data.list[i].domain.length());

                    ArrayList<String> urls = new ArrayList<>(dataResult.data.list[i].nodes.length);
                    for (int j = 0; j < dataResult.data.list[i].nodes.length; j++) {
                        if (dataResult.data.list[i].nodes[j].node.contains(":")) {
                            urls.add(prefix + "[" + dataResult.data.list[i].nodes[j].node + "]" + suffix);
                        } else {
                            urls.add(prefix + dataResult.data.list[i].nodes[j].node + suffix);
                        }
                    }

                    // Domains are tested one after another on this thread. A null node string
                    // throws, and the outer catch then drops every result gathered so far.
                    testNodes(urls, dataResult.data.list[i].domain, nodesByDomain_new);
                }
            }
            // Results are merged in one locked step, so readers never see a half-filled map.
            synchronized (lock) {
                this.nodesByDomain.putAll(nodesByDomain_new);
            }
        } catch (Exception e) {
            DebugLog.logErrorPair(tag, "doTestFromCDNData " + e.getMessage());
        }
    }

    /**
     * Runs a SpeedTestRunner over the given URLs. The adapter below times each URL with
     * measureConnect, and on success stores the accepted hosts under domain in resultMap.
     */
    public void testNodes(ArrayList<String> urls, String domain, HashMap<String, ArrayList<String>> resultMap) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(urls, domain, resultMap, this,
                424755085890095L).isSupported) {
            return;
        }

        // Set at the start, not the end, so isStale counts from when the test began.
        lastTestTime = System.currentTimeMillis();
        Log.d(tag, "doTestImmediately: begin process name " + AppState.processName);

        // Filled by startDownload and read in onFinish to attach each URL's timing to its report.
        final HashMap<String, Long> durations = new HashMap<>();
        SpeedTestConfig config = new SpeedTestConfig.SpeedTestConfigBuilder()
                .addUrls(urls)
                .setSavePath((new File(AppState.getContext().getExternalCacheDir()
                        .getAbsolutePath(), "speedtest")).getAbsolutePath())
                .setSpeedLimits(null)
                .setDownloadService(new IDownloadService() {
                    @Override
                    public int startDownload(String downloadUrl, String hostName, IDownloadEvent downloadEvent) {
                        if (SwordSwitches.switches5 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(downloadUrl, hostName, downloadEvent, this,
                                    425382151125033L);
                            if (proxyResult.isSupported) {
                                return (int) proxyResult.result;
                            }
                        }

                        // A positive duration counts as success and returns 1. Anything else
                        // reports the HTTP code through onError and returns 0. A measurement that
                        // rounds to 0 ms is therefore treated as a failure.
                        if (downloadUrl != null && downloadEvent != null) {
                            int[] errorCode = new int[]{200};
                            long duration = measureConnect(downloadUrl, errorCode, domain);
                            if (duration > 0) {
                                durations.put(downloadUrl, duration);
                                downloadEvent.onProgress(downloadUrl, duration);
                                return 1;
                            } else {
                                downloadEvent.onError(downloadUrl, errorCode[0]);
                            }
                        }
                        return 0;
                    }
                })
                .setSpeedTestEvent(new ISpeedTestEvent() {
                    @Override
                    public void onFinish(boolean success) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(success, this,
                                416989784903215L).isSupported) {
                            return;
                        }
                        // A failed run stores nothing, so resultMap keeps no entry for this
                        // domain.
                        if (!success) {
                            return;
                        }

                        // The local address attached to each report: the Wi-Fi IP on Wi-Fi,
                        // otherwise the first local IP, or empty if none.
                        String source_ip = "";
                        if (NetworkUtils.isWifi(AppState.getContext())) {
                            source_ip = CommonUtil.getWifiIp(AppState.getContext());
                        } else {
                            List<String> ips = NetworkUtils.getLocalIps();
                            if (ips != null && !ips.isEmpty()) {
                                source_ip = ips.get(0);
                            }
                        }

                        // Hosts are taken in the order getResultUrls returns them.
                        Vector<String> urlResults = downloader.getResultUrls();
                        boolean dominResults = false;
                        ArrayList<String> sortedResultDomains = new ArrayList<>();
                        // Sampling is decided once, so either every node of this run is reported
                        // or none is.
                        boolean percent = shouldSample();

                        for (String url : urlResults) {
                            try {
                                String host = (new URL(url)).getHost();
                                Long duration = durations.get(url);
                                if (host != null) {
                                    // Only the leading run of hosts that pass hasAvailableHosts is
                                    // kept. After the first host that fails, later hosts are
                                    // dropped even if they pass. For example, A passes, B fails, C
                                    // passes gives [A].
                                    if (HostDnsChecker.hasAvailableHosts(host) && !dominResults) {
                                        String shortHost = host;
                                        sortedResultDomains.add(shortHost);
                                    } else {
                                        dominResults = true;
                                    }
                                    // Reports go out for every URL whose host is non-null, whether
                                    // or not the host was kept. A URL missing from durations is
                                    // reported as "null".
                                    if (percent) {
                                        ExtraParamsTask task = new ExtraParamsTask(AppState.getContext(), Function2Part1.cdnSpeedTest);
                                        task.setIvar1(source_ip).setIvar2(domain).setIvar3(host).setIvar4(String.valueOf(duration));
                                        EasyTraceReporter.reportDefault(task);
                                    } else if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair(tag, "dont pick , don't upload statistics");
                                    }
                                }
                            } catch (Exception e) {
                                DebugLog.logErrorPair(tag, " dominResults " + e.getMessage());
                            }
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(tag, "update sorted domains " + sortedResultDomains);
                        }
                        // The list may be empty if the first host failed. getDnsNodes then returns
                        // an empty list for this domain.
                        resultMap.put(domain, sortedResultDomains);
                    }
                })
                .setLogEvent(new ILogEvent() {
                    @Override
                    public void logDebug(String arg) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg, this,
                                420193830554153L).isSupported) {
                            return;
                        }

                        Log.i(tag, arg);
                    }

                    @Override
                    public void logInfo(String arg) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg, this,
                                420198125521450L).isSupported) {
                            return;
                        }

                        Log.w(tag, arg);
                    }

                    @Override
                    public void logError(String arg) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(arg, this,
                                420189535586856L).isSupported) {
                            return;
                        }

                        Log.d(tag, arg);
                    }
                })
                .build();
        // The config reaches the runner here; downloader is non-null only while start() runs on
        // this thread.
        downloader = new SpeedTestRunner(config);
        downloader.start();
        downloader = null;
    }

    /**
     * Returns the tested node list for domain, or null when the domain is null or absent. The
     * map's own list is returned, not a copy.
     */
    public List<String> getDnsNodes(String domain, String downUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(domain, downUrl, this,
                    424729316086313L);
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "getDNS1 " + domain + " downUrl " + downUrl);
        }
        synchronized (lock) {
            if (domain == null)
                return null;

            List<String> nodeList = nodesByDomain.get(domain);
            // A URL counts toward recentNodes only when a non-empty list is actually served.
            if (nodeList != null && !nodeList.isEmpty()) {
                recordNode(downUrl);
            }
            return nodeList;
        }
    }

    /**
     * Debug builds are always allowed. Otherwise a test runs only when PlayConfigUtil's value is
     * below the configured enable value, and an exception counts as not allowed.
     */
    public boolean isTestAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 424750790922798L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        if (AppState.debugBuild) {
            return true;
        }

        int switchValue = ConfigManager2.getInstance().getInt(KGConfigKeys.listenSwitchparamSpeedtestEnable);
        try {
            return PlayConfigUtil.INSTANCE.getMidTenThousandResult() < switchValue;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fetches the domain and node list and passes a successful result to parseCdnData. On a null
     * result, an error status or a stream error it only logs, so the previous node lists stay in
     * place.
     */
    public void queryCdnNodes() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this,
                424767970792490L).isSupported) {
            return;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(tag, "客户端拉取CDN信息1");
        }
        DebugLog.getReportLogEnabled();

        // Checked against the default gateway URL's host. If parsing or the check throws, it
        // counts as false.
        boolean hasAvailableHosts;
        try {
            hasAvailableHosts = HostDnsChecker.hasAvailableHosts((new URL("https://gateway.service.example/cdnrouting/v1/node/list")).getHost());
        } catch (Exception e) {
            DebugLog.logErrorPair(tag, "queryCNDAddrInfo " + e.getMessage());
            hasAvailableHosts = false;
        }
        // Base URLs come from config, falling back to the default gateway.
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.CDN_TEST_IPLIST_URL,
                        "https://gateway.service.example/cdnrouting/v1/node/list"))
                .name("CDNNodeListService")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        // Logged-in users also send the userid parameter.
        Map<String, String> params = CommonEnvManager.isLoggedIn() ?
                ParamGenerator.create().appendKey("userid").setExtraParams(null).buildParams() :
                ParamGenerator.create().setExtraParams(null).buildParams();

        HashMap<String, String> headers = new HashMap();
        // The Host header is set only when the gateway host has available entries. Otherwise the
        // request goes out without an explicit Host.
        if (hasAvailableHosts) {
            headers.put("Host", "gateway.service.example");
        }

        // Both the request and the callback run on the io scheduler, so parseCdnData and every
        // node test run off the main thread.
        retrofit.create(CDNNodeListService.class).getResult(params, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<DataResult>() {
                    @Override
                    public void call(DataResult result) {
                        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this,
                                421052824026153L).isSupported) {
                            return;
                        }

                        // Only status 1 with non-null data is parsed. parseCdnData still rejects
                        // modes other than 1.
                        if (result == null) {
                            DebugLog.logErrorPair(tag, "queryCNDAddrInfo upate no data result returned");
                        } else if (result.status == 1 && result.data != null) {
                            parseCdnData(result);
                        } else {
                            DebugLog.logErrorPair(tag, "queryCNDAddrInfo" + result.errmsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e != null) {
                            DebugLog.logErrorPair(tag, "queryCNDAddrInfo error" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Retrofit service for a single node timing request; the Host header is supplied per call.
     */
    public interface DownloadService {
        @GET
        Call<ResponseBody> getResult(@HeaderMap Map<String, String> headers);
    }

    /**
     * Retrofit service for the node list, emitting one parsed DataResult through RxJava.
     */
    public interface CDNNodeListService {
        @GET
        Observable<SpeedTester.DataResult> getResult(@QueryMap Map<String, String> queries, @HeaderMap Map<String, String> headers);
    }

    /**
     * Gson model of the node list response. status 1 and data.mode 1 are the only values
     * parseCdnData acts on. Each DomainInfo pairs a domain with a sample file URL and its node
     * addresses.
     */
    public static class DataResult implements PtcBaseEntity {
        @SerializedName("status")
        public int status;
        @SerializedName("errcode")
        public int errcode;
        @SerializedName("errmsg")
        public String errmsg;
        @SerializedName("data")
        public DataEntity data;

        public static class DataEntity implements PtcBaseEntity {
            @SerializedName("mode")
            public int mode;
            @SerializedName("list")
            public DomainInfo[] list = null;
        }

        public static class DomainInfo implements PtcBaseEntity {
            @SerializedName("domain")
            public String domain;
            @SerializedName("file")
            public String file;
            @SerializedName("nodes")
            public NodeInfo[] nodes;
        }

        public static class NodeInfo implements PtcBaseEntity {
            @SerializedName("node")
            public String node;
            @SerializedName("ttl")
            public Integer ttl;
        }
    }
}

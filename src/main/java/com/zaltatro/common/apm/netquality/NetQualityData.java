package com.zaltatro.common.apm.netquality;

import android.os.Parcel;
import android.text.TextUtils;

/**
 * The network quality record of one connection or request. create fills the report fields in the
 * callers' order: the push/keep-alive form (PushManager, PingPongPolicy) has the 15 fields named
 * in PingPongPolicy's comments; the http form (KGACKVariables) shares the first 12 positions
 * (url, success, cost, rtt, ip, time, error type, method, dns/push token, retry, app id, version)
 * and adds the request's own fields from report_id on. The later setters add fields the report
 * learns afterwards (connect state, ping result, request headers, app state, network type).
 */
public class NetQualityData extends AbsNetQualityData {

    /** 1 for an http request record, 0 for a push/keep-alive connection record. */
    private int requestType;
    /** Which sample rate picked this record: 0 = the inner-test rate (nothing here sets another). */
    private int sampleType;
    private float sampleRate;

    private NetQualityData() {
    }

    NetQualityData(Parcel in) {
        super(in);
        requestType = in.readInt();
        sampleType = in.readInt();
        sampleRate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(requestType);
        dest.writeInt(sampleType);
        dest.writeFloat(sampleRate);
    }

    /** A push/keep-alive connection record, or null without a url (nothing to report). */
    public static NetQualityData create(String tcpUrl, int tcpDistance, long intervalTime, int rtt,
                                        String socketIpaddr, long happenTime, int hasJump,
                                        String networkName, String dnsResult, int signalStrength,
                                        int appId, int version, int tcpState, String familyType,
                                        String pushIp) {
        if (TextUtils.isEmpty(tcpUrl)) {
            return null;
        }
        NetQualityData data = new NetQualityData();
        data.putCommon(tcpUrl, tcpDistance, intervalTime, rtt, socketIpaddr, happenTime, hasJump,
                networkName, dnsResult, signalStrength, appId, version);
        data.params.put("tcp_state", tcpState);
        data.params.put("family_type", familyType);
        data.params.put("push_ip", pushIp);
        data.requestType = 0;
        return data;
    }

    /** An http request record, or null without a host (nothing to report). */
    public static NetQualityData create(String host, int isSuc, long duration, int rtt, String ip,
                                        long happenTime, int errorType, String method,
                                        String pushToken, int isRetry, int appId, int version,
                                        int reportId, String contentLength,
                                        String contentBackLength, String fullTag,
                                        String apiModule, String isRandom, String apiPath,
                                        String netMulti, String ccFlag, String durationText,
                                        String proxy, String activity, String requestHeaderSize,
                                        String responseHeaderSize, String svrVersion, String bc) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        NetQualityData data = new NetQualityData();
        data.putCommon(host, isSuc, duration, rtt, ip, happenTime, errorType, method, pushToken,
                isRetry, appId, version);
        data.params.put("report_id", reportId);
        data.params.put("content_length", contentLength);
        data.params.put("content_back_length", contentBackLength);
        data.params.put("full_tag", fullTag);
        data.params.put("api_module", apiModule);
        data.params.put("is_random", isRandom);
        data.params.put("api_path", apiPath);
        data.params.put("net_multi", netMulti);
        data.params.put("cc_flag", ccFlag);
        data.params.put("duration", durationText);
        data.params.put("proxy", proxy);
        data.params.put("activity", activity);
        data.params.put("request_header_size", requestHeaderSize);
        data.params.put("response_header_size", responseHeaderSize);
        data.params.put("svr_version", svrVersion);
        data.params.put("bc", bc);
        data.requestType = 1;
        return data;
    }

    private void putCommon(String url, int result, long costTime, int rtt, String ip,
                           long happenTime, int errorType, String name, String dnsResult,
                           int signal, int appId, int version) {
        params.put("tcp_url", url);
        params.put("tcp_distance", result);
        params.put("interval_time", costTime);
        params.put("rtt", rtt);
        params.put("socket_ipaddr", ip);
        params.put("happen_time", happenTime);
        params.put("has_jump", errorType);
        params.put("network_name", name);
        params.put("dns_result", dnsResult);
        params.put("signal_strength", signal);
        params.put("app_id", appId);
        params.put("version", version);
    }

    /** The connection/request time in ms (interval_time). */
    public long getCostTime() {
        Object v = params.get("interval_time");
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    /** The error type of the attempt (has_jump), 0 when it went through. */
    public int getResult() {
        Object v = params.get("has_jump");
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getSampleType() {
        return sampleType;
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public void setConnectState(int connectState) {
        params.put("connect_state", connectState);
    }

    public String getPingResult() {
        Object v = params.get("ping_result");
        return v == null ? null : String.valueOf(v);
    }

    public void setPingResult(String pingResult) {
        params.put("ping_result", pingResult);
    }

    public void setKgRc(String kgRc) {
        params.put("kg_rc", kgRc);
    }

    public void setKgRf(String kgRf) {
        params.put("kg_rf", kgRf);
    }

    /** "fore" or "back". */
    public void setAppState(String appState) {
        params.put("app_state", appState);
    }

    public void setNetType(String netType) {
        params.put("net_type", netType);
    }

    /** The fields for a log line. */
    public String dump() {
        return params.toString();
    }
}

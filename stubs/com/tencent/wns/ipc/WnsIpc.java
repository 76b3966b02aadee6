// Stand-in for the IPC argument and result types of the Tencent WNS SDK (com.tencent.wns.ipc, no registry serves it):
// each wraps the Bundle that crosses between the WNS service process and its caller. Requests are read from the
// caller's Bundle, results are written into a new one (toBundle/build/getData). Only the members the tree reads or
// writes are here; the keys are this stand-in's own, the same on both sides.
package com.tencent.wns.ipc;

import android.os.Bundle;

public class WnsIpc {

    /** A Bundle with typed access; a missing value reads as 0, false or null. */
    abstract static class Args {
        protected final Bundle bundle;

        Args() {
            this.bundle = new Bundle();
        }

        Args(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public Bundle toBundle() {
            return bundle;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + bundle;
        }
    }

    /** A business request to send through the WNS channel (invoke code 5). */
    public static class BizData extends Args {
        public BizData(Bundle bundle) {
            super(bundle);
        }

        public long getUin() {
            return bundle.getLong("uin");
        }

        public String getUid() {
            return bundle.getString("uid");
        }

        public String getCommand() {
            return bundle.getString("command");
        }

        public byte[] getBusiData() {
            return bundle.getByteArray("busiData");
        }

        public int getTimeout() {
            return bundle.getInt("timeout");
        }

        public boolean isNeedCompress() {
            return bundle.getBoolean("needCompress");
        }

        public byte getRspCacheFlag() {
            return bundle.getByte("rspCacheFlag");
        }

        public int getRetryFlag() {
            return bundle.getInt("retryFlag");
        }

        public int getRetryCount() {
            return bundle.getInt("retryCount");
        }

        public boolean isUrgent() {
            return bundle.getBoolean("urgent");
        }

        public int getPriority() {
            return bundle.getInt("priority");
        }

        public int getRequestType() {
            return bundle.getInt("requestType");
        }

        public String getExtraInfo() {
            return bundle.getString("extraInfo");
        }

        public boolean isNeedResponse() {
            return bundle.getBoolean("needResponse");
        }
    }

    /** An HTTP-DNS query (invoke code 13). */
    public static class HttpDnsRequest extends Args {
        public HttpDnsRequest(Bundle bundle) {
            super(bundle);
        }

        public String getHost() {
            return bundle.getString("host");
        }

        public int getQueryType() {
            return bundle.getInt("queryType");
        }
    }

    /** The login data of another device (invoke code 37). */
    public static class RifLoginArgs extends Args {
        public RifLoginArgs(Bundle bundle) {
            super(bundle);
        }

        public String getUid() {
            return bundle.getString("uid");
        }

        public String getCookie() {
            return bundle.getString("cookie");
        }

        public int getCmdId() {
            return bundle.getInt("cmdId");
        }

        public String getMac() {
            return bundle.getString("mac");
        }
    }

    /** The multi-channel switch (invoke code 30). */
    public static class MultiChannelArgs extends Args {
        public MultiChannelArgs(Bundle bundle) {
            super(bundle);
        }

        public int getSwitch() {
            return bundle.getInt("switch");
        }
    }

    /** A debug-log upload request (invoke code 31). */
    public static class UploadLogArgs extends Args {
        public UploadLogArgs(Bundle bundle) {
            super(bundle);
        }

        public String getUid() {
            return bundle.getString("uid");
        }

        public String getTitle() {
            return bundle.getString("title");
        }

        public String getContent() {
            return bundle.getString("content");
        }

        public String getCategory() {
            return bundle.getString("category");
        }

        public long getStartTime() {
            return bundle.getLong("startTime");
        }

        public long getTimeSpan() {
            return bundle.getLong("timeSpan");
        }

        public String getExtraInfo() {
            return bundle.getString("extraInfo");
        }

        public String getAttachInfo() {
            return bundle.getString("attachInfo");
        }
    }

    /** The system-timer switch (invoke code 44). */
    public static class SystemTimerArgs extends Args {
        public SystemTimerArgs(Bundle bundle) {
            super(bundle);
        }

        public boolean isOpen() {
            return bundle.getBoolean("open");
        }
    }

    /** The login result the service keeps for an account. */
    public static class LoginInfo extends Args {
        public LoginInfo(Bundle bundle) {
            super(bundle);
        }
    }

    /** A request the service sends to its caller (the suicide veto check: code 0). */
    public static class WnsRequest extends Args {
        public WnsRequest() {
            super();
        }

        public void setCode(int code) {
            bundle.putInt("code", code);
        }

        public Bundle getData() {
            return bundle;
        }
    }

    /** A transfer's answer (or its failure code) handed back to the caller. */
    public static class WnsClient extends Args {
        public WnsClient() {
            super();
        }

        public void setResultCode(int resultCode) {
            bundle.putInt("resultCode", resultCode);
        }

        public void setSeqId(int seqId) {
            bundle.putInt("seqId", seqId);
        }

        public void setServiceType(int serviceType) {
            bundle.putInt("serviceType", serviceType);
        }

        public void setCommand(String command) {
            bundle.putString("command", command);
        }

        public void setData(byte[] data) {
            bundle.putByteArray("data", data);
        }

        public void setNeedResponse(boolean needResponse) {
            bundle.putBoolean("needResponse", needResponse);
        }

        public void setEncrypted(boolean encrypted) {
            bundle.putBoolean("encrypted", encrypted);
        }

        public void setUin(String uin) {
            bundle.putString("uin", uin);
        }

        public void setExtra(String extra) {
            bundle.putString("extra", extra);
        }

        public void setAppId(String appId) {
            bundle.putString("appId", appId);
        }

        public void setTimeout(int timeout) {
            bundle.putInt("timeout", timeout);
        }

        public void setRetryCount(int retryCount) {
            bundle.putInt("retryCount", retryCount);
        }

        public void setAssistFlag(int assistFlag) {
            bundle.putInt("assistFlag", assistFlag);
        }

        public Bundle build() {
            return bundle;
        }
    }

    /** An HTTP-DNS answer for an empty host. */
    public static class HttpDnsResponse extends Args {
        public HttpDnsResponse() {
            super();
        }

        public void setHost(String host) {
            bundle.putString("host", host);
        }

        public void setResultCode(int resultCode) {
            bundle.putInt("resultCode", resultCode);
        }
    }

    /** An HTTP-DNS answer from the native side. */
    public static class HttpDnsBuilder extends Args {
        public HttpDnsBuilder() {
            super();
        }

        public void setDomain(String domain) {
            bundle.putString("domain", domain);
        }

        public void setSeq(int seq) {
            bundle.putInt("seq", seq);
        }

        public void setTtl(int ttl) {
            bundle.putInt("ttl", ttl);
        }

        public void setIp(String ip) {
            bundle.putString("ip", ip);
        }

        public void setIps(String[] ips) {
            bundle.putStringArray("ips", ips);
        }

        public Bundle build() {
            return bundle;
        }
    }

    /** The answer to a uid binding. */
    public static class BindUidBuilder extends Args {
        public BindUidBuilder() {
            super();
        }

        public void setUid(int uid) {
            bundle.putInt("uid", uid);
        }

        public void setResultCode(int resultCode) {
            bundle.putInt("resultCode", resultCode);
        }

        public void setMessage(String message) {
            bundle.putString("message", message);
        }

        public Bundle build() {
            return bundle;
        }
    }

    /** The answer to a login-code request. */
    public static class GetCodeBuilder extends Args {
        public GetCodeBuilder() {
            super();
        }

        public void setRequestId(int requestId) {
            bundle.putInt("requestId", requestId);
        }

        public void setResultCode(int resultCode) {
            bundle.putInt("resultCode", resultCode);
        }

        public void setCode(String code) {
            bundle.putString("code", code);
        }

        public void setOpenId(String openId) {
            bundle.putString("openId", openId);
        }

        public void setAccessToken(String accessToken) {
            bundle.putString("accessToken", accessToken);
        }

        public void setRefreshToken(String refreshToken) {
            bundle.putString("refreshToken", refreshToken);
        }

        public void setExpires(String expires) {
            bundle.putString("expires", expires);
        }

        public Bundle build() {
            return bundle;
        }
    }

    /** The answer to an open-code (code URL) request. */
    public static class OpenCodeBuilder extends Args {
        public OpenCodeBuilder() {
            super();
        }

        public void setRequestId(int requestId) {
            bundle.putInt("requestId", requestId);
        }

        public void setResultCode(int resultCode) {
            bundle.putInt("resultCode", resultCode);
        }

        public void setUrl(String url) {
            bundle.putString("url", url);
        }

        public void setMessage(String message) {
            bundle.putString("message", message);
        }

        public Bundle build() {
            return bundle;
        }
    }
}

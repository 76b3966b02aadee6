/*
 * Describes one POST call to a fixed URL in one of two modes chosen by the constructor. The
 * one-argument form sends a raw reqData string with method GetQimeiV2. The two-argument form sends
 * qimeiParams parsed as a JSON object, with method GetQimei and an optional fixed timestamp.
 * getHttpHeaders builds the content type, app id, method, timestamp, an MD5 sign over app id,
 * signing constant and that timestamp, and a service name; getPostRequestEntity builds the UTF-8
 * JSON body. BasicHeaderPair is the Header type used for every header, and each method returns the
 * SwordProxy result instead when the proxy is active and supports the call.
 */
package com.zaltatro.common.datacollect;

import androidx.annotation.IntRange;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class QimeiRequestPackage implements RequestPackage {
    /**
     * Sent as-is under the reqData key in V2 mode.
     */
    String reqData;
    /**
     * JSON text for the non-V2 body; it must parse as a JSON object or getPostRequestEntity
     * returns null. The V2 constructor leaves it at its default and the V2 body never reads it.
     */
    String qimeiParams = "";
    private boolean useV2;
    /**
     * Fixed header timestamp for the non-V2 mode; 0 means the current time is used instead.
     */
    long timestamp = 0L;

    public QimeiRequestPackage(String param) {
        useV2 = true;
        reqData = param;
    }

    public QimeiRequestPackage(String pakData, @IntRange(from = 0) long timestamp) {
        useV2 = false;
        qimeiParams = pakData;
        this.timestamp = timestamp;
    }

    @Override
    public String getGetRequestParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 431816012230187L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // No query parameters: the payload travels in the POST body.
        return null;
    }

    @Override
    public Header[] getHttpHeaders() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 431837487067176L);
            if (proxyResult.isSupported) {
                return (Header[]) proxyResult.result;
            }
        }
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeaderPair("Content-Type", "application/json"));
        headers.add(new BasicHeaderPair("appid", "YOUR_APP_ID"));
        // Seconds since the epoch by integer division, e.g. 12345678 ms gives "12345".
        String timeStr = String.valueOf(System.currentTimeMillis() / 1000L);
        if (useV2) {
            headers.add(new BasicHeaderPair("method", "GetQimeiV2"));
        } else {
            // Only the non-V2 mode honours a caller timestamp, and only when it is positive; it is
            // used verbatim, with no unit conversion.
            if (timestamp > 0L) {
                timeStr = "" + timestamp;
            }
            headers.add(new BasicHeaderPair("method", "GetQimei"));
        }
        headers.add(new BasicHeaderPair("timestamp", timeStr));


        // The sign is computed from the same timeStr as the timestamp header, so changing how one
        // is built without the other makes the pair disagree.
        headers.add(new BasicHeaderPair("sign", Md5Hasher.hash("YOUR_APP_ID" + "YOUR_SIGN_SECRET" + timeStr)));
        headers.add(new BasicHeaderPair("service", "trpc.tme_datasvr.qimeiproxy.QimeiProxy"));

        return headers.toArray(new Header[headers.size()]);
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 431820307197484L);
            if (proxyResult.isSupported) {
                return (HttpEntity) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app", 1);
            jsonObject.put("os", 1);
            if (useV2) {
                jsonObject.put("reqData", reqData);
            } else {
                // Throws JSONException when qimeiParams is not valid JSON object text, and the
                // method then returns null.
                JSONObject qimeiObj = new JSONObject(qimeiParams);
                jsonObject.put("qimeiParams", qimeiObj);
            }

            StringEntity se = null;
            try {
                // If UTF-8 is reported as unsupported, the exception is reported and se stays
                // null, so null is returned.
                se = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
            } catch (UnsupportedCharsetException e) {
                DebugLog.reportException(e);
            }

            return se;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getRequestModuleName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 431833192099375L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 431828897132078L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns POST unless proxied, matching the body built by getPostRequestEntity.
        return "POST";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 431824602164781L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "https://api.musicservice.example/trpc/proxy";
    }

    /**
     * Header holding a fixed name and value. getElements yields null unless proxied, so it offers
     * no parsed elements.
     */
    public static class BasicHeaderPair implements Header {

        private String name;
        private String value;

        public BasicHeaderPair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435518274094633L);
                if (proxyResult.isSupported) {
                    return (HeaderElement[]) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public String getName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435522569061930L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return name;
        }

        @Override
        public String getValue() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435526864029227L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return value;
        }
    }
}

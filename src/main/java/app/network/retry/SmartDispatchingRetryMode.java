/*
 * Turns dispatch `HostRecord`s into retry modes. Each mode's URL is the original one rebuilt by
 * `UrlBuilder` with the record's host and port. Its `SmartDispatchingRetryExtraParam` holds the
 * start time, the retry and original URLs, and the record. The private constructor means instances
 * come only from `buildRetryModes`.
 */
package app.network.retry;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.net.host.HostRecord;

import urls.UrlBuilder;

import com.zaltatro.common.network.retry.DefaultRetryMode;
import com.zaltatro.common.network.retry.IHttpRetryMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netretry.RetryParam;

import java.util.ArrayList;
import java.util.List;

public class SmartDispatchingRetryMode extends DefaultRetryMode {
    private SmartDispatchingRetryMode(RetryParam rp, IHttpRetryMode retryMode) {
        super(rp, retryMode);
    }

    /**
     * Returns null for an empty URL or when `Uri` parsing throws.
     */
    private static String extractHost(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 618093040064566L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns null when records are null or empty, the URL is empty, or it has no host. Records
     * that are null or lack a host are skipped, so the list keeps record order and may end up
     * empty.
     */
    @Nullable
    static List<IHttpRetryMode> buildRetryModes(String url, @Nullable IHttpRetryMode baseMode, List<HostRecord> records) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, baseMode, records, null, 618075860195378L);
            if (result.isSupported) {
                return (List<IHttpRetryMode>) result.result;
            }
        }
        if (records == null || records.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String host = extractHost(url);
        if (host == null) {
            return null;
        }
        List<IHttpRetryMode> retryModeList = new ArrayList<IHttpRetryMode>();
        for (HostRecord record : records) {
            if (record == null || TextUtils.isEmpty(record.host)) {
                continue;
            }
            String newUrl = UrlBuilder.buildUrl(record.port, record.host, url);
            SmartDispatchingRetryExtraParam rp = new SmartDispatchingRetryExtraParam();
            // `elapsedRealtime` counts from boot and is unaffected by wall-clock changes, so
            // durations measured from it stay consistent.
            rp.startTime = SystemClock.elapsedRealtime();
            rp.retryUrl = newUrl;
            rp.originalUrl = url;
            rp.domainProtocolInfo = record;
            SmartDispatchingRetryMode retryMode = new SmartDispatchingRetryMode(rp, baseMode);
            retryMode.setPort(record.port);
            // The mode keeps the original URL's host while its retry URL targets `record.host`.
            // The two therefore differ whenever a record names another host.
            retryMode.setHost(host);
            retryModeList.add(retryMode);
        }
        return retryModeList;
    }


}

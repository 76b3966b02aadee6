/*
 * Handles text read from a QR code. In non-standard mode, http or https links are posted on the
 * default EventBus and content that parses as the expected JSON is broadcast over IPC with a
 * compat flag. Both return an empty instance as a marker, while anything else gives null. Standard
 * mode returns the parsed result directly. Parsing reads type, client version, nickname and a url
 * list, splitting each entry into parallel url and uuid arrays.
 */
package dlna.qrcode;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import app.playback3.NamedHolder;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class QrDlnaInfo {
    private String type;
    private String nickname;
    private String clientVersion;
    /**
     * Starts at the last url index and can be changed through setLastIndex.
     */
    private int lastIndex;
    private String json;
    private String[] urls;
    private String[] uuids;

    private QrDlnaInfo() {
    }

    public static QrDlnaInfo handleScan(String content, boolean isStandard) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult2Arg = SwordProxy.proxy2Arg(content, isStandard, null, 408915247802407L);
            if (swordProxyResult2Arg.isSupported) {
                return (QrDlnaInfo) swordProxyResult2Arg.result;
            }
        }
        if (!isStandard) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            if (content.startsWith("http://") || content.startsWith("https://")) {
                EventBus.getDefault().post(new NamedHolder(content));
                // The returned instance has no fields set and only signals that the scan was
                // handled.
                return new QrDlnaInfo();
            } else if (parseJson(content) != null) {
                Intent intent = new KGIntent("com.zaltatro.android.action.qrdlna_result");
                intent.putExtra("key_kgpc_qrcode_json", content);
                intent.putExtra("key_kgpc_qrcode_compat", true);
                BroadcastUtils.sendIpcBroadcast(intent, true);
                EventBus.getDefault().post(new NamedHolder.ValueMarker());
                return new QrDlnaInfo();
            }
            return null;
        }
        // Standard mode yields null for content that is not valid or has no urls.
        return parseJson(content);
    }

    @Nullable
    private static QrDlnaInfo parseJson(String json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult1Arg = SwordProxy.proxy1Arg(json, null, 408919542770208L);
            if (swordProxyResult1Arg.isSupported) {
                return (QrDlnaInfo) swordProxyResult1Arg.result;
            }
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing data object makes the next call throw, which the catch turns into a null
            // result.
            JSONObject data = root.optJSONObject("data");
            JSONArray urlArray = data.optJSONArray("urls");

            final QrDlnaInfo info = new QrDlnaInfo();
            info.clientVersion = root.optString("clientver");
            info.type = root.optString("type");
            info.nickname = data.optString("nickname");

            // A missing or empty url list returns null even though other fields were read.
            if (urlArray != null && urlArray.length() > 0) {
                info.urls = new String[urlArray.length()];
                info.uuids = new String[urlArray.length()];
                for (int i = 0; i < urlArray.length(); ++i) {
                    String urlTotalString = urlArray.optString(i);
                    int uuidIndex = urlTotalString.indexOf("&uuid=");
                    String url = urlTotalString.substring(0, uuidIndex);
                    info.urls[i] = url;
                    String uuid = urlTotalString.substring(uuidIndex + 6, urlTotalString.length());
                    info.uuids[i] = uuid;
                }
                info.json = json;
                // Points at the final entry, so three urls give 2.
                info.lastIndex = urlArray.length() - 1;
                return info;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    public String[] getUrls() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult0Arg = SwordProxy.proxy0Arg(this, 408928132704802L);
            if (swordProxyResult0Arg.isSupported) {
                return (String[]) swordProxyResult0Arg.result;
            }
        }
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; ++i) {
            result[i] = urls[i] + "/";
        }
        return result;
    }

    public void setLastIndex(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(i, this, 408880888063527L).isSupported) {
            return;
        }
        lastIndex = i;
    }
}

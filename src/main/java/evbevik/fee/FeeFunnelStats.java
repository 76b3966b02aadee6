/*
 * Collects one funnel statistics record into an ordered parameter map. The record combines a
 * FunnelEntity with app, user, device and network values. A caller constructs it, calls
 * fillParams, then reads getParams; FeeStatsReporter.reportFunnel does exactly that before sending
 * the map. The map is a LinkedHashMap, so toQueryString and the debug-only buildSimpleParams emit
 * keys in the order fillParams inserts them.
 */
package evbevik.fee;

import android.content.Context;
import android.text.TextUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.funnel.FunnelEntity;
import app.lbook.util.LBookEnvManager;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.kpi.evbevik.LBookFeeKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FeeFunnelStats implements LBookFeeKeys {

    String emptyValue = "";
    /**
     * Declared as HashMap but created as LinkedHashMap; the insertion order is what fixes the key
     * order in both string builders, so the concrete type must stay ordered.
     */
    private HashMap<String, Object> params = new LinkedHashMap<String, Object>();
    private FunnelEntity feeInfo;

    protected Context context;

    public FeeFunnelStats(FunnelEntity feeInfo) {
        this.feeInfo = feeInfo;
        // Taken once at construction; fillParams uses it for the device identifier, the network
        // type and the version code.
        context = AppState.getContext();
    }

    /**
     * Returns false for every id, so fillParams always writes the numeric source id.
     */
    public static boolean isSourceIgnored(int sourceId) {
        return false;
    }

    /**
     * Joins only the five listed keys, in map order rather than list order. After fillParams that
     * order is b, source_id, button_id, hash, page_id, giving for example
     * "b=..&source_id=0&button_id=&hash=&page_id=3". The final deleteCharAt drops the trailing
     * '&'.
     */
    private String buildSimpleParams() {
        List<String> stringList = new ArrayList<>();
        stringList.add("b");
        stringList.add("source_id");
        stringList.add("button_id");
        stringList.add("page_id");
        stringList.add("hash");
        if (params == null || params.size() < 0)
            return "";
        StringBuilder buffer = new StringBuilder();
        for (String key : params.keySet()) {
            if (stringList.contains(key)) {
                buffer.append(key);
                buffer.append("=");
                buffer.append(params.get(key));
                buffer.append("&");
            }
        }
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    /**
     * Appends "k=v&" for every entry after a leading "?". On an empty map only "?" is appended and
     * deleteCharAt removes it, so the result is "".
     */
    public String toQueryString() {
        if (params == null || params.size() < 0)
            return "";
        StringBuilder buffer = new StringBuilder();
        buffer.append("?");
        for (String key : params.keySet()) {
            buffer.append(key);
            buffer.append("=");
            buffer.append(params.get(key));
            buffer.append("&");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public int getRechargeType() {
        // The free switch takes precedence: 1 when it is on, otherwise 2 when a listen limit
        // exists, otherwise 0.
        return LBookEnvManager.isListenFreeSwitchOn() ? 1 : (LBookEnvManager.hasListenLimit() ? 2 : 0);
    }

    /*
     * 填充统计参数
     */
    public void fillParams() {
        // With no entity nothing is put and the map stays empty. A second call overwrites the same
        // keys and refreshes the timestamp.
        if (feeInfo == null)
            return;
        params.put("b", feeInfo.isShowType() ? "曝光" : "点击");//类型，点击、曝光
        if (isSourceIgnored(feeInfo.getPageId())) {
            params.put("source_id", emptyValue);//统计触发资源
        } else {
            int sourceId = feeInfo.getSourceId();
            // A source id of -1 is reported as 0; other values pass through.
            if (sourceId == -1)
                sourceId = 0;
            params.put("source_id", sourceId);
        }
        // Exposure events always carry an empty button id; only click events report the entity's
        // button id.
        if (feeInfo.isShowType())
            params.put("button_id", emptyValue);//按钮id
        else
            params.put("button_id", feeInfo.getButtonId());
        // The normalized empty hash is written back into feeInfo, so the entity itself changes,
        // not only the map.
        if (TextUtils.isEmpty(feeInfo.getHashValue()))
            feeInfo.setHashValue(emptyValue);
        params.put("hash", feeInfo.getHashValue());
        params.put("page_id", feeInfo.getPageId());//当前页面id
        params.put("times", System.currentTimeMillis());//时间戳
        params.put("plat_id", ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppId));
        params.put("business_id", "001");//业务id
        params.put("user_id", CommonSettingPrefs.getInstance().getUserId());//用户id

        params.put("mid", SystemUtils.getAppIdentifier(context));//手机设备唯一标识
        String nettype = NetworkUtils.getNetworkType(context);
        // "unknown" is sent as an empty value. "nonetwork" is sent unchanged, and any other type
        // is sent as returned by a second lookup.
        if ("unknown".equals(nettype)) {
            params.put("nettype", "");
        } else if ("nonetwork".equals(nettype)) {
            params.put("nettype", "nonetwork");
        } else {
            params.put("nettype", NetworkUtils.getNetworkType(context));
        }

        params.put("tv", String.valueOf(StringUtil.getVersionCode(context)));//版本

        params.put("rechar", getRechargeType());

        params.put("ad_id", emptyValue);//广告id
        params.put("pay_type", emptyValue);//付费类型

        params.put("ordernumber", feeInfo.getOrderId() == null ? emptyValue : feeInfo.getOrderId());
        params.put("ext_content", feeInfo.getExtContent());
        params.put("sell_status", emptyValue);//销售状态

        params.put("uuid", CommonSettingPrefs.getInstance().getUuid());//设备标识

        // Debug-only logging of the full query string and the five-key subset; neither changes
        // params.
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("LBookFunnelStatisticsTask", "听书收费统计 发送参数->" + this.toQueryString());
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("LBookFSTask", "SimpleParams->" + buildSimpleParams());
        }
    }
}

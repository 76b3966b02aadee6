/*
 * Gathers the parameters of a user charge statistics event into a map and renders them as a query
 * string. Callers construct it with an entry id, a space id and optionally an order number, call
 * fillParams to populate the map, and then read it through getParams or toQueryString. fillParams
 * writes into the same map each time, so calling it again replaces earlier values. Zero ids and a
 * null or empty order number are sent as "-". rechar reports first charge as 1, otherwise 2.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;

import app.account3.StringUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.trace2.VipLevelMapper;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.util.HashMap;

/**
 * 用户收费统计
 */
public class UserToChargeTask {

    protected Context context;
    private String extContent = "";
    /**
     * A value of 0 means no id and is sent as "-" by fillParams.
     */
    private int enterId = 0;
    private int spaceId = 0;

    //传递时动态变更
    private HashMap<String, Object> params = new HashMap<String, Object>();
    //传递时固定
    private String orderNumber = "-";

    public UserToChargeTask(int enterId, int spaceId) {
        this(enterId, spaceId, "");
    }

    //传递时固定
    public UserToChargeTask(int enterId, int spaceId, String orderNumber) {
        this.context = AppState.getContext();
        this.enterId = enterId;
        this.spaceId = spaceId;
        // A null or empty order number keeps the "-" default.
        if (!TextUtils.isEmpty(orderNumber)) {
            this.orderNumber = orderNumber;
        }
    }

    /**
     * 用户等级
     */
    private int getUserLevel() {
        // Level 0 when fee config is disabled, which makes the combo check in isFirstCharge more
        // likely to pass.
        if (!BelriVikUtils.isFeeConfigEnabled()) {
            return 0;
        }
        return CommonEnvManager.getVipTypeLocal();
    }

    /**
     * 用户是不是第一次充值
     */
    private boolean isFirstCharge() {
        // True when logged out, or when the combo built from the card type and user level resolves
        // to 1 or less.
        return !CommonEnvManager.isLoggedIn() || VipLevelMapper.resolveVipCombo(CommonEnvManager.getUnicomCardType(), getUserLevel()) <= 1;
    }

    public String toQueryString() {
        // Builds "?k1=v1&k2=v2&" and then drops the last character. Values use their string form
        // without URL encoding, and key order follows HashMap iteration. An empty map loses the
        // "?" instead and returns an empty string.
        if (params != null && params.size() >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * 上报数据
     */
    public void fillParams() {
        params.put("plat_id", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        params.put("business_id", "001");
        //用户ID
        params.put("user_id", CommonEnvManager.getUserId());
        //mid
        params.put("mid", SystemUtils.getAppIdentifier(context));
        // Network type and version code are read from the app context taken at construction.
        params.put("nettype", NetworkUtils.getNetType(context));
        params.put("enter_id", enterId == 0 ? "-" : String.valueOf(enterId));
        params.put("space", spaceId == 0 ? "-" : String.valueOf(spaceId));
        //tv
        params.put("tv", String.valueOf(StringUtil.getVersionCode(context)));
        //rechar
        params.put("rechar", isFirstCharge() ? "1" : "2");
        params.put("ordernumber", orderNumber);
        params.put("ad_id", "-");
        params.put("pay_type", "-");
        // The value is also kept in extContent; "-" is used when the global variable has no value.
        extContent = GlobalVariableAccess.getInstance().getStringOrDefault(10075, "-");
        params.put("ext_content", extContent);
        params.put("ad_id", "-");
        params.put("sell_status", "-");

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("UserToChargeTask", "用户收费统计 发送参数->" + toQueryString());
        }
    }

    public interface IChargeEnterIDCallback {
    }

}

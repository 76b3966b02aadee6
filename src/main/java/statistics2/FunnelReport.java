/*
 * Turns one funnel entity into an ordered set of report fields and hands the entity to
 * VipReportUtils. send() fills the params map from the entity, app settings, config and network
 * state. getRechargeType classifies the user's membership for the "rechar" field, and
 * buildQueryString renders the params for the debug log. The context comes from AppState at
 * construction. A null entity makes send do nothing and gives getSourceId and isExposure fixed
 * fallback results.
 */
package statistics2;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.account3.StringUtil;
import app.context2.AppState;
import app.funnel.FunnelEntity;
import app.belrivik.VipReportUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.util9.AppUtils;

public class FunnelReport {
    protected Context context;
    String emptyValue = "";
    FunnelEntity entity;
    /**
     * Insertion order is kept, so buildQueryString lists fields in the order send() puts them.
     */
    private LinkedHashMap<String, Object> params = new LinkedHashMap();

    public FunnelReport(FunnelEntity entity) {
        this.entity = entity;
        this.context = AppState.getContext();
    }

    /**
     * Checks run in order and the first match wins, so a user who matches several rules gets the
     * earliest code. Example: a non-SVIP user holding an SVIP card gets 31 even if isHighMusicType
     * is true, because the card check comes before the music-type check. When no earlier rule
     * matches, the result is 0 if the user is a Unicom user or the card is not active, and 1
     * otherwise.
     */
    public static int getRechargeType() {
        if (CommonEnvManager.isUnicomVipLevel()) {
            return 50;
        }
        if (CommonEnvManager.isSvipUserAnyTier() && CommonEnvManager.isHighMusicType()) {
            return 13;
        }
        if (CommonEnvManager.isSvipUserAnyTier() && CommonEnvManager.isSvipCardUser()) {
            return 11;
        }
        if (!CommonEnvManager.isSvipUserAnyTier() && CommonEnvManager.isSvipCardUser()) {
            return 31;
        }
        if (!CommonEnvManager.isSvipUserAnyTier() && CommonEnvManager.isHighMusicType()) {
            return 33;
        }
        if (!CommonEnvManager.isUnicomUser() && CommonEnvManager.isUnicomSvipRole()) {
            return 6;
        }
        if (CommonEnvManager.isUnicomUser() || !CommonEnvManager.isUnicomCardActive()) {
            return 0;
        }
        return 1;
    }

    /**
     * Renders "?k1=v1&k2=v2" with each value through its toString and no URL encoding;
     * deleteCharAt removes the trailing "&". With an empty map only "?" is appended and then
     * deleted, so the result is an empty string.
     */
    public String buildQueryString() {
        if (this.params == null || this.params.size() < 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");
        for (String name : this.params.keySet()) {
            stringBuilder.append(name);
            stringBuilder.append("=");
            stringBuilder.append(this.params.get(name));
            stringBuilder.append("&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    public HashMap<String, Object> getParams() {
        return this.params;
    }

    public int getSourceId() {
        if (this.entity == null) {
            return -1;
        }
        return this.entity.getSourceId();
    }

    public void send() {
        if (this.entity == null) {
            return;
        }
        String value;
        // An entity with a page name counts as a failure event, so the label becomes the failure
        // form of exposure ("曝光失败") or click ("点击失败"). FunnelTrace.sendErrorWithDesc sets the page
        // name for exactly this case.
        if (this.entity.hasPageName()) {
            value = this.entity.isShowType() ? "曝光失败" : "点击失败";
        } else {
            value = this.entity.isShowType() ? "曝光" : "点击";
        }
        this.params.put("b", value);
        // A source id of -1 means unset and is replaced by 2006.
        int sourceId = this.entity.getSourceId() == -1 ? 2006 : this.entity.getSourceId();
        this.params.put("source_id", Integer.valueOf(sourceId));
        // Exposure (show-type) events carry an empty button_id; only clicks carry the entity's
        // button id.
        if (this.entity.isShowType()) {
            this.params.put("button_id", this.emptyValue);
        } else {
            this.params.put("button_id", this.entity.getButtonId());
        }
        if (TextUtils.isEmpty(this.entity.getHashValue())) {
            this.entity.setHashValue(this.emptyValue);
        }
        this.params.put("hash", this.entity.getHashValue());
        this.params.put("page_id", this.entity.getPageId());
        // Negative values are left out, while 0 is still sent.
        if (this.entity.getNumValue() >= 0) {
            this.params.put("num_value", this.entity.getNumValue());
        }
        if (!TextUtils.isEmpty(this.entity.getChannelId())) {
            this.params.put("fo", this.entity.getChannelId());
        }
        if (!TextUtils.isEmpty(this.entity.getEvlelioId())) {
            this.params.put("evlelioId", this.entity.getEvlelioId());
        }
        if (!TextUtils.isEmpty(this.entity.getPageName())) {
            this.params.put("errcode", this.entity.getPageName());
        }
        if (!TextUtils.isEmpty(this.entity.getPageSubtitle())) {
            this.params.put("errmsg", AppUtils.truncate(this.entity.getPageSubtitle()));
        }
        this.params.put("times", Long.valueOf(System.currentTimeMillis()));
        this.params.put("plat_id", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        this.params.put("business_id", "001");
        this.params.put("user_id", CommonSettingPrefs.getInstance().getUserId());
        this.params.put("mid", SystemUtils.getAppIdentifier(this.context));
        // The network type is mapped before it is sent: "unknown" becomes an empty value and
        // anything else goes out as returned. For that last case NetworkUtils is queried a second
        // time.
        value = NetworkUtils.getNetworkType(this.context);
        if ("unknown".equals(value)) {
            this.params.put("nettype", "");
        } else if ("nonetwork".equals(value)) {
            this.params.put("nettype", "nonetwork");
        } else {
            this.params.put("nettype", NetworkUtils.getNetworkType(this.context));
        }
        this.params.put("tv", String.valueOf(StringUtil.getVersionCode(this.context)));
        this.params.put("rechar", Integer.valueOf(getRechargeType()));
        this.params.put("ad_id", this.emptyValue);
        this.params.put("pay_type", this.emptyValue);
        LinkedHashMap linkedHashMap = this.params;
        String key = "ordernumber";
        String orderId = this.entity.getOrderId();
        // A null order id is sent as the empty value rather than left out.
        if (orderId == null) {
            orderId = this.emptyValue;
        }
        linkedHashMap.put(key, orderId);
        this.params.put("ext_content", this.entity.getExtContent());
        this.params.put("sell_status", this.emptyValue);
        this.params.put("uuid", CommonSettingPrefs.getInstance().getUuid());
        if (!TextUtils.isEmpty(this.entity.getAlbumId())) {
            this.params.put("svar1", this.entity.getAlbumId());
        }
        if (!TextUtils.isEmpty(this.entity.getTraceId())) {
            this.params.put("trace_id", this.entity.getTraceId());
        }
        // The query string is built only when debug logging is on.
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("FunnelStatisticsTask", "用户收费统计 发送参数->" + buildQueryString());
        }
        VipReportUtils.reportFunnelEntity(this.entity);
    }

    /**
     * Returns true when there is no entity; otherwise returns whether the entity has a page name.
     */
    public boolean isExposure() {
        if (this.entity == null) {
            return true;
        }
        return this.entity.hasPageName();
    }
}

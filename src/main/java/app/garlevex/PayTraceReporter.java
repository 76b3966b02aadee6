/*
 * Builds a JSON payload about a pay flow and reports it as a widget trace event. The payload is
 * built from a FunnelEntity and PayTraceParams: the song fields come from the entity's hash pair
 * and detail, the order fields come from the params, and the user's VIP flags come from
 * CommonEnvManager and LBookEnvManager. The static cachedVipFlags holds the last computed flags
 * between calls. reportMtEvent and reportLtEvent differ only in the event key. Each sets the JSON
 * as absSvar6 and a fo value from the entity, then hands the task to EasyTraceReporter.
 */
package app.garlevex;

import app.stats.EasyTraceReporter;
import app.lbook.util.LBookEnvManager;
import app.user.CommonEnvManager;
import app.download7.BookPayMusicEntity;
import app.funnel.FunnelEntity;

import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import org.json.JSONObject;

/**
 * 支付相关流状态上报 json数据写入 absSvar6
 * 使用的是{@link com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask}
 * mt、lt
 */
public class PayTraceReporter {

    /**
     * Fields are package-private. With the defaults, buildStatJson writes an empty orderNumber and
     * paymentPrice, omits goodsId, productId and payChannel, and writes the non-super openVipType
     * label.
     */
    public static class PayTraceParams {
        String orderNumber = "";
        String paymentPrice = "";
        String productId = "";
        int goodsId = 0;
        /**
         * 打开的是哪个会员 超级会员 或者 听书会员  abs6.openVipType
         */
        boolean isSuperVip = false;
        /**
         * 是否走缓存中的vip状态
         */
        boolean useCache = false;
        /**
         * 支付渠道 据此设置 payChannel
         */
        int payChannel = -1;
    }

    /**
     * Holds the last flags computed for a logged-in user, and -1 means nothing is cached yet. With
     * useCache true, it is read before the login check runs.
     */
    private static int cachedVipFlags = -1;

    /**
     * 获取vip flags 未登录返回-1
     */
    private static int getVipFlags(boolean useCache) {
        if (useCache && cachedVipFlags != -1) {
            return cachedVipFlags;
        }
        // The tier values are exclusive in priority order 8, 2, 1, and bit 4 is ORed on
        // independently. For example, an svip role with listen-free on gives 2 | 4 = 6, and a
        // logged-in user with none of these gives 0.
        int vipFlags = 0;

        if (CommonEnvManager.isLoggedIn()) {
            if (CommonEnvManager.isUnicomVipLevel()) {
                vipFlags = 8;
            } else if (CommonEnvManager.isUnicomSvipRole()) {
                vipFlags = 2;
            } else if (CommonEnvManager.isUnicomCardActive()) {
                vipFlags = 1;
            }
            if (LBookEnvManager.isListenFreeSwitchOn()) {
                vipFlags = vipFlags | 4;
            }
            cachedVipFlags = vipFlags;
            return vipFlags;
        } else {
            return -1;
        }
    }

    /**
     * 构造json数据
     */
    public static String buildStatJson(FunnelEntity entity, PayTraceParams params) {
        JSONObject json = new JSONObject();
        if (entity == null) {
            entity = new FunnelEntity();
        }
        BookPayMusicEntity detail = entity.getDetail();
        try {
            // Index 1 of the split hash pair is used as the mix id. An empty one sets foType 0 and
            // skips every song field. A split with fewer than two parts throws into the catch,
            // leaving json empty.
            String mixId = FunnelEntity.splitPair(entity.getHashValue())[1];
            json.put("foType", TextUtils.isEmpty(mixId) ? 0 : 1);
            if (!TextUtils.isEmpty(mixId)) {
                json.put("mixId", mixId);
                if (detail != null) {
                    //歌曲名  10个字符截断
                    json.put("songName", truncate(detail.songName, 10));
                    //专辑id
                    json.put("albumId", detail.albumId);
                    //专辑名 10个字符截断
                    json.put("albumName", truncate(detail.albumName, 10));
                    //算法路径
                    if (!TextUtils.isEmpty(detail.algPath)) {
                        json.put("algPath", detail.algPath);
                    }
                    //广告source_extent
                    if (StringUtils2.isNotEmpty(detail.adSourceExtent)) {
                        // The text is parsed and nested as an object; malformed text throws, and
                        // none of the later keys are added.
                        json.put("adSourceExtent", new JSONObject(detail.adSourceExtent));
                    }
                }
            }
            if (params != null) {
                //商品id
                if (params.goodsId > 0) {
                    json.put("goodsId", params.goodsId);
                }
                if (!TextUtils.isEmpty(params.productId)) {
                    json.put("productId", params.productId);
                }
                //订单id
                json.put("orderNumber", params.orderNumber);
                //支付价格
                json.put("paymentPrice", String.valueOf(params.paymentPrice));
                //用户听书会员状态
                json.put("userVipType", getVipFlags(params.useCache));
                //开通的听书会员类型 普通 or 超级
                json.put("openVipType", params.isSuperVip ? "超级会员" : "听书会员");
                //支付方式 payChannel
                if (params.payChannel >= 0) {
                    json.put("payChannel", payChannelName(params.payChannel));
                }
            }
            //来源id
            json.put("sourceId", entity.getSourceId());
        } catch (Exception ignored) {
        }
        // Because the catch swallows errors, callers get whatever keys were added before a failure
        // rather than an exception.
        return json.toString();
    }

    /**
     * Keeps the first limit chars, so with limit 10 a 12-char name keeps its first 10; null
     * becomes an empty string.
     */
    private static String truncate(String src, int limit) {
        if (src == null) {
            return "";
        }
        return src.length() > limit ? src.substring(0, limit) : src;
    }

    /**
     * Any code not listed here, such as 5, reports unknown.
     */
    private static String payChannelName(int payChannel) {
        switch (payChannel) {
            case 0:
                return "kubipay";
            case 60:
                return "wxpay";
            case 41:
                return "alipay";
            case 10:
                return "ticketpay";
            default:
                return "unknown";
        }
    }

    /**
     * Always passes default params, so only the song fields, the source id and the VIP flags vary.
     * fo prefers the channel id and falls back to the extra value when the channel id is empty.
     */
    public static void reportMtEvent(String svar1, String svar2, FunnelEntity entity) {
        String json = buildStatJson(entity, new PayTraceParams());
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.PAY_MT_EVENT).setSvar1(svar1).setSvar2(svar2).setAbsSvar6(json);
        if (entity != null) {
            String chanelId = entity.getChannelId();
            task.setFo(StringUtils2.isEmpty(chanelId) ? entity.getExtraValue() : chanelId);
        }
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * A cashier event is an LT event with a fixed second variable.
     */
    public static void reportCashierEvent(String svar1, FunnelEntity entity) {
        reportLtEvent(svar1, "收银台", entity);
    }

    /**
     * Same steps as reportMtEvent, but the task is built with the PAY_LT_EVENT key.
     */
    public static void reportLtEvent(String svar1, String svar2, FunnelEntity entity) {
        String json = buildStatJson(entity, new PayTraceParams());
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.PAY_LT_EVENT).setSvar1(svar1).setSvar2(svar2).setAbsSvar6(json);
        if (entity != null) {
            String chanelId = entity.getChannelId();
            task.setFo(StringUtils2.isEmpty(chanelId) ? entity.getExtraValue() : chanelId);
        }
        EasyTraceReporter.reportDefault(task);
    }

}

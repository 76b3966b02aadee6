/*
 * Keeps one pending promotion order per user in DefaultPrefs, stored as Gson JSON under the
 * current user id. A caller builds an OrderInfo and fills it through its setters, optionally
 * calling loadVipStatus and attaching an OrderRecoverOrderData built by parseRecoverOrderData. It
 * then passes the order to processOrderResult, which adjusts the recover data, reports a trace
 * event and saves. Later, loadOrderInfo reads the record back. removeOrder, removeCurrentOrder and
 * handleOrderError clear it by writing an empty string.
 */
package com.zaltatro.android.useraccount.orderretrieve;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import account.SvipExtInfo;

import app.account3.BelriVikStateUtils;

import app.user.CommonEnvManager;

import org.json.JSONObject;

/**
 * 单机限时促销的订单相关
 */
public class OrderUtils {

    /**
     * Persisted record of one order. The short SerializedName letters are the JSON keys actually
     * stored. Renaming a key means a record saved earlier loses that field on load, and Gson
     * leaves the field at its initialized value instead.
     */
    public static class OrderInfo {
        @SerializedName("c")
        private String orderNum;

        @SerializedName("d")
        private long orderTime;

        @SerializedName("e")
        private int oldType;

        @SerializedName("f")
        private int vipType;

        @SerializedName("g")
        private int renew;

        @SerializedName("h")
        private int month;

        @SerializedName("i")
        private int autopay;

        @SerializedName("j")
        private int autotype;

        @SerializedName("q")
        private int sourceId;

        @SerializedName("r")
        private String couponId;

        @SerializedName("t")
        private String specialId;

        @SerializedName("s")
        private String extendData;

        @SerializedName("k")
        private float price;

        @SerializedName("l")
        private int oldIdentityVipType;

        @SerializedName("m")
        private String oldIdentityVipEndTime;

        @SerializedName("n")
        private int oldIdentityMusicType;

        @SerializedName("o")
        private String oldIdentityMusicEndTime;

        @SerializedName("u")
        private int vipUserType;

        @SerializedName("v")
        private int vipUserYType;

        @SerializedName("w")
        private String svipEndTime;

        /**
         * Nested under key "x" and written with OrderRecoverOrderData's own letter keys. It is
         * null unless a caller sets it, which processOrderResult checks for.
         */
        @SerializedName("x")
        private OrderRecoverOrderData recoverOrderData;

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }

        public void setOldType(int oldType) {
            this.oldType = oldType;
        }

        public void setVipUserType(@IntRange(from = 0) int vipUserType) {
            this.vipUserType = vipUserType;
        }

        public void setVipUserYType(@IntRange(from = 0) int vipUserYType) {
            this.vipUserYType = vipUserYType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public void setRenew(int renew) {
            this.renew = renew;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setAutopay(int autopay) {
            this.autopay = autopay;
        }

        public void setAutotype(int autotype) {
            this.autotype = autotype;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }

        public void setExtendData(String extendData) {
            this.extendData = extendData;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setRecoverOrderData(OrderRecoverOrderData recoverOrderData) {
            this.recoverOrderData = recoverOrderData;
        }

        public void setOldIdentityVipType(int oldIdentityVipType) {
            this.oldIdentityVipType = oldIdentityVipType;
        }

        public void setOldIdentityVipEndTime(String oldIdentityVipEndTime) {
            this.oldIdentityVipEndTime = oldIdentityVipEndTime;
        }

        public void setOldIdentityMusicType(int oldIdentityMusicType) {
            this.oldIdentityMusicType = oldIdentityMusicType;
        }

        public void setOldIdentityMusicEndTime(String oldIdentityMusicEndTime) {
            this.oldIdentityMusicEndTime = oldIdentityMusicEndTime;
        }

        public void setSvipEndTime(String svipEndTime) {
            this.svipEndTime = svipEndTime;
        }

        /**
         * Copies the music and VIP type and end times from CommonSettingPrefs, plus the svip user
         * types and end time from BelriVikStateUtils, into this object. It must run before
         * saveOrderInfo for that snapshot to be persisted with the order.
         */
        public void loadVipStatus() {
            this.setOldIdentityMusicType(CommonSettingPrefs.getInstance().getMusicType());
            this.setOldIdentityVipType(CommonSettingPrefs.getInstance().getVipType());
            this.setOldIdentityMusicEndTime(CommonSettingPrefs.getInstance().getMusicEndTime());
            this.setOldIdentityVipEndTime(CommonSettingPrefs.getInstance().getVipEndTime());
            SvipExtInfo svipExtInfo = BelriVikStateUtils.getSvipExtInfo();
            this.setVipUserType(svipExtInfo.getVipUserType());
            this.setVipUserYType(svipExtInfo.getVipUserYType());
            this.setSvipEndTime(svipExtInfo.getSu_vip_end_time());
        }

        /**
         * 是否已经展示过, 默认值为0
         */
        @SerializedName("p")
        private int isAlreadyShow = defaultAlreadyShow;

        /**
         * Initialized once per instance from isAlreadyShow, which is declared above it, so it
         * starts as defaultAlreadyShow. No shown code updates it afterwards.
         */
        @SerializedName("y")
        private int shownFlag = isAlreadyShow;

        /**
         * Static and non-final: isAlreadyShow reads it only when an instance is constructed, so
         * changing it affects orders created after the change, not existing ones.
         */
        public static int defaultAlreadyShow = 0;

        public static int defaultVersion = 1;

        /**
         * Unlike the other fields, payH5Data and payType use their full names as stored keys.
         */
        @SerializedName("payH5Data")
        private String payH5Data;

        @SerializedName("payType")
        private int payType;

        public void setPayH5Data(String payH5Data) {
            this.payH5Data = payH5Data;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getAutopay() {
            return autopay;
        }

        public int getAutotype() {
            return autotype;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getExtendData() {
            return extendData;
        }

        public int getAlreadyShow() {
            return isAlreadyShow;
        }

        public int getMonth() {
            return month;
        }

        public String getOldIdentityMusicEndTime() {
            return oldIdentityMusicEndTime;
        }

        public int getOldIdentityMusicType() {
            return oldIdentityMusicType;
        }

        public String getOldIdentityVipEndTime() {
            return oldIdentityVipEndTime;
        }

        public int getOldIdentityVipType() {
            return oldIdentityVipType;
        }

        public String getSvipEndTime() {
            return svipEndTime;
        }

        public int getOldType() {
            return oldType;
        }

        public int getVipUserType() {
            return vipUserType;
        }

        public int getVipUserYType() {
            return vipUserYType;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public float getPrice() {
            return price;
        }

        public OrderRecoverOrderData getRecoverOrderData() {
            return recoverOrderData;
        }

        public int getRenew() {
            return renew;
        }

        public int getSourceId() {
            return sourceId;
        }

        /**
         * Debug text only. Its labels differ from the stored JSON keys, and it leaves out
         * shownFlag and vipType is included but shownFlag is not.
         */
        @Override
        public String toString() {
            return "OrderInfo{" +
                    "orderNum='" + orderNum + '\'' +
                    ", orderTime=" + orderTime +
                    ", oldType=" + oldType +
                    ", vipType=" + vipType +
                    ", renew=" + renew +
                    ", month=" + month +
                    ", autopay=" + autopay +
                    ", autotype=" + autotype +
                    ", source_id=" + sourceId +
                    ", couponid='" + couponId + '\'' +
                    ", specialId='" + specialId + '\'' +
                    ", extend_data='" + extendData + '\'' +
                    ", price=" + price +
                    ", recoverOrderData=" + recoverOrderData +
                    ", oldIdentityVipType=" + oldIdentityVipType +
                    ", oldIdentityVipEndTime='" + oldIdentityVipEndTime + '\'' +
                    ", oldIdentityMusicType=" + oldIdentityMusicType +
                    ", oldIdentityMusicEndTime='" + oldIdentityMusicEndTime + '\'' +
                    ", vipUsertType=" + vipUserType +
                    ", vipUsertYearType=" + vipUserYType +
                    ", svipEndTime=" + svipEndTime +
                    ", isAlreadyShow=" + isAlreadyShow +
                    ", payType=" + payType +
                    ", payH5Data=" + payH5Data +
                    '}';
        }

        public String getSpecialId() {
            return specialId;
        }

        public int getVipType() {
            return vipType;
        }
    }


    /**
     * Recover offer attached to an order. parseRecoverOrderData fills it from server JSON that
     * uses descriptive keys, while saveOrderInfo stores it under the letter keys a to f.
     */
    public static class OrderRecoverOrderData {
        /**
         * recoverOrderType : 2
         * recoverOrderData : {"price":50,"originalPrice":"100.00元/个月","priceDescription":"限时大促销","limitedDiscount":"绑定手机号可下载全部音乐","btnStr":"前往下载"}
         */
        @SerializedName("a")
        private int recoverOrderType;

        @SerializedName("b")
        private int price;

        @SerializedName("c")
        private String originalPrice;

        @SerializedName("d")
        private String priceDescription;

        @SerializedName("e")
        private String limitedDiscount;

        @SerializedName("f")
        private String btnStr;

        @Override
        public String toString() {
            return "OrderRecoverOrderData{" +
                    "recoverOrderType=" + recoverOrderType +
                    ", price=" + price +
                    ", originalPrice='" + originalPrice + '\'' +
                    ", priceDescription='" + priceDescription + '\'' +
                    ", limitedDiscount='" + limitedDiscount + '\'' +
                    ", btnStr='" + btnStr + '\'' +
                    '}';
        }

        /**
         * <pre>
         *  没有价格信息或者价格小于等于0的就是非法订单
         *  @true  表示合法订单，可以参与你渲染
         *  @false 表示非法订单不可以参与你渲染
         * </pre>
         */
        public boolean isValid() {
            // For example, price 0 gives false whatever the original price is, and price 1 with a
            // null or empty originalPrice also gives false. This result decides whether
            // processOrderResult downgrades type 2 to 0.
            return price > 0 && !TextUtils.isEmpty(originalPrice);
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public int getPrice() {
            return price;
        }

        public int getRecoverOrderType() {
            return recoverOrderType;
        }

        public boolean isRecoverable() {
            // Only types 1 and 2 count as recoverable. The 0 that processOrderResult writes for an
            // invalid type 2, and the -1 marker, both give false.
            return recoverOrderType == 1 || recoverOrderType == 2;
        }

        public void setBtnStr(String btnStr) {
            this.btnStr = btnStr;
        }

        public void setLimitedDiscount(String limitedDiscount) {
            this.limitedDiscount = limitedDiscount;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        /**
         * The range from Integer.MIN_VALUE admits every int, so negative values pass through
         * unchanged.
         */
        public void setPrice(@IntRange(from = Integer.MIN_VALUE) int price) {
            this.price = price;
        }

        public void setPriceDescription(String priceDescription) {
            this.priceDescription = priceDescription;
        }

        /**
         * 1: 有可恢复订单 | 2: 有免费试用过期订单
         */
        public void setRecoverOrderType(@IntRange(from = Integer.MIN_VALUE) int recoverOrderType) {
            this.recoverOrderType = recoverOrderType;
        }
    }

    /**
     * 移除当前用户的订单
     */
    public static void removeCurrentOrder() {
        // The user id is read at call time, so after a user switch this clears the newly active
        // user's order.
        removeOrder(CommonEnvManager.getUserId());
    }

    /**
     * 移除某个用户的订单
     */
    public static void removeOrder(long userId) {
        // An empty string is the "no order" state: loadOrderInfo treats it as empty and returns
        // null.
        DefaultPrefs.getInstance().setPreviousOrderRetrieve("", userId);
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("OrderUtils", "删除订单");
        }
    }

    /**
     * Returns null when nothing is stored for the current user, and also when Gson parsing throws,
     * because the exception is swallowed. Callers must handle null in both cases.
     */
    public static OrderInfo loadOrderInfo() {
        try {
            String data = DefaultPrefs.getInstance().getPreviousOrderRetrieve(CommonEnvManager.getUserId());
            if (!TextUtils.isEmpty(data)) {
                return new Gson().fromJson(data, OrderInfo.class);
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 上报错误并移除当前订单
     */
    public static void handleOrderError(String reportValue) {
        //上报
        OrderUtils2.reportOrderEvent(reportValue, 100057);
        // The error is reported before the record is cleared, then removal goes through the
        // current user id.
        removeCurrentOrder();
    }

    /**
     * A null order is ignored, which leaves any stored record untouched. An exception during
     * serialization or writing is swallowed, so the previous value also survives a failed save.
     */
    public static void saveOrderInfo(OrderInfo orderInfo) {
        try {
            if (orderInfo != null) {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(orderInfo);
                if (!TextUtils.isEmpty(jsonStr)) {
                    DefaultPrefs.getInstance().setPreviousOrderRetrieve(jsonStr, CommonEnvManager.getUserId());
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * If there is no recover data, the order is reported and saved unchanged. A null order only
     * reaches saveOrderInfo, which then does nothing.
     */
    public static void processOrderResult(OrderInfo orderInfo) {
        if (orderInfo != null && orderInfo.getRecoverOrderData() != null) {
            OrderRecoverOrderData data = orderInfo.getRecoverOrderData();
            // -1 means the order should be dropped. The status is reported, the stored record is
            // cleared, and the early return skips both the trace and the save.
            if (data.getRecoverOrderType() == -1) {
                OrderUtils2.reportOrderRecoverStatus(100056);
                OrderUtils.removeCurrentOrder();
                return;
            }

            //免费试用过期并且没有可恢复的订单(一条数据表示)
            if (data.getRecoverOrderType() == 2 && !data.isValid()) {
                // Downgrading to 0 makes isRecoverable false in the saved copy. For example, type
                // 2 with price 50 but no originalPrice is stored as type 0.
                data.setRecoverOrderType(0);
            }
        }
        // The trace carries only the order number. This null check mirrors saveOrderInfo's own
        // null check.
        if (orderInfo != null)
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.ORDER_RETRIEVE_SAVE)
                    .setSvar1(orderInfo.getOrderNum()));
        // Saves the order object itself, including the type change made above.
        OrderUtils.saveOrderInfo(orderInfo);
    }

    /**
     * 将数据解析成OrderRecoverOrderData对象，不需要解析的，直接null
     */
    public static OrderRecoverOrderData parseRecoverOrderData(String recoverOrderData) {
        // Stays null when the input is not a JSON object or lacks "recoverOrderType". Once the
        // object is created, though, a later exception still returns it partly filled.
        OrderRecoverOrderData orderRecoverOrderData = null;
        try {
            JSONObject json = new JSONObject(recoverOrderData);
            if (json.has("recoverOrderType")) {
                orderRecoverOrderData = new OrderRecoverOrderData();
                // getInt throws if the value is missing or not numeric. That exception happens
                // before any other field is set, and the object is already assigned, so the caller
                // gets a bare object.
                orderRecoverOrderData.setRecoverOrderType(json.getInt("recoverOrderType"));
                if (json.has("recoverOrderData")) {
                    JSONObject recoverOrderDataJSONObject = json.getJSONObject("recoverOrderData");
                    // price and originalPrice are read with throwing getters, while the text
                    // fields use optString, which defaults to an empty string. For example,
                    // {"recoverOrderType":2,"recoverOrderData":{"price":50}} returns type 2, price
                    // 50 and a null originalPrice. isValid is then false, and processOrderResult
                    // stores type 0.
                    orderRecoverOrderData.setPrice(recoverOrderDataJSONObject.getInt("price"));
                    orderRecoverOrderData.setOriginalPrice(recoverOrderDataJSONObject.getString("originalPrice"));
                    orderRecoverOrderData.setPriceDescription(recoverOrderDataJSONObject.optString("priceDescription"));
                    orderRecoverOrderData.setLimitedDiscount(recoverOrderDataJSONObject.optString("limitedDiscount"));
                    orderRecoverOrderData.setBtnStr(recoverOrderDataJSONObject.optString("btnStr"));
                }
            }
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                // Failures are logged only in debug builds. Otherwise the partial or null result
                // is returned silently.
                DebugLog.logDebugPair("OrderMgrLog", "createOrderRecoverOrderData e:" + Log.getStackTraceString(e));
            }
        }
        return orderRecoverOrderData;
    }

}

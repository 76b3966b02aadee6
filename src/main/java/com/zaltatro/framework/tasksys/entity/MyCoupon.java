package com.zaltatro.framework.tasksys.entity;

import java.util.List;

/** The user's coupons as the coupon server answers them (status 1 is success). */
public class MyCoupon {
    private int status;
    private int errcode;
    private Data data;

    public int getStatus() {
        return status;
    }

    public int getErrcode() {
        return errcode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<CouponInfo> couponInfoList;

        public List<CouponInfo> getCouponInfoList() {
            return couponInfoList;
        }
    }

    public static class CouponInfo {
        private String couponID;
        // As the server sends them; the web page gets them as add_time, coupon_type, expire_time.
        private String addTime;
        private String couponType;
        private String expireTime;

        public String getCouponID() {
            return couponID;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getCouponType() {
            return couponType;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}

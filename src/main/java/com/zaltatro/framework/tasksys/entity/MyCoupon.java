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

        public String getCouponID() {
            return couponID;
        }
    }
}

package com.zaltatro.android.audiobook.vip.entity;

/**
 * Reply of the super VIP (star card) welfare list (vip/v2/super/welfarelist): status 1 is
 * success; data holds the order number to claim with and the book welfare, whose status 0 means it
 * can still be claimed.
 */
public class SSVIPWelfareV2 {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderno;
        private BookBean book;

        public String getOrderno() {
            return orderno;
        }

        public BookBean getBook() {
            return book;
        }

        public static class BookBean {
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}

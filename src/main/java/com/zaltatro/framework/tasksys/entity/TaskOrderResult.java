package com.zaltatro.framework.tasksys.entity;

/** Answer to a task order (a finished task claims its award): award_goods 1 is VIP, 0 a coupon. */
public class TaskOrderResult {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int award_goods;
        private int ticket_type;

        public int getAward_goods() {
            return award_goods;
        }

        public int getTicket_type() {
            return ticket_type;
        }
    }
}

/*
 * Models the response to claiming a task reward: top-level status, error code, message, timestamp,
 * raw JSON text and network timing, plus a DataBean holding the awarded coins, task progress
 * state, doubled-award amounts and a double-task code. Almost every accessor first checks
 * SwordSwitches.switches3; when it is non-null it calls SwordProxy, and if the proxy reports
 * isSupported, a getter returns the proxy's result and a setter skips its assignment. Only the
 * status and errcode accessors and StateBean.toString go straight to the fields. getAllCoins walks
 * data, then awards, and sums three amounts, while reachMaxDoneCount compares two counters in the
 * state.
 */
package com.zaltatro.android.musicalnote.entity;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

/**
 * 领取（完成）任务奖励结果
 */
public class MusicalNoteTaskRewardResult implements PtcBaseEntity {

    /**
     * Payload of the response: the coins granted, the task's progress after the claim, the amounts
     * offered for doubling, and the code that identifies the double task.
     */
    public static class DataBean implements PtcBaseEntity {
        
        /**
         * The three coin amounts granted by this claim; the outer getAllCoins adds all three, so
         * any new amount field must be added there too to count.
         */
        public static class AwardsBean implements PtcBaseEntity {
            /**
             * First of the three amounts summed by getAllCoins; defaults to 0 when never set.
             */
            private int coins;
            //时长金币
            private int time_coins;
            //额外金币
            private int extra_coins;

            /**
             * Shared getter pattern: if switches3 is non-null, proxy0Arg gets this object and a
             * fixed key, and a supported result is cast to Integer and returned instead of the
             * field; a null result would throw on unboxing. When switches3 is null or the proxy is
             * unsupported, the field is returned.
             */
            public int getCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303873232614942L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.coins;
            }

            /**
             * Shared setter pattern: proxy1Arg receives the new value; when it reports
             * isSupported, the method returns early and the field keeps its previous value, so a
             * caller cannot assume the write took effect.
             */
            public void setCoins(int coins) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coins, this, 303877527582239L).isSupported) {
                    return;
                }
                this.coins = coins;
            }

            public int getTime_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303881822550040L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return time_coins;
            }

            public void setTime_coins(int time_coins) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(time_coins, this, 303886117517337L).isSupported) {
                    return;
                }
                this.time_coins = time_coins;
            }

            public int getExtra_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303864642680348L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return extra_coins;
            }

            public void setExtra_coins(int extra_coins) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(extra_coins, this, 303868937647645L).isSupported) {
                    return;
                }
                this.extra_coins = extra_coins;
            }
        }

        /**
         * Progress of the claimed task: completion counters, accumulated count and time, the
         * withdraw level, and the time the task requires.
         */
        public static class StateBean implements PtcBaseEntity {
            private int taskid;
            private int done_count;
            /**
             * Upper bound that reachMaxDoneCount compares done_count against; 0 when absent, which
             * makes any done_count reach it.
             */
            private int max_done_count;
            //累计次数
            private int accumulation_cnt;
            //打开广告音效的日期
            private String open_ad_sound_date;
            //已奏曲总时长
            private int done_timelength;
            //提现等级
            private WithdrawLevelBean withdraw_level;
            //任务规定时长
            private int max_time_length;

            public int getTaskid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304852485173274L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return taskid;
            }

            public void setTaskid(int taskid) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskid, this, 304856780140571L).isSupported) {
                    return;
                }
                this.taskid = taskid;
            }

            public int getDone_count() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304826715368988L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return done_count;
            }

            public void setDone_count(int done_count) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(done_count, this, 304831010336285L).isSupported) {
                    return;
                }
                this.done_count = done_count;
            }

            public int getAccumulation_cnt() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304809535499800L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return accumulation_cnt;
            }

            public void setAccumulation_cnt(int accumulation_cnt) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(accumulation_cnt, this, 304813830467097L).isSupported) {
                    return;
                }
                this.accumulation_cnt = accumulation_cnt;
            }

            public int getDone_timelength() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304818125434394L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return done_timelength;
            }

            public void setDone_timelength(int done_timelength) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(done_timelength, this, 304822420401691L).isSupported) {
                    return;
                }
                this.done_timelength = done_timelength;
            }

            /**
             * May return null when the response carries no withdraw level, so callers must check
             * before reading its coins.
             */
            public WithdrawLevelBean getWithdraw_level() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304861075107868L);
                    if (result.isSupported) {
                        return (WithdrawLevelBean) result.result;
                    }
                }
                return withdraw_level;
            }

            public void setWithdraw_level(WithdrawLevelBean withdraw_level) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(withdraw_level, this, 304865370075165L).isSupported) {
                    return;
                }
                this.withdraw_level = withdraw_level;
            }

            public String getOpen_ad_sound_date() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304869665042462L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return open_ad_sound_date;
            }

            public void setOpen_ad_sound_date(String open_ad_sound_date) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(open_ad_sound_date, this, 304873960009759L).isSupported) {
                    return;
                }
                this.open_ad_sound_date = open_ad_sound_date;
            }

            /**
             * Read through the proxy check like the other getters, whereas reachMaxDoneCount reads
             * this field directly.
             */
            public int getMax_done_count() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304843895238680L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return max_done_count;
            }

            public void setMax_done_count(int max_done_count) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(max_done_count, this, 304848190205977L).isSupported) {
                    return;
                }
                this.max_done_count = max_done_count;
            }

            public int getMax_time_length() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304835305303582L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return max_time_length;
            }

            public void setMax_time_length(int max_time_length) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(max_time_length, this, 304839600270879L).isSupported) {
                    return;
                }
                this.max_time_length = max_time_length;
            }

            /**
             * Reads the fields directly, so the proxy is never consulted and the values printed
             * can differ from what the getters return.
             */
            @Override
            public String toString() {
                // Prints the six int fields only; open_ad_sound_date and withdraw_level are left
                // out of the text.
                return "StateBean{taskid=" + this.taskid + ", done_count=" + this.done_count + ", max_done_count=" + this.max_done_count + ",accumulation_cnt=" + this.accumulation_cnt + ", done_timelength=" + this.done_timelength + ", max_time_length=" + this.max_time_length + '}';
            }
        }

        /**
         * Single coin amount nested in StateBean.withdraw_level.
         */
        public static class WithdrawLevelBean implements PtcBaseEntity {
            private int coins;

            public int getCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304122340722200L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return coins;
            }

            public void setCoins(int coins) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coins, this, 304126635689497L).isSupported) {
                    return;
                }
                this.coins = coins;
            }
        }

        /**
         * Amounts tied to the doubled award, kept apart from AwardsBean and not included in
         * getAllCoins.
         */
        public static class DoubleAwards implements PtcBaseEntity {
            private int coins;
            private int task_coins;
            private int download_coins;
            
            public int getCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304371448828954L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.coins;
            }

            /**
             * IntRange from 0 is a lint hint only; nothing here rejects a negative value at
             * runtime, so it is stored as given.
             */
            public void setCoins(@IntRange(from = 0) int coins) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(coins, this, 304375743796251L).isSupported) {
                    return;
                }
                this.coins = coins;
            }

            public int getTaskCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304354268959262L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.task_coins;
            }

            public void setTaskCoins(@IntRange(from = 0) int task_coins) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(task_coins, this, 304358563926559L).isSupported) {
                    return;
                }
                this.task_coins = task_coins;
            }

            public int getDownloadCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304362858894360L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.download_coins;
            }

            public void setDownloadCoins(@IntRange(from = 0) int download_coins) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(download_coins, this, 304367153861657L).isSupported) {
                    return;
                }
                this.download_coins = download_coins;
            }
        }

        /**
         * When null, getAllCoins returns 0 even if status is 1.
         */
        private AwardsBean awards;
        /**
         * When null, reachMaxDoneCount returns false.
         */
        private StateBean state;
        private DoubleAwards double_awards;
        
        // 翻倍任务code
        private String double_code;

        public AwardsBean getAwards() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304891139879451L);
                if (result.isSupported) {
                    return (AwardsBean) result.result;
                }
            }
            return awards;
        }

        public void setAwards(AwardsBean awards) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(awards, this, 304895434846748L).isSupported) {
                return;
            }
            this.awards = awards;
        }

        public StateBean getState() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304878254977560L);
                if (result.isSupported) {
                    return (StateBean) result.result;
                }
            }
            return state;
        }

        public void setState(StateBean state) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(state, this, 304886844912154L).isSupported) {
                return;
            }
            this.state = state;
        }

        /**
         * Returns the double_awards field set through setDoubleAwards; may be null when the
         * response has none.
         */
        public DoubleAwards getDoubleWards() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304908319748639L);
                if (result.isSupported) {
                    return (DoubleAwards) result.result;
                }
            }
            return double_awards;
        }

        public void setDoubleAwards(DoubleAwards double_awards) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(double_awards, this, 304912614716440L).isSupported) {
                return;
            }
            this.double_awards = double_awards;
        }

        public String getDouble_code() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304899729814045L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return double_code;
        }

        public void setDouble_code(String double_code) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(double_code, this, 304904024781342L).isSupported) {
                return;
            }
            this.double_code = double_code;
        }

        /**
         * 任务是否达到累计上限
         * 
         * @return true 累计到上限
         */
        public boolean reachMaxDoneCount() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304882549944857L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Reads state.done_count and state.max_done_count directly, bypassing the StateBean
            // getters and their proxy checks. Example: done 3, max 3 gives true; done 2, max 3
            // gives false; a null state gives false; both counts left at 0 gives true.
            return this.state != null && this.state.done_count >= this.state.max_done_count;
        }
    }

    /**
     * Null until set; getAllCoins checks it before going deeper.
     */
    private DataBean data;
    /**
     * getAllCoins treats 1 as the only status that yields coins; any other value makes it return
     * 0.
     */
    private int status;
    private int errcode;
    private String error;
    private long ts;
    /**
     * Raw response text kept alongside the mapped fields.
     */
    private String originJsonStr;
    private NetApmData netApmData; // 网络请求的耗时数据

    /**
     * Total coins granted by the claim, or 0 when the claim did not produce an award.
     */
    public int getAllCoins() {
        if (SwordSwitches.switches3 != null) {
            // A supported proxy result replaces the whole computation below.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305234737268251L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Status is checked first, and data is confirmed non-null before getAwards is called on
        // it. getData is called again on each use, so each call passes through the proxy check
        // again.
        if (getStatus() == 1 && getData() != null && getData().getAwards() != null) {
            // Example: coins 10, time_coins 5, extra_coins 3 gives 18. With status 0, or with data
            // or awards null, the same amounts give 0.
            return getData().getAwards().getCoins() + getData().getAwards().getTime_coins() + getData().getAwards().getExtra_coins();
        }
        return 0;
    }

    public DataBean getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305264802039834L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return this.data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 305269097007131L).isSupported) {
            return;
        }
        this.data = data;
    }

    /**
     * No proxy check here or in setStatus, getErrcode and setErrcode; these always read or write
     * the field.
     */
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Plain field access; nothing in this class reads errcode, so getAllCoins relies on status
     * alone.
     */
    public int getErrcode() {
        return this.errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * Message text that goes with a failed status; may be null.
     */
    public String getError() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305256212105240L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.error;
    }

    public void setError(String error) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(error, this, 305260507072537L).isSupported) {
            return;
        }
        this.error = error;
    }

    /**
     * A supported proxy result is cast to Long, unlike the Integer casts of the int getters.
     */
    public long getTs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305273391974428L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.ts;
    }

    /**
     * An early return on a supported proxy call leaves ts unchanged.
     */
    public void setTs(long ts) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ts, this, 305277686941725L).isSupported) {
            return;
        }
        this.ts = ts;
    }

    /**
     * Same getter pattern; returns null when the raw text was never stored.
     */
    public String getOriginJsonStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305247622170142L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.originJsonStr;
    }

    public void setOriginJsonStr(String originJsonStr) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(originJsonStr, this, 305251917137439L).isSupported) {
            return;
        }
        this.originJsonStr = originJsonStr;
    }

    /**
     * May be null when no timing data was attached to this result.
     */
    public NetApmData getNetApmData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305239032235548L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        return this.netApmData;
    }

    /**
     * Stores the reference as given; a supported proxy call skips the store.
     */
    public void setNetApmData(NetApmData netApmData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(netApmData, this, 305243327202845L).isSupported) {
            return;
        }
        this.netApmData = netApmData;
    }
}

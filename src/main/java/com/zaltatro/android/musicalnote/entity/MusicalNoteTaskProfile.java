/*
 * Holds a result record made of a kick flag, an error code and message, a status, a raw JSON
 * string, a network metrics object and a nested data payload of ads, global account settings,
 * per-task progress rows and task definitions. Apart from a few plain accessors, every getter and
 * setter first checks the static SwordSwitches.switches3. When it is non-null, the call goes to
 * SwordProxy with a long constant. A result with isSupported set replaces the getter's return
 * value or cancels the setter's write. All instances share that one static switch, and the beans
 * store and return the exact references they are given.
 */
package com.zaltatro.android.musicalnote.entity;

import androidx.annotation.IntRange;

import com.google.gson.JsonObject;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.VideoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import netapm.NetApmData;

import java.util.Arrays;
import java.util.List;

/**
 * The outer record pairs bookkeeping fields (tkick, error, errcode, status, originJsonStr,
 * netApmData) with one DataBean. Only errcode and status have accessors that read and write their
 * field without consulting the proxy first.
 */
public class MusicalNoteTaskProfile implements PtcBaseEntity {

    /**
     * Primitive flag, false when never assigned. Because isTkick may answer from the proxy
     * instead, the field and the value isTkick returns can disagree.
     */
    private boolean tkick;
    private String error;
    /**
     * errcode and status are ints that default to 0, so an instance that was never filled looks
     * the same as one carrying a zero code.
     */
    private int errcode;
    private int status;
    /**
     * Root of the nested payload. It stays null until assigned, so a chain such as
     * getData().getGlobal().getOpen() needs a null check at each step.
     */
    private DataBean data;
    /**
     * Typed only as NetApmData; this class stores and returns it without reading any of its
     * contents.
     */
    private NetApmData netApmData;
    /**
     * Text kept beside the parsed fields. Nothing here parses it or keeps it consistent with data,
     * so the two can describe different content once either is replaced.
     */
    private String originJsonStr;

    public DataBean getData() {
        // The switch is read on every call rather than captured when the bean is made, so the gate
        // follows the current value of the static SwordSwitches.switches3.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305127363084314L);
            // Only a result with isSupported true short-circuits the getter. A false flag falls
            // through to the field, and result.result is then ignored.
            if (result.isSupported) {
                // The cast is checked at runtime against whatever object the proxy returned. A
                // value of another type throws ClassCastException here instead of falling back to
                // the field.
                return (DataBean) result.result;
            }
        }
        return data;
    }

    /**
     * Served directly from the field with no proxy gate, so no proxy result can change the error
     * code callers see.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305118773149720L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return error;
    }

    public NetApmData getNetApmData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305110183214622L);
            if (result.isSupported) {
                // This class never builds a metrics object itself. The value is null until
                // setNetApmData or a direct assignment provides one, unless the proxy supplies one
                // here.
                return (NetApmData) result.result;
            }
        }
        return netApmData;
    }

    public String getOriginJsonStr() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305101593280028L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return originJsonStr;
    }

    /**
     * Like getErrcode, this reads with no proxy gate. setStatus pairs with it and is likewise
     * unconditional.
     */
    public int getStatus() {
        return status;
    }

    public boolean isTkick() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305093003345434L);
            if (result.isSupported) {
                // result.result is unboxed with booleanValue. A supported result that is null
                // throws NullPointerException, and one holding a non-Boolean throws
                // ClassCastException.
                return ((Boolean) result.result).booleanValue();
            }
        }
        return tkick;
    }

    public void setData(DataBean data) {
        // Both conditions short-circuit. With the switch null, the proxy is never called;
        // otherwise the assignment runs only when the proxy reports isSupported false. The
        // reference is stored as passed, with no copy or null check.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(data, this, 305131658051611L).isSupported) {
            this.data = data;
        }
    }

    /**
     * Unconditional write, so setErrcode always changes state, even while other setters on the
     * same object are being taken over by the proxy.
     */
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        // A null argument is stored as null and reaches the proxy as null too. proxy1Arg receives
        // the argument first and the bean second.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(error, this, 305123068117017L).isSupported) {
            this.error = error;
        }
    }

    public void setNetApmData(NetApmData netApmData) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(netApmData, this, 305114478181919L).isSupported) {
            this.netApmData = netApmData;
        }
    }

    public void setOriginJsonStr(String originJsonStr) {
        // Replacing this text touches no other field. A caller that updates data and wants the two
        // to match must update both.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(originJsonStr, this, 305105888247325L).isSupported) {
            this.originJsonStr = originJsonStr;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTkick(boolean tkick) {
        // The boolean is autoboxed on its way to proxy1Arg. If the proxy takes the call, tkick
        // keeps its earlier value, and the void return gives the caller no signal that the write
        // was skipped.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(tkick, this, 305097298312731L).isSupported) {
            this.tkick = tkick;
        }
    }

    /**
     * Payload container for four parts: an ad list, one GlobalBean, a list of StateBean progress
     * rows and a list of TaskBean definitions. StateBean and TaskBean each carry a taskid, but
     * nothing here joins or indexes them, so a lookup by id has to scan the lists.
     */
    public static class DataBean implements PtcBaseEntity {
        /**
         * The ad list has a getter and no setter, so only code that assigns the field directly can
         * fill it.
         */
        private List<VideoBean> ads;
        private GlobalBean global;
        private List<StateBean> states;
        private List<TaskBean> task;

        /**
         * Flat block of ints, strings and two Integer lists. Each getter and setter in it passes
         * through the proxy gate, and toString is the one member that reads every field directly.
         */
        public static class GlobalBean implements PtcBaseEntity {
            /**
             * Ints here default to 0 when absent, so an unset account_balance reads the same as a
             * genuine zero balance.
             */
            private int account_balance;
            /**
             * coin_rmb_rate and xw_coin_rmb_rate are separate int rates with their own accessors.
             * Neither is derived from the other, and as ints neither can hold a fraction.
             */
            private int coin_rmb_rate;
            private int day_risk_coins;
            private int day_risk_rate;
            private int delay_withdraw_level;
            /**
             * The invite fields are independent strings. Nothing here concatenates
             * invite_code_prefix and invite_code_suffix or checks any of the URLs, so callers
             * assemble and validate them.
             */
            private String invite_code_prefix;
            private String invite_code_suffix;
            private String invite_code_url;
            private String invite_history_url;
            private String invite_url;
            private String invite_url_outside;
            /**
             * max_risk_coins, day_risk_coins and month_risk_coins are separate ints. The bean
             * neither sums them nor checks the day and month values against the maximum.
             */
            private int max_risk_coins;
            private int month_risk_coins;
            /**
             * List<Integer> holds boxed values, so elements may be null. Unboxing a null element
             * into an int throws NullPointerException.
             */
            private List<Integer> old_user_withdraw_levels;
            private int open;
            private String revenue_rule;
            private int video_task_time;
            /**
             * Only stored here; this bean keeps no count of withdrawals to compare the daily
             * maximum against.
             */
            private int withdraw_daily_max_count;
            /**
             * Kept as a list separate from old_user_withdraw_levels; no code here chooses between
             * the two.
             */
            private List<Integer> withdraw_levels;
            private String withdraw_remark;
            private String withdraw_url;
            private int xw_coin_rmb_rate;

            public int getAccount_balance() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303263347250200L);
                    if (result.isSupported) {
                        // intValue needs an Integer. A Long or other boxed type in result.result
                        // throws ClassCastException, and a null one throws NullPointerException;
                        // neither case falls back to the field.
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.account_balance;
            }

            public int getCoin_rmb_rate() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303228987511320L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.coin_rmb_rate;
            }

            public int getDay_risk_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303254757315102L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.day_risk_coins;
            }

            public int getDay_risk_rate() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303203217707034L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.day_risk_rate;
            }

            public int getDelay_withdraw_level() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303289117053982L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.delay_withdraw_level;
            }

            public String getInvite_code_prefix() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303220397576222L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.invite_code_prefix;
            }

            public String getInvite_code_suffix() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303186037837342L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.invite_code_suffix;
            }

            public String getInvite_code_url() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303306296923674L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.invite_code_url;
            }

            public String getInvite_history_url() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303280527119388L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.invite_history_url;
            }

            public String getInvite_url() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303297706989080L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.invite_url;
            }

            public String getInvite_url_outside() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303271937184794L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.invite_url_outside;
            }

            public int getMax_risk_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303314886858268L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.max_risk_coins;
            }

            public int getMonth_risk_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303246167380508L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.month_risk_coins;
            }

            public List<Integer> getOld_user_withdraw_levels() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303357836531742L);
                    if (result.isSupported) {
                        // The cast to the raw List type checks only that the object is a List.
                        // Element types go unchecked, so a list of Strings would pass here and
                        // fail later, where an element is read as Integer.
                        return (List) result.result;
                    }
                }
                // Returns the stored list itself, not a copy, so adding or removing elements
                // through the result changes this bean.
                return this.old_user_withdraw_levels;
            }

            public int getOpen() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303211807641628L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                // Returned as a raw int. The bean attaches no meaning to particular values such as
                // 0 or 1, so callers decide how to read it.
                return this.open;
            }

            public String getRevenue_rule() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303332066727960L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.revenue_rule;
            }

            public int getVideo_task_time() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303177447902748L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.video_task_time;
            }

            public int getWithdraw_daily_max_count() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303237577445914L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.withdraw_daily_max_count;
            }

            public List<Integer> getWithdraw_levels() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303349246597148L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                // null and an empty list stay distinct. Nothing substitutes an empty list when the
                // field was never set, so callers must handle both.
                return this.withdraw_levels;
            }

            public String getWithdraw_remark() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303340656662554L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.withdraw_remark;
            }

            public String getWithdraw_url() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303323476792862L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.withdraw_url;
            }

            public int getXw_coin_rmb_rate() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303194627772440L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.xw_coin_rmb_rate;
            }

            public void setAccount_balance(int account_balance) {
                // Setters here return void, so a call the proxy takes is invisible to the caller.
                // Reading back through getAccount_balance may also be answered by the proxy rather
                // than the field.
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(account_balance, this, 303267642217497L).isSupported) {
                    this.account_balance = account_balance;
                }
            }

            public void setCoin_rmb_rate(int coin_rmb_rate) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(coin_rmb_rate, this, 303233282478617L).isSupported) {
                    this.coin_rmb_rate = coin_rmb_rate;
                }
            }

            public void setDay_risk_coins(int day_risk_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(day_risk_coins, this, 303259052282399L).isSupported) {
                    this.day_risk_coins = day_risk_coins;
                }
            }

            public void setDay_risk_rate(int day_risk_rate) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(day_risk_rate, this, 303207512674331L).isSupported) {
                    this.day_risk_rate = day_risk_rate;
                }
            }

            public void setDelay_withdraw_level(int delay_withdraw_level) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(delay_withdraw_level, this, 303293412021279L).isSupported) {
                    this.delay_withdraw_level = delay_withdraw_level;
                }
            }

            public void setInvite_code_prefix(String invite_code_prefix) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(invite_code_prefix, this, 303224692543519L).isSupported) {
                    this.invite_code_prefix = invite_code_prefix;
                }
            }

            public void setInvite_code_suffix(String invite_code_suffix) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(invite_code_suffix, this, 303190332804639L).isSupported) {
                    this.invite_code_suffix = invite_code_suffix;
                }
            }

            public void setInvite_code_url(String invite_code_url) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(invite_code_url, this, 303310591890971L).isSupported) {
                    this.invite_code_url = invite_code_url;
                }
            }

            public void setInvite_history_url(String invite_history_url) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(invite_history_url, this, 303284822086685L).isSupported) {
                    this.invite_history_url = invite_history_url;
                }
            }

            public void setInvite_url(String invite_url) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(invite_url, this, 303302001956377L).isSupported) {
                    this.invite_url = invite_url;
                }
            }

            public void setInvite_url_outside(String invite_url_outside) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(invite_url_outside, this, 303276232152091L).isSupported) {
                    this.invite_url_outside = invite_url_outside;
                }
            }

            public void setMax_risk_coins(int max_risk_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(max_risk_coins, this, 303319181825565L).isSupported) {
                    this.max_risk_coins = max_risk_coins;
                }
            }

            public void setMonth_risk_coins(int month_risk_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(month_risk_coins, this, 303250462347805L).isSupported) {
                    this.month_risk_coins = month_risk_coins;
                }
            }

            public void setOld_user_withdraw_levels(List<Integer> old_user_withdraw_levels) {
                // Stores the caller's list reference. Later edits the caller makes to that list
                // appear through getOld_user_withdraw_levels.
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(old_user_withdraw_levels, this, 303362131499039L).isSupported) {
                    this.old_user_withdraw_levels = old_user_withdraw_levels;
                }
            }

            public void setOpen(int open) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(open, this, 303216102608925L).isSupported) {
                    this.open = open;
                }
            }

            public void setRevenue_rule(String revenue_rule) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(revenue_rule, this, 303336361695257L).isSupported) {
                    this.revenue_rule = revenue_rule;
                }
            }

            /**
             * The upper bound equals Integer.MAX_VALUE and no lower bound is given, so the
             * annotation admits every int. androidx IntRange is checked by lint only, and nothing
             * enforces it at runtime.
             */
            public void setVideo_task_time(@IntRange(to = 2147483647L) int video_task_time) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(video_task_time, this, 303181742870045L).isSupported) {
                    this.video_task_time = video_task_time;
                }
            }

            public void setWithdraw_daily_max_count(int withdraw_daily_max_count) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(withdraw_daily_max_count, this, 303241872413211L).isSupported) {
                    this.withdraw_daily_max_count = withdraw_daily_max_count;
                }
            }

            public void setWithdraw_levels(List<Integer> withdraw_levels) {
                // Passing null clears the levels; getWithdraw_levels then returns null unless the
                // proxy answers.
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(withdraw_levels, this, 303353541564445L).isSupported) {
                    this.withdraw_levels = withdraw_levels;
                }
            }

            public void setWithdraw_remark(String withdraw_remark) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(withdraw_remark, this, 303344951629851L).isSupported) {
                    this.withdraw_remark = withdraw_remark;
                }
            }

            public void setWithdraw_url(String withdraw_url) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(withdraw_url, this, 303327771760159L).isSupported) {
                    this.withdraw_url = withdraw_url;
                }
            }

            public void setXw_coin_rmb_rate(int xw_coin_rmb_rate) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(xw_coin_rmb_rate, this, 303198922739737L).isSupported) {
                    this.xw_coin_rmb_rate = xw_coin_rmb_rate;
                }
            }

            /**
             * Builds the text from the fields directly and bypasses the getters, so proxy-supplied
             * values never appear in it. Strings are wrapped in single quotes, so a null string
             * prints as 'null'. Lists use List.toString, such as [100, 200], or print null.
             */
            @Override
            public String toString() {
                // Worked example: invite_code_suffix "ab", xw_coin_rmb_rate 10 and every other
                // field unset give GlobalBean{invite_code_suffix='ab', xw_coin_rmb_rate=10,
                // day_risk_rate=0, open=0, invite_code_prefix='null', ...}. Fields appear in this
                // listed order, not declaration order.
                return "GlobalBean{invite_code_suffix='" + this.invite_code_suffix + '\'' + ", xw_coin_rmb_rate=" + this.xw_coin_rmb_rate + ", day_risk_rate=" + this.day_risk_rate + ", open=" + this.open + ", invite_code_prefix='" + this.invite_code_prefix + '\'' + ", coin_rmb_rate=" + this.coin_rmb_rate + ", withdraw_daily_max_count=" + this.withdraw_daily_max_count + ", month_risk_coins=" + this.month_risk_coins + ", day_risk_coins=" + this.day_risk_coins + ", account_balance=" + this.account_balance + ", invite_url_outside='" + this.invite_url_outside + '\'' + ", invite_history_url='" + this.invite_history_url + '\'' + ", delay_withdraw_level=" + this.delay_withdraw_level + ", invite_url='" + this.invite_url + '\'' + ", invite_code_url='" + this.invite_code_url + '\'' + ", max_risk_coins=" + this.max_risk_coins + ", withdraw_url='" + this.withdraw_url + '\'' + ", revenue_rule='" + this.revenue_rule + '\'' + ", withdraw_remark='" + this.withdraw_remark + '\'' + ", withdraw_levels=" + this.withdraw_levels + ", old_user_withdraw_levels=" + this.old_user_withdraw_levels + ", video_task_time=" + this.video_task_time + '}';
            }
        }

        /**
         * Progress row for one task: a done count against a maximum, an extra block and an
         * optional cylevel_state. extra has a getter but no setter, so only direct field
         * assignment fills it.
         */
        public static class StateBean implements PtcBaseEntity {
            /**
             * Nothing here enforces done_count <= max_done_count. Both are independent ints, and
             * either can exceed the other.
             */
            private int done_count;
            private ExtraInStateBean extra;
            private int max_done_count;
            private int taskid;
            /**
             * Null when absent, so getCylevel_state().getDuration() needs a null check first.
             */
            private CylevelStateBean cylevel_state;

            public int getDone_count() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304319909220382L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.done_count;
            }

            /**
             * Returns null when no extra block is stored, so its coins, expire and other values
             * cannot be read through the result without a check.
             */
            public ExtraInStateBean getExtra() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304315614253085L);
                    if (result.isSupported) {
                        return (ExtraInStateBean) result.result;
                    }
                }
                return this.extra;
            }

            public int getMax_done_count() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304328499155480L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.max_done_count;
            }

            public int getTaskid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304337089090074L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.taskid;
            }

            public CylevelStateBean getCylevel_state() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304345679024668L);
                    if (result.isSupported) {
                        return (CylevelStateBean) result.result;
                    }
                }
                return this.cylevel_state;
            }

            /**
             * from = 0 flags negative constants in lint only. A negative value passed at runtime
             * is still stored whenever the proxy does not take the call.
             */
            public void setDone_count(@IntRange(from = 0) int done_count) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(done_count, this, 304324204187679L).isSupported) {
                    this.done_count = done_count;
                }
            }

            public void setMax_done_count(@IntRange(from = 0) int max_done_count) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(max_done_count, this, 304332794122777L).isSupported) {
                    this.max_done_count = max_done_count;
                }
            }

            public void setTaskid(@IntRange(from = 0) int taskid) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(taskid, this, 304341384057371L).isSupported) {
                    this.taskid = taskid;
                }
            }

            /**
             * Stores the reference as given; passing null clears it and getCylevel_state then
             * returns null.
             */
            public void setCylevel_state(CylevelStateBean cylevel_state) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(cylevel_state, this, 304349973991965L).isSupported) {
                    this.cylevel_state = cylevel_state;
                }
            }

            /**
             * Sample output: done_count 2, max_done_count 5, taskid 7 and no cylevel_state give
             * StateEntity{, done_count=2, max_done_count=5, taskid=7, cylevel_state=null}. The
             * values are read from the fields, not through the proxied getters.
             */
            @Override
            public String toString() {
                // cylevel_state is concatenated as an object. CylevelStateBean does not override
                // toString, so it prints as its class name, an @ and a hex hash code, or as null
                // when unset. The extra field is not printed.
                return "StateEntity{, done_count=" + this.done_count + ", max_done_count=" + this.max_done_count + ", taskid=" + this.taskid + ", cylevel_state=" + this.cylevel_state + '}';
            }
        }

        /**
         * Six-field block with getters only, so no method in this class writes it. getStatus is
         * the one getter here that skips the proxy gate.
         */
        public static class ExtraInStateBean implements PtcBaseEntity {
            private int coins;
            /**
             * Kept as a String, so no date parsing or comparison happens in this bean; callers
             * interpret the text.
             */
            private String expire;
            private String id;
            private int status;
            /**
             * tcgc and tgc are plain ints with proxied getters. The bean does not relate them to
             * coins or to each other.
             */
            private int tcgc;
            private int tgc;

            public int getCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303924772223514L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.coins;
            }

            public String getExpire() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303916182288920L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.expire;
            }

            public String getId() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303929067190811L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.id;
            }

            /**
             * Returns the field with no proxy check. It always reflects the stored value, even
             * while the other getters here are answered by the proxy.
             */
            public int getStatus() {
                return this.status;
            }

            public int getTcgc() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303933362158108L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.tcgc;
            }

            public int getTgc() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303920477256217L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.tgc;
            }
        }

        /**
         * Wraps one long duration; nothing in the bean states its unit or bounds.
         */
        public static class CylevelStateBean implements PtcBaseEntity {
            private long duration;

            public long getDuration() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 305183197659679L);
                    if (result.isSupported) {
                        // Requires a Long. An Integer result, for example, throws
                        // ClassCastException, because boxed Integer and Long are unrelated types.
                        return ((Long) result.result).longValue();
                    }
                }
                return this.duration;
            }

            public void setDuration(long duration) {
                // The long is autoboxed to Long for proxy1Arg. When the proxy does not take the
                // call, the value is stored as given, including negative values.
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(duration, this, 305187492627480L).isSupported) {
                    this.duration = duration;
                }
            }
        }

        public List<VideoBean> getAds() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304182470264862L);
                if (result.isSupported) {
                    // Cast to raw List without checking elements. A proxy result whose items are
                    // not VideoBean fails only when an item is used as one.
                    return (List) result.result;
                }
            }
            return this.ads;
        }

        /**
         * Null when the payload carried no global block, so its getters cannot be called on the
         * result without a check.
         */
        public GlobalBean getGlobal() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304186765232159L);
                if (result.isSupported) {
                    return (GlobalBean) result.result;
                }
            }
            return this.global;
        }

        /**
         * Returns the stored list in stored order; no sorting, filtering or copying happens here.
         */
        public List<StateBean> getStates() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304203945101851L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return this.states;
        }

        /**
         * The stored task list is handed out as is, so removing a task through the result removes
         * it from this payload.
         */
        public List<TaskBean> getTask() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 304195355167257L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return this.task;
        }

        /**
         * Replaces the whole settings object; nothing is merged with the previous GlobalBean.
         */
        public void setGlobal(GlobalBean global) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(global, this, 304191060199960L).isSupported) {
                this.global = global;
            }
        }

        public void setStates(List<StateBean> states) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(states, this, 304208240069148L).isSupported) {
                this.states = states;
            }
        }

        public void setTask(List<TaskBean> task) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(task, this, 304199650134554L).isSupported) {
                this.task = task;
            }
        }

        /**
         * Definition of one task: fifty-six fields, five nested types for conditions, download
         * data and notification settings, and a Gson JsonObject. Several fields have getters but
         * no setters. isFastCircle derives a boolean from a nullable Integer rather than returning
         * a field.
         */
        public static class TaskBean implements PtcBaseEntity {
            /**
             * accumulation_condition, download, extra_condition, notify_setting and
             * special_condition are each null when absent, and their getters return them
             * unwrapped.
             */
            private AccumulationConditionBean accumulation_condition;
            private String ad_task_text;
            private int ad_task_type;
            private String android_adid;
            private String android_uni_posid;
            private String android_view_adid;
            private String audio_popup_link;
            private String audio_tip_file;
            private String audio_tip_file_md5;
            /**
             * audio_tip_open is a String, unlike the int open and notify_open flags, so comparing
             * it needs equals rather than ==.
             */
            private String audio_tip_open;
            private int award_coins;
            /**
             * award_cycle is the only double among the task's fields; award_coins,
             * award_extra_coins and both double-award counts are ints.
             */
            private double award_cycle;
            private int award_extra_coins;
            private int award_type;
            private int displayad_action_type;
            private int displayad_min_time;
            private int double_award_coins;
            private DownloadBean download;
            /**
             * Held as a Gson JsonObject rather than a typed bean, so its keys are read by name
             * where it is used. It has a getter and no setter.
             */
            private JsonObject ecpm_award;
            private int ecpm_award_open;
            private ExtraConditionBean extra_condition;
            /**
             * Boxed Integer, so an absent value stays null instead of becoming 0. No plain getter
             * or setter exposes it, and isFastCircle is its only reader here.
             */
            private Integer fast_circle_open;
            /**
             * The array is returned by reference from getGdt_expids, so writes into its slots
             * change this task. It has no setter.
             */
            private String[] gdt_expids;
            private String icon;
            private String intro;
            private String intro_template;
            private String ios_view_adid;
            private String is_about_to_finish_task_text;
            private int is_permanent_show;
            private int limit_type;
            private String make_more_money;
            private int max_done_count;
            /**
             * max_time_length and min_time are independent ints; nothing here checks that the
             * minimum is below the maximum.
             */
            private int max_time_length;
            private int min_time;
            private int module;
            private String name;
            private String no_start_animate;
            private int notify_open;
            private NotifySetting notify_setting;
            private int open;
            private String per_ad_types;
            private String per_award_str;
            /**
             * per_circle_seconds and per_circle_time are separate Strings. setPerCircleTime writes
             * only per_circle_time, and per_circle_seconds has a getter but no setter.
             */
            private String per_circle_seconds;
            private String per_circle_time;
            private String per_duration_str;
            private int post_notify;
            private int remain_min;
            private String reminder_animate;
            private int send_splice_splash;
            private int show_coins;
            private SpecialConditionBean special_condition;
            private String start_listen_text;
            private int submit_interval;
            private String task_done_animate;
            private int task_double_award_coins;
            private int taskid;

            /**
             * Holds awards_str as raw text plus two ints. Nothing here parses awards_str or
             * relates it to days_per_round.
             */
            public static class AccumulationConditionBean implements PtcBaseEntity {
                private String awards_str;
                private int days_per_round;
                /**
                 * Stored as an int; this bean does not compare it with any version.
                 */
                private int since_version;

                public String getAwards_str() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 305217557398559L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.awards_str;
                }

                public int getDays_per_round() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 305208967463965L);
                        if (result.isSupported) {
                            return ((Integer) result.result).intValue();
                        }
                    }
                    return this.days_per_round;
                }

                public int getSince_version() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 305226147333657L);
                        if (result.isSupported) {
                            return ((Integer) result.result).intValue();
                        }
                    }
                    return this.since_version;
                }

                public void setAwards_str(String awards_str) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(awards_str, this, 305221852366360L).isSupported) {
                        this.awards_str = awards_str;
                    }
                }

                public void setDays_per_round(int days_per_round) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(days_per_round, this, 305213262431262L).isSupported) {
                        this.days_per_round = days_per_round;
                    }
                }

                public void setSince_version(int since_version) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(since_version, this, 305230442300954L).isSupported) {
                        this.since_version = since_version;
                    }
                }
            }

            /**
             * Seven String fields describing a download target. The setters store any value, null
             * included, with no format or link validation.
             */
            public static class DownloadBean implements PtcBaseEntity {
                private String apk_sign;
                /**
                 * appScheme and scheme are separate fields with separate accessors; setting one
                 * leaves the other unchanged.
                 */
                private String appScheme;
                private String h5_link_sign;
                private String iOSlink;
                private String link;
                private String pkgName;
                private String scheme;

                public String getApk_sign() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304916909683737L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.apk_sign;
                }

                public String getAppScheme() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304959859357211L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.appScheme;
                }

                public String getH5_link_sign() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304925499618331L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.h5_link_sign;
                }

                /**
                 * Reads only iOSlink and does not fall back to link when it is null.
                 */
                public String getIOSlink() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304942679487519L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.iOSlink;
                }

                public String getLink() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304968449291805L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.link;
                }

                public String getPkgName() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304951269422617L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.pkgName;
                }

                public String getScheme() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304934089552925L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.scheme;
                }

                public void setApk_sign(String apk_sign) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(apk_sign, this, 304921204651034L).isSupported) {
                        this.apk_sign = apk_sign;
                    }
                }

                public void setAppScheme(String appScheme) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(appScheme, this, 304964154324508L).isSupported) {
                        this.appScheme = appScheme;
                    }
                }

                public void setH5_link_sign(String h5_link_sign) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(h5_link_sign, this, 304929794585628L).isSupported) {
                        this.h5_link_sign = h5_link_sign;
                    }
                }

                public void setIOSlink(String iOSlink) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(iOSlink, this, 304946974455320L).isSupported) {
                        this.iOSlink = iOSlink;
                    }
                }

                public void setLink(String link) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(link, this, 304972744259102L).isSupported) {
                        this.link = link;
                    }
                }

                public void setPkgName(String pkgName) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(pkgName, this, 304955564389914L).isSupported) {
                        this.pkgName = pkgName;
                    }
                }

                public void setScheme(String scheme) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(scheme, this, 304938384520222L).isSupported) {
                        this.scheme = scheme;
                    }
                }
            }

            /**
             * Wraps a single int, continuous_sign_days, which reads 0 when absent.
             */
            public static class ExtraConditionBean implements PtcBaseEntity {
                private int continuous_sign_days;

                public int getContinuous_sign_days() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304010671570462L);
                        if (result.isSupported) {
                            return ((Integer) result.result).intValue();
                        }
                    }
                    return this.continuous_sign_days;
                }

                public void setContinuous_sign_days(int continuous_sign_days) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(continuous_sign_days, this, 304014966537759L).isSupported) {
                        this.continuous_sign_days = continuous_sign_days;
                    }
                }
            }

            /**
             * Two raw strings. No splitting into lists or version comparison happens in this bean,
             * so callers interpret the format.
             */
            public static class SpecialConditionBean implements PtcBaseEntity {
                private String channels_task_close;
                private String clienver_task_close;

                public String getChannels_task_close() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 303993491701274L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.channels_task_close;
                }

                public String getClienver_task_close() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 304002081635868L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.clienver_task_close;
                }

                public void setChannels_task_close(String channels_task_close) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(channels_task_close, this, 303997786668571L).isSupported) {
                        this.channels_task_close = channels_task_close;
                    }
                }

                public void setClienver_task_close(String clienver_task_close) {
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(clienver_task_close, this, 304006376603165L).isSupported) {
                        this.clienver_task_close = clienver_task_close;
                    }
                }
            }

            /**
             * Public int fields with no accessors, so reads and writes bypass the proxy gate
             * entirely. All three read 0 when unset.
             */
            public static class NotifySetting implements PtcBaseEntity {
                public int limit;
                public int time_before;
                public int time_length;
            }

            public AccumulationConditionBean getAccumulation_condition() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304474528045594L);
                    if (result.isSupported) {
                        return (AccumulationConditionBean) result.result;
                    }
                }
                return this.accumulation_condition;
            }

            /**
             * Getter names mix camelCase, such as getAdTaskText, with snake_case; the field behind
             * this one is ad_task_text.
             */
            public String getAdTaskText() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304702161315359L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.ad_task_text;
            }

            public int getAdTaskType() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304684981446171L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.ad_task_type;
            }

            public String getAndroid_adid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304431578372120L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.android_adid;
            }

            public String getAndroid_uni_posid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304422988437022L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.android_uni_posid;
            }

            /**
             * android_view_adid and ios_view_adid have getters only; no setter in this class
             * writes either field.
             */
            public String getAndroid_view_adid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304796650597405L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.android_view_adid;
            }

            public String getAudio_popup_link() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304405808567834L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.audio_popup_link;
            }

            public String getAudio_tip_file() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304388628698142L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.audio_tip_file;
            }

            public String getAudio_tip_file_md5() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304397218633240L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.audio_tip_file_md5;
            }

            public String getAudio_tip_open() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304414398502428L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.audio_tip_open;
            }

            public int getAward_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304526067653662L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.award_coins;
            }

            public double getAward_cycle() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304534657588760L);
                    if (result.isSupported) {
                        // doubleValue needs a Double in result.result. An Integer or null result
                        // throws instead of reading award_cycle.
                        return ((Double) result.result).doubleValue();
                    }
                }
                return this.award_cycle;
            }

            public int getAward_extra_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304500297849880L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.award_extra_coins;
            }

            public int getAward_type() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304508887784474L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.award_type;
            }

            public int getDisplayad_action_type() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304783765695514L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.displayad_action_type;
            }

            public int getDisplayad_min_time() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304788060662811L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.displayad_min_time;
            }

            /**
             * Reads double_award_coins. task_double_award_coins is a different field with its own
             * getter, and the two are never combined here.
             */
            public int getDoubleAwardCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304710751250457L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.double_award_coins;
            }

            public DownloadBean getDownload() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304543247523354L);
                    if (result.isSupported) {
                        return (DownloadBean) result.result;
                    }
                }
                return this.download;
            }

            public JsonObject getEcpm_award() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304805240531999L);
                    if (result.isSupported) {
                        // The JsonObject is returned as is, whether it comes from the proxy or the
                        // field. Changes made through Gson's add or remove therefore affect this
                        // task.
                        return (JsonObject) result.result;
                    }
                }
                return this.ecpm_award;
            }

            public int getEcpm_award_open() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304800945564702L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.ecpm_award_open;
            }

            public ExtraConditionBean getExtra_condition() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304577607262234L);
                    if (result.isSupported) {
                        return (ExtraConditionBean) result.result;
                    }
                }
                return this.extra_condition;
            }

            public String[] getGdt_expids() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304680686478874L);
                    if (result.isSupported) {
                        // The array cast is checked, so a proxy result that is a List rather than
                        // a String[] throws ClassCastException.
                        return (String[]) result.result;
                    }
                }
                return this.gdt_expids;
            }

            public String getIcon() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304491707914782L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.icon;
            }

            public String getIntro() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304560427392542L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.intro;
            }

            public String getIntro_template() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304569017327640L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.intro_template;
            }

            public String getIos_view_adid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304792355630108L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.ios_view_adid;
            }

            /**
             * Returns is_permanent_show as an int with no conversion to boolean, so callers
             * compare the number themselves.
             */
            public int getIsPermanentShow() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304629146870302L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.is_permanent_show;
            }

            public String getIs_about_to_finish_task_text() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304775175760920L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.is_about_to_finish_task_text;
            }

            public int getLimit_type() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304440168306714L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.limit_type;
            }

            public String getMakeMoreMoney() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304663506609182L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.make_more_money;
            }

            public int getMax_done_count() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304448758241308L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.max_done_count;
            }

            public int getMax_time_length() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304594787131422L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.max_time_length;
            }

            public int getMin_time() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304517477719068L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.min_time;
            }

            public int getModule() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304483117980188L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.module;
            }

            public String getName() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304586197196828L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.name;
            }

            public String getNoStartAnimate() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304637736805400L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.no_start_animate;
            }

            public int getNotify_open() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304457348175902L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.notify_open;
            }

            /**
             * Null when no notification settings are stored, so reading limit or time_before from
             * the result needs a check.
             */
            public NotifySetting getNotify_setting() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304465938111000L);
                    if (result.isSupported) {
                        return (NotifySetting) result.result;
                    }
                }
                return this.notify_setting;
            }

            public int getOpen() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304611967001114L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.open;
            }

            public String getPerAdTypes() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304762290858525L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.per_ad_types;
            }

            /**
             * Reads per_circle_seconds, which no setter writes; getPerCircleTime returns the
             * separate per_circle_time.
             */
            public String getPerCircleSeconds() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304749405956634L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.per_circle_seconds;
            }

            public String getPerCircleTime() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304745110989337L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.per_circle_time;
            }

            public String getPer_award_str() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304736521054239L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.per_award_str;
            }

            public String getPer_duration_str() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304727931119645L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.per_duration_str;
            }

            public int getPostNotify() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304693571380765L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.post_notify;
            }

            public int getRemain_min() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304779470728217L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                // remain_min has only this getter; no setter in the class writes it.
                return this.remain_min;
            }

            public String getReminderAnimate() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304654916674588L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.reminder_animate;
            }

            public int getSend_splice_splash() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304380038763548L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.send_splice_splash;
            }

            public int getShow_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304551837457948L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.show_coins;
            }

            public SpecialConditionBean getSpecial_condition() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304603377066520L);
                    if (result.isSupported) {
                        return (SpecialConditionBean) result.result;
                    }
                }
                return this.special_condition;
            }

            public String getStart_listen_text() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304770880793119L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.start_listen_text;
            }

            /**
             * Returned as a plain int. Nothing here states its unit or applies a minimum, so 0
             * passes through unchanged.
             */
            public int getSubmit_interval() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304672096544280L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.submit_interval;
            }

            public String getTaskDoneAnimate() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304646326739994L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.task_done_animate;
            }

            public int getTaskDoubleAwardCoins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304719341185051L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.task_double_award_coins;
            }

            public int getTaskid() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304620556935708L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                return this.taskid;
            }

            public boolean isFastCircle() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304753700923931L);
                    if (result.isSupported) {
                        // A supported proxy result replaces the null-or-1 rule below entirely.
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                // fast circle is on unless the server explicitly sends a value other than 1
                Integer num = this.fast_circle_open;
                // Worked values: null and 1 give true, while 0, 2 or -1 give false. The null test
                // runs first, so intValue is never called on null.
                if (num == null || num.intValue() == 1) {
                    return true;
                }
                return false;
            }

            public void setAccumulation_condition(AccumulationConditionBean accumulation_condition) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(accumulation_condition, this, 304478823012891L).isSupported) {
                    this.accumulation_condition = accumulation_condition;
                }
            }

            public void setAdTaskText(String ad_task_text) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(ad_task_text, this, 304706456283160L).isSupported) {
                    this.ad_task_text = ad_task_text;
                }
            }

            /**
             * The range spans every int, so the annotation places no limit on ad_task_type. The
             * same full range appears on the double-award and post_notify setters.
             */
            public void setAdTaskType(@IntRange(from = -2147483648L, to = 2147483647L) int ad_task_type) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(ad_task_type, this, 304689276413468L).isSupported) {
                    this.ad_task_type = ad_task_type;
                }
            }

            public void setAndroid_adid(String android_adid) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(android_adid, this, 304435873339417L).isSupported) {
                    this.android_adid = android_adid;
                }
            }

            public void setAndroid_uni_posid(String android_uni_posid) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(android_uni_posid, this, 304427283404319L).isSupported) {
                    this.android_uni_posid = android_uni_posid;
                }
            }

            public void setAudio_popup_link(String audio_popup_link) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(audio_popup_link, this, 304410103535131L).isSupported) {
                    this.audio_popup_link = audio_popup_link;
                }
            }

            public void setAudio_tip_file(String audio_tip_file) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(audio_tip_file, this, 304392923665439L).isSupported) {
                    this.audio_tip_file = audio_tip_file;
                }
            }

            public void setAudio_tip_file_md5(String audio_tip_file_md5) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(audio_tip_file_md5, this, 304401513600537L).isSupported) {
                    this.audio_tip_file_md5 = audio_tip_file_md5;
                }
            }

            public void setAudio_tip_open(String audio_tip_open) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(audio_tip_open, this, 304418693469725L).isSupported) {
                    this.audio_tip_open = audio_tip_open;
                }
            }

            public void setAward_coins(int award_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(award_coins, this, 304530362620959L).isSupported) {
                    this.award_coins = award_coins;
                }
            }

            /**
             * Stored as a double with no rounding, so a value such as 1.5 is kept exactly as
             * passed.
             */
            public void setAward_cycle(double award_cycle) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(award_cycle, this, 304538952556057L).isSupported) {
                    this.award_cycle = award_cycle;
                }
            }

            public void setAward_extra_coins(int award_extra_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(award_extra_coins, this, 304504592817177L).isSupported) {
                    this.award_extra_coins = award_extra_coins;
                }
            }

            public void setAward_type(int award_type) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(award_type, this, 304513182751771L).isSupported) {
                    this.award_type = award_type;
                }
            }

            public void setDoubleAwardCoins(@IntRange(from = -2147483648L, to = 2147483647L) int double_award_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(double_award_coins, this, 304715046217754L).isSupported) {
                    this.double_award_coins = double_award_coins;
                }
            }

            /**
             * Stores the download block by reference, so editing the passed DownloadBean
             * afterwards changes what this task reports.
             */
            public void setDownload(DownloadBean download) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(download, this, 304547542490651L).isSupported) {
                    this.download = download;
                }
            }

            public void setExtra_condition(ExtraConditionBean extra_condition) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(extra_condition, this, 304581902229531L).isSupported) {
                    this.extra_condition = extra_condition;
                }
            }

            public void setIcon(String icon) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(icon, this, 304496002882079L).isSupported) {
                    this.icon = icon;
                }
            }

            public void setIntro(String intro) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(intro, this, 304564722359839L).isSupported) {
                    this.intro = intro;
                }
            }

            public void setIntro_template(String intro_template) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(intro_template, this, 304573312294937L).isSupported) {
                    this.intro_template = intro_template;
                }
            }

            public void setIsPermanentShow(int is_permanent_show) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(is_permanent_show, this, 304633441837599L).isSupported) {
                    this.is_permanent_show = is_permanent_show;
                }
            }

            public void setLimit_type(int limit_type) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(limit_type, this, 304444463274011L).isSupported) {
                    this.limit_type = limit_type;
                }
            }

            public void setMakeMoreMoney(String make_more_money) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(make_more_money, this, 304667801576479L).isSupported) {
                    this.make_more_money = make_more_money;
                }
            }

            public void setMax_done_count(int max_done_count) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(max_done_count, this, 304453053208605L).isSupported) {
                    this.max_done_count = max_done_count;
                }
            }

            public void setMax_time_length(int max_time_length) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(max_time_length, this, 304599082098719L).isSupported) {
                    this.max_time_length = max_time_length;
                }
            }

            public void setMin_time(int min_time) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(min_time, this, 304521772686365L).isSupported) {
                    this.min_time = min_time;
                }
            }

            public void setModule(int module) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(module, this, 304487412947485L).isSupported) {
                    this.module = module;
                }
            }

            public void setName(String name) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(name, this, 304590492164125L).isSupported) {
                    this.name = name;
                }
            }

            public void setNoStartAnimate(String no_start_animate) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(no_start_animate, this, 304642031772697L).isSupported) {
                    this.no_start_animate = no_start_animate;
                }
            }

            /**
             * notify_open and notify_setting are set independently. Turning the flag on does not
             * create a NotifySetting, so notify_setting can still be null.
             */
            public void setNotify_open(int notify_open) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(notify_open, this, 304461643143199L).isSupported) {
                    this.notify_open = notify_open;
                }
            }

            /**
             * NotifySetting has public fields, so a caller can change limit, time_before or
             * time_length on the stored object without going through this setter.
             */
            public void setNotify_setting(NotifySetting notify_setting) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(notify_setting, this, 304470233078297L).isSupported) {
                    this.notify_setting = notify_setting;
                }
            }

            public void setOpen(int open) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(open, this, 304616261968411L).isSupported) {
                    this.open = open;
                }
            }

            public void setPerAdTypes(String per_ad_types) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(per_ad_types, this, 304766585825822L).isSupported) {
                    this.per_ad_types = per_ad_types;
                }
            }

            /**
             * Writes per_circle_time only; per_circle_seconds keeps whatever it held.
             */
            public void setPerCircleTime(String per_circle_time) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(per_circle_time, this, 304757995891228L).isSupported) {
                    this.per_circle_time = per_circle_time;
                }
            }

            public void setPer_award_str(String per_award_str) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(per_award_str, this, 304740816022040L).isSupported) {
                    this.per_award_str = per_award_str;
                }
            }

            public void setPer_duration_str(String per_duration_str) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(per_duration_str, this, 304732226086942L).isSupported) {
                    this.per_duration_str = per_duration_str;
                }
            }

            public void setPostNotify(@IntRange(from = -2147483648L, to = 2147483647L) int post_notify) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(post_notify, this, 304697866348062L).isSupported) {
                    this.post_notify = post_notify;
                }
            }

            public void setReminderAnimate(String reminder_animate) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(reminder_animate, this, 304659211641885L).isSupported) {
                    this.reminder_animate = reminder_animate;
                }
            }

            public void setSend_splice_splash(int send_splice_splash) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(send_splice_splash, this, 304384333730845L).isSupported) {
                    this.send_splice_splash = send_splice_splash;
                }
            }

            public void setShow_coins(int show_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(show_coins, this, 304556132425245L).isSupported) {
                    this.show_coins = show_coins;
                }
            }

            public void setSpecial_condition(SpecialConditionBean special_condition) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(special_condition, this, 304607672033817L).isSupported) {
                    this.special_condition = special_condition;
                }
            }

            public void setSubmit_interval(int submit_interval) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(submit_interval, this, 304676391511577L).isSupported) {
                    this.submit_interval = submit_interval;
                }
            }

            public void setTaskDoneAnimate(String task_done_animate) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(task_done_animate, this, 304650621707291L).isSupported) {
                    this.task_done_animate = task_done_animate;
                }
            }

            public void setTaskDoubleAwardCoins(@IntRange(from = -2147483648L, to = 2147483647L) int task_double_award_coins) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(task_double_award_coins, this, 304723636152348L).isSupported) {
                    this.task_double_award_coins = task_double_award_coins;
                }
            }

            /**
             * Carries no IntRange, unlike StateBean.setTaskid. Any int, negative included, is
             * stored when the proxy does not take the call.
             */
            public void setTaskid(int taskid) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(taskid, this, 304624851903005L).isSupported) {
                    this.taskid = taskid;
                }
            }

            /**
             * Prints a subset of fields, read directly from the object; android_view_adid,
             * ecpm_award, fast_circle_open, remain_min and the animate strings, for instance, do
             * not appear. The nested beans do not override toString, so each prints as its class
             * name, an @ and a hex hash, or as null.
             */
            @Override
            public String toString() {
                // Example: gdt_expids {"a", "b"} prints as gdt_expids=[a, b] through
                // Arrays.toString. A null array prints as gdt_expids=null, and a null name as
                // name='null'.
                return "TaskBean{limit_type=" + this.limit_type + ", max_done_count=" + this.max_done_count + ", accumulation_condition=" + this.accumulation_condition + ", notify_setting=" + this.notify_setting + ", notify_open=" + this.notify_open + ", module=" + this.module + ", icon='" + this.icon + '\'' + ", award_extra_coins=" + this.award_extra_coins + ", award_type=" + this.award_type + ", min_time=" + this.min_time + ", send_splice_splash=" + this.send_splice_splash + ", award_coins=" + this.award_coins + ", android_adid='" + this.android_adid + '\'' + ", android_uni_posid='" + this.android_uni_posid + '\'' + ", award_cycle=" + this.award_cycle + ", download=" + this.download + ", show_coins=" + this.show_coins + ", intro='" + this.intro + '\'' + ", intro_template='" + this.intro_template + '\'' + ", extra_condition=" + this.extra_condition + ", name='" + this.name + '\'' + ", max_time_length=" + this.max_time_length + ", special_condition=" + this.special_condition + ", open=" + this.open + ", taskid=" + this.taskid + ", submit_interval=" + this.submit_interval + ", ad_task_type=" + this.ad_task_type + ", post_notify=" + this.post_notify + ", ad_task_text='" + this.ad_task_text + '\'' + ", double_award_coins=" + this.double_award_coins + ", task_double_award_coins=" + this.task_double_award_coins + ", per_award_str='" + this.per_award_str + '\'' + ", per_duration_str='" + this.per_duration_str + '\'' + ", audio_tip_file='" + this.audio_tip_file + '\'' + ", audio_tip_file_md5='" + this.audio_tip_file_md5 + '\'' + ", audio_popup_link='" + this.audio_popup_link + '\'' + ", audio_tip_open='" + this.audio_tip_open + '\'' + ", per_circle_time='" + this.per_circle_time + '\'' + ", per_ad_types='" + this.per_ad_types + '\'' + ", gdt_expids=" + Arrays.toString(this.gdt_expids) + '}';
            }
        }
    }
}

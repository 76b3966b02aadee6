/*
 * Holds a status, error and errcode envelope around a nested data payload. DataBean splits that
 * payload into a BaseBean with header, userid and nickname, a StateBean with is_new_user and
 * has_withdrawn flags, and an AccountBean with total_coins, balance_coins and mark. Every nested
 * accessor, plus the envelope's data and error accessors, first checks SwordSwitches.switches3.
 * When it is non-null the call goes to SwordProxy with a fixed long key, and a result marked
 * isSupported replaces the read or makes a setter return without assigning. Only status and
 * errcode skip that check. The toString methods nest, so printing the envelope prints the whole
 * tree.
 */
package com.zaltatro.android.musicalnote.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicalNoteInfo implements PtcBaseEntity
{
    /**
     * Envelope fields; status and errcode use plain accessors, while data and error go through the
     * proxy check.
     */
    private int status;
    private String error;
    private DataBean data;
    private int errcode;

    /**
     * Reads the field directly with no proxy check, so nothing can substitute this value.
     */
    public int getErrcode()
    {
        return errcode;
    }

    /**
     * Without a prior setData call, deserialization or a supported proxy result, this returns
     * null. Callers must therefore null-check before reaching base, state or account, and those
     * levels can be null as well.
     */
    public DataBean getData()
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303375016401434L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    /**
     * A supported proxy result is cast to String and returned in place of the field; a null result
     * passes through as null.
     */
    public String getError()
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 303366426466840L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return error;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * When the proxy reports support, the assignment is skipped entirely and the field keeps its
     * previous value.
     */
    public void setData(DataBean data)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 303379311368731L);
            if (result.isSupported) {
                return;
            }
        }
        this.data = data;
    }

    public void setErrcode(int errcode)
    {
        this.errcode = errcode;
    }

    public void setError(String error)
    {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(error, this, 303370721434137L);
            if (result.isSupported) {
                return;
            }
        }
        this.error = error;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * error is wrapped in single quotes, and data is appended through DataBean.toString. A null
     * data prints as the text null rather than throwing, because string concatenation converts
     * null that way.
     */
    @Override
    public String toString()
    {
        return "MusicalNoteInfo{" +
                "status=" + status +
                ", error='" + error + '\'' +
                ", data=" + data+
                ", errcode=" + errcode +
                '}';
    }

    /**
     * Groups the three sections of the payload; each can be absent independently, so its getter
     * may return null.
     */
    public static class DataBean implements PtcBaseEntity
    {
        private BaseBean base;
        private StateBean state;
        private AccountBean account;

        /**
         * Returns the proxy's value cast to BaseBean when supported; otherwise it returns the
         * stored reference itself, so changes through it affect this bean.
         */
        public BaseBean getBase()
        {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 303890412484634L);
                if (result.isSupported) {
                    return (BaseBean) result.result;
                }
            }
            return base;
        }

        public StateBean getState()
        {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 303899002419228L);
                if (result.isSupported) {
                    return (StateBean) result.result;
                }
            }
            return state;
        }

        public AccountBean getAccount()
        {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 303907592353822L);
                if (result.isSupported) {
                    return (AccountBean) result.result;
                }
            }
            return account;
        }

        /**
         * A supported proxy result skips the assignment, leaving any earlier BaseBean in place.
         */
        public void setBase(BaseBean base)
        {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(base, this, 303894707451931L);
                if (result.isSupported) {
                    return;
                }
            }
            this.base = base;
        }

        public void setState(StateBean state)
        {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(state, this, 303903297386525L);
                if (result.isSupported) {
                    return;
                }
            }
            this.state = state;
        }

        public void setAccount(AccountBean account)
        {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(account, this, 303911887321119L);
                if (result.isSupported) {
                    return;
                }
            }
            this.account = account;
        }

        /**
         * Calls each sub-bean's toString through concatenation, and any missing section prints as
         * null.
         */
        @Override
        public String toString()
        {
            return "DataBean{" +
                    "base=" + base +
                    ", state=" + state +
                    ", account=" + account +
                    '}';
        }

        /**
         * User identity section: header and nickname are strings, and userid is a long.
         */
        public static class BaseBean implements PtcBaseEntity
        {
            private String header;
            private long userid;
            private String nickname;

            public String getHeader()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303383606336028L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return header;
            }

            /**
             * The proxy's Object result is cast to Long and unboxed into the primitive long
             * return.
             */
            public long getUserid()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303392196270622L);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }
                return userid;
            }

            public String getNickname()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 303400786205720L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return nickname;
            }

            public void setHeader(String header)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(header, this, 303387901303325L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.header = header;
            }

            /**
             * The long argument is boxed for proxy1Arg; a supported result leaves userid
             * unchanged.
             */
            public void setUserid(long userid)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(userid, this, 303396491237919L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.userid = userid;
            }

            public void setNickname(String nickname)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(nickname, this, 303405081173017L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.nickname = nickname;
            }

            /**
             * header and nickname are quoted so empty or padded strings show clearly, and userid
             * is printed bare.
             */
            @Override
            public String toString()
            {
                return "BaseBean{" +
                        "header='" + header + '\'' +
                        ", userid=" + userid +
                        ", nickname='" + nickname + '\'' +
                        '}';
            }
        }

        /**
         * Flag section with two booleans, both false until set.
         */
        public static class StateBean implements PtcBaseEntity
        {
            private boolean is_new_user;
            private boolean has_withdrawn;

            /**
             * The accessor names follow the field names, which already begin with is and has,
             * giving isIs_new_user and isHas_withdrawn.
             */
            public boolean isIs_new_user()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304165290395674L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return is_new_user;
            }

            public boolean isHas_withdrawn()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 304173880330268L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return has_withdrawn;
            }

            /**
             * A supported proxy result skips the write, so the flag keeps its earlier value.
             */
            public void setIs_new_user(boolean is_new_user)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(is_new_user, this, 304169585362971L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.is_new_user = is_new_user;
            }

            public void setHas_withdrawn(boolean has_withdrawn)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(has_withdrawn, this, 304178175297565L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.has_withdrawn = has_withdrawn;
            }

            /**
             * The printed label is StateEntity, not the class name, so searches in printed output
             * must look for that text.
             */
            @Override
            public String toString()
            {
                return "StateEntity{" +
                        "is_new_user=" + is_new_user +
                        ", has_withdrawn=" + has_withdrawn +
                        '}';
            }
        }

        /**
         * Coin section: total_coins and mark are ints, while balance_coins is a long, so their
         * getters unbox different wrapper types.
         */
        public static class AccountBean implements PtcBaseEntity
        {
            private int total_coins;
            private long balance_coins;
            private int mark;

            /**
             * A supported proxy result is cast to Integer and unboxed to int.
             */
            public int getTotal_coins()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 305050053671960L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return total_coins;
            }

            /**
             * Unlike the total, this getter casts the proxy result to Long, matching the long
             * field.
             */
            public long getBalance_coins()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 305058643606554L);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }
                return balance_coins;
            }

            public int getMark()
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 305067233541148L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return mark;
            }

            public void setTotal_coins(int total_coins)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(total_coins, this, 305054348639257L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.total_coins = total_coins;
            }

            /**
             * A supported proxy result returns early, and balance_coins keeps its prior value.
             */
            public void setBalance_coins(long balance_coins)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(balance_coins, this, 305062938573851L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.balance_coins = balance_coins;
            }

            /**
             * The same early return applies here, so mark changes only when the proxy does not
             * report support.
             */
            public void setMark(int mark)
            {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(mark, this, 305071528508445L);
                    if (result.isSupported) {
                        return;
                    }
                }
                this.mark = mark;
            }

            /**
             * All three numbers print unquoted in field order: total, balance, then mark.
             */
            @Override
            public String toString()
            {
                return "AccountBean{" +
                        "total_coins=" + total_coins +
                        ", balance_coins=" + balance_coins +
                        ", mark=" + mark +
                        '}';
            }
        }
    }
}

/*
 * Carries the reply to a message send: status, error code and error text at the top level, and in
 * a nested DataBean the add time, message id and tag the reply returns. The accessors for data,
 * error and every DataBean field are guarded. When SwordSwitches.switches6 is non-null, each calls
 * SwordProxy with this instance and its own numeric constant, and a result marked isSupported
 * replaces the getter's return value or cancels the setter's write. Errcode and status are plain
 * field accesses.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @note 发送消息返回Bean
 */
public class UikitMsgSendResult implements INoProguard {

    /**
     * Stays null until setData runs; the DataBean fields likewise keep Java defaults (0 and null)
     * until their setters run.
     */
    private DataBean data;
    private int errcode;
    private String error;
    private int status;

    public DataBean getData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523586578275378L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(data, this, 523590873242675L).isSupported) {
            return;
        }
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getError() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523577988340784L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return error;
    }

    public void setError(String error) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(error, this, 523582283308081L).isSupported) {
            return;
        }
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean implements INoProguard {

        /**
         * Held as an int here, while UikitMsgEntity keeps its addtime as a long, so copying this
         * value into the entity widens it without loss.
         */
        private int addtime;
        private String msgid;
        private String tag;

        public int getAddtime() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 523449139319858L);
                if (result.isSupported) {
                    // The proxy result is an Object, so it is cast to Integer and auto-unboxed to
                    // the int return type.
                    return (Integer) result.result;
                }
            }
            return addtime;
        }

        public void setAddtime(int addtime) {
            // The int is autoboxed so it can be passed as the proxy's Object argument.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(addtime, this, 523453434287155L).isSupported) {
                return;
            }
            this.addtime = addtime;
        }

        public String getMsgid() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 523457729254452L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return msgid;
        }

        public void setMsgid(String msgid) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgid, this, 523462024221749L).isSupported) {
                return;
            }
            this.msgid = msgid;
        }

        public String getTag() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 523466319189046L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return tag;
        }

        public void setTag(String tag) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tag, this, 523470614156343L).isSupported) {
                return;
            }
            this.tag = tag;
        }
    }
}

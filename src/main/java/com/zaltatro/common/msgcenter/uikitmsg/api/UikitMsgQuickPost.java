/*
 * Holds a server reply carrying quick-message texts: a status, an error code and error text, plus
 * a nested DataBean with one list of greetings and one of refusals. Several accessors first ask
 * SwordProxy whether to handle the call when SwordSwitches.switches6 is set. If the proxy reports
 * isSupported, its result is returned or the assignment is skipped; otherwise the plain field is
 * used. The errcode and status accessors have no such check and always touch the field directly.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * @note 快捷消息返回（打招呼语、拒绝语）
 */
public class UikitMsgQuickPost implements INoProguard {

    /**
     * Null until setData is called, and getData does not create a DataBean on demand, so callers
     * reading the lists must handle a null data.
     */
    private DataBean data;
    private int errcode;
    private String error;
    private int status;

    public DataBean getData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523354650037812L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    public void setData(DataBean data) {
        // When the proxy handles the call the field keeps its old value; the argument is handed to
        // the proxy together with this instance.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(data, this, 523358945005109L).isSupported) {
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
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523346060103218L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return error;
    }

    public void setError(String error) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(error, this, 523350355070515L).isSupported) {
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

    /**
     * Both lists are stored and returned as the same references passed to the setters, with no
     * copying, so changes made through a returned list are seen by this bean.
     */
    public static class DataBean implements INoProguard {
        private List<String> greetings;
        private List<String> refusal;

        public List<String> getGreetings() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 523552218536498L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return greetings;
        }

        public void setGreetings(List<String> greetings) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(greetings, this, 523556513503795L).isSupported) {
                return;
            }
            this.greetings = greetings;
        }

        public List<String> getRefusal() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 523543628601904L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return refusal;
        }

        public void setRefusal(List<String> refusal) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(refusal, this, 523547923569201L).isSupported) {
                return;
            }
            this.refusal = refusal;
        }
    }
}

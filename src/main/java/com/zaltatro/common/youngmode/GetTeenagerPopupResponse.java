/*
 * Response entity for fetching the teenager popup: a top-level status and error code plus a nested
 * object carrying a popup flag and text. Every accessor except the status pair consults
 * SwordSwitches.switches5 and, when it is non-null, lets SwordProxy answer a getter or absorb a
 * setter if it reports the call supported; otherwise the field is used directly. Callers reach the
 * popup fields through getData, which returns null if no data was set.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetTeenagerPopupResponse implements PtcBaseEntity {
    Data data;
    int status;
    int error_code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A supported proxy result is unboxed to int, so the proxy's result must be an Integer.
     */
    public int getError_code() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 428517477297707L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches5 == null) {
            this.error_code = error_code;
        } else if (!SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 428521772265004L).isSupported) {
            this.error_code = error_code;
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing response.
     */
    public class Data implements PtcBaseEntity {
        String popup_text;
        int is_popup;

        public int getIs_popup() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427941951671341L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return this.is_popup;
        }

        public void setIs_popup(int is_popup) {
            // Same pattern as the outer setters: the field is written unless the switch is set and
            // the proxy supports the call, in which case the write is skipped.
            if (SwordSwitches.switches5 == null) {
                this.is_popup = is_popup;
            } else if (!SwordProxy.proxy1Arg(Integer.valueOf(is_popup), this, 427946246638638L).isSupported) {
                this.is_popup = is_popup;
            }
        }

        public String getPopup_text() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427950541605935L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.popup_text;
        }

        public void setPopup_text(String popup_text) {
            if (SwordSwitches.switches5 == null) {
                this.popup_text = popup_text;
            } else if (!SwordProxy.proxy1Arg(popup_text, this, 427954836573736L).isSupported) {
                this.popup_text = popup_text;
            }
        }

        public String toString() {
            return "Data{is_popup=" + this.is_popup + ", popup_text='" + this.popup_text + "'}";
        }
    }

    public Data getData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 428526067232301L);
            if (proxyResult.isSupported) {
                // A supported result is cast to Data and returned in place of the stored field.
                return (Data) proxyResult.result;
            }
        }
        return this.data;
    }

    public void setData(Data data) {
        if (SwordSwitches.switches5 == null) {
            this.data = data;
        } else if (!SwordProxy.proxy1Arg(data, this, 428530362199598L).isSupported) {
            this.data = data;
        }
    }

    /**
     * Appends data through its own toString, which gives "null" when no data is set.
     */
    public String toString() {
        return "GetTeenagerPopupResponse{status=" + this.status + ", error_code=" + this.error_code + ", data=" + this.data + "}";
    }
}

/*
 * Holds the outcome of a permission query about posting an opus: an error code, two separate text
 * fields, a status and a nested OpusBean with a tip and two user counts. Most getters and setters
 * first consult SwordProxy when SwordSwitches.switches3 is non-null and return or skip early if
 * the call is supported; getStatus and setStatus touch the field directly. isOk is the single
 * check that combines fields, requiring status 1 together with a non-null opus.
 */
package com.zaltatro.android.app.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvPostOpusPermissionEntity  implements PtcBaseEntity {

    /**
     * Kept alongside status; nothing in this class reads err_code to decide success.
     */
    private int err_code;
    /**
     * message and msg are independent fields, and neither getter falls back on the other, so a
     * caller must know which one was filled.
     */
    private String message;
    private String msg;
    private int status;
    private OpusBean opus;

    public int getErr_code() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 230467945465371L);
            if (r.isSupported) {
                return ((Integer) r.result).intValue();
            }
        }
        return err_code;
    }

    public String getMessage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 230476535399965L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return message;
    }

    public String getMsg() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 230459355530777L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return msg;
    }

    /**
     * Unlike its neighbours this getter has no proxy check, so it always returns the stored field.
     */
    public int getStatus() {
        return status;
    }

    public OpusBean getOpus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 230450765595679L);
            if (r.isSupported) {
                return (OpusBean) r.result;
            }
        }
        return opus;
    }

    public void setErr_code(int err_code) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(err_code), this, 230472240432668L).isSupported) {
            return;
        }
        this.err_code = err_code;
    }

    public void setMessage(String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 230480830367262L).isSupported) {
            return;
        }
        this.message = message;
    }

    public void setMsg(String msg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(msg, this, 230463650498074L).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOpus(OpusBean opus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opus, this, 230455060563480L).isSupported) {
            return;
        }
        this.opus = opus;
    }

    /**
     * Tip text plus two counts; the class never compares numLeftUser with numMaxUser or checks
     * that either is non-negative.
     */
    public static class OpusBean implements PtcBaseEntity {

        private String noUseOpusTip;
        private int numLeftUser;
        private int numMaxUser;

        public String getNoUseOpusTip() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(this, 230442175661085L);
                if (r.isSupported) {
                    return (String) r.result;
                }
            }
            return noUseOpusTip;
        }

        public int getNumLeftUser() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(this, 230424995791897L);
                if (r.isSupported) {
                    return ((Integer) r.result).intValue();
                }
            }
            return numLeftUser;
        }

        public int getNumMaxUser() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(this, 230433585726491L);
                if (r.isSupported) {
                    return ((Integer) r.result).intValue();
                }
            }
            return numMaxUser;
        }

        public void setNoUseOpusTip(String noUseOpusTip) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(noUseOpusTip, this, 230446470628382L).isSupported) {
                return;
            }
            this.noUseOpusTip = noUseOpusTip;
        }

        public void setNumLeftUser(int numLeftUser) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(numLeftUser), this, 230429290759194L).isSupported) {
                return;
            }
            this.numLeftUser = numLeftUser;
        }

        public void setNumMaxUser(int numMaxUser) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(numMaxUser), this, 230437880693788L).isSupported) {
                return;
            }
            this.numMaxUser = numMaxUser;
        }
    }

    /**
     * Worked cases: status 1 with opus set gives true; status 1 with opus null gives false; status
     * 0 or 2 gives false whatever opus holds.
     */
    public boolean isOk() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 230485125334559L);
            if (r.isSupported) {
                return ((Boolean) r.result).booleanValue();
            }
        }
        // Reads status from the field but opus through getOpus(), so a supported proxy call on
        // getOpus decides the null check.
        return status == 1 && getOpus() != null;
    }
}

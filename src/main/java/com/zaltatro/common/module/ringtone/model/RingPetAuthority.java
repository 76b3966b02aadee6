/*
 * Holds an authority answer made of a flag, a popup type and a nested VipInfoBean, and wraps it in
 * RingPetProtocolBean together with errcode, errmsg and status. Most getters and setters first
 * offer the call to SwordProxy when SwordSwitches.switches5 is set and return its result if it is
 * supported. The toString methods and the wrapper's errcode, errmsg and status getters read their
 * fields directly. The wrapper counts as empty when data is missing or status is 0.
 */
package com.zaltatro.common.module.ringtone.model;

import com.zaltatro.android.app.player.shortvideo.protocol.apm.ISvCcBaseApmRespEntity;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingPetAuthority implements INotObfuscateEntity {

    /**
     * Named values for popup_type; nothing in this class checks popup_type against them, so any
     * other int is passed through unchanged.
     */
    public static final int POPUP_TYPE_NONE = 0;
    public static final int POPUP_TYPE_VIP = 1;
    public static final int POPUP_TYPE_SVIP = 2;

    /**
     * has_authority : true
     * popup_type : 1
     * vip_info : {"ssvip_end_time":"","svip_end_time":"","vip_type":0}
     */

    private boolean has_authority;
    /**
     * Only vip_info has a setter here; has_authority and popup_type can be read through these
     * methods but not changed.
     */
    private int popup_type;
    private VipInfoBean vip_info;

    public int getPopup_type() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414502998801964L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return popup_type;
    }

    public VipInfoBean getVip_info() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414490113900073L);
            if (result.isSupported) {
                return (VipInfoBean) result.result;
            }
        }
        return vip_info;
    }

    /**
     * A supported proxy result must be a non-null Boolean, or the unboxing throws.
     */
    public boolean isHas_authority() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414498703834667L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return has_authority;
    }

    public void setVip_info(VipInfoBean vip_info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vip_info, this, 414494408867370L).isSupported) {
            return;
        }
        this.vip_info = vip_info;
    }

    @Override
    public String toString() {
        // Bypasses the proxy; vip_info is printed through VipInfoBean.toString, or as null when it
        // is absent.
        return "RingPetAuthority{" +
                "has_authority=" + has_authority +
                ", popup_type=" + popup_type +
                ", vip_info=" + vip_info +
                '}';
    }

    /**
     * The end times stay as raw strings, empty in the sample, and are never parsed into dates
     * here.
     */
    public static class VipInfoBean implements INotObfuscateEntity {

        /**
         * ssvip_end_time :
         * svip_end_time :
         * vip_type : 0
         */

        private String ssvip_end_time;
        private String svip_end_time;
        private int vip_type;

        public String getSsvip_end_time() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 413532336178730L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return ssvip_end_time;
        }

        public String getSvip_end_time() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 413540926113324L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return svip_end_time;
        }

        public int getVip_type() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 413549516047918L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return vip_type;
        }

        public void setSsvip_end_time(String ssvip_end_time) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ssvip_end_time, this, 413536631146027L).isSupported) {
                return;
            }
            this.ssvip_end_time = ssvip_end_time;
        }

        public void setSvip_end_time(String svip_end_time) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(svip_end_time, this, 413545221080621L).isSupported) {
                return;
            }
            this.svip_end_time = svip_end_time;
        }

        public void setVip_type(int vip_type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vip_type, this, 413553811015215L).isSupported) {
                return;
            }
            this.vip_type = vip_type;
        }

        @Override
        public String toString() {
            return "VipInfoBean{" +
                    "ssvip_end_time='" + ssvip_end_time + '\'' +
                    ", svip_end_time='" + svip_end_time + '\'' +
                    ", vip_type=" + vip_type +
                    '}';
        }
    }


    /**
     * Response wrapper whose public fields are set directly; data holds the authority payload.
     */
    public static class RingPetProtocolBean implements INotObfuscateEntity, ISvCcBaseApmRespEntity {
        public RingPetAuthority data;
        public int errcode;
        public String errmsg;
        public int status;

        /**
         * The three interface getters return the fields with no proxy check.
         */
        @Override
        public int getErrcode() {
            return errcode;
        }

        @Override
        public String getErrmsg() {
            return errmsg;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean isDataEmpty() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 412574558457387L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // For example, status 0 counts as empty even when data is present, while status 1 with
            // non-null data gives false; errcode is not looked at.
            if (data == null || status == 0) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "RingPetProtocolBean{" +
                    "errcode=" + errcode +
                    ", errmsg='" + errmsg + '\'' +
                    ", data=" + data +
                    ", status=" + status +
                    '}';
        }
    }
}

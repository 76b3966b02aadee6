/*
 * Models a response made of an outer status, an error_code and a nested DataBean. The DataBean
 * holds authorization details: an auth string, a mode, remaining and expiry times, and usage
 * counts. isSuccess judges the whole response by the outer status alone, while noCodeAuthMode
 * reads the mode from DataBean. Most accessors first consult SwordProxy while
 * SwordSwitches.switches4 is non-null and return its result when isSupported is set. The status
 * getters and setters on both classes skip that check and always touch the field directly.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardAdEntity implements PtcBaseEntity {
    /**
     * Stays null unless setData or a deserializer fills it; getData returns it without a null
     * check.
     */
    private DataBean data;
    /**
     * Only the value 1 counts as success in isSuccess; 0, 2 or any other value is a failure.
     */
    private int status;
    private int error_code;

    /**
     * Returns the held DataBean reference, not a copy, so changes made through it show up in this
     * entity.
     */
    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 380018707404327L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    /**
     * error_code is kept alongside status, but nothing in this class interprets its value.
     */
    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 380031592306722L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return error_code;
    }

    /**
     * Unlike the accessors around it, this getter and setStatus have no SwordProxy guard, so they
     * always read and write the field.
     */
    public int getStatus() {
        return status;
    }

    /**
     * 请求成功
     *
     * @return 是否成功
     */
    public boolean isSuccess() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 380027297339425L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Judges success only by the outer status; DataBean.status and error_code play no part,
        // e.g. status 1 with error_code 20 still returns true.
        return status == 1;
    }

    /**
     * Stores the reference as given; passing null clears the payload.
     */
    public void setData(DataBean data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 380023002372128L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError_code(int error_code) {
        // A supported proxy result drops the new code and leaves the old one in place.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(error_code, this, 380035887274019L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints data through DataBean.toString, or "null" when there is no payload.
        return "RewardAdEntity{" +
                "data=" + data +
                ", status=" + status +
                ", error_code=" + error_code +
                '}';
    }

    /**
     * Flat holder for the payload, with every field an int except user_auth and issued_detail. Its
     * own status is separate from the outer one and is not consulted by isSuccess.
     */
    public static class DataBean implements PtcBaseEntity {
        private int status;
        private String user_auth;//认证信息
        private int module_id;//此广告一个标识
        private int seconds;//给多少秒的权限认证时间
        private String issued_detail;//发放请求，权限说明
        private int is_free_vip;//是否是vip会员，1:是 0:不是
        private int auth_expired_time;//授权过期时间
        private int auth_left_seconds;//授权剩余秒数
        private int auth_mode;//听歌授权方式，1 为无授权码模式
        private int timestamp;
        private int used_times;//累计次数
        private int qualification_change;//资格变更状态
        private int number;
        private int use_server_assets;

        public int getAuth_expired_time() {
            if (SwordSwitches.switches4 != null) {
                // This guard is shared by every DataBean accessor except the status pair; the
                // proxy's result wins only when isSupported is true.
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380057362111008L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return auth_expired_time;
        }

        public int getAuth_left_seconds() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380065952045602L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return auth_left_seconds;
        }

        public int getAuth_mode() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380087426882087L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return auth_mode;
        }

        public int getIs_free_vip() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380048772175910L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return is_free_vip;
        }

        public String getIssued_detail() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380104606751779L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return issued_detail;
        }

        public int getModule_id() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380121786620967L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return module_id;
        }

        public int getQualificationChange() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380074541980196L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return qualification_change;
        }

        public int getSeconds() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380130376556065L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return seconds;
        }

        /**
         * Like the outer getStatus, this getter and its setter skip the SwordProxy guard.
         */
        public int getStatus() {
            return status;
        }

        public int getTimestamp() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380096016817185L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return timestamp;
        }

        public int getUse_server_assets() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380138966490659L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return use_server_assets;
        }

        public int getUsed_times() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380147556425253L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return used_times;
        }

        public String getUser_auth() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380113196686373L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return user_auth;
        }

        /**
         * Reads auth_mode directly rather than through getAuth_mode, so a proxied getAuth_mode
         * does not change this answer.
         */
        public boolean noCodeAuthMode() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 380083131914790L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Only mode 1 counts; 0 or any other stored value gives false.
            return auth_mode == 1;
        }

        /**
         * 授权过期时间
         *
         * @param auth_expired_time 授权过期时间
         */
        public void setAuth_expired_time(@IntRange(from = 0, to = Integer.MAX_VALUE) int auth_expired_time) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(auth_expired_time, this, 380061657078305L).isSupported) {
                return;
            }
            // @IntRange on these setters is checked only by lint, so any int, negatives included,
            // is stored as given.
            this.auth_expired_time = auth_expired_time;
        }

        public void setAuth_left_seconds(@IntRange(from = 0, to = Integer.MAX_VALUE) int auth_left_seconds) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(auth_left_seconds, this, 380070247012899L).isSupported) {
                return;
            }
            this.auth_left_seconds = auth_left_seconds;
        }

        public void setAuth_mode(@IntRange(from = 0, to = 1) int auth_mode) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(auth_mode, this, 380091721849888L).isSupported) {
                return;
            }
            // Although the hint allows only 0 or 1, setAuth_mode(2) stores 2, and noCodeAuthMode
            // then returns false.
            this.auth_mode = auth_mode;
        }

        public void setIs_free_vip(@IntRange(from = 0, to = 1) int is_free_vip) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(is_free_vip, this, 380053067143207L).isSupported) {
                return;
            }
            // Stored as a raw int; unlike auth_mode, which has noCodeAuthMode, this class offers
            // no boolean view of it.
            this.is_free_vip = is_free_vip;
        }

        public void setIssued_detail(String issued_detail) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(issued_detail, this, 380108901719076L).isSupported) {
                return;
            }
            this.issued_detail = issued_detail;
        }

        public void setModule_id(int module_id) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(module_id, this, 380126081588768L).isSupported) {
                return;
            }
            this.module_id = module_id;
        }

        public void setQualification_change(@IntRange(from = 0, to = Integer.MAX_VALUE) int qualification_change) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(qualification_change, this, 380078836947493L).isSupported) {
                return;
            }
            this.qualification_change = qualification_change;
        }

        public void setSeconds(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int seconds) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(seconds, this, 380134671523362L).isSupported) {
                return;
            }
            // The hint spans the whole int range, so unlike the neighbouring setters, negative
            // seconds are explicitly allowed.
            this.seconds = seconds;
        }

        /**
         * Writes DataBean.status directly with no proxy guard; the outer RewardAdEntity.status is
         * a separate field.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimestamp(@IntRange(from = 0, to = Integer.MAX_VALUE) int timestamp) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timestamp, this, 380100311784482L).isSupported) {
                return;
            }
            this.timestamp = timestamp;
        }

        public void setUse_server_assets(int use_server_assets) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(use_server_assets, this, 380143261457956L).isSupported) {
                return;
            }
            this.use_server_assets = use_server_assets;
        }

        public void setUsed_times(int used_times) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(used_times, this, 380151851392550L).isSupported) {
                return;
            }
            this.used_times = used_times;
        }

        /**
         * Accepts null without a check; toString then prints it as null.
         */
        public void setUser_auth(String user_auth) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(user_auth, this, 380117491653670L).isSupported) {
                return;
            }
            this.user_auth = user_auth;
        }


        @Override
        public String toString() {
            // Prints the fields from status through qualification_change in declaration order, so
            // the last two declared fields do not appear.
            return "DataBean{" +
                    "status=" + status +
                    ", user_auth='" + user_auth + '\'' +
                    ", module_id=" + module_id +
                    ", seconds=" + seconds +
                    ", issued_detail='" + issued_detail + '\'' +
                    ", is_free_vip=" + is_free_vip +
                    ", auth_expired_time=" + auth_expired_time +
                    ", auth_left_seconds=" + auth_left_seconds +
                    ", auth_mode=" + auth_mode +
                    ", timestamp=" + timestamp +
                    ", used_times=" + used_times +
                    ", qualification_change=" + qualification_change +
                    '}';
        }
    }
}

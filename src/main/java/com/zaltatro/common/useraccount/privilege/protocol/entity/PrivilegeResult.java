/*
 * Holds a parsed privilege reply: a status, an error code and a data block carrying a server time
 * string and an eligibility block of per-feature values. The only logic is isHaveHifiPrivilege,
 * which reads the hifi value and the server time straight from the fields and passes them to
 * checkTimeVaild. That check is true only when the hifi time parses and lies strictly after the
 * server time. Most accessors first consult SwordSwitches.switches5; when it is non-null and
 * SwordProxy marks the call as supported, the proxy's result is returned (or the setter returns)
 * and the field is left untouched.
 */
package com.zaltatro.common.useraccount.privilege.protocol.entity;

import android.text.TextUtils;

import com.zaltatro.common.utils.DateUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PrivilegeResult {
    /**
     * May be null, for example when no data block was set; isHaveHifiPrivilege then reports no
     * privilege instead of throwing.
     */
    private DataEntity data;
    private int error_code;
    private int status;

    /**
     * Non-static inner class, so every instance needs an enclosing PrivilegeResult; code outside
     * this class must create it through an existing outer object.
     */
    public class DataEntity {
        private DataEntity.EligibilityEntity eligibility;

        public DataEntity.EligibilityEntity getEligibility() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult res = SwordProxy.proxy0Arg(this, 441355134736936L);
                if (res.isSupported) {
                    // The proxy result is cast without a check against the declared return type; a
                    // result of another type would throw ClassCastException here.
                    return (DataEntity.EligibilityEntity) res.result;
                }
            }
            return this.eligibility;
        }

        public String getServertime() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult res = SwordProxy.proxy0Arg(this, 441359429704233L);
                if (res.isSupported) {
                    return (String) res.result;
                }
            }
            // Returns the raw string; parsing and comparison happen only in checkTimeVaild.
            return this.servertime;
        }

        public void setEligibility(DataEntity.EligibilityEntity eligibilityEntity) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult res = SwordProxy.proxy1Arg(eligibilityEntity, this, 441346544801838L);
                if (res.isSupported) {
                    return;
                }
            }
            // Setting null here makes isHaveHifiPrivilege return false without touching
            // servertime.
            this.eligibility = eligibilityEntity;
        }

        public void setServertime(String serverTime) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult res = SwordProxy.proxy1Arg(serverTime, this, 441350839769135L);
                if (res.isSupported) {
                    return;
                }
            }
            this.servertime = serverTime;
        }

        /**
         * Reference time for the hifi check. It goes through DateUtils2.parseDateTime, and a value
         * that yields -1 there makes isHaveHifiPrivilege false.
         */
        private String servertime;

        /**
         * Apart from hifi, these values are only stored and returned in this class; nothing here
         * interprets them.
         */
        public class EligibilityEntity {
            private int cloudlist;
            private String down_upspeed;
            private String free_download;
            private String free_listen;
            /**
             * Date-time string compared against servertime; the privilege holds only while it
             * parses and is later than servertime.
             */
            private String hifi;
            private String sd_mv;

            public int getCloudlist() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 441333659899947L);
                    if (res.isSupported) {
                        // Unboxes the proxy result, so a null or non-Integer result would throw
                        // here rather than fall back to the field.
                        return ((Integer) res.result).intValue();
                    }
                }
                return this.cloudlist;
            }

            public String getDown_upspeed() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 441329364932650L);
                    if (res.isSupported) {
                        return (String) res.result;
                    }
                }
                return this.down_upspeed;
            }

            public String getFree_download() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 441342249834541L);
                    if (res.isSupported) {
                        return (String) res.result;
                    }
                }
                return this.free_download;
            }

            public String getFree_listen() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 441337954867244L);
                    if (res.isSupported) {
                        return (String) res.result;
                    }
                }
                return this.free_listen;
            }

            public String getHifi() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 441320774998056L);
                    if (res.isSupported) {
                        return (String) res.result;
                    }
                }
                return this.hifi;
            }

            public String getSd_mv() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 441325069965353L);
                    if (res.isSupported) {
                        return (String) res.result;
                    }
                }
                return this.sd_mv;
            }

            public void setCloudlist(int cloudlist) {
                if (SwordSwitches.switches5 != null) {
                    // The int is boxed because proxy1Arg takes Object arguments.
                    SwordProxyResult res = SwordProxy.proxy1Arg(Integer.valueOf(cloudlist), this, 441307890095661L);
                    if (res.isSupported) {
                        return;
                    }
                }
                this.cloudlist = cloudlist;
            }

            public void setDown_upspeed(String down_upspeed) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy1Arg(down_upspeed, this, 441303595128364L);
                    if (res.isSupported) {
                        return;
                    }
                }
                this.down_upspeed = down_upspeed;
            }

            public void setFree_download(String free_download) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy1Arg(free_download, this, 441316480030255L);
                    if (res.isSupported) {
                        return;
                    }
                }
                this.free_download = free_download;
            }

            public void setFree_listen(String free_listen) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy1Arg(free_listen, this, 441312185062958L);
                    if (res.isSupported) {
                        return;
                    }
                }
                this.free_listen = free_listen;
            }

            public void setHifi(String hifi) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy1Arg(hifi, this, 441295005193770L);
                    if (res.isSupported) {
                        return;
                    }
                }
                this.hifi = hifi;
            }

            public void setSd_mv(String sd_mv) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult res = SwordProxy.proxy1Arg(sd_mv, this, 441299300161067L);
                    if (res.isSupported) {
                        return;
                    }
                }
                this.sd_mv = sd_mv;
            }
        }
    }

    /**
     * Returns true only when both strings are non-empty, both parse, and dateStr is strictly later
     * than referenceDateStr. Example: parsed values 1000 and 999 give true, while 1000 and 1000
     * give false, so a time equal to the reference counts as not valid.
     */
    private boolean checkTimeVaild(String dateStr, String referenceDateStr) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(dateStr, referenceDateStr, this, 441290710226473L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        // TextUtils.isEmpty covers both null and the empty string, so neither one reaches the
        // parser.
        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(referenceDateStr)) {
            return false;
        }
        long time = DateUtils2.parseDateTime(dateStr);
        long referenceTime = DateUtils2.parseDateTime(referenceDateStr);
        // -1 is treated as a parse failure, so an unparsable string on either side gives false.
        if (time == -1 || referenceTime == -1 || time <= referenceTime) {
            return false;
        }
        return true;
    }

    public DataEntity getData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 441277825324078L);
            if (res.isSupported) {
                return (DataEntity) res.result;
            }
        }
        return this.data;
    }

    public int getError_code() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 441282120291375L);
            if (res.isSupported) {
                return ((Integer) res.result).intValue();
            }
        }
        // error_code and status are stored as given; nothing in this class checks them before
        // isHaveHifiPrivilege runs.
        return this.error_code;
    }

    /**
     * Unlike the neighbouring accessors, getStatus and setStatus have no proxy check, so they
     * always read or write the field directly.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * The result depends only on the hifi value and the server time; cloudlist and the other
     * eligibility values play no part.
     */
    public boolean isHaveHifiPrivilege() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 441286415259176L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        if (this.data == null || this.data.eligibility == null) {
            return false;
        }
        // Reads the fields directly rather than through getEligibility or getServertime, so proxy
        // hooks on those getters do not affect this check.
        return checkTimeVaild(this.data.eligibility.hifi, this.data.servertime);
    }

    public void setData(DataEntity data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(data, this, 441269235389484L);
            if (res.isSupported) {
                return;
            }
        }
        // Replaces the whole data block; passing null makes isHaveHifiPrivilege return false.
        this.data = data;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 441273530356781L);
            if (res.isSupported) {
                return;
            }
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

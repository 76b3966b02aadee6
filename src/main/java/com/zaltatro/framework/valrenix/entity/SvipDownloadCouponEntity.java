/*
 * Holds a status, an error code and a data block. The data block has a message, a long
 * next_rec_time, an int rec_status and a list of Possess records, each a coupon tied to a track by
 * hash, song name and mix song id. Objects are plain mutable holders with getters and setters. All
 * accessors except getStatus and setStatus first offer the call to SwordProxy when
 * SwordSwitches.switches4 is non-null, returning its result or skipping the write when the proxy
 * reports isSupported.
 */
package com.zaltatro.framework.valrenix.entity;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SvipDownloadCouponEntity implements INoProguard {

    /**
     * Stays null until setData is called, so getData can return null.
     */
    private SvipDownloadCouponEntityData data;

    /**
     * error_code and status stay 0 until set.
     */
    private int error_code;
    private int status;

    public SvipDownloadCouponEntityData getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358032769488928L);
            if (proxy.isSupported) {
                return (SvipDownloadCouponEntityData) proxy.result;
            }
        }
        return data;
    }

    public int getError_code() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358024179553830L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return error_code;
    }

    /**
     * Unlike the other accessors, getStatus and setStatus read and write the field directly, with
     * no SwordProxy check.
     */
    public int getStatus() {
        return status;
    }

    public void setData(SvipDownloadCouponEntityData data) {
        // When the proxy handles the call, data is not stored, so a later getData still returns
        // the previous value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 358037064456225L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setError_code(int error_code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(error_code, this, 358028474521127L).isSupported) {
            return;
        }
        this.error_code = error_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Nested data block; each instance starts with an empty possess list, a null msg, and zeros
     * for next_rec_time and rec_status.
     */
    public static class SvipDownloadCouponEntityData implements INoProguard {

        private String msg;
        private long next_rec_time;
        private int rec_status;

        /**
         * Starts as an empty ArrayList, so getPossess returns a list rather than null until
         * setPossess replaces it.
         */
        private List<Possess> possess = new ArrayList<Possess>();

        public String getMsg() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358612590082087L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return msg;
        }

        /**
         * next_rec_time is returned exactly as stored, with no conversion.
         */
        public long getNext_rec_time() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358621180017185L);
                if (proxy.isSupported) {
                    return (long) proxy.result;
                }
            }
            return next_rec_time;
        }

        /**
         * Returns the stored list itself, so adding to or removing from it changes this entity.
         */
        public List<Possess> getPossess() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358629769951779L);
                if (proxy.isSupported) {
                    // The proxy's result is cast to the raw List type, so its element type is not
                    // checked here.
                    return (List) proxy.result;
                }
            }
            return possess;
        }

        public int getRec_status() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358604000147493L);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }
            }
            return rec_status;
        }

        public void setMsg(String msg) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 358616885049888L).isSupported) {
                return;
            }
            this.msg = msg;
        }

        public void setNext_rec_time(long next_rec_time) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(next_rec_time, this, 358625474984482L).isSupported) {
                return;
            }
            this.next_rec_time = next_rec_time;
        }

        public void setPossess(List<Possess> possess) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(possess, this, 358634064919076L).isSupported) {
                return;
            }
            // Stores the given reference as is; passing null makes later getPossess calls return
            // null.
            this.possess = possess;
        }

        public void setRec_status(int rec_status) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(rec_status, this, 358608295114790L).isSupported) {
                return;
            }
            this.rec_status = rec_status;
        }

    }

    /**
     * A single coupon record: track hash, song name, mixsongid as a long, coupon number and
     * valid_endtime as strings, and an int coupon_status. All fields start null or 0.
     */
    public static class Possess implements INoProguard {

        private String hash;
        private String song_name;
        private long mixsongid;
        /**
         * coupon_number and valid_endtime are kept as raw strings, with no parsing.
         */
        private String coupon_number;
        private String valid_endtime;
        private int coupon_status;

        /**
         * Each getter returns the proxy's result when it is supported, otherwise the field; each
         * setter leaves the field unchanged when the proxy handles the call.
         */
        public String getCoupon_number() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358101488966688L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return coupon_number;
        }

        public int getCoupon_status() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358110078901282L);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }
            }
            return coupon_status;
        }

        public String getHash() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358118668835876L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return hash;
        }

        public long getMixsongid() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358127258770470L);
                if (proxy.isSupported) {
                    return (long) proxy.result;
                }
            }
            return mixsongid;
        }

        public String getSong_name() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358135848705568L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return song_name;
        }

        public String getValid_endtime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 358144438640162L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return valid_endtime;
        }

        public void setCoupon_number(String coupon_number) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(coupon_number, this, 358105783933985L).isSupported) {
                return;
            }
            this.coupon_number = coupon_number;
        }

        public void setCoupon_status(int coupon_status) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(coupon_status, this, 358114373868579L).isSupported) {
                return;
            }
            this.coupon_status = coupon_status;
        }

        public void setHash(String hash) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hash, this, 358122963803173L).isSupported) {
                return;
            }
            this.hash = hash;
        }

        public void setMixsongid(long mixsongid) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixsongid, this, 358131553737767L).isSupported) {
                return;
            }
            this.mixsongid = mixsongid;
        }

        public void setSong_name(String song_name) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(song_name, this, 358140143672865L).isSupported) {
                return;
            }
            this.song_name = song_name;
        }

        public void setValid_endtime(String valid_endtime) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(valid_endtime, this, 358148733607459L).isSupported) {
                return;
            }
            this.valid_endtime = valid_endtime;
        }

    }
}

/*
 * Holds a parsed music zone entry response: top-level status, err_code, msg and message, plus a
 * DataBean with a feed count, tip text and picture, a jump tab, red-dot flags, and a PfrBean
 * carrying an h5url and a GenBean of cmt and share counts. Every accessor except getStatus and
 * setStatus first checks SwordSwitches.switches3. When it is non-null, the call goes to SwordProxy
 * with a fixed per-method constant. If the result reports isSupported, a getter returns that
 * result instead of its field, and a setter leaves its field untouched. isSuceess folds status and
 * err_code into one success flag.
 */
package com.zaltatro.android.musiczone.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressWarnings({ "ALL", "JavadocReference" })
public class MusicZoneEntryResultEntity implements PtcBaseEntity {

    // msg and message are separate string fields with their own accessors; neither takes part in
    // isSuceess.
    private String msg;
    private DataBean data;
    private int status;
    private int err_code;
    private String message;

    @SuppressWarnings("unused")
    public DataBean getData() {
        // switches3 being non-null is the only gate on consulting SwordProxy; when it is null the
        // proxy is never called and the stored field is returned.
        if (SwordSwitches.switches3 != null) {
            // Each accessor passes its own distinct long constant to the proxy, so copying this
            // block to a new method needs a different constant.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 277085521190937L);
            // Only when isSupported is true does the proxy's value replace the field; otherwise
            // execution falls through to return data.
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return data;
    }

    @SuppressWarnings("unused")
    public int getErr_code() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 277094111125531L);
            if (result.isSupported) {
                // A supported proxy result must be a non-null Integer here, because the cast
                // unboxes it to int and a null would throw NullPointerException.
                return (Integer) result.result;
            }
        }
        return err_code;
    }

    @SuppressWarnings("unused")
    public String getMessage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 277102701060125L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return message;
    }

    @SuppressWarnings("unused")
    public String getMsg() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 277076931255839L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return msg;
    }

    @SuppressWarnings("unused")
    public int getStatus() {
        // Unlike the other getters this one never consults SwordProxy, so it always returns the
        // stored field.
        return status;
    }

    public boolean isSuceess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 277111290994719L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the fields directly rather than through getStatus or getErr_code, so a proxied
        // getter does not change this outcome. Example: status 1 and err_code 0 gives true; status
        // 1 with err_code 3, or status 0 with err_code 0, gives false.
        return status == 1 && err_code == 0;
    }

    @SuppressWarnings("unused")
    public void setData(DataBean data) {
        // The && short-circuits, so proxy1Arg runs only when switches3 is non-null; if it reports
        // isSupported the method returns before assigning, leaving data as it was.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 277089816158234L).isSupported) {
            return;
        }
        this.data = data;
    }

    @SuppressWarnings("unused")
    public void setErr_code(int err_code) {
        // The same rule applies: a supported proxy call skips the assignment, so err_code keeps
        // its old value.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(err_code, this, 277098406092828L).isSupported) {
            return;
        }
        this.err_code = err_code;
    }

    @SuppressWarnings("unused")
    public void setMessage(String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 277106996027422L).isSupported) {
            return;
        }
        this.message = message;
    }

    @SuppressWarnings("unused")
    public void setMsg(String msg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(msg, this, 277081226223640L).isSupported) {
            return;
        }
        this.msg = msg;
    }

    @SuppressWarnings("unused")
    public void setStatus(int status) {
        // Assigns with no proxy check, matching getStatus.
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds the text from the fields directly, bypassing the proxied getters; data prints
        // with the toString inherited from Object, since DataBean does not override it.
        return "MusicZoneEntryResultEntity{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", status=" + status +
                ", err_code=" + err_code +
                ", message='" + message + '\'' +
                '}';
    }

    // Payload under data: a feed count, tip strings, a jump tab, and the nested ReddotBean and
    // PfrBean; its setters return void, whereas the PfrBean and GenBean setters return an
    // instance.
    public static class DataBean implements PtcBaseEntity {

        private int feeds_num;
        private String tip;
        /**
         * No setter in this class writes tip_pic or pfr, so callers cannot change them through its
         * methods.
         */
        private String tip_pic;
        private ReddotBean reddot;
        private PfrBean pfr;
        private String jump_tab;

        @SuppressWarnings("unused")
        public int getFeeds_num() {
            // Same proxy gate as the outer getters; a supported result must be a non-null Integer
            // because it is unboxed to int.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 277029686615068L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return feeds_num;
        }

        @SuppressWarnings("unused")
        public String getJump_tab() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 277051161452057L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return jump_tab;
        }

        @SuppressWarnings("unused")
        public PfrBean getPfr() {
            // A supported proxy result is cast to PfrBean, so it must be a PfrBean or null.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 277016801713177L);
                if (result.isSupported) {
                    return (PfrBean) result.result;
                }
            }
            return pfr;
        }

        public ReddotBean getReddot() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 277021096680474L);
                if (result.isSupported) {
                    return (ReddotBean) result.result;
                }
            }
            return reddot;
        }

        @SuppressWarnings("unused")
        public String getTip() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 277038276549662L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return tip;
        }

        @SuppressWarnings("unused")
        public String getTip_pic() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 277042571516959L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return tip_pic;
        }

        @SuppressWarnings("unused")
        public void setFeeds_num(int feeds_num) {
            // When switches3 is non-null and the proxy reports isSupported, feeds_num is not
            // assigned.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(feeds_num, this, 277033981582365L).isSupported) {
                return;
            }
            this.feeds_num = feeds_num;
        }

        @SuppressWarnings("unused")
        public void setJump_tab(String jump_tab) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(jump_tab, this, 277055456419354L).isSupported) {
                return;
            }
            this.jump_tab = jump_tab;
        }

        @SuppressWarnings({"WeakerAccess", "unused"})
        public void setReddot(ReddotBean reddot) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(reddot, this, 277025391647771L).isSupported) {
                return;
            }
            this.reddot = reddot;
        }

        @SuppressWarnings("unused")
        public void setTip(String tip) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tip, this, 277046866484760L).isSupported) {
                return;
            }
            this.tip = tip;
        }

        public static class PfrBean implements PtcBaseEntity {

            @SerializedName("gen")
            private GenBean gen;
            @SerializedName("h5url")
            private String h5url;

            @SuppressWarnings("unused")
            public GenBean getGen() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277124175897114L);
                    if (result.isSupported) {
                        return (GenBean) result.result;
                    }
                }
                return gen;
            }

            public String getH5url() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277115585962520L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return h5url;
            }

            public PfrBean setGen(GenBean gen) {
                if (SwordSwitches.switches3 != null) {
                    // When the proxy reports isSupported, its result is returned in place of this
                    // and gen is not assigned, so a chained call continues on whatever object the
                    // proxy supplied.
                    SwordProxyResult result = SwordProxy.proxy1Arg(gen, this, 277128470864411L);
                    if (result.isSupported) {
                        return (PfrBean) result.result;
                    }
                }
                this.gen = gen;
                return this;
            }

            @SuppressWarnings("unused")
            public PfrBean setH5url(String h5url) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(h5url, this, 277119880929817L);
                    if (result.isSupported) {
                        return (PfrBean) result.result;
                    }
                }
                // Reached only when the proxy was not consulted or did not support the call; the
                // field is set and the same instance is returned for chaining.
                this.h5url = h5url;
                return this;
            }
        }

        public static class GenBean implements PtcBaseEntity {

            @SerializedName("cmt")
            private int cmt;
            @SerializedName("share")
            private int share;

            public int getCmt() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277059751386651L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return cmt;
            }

            public int getShare() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277068341321245L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return share;
            }

            public GenBean setCmt(int cmt) {
                if (SwordSwitches.switches3 != null) {
                    // As in PfrBean, a supported proxy result is returned instead of this, and cmt
                    // keeps its old value.
                    SwordProxyResult result = SwordProxy.proxy1Arg(cmt, this, 277064046353948L);
                    if (result.isSupported) {
                        return (GenBean) result.result;
                    }
                }
                this.cmt = cmt;
                return this;
            }

            @SuppressWarnings("unused")
            public GenBean setShare(int share) {
                if (SwordSwitches.switches3 != null) {
                    // A supported proxy call returns its own result cast to GenBean and skips the
                    // assignment to share.
                    SwordProxyResult result = SwordProxy.proxy1Arg(share, this, 277072636288542L);
                    if (result.isSupported) {
                        return (GenBean) result.result;
                    }
                }
                this.share = share;
                return this;
            }
        }

        /**
         * Three boolean flags, each false until set or deserialized; the getters unbox the proxy's
         * result, so a supported result must be a non-null Boolean.
         */
        public static class ReddotBean implements PtcBaseEntity {

            private boolean cmt_top;
            private boolean mine_banner;
            private boolean mine_top;

            @SuppressWarnings("unused")
            public boolean isCmt_top() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277132765831708L);
                    if (result.isSupported) {
                        // A null or non-Boolean result here would throw on the cast or the
                        // unboxing.
                        return (Boolean) result.result;
                    }
                }
                return cmt_top;
            }

            @SuppressWarnings("unused")
            public boolean isMine_banner() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277141355766302L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return mine_banner;
            }

            @SuppressWarnings("unused")
            public boolean isMine_top() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 277149945701400L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return mine_top;
            }

            @SuppressWarnings("unused")
            public void setCmt_top(boolean cmt_top) {
                // The flag is assigned only when switches3 is null or the proxy does not report
                // isSupported.
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cmt_top, this, 277137060799005L).isSupported) {
                    return;
                }
                this.cmt_top = cmt_top;
            }

            public void setMine_banner(boolean mine_banner) {
                // The condition spans two lines but is the same short-circuit gate as the other
                // void setters: proxy1Arg runs only when switches3 is non-null.
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(mine_banner, this, 277145650733599L).isSupported) {
                    return;
                }
                this.mine_banner = mine_banner;
            }

            public void setMine_top(boolean mine_top) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(mine_top, this, 277154240668697L).isSupported) {
                    return;
                }
                // Reached only when the proxy did not handle the call, so mine_top takes the new
                // value.
                this.mine_top = mine_top;
            }
        }
    }
}

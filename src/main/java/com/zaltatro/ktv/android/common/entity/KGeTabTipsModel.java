/*
 * Models a tips payload whose config and info parts Gson fills from JSON, and ConfigBean turns its
 * one hideAvatar value into two boolean answers.
 */
package com.zaltatro.ktv.android.common.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * K歌tab引导气泡
 */
public class KGeTabTipsModel implements INotObfuscateEntity {

    @SerializedName("config")
    public ConfigBean config;
    @SerializedName("info")
    public InfoBean info;

    public static class InfoBean {
        @SerializedName("playerId")
        public long playerId;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("tip")
        public String tip;
    }

    public static class ConfigBean {

        @SerializedName("hideAvatar")
        public int hideAvatar;

        /**
         * True only for hideAvatar 0, so 0 and 1 each make exactly one of this and autoHideAvatar
         * true, and any other value, such as 2, makes both false.
         */
        public boolean needShowTipAgain(){

            // In both methods here, a supported SwordProxy result short-circuits the comparison,
            // and its result must be a non-null Boolean because it is unboxed.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 216543661284377L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return hideAvatar == 0;
        }


        public boolean autoHideAvatar(){

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 216547956251674L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return hideAvatar == 1;
        }
    }
}

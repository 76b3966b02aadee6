/*
 * Holds the common profile of an AI voice: id, avatar, singer name, gender, a tag and a bit value.
 * Gson fills it from the JSON keys in its @SerializedName annotations, and UserAIVoiceEntity
 * extends it. Every getter and setter checks SwordSwitches.switches3 and lets SwordProxy answer
 * first. A handled getter returns the proxy's result, and a handled setter leaves its field
 * untouched.
 */
package com.zaltatro.android.app.player.aichangvoice;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AIVoiceEntity implements PtcBaseEntity {
    /**
     * Declared before the accessors while the other serialized fields follow them; Gson maps by
     * annotation, so their position has no effect.
     */
    @SerializedName("id")
    private long id;

    public String getAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254644316735000L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return avatar;
    }

    public long getBit() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254652906669594L);
            if (result.isSupported) {
                // The proxy result is unboxed to long, so a handled call must return a non-null
                // Long.
                return (Long) result.result;
            }
        }
        return bit;
    }

    public int getGender() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254635726799902L);
            if (result.isSupported) {
                // Same unboxing rule as getBit, but the handled result must be a non-null Integer.
                return (Integer) result.result;
            }
        }
        return gender;
    }

    public long getId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254618546930714L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return id;
    }

    public String getQualityName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254661496604188L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return qualityName;
    }

    public String getSingerName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254627136865308L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singerName;
    }

    public void setAvatar(String avatar) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(avatar, this, 254648611702297L).isSupported) {
            return;
        }
        this.avatar = avatar;
    }

    public void setBit(long bit) {
        // A handled proxy call skips the store, so bit keeps its prior value.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bit, this, 254657201636891L).isSupported) {
            return;
        }
        this.bit = bit;
    }

    public void setGender(int gender) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gender, this, 254640021767199L).isSupported) {
            return;
        }
        this.gender = gender;
    }

    public void setId(long id) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(id, this, 254622841898011L).isSupported) {
            return;
        }
        this.id = id;
    }

    public void setQualityName(String qualityName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(qualityName, this, 254665791571485L).isSupported) {
            return;
        }
        this.qualityName = qualityName;
    }

    public void setSingerName(String singerName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singerName, this, 254631431832605L).isSupported) {
            return;
        }
        this.singerName = singerName;
    }

    /**
     * These fields follow the accessors but are deserialized the same way as id.
     */
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("singer_name")
    private String singerName;
    @SerializedName("gender")
    private int gender;
    /**
     * Read from the JSON key "singer_tag"; getQualityName and setQualityName expose it under this
     * field's name.
     */
    @SerializedName("singer_tag")
    private String qualityName;
    @SerializedName("bit")
    private long bit;
}

/*
 * Holds config values that Gson fills from the JSON keys given in @SerializedName, and isMatch
 * tests whether a numeric type occurs in a comma-separated string such as one of these fields.
 */
package com.zaltatro.ktv.android.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FriendConfigBean implements INotObfuscateEntity {

    @SerializedName("qqOrContact")
    public int qqOrContact = 2;

    @Nullable
    @SerializedName("showQqOrAddr")
    public String showQqOrAddr;

    @Nullable
    @SerializedName("newRecommendType")
    public String newRecommendType;

    @Nullable
    @SerializedName("notRecommendType")
    public String notRecommendType;

    @Nullable
    @SerializedName("addrRecommendType")
    public String addrRecommendType;

    @Nullable
    @SerializedName("wechatRecommendType")
    public String wechatRecommendType;

    @Nullable
    @SerializedName("remarkRecommendType")
    public String remarkRecommendType;

    /**
     * 判断 type 是否在逗号分隔的 data 中
     */
    public boolean isMatch(String data, int type) {

        // When switches3 is set and SwordProxy reports isSupported, its boxed Boolean replaces the
        // whole check below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(data, type, this, 216732639847965L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null or empty data matches nothing.
        if(TextUtils.isEmpty(data)) {
            return false;
        }
        // split drops trailing empty strings, so data ",," gives length 0 and returns false here.
        // Spaces are kept, so in "1, 2" the second token is " 2" and type 2 does not match it.
        String[] array = data.split(",");
        if(array.length == 0) {
            return false;
        }
        Boolean state = false;
        for (String a : array)  {
            // Compares the decimal text of type to each token exactly: with data "3,12", type 12
            // matches the second token, while type 1 matches neither.
            if (String.valueOf(type).equals(a)) {
                state = true;
                break;
            }
        }
        return state;
    }
}

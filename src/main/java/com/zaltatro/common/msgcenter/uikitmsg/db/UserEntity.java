/*
 * Holds a chat user's id, nickname, avatar URL and gender, plus a lazily created Extra whose age
 * is stored as JSON in the user-info table. UikitMsgDao builds instances from query rows and
 * writes them back, reaching the Extra through getExtra.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEntity implements INoProguard {

    public long userId;
    public String nickName;
    public String avatarUrl;
    public int gender;
    private Extra extra;

    /**
     * A source-only annotation listing the gender ints 0 to 2 accepted by the gender parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
        int UnKnow = 0;
        int Male = 1;
        int FeMale = 2;
    }

    public UserEntity(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public UserEntity(long userId, String nickName, String avatarUrl, @Gender int gender) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
    }

    public UserEntity(long userId, String nickName, String avatarUrl) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Equality depends on userId alone; name, avatar and gender are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEntity that = (UserEntity) o;
        return that.userId == this.userId;
    }

    /**
     * Creates an empty Extra on first use, so callers such as saveUserInfo can call toJson without
     * a null check.
     */
    public Extra getExtra() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 524926608091698L);
            if (result.isSupported) {
                return (Extra) result.result;
            }
        }
        if (extra == null) {
            extra = new Extra();
        }
        return extra;
    }

    /**
     * Mixes the id's string hash with name, avatar and gender using the 31 multiplier; a null
     * string adds 0.
     */
    @Override
    public int hashCode() {
        int result = String.valueOf(userId).hashCode();
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + gender;
        return result;
    }

    @Override
    public String toString() {
        // Prints the extra field directly, so it shows null until getExtra has been called.
        return "UserEntity{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", sex=" + gender +
                ", extra=" + extra +
                '}';
    }

    public static class Extra {
        public int age;

        /**
         * Serializes to an object with a single age key; for example, age 25 gives {"age":25}. A
         * JSONException is printed, and the object built so far is returned.
         */
        public String toJson() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524918018157104L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("age", age);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @Override
        public String toString() {
            return "Extra{" +
                    "age=" + age +
                    '}';
        }
    }
}

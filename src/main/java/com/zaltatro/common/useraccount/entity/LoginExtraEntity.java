/*
 * Carries the data of one login attempt: mobile number, agreement flag, token, ticket, sign, login
 * type, an optional TeleSecurityParam and, held only in memory, a country code and a Snapshot. It
 * travels between components as a Parcelable, and writeToParcel and the CREATOR must keep the same
 * field order. Package-level static setters write fields directly, while the public getters and
 * setters first ask SwordProxy when SwordSwitches.switches6 is set and use its answer in place of
 * the field if the proxy reports it supported. The nested TeleSecurityParam bundles six strings
 * and is parceled the same way.
 */
package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Snapshot;

public class LoginExtraEntity implements Parcelable {
    /**
     * Reads in the order writeToParcel writes: mobile, agreed, token, ticket, sign, loginType,
     * securityParam; a mismatch would shift every later value.
     */
    public static final Parcelable.Creator<LoginExtraEntity> CREATOR = new Parcelable.Creator<LoginExtraEntity>() {
        @Override
        public LoginExtraEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 561876212289589L);
                if (result.isSupported) {
                    return (LoginExtraEntity) result.result;
                }
            }
            // countryCode and extraInfo are never read here, so they are null on any instance
            // created from a parcel.
            LoginExtraEntity loginExtraEntity = new LoginExtraEntity();
            loginExtraEntity.mobile = source.readString();
            // agreed travels as an int and only 1 reads back as true, so 0 or any other value
            // gives false.
            loginExtraEntity.agreed = source.readInt() == 1;
            loginExtraEntity.token = source.readString();
            loginExtraEntity.ticket = source.readString();
            loginExtraEntity.sign = source.readString();
            loginExtraEntity.loginType = source.readInt();
            // The nested class's own loader is passed so the parcel can rebuild TeleSecurityParam;
            // a null written by writeParcelable reads back as null.
            loginExtraEntity.securityParam = (TeleSecurityParam) source.readParcelable(TeleSecurityParam.class.getClassLoader());
            return loginExtraEntity;
        }

        @Override
        public LoginExtraEntity[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 561871917322292L);
                if (result.isSupported) {
                    return (LoginExtraEntity[]) result.result;
                }
            }
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            return new LoginExtraEntity[size];
        }
    };
    /**
     * Stays false until a setter or a parcel read sets it.
     */
    private boolean agreed = false;
    /**
     * Held only in memory; writeToParcel skips it.
     */
    private Snapshot extraInfo;
    private String mobile;
    private String countryCode;
    /**
     * An int code passed through as given; this class gives its values no meaning.
     */
    private int loginType;
    /**
     * May be null; writeParcelable and readParcelable carry a null through.
     */
    private TeleSecurityParam securityParam;
    private String sign;
    private String ticket;
    private String token;

    /**
     * These static setters take the target explicitly and assign without consulting SwordProxy,
     * unlike the public instance setters with the same names.
     */
    static void setMobile(LoginExtraEntity loginExtraEntity, String str) {
        loginExtraEntity.mobile = str;
    }

    static void setAgreed(LoginExtraEntity loginExtraEntity, boolean z) {
        loginExtraEntity.agreed = z;
    }

    static void setToken(LoginExtraEntity loginExtraEntity, String str) {
        loginExtraEntity.token = str;
    }

    static void setTicket(LoginExtraEntity loginExtraEntity, String str) {
        loginExtraEntity.ticket = str;
    }

    static void setSign(LoginExtraEntity loginExtraEntity, String str) {
        loginExtraEntity.sign = str;
    }

    static void setLoginType(LoginExtraEntity loginExtraEntity, int i) {
        loginExtraEntity.loginType = i;
    }

    static void setSecurityParam(LoginExtraEntity loginExtraEntity, TeleSecurityParam teleSecurityParam) {
        loginExtraEntity.securityParam = teleSecurityParam;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 562009356277812L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Each getter returns the proxy's value when it reports supported, otherwise the field, which
     * is null if it was never set.
     */
    public String getTicket() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561949226734646L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ticket;
    }

    public String getSign() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561953521701943L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.sign;
    }

    public String getToken() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561940636800052L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.token;
    }

    public int getLoginType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561966406604338L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.loginType;
    }

    /**
     * Returns null on any instance created from a parcel, since the Snapshot is not parceled.
     */
    public Snapshot getExtraInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561932046865458L);
            if (result.isSupported) {
                return (Snapshot) result.result;
            }
        }
        return this.extraInfo;
    }

    public String getMobile() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561983586473526L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mobile;
    }

    public TeleSecurityParam getSecurityParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 562000766343218L);
            if (result.isSupported) {
                return (TeleSecurityParam) result.result;
            }
        }
        return this.securityParam;
    }

    public String getCountryCode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561992176408624L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.countryCode;
    }

    public boolean isAgreed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 561974996538932L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.agreed;
    }

    /**
     * Each public setter assigns only when the proxy does not handle the call; otherwise the field
     * keeps its previous value.
     */
    public void setTicket(String str) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 561962111637041L).isSupported) {
            this.ticket = str;
        }
    }

    public void setSign(String str) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 561957816669744L).isSupported) {
            this.sign = str;
        }
    }

    public void setToken(String str) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 561944931767349L).isSupported) {
            this.token = str;
        }
    }

    public void setLoginType(int i) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(i, this, 561970701571635L).isSupported) {
            this.loginType = i;
        }
    }

    public void setAgreed(boolean z) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(z, this, 561979291506229L).isSupported) {
            this.agreed = z;
        }
    }

    public void setExtraInfo(Snapshot snapshot) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(snapshot, this, 561936341832755L).isSupported) {
            this.extraInfo = snapshot;
        }
    }

    public void setMobile(String str) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 561987881440823L).isSupported) {
            this.mobile = str;
        }
    }

    /**
     * Writes seven values in the order the CREATOR reads them; countryCode and extraInfo are left
     * out.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(parcel, i, this, 562013651245109L).isSupported) {
            parcel.writeString(this.mobile);
            // Encodes the boolean as 1 or 0 because the reader compares against 1.
            parcel.writeInt(this.agreed ? 1 : 0);
            parcel.writeString(this.token);
            parcel.writeString(this.ticket);
            parcel.writeString(this.sign);
            parcel.writeInt(this.loginType);
            // Passes the same flags on to the nested object, whose own writeToParcel adds its six
            // strings.
            parcel.writeParcelable(this.securityParam, i);
        }
    }

    public void setSecurityParam(TeleSecurityParam teleSecurityParam) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(teleSecurityParam, this, 562005061310515L).isSupported) {
            this.securityParam = teleSecurityParam;
        }
    }

    /**
     * The country code lives only in this object and is lost when the entity goes through a
     * parcel.
     */
    public void setCountryCode(String code) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(code, this, 561996471375921L).isSupported) {
            this.countryCode = code;
        }
    }

    /**
     * Groups mobile, country code, code, ticket, sign and token; the fields are public, so callers
     * may fill them directly before parceling.
     */
    public static class TeleSecurityParam implements Parcelable {
        public static final Parcelable.Creator<TeleSecurityParam> CREATOR = new Parcelable.Creator<TeleSecurityParam>() {
            @Override
            public TeleSecurityParam createFromParcel(Parcel source) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 561828967648818L);
                    if (result.isSupported) {
                        return (TeleSecurityParam) result.result;
                    }
                }
                // Reads the six strings in the order writeToParcel writes them; any reordering
                // there must be matched here.
                TeleSecurityParam teleSecurityParam = new TeleSecurityParam();
                teleSecurityParam.mobile = source.readString();
                teleSecurityParam.countryCode = source.readString();
                teleSecurityParam.code = source.readString();
                teleSecurityParam.ticket = source.readString();
                teleSecurityParam.sign = source.readString();
                teleSecurityParam.token = source.readString();
                return teleSecurityParam;
            }

            @Override
            public TeleSecurityParam[] newArray(int size) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 561824672681521L);
                    if (result.isSupported) {
                        return (TeleSecurityParam[]) result.result;
                    }
                }
                // Returns an array of the requested size filled with nulls.
                return new TeleSecurityParam[size];
            }
        };
        public String code;
        public String countryCode;
        public String mobile;
        public String sign;
        public String ticket;
        public String token;

        @Override
        public int describeContents() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 561863327387698L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(parcel, i, this, 561867622354995L).isSupported) {
                // Order is mobile, countryCode, code, ticket, sign, token, mirrored by
                // createFromParcel above.
                parcel.writeString(this.mobile);
                parcel.writeString(this.countryCode);
                parcel.writeString(this.code);
                parcel.writeString(this.ticket);
                parcel.writeString(this.sign);
                parcel.writeString(this.token);
            }
        }
    }
}

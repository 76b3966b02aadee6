/*
 * Login reply message carrying a return code, account id, login key, bound-account list and
 * renewal time. It serializes through ProtoReader and ProtoWriter under tags 0 to 4, in
 * declaration order. defaultBindAccounts holds one empty BindAccount and is passed to readList for
 * tag 3. display and displaySimple render the same five fields into a StringBuilder.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class LoginResponse2 extends ProtoMessage implements Cloneable {
    /**
     * Because the static block sets this to true, a CloneNotSupportedException in clone is
     * swallowed and null is returned instead of an AssertionError.
     */
    private static final boolean assertionsOff;
    static {
        SdkLoadIndicator_58.trigger();
        assertionsOff = true;
        instanceCount = 0;
    }

    /**
    * 返回码
    */
    public int    retCode;
    /**
    * 账户id
    */
    public long   accountId;
    /**
    * 登录密钥
    */
    public String loginKey;
    /**
    * 绑定的账户的列表
    */
    public ArrayList<BindAccount> bindAccountList;
    /**
    * 续期时间
    */
    public int renewalTime;
    static int instanceCount;
    static ArrayList<BindAccount> defaultBindAccounts = new ArrayList<BindAccount>();


    public LoginResponse2() {
        retCode = 0;
        accountId = 0L;
        // loginKey starts as an empty string, while bindAccountList stays null until readFrom
        // fills it.
        loginKey = "";
        bindAccountList = null;
        renewalTime = 0;
    }

    @Override
    public Object clone() {
        Object result = null;
        try {
            result = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!assertionsOff) {
                throw new AssertionError();
            }
        }
        return result;
    }

    @Override
    public void display(StringBuilder stringbuilder, int level) {
        DisplayWriter display = new DisplayWriter(stringbuilder, level);
        // 显示字段retCode
        display.displayInt(retCode, "retCode");
        // 显示字段accountId
        display.displayLong(accountId, "accountId");
        // 显示字段loginKey
        display.displayString(loginKey, "loginkey");
        // 显示字段bindAccountList
        display.displayList(bindAccountList, "bindAccountList");
        // 显示字段renewalTime
        display.displayInt(renewalTime, "renewalTime");
    }

    @Override
    public void displaySimple(StringBuilder stringbuilder, int level) {
        DisplayWriter simple = new DisplayWriter(stringbuilder, level);
        // 显示字段简单信息
        simple.displaySimpleInt(retCode, true);
        simple.displaySimpleLong(accountId, true);
        simple.displaySimpleString(loginKey, true);
        simple.displaySimpleList(bindAccountList, true);
        simple.displaySimpleInt(renewalTime, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Two responses are equal when all five fields match, with objectEquals used for the key
        // and the account list.
        LoginResponse2 m = (LoginResponse2) other;
        return EqualityUtil.intEquals(retCode, m.retCode) && EqualityUtil.longEquals(accountId, m.accountId)
                && EqualityUtil.objectEquals(loginKey, m.loginKey) && EqualityUtil.objectEquals(bindAccountList, m.bindAccountList)
                && EqualityUtil.intEquals(renewalTime, m.renewalTime);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads tags 0 to 4 in order. The int and long reads get the field's current value as their
     * default, and the list read gets defaultBindAccounts. Only tag 4 passes false as the last
     * argument, while tags 0 to 3 pass true.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(ProtoReader reader) {
        // field 0
        retCode = reader.readInt(retCode, 0, true);
        // field 1
        accountId = reader.readLong(accountId, 1, true);
        // field 2
        loginKey = reader.readString(2, true);
        // field 3
        bindAccountList = (ArrayList<BindAccount>) reader.readList(defaultBindAccounts, 3, true);
        // field 4
        renewalTime = reader.readInt(renewalTime, 4, false);
    }

    /**
     * Writes all five fields unconditionally under the same tags readFrom uses; unlike
     * TimedReport, zero values are not skipped.
     */
    @Override
    public void writeTo(ProtoWriter writer) {
        // field 0
        writer.writeInt(retCode, 0);
        // field 1
        writer.writeLong(accountId, 1);
        // field 2
        writer.writeString(loginKey, 2);
        // field 3
        writer.writeList(bindAccountList, 3);
        // field 4
        writer.writeInt(renewalTime, 4);
    }

    static {
        // Static initializers run in textual order, so defaultBindAccounts already exists here and
        // holds its single element before any instance is created.
        BindAccount bindAccount = new BindAccount();
        defaultBindAccounts.add(bindAccount);

    }
}

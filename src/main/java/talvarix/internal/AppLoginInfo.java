/*
 * Holds an app id, a login account type and raw login bytes as a JceStruct, and moves them through
 * ProtoReader and ProtoWriter under tags 0, 1 and 2. readFrom and writeTo must give each field the
 * same tag. display and displaySimple print the same three fields into a StringBuilder.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 应用登录信息
 */
@SdkMark(code = 58)
public final class AppLoginInfo extends JceStruct implements Cloneable
{
    private static final boolean assertionsOff;

    public String appId = "";
    public int loginAccountType = 0;
    public byte[] loginInfo = null;

    
    
    @Override
    public final Object clone()
    {
        Object b = null;

        try
        {
            b = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // assertionsOff is set to true in the static block, so this never throws and clone
            // returns null when super.clone throws CloneNotSupportedException.
            if (!assertionsOff)
                throw new AssertionError();
        }
        return b;
    }

    @Override
    public final void display(StringBuilder sb, int level)
    {
        // Writes each field with its name as a label, in tag order.
        DisplayWriter _ds = new DisplayWriter(sb, level);
        _ds.displayString(appId, "appId");
        _ds.displayInt(loginAccountType, "loginAccountType");
        _ds.displayBytes(loginInfo, "loginInfo");

    }

    @Override
    public final void displaySimple(StringBuilder sb, int level)
    {
        // Same fields and order as display but without names; only the last call passes false.
        DisplayWriter _ds = new DisplayWriter(sb, level);
        _ds.displaySimpleString(appId, true);
        _ds.displaySimpleInt(loginAccountType, true);
        _ds.displaySimpleBytes(loginInfo, false);
    }

    @Override
    public final boolean equals(Object obj)
    {

        if (null == obj)
        {
            return false;
        }

        AppLoginInfo other = (AppLoginInfo) obj;
        return EqualityUtil.objectEquals(appId, other.appId)
                && EqualityUtil.intEquals(loginAccountType, other.loginAccountType)
                && EqualityUtil.objectEquals(loginInfo, other.loginInfo);

    }

    @Override
    public final int hashCode()
    {
        int ret = 0;
        {
            try
            {
                throw new Exception("Need define key first!");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public final void readFrom(ProtoReader _ix)
    {
        // Tags 0 to 2 must mirror writeTo; every read passes true, and readInt also takes the
        // current loginAccountType as its first argument.
        this.appId = _ix.readString(0, true);
        this.loginAccountType = _ix.readInt(this.loginAccountType, 1, true);
        this.loginInfo = _ix.readBytes(2, true);

    }

    @Override
    public final void writeTo(ProtoWriter _os)
    {
        _os.writeString(this.appId, 0);
        _os.writeInt(this.loginAccountType, 1);
        _os.writeBytes(this.loginInfo, 2);

    }

    static
    {
        SdkLoadIndicator_58.trigger();
        assertionsOff = true;
        sequence = 0;
        sharedBuffer = new byte[1];
        AppLoginInfo.sharedBuffer[0] = 0;
    }

    static int sequence;
    static byte[] sharedBuffer;
}

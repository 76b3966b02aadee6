/*
 * Carries three strings, mobile, token and time, as a JceStruct. ProtoReader and ProtoWriter
 * serialize them under tags 0, 1 and 2, and DisplayWriter renders them as text.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class AuthTokenInfo extends JceStruct implements Cloneable
{
    /**
     * Always true, so the AssertionError branch in clone never runs, and a
     * CloneNotSupportedException makes clone return null.
     */
    private static final boolean $assertionsOff = true;
    public String mobile = "";
    public String token = "";
    public String time = "";

    static
    {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            if (!$assertionsOff)
            {
                throw new AssertionError();
            }
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level)
    {
        DisplayWriter writer = new DisplayWriter(sb, level);
        writer.displayString(this.mobile, "mobile");
        writer.displayString(this.token, "token");
        writer.displayString(this.time, "time");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level)
    {
        // Fields go out in tag order, with true passed for each field but the last.
        DisplayWriter writer = new DisplayWriter(sb, level);
        writer.displaySimpleString(this.mobile, true);
        writer.displaySimpleString(this.token, true);
        writer.displaySimpleString(this.time, false);
    }

    @Override
    public final boolean equals(Object object)
    {
        // The argument is cast without a type check, so callers must pass an AuthTokenInfo or
        // null.
        if (null == object)
        {
            return false;
        }
        AuthTokenInfo userProfile = (AuthTokenInfo)object;
        return EqualityUtil.objectEquals(this.mobile, userProfile.mobile)
            && EqualityUtil.objectEquals(this.token, userProfile.token)
            && EqualityUtil.objectEquals(this.time, userProfile.time);
    }

    @Override
    public final int hashCode()
    {
        // Prints a stack trace on every call and returns 0, so every instance has the same hash.
        int result = 0;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public final void readFrom(ProtoReader inputStream)
    {
        // All three tags are read as required. writeTo writes each field unconditionally under the
        // same tags.
        this.mobile = inputStream.readString(0, true);
        this.token = inputStream.readString(1, true);
        this.time = inputStream.readString(2, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer)
    {
        writer.writeString(this.mobile, 0);
        writer.writeString(this.token, 1);
        writer.writeString(this.time, 2);
    }
}

/*
 * Holds a business type number and an opaque byte payload as a JceStruct under tags 0 and 1, with
 * clone, text display and field-wise equality.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class BusinessData extends JceStruct implements Cloneable
{
    /**
     * Always true, so clone returns null instead of throwing when cloning is refused.
     */
    private static final boolean $assertionsOff = true;
    static int sequence;
    static byte[] zeroBuffer;
    /**
     * A new instance starts with DefaultValues.defaultBusiType.value, and that value is also what
     * readFrom keeps when tag 0 is missing.
     */
    public int busiType = DefaultValues.defaultBusiType.value;
    public byte[] dataContext = null;

    static
    {
        SdkLoadIndicator_58.trigger();
        sequence = 0;
        zeroBuffer = new byte[1];
    	zeroBuffer[0] = 0;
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
        writer.displayInt(this.busiType, "busiType");
        writer.displayBytes(this.dataContext, "dataContext");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level)
    {
        DisplayWriter writer = new DisplayWriter(sb, level);
        writer.displaySimpleInt(this.busiType, true);
        writer.displaySimpleBytes(this.dataContext, false);
    }

    @Override
    public final boolean equals(Object object)
    {
        if (null == object)
        {
            return false;
        }
        // The argument is cast without a type check, so only a BusinessData or null may be passed.
        BusinessData businessData = (BusinessData)object;
        return EqualityUtil.intEquals(this.busiType, businessData.busiType) && EqualityUtil.objectEquals(this.dataContext, businessData.dataContext);
    }

    @Override
    public final int hashCode()
    {
        // Prints a stack trace on every call and returns 0 for every instance.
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
        this.busiType = inputStream.readInt(this.busiType, 0, false);
        // Tag 1 is optional and is read without a default value.
        this.dataContext = inputStream.readBytes(1, false);
    }

    @Override
    public final void writeTo(ProtoWriter writer)
    {
        // busiType is always written, while dataContext is written only when non-null.
        writer.writeInt(this.busiType, 0);
        byte[] content = this.dataContext;
        if (content != null)
        {
        	writer.writeBytes(content, 1);
        }
    }
}

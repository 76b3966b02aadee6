/*
 * Wraps one required message string under tag 0 for ProtoReader and ProtoWriter.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ContentInfo extends JceStruct
{
    public String message = "";

    static
    {
        SdkLoadIndicator_58.trigger();
    }

    public ContentInfo()
    {
    }

    @Override
    public final JceStruct newInit()
    {
        return new ContentInfo();
    }

    @Override
    public final void readFrom(ProtoReader inputStream)
    {
        this.message = inputStream.readString(0, true);
    }

    @Override
    public final void writeTo(ProtoWriter writer)
    {
        writer.writeString(this.message, 0);
    }
}

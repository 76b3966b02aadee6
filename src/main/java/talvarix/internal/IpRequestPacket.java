/*
 * Carries a required integer type at tag 0, an optional byte payload at tag 1 and integer flags at
 * tag 2. On writing, a null payload is omitted and so are flags equal to 0.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IpRequestPacket extends ProtoMessage
{

	public int type = 0;
	public byte[] payload = null;
	static byte[] zeroBuffer;
	public int flags = 0;

	static
	{
		SdkLoadIndicator_58.trigger();
		zeroBuffer = new byte[1];
		zeroBuffer[0] = 0;
	}


	@Override
	public final ProtoMessage newInit()
	{
		// Returns a fresh packet with default field values.
		return new IpRequestPacket();
	}

	@Override
	public final void readFrom(ProtoReader reader)
	{
		type = reader.readInt(type, 0, true);
		payload = reader.readBytes(1, false);
		flags = reader.readInt(flags, 2, false);
	}

	@Override
	public final void writeTo(ProtoWriter writer)
	{
		writer.writeInt(type, 0);
		if (payload != null)
		{
			writer.writeBytes(payload, 1);
		}
		if (flags != 0)
		{
			writer.writeInt(flags, 2);
		}
	}
}

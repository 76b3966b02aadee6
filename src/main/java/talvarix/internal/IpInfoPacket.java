/*
 * Holds a report struct, an IP address, a gateway, an integer flag and a token, and maps them to
 * tagged fields 0 to 4 through ProtoReader and ProtoWriter.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IpInfoPacket extends ProtoMessage
{

	public ReportInfo2 info = null;
	public String ipAddress = "";
	public String gateway = "";
	public int flag = 0;
	public String token = "";

	/**
	 * Prototype passed to readStruct for tag 0; it is created once in the static block and shared
	 * by every packet.
	 */
	static ReportInfo2 defaultInfo;
	static int initCount;

	static
	{
		SdkLoadIndicator_58.trigger();
		defaultInfo = new ReportInfo2();
		initCount = 0;
	}


	@Override
	public final void readFrom(ProtoReader reader)
	{
		info = (ReportInfo2) reader.readStruct(defaultInfo, 0, false);
		ipAddress = reader.readString(1, false);
		gateway = reader.readString(2, false);
		flag = reader.readInt(flag, 3, false);
		token = reader.readString(4, false);
	}

	@Override
	public final void writeTo(ProtoWriter writer)
	{
		// A null reference field is left out of the output, while the flag at tag 3 is written
		// even when it is 0.
		if (info != null)
		{
			writer.writeStruct(info, 0);
		}
		if (ipAddress != null)
		{
			writer.writeString(ipAddress, 1);
		}
		if (gateway != null)
		{
			writer.writeString(gateway, 2);
		}
		writer.writeInt(flag, 3);
		if (token != null)
		{
			writer.writeString(token, 4);
		}
	}
}

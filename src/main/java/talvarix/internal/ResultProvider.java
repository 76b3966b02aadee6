/*
 * Callback that takes a sequence, crc and message and returns a triple of long, int and reply
 * message.
 */
package talvarix.internal;

import dualsim.common.Triple;

import sdk.SdkMark;

@SdkMark(code = 58)

public interface ResultProvider {
	public abstract Triple<Long, Integer, ProtoMessage> provide(long seq, int crc,
			ProtoMessage msg);
}

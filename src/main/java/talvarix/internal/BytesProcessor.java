/*
 * Callback contract that turns a command id, sequence, crc and raw payload into a triple of long,
 * int and reply bytes.
 */
package talvarix.internal;

import dualsim.common.Triple;

import sdk.SdkMark;

@SdkMark(code = 58)

public abstract interface BytesProcessor {
	public abstract Triple<Long, Integer, byte[]> process(int cmdid, long seq,
			int crc, byte[] data);
}

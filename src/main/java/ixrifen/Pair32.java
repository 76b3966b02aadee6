/*
 * Reads the two 4-byte words of the index-th 8-byte entry in a table starting at offset into
 * PairBase, in the header's byte order.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Pair32 extends PairBase {
  public Pair32(ChannelHelper reader, AbTestConfig header, long offset, int index) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(4);
    buf.order(header.bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Entries lie 8 bytes apart: offset 500 and index 3 start at 524.
    final long entryOffset = offset + index * 8;
    first = reader.readInt(buf, entryOffset);
    second = reader.readInt(buf, entryOffset + (long)4);
  }
}

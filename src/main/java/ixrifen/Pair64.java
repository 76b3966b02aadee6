/*
 * Reads the two 8-byte words of the index-th 16-byte entry in a table starting at offset into
 * PairBase, in the header's byte order.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Pair64 extends PairBase {
  public Pair64(ChannelHelper reader, AbTestConfig header, long offset, int index) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(8);
    buf.order(header.bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Entries lie 16 bytes apart: offset 500 and index 3 start at 548.
    final long entryOffset = offset + index * 16;
    first = reader.readLong(buf, entryOffset);
    second = reader.readLong(buf, entryOffset + (long)8);
  }
}

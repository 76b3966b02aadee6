/*
 * Reads the 32-bit ELF program header at a given index, taking its type, file offset, virtual
 * address and memory size words into the four QuadBase fields in the byte order the header
 * reports.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Entry32Quad extends QuadBase {
  public Entry32Quad(ChannelHelper reader, AbTestConfig header, long offset) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(4);
    buf.order(header.bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Entry start is table offset plus entry size times index: table offset 52, entry size 32 and
    // index 2 give 116.
    final long entryOffset = header.programHeaderOffset + header.programHeaderEntrySize * offset;
    first = reader.readInt(buf, entryOffset);
    second = reader.readInt(buf, entryOffset + (long)4);
    third = reader.readInt(buf, entryOffset + (long)8);
    // Jumping to 20 skips the physical address and file size words at 12 and 16.
    fourth = reader.readInt(buf, entryOffset + (long)20);
  }
}

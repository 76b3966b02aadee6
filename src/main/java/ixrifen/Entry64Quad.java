/*
 * Reads the 64-bit ELF program header at a given index into the four QuadBase fields: the 4-byte
 * type, then the 8-byte file offset, virtual address and memory size.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Entry64Quad extends QuadBase {
  public Entry64Quad(ChannelHelper reader, AbTestConfig header, long offset) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(8);
    buf.order(header.bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    final long entryOffset = header.programHeaderOffset + header.programHeaderEntrySize * offset;
    // The type word is only 4 bytes wide in 64-bit entries, so it is read as an int even with the
    // 8-byte buffer.
    first = reader.readInt(buf, entryOffset);
    second = reader.readLong(buf, entryOffset + (long)8);
    third = reader.readLong(buf, entryOffset + (long)16);
    // Offset 40 skips the physical address at 24 and the file size at 32.
    fourth = reader.readLong(buf, entryOffset + (long)40);
  }
}

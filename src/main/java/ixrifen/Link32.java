/*
 * Reads the 4-byte sh_info word, at offset 0x1c of the ELF32 section header with the given index,
 * into SingleBase.value.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Link32 extends SingleBase {
  public Link32(ChannelHelper reader, AbTestConfig header, int index) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(4);
    buf.order(header.bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Table offset 1000, entry size 40 and index 3 give 1000 + 120 + 28 = 1148.
    this.value = reader.readInt(buf, header.sectionHeaderOffset + header.sectionHeaderEntrySize * index + 0x1cL);
  }
}

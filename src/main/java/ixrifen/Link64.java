/*
 * Reads the 4-byte sh_info word, at offset 0x2c of the ELF64 section header with the given index,
 * into SingleBase.value.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Link64 extends SingleBase {
  public Link64(ChannelHelper reader, AbTestConfig header, int index) throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(8);
    buf.order(header.bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Table offset 2000, entry size 64 and index 2 give 2000 + 128 + 44 = 2172.
    this.value = reader.readInt(buf, header.sectionHeaderOffset + header.sectionHeaderEntrySize * index + 0x2cL);
  }
}

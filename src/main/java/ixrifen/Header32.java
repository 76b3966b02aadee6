/*
 * Parses the 32-bit ELF file header from fixed offsets into the AbTestConfig fields. It then acts
 * as the factory for the 32-bit entry readers. Each reader gets the same ChannelHelper and this
 * header, so it can locate entries from the stored table offsets and entry sizes and decode them
 * in the same byte order.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header32 extends AbTestConfig {
  private final ChannelHelper reader;

  public Header32(boolean bigEndian, ChannelHelper reader) throws IOException {
    this.bigEndian = bigEndian;
    this.reader = reader;
    // Four bytes fits the widest field read here, and the one buffer is handed to every read
    // below.
    ByteBuffer buf = ByteBuffer.allocate(4);
    buf.order(bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Offsets follow the ELF32 header: type at 0x10, the program and section table offsets at 0x1c
    // and 0x20, then entry sizes, counts and the section-name index from 0x2a on.
    this.type = reader.readShort(buf, 0x10L);
    this.programHeaderOffset = reader.readInt(buf, 0x1cL);
    this.sectionHeaderOffset = reader.readInt(buf, 0x20L);
    this.programHeaderEntrySize = reader.readShort(buf, 0x2aL);
    this.programHeaderCount = reader.readShort(buf, 0x2cL);
    this.sectionHeaderEntrySize = reader.readShort(buf, 0x2eL);
    this.sectionHeaderCount = reader.readShort(buf, 0x30L);
    this.sectionNameIndex = reader.readShort(buf, 0x32L);
  }

  /**
   * Builds the 8-byte pair at position index within a table that starts at offset.
   */
  @Override
  public PairBase getPair(long offset, int index) throws IOException {
    return new Pair32(reader, this, offset, index);
  }

  @Override
  public QuadBase getQuad(long offset) throws IOException {
    return new Entry32Quad(reader, this, offset);
  }

  @Override
  public SingleBase getSingle(int index) throws IOException {
    return new Link32(reader, this, index);
  }
}

/*
 * Parses the 64-bit ELF file header into the AbTestConfig fields and creates the 64-bit entry
 * readers. Callers choose the width once and then work only through the AbTestConfig factory
 * methods, which pass on this header's offsets, sizes and byte order.
 */
package ixrifen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header64 extends AbTestConfig {
  private final ChannelHelper reader;

  public Header64(boolean bigEndian, ChannelHelper reader) throws IOException {
    this.bigEndian = bigEndian;
    this.reader = reader;
    // Eight bytes fits the 64-bit table offsets at 0x20 and 0x28; the 2-byte fields that follow
    // start at 0x36.
    ByteBuffer buf = ByteBuffer.allocate(8);
    buf.order(bigEndian? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    this.type = reader.readShort(buf, 0x10L);
    this.programHeaderOffset = reader.readLong(buf, 0x20L);
    this.sectionHeaderOffset = reader.readLong(buf, 0x28L);
    this.programHeaderEntrySize = reader.readShort(buf, 0x36L);
    this.programHeaderCount = reader.readShort(buf, 0x38L);
    this.sectionHeaderEntrySize = reader.readShort(buf, 0x3aL);
    this.sectionHeaderCount = reader.readShort(buf, 0x3cL);
    this.sectionNameIndex = reader.readShort(buf, 0x3eL);
  }

  /**
   * l is the table start and i the entry index, both passed through unchanged.
   */
  @Override
  public PairBase getPair(long l, int i) throws IOException {
    return new Pair64(reader, this, l, i);
  }

  @Override
  public QuadBase getQuad(long l) throws IOException {
    return new Entry64Quad(reader, this, l);
  }

  @Override
  public SingleBase getSingle(int i) throws IOException {
    return new Link64(reader, this, i);
  }
}

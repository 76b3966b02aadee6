package ixrifen;

import java.io.IOException;

/**
 * The header of an ELF file (a native library), as Header32 and Header64 read it for their layout:
 * the byte order, the file type, where the program header and section header tables start, their
 * entry sizes and counts, and the index of the section name table. The entries of the tables are
 * read through getPair (a dynamic entry: tag and value), getQuad (a program header entry) and
 * getSingle (the value a section header entry holds at +0x1c/+0x2c).
 */
public abstract class AbTestConfig {
  public boolean bigEndian;
  public int type;
  public long programHeaderOffset;
  public long sectionHeaderOffset;
  public int programHeaderEntrySize;
  public int programHeaderCount;
  public int sectionHeaderEntrySize;
  public int sectionHeaderCount;
  public int sectionNameIndex;

  public abstract PairBase getPair(long offset, int index) throws IOException;

  public abstract QuadBase getQuad(long offset) throws IOException;

  public abstract SingleBase getSingle(int index) throws IOException;
}

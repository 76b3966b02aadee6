package ixrifen;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads the fields of an ELF file at absolute offsets through its file channel. Each read fills the
 * start of the caller's buffer (in the buffer's byte order) and answers the value unsigned: a
 * 2-byte field as int, a 4-byte field as long, an 8-byte field as long.
 */
public class ChannelHelper implements Closeable {
  private final FileChannel channel;

  public ChannelHelper(File file) throws FileNotFoundException {
    if (file == null || !file.exists()) {
      throw new IllegalArgumentException("File is null or does not exist");
    }
    this.channel = new FileInputStream(file).getChannel();
  }

  public int readShort(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 2);
    return buffer.getShort() & 0xFFFF;
  }

  public long readInt(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 4);
    return buffer.getInt() & 0xFFFFFFFFL;
  }

  public long readLong(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 8);
    return buffer.getLong();
  }

  private void read(ByteBuffer buffer, long offset, int length) throws IOException {
    buffer.position(0);
    buffer.limit(length);
    long bytesRead = 0;
    while (bytesRead < length) {
      int read = channel.read(buffer, offset + bytesRead);
      if (read == -1) {
        throw new EOFException();
      }
      bytesRead += read;
    }
    buffer.position(0);
  }

  @Override
  public void close() throws IOException {
    channel.close();
  }
}

/*
 * Receives data one chunk at a time, with offset, length, total size and checksum.
 */
package app.cache.io;

import trace.TraceContext;

public interface ChunkWriter {

	void writeChunk(TraceContext obj, byte[] chunk, int offset, int length, boolean first, long totalLength, long audioChecksum);

}

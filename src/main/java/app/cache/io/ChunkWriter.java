package app.cache.io;

import listener.ChunkListener;

public interface ChunkWriter {

	void writeChunk(ChunkListener obj, byte[] chunk, int offset, int length, boolean first, long totalLength, long audioChecksum);

}

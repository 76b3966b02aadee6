package trace;

/**
 * Trace context handed along with each encoded chunk (ChunkWriter.writeChunk) to whoever writes
 * the chunk on; the writers read nothing from it, they only pass it on.
 */
public class TraceContext {
}

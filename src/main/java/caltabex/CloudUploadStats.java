/*
 * Mutable public counters: local and track counts, plus a long total size.
 */
package caltabex;

public class CloudUploadStats {
    public int localCount;
    public int trackCount;
    public long totalSize;
}

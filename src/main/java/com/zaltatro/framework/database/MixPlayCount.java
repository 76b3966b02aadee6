package com.zaltatro.framework.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A song whose play count is looked up: known by its sid, hash and mix id, it is first bound to
 * the ids of its local files (by mix id or by hash), then each file's count is put in; the song's
 * count is the sum over its files.
 */
public class MixPlayCount {
    private long sid;
    private String hash;
    private long mixId;
    private final List<Long> fileIds = new ArrayList<>();
    private final Map<Long, Long> playCounts = new HashMap<>();

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    /** Binds one more file of this song; a file id given twice is kept once. */
    public void setFileId(long fileId) {
        if (!fileIds.contains(fileId)) {
            fileIds.add(fileId);
        }
    }

    public List<Long> getFileIds() {
        return fileIds;
    }

    /**
     * True while binding by mix id found no file: the song is known by its mix id only, and its
     * files must be found by hash.
     */
    public boolean isMixIdOnly() {
        return fileIds.isEmpty();
    }

    public void putPlayCount(long fileId, long count) {
        playCounts.put(fileId, count);
    }

    /** The plays of all the song's files. */
    public int getPlayCount() {
        long sum = 0;
        for (Long count : playCounts.values()) {
            sum += count;
        }
        return (int) sum;
    }
}

package com.zaltatro.common.filemanager.entity;

/**
 * Where a shared resource lies, as answered to a peer's lookup: the kind of hash it was found
 * by, the file's path, its size and its name.
 */
public class LocateInfo {
    public int hashType;
    public String path;
    public long size;
    public String fileName;

    public LocateInfo(int hashType, String path, long size, String fileName) {
        this.hashType = hashType;
        this.path = path;
        this.size = size;
        this.fileName = fileName;
    }

    public int getHashType() {
        return hashType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }
}

/*
 * Holds a segment's hash, total size, position and length, exposed only through getters, and
 * checks whether the values form a usable segment.
 */
package com.zaltatro.common.filemanager.downloadengine;

import androidx.annotation.IntRange;

public class FileSegmentInfo {

    private String hash;

    private long size;

    private long position ;
    private long length;


    public  FileSegmentInfo(String hash ,
                            @IntRange(from = 0)long size ,
                            @IntRange(from = 0)long position,
                            @IntRange(from = 0)long length){
        this.hash = hash;
        this.size = size;
        this.position =position;
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    public long getPosition() {
        return position;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Valid only when the hash has exactly 32 characters, position is not negative and length is
     * greater than position; for example, position 10 needs a length of 11 or more. Size is not
     * checked.
     */
    public boolean isValid(){
        return  hash!=null && hash.length()==32 &&
                 position>=0 &&
                 length>position;
    }


}

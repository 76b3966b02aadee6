/*
 * Mutable holder for one listing of cloud files: the files, an offset, a total and a file count,
 * each with a plain getter and setter.
 */
package caltabex;

import com.zaltatro.android.caltabex.bean.CaltaBexFile;

import java.util.ArrayList;

public class CloudFileList {
    private int offset;
    private int total;
    private ArrayList<CaltaBexFile> files = new ArrayList<CaltaBexFile>();
    /**
     * fileCount is stored on its own and is not kept equal to files.size().
     */
    private int fileCount;

    public int getTotal() {
        return this.total;
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * Returns the live list. setFiles swaps the reference without copying.
     */
    public ArrayList<CaltaBexFile> getFiles() {
        return this.files;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFiles(ArrayList<CaltaBexFile> files) {
        this.files = files;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}

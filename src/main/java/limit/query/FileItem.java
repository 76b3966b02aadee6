package limit.query;

import java.io.File;

/**
 * One row of the file-select list: a file or folder, or a row with its own name and info text
 * (the "back to the parent folder" entry). Sorts folders first, then by name ignoring case.
 */
public class FileItem implements Comparable<FileItem> {
    public File file;
    /** Shown instead of the file's name when both name and info are set. */
    public String name;
    public String info;
    /** Whether the row shows the select control (multi-select lists). */
    public boolean selectable;
    public boolean selected;

    public FileItem(File file, boolean selectable, boolean selected) {
        this.file = file;
        this.selectable = selectable;
        this.selected = selected;
    }

    public FileItem(String name, String info, File file) {
        this.name = name;
        this.info = info;
        this.file = file;
    }

    @Override
    public int compareTo(FileItem other) {
        boolean dir = file.isDirectory();
        boolean otherDir = other.file.isDirectory();
        if (dir != otherDir) {
            return dir ? -1 : 1;
        }
        return file.getName().compareToIgnoreCase(other.file.getName());
    }
}

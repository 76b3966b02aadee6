/*
 * Models one album of local media: display name, type, cover path, a list of PhotoItem entries,
 * and a Selection that records how the album's files are chosen. mediaProjection lists the
 * MediaStore columns that match PhotoItem's path, MIME type, width, height, size and duration.
 */
package com.zaltatro.segue.entity;

import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumEntity {
    /**
     * A cursor queried with this array returns columns in this order, so indices 0 to 5 map to
     * data, MIME type, width, height, size and duration.
     */
    public static final String[] mediaProjection = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION};
    /**
     * 封面路径
     */
    public String coverPath;

    /**
     * 文件夹的显示名称
     */
    public String name;

    /**
     * 文件夹的类型
     */
    public int type;

    /**
     * 文件夹的选择方式
     */
    public Selection selection;

    /**
     * Starts empty and mutable; no constructor fills it.
     */
    public List<PhotoItem> items = new ArrayList<>();

    public PhotoAlbumEntity(String name, int type, String coverPath) {
        this(name, type, coverPath, false);
    }

    /**
     * isAll picks AllSelection; otherwise the album name is stored as the path, so name "Camera"
     * gives PathSelection("Camera").
     */
    public PhotoAlbumEntity(String name, int type, String coverPath, boolean isAll) {
        this.name = name;
        this.type = type;
        this.coverPath = coverPath;
        this.selection = isAll ? new AllSelection() : new PathSelection(name);
    }

    /**
     * The delegated constructor first sets a PathSelection, and this constructor then replaces it,
     * so the key always wins.
     */
    public PhotoAlbumEntity(String name, int type, String coverPath, String key) {
        this(name, type, coverPath, false);
        this.selection = new KeySelection(key);
    }

    /**
     * All three implementations are private, so outside code can hold a Selection but cannot tell
     * its kind or read its path or key.
     */
    public static interface Selection {

    }

    private static class PathSelection implements Selection {
        private final String path;

        public PathSelection(final String path) {
            this.path = path;
        }
    }

    private static class KeySelection implements Selection {
        private final String key;

        public KeySelection(final String key) {
            this.key = key;
        }
    }

    private static class AllSelection implements Selection {

    }
}

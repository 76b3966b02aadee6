/*
 * Filters directory listings down to image files by their name suffix.
 */
package com.zaltatro.framework.avatar;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        // Suffixes are compared after lower-casing, so A.PNG passes, while a.jpeg and names with
        // no suffix are rejected.
        return isGif(name) || isJpg(name) || isPng(name);
    }

    public boolean isPng(String filename) {
        if (filename.toLowerCase().endsWith(".png")) {
            return true;
        }
        return false;
    }

    public boolean isGif(String filename) {
        if (filename.toLowerCase().endsWith(".gif")) {
            return true;
        }
        return false;
    }

    public boolean isJpg(String filename) {
        if (filename.toLowerCase().endsWith(".jpg")) {
            return true;
        }
        return false;
    }
}

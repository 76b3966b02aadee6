package com.zaltatro.common.relinker;

import android.content.Context;

import java.io.File;

/**
 * The app's own native library folder (the "lib" dir of its private files, where LibLoader keeps
 * copies of libraries): the workaround place for libraries the system loader can't find.
 */
public class WorkaroundLibDir {

    public File getDir(Context context) {
        return context.getDir("lib", Context.MODE_PRIVATE);
    }
}

/*
 * Runtime permission names grouped by purpose, passed as arrays to
 * KGPermission.Runtime.permission(String[]...) or hasPermissions(Context, String[]...); STORAGE
 * holds read and write storage, and CAMERA and MICROPHONE hold one permission each.
 */
package com.zaltatro.common.permission;

import android.Manifest;

/**
 * 按用途分组的运行时权限
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {
        private Group() {
        }

        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

        public static final String[] MICROPHONE = new String[]{Manifest.permission.RECORD_AUDIO};
    }
}

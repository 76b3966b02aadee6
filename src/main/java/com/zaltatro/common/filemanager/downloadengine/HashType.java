package com.zaltatro.common.filemanager.downloadengine;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kind of resource a shared hash stands for: 0 unknown, 1 music, 2 MV, 3 APK, 4 picture
 * (as HashTypeMapper and ShareLibraryManager.detectHashType map them).
 */
@IntDef({0, 1, 2, 3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface HashType {
}

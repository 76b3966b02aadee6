package com.zaltatro.android.app.eq.soundeffect;

/**
 * A sound effect whose resource files are downloaded before it can be enabled.
 */
public interface DownloadableSoundEffect {

    /** True when the effect's resource files are on storage. */
    boolean isExist();

    /** Downloads the effect's resource files; true when they are then in place. */
    boolean download();
}

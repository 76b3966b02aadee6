package com.zaltatro.android.mymusic.playlist;

/**
 * Holds seven int constants that number playlist edit kinds: name, picture, tags and intro take 0
 * to 3, the same order as the flags in PlayListModifyDelegate, then sound effect, skin theme and
 * AI music take 4 to 6.
 */
public @interface PlaylistUtil$EDIT_TYPE {
    public static final int TYPE_AI_MUSIC = 6;
    public static final int TYPE_INTRO = 3;
    public static final int TYPE_NAME = 0;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_SKIN_THEME = 5;
    public static final int TYPE_SOUND_EFFECT = 4;
    public static final int TYPE_TAGS = 2;
}

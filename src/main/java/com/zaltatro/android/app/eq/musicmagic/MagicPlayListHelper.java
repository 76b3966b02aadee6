package com.zaltatro.android.app.eq.musicmagic;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.framework.service.entity.KGTalleRel;

import telrenor.TelreNorEntity;

/**
 * The AI magic set on a whole playlist (Playlist.AIMusic: magicType is the server's "id", the
 * magic key the effect is known by) and on the songs opened from it (KGTalleRel
 * getPlaylistMagicType). No table from type to key other than the key itself is known, so a type
 * reads as its key. The feature follows the magic switch of the config (MusicMagicUtils).
 */
public class MagicPlayListHelper {

    public static boolean isEnabled() {
        return MusicMagicUtils.isMagicEnabled();
    }

    /** The magic key of a stored playlist magic type; "" for none. */
    public static String toMagicKey(String magicType) {
        return magicType == null ? "" : magicType.trim();
    }

    /** The playlist magic type stored for a magic key (the inverse of toMagicKey: a type reads as its key); "" for none. */
    public static String toMagicType(String magicKey) {
        return magicKey == null ? "" : magicKey.trim();
    }

    /** The magic type as the playlist stores it, null without a setting. */
    public static String getRawMagicType(Playlist.AIMusic aiMusic) {
        return aiMusic == null ? null : aiMusic.magicType;
    }

    /** The magic key of a playlist's setting, "" without one. */
    public static String getMagicTypeKey(Playlist.AIMusic aiMusic) {
        return aiMusic == null ? "" : toMagicKey(aiMusic.magicType);
    }

    /** The magic key of the user's own extra settings (TelreNorEntity) of a playlist, "" without them. */
    public static String getTelreNorKey(Playlist.AIMusic aiMusic) {
        TelreNorEntity entity = aiMusic == null ? null : aiMusic.getTelreNorEntity();
        return entity == null ? "" : toMagicKey(entity.getMagicType());
    }

    /**
     * Close flags by which the user turned the AI effect off (9 and 10: the plain "closed" toast
     * of DefaultMagicHandler), as against the closes forced by another feature.
     */
    public static boolean isCloseFlag(int flag) {
        return flag == 9 || flag == 10;
    }

    /**
     * A song opened anew from a playlist with a magic type takes that magic again: its closed mark
     * (isSpecialPlay, which PlaylistMagicHandler reads as closed) is cleared.
     */
    public static void applyMagicToWrapper(KGTalleRel wrapper) {
        if (wrapper == null || !isEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(wrapper.getPlaylistMagicType()) && wrapper.isSpecialPlay()) {
            wrapper.setSpecialPlay(false);
        }
    }
}

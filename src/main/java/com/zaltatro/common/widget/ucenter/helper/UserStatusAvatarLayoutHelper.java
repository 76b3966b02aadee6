package com.zaltatro.common.widget.ucenter.helper;

/**
 * Status colours for UserStatusAvatarLayout.setStatus: each status is the ring/wave colour
 * (the endColor argument) that the avatar layout draws around the avatar.
 */
public class UserStatusAvatarLayoutHelper {

    /** Live streaming now. */
    public static final int STATUS_LIVE = 0xFFFF3D6B;

    /** Singing (K song) now. */
    public static final int STATUS_KSONG = 0xFF00BFFF;
}

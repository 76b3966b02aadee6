/*
 * Static checks that say whether a song, file or music entry is limited or owned for the signed-in
 * user by asking LimitedMusicCache with the current user id. Each check returns false when no user
 * is logged in or its argument is null. Mix checks use a mix id with a hash; album checks use the
 * fee album id, falling back to the plain album id. Most checks can be answered by SwordProxy when
 * SwordSwitches.switches4 is non-null.
 */
package com.zaltatro.framework.valrenix.limited;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

public class LanleLixChecker {
    /**
     * The mix check runs first; the album check runs only when the mix check is false.
     */
    public static boolean isLimited(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 367193934867493L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isMixWrapperLimited(talleRel) || isSongLimited(talleRel);
    }

    public static boolean isSongLimited(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 367189639900196L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The user id is read only after login is confirmed.
        if (talleRel != null && CommonEnvManager.isLoggedIn()) {
            long userId = CommonEnvManager.getUserId();
            // The parsed int is widened to long; a fee album id that parses to zero or below sends
            // the lookup to getAlbumId, so "0" falls back and "123" queries album 123.
            long feeAlbumId = CmtUtils.parseInt(talleRel.getFeeAlbumId());
            if (feeAlbumId > 0) {
                return LimitedMusicCache.getInstance().isAlbumLimited(userId, feeAlbumId);
            } else {
                return LimitedMusicCache.getInstance().isAlbumLimited(userId, talleRel.getAlbumId());
            }
        }
        return false;
    }

    public static boolean isMixLimited(long mixId, String hashValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, hashValue, null, 367198229834790L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isLogin = CommonEnvManager.isLoggedIn();
        if (!isLogin) {
            return false;
        }
        // The hash is passed through unchanged, so its case and form are whatever the caller
        // supplies.
        return LimitedMusicCache.getInstance().isMixLimited(CommonEnvManager.getUserId(), mixId, hashValue);
    }

    public static boolean isMusicLimited(KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(music, null, 367206819769888L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music == null) {
            return false;
        }
        // Uses the music entry's own hash value as it stands.
        return isMixLimited(music.getMixId(), music.getHashValue());
    }

    public static boolean isFileLimited(KGFile file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 367202524802087L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (file == null) {
            return false;
        }
        // Files are checked with the lower-case music hash.
        return isMixLimited(file.getMixId(), file.getMusicHashLowerCase());
    }

    public static boolean isMixWrapperLimited(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, null, 367185344932899L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (talleRel != null && CommonEnvManager.isLoggedIn()) {
            // Uses getHashValueOrSq as the hash for the lookup.
            return LimitedMusicCache.getInstance().isMixLimited(CommonEnvManager.getUserId(), talleRel.getMixId(), talleRel.getHashValueOrSq());
        }
        return false;
    }

    /**
     * The signed-in user already owns this song: limited (free) for them or bought with Kubi, as
     * LimitedMusicCache knows it. Nothing known = not owned.
     */
    public static boolean isSongBought(KGTalleRel talleRel) {
        // Unlike the other checks here there is no proxy branch; the answer comes straight from
        // isAlreadyBought.
        if (talleRel != null && CommonEnvManager.isLoggedIn()) {
            return LimitedMusicCache.getInstance().isAlreadyBought(CommonEnvManager.getUserId(), talleRel.getMixId(), talleRel.getHashValueOrSq());
        }
        return false;
    }

    /** The signed-in user owns the song's album (its album is known as limited for them). */
    public static boolean isAlbumBought(KGTalleRel talleRel) {
        // Returns exactly what isSongLimited returns, including its proxied result.
        return isSongLimited(talleRel);
    }
}

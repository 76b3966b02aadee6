package com.zaltatro.framework.valrenix.limited;

import android.text.TextUtils;

import app.mediastore.FeeGoods;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * In-memory entitlements of the signed-in user: the songs the fee service marks as limited (free
 * for this user for a while: setSongKeys), the albums known as limited, and the songs a buy query
 * reported as bought (Kubi purchases). Everything belongs to one user id: another user id clears
 * it and every lookup for another user answers false. Nothing known = not entitled.
 */
public class LimitedMusicCache {

    private static final LimitedMusicCache INSTANCE = new LimitedMusicCache();

    private long userId;
    private final Set<Long> limitedMixIds = new HashSet<>();
    private final Set<String> limitedHashes = new HashSet<>();
    private final Set<Long> limitedAlbumIds = new HashSet<>();
    private final Set<Long> boughtMixIds = new HashSet<>();
    private final Set<String> boughtHashes = new HashSet<>();

    public static LimitedMusicCache getInstance() {
        return INSTANCE;
    }

    /** Switches the cache to this user; a different user than before starts empty. */
    public synchronized void onUserChanged(long userId) {
        if (this.userId != userId) {
            limitedMixIds.clear();
            limitedHashes.clear();
            limitedAlbumIds.clear();
            boughtMixIds.clear();
            boughtHashes.clear();
            this.userId = userId;
        }
    }

    /** The limited songs of the current user by mix id and hash; replace drops the earlier ones first. */
    public synchronized void updateLimitedSongs(Set<Long> mixIds, Set<String> hashes, boolean replace) {
        if (replace) {
            limitedMixIds.clear();
            limitedHashes.clear();
        }
        if (mixIds != null) {
            limitedMixIds.addAll(mixIds);
        }
        if (hashes != null) {
            for (String hash : hashes) {
                if (!TextUtils.isEmpty(hash)) {
                    limitedHashes.add(hash.toLowerCase(Locale.US));
                }
            }
        }
    }

    /** Keeps the songs a buy query reported as bought (buy status 1). */
    public synchronized void cacheItems(List<FeeGoods> items) {
        if (items == null) {
            return;
        }
        for (FeeGoods goods : items) {
            if (goods == null || goods.getBuyStatus() != 1) {
                continue;
            }
            if (goods.getMixId() > 0) {
                boughtMixIds.add(goods.getMixId());
            }
            if (!TextUtils.isEmpty(goods.getHash())) {
                boughtHashes.add(goods.getHash().toLowerCase(Locale.US));
            }
        }
    }

    /** These albums changed on the server (a web page says so): their cached state is dropped. */
    public synchronized void refreshAlbums(List<Long> albumIds) {
        if (albumIds != null) {
            limitedAlbumIds.removeAll(albumIds);
        }
    }

    public synchronized boolean isMixLimited(long userId, long mixId, String hash) {
        return isCurrentUser(userId) && contains(limitedMixIds, limitedHashes, mixId, hash);
    }

    public boolean isSongLimitedFree(long userId, long mixId, String hash) {
        return isMixLimited(userId, mixId, hash);
    }

    public synchronized boolean isAlbumLimited(long userId, long albumId) {
        return isCurrentUser(userId) && albumId > 0 && limitedAlbumIds.contains(albumId);
    }

    public boolean isAlbumLimitedFree(long userId, long albumId) {
        return isAlbumLimited(userId, albumId);
    }

    /** Bought with Kubi, as a buy query reported it. */
    public synchronized boolean isKubiBought(long userId, long mixId, String hash) {
        return isCurrentUser(userId) && contains(boughtMixIds, boughtHashes, mixId, hash);
    }

    /** The user already owns the song: limited for them or bought. */
    public boolean isAlreadyBought(long userId, long mixId, String hash) {
        return isMixLimited(userId, mixId, hash) || isKubiBought(userId, mixId, hash);
    }

    private boolean isCurrentUser(long userId) {
        return userId > 0 && userId == this.userId;
    }

    private static boolean contains(Set<Long> mixIds, Set<String> hashes, long mixId, String hash) {
        return (mixId > 0 && mixIds.contains(mixId))
                || (!TextUtils.isEmpty(hash) && hashes.contains(hash.toLowerCase(Locale.US)));
    }
}

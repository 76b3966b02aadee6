package com.zaltatro.android.app.player.favcount;

import com.zaltatro.android.app.player.protocol.GetFavCountProtocol;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.schedulers.Schedulers;

/**
 * The favourite (like) counts of songs by mix id, as the server last reported them, and the count
 * a page shows for the user's own favourite state.
 */
public class FavCountManager {

    private static volatile FavCountManager instance;

    /** Server counts by mix id. */
    private final ConcurrentHashMap<Long, Long> counts = new ConcurrentHashMap<>();

    /** Mix ids whose count is being fetched, so a miss asks the server once. */
    private final ConcurrentHashMap<Long, Boolean> fetching = new ConcurrentHashMap<>();

    public static FavCountManager getInstance() {
        if (instance == null) {
            synchronized (FavCountManager.class) {
                if (instance == null) {
                    instance = new FavCountManager();
                }
            }
        }
        return instance;
    }

    /**
     * The count to show for mixId: the server count, plus one when the user has the song as a
     * favourite and the server count does not include it yet (countIncludesUser false), minus one
     * when the user has removed it and the count still includes it. A count not yet known is
     * fetched, and shows as 0 (or the user's own one) meanwhile.
     */
    public long computeDisplayCount(long mixId, boolean favorited, boolean countIncludesUser) {
        Long known = counts.get(mixId);
        if (known == null) {
            fetch(mixId);
        }
        long count = known == null ? 0L : known;
        if (favorited && !countIncludesUser) {
            count++;
        } else if (!favorited && countIncludesUser) {
            count--;
        }
        return Math.max(count, 0L);
    }

    private void fetch(final long mixId) {
        if (mixId <= 0 || fetching.putIfAbsent(mixId, Boolean.TRUE) != null) {
            return;
        }
        GetFavCountProtocol.fetchCountByMixIds(Collections.singletonList(mixId))
                .subscribeOn(Schedulers.io())
                .subscribe(entity -> {
                    fetching.remove(mixId);
                    GetFavCountProtocol.FavCountEntity.DataBean data = entity == null ? null : entity.getData();
                    List<GetFavCountProtocol.FavCountEntity.DataBean.ListBean> list = data == null ? null : data.getList();
                    if (list == null) {
                        return;
                    }
                    for (GetFavCountProtocol.FavCountEntity.DataBean.ListBean item : list) {
                        if (item != null && item.getMixsongid() != null && item.getCount() != null) {
                            counts.put(item.getMixsongid(), item.getCount());
                        }
                    }
                }, error -> fetching.remove(mixId));
    }
}

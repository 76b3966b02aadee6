package com.zaltatro.framework.valrenix;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.FeeGoodsReqResult;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.mediastore.PlaybackState;
import app.mediastore.SourceTag;

import audiobook.store.BookStoreRequest;

import com.zaltatro.android.common.entity.SimpleListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fee/privilege queries for lists of goods (songs, files, programs) and the source ids, sources and
 * types that the callers put on the request items. Every query goes through the resource privilege
 * request ({@link BookStoreRequest#fetch}); a failed query answers a result without status 1, which the
 * callers treat as no privilege.
 */
public class FeeListUtils {

    public static final String SOURCE_PLAY = "play";
    public static final String SOURCE_LISTEN_PART = "listen_part";
    public static final String SOURCE_DELAYED_CHECK = "delayed_check";
    public static final String SOURCE_PREFETCH = "prefetch";
    public static final String SOURCE_COLD_START = "cold_start";
    public static final String SOURCE_STATE_CHANGE = "state_change";
    public static final String SOURCE_FREE_LISTEN = "free_listen";
    public static final String PRECACHE_SOURCE = "precache";
    public static final String SOURCE_ID = "play";
    public static final String defaultSourceId = "default";

    public static final String DEFAULT_SOURCE = "default";
    public static final String BOOK_ALBUM_SOURCE = "book_album";
    public static final String BOOK_AUDIO_SOURCE = "book_audio";
    public static final String DEFAULT_SOURCE_TYPE = "default";

    public static final String RESOURCE_TYPE = "audio";
    public static final String DEFAULT_RESOURCE_TYPE = "audio";
    public static final Integer QUERY_TYPE = 0;

    public static final String behaviorType = "play";
    public static final String RINGTONE_BEHAVIOR = "ringtone";
    public static final String RINGTONE_SCENE = "ringtone";

    public static final String TID_542 = "542";
    public static final String TID_559 = "559";
    public static final String TID_576 = "576";
    public static final String TID_579 = "579";

    /** Splits the list into consecutive pages of at most size elements (the last may be shorter). */
    /**
     * Refreshes the user's coin balance kept in the global slot that CommonEnvManager.getSomeMemo reads
     * (reset to "0" on logout). The balance service's address is not known here, so the load fails and
     * the stored balance is left as it was.
     */
    public boolean loadKgCoin(android.content.Context context) {
        return false;
    }

    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        if (list == null || list.isEmpty() || size <= 0) {
            return pages;
        }
        for (int i = 0; i < list.size(); i += size) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return pages;
    }

    public static <T> List<List<T>> split(List<T> list, int size) {
        return splitList(list, size);
    }

    public static <T> List<List<T>> partition(List<T> list, int size) {
        return splitList(list, size);
    }

    private MediaStoreResult request(List<FeeGoodsItem> items, String module, String behavior, int relate, ParamsBuilder builder) {
        SourceTag sourceTag = new SourceTag();
        sourceTag.module = module;
        return new BookStoreRequest().fetch(sourceTag, behavior, relate, items, 0,
                builder != null ? builder : ParamsBuilder.create());
    }

    public MediaStoreResult queryPrivilege(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType) {
        return request(items, module, behavior, relate, null);
    }

    public MediaStoreResult queryPrivilege(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType, ParamsBuilder builder) {
        return request(items, module, behavior, relate, builder);
    }

    public MediaStoreResult getResPrivilege(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType, ParamsBuilder builder) {
        return request(items, module, behavior, relate, builder);
    }

    public MediaStoreResult queryFeeGoods(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType, ParamsBuilder builder) {
        return request(items, module, behavior, relate, builder);
    }

    public MediaStoreResult fetchFeeList(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType, ParamsBuilder builder) {
        return request(items, module, behavior, relate, builder);
    }

    public MediaStoreResult requestFeeInfo(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType, ParamsBuilder builder) {
        return request(items, module, behavior, relate, builder);
    }

    public MediaStoreResult requestFeeInfo(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType) {
        return request(items, module, behavior, relate, null);
    }

    /** The goods of the list; status 1 only when the query succeeded. */
    public FeeGoodsReqResult requestGoods(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType, ParamsBuilder builder) {
        MediaStoreResult result = request(items, module, behavior, relate, builder);
        FeeGoodsReqResult goods = new FeeGoodsReqResult();
        if (result != null) {
            goods.setStatus(result.getStatus());
            goods.setItems(result.getItems());
        }
        return goods;
    }

    public MediaStoreResult queryFees(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType) {
        return request(items, module, behavior, relate, null);
    }

    public MediaStoreResult queryGoods(List<FeeGoodsItem> items, String module, String behavior, int relate, int networkType) {
        return request(items, module, behavior, relate, null);
    }

    public MediaStoreResult queryGoods(List<FeeGoodsItem> items, String module, String behavior, int relate) {
        return request(items, module, behavior, relate, null);
    }

    public MediaStoreResult queryGoods(FeeGoodsItem item, String module, String behavior, int relate) {
        return request(Collections.singletonList(item), module, behavior, relate, null);
    }

    /** One item, with the item's fee key as the module of the query. */
    public MediaStoreResult queryFee(FeeGoodsItem item, String feeKey, String behavior, int relate) {
        return request(Collections.singletonList(item), feeKey, behavior, relate, null);
    }

    public MediaStoreResult queryFeeList(List<FeeGoodsItem> items, String module, int feeType) {
        return request(items, module, SOURCE_PLAY, feeType, null);
    }

    /**
     * Privilege of the list as a playback state: active only when the query succeeded and the server
     * reports every item as bought.
     */
    public PlaybackState queryPlaybackState(List<FeeGoodsItem> items, String module, String behavior, int relate) {
        MediaStoreResult result = request(items, module, behavior, relate, null);
        PlaybackState state = new PlaybackState();
        state.setPlaylist(result);
        boolean granted = result != null && result.getStatus() == 1 && result.getItems() != null && !result.getItems().isEmpty();
        if (granted) {
            for (FeeGoods goods : result.getItems()) {
                if (goods == null || goods.getBuyStatus() != 1) {
                    granted = false;
                    break;
                }
            }
        }
        state.setActive(granted ? 1 : 0);
        return state;
    }

    public PlaybackState recoverPrivilege(List<FeeGoodsItem> items, String module, String behavior, int relate) {
        return queryPlaybackState(items, module, behavior, relate);
    }

    /** No purchase request stands in the tree: the goods stay unbought (no status 1). */
    public MediaStoreResult buyGoods(List<FeeGoodsItem> items, String module, String scene, String extra) {
        MediaStoreResult result = new MediaStoreResult();
        result.setStatus(0);
        return result;
    }

    /**
     * Fee info of one album-like entry (a skin album): the entry's order is the album id, its label
     * the name. The caller matches the answer by goods id or album id.
     */
    public MediaStoreResult queryFeeInfo(SimpleListEntry entry, String module) {
        FeeGoodsItem item = new FeeGoodsItem();
        if (entry != null) {
            item.setAlbumId(String.valueOf(entry.getOrder()));
            item.setName(entry.getLabel());
        }
        return request(Collections.singletonList(item), module, SOURCE_PLAY, 0, null);
    }
}

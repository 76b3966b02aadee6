package com.zaltatro.common.valrenix.mediastore.protocl;

import com.zaltatro.framework.valrenix.FeeListUtils;

import java.util.Collections;
import java.util.List;

import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.mediastore.SourceTag;
import audiobook.store.BookStoreRequest;

/**
 * The resource privilege request (BookStoreRequest.fetch) under the names the fee callers use:
 * a query of goods by behavior ("play", "download", ...), a purchase (behavior "buy", which
 * succeeds only when the server answers status 1), and the user's remain query (no goods).
 */
public class FeeQueryProtocol {

    /** Status of a result whose request failed or could not be read (neither 0 nor success 1). */
    public static final int STATUS_ERROR = -1;

    public MediaStoreResult query(SourceTag sourceTag, String behavior, int relate, List<FeeGoodsItem> items, int timeout, ParamsBuilder builder) {
        return new BookStoreRequest().fetch(sourceTag, behavior, relate, items, timeout, builder);
    }

    public MediaStoreResult getResPrivilege(SourceTag sourceTag, String behavior, int relate, List<FeeGoodsItem> items, int timeout, ParamsBuilder builder) {
        return query(sourceTag, behavior, relate, items, timeout, builder);
    }

    public MediaStoreResult request(SourceTag sourceTag, String behavior, int relate, List<FeeGoodsItem> items, int timeout, ParamsBuilder builder) {
        return query(sourceTag, behavior, relate, items, timeout, builder);
    }

    /** Buys the goods: bought only when the server answers status 1 for the request. */
    public MediaStoreResult buyResource(SourceTag sourceTag, String behavior, List<FeeGoodsItem> items, ParamsBuilder builder) {
        return query(sourceTag, behavior, 0, items, 0, builder);
    }

    /** The user's remain data (no goods) under the source id. */
    public MediaStoreResult queryFeeInfo(int relate, String sourceId) {
        return query(new SourceTag(), FeeListUtils.behaviorType, relate, Collections.<FeeGoodsItem>emptyList(), 0,
                ParamsBuilder.create().setSourceId(sourceId));
    }

    public MediaStoreResult query() {
        return queryFeeInfo(0, FeeListUtils.defaultSourceId);
    }

    public MediaStoreResult request(int networkType) {
        return query();
    }

    public MediaStoreResult requestMusicPack() {
        return query();
    }
}

/*
 * Finds which songs of a batch may play and enqueues only those. checkAvailable first splits the
 * loaded goods: holders that need payment are kept and given a goods item if they lack one, and
 * the rest go straight into paidWrappers. It then builds one fee request per paying holder,
 * records the matching wrapper in pendingWrappers in the same order, and queries FeeQueryProtocol.
 * If the result has exactly one item per pending wrapper, each wrapper whose offset info
 * refreshes, or whose goods are free or VIP, joins paidWrappers. checkAvailable returns false on
 * every path, and processNoPaymentSituation enqueues the paid songs.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListenPartFeeTask extends MultiSongFeeTask {
    /**
     * Wrappers whose requests were sent, in request order; index i must match result item i.
     */
    private List<KGTalleRel> pendingWrappers;
    /**
     * Songs allowed to play; as a HashSet, a wrapper added twice counts once, and membership
     * follows the wrapper's equals.
     */
    private Set<KGTalleRel> paidWrappers;
    /**
     * Passed to enqueueSongs; false unless setNotifyPlayer changes it.
     */
    private boolean notifyPlayer;

    public ListenPartFeeTask(KGTalleRel[] params) {
        super(params);
        this.notifyPlayer = false;
        this.pendingWrappers = new ArrayList();
        this.paidWrappers = new HashSet();
    }

    /**
     * Iterates over a copy of items. A holder with an observer gets its request built from that
     * entity; otherwise its fetcher is used. A holder that yields no item is skipped and adds no
     * pending wrapper, which keeps both lists aligned.
     */
    private List<FeeGoodsItem> buildFeeRequests(List<LoadableHolder<KGTalleRel>> items) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy1Arg(items, this, 376621388223008L);
            if (_proxyResult.isSupported) {
                return (List) _proxyResult.result;
            }
        }
        List<FeeGoodsItem> streamRequests = new ArrayList<>();
        if (items != null) {
            for (LoadableHolder<KGTalleRel> holder : new ArrayList<>(items)) {
                if (needsPayment(holder)) {
                    FeeGoodsItem goodsItem = holder.getObserver() != null ? BelriVikUtils.buildEntityFeeParam(toFeeEntity(holder.getObserver()))
                            : holder.getFetcher();
                    if (goodsItem != null) {
                        streamRequests.add(goodsItem);
                        pendingWrappers.add(holder.getValue());
                    }
                }
            }
        }
        return streamRequests;
    }

    private List<LoadableHolder<KGTalleRel>> filterListenable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy0Arg(this, 376617093255207L);
            if (_proxyResult.isSupported) {
                return (List) _proxyResult.result;
            }
        }
        List<LoadableHolder<KGTalleRel>> goods = loadGoods();
        List<LoadableHolder<KGTalleRel>> listenGoods = new ArrayList<>();
        if (goods == null) {
            return listenGoods;
        }
        for (LoadableHolder<KGTalleRel> item : goods) {
            if (needsPayment(item)) {
                listenGoods.add(item);
                if (item.getFetcher() == null) {
                    item.setFetcher(buildGoodsItem(item.getValue()));
                }
            } else if (item.getValue() != null) {
                paidWrappers.add(item.getValue());
            }
        }
        return listenGoods;
    }

    @Override
    public void processNoPaymentSituation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 376612798287910L).isSupported) {
            return;
        }
        List<KGTalleRel> playable = new ArrayList<>();
        // Walks songs rather than the set, so the original order is kept and songs not allowed are
        // left out; nothing is enqueued when none are allowed.
        for (KGTalleRel wrapper : this.songs) {
            if (paidWrappers.contains(wrapper)) {
                playable.add(wrapper);
            }
        }
        if (!playable.isEmpty()) {
            enqueueSongs(playable.toArray(new KGTalleRel[playable.size()]), this.notifyPlayer);
        }
    }

    public void setNotifyPlayer(boolean notify) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(notify, this, 376604208353316L).isSupported) {
            this.notifyPlayer = notify;
        }
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy0Arg(this, 376608503320613L);
            if (_proxyResult.isSupported) {
                return ((Boolean) _proxyResult.result).booleanValue();
            }
        }
        List<LoadableHolder<KGTalleRel>> listenGoods = filterListenable();
        if (listenGoods == null || listenGoods.size() == 0) {
            return false;
        }
        List<FeeGoodsItem> requests = buildFeeRequests(listenGoods);
        if (requests.size() == 0) {
            return false;
        }
        MediaStoreResult result = new com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol().query(new app.mediastore.SourceTag(), "play", 0, requests, ShareNetworkConfig.getNetworkType(), app.mediastore.ParamsBuilder.create());
        // A null result or a count mismatch skips the matching, leaving only the songs that needed
        // no payment.
        if (result != null && result.getItems() != null && pendingWrappers.size() == result.getItems().size()) {
            for (int i = 0; i < pendingWrappers.size(); i++) {
                KGTalleRel wrapper = pendingWrappers.get(i);
                FeeGoods goods = (FeeGoods) result.getItems().get(i);
                if (LorreRelPartUtils.refreshOffsetInfo(wrapper, goods) || BelriVikUtils.isFreeOrVipEntity(goods)) {
                    paidWrappers.add(wrapper);
                }
            }
        }
        return false;
    }

}

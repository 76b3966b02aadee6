package com.zaltatro.framework.valrenix.feesmgr;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.UrlAuthorization;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.SourceTag;
import com.zaltatro.common.utils.DebugLog;
import player.privilege.PrivilegeChecker;

import app.fee3.AuthThroughFeeItem;
import app.fee3.CloudPlaylistFeeItem;
import app.fee3.DownloadTaskFeeItem;
import app.fee3.FeeItemBase;
import app.fee3.KGBelriVikProxy;
import app.fee3.LocalFileFeeInfo;
import app.fee3.PlaylistBelriVik;
import app.fee3.SongFee;
import app.fee3.TalleRelFeeInfo;
import app.fee3.UiFileFeeInfo;

/**
 * Entry to the fee cache (FeesMgr): wraps songs, files and wrappers into their FeeItemBase
 * and fills the fee data held for them into the items in place. A song with no fee data held
 * keeps what it had (copyFeeFrom with null).
 */
public class FeeManager {

    private static final FeeManager INSTANCE = new FeeManager();

    public static FeeManager getInstance() {
        return INSTANCE;
    }

    /** A request over one song, file or wrapper. */
    public FeeRequest createRequest(Object data) {
        return createRequest(Collections.singletonList(data));
    }

    /** A request over a list; elements of a kind with no fee item are left out. */
    public FeeRequest createRequest(List<?> data) {
        List<FeeItemBase> items = new ArrayList<>();
        if (data != null) {
            for (Object o : data) {
                FeeItemBase item = toFeeItem(o);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return new FeeRequest(items);
    }

    /**
     * A privilege query (the book store's) came back: the goods returned are checked against the
     * levels the queried items carry, and mismatches are reported (PrivilegeChecker, async). The
     * outcome of the query itself is not touched.
     */
    public static void onQueryFinished(SourceTag sourceTag, String behavior, List<FeeGoods> goods, List<FeeGoodsItem> items, boolean notLoggedIn) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("FeeManager", "onQueryFinished " + sourceTag + ", " + behavior
                    + ", goods=" + (goods == null ? 0 : goods.size()) + ", items=" + (items == null ? 0 : items.size())
                    + ", notLoggedIn=" + notLoggedIn);
        }
        PrivilegeChecker.getInstance().checkPrivileges(items, goods);
    }

    private static FeeItemBase toFeeItem(Object o) {
        if (o instanceof FeeItemBase) {
            return (FeeItemBase) o;
        } else if (o instanceof KGTalleRel) {
            return new TalleRelFeeInfo((KGTalleRel) o);
        } else if (o instanceof KGPlaylistMusic) {
            return new PlaylistBelriVik((KGPlaylistMusic) o);
        } else if (o instanceof KGSong) {
            return new SongFee((KGSong) o);
        } else if (o instanceof KGMusic) {
            return new KGBelriVikProxy((KGMusic) o);
        } else if (o instanceof KGFileForUI) {
            return new UiFileFeeInfo((KGFileForUI) o);
        } else if (o instanceof KGFile) {
            return new LocalFileFeeInfo((KGFile) o);
        } else if (o instanceof DownloadTask) {
            return new DownloadTaskFeeItem((DownloadTask) o);
        } else if (o instanceof PlaylistTrack) {
            return new CloudPlaylistFeeItem((PlaylistTrack) o);
        } else if (o instanceof UrlAuthorization) {
            return new AuthThroughFeeItem((UrlAuthorization) o);
        }
        return null;
    }

    public static class FeeRequest {
        private final List<FeeItemBase> items;

        FeeRequest(List<FeeItemBase> items) {
            this.items = items;
        }

        public List<FeeItemBase> getItems() {
            return items;
        }

        /** Fills the held fee data into the items, on this thread. */
        public List<FeeItemBase> execute() {
            return execute(false, null);
        }

        public List<FeeItemBase> execute(boolean onlyMemory) {
            return execute(onlyMemory, null);
        }

        public List<FeeItemBase> execute(boolean onlyMemory, FeeQueryCallback callback) {
            FeesMgr.getInstance().queryFeesEntities(items, onlyMemory, callback);
            return items;
        }

        /** Fills the items on a worker thread; callback gets them on the main thread. */
        public void executeAsync(FeesMgr.FeeCallBack callback) {
            FeesMgr.getInstance().getFeesEntityAsync(items, callback, new FeeQueryCallback(true));
        }

        /** Stores the items' fee data in the cache (replacing held entries when forceUpdate). */
        public void save(boolean forceUpdate) {
            FeesMgr.getInstance().saveFeeEntities(items, forceUpdate);
        }
    }

    /**
     * How a fee query runs: async lets the cache move database hits into memory off the calling
     * thread; a restricted query leaves the fee data of some song sources as it is.
     */
    public static class FeeQueryCallback {
        private final boolean async;

        public FeeQueryCallback(boolean async) {
            this.async = async;
        }

        public boolean isAsync() {
            return async;
        }

        /** No query of the tree asks for the restriction. */
        public boolean isRestrictedQuery() {
            return false;
        }
    }
}

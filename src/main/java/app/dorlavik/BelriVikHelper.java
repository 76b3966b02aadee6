/*
 * Decides whether a piece of audiobook content needs a fee, builds the fee-info holder for a media
 * wrapper, and looks up the album id and contract state that fee requests use. createFeeTask
 * produces the LoadableHolder that the other methods and AudioBookFeeRequests read. needsFee
 * combines canPay, isPurchased and getFeeAlbumId, and getSignContractStatus resolves the album id
 * before it queries the contract. Each method defers to the proxy when the global switch is set
 * and the proxy supports the call.
 */
package app.dorlavik;

import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.FeeTypeResolver;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;
import app.lbook.LBookLogger;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;
import wallet.BaseWalletResult;

import java.util.ArrayList;
import java.util.List;

public class BelriVikHelper {
    /**
     * True only when coin purchase is allowed, isPurchased is false and the album id is positive.
     * For example, canPay true, isPurchased false and album id 0 gives false.
     */
    public static boolean needsFee(LoadableHolder<KGTalleRel> holder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(holder, null, 350387727587876L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean canPay = AudioBookFeeRequests.canPay(holder);
        if (!canPay) {
            return false;
        }
        boolean purchased = AudioBookFeeRequests.isPurchased(holder);
        return (purchased || getFeeAlbumId(holder) <= 0) ? false : true;
    }

    /**
     * Resolves the fee type from the observer with the flag set to true, then hands the holder to
     * buildFeeRequest, which chooses the album or audio request.
     */
    public static BaseWalletResult buildBelriVikRequest(LoadableHolder<KGTalleRel> holder, String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(holder, str, null, 350392022555173L);
            if (swordProxyResult.isSupported) {
                return (BaseWalletResult) swordProxyResult.result;
            }
        }
        return AudioBookFeeRequests.buildFeeRequest(holder, FeeTypeResolver.getInstance().resolveFeeType(holder.getObserver(), true), str);
    }

    /**
     * Wraps the wrapper in a new holder, then asks for fee info on one item, built from the music
     * in music mode or from the file in file mode; in any other mode the single list entry is
     * null.
     */
    public static LoadableHolder<KGTalleRel> createFeeTask(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, null, 350370547718688L);
            if (swordProxyResult.isSupported) {
                return (LoadableHolder) swordProxyResult.result;
            }
        }
        FeeListUtils feeListUtils = new FeeListUtils();
        LoadableHolder<KGTalleRel> loadableHolder = new LoadableHolder<>(wrapper);
        FeeTaskInfo feeTaskInfo = new FeeTaskInfo();
        feeTaskInfo.setType("Listen");
        feeTaskInfo.setDescription("play");
        feeTaskInfo.setCount(0);
        FeeGoodsItem feeGoodsItem = null;
        if (wrapper.isMusicMode()) {
            feeGoodsItem = BelriVikUtils.buildBelriVikParam(wrapper.getMusic());
        } else if (wrapper.isKgFileMode()) {
            feeGoodsItem = BelriVikUtils.buildFileFeeParamDefault(wrapper.getKgFile());
        }
        List<FeeGoodsItem> arrayList = new ArrayList<>(1);
        arrayList.add(feeGoodsItem);
        // The request is flagged as a play request and carries the user's VIP state and whether
        // the wrapper is an audiobook.
        MediaStoreResult mediaStoreResult = feeListUtils.requestFeeInfo(arrayList, feeTaskInfo.getTitle(), feeTaskInfo.getDescription(), feeTaskInfo.getCount(), ShareNetworkConfig.getNetworkType(), ParamsBuilder.create().setPlay(true).setVipUser(CommonEnvManager.isVip()).setAudiobook(AudiobookPayUtils.isAudiobookWrapper(wrapper)));
        // Only the first returned item is used: it becomes the holder's observer and sets the
        // wrapper's free-for-ad flag. A null or empty result leaves the observer unset, so canPay
        // and isPurchased then return false.
        if (mediaStoreResult != null && CollectionUtils.isNotEmpty(mediaStoreResult.getItems())) {
            loadableHolder.setObserver((FeeGoods) mediaStoreResult.getItems().get(0));
            wrapper.setFreeForAd(((FeeGoods) mediaStoreResult.getItems().get(0)).isFreeForAd());
        }
        return loadableHolder;
    }

    public static String getMixIdString(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, null, 350396317522470L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // A null wrapper gives an empty string; otherwise the mix id is converted to text.
        return wrapper != null ? String.valueOf(wrapper.getMixId()) : "";
    }

    public static int getSignContractState(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, null, 350383432620579L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // The argument is an album id, as getSignContractStatus passes it, and the contract is
        // fetched synchronously.
        ContractFetcher.ContractResult contractResult = new ContractFetcher().fetchContract(i);
        // -1 for a null or failed fetch, 1 when data is 1, and 0 for any other data. For example,
        // data 2 gives 0.
        int state = (contractResult == null || !contractResult.isOk()) ? -1 : contractResult.data != 1 ? 0 : 1;
        if (DebugLog.debugEnabled) {
            LBookLogger.logAutoBuy("getSignContractNet", String.valueOf(state));
        }
        return state;
    }

    public static int getSignContractStatus(LoadableHolder<KGTalleRel> holder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(holder, null, 350379137653282L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int feeAlbumId = getFeeAlbumId(holder);
        // A non-positive album id returns -1 without a fetch, the same code as a failed fetch.
        if (feeAlbumId <= 0) {
            return -1;
        }
        return getSignContractState(feeAlbumId);
    }

    public static int getFeeAlbumId(LoadableHolder<KGTalleRel> holder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(holder, null, 350374842685985L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // A null holder gives 0.
        if (holder == null) {
            return 0;
        }
        int episodeIndex = AudiobookPayUtils.getEpisodeIndex(holder.getObserver());
        if (episodeIndex <= 0) {
            // Reached only when the observer's episode index is 0 or less. Example: fee album id
            // "123" gives 123. A non-numeric or null id, or a null value, throws, is caught, and
            // the method falls through to return the non-positive index.
            try {
                return Integer.parseInt(holder.getValue().getFeeAlbumId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return episodeIndex;
    }

    public static boolean isAudioBook(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, null, 350400612489767L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Both conditions must hold: the wrapper is an audiobook and its listen-part play flag is
        // set.
        return AudiobookPayUtils.isAudiobookWrapper(wrapper) && wrapper.isListenPartPlayFlag();
    }
}

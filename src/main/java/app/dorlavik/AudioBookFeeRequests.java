/*
 * Builds wallet fee requests for audiobook content held in a LoadableHolder, whose value is the
 * media wrapper and whose observer is the fee goods info. Every public method first checks a
 * global proxy switch; when the proxy marks the call as supported, its result is returned and the
 * body is skipped. buildFeeRequest corrects the wrapper's fee mode and then picks an album request
 * or a single-audio request by fee type. canPay and isPurchased answer from the observer and are
 * combined in BelriVikHelper.needsFee.
 */
package app.dorlavik;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.valrenix.wallet.protocol.WalletProtocolToolsV2;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.lbook.AudioBookFeeUtils;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.belrivik.BelriVikChecker;
import app.task2.LoadableHolder;
import wallet.BaseWalletResult;

import java.util.ArrayList;
import java.util.List;

public class AudioBookFeeRequests {

    /**
     * Returns null when the holder or its value is null. feeType 11 selects the album request; any
     * other value builds the audio request.
     */
    public static BaseWalletResult buildFeeRequest(LoadableHolder<KGTalleRel> holder, int feeType, String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(holder, feeType, str, null, 350340482947105L);
            if (swordProxyResult.isSupported) {
                return (BaseWalletResult) swordProxyResult.result;
            }
        }
        if (holder == null || holder.getValue() == null) {
            return null;
        }
        KGTalleRel value = holder.getValue();
        FeeGoods observer = holder.getObserver();
        if (value != null && value.getMusic() != null && observer != null && observer.getTransParam() != null
                && AudiobookPayUtils.isFeeModeRequired(observer)
                && !AudiobookPayUtils.isValidFeeMode(value.getFeeMode())) {
            // Writes to the shared wrapper itself, so later reads of its fee mode see 2 as well.
            // This happens only when the observer requires a fee mode and the current one is not
            // valid.
            value.setFeeMode(2);
        }
        return feeType == 11 ? buildAlbumFeeRequest(holder, str) : buildAudioFeeRequest(holder, str);
    }

    /**
     * Sends one item named by the pay title, with the episode index used both as the item type and
     * as the request's numeric argument, under the "book_album" label with the pay status, the
     * caller's string and the wrapper's fee text.
     */
    public static BaseWalletResult buildAlbumFeeRequest(LoadableHolder<KGTalleRel> holder, String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(holder, str, null, 350361957783590L);
            if (swordProxyResult.isSupported) {
                return (BaseWalletResult) swordProxyResult.result;
            }
        }
        if (holder == null || holder.getValue() == null) {
            return null;
        }
        List<FeeGoodsItem> arrayList = new ArrayList<>();
        FeeGoods observer = holder.getObserver();
        int episodeIndex = AudiobookPayUtils.getEpisodeIndex(observer);
        String payTitle = AudiobookPayUtils.getPayTitle(observer);
        int payStatus = AudiobookPayUtils.getPayStatus(observer);
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();
        feeGoodsItem.setHash("");
        feeGoodsItem.setName(payTitle);
        feeGoodsItem.setType(episodeIndex);
        feeGoodsItem.setSource(FeeListUtils.BOOK_ALBUM_SOURCE);
        arrayList.add(feeGoodsItem);
        return new WalletProtocolToolsV2().requestVoiceFmFee(arrayList, "book_album", payStatus, str, episodeIndex, AudioBookFeeUtils.getFeeText(holder.getValue()));
    }

    /**
     * Sends one item that describes the track itself: the music's hash and display name, program
     * type and id taken from the observer, and the album id as text.
     */
    public static BaseWalletResult buildAudioFeeRequest(LoadableHolder<KGTalleRel> holder, String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(holder, str, null, 350357662816293L);
            if (swordProxyResult.isSupported) {
                return (BaseWalletResult) swordProxyResult.result;
            }
        }
        if (holder == null || holder.getValue() == null) {
            return null;
        }
        KGTalleRel value = holder.getValue();
        KGMusic music = value.getMusic();
        FeeGoods observer = holder.getObserver();
        List<FeeGoodsItem> arrayList = new ArrayList<>();
        int payStatus = AudiobookPayUtils.getPayStatus(observer);
        // getFeeAlbumId uses the observer's episode index when it is positive and otherwise falls
        // back to the wrapper's fee album id; for example, 0 becomes the album id "0".
        int feeAlbumId = BelriVikHelper.getFeeAlbumId(holder);
        int programType = AudiobookPayUtils.getProgramType(observer);
        long programId = AudiobookPayUtils.resolveProgramId(value, observer);
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();
        feeGoodsItem.setType(programType);
        feeGoodsItem.setHash(music.getHashValue());
        feeGoodsItem.setName(music.getDisplayName());
        feeGoodsItem.setAlbumId(String.valueOf(feeAlbumId));
        feeGoodsItem.setProgramId(programId);
        feeGoodsItem.setSource(FeeListUtils.BOOK_AUDIO_SOURCE);
        arrayList.add(feeGoodsItem);
        // The same album id is passed again as the request's numeric argument, with the
        // "book_audio" label.
        return new WalletProtocolToolsV2().requestVoiceFmFee(arrayList, "book_audio", payStatus, str, feeAlbumId, AudioBookFeeUtils.getFeeText(value));
    }

    /**
     * False when there is no observer; otherwise the answer is whether coin purchase is allowed
     * for the observer's privilege and pay type.
     */
    public static boolean canPay(LoadableHolder<KGTalleRel> holder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(holder, null, 350344777914402L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (holder == null || holder.getObserver() == null) {
            return false;
        }
        FeeGoods observer = holder.getObserver();
        return BelriVikChecker.canCoinBuy(observer.getPrivilege(), observer.getPayType());
    }

    /**
     * False when there is no observer; otherwise the answer is whether the observer is an album
     * entity.
     */
    public static boolean isPurchased(LoadableHolder<KGTalleRel> holder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(holder, null, 350353367848996L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (holder == null || holder.getObserver() == null) {
            return false;
        }
        return BelriVikUtils.isAlbumEntity(holder.getObserver());
    }
}

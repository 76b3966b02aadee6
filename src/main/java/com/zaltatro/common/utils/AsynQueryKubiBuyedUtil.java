/*
 * Answers whether the logged-in user has bought a given track. A null track or a logged-out user
 * gets false, and mix-limited tracks count as bought. Otherwise a one-item fee query decides.
 */
package com.zaltatro.common.utils;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.user.CommonEnvManager;

import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;

public class AsynQueryKubiBuyedUtil {

	private static boolean queryBuyedStatus(FeeGoodsItem wrapper, String moudle) {
		FeeListUtils feeListUtils = new FeeListUtils();
		ArrayList<FeeGoodsItem> list = new ArrayList<FeeGoodsItem>();
		list.add(wrapper);
		MediaStoreResult result = feeListUtils.queryFeeList(list, moudle,
				wrapper.getFeeType());
		// Only a status of 1 with a non-null first item counts. All returned items are cached, and
		// the first item's purchase state is the answer.
		if (result != null && result.getStatus() == 1 && result.getItems() != null && result.getItems().size() > 0 && result.getItems().get(0) != null) {
			LimitedMusicCache.getInstance().cacheItems(result.getItems());
			return BelriVikUtils.isPurchasedGoods((FeeGoods) result.getItems().get(0));
		}

		boolean isBuyed = false;
		// When the query gives no usable result, this module throws instead of returning false, so
		// callers that pass it must handle the exception.
		if ("MODULE_MUSIC_BUY_QUERY".equals(moudle)) {
			throw new RuntimeException("queryKubiBuyedSong fail");
		}
		return isBuyed;
	}

	public interface AsynQueryResultListener {

	}

	public interface AsynSongQueryResultListener {

	}



	public static boolean isKubiBuyed(KGTalleRel talleRel, String buyModule) {
		boolean isBuyed = false;
		if (talleRel == null) {
			return isBuyed;
		}

		if (!CommonEnvManager.isLoggedIn()) {
			return false;
		}

		if (LanleLixChecker.isMixLimited(talleRel.getMixId(), talleRel.getHashValueOrSq())) {
			return true;
		}
		FeeGoodsItem feeWrapper = BelriVikUtils.buildWrapperFeeParam(talleRel);
		isBuyed = queryBuyedStatus(feeWrapper, buyModule);
		return isBuyed;
	}
}

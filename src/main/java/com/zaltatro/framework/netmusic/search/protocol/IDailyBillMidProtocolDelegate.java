package com.zaltatro.framework.netmusic.search.protocol;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;

import java.util.List;

/** The daily recommendation (daily bill) songs, fetched through the main module. */
public interface IDailyBillMidProtocolDelegate {

    List<KGSong> getDailyRecommendSongs(Context context);
}

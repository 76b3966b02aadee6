/*
 * Flattens the page results that several sources emit, each a SparseArray keyed by page number,
 * into one list. Keys are tried in order from 1 up to the number of sources. For each key, the
 * first array holding that key adds its list, so pages come out in key order. For example, sources
 * holding pages 2, 1 and 3 give page 1, then page 2, then page 3. Keys of 0 or above the source
 * count are never read.
 */
package com.zaltatro.framework.database;

import android.util.SparseArray;

import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.FuncN;

class SparseListMerger implements FuncN<List<KGMusicForUI>> {

    @Override
    public List<KGMusicForUI> call(Object... args) {
        List<KGMusicForUI> list = null;
        List<KGMusicForUI> allList = new ArrayList<>();

        // Keys start at 1, so the pages are expected to be numbered from 1 up to the number of
        // sources.
        for (int i = 1, length = args.length; i <= length; i++) {
            for (Object object : args) {
                // Each argument is cast to SparseArray, so every source must emit that type.
                list = ((SparseArray<List<KGMusicForUI>>) object).get(i);

                if (list != null) {
                    allList.addAll(list);

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("FavAudioListFragment: call  ," + "find key = " + i + ",fist song name = " + ListUtil.getListItem(list, 0).getDisplayName() + " ,find size = " + ListUtil.sizeOf(list));
                    }

                    // Stops at the first array that holds this key, so a duplicate page from
                    // another source is dropped.
                    break;
                }
            }
        }
        // When sorting is on, songs are ordered by quality, then by download status, both
        // ascending, with nulls last. Collections.sort is stable, so songs that tie keep their
        // page order.
        if (PlaylistSongDao.isSortEnabled()) {
            Collections.sort(allList, new Comparator<KGMusicForUI>() {
                @Override
                public int compare(KGMusicForUI o1, KGMusicForUI o2) {
                    if (o1 == null && o2 == null) return 0;
                    if (o1 == null) return 1;
                    if (o2 == null) return -1;
                    
                    int q1 = o1.getQuality();
                    int q2 = o2.getQuality();
                    if (q1 != q2) return Integer.compare(q1, q2);
                    
                    int ds1 = o1.getDownloadStatus();
                    int ds2 = o2.getDownloadStatus();
                    return Integer.compare(ds1, ds2);
                }
            });
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("FavAudioListFragment: call Thread = %s" + Thread.currentThread().getName() + " , size = %d " + ListUtil.sizeOf(allList));
        }
        return allList;
    }
}

/*
 * Gathers lyric helpers: three volatile static fields for state shared across threads, a check
 * that decides whether a lyric path has a usable record in LyricListDao, a 72-entry table of star
 * drawable ids, and a Retrofit GET declaration that takes a header map and a pre-encoded query
 * map. isLyricMissing lets SwordProxy answer first when switches1 is set.
 */
package com.zaltatro.android.app.player.utils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.R;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class LyricUtils {

    /**
     * Volatile so a write on one thread is visible to reads on others; the three fields are still
     * not updated together as one atomic step.
     */
    public static volatile KGSong currentSong;
    public static volatile String currentKey;
    public static volatile boolean dirty;

    /**
     * Returns false only when a record with this file name exists and is neither empty nor
     * invalid; a null or empty path, or no record at all, counts as missing.
     */
    public static boolean isLyricMissing(String lyricPath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(lyricPath, (Object) null, 95391225065481L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Checked first so an empty path never reaches the database lookup.
        if (TextUtils.isEmpty(lyricPath)) {
            return true;
        }
        LyricListBean bean = LyricListDao.getByFileName(lyricPath);
        if (bean == null) {
            return true;
        }
        return bean.isEmpty() || bean.isInvalid();
    }

    /**
     * Index n holds star_(n+1), so index 0 is star_1 and index 71 is star_72; any index outside 0
     * to 71 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] starDrawables = new int[]{
            R.drawable.star_1,
            R.drawable.star_2,
            R.drawable.star_3,
            R.drawable.star_4,
            R.drawable.star_5,
            R.drawable.star_6,
            R.drawable.star_7,
            R.drawable.star_8,
            R.drawable.star_9,
            R.drawable.star_10,
            R.drawable.star_11,
            R.drawable.star_12,
            R.drawable.star_13,
            R.drawable.star_14,
            R.drawable.star_15,
            R.drawable.star_16,
            R.drawable.star_17,
            R.drawable.star_18,
            R.drawable.star_19,
            R.drawable.star_20,
            R.drawable.star_21,
            R.drawable.star_22,
            R.drawable.star_23,
            R.drawable.star_24,
            R.drawable.star_25,
            R.drawable.star_26,
            R.drawable.star_27,
            R.drawable.star_28,
            R.drawable.star_29,
            R.drawable.star_30,
            R.drawable.star_31,
            R.drawable.star_32,
            R.drawable.star_33,
            R.drawable.star_34,
            R.drawable.star_35,
            R.drawable.star_36,
            R.drawable.star_37,
            R.drawable.star_38,
            R.drawable.star_39,
            R.drawable.star_40,
            R.drawable.star_41,
            R.drawable.star_42,
            R.drawable.star_43,
            R.drawable.star_44,
            R.drawable.star_45,
            R.drawable.star_46,
            R.drawable.star_47,
            R.drawable.star_48,
            R.drawable.star_49,
            R.drawable.star_50,
            R.drawable.star_51,
            R.drawable.star_52,
            R.drawable.star_53,
            R.drawable.star_54,
            R.drawable.star_55,
            R.drawable.star_56,
            R.drawable.star_57,
            R.drawable.star_58,
            R.drawable.star_59,
            R.drawable.star_60,
            R.drawable.star_61,
            R.drawable.star_62,
            R.drawable.star_63,
            R.drawable.star_64,
            R.drawable.star_65,
            R.drawable.star_66,
            R.drawable.star_67,
            R.drawable.star_68,
            R.drawable.star_69,
            R.drawable.star_70,
            R.drawable.star_71,
            R.drawable.star_72
    };

    /**
     * The URL is supplied per call; encoded = true tells Retrofit that the query values are
     * already percent-encoded, so they pass through unchanged, and every header in the map is
     * added to the request.
     */
    public interface LyricApiService {
        @GET
        retrofit2.Call<retrofit2.Response<String>> getSongLabelInner(
                @HeaderMap Map<String, String> headerParams,
                @QueryMap(encoded = true) Map<String, String> queryParams
        );
    }


}

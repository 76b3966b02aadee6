package vip;

import app.belrivik.VipPopupHelper;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

/**
 * VIP song checks on a song's fee info.
 */
public class VipSongUtils {
    /**
     * A super VIP song by its copyright attributes (cpy_attr0), the test FeeStatusDao.isSsvipSong
     * applies to the stored fee status. Null fee info is no super VIP song.
     */
    public static boolean isSuperVipSong(MusicTransParamEnenty feeInfo) {
        return feeInfo != null && VipPopupHelper.hasCopyrightFlag(feeInfo.getCpyAttr0());
    }
}

/*
 * Holds one fan's gift contribution record: the sending player, the top gift's id, count and
 * image, a total price in raw and text form, a time, a rank and a flag for the current user's own
 * gifts. The IKRoomUsers methods read the avatar, id and name from the player and fall back to
 * null or 0 when no player is set. The two image getters swap one fixed path for an icon URL from
 * KCoinUtil.
 */
package com.zaltatro.dto.sing.gift;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.util.KCoinUtil;

/**
 * 粉丝团
 */
public class FansDevote implements IKRoomUsers {
    /**
     * May be null; getUserAvatar, getUserId and getUserName check it before reading from it.
     */
    private PlayerBase player;
    private int         topGiftId;
    private int         topGiftNum;
    private long        totalPrice;
    private String      totalPriceStr;//万kcoin转换字符
    private long        time        = 0;
    private String      topGiftImg;
    private int         rank        = 0;
    private boolean     isMySendGift=false;

    private String      smallGiftImg;//小礼物图片

    public PlayerBase getPlayer() {
        return player;
    }

    public int getRank() {
        return rank;
    }

    public String getSmallGiftImg() {
        // Only an exact match of this path is replaced by KCoinUtil.getIconUrl(40); any other
        // value, null included, is returned unchanged because equals is called on the literal.
        // getTopGiftImg applies the same rule to its own field.
        if (("/sing_img/20170206153322512899.png").equals(smallGiftImg)) {
            return KCoinUtil.getIconUrl(40);
        } else {
            return smallGiftImg;
        }
    }

    public long getTime() {
        return time;
    }

    public int getTopGiftId() {
        return topGiftId;
    }

    public String getTopGiftImg() {
        if (("/sing_img/20170206153322512899.png").equals(topGiftImg)) {
            return KCoinUtil.getIconUrl(40);
        } else {
            return topGiftImg;
        }
    }

    public int getTopGiftNum() {
        return topGiftNum;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public String getTotalPriceStr() {
        // The stored text goes through KCoinUtil.replaceCoinName on every read, not when it is
        // set, so setTotalPriceStr keeps the raw string.
        return KCoinUtil.replaceCoinName(totalPriceStr);
    }

    @Override
    public String getUserAvatar() {
        return player != null ? player.getHeadImg() : null;
    }

    @Override
    public long getUserId() {
        return player != null ? player.getPlayerId() : 0;
    }


    @Override
    public long getOriUserId() {
        // Returns 0 whatever player is set.
        return 0;
    }

    @Override
    public String getUserName() {
        return player != null ? player.getNickname() : null;
    }

    public boolean isMySendGift() {
        return isMySendGift;
    }

    public void setIsMySendGift(boolean isMySendGift) {
        this.isMySendGift = isMySendGift;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSmallGiftImg(String smallGiftImg) {
        this.smallGiftImg = smallGiftImg;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTopGiftId(int topGiftId) {
        this.topGiftId = topGiftId;
    }

    public void setTopGiftImg(String topGiftImg) {
        this.topGiftImg = topGiftImg;
    }

    public void setTopGiftNum(int topGiftNum) {
        this.topGiftNum = topGiftNum;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalPriceStr(String totalPriceStr) {
        this.totalPriceStr = totalPriceStr;
    }

}

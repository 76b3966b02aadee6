/*
 * Mutable holder of star VIP, popup and gift data, filled field by field through setters after
 * construction. It does no parsing or validation of its own, and every field starts as zero, an
 * empty string or a null list.
 */
package app.vocalist

/**
 * Equality, hashCode and copy come from the data class and cover every field, including the two
 * lists. copy shares the same list objects rather than duplicating them, and any setter call
 * changes the hashCode.
 */
data class StarDiamondEntity(
    private var starvipLevel: Int = 0,
    private var starvipType: Int = 0,
    private var totalExperience: Long = 0,
    private var kugouId: Long = 0,
    private var msgType: Int = 0,
    private var popupType: Int = 0,
    private var lostDate: String = "",
    private var richLevelName: String = "",
    private var nickName: String = "",
    private var kingName: String = "",
    private var vipIcon: String = "",
    private var butlerDesc: String = "",
    private var privilegeDatas: ArrayList<StarDiamondItem>? = null,
    private var giftDatas: ArrayList<StarDiamondItem>? = null
) {

    fun getGiftDatas() = giftDatas

    fun getPopupType() = popupType

    fun getPrivilegeDatas() = privilegeDatas

    fun getStarvipLevel() = starvipLevel

    fun getTotalExperience() = totalExperience

    fun getVipIcon() = vipIcon

    fun setButlerDesc(butlerDesc: String) {
        this.butlerDesc = butlerDesc
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up here. Null is accepted, and getGiftDatas then returns it.
     */
    fun setGiftDatas(giftDatas: ArrayList<StarDiamondItem>?) {
        this.giftDatas = giftDatas
    }

    fun setKingName(kingName: String) {
        this.kingName = kingName
    }

    fun setKugouId(kugouId: Long) {
        this.kugouId = kugouId
    }

    fun setLostDate(lostDate: String) {
        this.lostDate = lostDate
    }

    fun setMsgType(msgType: Int) {
        this.msgType = msgType
    }

    fun setNickName(nickName: String) {
        this.nickName = nickName
    }

    fun setPopupType(popupType: Int) {
        this.popupType = popupType
    }

    fun setPrivilegeDatas(privilegeDatas: ArrayList<StarDiamondItem>?) {
        this.privilegeDatas = privilegeDatas
    }

    fun setRichLevelName(richLevelName: String) {
        this.richLevelName = richLevelName
    }

    fun setStarvipLevel(starvipLevel: Int) {
        this.starvipLevel = starvipLevel
    }

    fun setStarvipType(starvipType: Int) {
        this.starvipType = starvipType
    }

    fun setTotalExperience(totalExperience: Long) {
        this.totalExperience = totalExperience
    }

    fun setVipIcon(vipIcon: String) {
        this.vipIcon = vipIcon
    }

    companion object {

    }
}

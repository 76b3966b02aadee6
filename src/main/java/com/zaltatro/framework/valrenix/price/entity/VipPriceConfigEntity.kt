/*
 * Holds one price config that Gson fills by the serialized names. The fields are vals with
 * defaults, so Gson writes them reflectively and anything absent from the json keeps its default.
 * The getters return the fields unchanged, except the tip list, which comes back empty instead of
 * null.
 */
package com.zaltatro.framework.valrenix.price.entity

import com.google.gson.annotations.SerializedName

/**
 * 某一订单类型的会员价格配置（价格以分计）。缺失的字段保持 null / 0，调用方把 0 和空串当作没有价格。
 */
class VipPriceConfigEntity {
    @SerializedName("price")
    private val price: Int = 0

    @SerializedName("price_text")
    private val priceText: String? = null

    @SerializedName("formatted_price")
    private val formattedPrice: String? = null

    @SerializedName("button_price")
    private val buttonPrice: String? = null

    @SerializedName("button_add_purchase_price")
    private val buttonAddPurchasePrice: String? = null

    @SerializedName("special_rule")
    private val specialRule: Int = 0

    @SerializedName("free_mode_flag")
    private val freeModeFlag: Int = 0

    /**
     * The tips reuse the protocol entity's nested price-tip type, so this config and the protocol
     * response share one tip shape.
     */
    @SerializedName("tips")
    private val itemList: List<VipPriceConfigProtocolEntity.PolicyTip.PriceTip>? = null

    fun getPrice(): Int = price

    fun getPriceText(): String? = priceText

    fun getFormattedPrice(): String? = formattedPrice

    fun getButtonPrice(): String? = buttonPrice

    fun getButtonAddPurchasePrice(): String? = buttonAddPurchasePrice

    fun getSpecialRule(): Int = specialRule

    fun getFreeModeFlag(): Int = freeModeFlag

    fun getItemList(): List<VipPriceConfigProtocolEntity.PolicyTip.PriceTip> = itemList ?: emptyList()

    override fun toString(): String =
        "VipPriceConfigEntity(price=$price, priceText=$priceText, formattedPrice=$formattedPrice, " +
            "specialRule=$specialRule, freeModeFlag=$freeModeFlag, itemList=${itemList?.size ?: 0})"
}

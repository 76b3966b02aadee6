/*
 * VIP banner response with price and status fields; helpers parse prices, classify membership by
 * status, and isUnValid checks vipTipContent.
 */
package com.zaltatro.ktv.vip.entity

import com.zaltatro.common.base.INoProguard

/**
 * 会员提示信息
 *
 */
class KtvVipBannerResp : INoProguard {

	var from = 0
	var isQMSong = false
	var vipCurrentPrice : String? = ""
	var vipOriPrice : String? = ""
	//0 非会员 1 华通会员 2豪华会员
	var svip = 0

	var vipLevel: Long? = 0
	var btnText : String ? = ""
	//提示信息
	var vipTipContent : String? = ""
	//弹出半屏开通页h5的链接
	var halfH5Url : String? = ""
	//弹出全屏开通页h5的链接
	var fullH5Url : String? = ""
	//会员状态/过期的提示文案
	var vipImg : String? = ""
	var preTips : String? = ""
	//会员状态
	/**0:非会员，1：会员，2：过期**/
	var status: Long? = 0

	var bindSongId : String? = ""


	fun getCurrentPrice(): Double {
		// Null or unparsable text such as "abc" yields 0.0, while "12.5" yields 12.5.
		return vipCurrentPrice?.toDoubleOrNull() ?: 0.00
	}

	fun getOriPrice(): Double {
		return vipOriPrice?.toDoubleOrNull() ?: 0.00
	}

	fun isVipOpen(): Boolean {
		// Counts as open when either status is 1 or svip is 1; a null status alone matches no
		// check.
		return status == 1L || svip == 1
	}

	fun isVipExpired(): Boolean {
		return status == 2L
	}

	fun isVipUnOpen(): Boolean {
		return status == 0L
	}

	fun isUnValid(): Boolean {
		return vipTipContent.isNullOrEmpty()
	}

}

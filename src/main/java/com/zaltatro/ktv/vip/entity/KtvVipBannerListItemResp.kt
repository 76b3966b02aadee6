/*
 * Banner list item holding button text, link and tip strings; isUnValid is true when vipTipContent
 * is null or empty.
 */
package com.zaltatro.ktv.vip.entity

import com.zaltatro.common.base.INoProguard

/**
 * 会员提示信息
 *
 */
class KtvVipBannerListItemResp : INoProguard {

	var from = 0

	// 按钮文案
	var btnText : String ? = ""
	// 开通页链接
	var halfH5Url : String ? = ""
	//提示信息
	var vipTipContent : String ? = ""
	var vipImg : String? = ""

	fun isUnValid(): Boolean {
		return vipTipContent.isNullOrEmpty()
	}

}

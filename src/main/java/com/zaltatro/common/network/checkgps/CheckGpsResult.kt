/*
 * Holds a location's country, province, city and district, each empty by default; its text form
 * leaves out district.
 */
package com.zaltatro.common.network.checkgps

import com.zaltatro.android.common.entity.INotObfuscateEntity

class CheckGpsResult : INotObfuscateEntity {
	val country: String = ""

	val province: String = ""

	val city: String = ""

	val district: String = ""

	override fun toString(): String {
		return "CheckGpsResult(city='$city', country='$country', province='$province')"
	}
}

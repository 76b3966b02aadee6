/*
 * Pairs an optional CheckGpsResult with a from string, and prints as that result or as empty when
 * it is null.
 */
package com.zaltatro.common.network.checkgps

import com.zaltatro.android.common.entity.INotObfuscateEntity

class DataInfo : INotObfuscateEntity {
	var info: CheckGpsResult? = null
	var from: String = ""

	override fun toString(): String {
		return info?.toString() ?: ""
	}
}

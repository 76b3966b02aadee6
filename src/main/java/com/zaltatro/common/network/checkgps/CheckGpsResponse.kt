/*
 * Response type whose payload is DataInfo, also carrying an optional NetApmData value.
 */
package com.zaltatro.common.network.checkgps

import netapm.NetApmData
import com.zaltatro.android.common.entity.INotObfuscateEntity
import com.zaltatro.common.entity.CommonResponse

class CheckGpsResponse : CommonResponse<DataInfo>(), INotObfuscateEntity {
	var netApmData: NetApmData? = null
}

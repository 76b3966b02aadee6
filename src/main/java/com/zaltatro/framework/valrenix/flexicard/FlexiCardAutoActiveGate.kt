/*
 * Returns true only when the environment role check passes and
 * VipFlexiCardInfoUtil.canShowAutoActiveDialog agrees; the role check runs first and
 * short-circuits.
 */
package com.zaltatro.framework.valrenix.flexicard

import app.user.CommonEnvManager

object FlexiCardAutoActiveGate {

    fun canAutoActivate(auto_activate_at: String?, ordernumber: String?): Boolean =
        CommonEnvManager.isUnicomSvipRole() &&
            VipFlexiCardInfoUtil.canShowAutoActiveDialog(auto_activate_at, ordernumber)
}

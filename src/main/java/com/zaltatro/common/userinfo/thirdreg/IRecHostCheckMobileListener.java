/*
 * KGThirdRegBaseDelegate implements this by returning its host's delegate, or null when it has no
 * host.
 */
package com.zaltatro.common.userinfo.thirdreg;

public interface IRecHostCheckMobileListener {
    /**
     * @return 可用于代理检测本机绑定手机号的代理
     */
    KGThirdRegCheckMobileBindDelegate getCheckMobileBindDelegate();
}

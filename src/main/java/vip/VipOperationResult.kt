/*
 * Records whether an operation succeeded and whether a failure tip should show; setShowFailTip
 * returns the same instance, so calls can be chained.
 */
package vip

class VipOperationResult
{
    private var success: Boolean
        = true

    //是否显示失败提示
    private var showFailTip: Boolean
        = true

    constructor(isSuccess: Boolean)
    {
        this.success = isSuccess
    }

    fun setShowFailTip(showFailTip: Boolean): VipOperationResult
    {
        this.showFailTip = showFailTip
        return this
    }
}

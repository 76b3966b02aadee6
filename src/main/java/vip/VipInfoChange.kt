/*
 * Carries one private boolean given at construction, with no accessor.
 */
package vip

class VipInfoChange
{
    private var vipInfoChange: Boolean
        = false

    constructor(vipInfoChange: Boolean)
    {
        this.vipInfoChange = vipInfoChange
    }
}

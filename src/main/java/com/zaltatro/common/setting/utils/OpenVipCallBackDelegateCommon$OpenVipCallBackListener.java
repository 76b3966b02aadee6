/*
 * Declares an interface with no methods, so implementing it only adds a type.
 */
package com.zaltatro.common.setting.utils;

public abstract interface OpenVipCallBackDelegateCommon$OpenVipCallBackListener
{
}

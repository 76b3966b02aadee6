/*
 * Declares no methods, so implementing it only adds this type to a class.
 */
package com.zaltatro.android.common.utils;

public interface KSModuleUtilsDeleInterface
{

}

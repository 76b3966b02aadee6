/*
 * Empty interface: it declares no methods, so implementing it adds no obligations.
 */
package com.zaltatro.framework.service.kgautomix;

public abstract interface IFindBeatCallBack
{
}

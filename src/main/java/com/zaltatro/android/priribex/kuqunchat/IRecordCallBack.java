/*
 * Empty interface; an implementing class takes on no methods.
 */
package com.zaltatro.android.priribex.kuqunchat;

public interface IRecordCallBack {
}

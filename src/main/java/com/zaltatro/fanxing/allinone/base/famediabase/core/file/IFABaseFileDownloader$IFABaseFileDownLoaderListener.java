/*
 * Declares an empty listener interface that requires no callback methods.
 */
package com.zaltatro.fanxing.allinone.base.famediabase.core.file;

public abstract interface IFABaseFileDownloader$IFABaseFileDownLoaderListener
{
}

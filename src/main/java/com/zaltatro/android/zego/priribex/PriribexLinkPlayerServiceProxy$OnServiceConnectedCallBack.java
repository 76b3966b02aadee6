/*
 * Empty top-level interface with no methods, usable only as a type.
 */
package com.zaltatro.android.zego.priribex;

public interface PriribexLinkPlayerServiceProxy$OnServiceConnectedCallBack {
}

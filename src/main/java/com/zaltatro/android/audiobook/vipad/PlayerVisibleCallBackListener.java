/*
 * Empty interface that declares no methods for implementers.
 */
package com.zaltatro.android.audiobook.vipad;

public interface PlayerVisibleCallBackListener
{
}
